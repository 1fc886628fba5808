/*
 * Drives the game's hot update through the launched activity and JS-interface calls, then checks
 * the files left in the external cache's game folder, the requests made to the test server and
 * whether a new engine took over. startHotUpdate launches the app, runs initHotUpdate and answers
 * getIsIntranet with "0", so the formal addresses are used. The tests then send getUpdateContent
 * and updateData as the game would. The version comparisons and the zip-entry path check are
 * private methods of the UpdateUtl singleton, reached through reflection with two String arguments
 * each.
 */
package com.ralvatra.play800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** Job 16: the hot update from MainActivity.initHotUpdate(), and its version and zip rules. */
public class HotUpdateTest extends AppTestBase {
    /**
     * Built anew on each call from the external cache dir the app reports, so read() and the tests
     * always resolve files against the same folder the update writes into.
     */
    private File gameDir() {
        return new File(host.app.getExternalCacheDir(), "http/game-portal.example/game/");
    }

    /**
     * Files.readAllBytes throws NoSuchFileException when the file is absent, so a missing
     * index.html or config.nomedia fails the test with an exception rather than a false assertion.
     */
    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(gameDir(), name).toPath()), "UTF-8");
    }

    /** The game folder holds version's files, config.json was checked that often, and a new engine runs the game. */
    private void assertGameEntered(EgretNativeAndroid before, String version, int configChecks) throws IOException {
        assertTrue(read("index.html").contains("game " + version));
        // The version file must hold exactly this JSON, with no spaces or other keys, for the
        // equality to pass.
        assertEquals("{\"version\":\"" + version + "\"}", read("config.nomedia"));
        // configChecks counts requests the test server saw for config.json: 1 when the bundled
        // version is current, 2 when a patch was applied and the server was checked again.
        assertEquals(configChecks, requests("/formal/config.json"));
        // Reference comparison: entering the game must replace the engine object that existed
        // before the update started.
        assertTrue(host.main.nativeAndroid != before);
        assertEquals("https://game-host.example/game/index.html", host.main.nativeAndroid.getGameUrl());
    }

    /**
     * initHotUpdate runs on host.main, so launch comes first; answering getIsIntranet with "0"
     * keeps the formal addresses, unlike the "1" used in intranetSwitchesToTheTestAddresses.
     */
    private void startHotUpdate() {
        host.launch();
        host.main.initHotUpdate();
        host.call("getIsIntranet", "0");
    }

    /**
     * The result is unboxed to boolean, so a method that returned null here would throw
     * NullPointerException instead of failing an assertion.
     */
    private boolean call(String method, String first, String second) {
        return ReflectionHelpers.callInstanceMethod(UpdateUtl.getInstance(), method,
                ClassParameter.from(String.class, first), ClassParameter.from(String.class, second));
    }

    @Test
    public void sameVersionUnzipsTheBundledGameAndEntersIt() throws IOException {
        startHotUpdate();
        EgretNativeAndroid before = host.main.nativeAndroid;
        host.call("getUidData", "");
        // The last message sent to the game is the answer to getUidData, with the uid the host
        // provides.
        assertEquals("getUidDataBack:5f2c9a7e01b3d468", host.sentToGame().get(host.sentToGame().size() - 1));
        host.call("getUpdateContent", "h5");
        // With no newer server version, the update content sent to the game is empty after the
        // colon.
        assertTrue(before.sentToGame.contains("updateContent:"));
        assertGameEntered(before, "1.6.8", 1);
    }

    @Test
    public void newerPatchIsDownloadedUnzippedAndCheckedAgain() throws IOException {
        // Only the patch level rises (1.6.8 to 1.6.9), so checkVersionCode is true and
        // checkDownLoad false: a zip patch is fetched instead of a new package.
        host.server.publishVersion("formal/", "1.6.9", host.hotUpdateId);
        startHotUpdate();
        host.call("getUpdateContent", "h5");
        assertTrue(host.sentToGame().contains("updateContent:当前版本有更新内容165B,是否确认更新"));
        byte[] zip = host.server.files.get("/formal/game1.6.9.zip");
        // half of the same archive, left by an earlier download that stopped
        Files.write(new File(gameDir(), "game1.6.9.zip").toPath(), Arrays.copyOf(zip, zip.length / 2));
        EgretNativeAndroid before = host.main.nativeAndroid;
        host.call("updateData", "1");
        // A single request, followed by entering 1.6.9, shows the half-written file was not taken
        // as a finished download.
        assertEquals(1, requests("/formal/game1.6.9.zip"));
        assertTrue(before.sentToGame.contains("updateDataBack:165_165_正在下载最新版本"));
        assertGameEntered(before, "1.6.9", 2);
    }

    @Test
    public void aFailedUnzipWritesNoVersionAndEntersNoGame() throws IOException {
        host.launch();
        // Set on the singleton after launch but before initHotUpdate, so the bundled archive
        // cannot be found when the update starts.
        UpdateUtl.getInstance().gameName = "missing.zip";
        host.main.initHotUpdate();
        EgretNativeAndroid before = host.main.nativeAndroid;
        host.call("getUpdateContent", "h5");
        assertFalse(new File(gameDir(), "config.nomedia").exists());
        assertTrue(host.main.nativeAndroid == before);
        // No config.json request at all: a failed unzip stops the flow before the server is asked
        // for its version.
        assertEquals(0, requests("/formal/config.json"));
    }

    @Test
    public void newerMajorOpensTheNewPackageOrExits() throws IOException {
        // The minor number rises (1.6 to 1.7), which checkDownLoad treats as needing a new package
        // rather than a patch.
        host.server.publishVersion("formal/", "1.7.0", host.hotUpdateId);
        startHotUpdate();
        host.call("getUpdateContent", "h5");
        String apk = host.server.base() + "/apk/game-1.7.0.apk";
        assertTrue(host.sentToGame().contains("updateContent:需要下载新版本，确认前往[" + apk + "]下载吗？"));
        host.call("updateData", "1");
        // Answering "1" starts an activity whose data is the package URL; "0" ends the process,
        // which Host.exits catches.
        assertEquals(apk, host.started.get(host.started.size() - 1).getDataString());
        assertTrue(Host.exits(() -> host.call("updateData", "0")));
    }

    @Test
    public void intranetSwitchesToTheTestAddresses() throws IOException {
        host.launch();
        host.main.initHotUpdate();
        host.call("getIsIntranet", "1");
        // With getIsIntranet "1", both the config address and the zip base move to their test
        // paths.
        assertEquals("https://res.game-cdn.example/test/config.json", UpdateUtl.getInstance().updateUrl);
        assertEquals(host.server.base() + "/test/", UpdateUtl.getInstance().zipUrl);
    }

    @Test
    public void versionRules() {
        assertTrue(call("checkVersionCode", "1.6.8", "1.6.9"));
        assertFalse(call("checkVersionCode", "1.6.8", "1.6.8"));
        assertFalse(call("checkVersionCode", "1.6.9", "1.6.8"));
        // Parts compare left to right as numbers: the minor 7 beats 6 although the patch 0 is
        // below 10.
        assertTrue(call("checkVersionCode", "1.6.10", "1.7.0"));
        // 10 against 9 is compared numerically, so 1.6.10 is newer; a string comparison would
        // order them the other way.
        assertFalse(call("checkVersionCode", "1.6.10", "1.6.9"));
        assertTrue(call("checkDownLoad", "1.6.8", "1.7.0"));
        assertTrue(call("checkDownLoad", "1.6.8", "2.6.8"));
        assertFalse(call("checkDownLoad", "1.6.8", "1.6.9"));
        // 11 is above 1 numerically; the digits of both versions joined would read the same,
        // "116".
        assertTrue(call("checkDownLoad", "1.16.0", "11.6.0"));
    }

    @Test
    public void brokenVersionFileIsUnzippedAgain() throws IOException {
        host.launch();
        gameDir().mkdirs();
        try (FileWriter writer = new FileWriter(new File(gameDir(), "config.nomedia"))) {
            // A version file that does not parse as JSON must be treated as no version, so the
            // bundled game is unzipped again and the file rewritten.
            writer.write("not json");
        }
        host.main.initHotUpdate();
        host.call("getUpdateContent", "h5");
        assertEquals("{\"version\":\"1.6.8\"}", read("config.nomedia"));
        assertTrue(read("index.html").contains("game 1.6.8"));
    }

    @Test
    public void zipEntriesOutsideTheFolderAreSkipped() throws Exception {
        String dir = gameDir().getPath();
        // Each of these names resolves outside the game folder once ".." is applied, including the
        // one with a leading slash.
        Object[] outside = {"../evil.txt", "a/../../evil.txt", "/../../etc/passwd"};
        for (Object entry : outside) {
            assertNull(ReflectionHelpers.callInstanceMethod(UpdateUtl.getInstance(), "resolveZipEntry",
                    ClassParameter.from(String.class, dir), ClassParameter.from(String.class, entry)));
        }
        File inside = ReflectionHelpers.callInstanceMethod(UpdateUtl.getInstance(), "resolveZipEntry",
                ClassParameter.from(String.class, dir), ClassParameter.from(String.class, "res/a.png"));
        // Canonical paths are compared so that separators or relative parts in either path cannot
        // make equal locations differ.
        assertEquals(new File(gameDir(), "res/a.png").getCanonicalPath(), inside.getCanonicalPath());
    }

}

/*
 * Keeps the game's web resources in the app cache up to date and decides when the game may start.
 * init deletes an old shared-storage folder, picks a cache directory and calls checkVersion.
 * checkVersion reads the stored version from config.nomedia, then either unpacks the zip bundled
 * in assets or asks the server for its version on a worker thread. The server's answer leads to
 * entering the game, to an update prompt for the script side, or to an installer link.
 * downloadGameRes fetches a zip, unzip extracts it and records the version, then checkVersion runs
 * again. Progress reaches callExternalInterface through a Handler.
 */
package com.ralvatra.play800;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance from getInstance holds all version and progress state; the worker threads
 * started in getServerVersion, unzip and downloadGameRes write it, and the Handler reads it.
 */
public class UpdateUtl {

    /**
     * changeLoadUrl swaps this for testUpdateUrl when isIntranet is set; getServerVersion appends
     * a random query value so each request URL differs.
     */
    public String updateUrl = "https://res.game-cdn.example/formal/config.json";//可修改

    public final String testUpdateUrl = "https://res.game-cdn.example/test/config.json";

    public final String gameUrl = "http://game-portal.example/game/index.html";

    /**
     * changeLoadUrl appends test/ or formal/ on every call, so it should run once, before
     * downloadGameRes requests zipUrl + gameName.
     */
    public String zipUrl = "https://res.game-cdn.example/" ;

    /**
     * Starts as an old shared-storage folder that init deletes, then is replaced by the cache
     * directory from getDiskCacheDir.
     */
    public String preloadPath = "/sdcard/formal_freedom/";

    /**
     * unzip opens this asset when no file is given; getServerVersion rewrites it to
     * game<version>.zip, which names both the remote zip and its local copy.
     */
    public String gameName = "game1.6.8.zip";

    /**
     * Set by checkVersion to preloadPath plus the folder form of gameUrl; holds the extracted
     * files, config.nomedia and the downloaded zip.
     */
    private String loadDir = "";

    /**
     * Bytes downloaded so far and the response Content-Length, which is -1 when the server sends
     * none; the handler reads both for message 1.
     */
    private int count;

    private int totalSize;

    /**
     * Decompressed bytes written by unzip and the available() count of the source stream; the
     * handler reads both for any message other than 1.
     */
    private int zipCount;

    private int totalZipSize;

    private static UpdateUtl _instance;

    /**
     * Keeps this default when the server config cannot be parsed; written to config.nomedia after
     * a downloaded zip is extracted.
     */
    private  String serverVersion = "1.6.8";

    private String clientVersion = "";

    public MainActivity curActivity;

    /**
     * Key that picks this build's installer link from the server's changeUrl object.
     */
    public String hotUpdateId = "";

    public String downLoadTips = "";

    /**
     * Set when the server's major or minor number differs; downloadGameRes then opens changeUrl
     * instead of fetching a zip.
     */
    public boolean needChange = false;

    public String changeUrl = "";

    public boolean isIntranet = false; //true 内网版，局域网

    /**
     * Set by readClientVersion when the stored version is missing, unreadable or older than
     * curClientVersion, so checkVersion unpacks the bundled zip.
     */
    private  boolean needForceUnzip = false;

    /**
     * Version of the zip bundled in assets; written to config.nomedia once that zip is extracted.
     */
    private final String curClientVersion = "1.6.8";

    public static UpdateUtl getInstance(){
        if(_instance == null){
            _instance = new UpdateUtl();
        }
        return _instance;
    }

    /**
     * Must run before checkVersion or downloadGameRes, since both use curActivity and preloadPath.
     */
    public void init(MainActivity mainActivity){
        curActivity = mainActivity;
        File oldPreloadDir = new File(preloadPath);
        if(oldPreloadDir.exists()) {
            deleteDirectory(preloadPath);
        }

        preloadPath = getDiskCacheDir(curActivity);
        checkVersion();
    }

    public void changeLoadUrl(){
        if(isIntranet){
            updateUrl = testUpdateUrl;
            zipUrl += "test/";
        }else{
            zipUrl += "formal/";
        }
    }

    /**
     * Uses the external cache when shared storage is mounted or built in, otherwise the internal
     * cache; the trailing separator lets callers append names directly.
     */
    public String getDiskCacheDir(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return  cachePath+ File.separator;
    }

    /**
     * Messages carry only a what code, so the counts are read from the fields when each message is
     * handled and a burst may show the same latest value. Built without a Looper argument, it runs
     * on the looper of the thread that constructs the instance. Content has the form
     * count_total_tip.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                String content = String.valueOf(count) + "_" + String.valueOf(totalSize)+"_正在下载最新版本";
                curActivity.nativeAndroid.callExternalInterface("updateDataBack",content);
            } else {
                String content = String.valueOf(zipCount) + "_" + String.valueOf(totalZipSize)+"_"+"首次进入游戏需要解压，无需消耗流量，请小主耐心等待哦！";
                curActivity.nativeAndroid.callExternalInterface("updateDataBack",content);
            }
        }
        ;
    };

    /**
     * Example: on first launch the directory is missing, so it is created and assets are unpacked;
     * unzip then writes 1.6.8 and calls back here, the file now reads 1.6.8, needForceUnzip is
     * false, and the server is asked.
     */
    public void checkVersion() {
        loadDir = preloadPath + getFileDirByUrl(gameUrl);

        // Must come before the checks below, since it sets clientVersion and needForceUnzip.
        readClientVersion(loadDir);

        File file = new File(loadDir);
        if(!file.exists()) {
            file.mkdirs();
            unzip(loadDir,true,null);
        } else{
            if(!clientVersion.equals("") && !needForceUnzip) {
                getServerVersion();
            } else{
                unzip(loadDir,true,null);
            }
        }
    }


    /**
     * Runs the request and the JSON parsing off the UI thread; the script call below is made from
     * that worker thread.
     */
    private void getServerVersion()
    {
        // 开启子线程
        new Thread()
        {
            @Override
            public void run()
            {
                String response = Installation.doGet(updateUrl + "?random=" + String.valueOf(Math.random()));
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If the response is not valid JSON or lacks a key, the catch leaves the
                    // remaining fields as they were and the comparison below still runs.
                    serverVersion = jsonObject.getString("version");
                    gameName = "game" + serverVersion + ".zip";
                    // Example: client 1.6.8 and server 1.7.0 need an installer; server 1.6.9
                    // shares major and minor, so a resource zip is offered with its size.
                    if(checkDownLoad(clientVersion, serverVersion)){
                        needChange = true;
                        JSONObject changeUrls = jsonObject.getJSONObject("changeUrl");
                        changeUrl = changeUrls.getString(hotUpdateId);
                        downLoadTips = "需要下载新版本，确认前往[" + changeUrl + "]下载吗？";
                    } else{
                        needChange = false;
                        String size = jsonObject.getString("downLoadSize");
                        downLoadTips = "当前版本有更新内容" + size + ",是否确认更新";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("clientVersion",clientVersion);
                Log.d("serverVersion",serverVersion);
                // Only a strictly newer server version prompts; an equal or older one enters the
                // game directly.
                if(checkVersionCode(clientVersion,serverVersion)) {
                    curActivity.nativeAndroid.callExternalInterface("updateContent",downLoadTips);
                } else{
                    // enterGame is posted to the UI thread because this code runs on the worker
                    // thread.
                    curActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            curActivity.enterGame();
                        }
                    });
                }
            }
        }.start();
    }


    // 三段版本号逐段比较，新版本更大时返回true
    private boolean checkVersionCode(String clientVersion, String newVersion)
    {
        // Both versions need at least three dot-separated integer parts; fewer parts or non-digits
        // make these lines throw. Example: 1.6.8 against 1.6.10 compares 8 with 10 as numbers and
        // returns true, which string order would not.
        String[] versionClientParts = clientVersion.split("[.]");
        String[] versionNewParts = newVersion.split("[.]");
        for (int i = 0; i < 3; i++) {
            int clientVersionPart = Integer.parseInt(versionClientParts[i]);
            int newVersionPart = Integer.parseInt(versionNewParts[i]);
            if(clientVersionPart != newVersionPart) return clientVersionPart < newVersionPart;
        }
        // Equal versions return false.
        return false;
    }

    // 前两段版本号不同时需要下载新安装包
    private boolean checkDownLoad(String clientVersion, String newVersion)
    {
        String[] versionClientParts = clientVersion.split("[.]");
        String[] versionNewParts = newVersion.split("[.]");
        // Only the first two parts count here; a change in the third is handled by the resource
        // zip.
        if(Integer.parseInt(versionClientParts[0]) != Integer.parseInt(versionNewParts[0])) return true;
        if(Integer.parseInt(versionClientParts[1]) != Integer.parseInt(versionNewParts[1])) return true;
        return false;
    }

    /**
     * Overwrites config.nomedia in loadDir with a version object; clientVersion changes only after
     * the write succeeds, and a failure is only printed.
     */
    private void writeClientVersion(String version){
        try{
            JSONObject jsonMSG = new JSONObject();
            jsonMSG.put("version", version);

            String filePath = loadDir + "config.nomedia";
            File file = new File(filePath);
            //文件不存在创建文件
            if(!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(jsonMSG.toString().getBytes());
            stream.close();
            clientVersion = version;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a file holding 1.6.5 is older than 1.6.8, so clientVersion becomes 1.6.8 and
     * needForceUnzip is set; 1.6.9 is kept with no forced unzip. A missing, empty or malformed
     * file also falls back to 1.6.8 with a forced unzip.
     */
    private void readClientVersion(String dir){
        String filePath = dir + "config.nomedia";
        File file = new File(filePath);
        StringBuilder result = new StringBuilder();
        if(file.exists()) {
            try{
                InputStream is = new FileInputStream(file);
                InputStreamReader streamReader = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(streamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                is.close();
            }catch(FileNotFoundException e)
            {
                Log.e("TestFile", "The File doesn't not exist.");
            }
            catch (IOException e)
            {
                Log.e("TestFile", e.getMessage());
            }
        }
        String jsonStr = result.toString();
        if(!jsonStr.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                clientVersion = jsonObject.getString("version");
                if(checkVersionCode(clientVersion, curClientVersion)) {
                    clientVersion = curClientVersion;
                    needForceUnzip = true;
                } else{
                    needForceUnzip = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                clientVersion = curClientVersion;
                needForceUnzip = true;
            }
        } else{
            clientVersion = curClientVersion;
            needForceUnzip = true;
        }
    }

    private String getFileDirByUrl(String url) {
        return url.substring(0, url.lastIndexOf('/') + 1).replaceFirst("://", "/").replace(":", "#0A");
    }

    /**
     * Returns false for directories and missing paths.
     */
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return  file.delete();
        } else{
            return false;
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be removed, leaving the rest;
     * returns false when the path is not an existing directory.
     */
    public boolean deleteDirectory(String filePath) {
        String fileEnd = File.separator;
        if(!filePath.endsWith(fileEnd)) {
            filePath +=  fileEnd;
        }
        File dirFile = new File(filePath);
        if(dirFile.exists() && dirFile.isDirectory()) {
            boolean deleted = true;
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                if(files[i].isFile()){
                    deleted = deleteFile(files[i].getAbsolutePath());
                    if(!deleted) break;
                } else {
                    deleted = deleteDirectory(files[i].getAbsolutePath());
                    if(!deleted) break;
                }
            }
            if(!deleted) return  false;
            return  dirFile.delete();
        }
        return false;
    }

    private void downloadNewAPK()
    {
        // Hands changeUrl to whichever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(changeUrl);
        Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
        curActivity.startActivity(intent);
    }

    /**
     * Extracts on a new thread, from zipFile when given, otherwise from the asset gameName, then
     * reruns checkVersion. A failed asset unzip returns without writing a version, so the next
     * launch unpacks again; a failed downloaded-zip unzip keeps the old version and checkVersion
     * asks the server again. All three callers pass isReWrite as true.
     */
    private void unzip( String outputDirectory,boolean isReWrite,File zipFile) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                File file = new File(outputDirectory);
                InputStream zipStream = null;
                boolean unzipped = false;
                try{
                    if(!file.exists()){
                        file.mkdirs();
                    }
                    if(zipFile != null) {
                        zipStream = new FileInputStream(zipFile.getAbsolutePath());
                    } else {
                        zipStream = curActivity.getAssets().open(gameName);
                    }

                    ZipInputStream zipInputStream = new ZipInputStream(zipStream);

                    // Taken from the compressed stream, while zipCount counts decompressed bytes.
                    totalZipSize = zipStream.available();
                    zipCount = 0;
                    ZipEntry zipEntry = zipInputStream.getNextEntry();
                    byte[] buffer = new byte[1024 * 1024];
                    int len = 0;
                    String entryName; //保存每个zip的条目名称

                    while (zipEntry != null) {
                        if (zipEntry.isDirectory()) {//是目录
                            entryName = zipEntry.getName();
                            // Entries whose path leaves outputDirectory come back null and are
                            // skipped; getNextEntry then moves past their data.
                            File entryDir = resolveZipEntry(outputDirectory, entryName);
                            if (entryDir != null && (isReWrite || !entryDir.exists())) { // 指定文件夹不存在，或允许覆盖
                                // mkdir makes only the last level; file entries create their own
                                // parents anyway.
                                entryDir.mkdir();
                            }
                        } else { //是文件

                            File entryFile = resolveZipEntry(outputDirectory, zipEntry.getName());
                            if (entryFile != null && (isReWrite || !entryFile.exists())) {
                                entryFile.getParentFile().mkdirs();
                                entryFile.createNewFile();
                                FileOutputStream fos = new FileOutputStream(entryFile);
                                while ((len = zipInputStream.read(buffer)) > 0) {
                                    zipCount += len;
                                    // One message per read, each up to 1 MB.
                                    handler.sendEmptyMessage(2);
                                    fos.write(buffer, 0, len);
                                }
                                fos.close();
                            }
                        }
                        zipEntry = zipInputStream.getNextEntry();
                    }
                    zipInputStream.close();
                    unzipped = true;
                }catch (IOException e)
                {
                    e.printStackTrace();
                }

                if(zipFile==null)
                {
                    if(!unzipped) return; // 解压失败不写版本号，下次启动重新解压
                    writeClientVersion(curClientVersion);
                }
                else if(unzipped)
                {
                    writeClientVersion(serverVersion);
                }
                checkVersion();
            }
        };
        new Thread(run).start();
    }

    // 解析压缩条目的目标路径，超出解压目录时返回null
    private File resolveZipEntry(String outputDirectory, String entryName) throws IOException {
        String basePath = new File(outputDirectory).getCanonicalPath();
        File target = new File(outputDirectory + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        // Canonical paths resolve dot-dot segments. Example: base /c/game with entry ../x gives
        // /c/x, which fails both tests; adding the separator stops a sibling such as /c/game2 from
        // passing the prefix test.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            return null;
        }
        return target;
    }

    /**
     * With needChange set, only the installer link is opened. Otherwise a new thread downloads
     * zipUrl + gameName into loadDir and extracts it only when the status was 200 and every read,
     * write and close succeeded.
     */
    public void downloadGameRes() {
        if (needChange) {
            downloadNewAPK();
            return;
        }

        final File file = new File(loadDir +gameName);//zip包临时保存路径
        Runnable run = new Runnable() {
            @Override
            public void run() {
                URL url;
                Boolean downloaded = true;
                try {
                    // 下载压缩包
                    url = new URL(zipUrl + gameName);
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        // 开启连接
                        conn = (HttpURLConnection) url.openConnection();
                        // 200成功
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            totalSize = conn.getContentLength();
                            count = 0;
                            // 下载内容到输入流
                            is = conn.getInputStream();
                            fos = new FileOutputStream(file);
                            int len = -1;
                            byte[] buf = new byte[4096];
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                count += len;
                                // One message 1 is posted per chunk of up to 4 KB.
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            // Any other status ends the attempt; nothing further is sent to the
                            // script side.
                            downloaded = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        downloaded = false;
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while closing also counts as a failed download, so no
                            // unzip follows.
                            downloaded = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    downloaded = false;
                }
                if(downloaded) {
                    unzip(loadDir,true,file);
                }
            }
        };
        new Thread(run).start();
    }

    private  boolean isAssetExists(String fileName) {
        AssetManager assetManager = curActivity.getAssets();
        try {
            // Only top-level asset names are listed, so files in subfolders are not found; a
            // listing error returns false.
            String[] assetNames = assetManager.list("");
            for(int i=0;i<assetNames.length; i++)
            {
                if(assetNames[i].equals(fileName.trim())){
                    return  true;
                }
            }
        } catch (IOException e) {
            return  false;
        }
        return false;
    }
}

package com.ralvatra.play800;

import com.renralin.ads.AdController;
import com.renralin.ads.AdServiceFactory;
import com.renralin.base.AdPlatform;
import com.renralin.union.gdt.GdtAdPlatform;
import com.renralin.union.mintegral.MintegralAdProvider;
import com.renralin.union.toutiao.ToutiaoAdPlatform;
import com.renralin.util.PermissionManager;
import com.renralin.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StandInServer;

/**
 * Each test runs the app on a fresh host; the app's singletons outlive a test in Robolectric's
 * sandbox, so they are cleared after it, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Host host;
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        host = new Host(null);
    }

    @After
    public void clearProcess() throws InterruptedException {
        // A request still in flight would answer into the next test.
        for (int i = 0; i < 500 && host.working(); i++) {
            Thread.sleep(10);
        }
        host.server.stop();
        // These names must match the classes' private static fields; after a rename the reset
        // fails here.
        ReflectionHelpers.setStaticField(AdController.class, "instance", null);
        ReflectionHelpers.setStaticField(AdController.class, "userInfo", null);
        ReflectionHelpers.setStaticField(AdController.class, "currentActivity", null);
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PermissionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UpdateUtl.class, "_instance", null);
        ReflectionHelpers.setStaticField(PayUtil.class, "_instance", null);
        ReflectionHelpers.setStaticField(ToutiaoAdPlatform.class, "instance", null);
        ReflectionHelpers.setStaticField(GdtAdPlatform.class, "instance", null);
        ReflectionHelpers.setStaticField(MintegralAdProvider.class, "sInstance", null);
        // The factory's map still holds the platform instances created before the reset. It is
        // refilled with fresh ones so the next test does not reach the old singletons.
        Map<String, AdPlatform> services = ReflectionHelpers.getStaticField(AdServiceFactory.class, "serviceMap");
        services.put("1", ToutiaoAdPlatform.getInstance());
        services.put("2", GdtAdPlatform.getInstance());
        services.put("3", MintegralAdProvider.getInstance());
    }

    /** How many requests the server answered on this path. */
    protected long requests(String path) {
        return host.server.records.stream().filter(r -> r.path.equals(path)).count();
    }

    /** The last request answered on this path. */
    protected StandInServer.Record last(String path) {
        // The last match wins; null when no request went to that path.
        StandInServer.Record found = null;
        for (StandInServer.Record record : host.server.records) {
            if (record.path.equals(path)) {
                found = record;
            }
        }
        return found;
    }

    /** The ad list requests for this cateId. */
    protected long adLists(String cateId) {
        // The cateId must match exactly; requests to other paths are ignored.
        return host.server.records.stream()
                .filter(r -> r.path.equals("/ad/list") && cateId.equals(r.params.get("cateId"))).count();
    }

    /** A listener of the given type that records each call, "name[args]", in events. */
    protected <T> T recorder(Class<T> type) {
        return Host.listener(type, events::add);
    }

    protected static boolean logged(String tag, String text) {
        // A substring match over every log of the test so far, so a short text also matches longer
        // messages.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }
}

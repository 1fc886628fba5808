/*
 * Starts the TeaAgent analytics and TTAdSdk ad SDKs after the parent's onCreate. Their ids and
 * names come from manifest meta-data read through Installation, with every "~" removed.
 */
package com.ralvatra.play800;

import android.content.Context;

import com.renralin.sdk.AdApplication;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

public class AFApplication extends AdApplication {
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
	}

	public void onCreate() {
		super.onCreate();
		// After "~" is removed, tt_AppId must be an integer, or Integer.parseInt throws during
		// onCreate and startup fails.
		String ttAppId = Installation.getMetaDataFromActivity(this, "tt_AppId").replace("~","");
		String ttAppName = Installation.getMetaDataFromActivity(this, "tt_app_name").replace("~","");
		// The same name is used as both the app name and the channel.
		TeaAgent.init(TeaConfigBuilder.create(this).setAppName(ttAppName).setChannel(ttAppName)
				.setAid(Integer.parseInt(ttAppId)).createTeaConfig());
		String csjAppId = Installation.getMetaDataFromActivity(this, "csj_AppId").replace("~","");
		String csjAppName = Installation.getMetaDataFromActivity(this, "csj_AppName").replace("~","");
		TTAdSdk.init(this, new TTAdConfig.Builder().appId(csjAppId).useTextureView(false).appName(csjAppName)
				.titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(true)
				.directDownloadNetworkType(4, 3)
				.supportMultiProcess(false).build());
		// This asks for permissions only after TTAdSdk.init, since it goes through the SDK's ad
		// manager.
		TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
}	
}

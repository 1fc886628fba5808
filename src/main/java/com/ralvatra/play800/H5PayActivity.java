package com.ralvatra.play800;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class H5PayActivity extends Activity {
	private WebView payView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		payView = new WebView(this);
		payView.setWebViewClient( new WebViewClient() {
			// Starts at a fixed value and is replaced by each URL loaded here, so each request
			// carries the URL of the page before it.
			String referer = "http://recharge.example";
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Payment app schemes are handed to the system instead of the WebView
				try
				{
					if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
						Intent mIntent = new Intent( "android.intent.action.VIEW", Uri.parse(url) );
						startActivity(mIntent);
						return true;
					}
				}
				catch( Exception e )
				{
					// If no app handles the scheme, startActivity throws, and returning false lets
					// the WebView try the URL itself.
					return false;
				}
				
				
				Map<String,String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", referer);
				view.loadUrl(url,extraHeaders);
				referer = url;
				return true;
			}
		});
		payView.setWebChromeClient(new WebChromeClient());
		payView.getSettings().setJavaScriptEnabled(true);
		String url = Installation.sendH5PayUrl();
		payView.loadUrl(url);
		setContentView(payView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event counts, so holding the back key does not pop several pages.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (payView.canGoBack())  {  
				payView.goBack();
			} else {  
				finish();  
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

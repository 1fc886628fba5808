/*
 * A lazily created singleton that opens H5PayActivity on top of the MainActivity passed to init.
 * init must come before pay, or curActivity is null and the exception is only logged.
 */
package com.ralvatra.play800;

import android.content.Intent;
import android.util.Log;

public class PayUtil {
	private static PayUtil _instance;
	private MainActivity curActivity;
	public static PayUtil getInstance() {
		if (_instance == null) {
			_instance = new PayUtil();
		}
		return _instance;
	}
	public PayUtil() {
	}

	public void init(MainActivity act) {
		curActivity = act;
	}
	private final String TAG = "MainActivity.PayUtil";

	public void pay(String id) {
		try {
			// The product id is only logged; the payment page is chosen by H5PayActivity, not by
			// this id.
			complain("开始支付:" + id);
		    curActivity.startActivity(new Intent(curActivity,H5PayActivity.class));
		} catch (Exception e) {
			complain(e.toString());
		}
	}
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
	}
}

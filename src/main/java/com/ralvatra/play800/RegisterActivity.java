/*
 * Finishes right after creation and returns RESULT_OK with the extra "start" set to "1". Any
 * activity result is first passed to AdSDK.onActivityResult, then the activity finishes again.
 */
package com.ralvatra.play800;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renralin.sdk.AdSDK;

public class RegisterActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.putExtra("start", "1");
		setResult(RESULT_OK, intent);
		finish();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode,  resultCode,  data);
		AdSDK.onActivityResult(this, requestCode, resultCode, data);
		finish();
	}

}

package com.ralvatra.play800;

import android.app.Activity;

/**
 * Base of the game's activities.
 */
public class BaseActivity extends Activity {
}

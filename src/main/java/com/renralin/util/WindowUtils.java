/*
 * Helpers that change an Android Window's system UI and focus flags. enableImmersive hides the
 * navigation bar and installs a listener that reapplies a full-screen flag set whenever system UI
 * visibility changes, using sticky immersion on KitKat and later. enableFullScreen and
 * disableFullScreen set and clear FLAG_NOT_FOCUSABLE.
 */
package com.renralin.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    /**
     * 设置屏幕全屏
     */
    public static void enableImmersive(final Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //设置屏幕全屏时UI的变化
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int fullFlag = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // IMMERSIVE_STICKY lets the bars hide again on their own after they are
                    // revealed; the older branch adds LOW_PROFILE instead.
                    fullFlag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                } else {
                    //低于19版本没有黏性
                    fullFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                window.getDecorView().setSystemUiVisibility(fullFlag);
            }
        });
    }

    /**
     * 设置窗口不可获取焦点
     */
    public static void enableFullScreen(Window window) {
        // With FLAG_NOT_FOCUSABLE set, the window does not take key input focus until
        // disableFullScreen clears the flag.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 恢复窗口获取焦点
     */
    public static void disableFullScreen(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}

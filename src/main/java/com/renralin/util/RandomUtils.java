/*
 * Static helpers whose only shared state is one Random: an eight-character lowercase alphanumeric
 * string, a dialog built from layout and style names, the screen width in dp, a resource id looked
 * up by name in the app's own package, and a short toast.
 */
package com.renralin.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.renralin.base.AdvBaseDialog;

import java.util.Random;

/**
 * Small helpers: random path segments, dialogs and resources by name, toasts, express ad width.
 */
public class RandomUtils {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    public static String randomString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // nextInt(36) gives an index from 0 to 35, so each of the eight characters is one of
            // the 36 in LETTERS.
            sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    public static AdvBaseDialog createDialog(Activity activity, String layoutName, String styleName) {
        return new AdvBaseDialog(activity, layoutName, styleName);
    }

    /**
     * The screen width in dp.
     */
    public static float getExpressWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density gives dp, so a screen 1080 pixels wide at density 3.0 returns
        // 360.0.
        return metrics.widthPixels / metrics.density;
    }

    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so a caller has
        // to check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

// Stand-in for the Android support library's ActivityCompat (not served here): the permission
// check is the context's own.
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

// Stand-in for the Android support library's ContextCompat: asks the platform whether a permission
// is granted.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * The support library's version throws IllegalArgumentException on a null permission; this one
     * has no such check.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

// Stand-in for the Android support library's FragmentActivity: Glide 3.7.0 names it in its overloads.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}

// Stand-in for the Android support library's AppCompatActivity, which no registry serves: the
// platform's own action bar answers getSupportActionBar().
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Extends Activity here, unlike the support library's class, which extends FragmentActivity and
 * returns its own ActionBar type.
 */
public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}

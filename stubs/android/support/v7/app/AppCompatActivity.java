// Stand-in in stubs/ for the support library's AppCompatActivity: the toolbar becomes the
// platform action bar.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends android.support.v4.app.FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Null when the window has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // Each call makes a new wrapper, whereas the real method keeps returning the same
        // ActionBar.
        return bar == null ? null : new ActionBar(bar);
    }
}

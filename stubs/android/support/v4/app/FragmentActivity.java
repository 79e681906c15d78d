// Stand-in in stubs/ for the support library's FragmentActivity: a plain platform Activity whose
// fragment manager is the platform one.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // The real method returns the support library's own FragmentManager, not the platform one.
        return getFragmentManager();
    }
}

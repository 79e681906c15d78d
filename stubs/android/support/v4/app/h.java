// Stand-in in stubs/ for the support library's FragmentActivity (obfuscated as h): a plain
// platform Activity whose fragment manager is the platform one.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class h extends Activity {

    /** Stands in for getSupportFragmentManager(). */
    public FragmentManager f() {
        return getFragmentManager();
    }
}

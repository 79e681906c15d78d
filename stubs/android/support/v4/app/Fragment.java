// Stand-in in stubs/ for the support library's Fragment: a platform Fragment with the
// obfuscated getters the app calls.
package android.support.v4.app;

import android.content.Context;

public class Fragment extends android.app.Fragment {

    /** Stands in for getContext(). */
    public Context k() {
        return getContext();
    }

    /** Stands in for getActivity(); the activity is always an h stand-in. */
    public h m() {
        return (h) getActivity();
    }
}

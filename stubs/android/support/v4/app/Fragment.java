// Stand-in in stubs/ for the support library's Fragment: a platform Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}

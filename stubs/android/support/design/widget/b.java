// Stand-in in stubs/ for the design library's BottomSheetDialogFragment (obfuscated as b): a
// platform DialogFragment with the obfuscated methods the app calls.
package android.support.design.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.h;

public class b extends DialogFragment {

    /** Stands in for getContext(). */
    public Context k() {
        return getContext();
    }

    /** Stands in for getActivity(); the activity is always an h stand-in. */
    public h m() {
        return (h) getActivity();
    }

    /** Stands in for dismiss(). */
    public void c() {
        dismiss();
    }

    /** Stands in for setCancelable(boolean). */
    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Stands in for show(FragmentManager, String). */
    public void a(FragmentManager fm, String tag) {
        show(fm, tag);
    }

    /** Stands in for startActivity(Intent). */
    public void a(Intent intent) {
        startActivity(intent);
    }
}

// Stand-in in stubs/ for the design library's BottomSheetDialogFragment: a platform
// DialogFragment.
package android.support.design.widget;

import android.app.DialogFragment;

/**
 * Shows as a plain platform dialog, not as a sheet sliding up from the bottom.
 */
public class BottomSheetDialogFragment extends DialogFragment {
}

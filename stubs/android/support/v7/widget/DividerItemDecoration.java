// Stand-in in stubs/ for the support library's DividerItemDecoration: carries a thin line that
// the RecyclerView stand-in shows between its rows.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 1;

    final ShapeDrawable divider = new ShapeDrawable();

    /**
     * The orientation is ignored and the line is fixed, whereas the real one takes
     * android:listDivider from the theme.
     */
    public DividerItemDecoration(Context context, int orientation) {
        divider.setIntrinsicHeight(1);
        divider.getPaint().setColor(0x1F000000);
    }
}

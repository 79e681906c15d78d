// Stand-in in stubs/ for the support library's LinearLayoutManager: only marks a vertical list,
// which is how the RecyclerView stand-in always lays out its rows.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }
}

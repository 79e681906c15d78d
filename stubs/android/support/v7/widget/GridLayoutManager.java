// Stand-in in stubs/ for the support library's GridLayoutManager: the app uses one span only, so
// it is a vertical list like LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
    }
}

// Stand-in in stubs/ for the support library's RecyclerView: a ScrollView around one vertical
// LinearLayout that holds one created and bound holder per adapter item (no recycling).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private Adapter adapter;
    private int pendingScrollPosition = -1;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Rows always stack vertically, so the layout manager changes nothing. */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    /** Changes are not animated, so the animator changes nothing. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** A DividerItemDecoration draws its line between the rows; other decorations do nothing. */
    public void addItemDecoration(ItemDecoration decoration) {
        if (decoration instanceof DividerItemDecoration) {
            rows.setDividerDrawable(((DividerItemDecoration) decoration).divider);
            rows.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            // State 0 (idle in the real list) is reported on every scroll change; the real list
            // calls onScrolled for each change and onScrollStateChanged only when the state moves.
            listener.onScrollStateChanged(this, 0);
        }
    }

    /** May be called from any thread. The row is put at the top once the list is laid out. */
    public void scrollToPosition(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                pendingScrollPosition = position;
                if (isLaidOut() && !isLayoutRequested()) {
                    scrollToPending();
                } else {
                    requestLayout();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollToPending();
    }

    private void scrollToPending() {
        if (pendingScrollPosition < 0) {
            return;
        }
        int count = rows.getChildCount();
        if (count > 0) {
            int position = Math.min(pendingScrollPosition, count - 1);
            scrollTo(0, rows.getChildAt(position).getTop());
        }
        pendingScrollPosition = -1;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    /** As the real list, rows are made once the list is on screen, not before. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rebuild();
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        rows.removeAllViews();
        holders.clear();
        if (adapter == null || !isAttachedToWindow()) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // The view type is always 0, whereas the real list asks getItemViewType, which this
            // Adapter lacks.
            ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            adapter.onBindViewHolder(holder, i, Collections.emptyList());
            holders.add(holder);
            rows.addView(holder.itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private void rebind(int position) {
        if (position >= 0 && position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position, Collections.emptyList());
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Every row is made again at once, whereas the real list rebinds on its next
                // layout pass and reuses holders.
                recyclerView.rebuild();
            }
        }

        /** As in the real list, the row is bound again on the next pass of the looper, not at once. */
        public final void notifyItemChanged(final int position) {
            final RecyclerView view = recyclerView;
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.rebind(position);
                    }
                });
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class ItemDecoration {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }
}

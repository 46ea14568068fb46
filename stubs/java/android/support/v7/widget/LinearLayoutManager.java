// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7: its .aar needs a later support-v4 than r7): items in one
// column. The app asks only for VERTICAL, the one orientation laid out here.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
    }

    @Override
    int spanCount() {
        return 1;
    }

    /** The adapter position of the first item in view, or NO_POSITION when none is. */
    public int findFirstVisibleItemPosition() {
        return recyclerView == null || recyclerView.getChildCount() == 0 ? RecyclerView.NO_POSITION
                : recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
    }
}

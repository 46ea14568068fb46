// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7: its .aar needs a later support-v4 than r7): a scrolling list
// on a framework ViewGroup. Whenever its adapter is set or says its data changed, it creates (per view type) and
// binds a holder for every item. Like the real one, it holds as child views only the items that lie in view, in
// adapter order, placed by its layout manager in one column or in rows of spans, each item inside the offsets its
// decorations give. Dragging or scrollBy scrolls it and tells the scroll listeners.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>(); // one for each adapter position
    private final State state = new State();
    private final int touchSlop;
    private int contentHeight;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        layout.recyclerView = this;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        dataChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Only a hint to the real one; this one measures its content either way. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void smoothScrollToPosition(int position) {
        if (position >= 0 && position < holders.size()) {
            scrollBy(0, holders.get(position).top - getPaddingTop() - getScrollY());
        }
    }

    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return i;
            }
        }
        return NO_POSITION;
    }

    @SuppressWarnings("unchecked")
    void dataChanged() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.itemViewType != type) {
                if (holder != null) {
                    removeView(holder.itemView);
                }
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
                if (i < holders.size()) {
                    holders.set(i, holder);
                } else {
                    holders.add(holder);
                }
            }
            adapter.onBindViewHolder(holder, i);
        }
        requestLayout();
    }

    private int spans() {
        return layout == null ? 1 : layout.spanCount();
    }

    private int cellWidth(int width) {
        return (width - getPaddingLeft() - getPaddingRight()) / spans();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int spans = spans(), cell = cellWidth(MeasureSpec.getSize(widthSpec)), y = getPaddingTop();
        for (int row = 0; row * spans < holders.size(); row++) {
            int rowHeight = 0;
            for (int i = row * spans; i < Math.min(holders.size(), (row + 1) * spans); i++) {
                ViewHolder h = holders.get(i);
                View v = h.itemView;
                if (!(v.getLayoutParams() instanceof MarginLayoutParams)) {
                    v.setLayoutParams(generateDefaultLayoutParams());
                }
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                h.offsets.set(0, 0, 0, 0);
                Rect r = new Rect();
                for (ItemDecoration d : decorations) {
                    r.setEmpty();
                    d.getItemOffsets(r, v, this, state);
                    h.offsets.left += r.left;
                    h.offsets.top += r.top;
                    h.offsets.right += r.right;
                    h.offsets.bottom += r.bottom;
                }
                Rect o = h.offsets;
                v.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                                o.left + o.right + lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                o.top + o.bottom + lp.topMargin + lp.bottomMargin, lp.height));
                h.top = y;
                h.height = o.top + lp.topMargin + v.getMeasuredHeight() + lp.bottomMargin + o.bottom;
                rowHeight = Math.max(rowHeight, h.height);
            }
            y += rowHeight;
        }
        contentHeight = y + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        String before = getChildCount() + "/" + holders.size();
        fill();
        // as RecyclerView does, a layout that changes the items in view is reported as a scroll by 0
        if (!before.equals(getChildCount() + "/" + holders.size())) {
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrolled(this, 0, 0);
            }
        }
    }

    /** Attaches and places the items in view, in adapter order, and detaches the others (none without a layout manager). */
    private void fill() {
        int spans = spans(), cell = cellWidth(getWidth()), viewTop = getScrollY(), viewBottom = viewTop + getHeight(), index = 0;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder h = holders.get(i);
            View v = h.itemView;
            if (layout != null && h.top + h.height > viewTop && h.top < viewBottom) {
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                if (v.getParent() != this) {
                    addViewInLayout(v, index, lp, true);
                }
                index++;
                int x = getPaddingLeft() + (i % spans) * cell + h.offsets.left + lp.leftMargin;
                int y = h.top + h.offsets.top + lp.topMargin;
                v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
            } else if (v.getParent() == this) {
                removeViewInLayout(v);
            }
        }
        invalidate();
    }

    @Override
    public void scrollBy(int x, int y) {
        int to = Math.max(0, Math.min(contentHeight - getHeight(), getScrollY() + y));
        int dy = to - getScrollY();
        if (dy != 0) {
            scrollTo(0, to);
            fill();
            for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
                l.onScrolled(this, 0, dy);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - lastY) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (lastY - e.getY()));
        }
        lastY = e.getY();
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(spans() > 1 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return NO_ID;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.dataChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;
        int top;
        int height;
        final Rect offsets = new Rect();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract int spanCount();

        public int getItemCount() {
            return recyclerView == null ? 0 : recyclerView.holders.size();
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class State {
    }
}

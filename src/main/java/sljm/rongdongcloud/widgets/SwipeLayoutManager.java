package sljm.rongdongcloud.widgets;

/**
 * Keeps at most one SwipeLayout row open: touching a row closes the row touched before it.
 */
public class SwipeLayoutManager {

    private static final SwipeLayoutManager sInstance = new SwipeLayoutManager();

    /**
     * The row touched last; it may be open.
     */
    private SwipeLayout mSwipeLayout;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager create() {
        return sInstance;
    }

    /**
     * Closes the row touched before, if it is another row, and remembers this one.
     */
    public void setSwipeLayout(SwipeLayout layout) {
        if (mSwipeLayout != null && mSwipeLayout != layout) {
            mSwipeLayout.close();
        }
        mSwipeLayout = layout;
    }

    /**
     * Forgets the row, e.g. after it was deleted from its list.
     */
    public void clearSwipeLayout() {
        mSwipeLayout = null;
    }

    /**
     * Forgets the row if it is the one remembered.
     */
    public void removeSwipeLayout(SwipeLayout layout) {
        if (mSwipeLayout == layout) {
            mSwipeLayout = null;
        }
    }
}

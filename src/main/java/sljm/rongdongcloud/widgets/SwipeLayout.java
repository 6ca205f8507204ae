package sljm.rongdongcloud.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that slides open to show its delete action. The first child is the content and
 * fills the row; the second child is the delete action, kept just past the right edge. Dragging
 * or flinging the row to the left moves both, bringing the delete action in; releasing past half
 * its width, or flinging left, opens the row, otherwise it slides shut. Only one row is open at a
 * time (see SwipeLayoutManager).
 */
public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper mDragHelper;
    /**
     * How far the content is moved to the left, from 0 (closed) to the delete action's width.
     */
    private int mOffset;
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * Shuts the row at once.
     */
    public void close() {
        mDragHelper.abort();
        if (mOffset != 0 && getChildCount() >= 2) {
            getChildAt(0).offsetLeftAndRight(mOffset);
            getChildAt(1).offsetLeftAndRight(mOffset);
        }
        mOffset = 0;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        View content = getChildAt(0);
        View delete = getChildAt(1);
        int width = content.getMeasuredWidth();
        int deleteWidth = delete.getMeasuredWidth();
        mOffset = Math.min(mOffset, deleteWidth);
        content.layout(-mOffset, 0, width - mOffset, content.getMeasuredHeight());
        delete.layout(width - mOffset, 0, width - mOffset + deleteWidth, delete.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            SwipeLayoutManager.create().setSwipeLayout(this);
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                SwipeLayoutManager.create().setSwipeLayout(this);
                break;
            case MotionEvent.ACTION_MOVE:
                // A sideways move belongs to the row, not to the list that holds it.
                if (Math.abs(event.getX() - mDownX) > Math.abs(event.getY() - mDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SwipeLayoutManager.create().removeSwipeLayout(this);
    }

    private int getDeleteWidth() {
        return getChildCount() >= 2 ? getChildAt(1).getWidth() : 0;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return getChildCount() >= 2 && (child == getChildAt(0) || child == getChildAt(1));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDeleteWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int deleteWidth = getDeleteWidth();
            if (child == getChildAt(0)) {
                return Math.max(-deleteWidth, Math.min(0, left));
            }
            int width = getChildAt(0).getWidth();
            return Math.max(width - deleteWidth, Math.min(width, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View content = getChildAt(0);
            if (changedView == content) {
                getChildAt(1).offsetLeftAndRight(dx);
            } else {
                content.offsetLeftAndRight(dx);
            }
            mOffset = -content.getLeft();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open;
            if (xvel < -mDragHelper.getMinVelocity()) {
                open = true;
            } else if (xvel > mDragHelper.getMinVelocity()) {
                open = false;
            } else {
                open = mOffset > getDeleteWidth() / 2;
            }
            if (mDragHelper.smoothSlideViewTo(getChildAt(0), open ? -getDeleteWidth() : 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}

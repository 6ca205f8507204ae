/*
 * Builds a bottom-anchored action sheet entirely in code. builder() creates the Dialog with a
 * scrolling white item column above a separate cancel row, addSheetItem appends rows to that
 * column, and show() displays it. The Dialog exists only after builder(), so setCancelable,
 * setCanceledOnTouchOutside, addSheetItem and show all need builder() called first. Closing
 * without choosing goes through the Dialog's cancel path, which alone reaches OnHideListener; an
 * item tap uses dismiss and does not.
 */
package sljm.rongdongcloud.widgets.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A sheet of actions at the bottom of the window with a cancel row under it. Use it as a builder:
 * new ActionSheetDialog(context).builder(), then the setters and addSheetItem, then show(). A tap
 * on an item closes the sheet, runs the item's listener and then the OnClickItemListener. Cancel,
 * or back and outside touches where allowed, close it and run the OnHideListener.
 */
public class ActionSheetDialog {

    private static final int DIVIDER_COLOR = 0xFFDDDDDD;
    private static final int CANCEL_COLOR = 0xFF333333;

    private final Context mContext;
    /**
     * Null until builder() runs; every method except the listener setters uses it.
     */
    private Dialog mDialog;
    private LinearLayout mLlContent;
    /**
     * Count of rows added so far; it decides whether a divider is needed and gives each row its
     * 1-based number.
     */
    private int mItemCount;
    private OnClickItemListener mOnClickItemListener;
    private OnHideListener mOnHideListener;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    /**
     * Builds the dialog and its views; call it before the other methods.
     */
    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);

        ScrollView scrollView = new ScrollView(mContext);
        mLlContent = new LinearLayout(mContext);
        mLlContent.setOrientation(LinearLayout.VERTICAL);
        mLlContent.setBackgroundColor(Color.WHITE);
        // The item column sits inside a ScrollView so that many items can scroll.
        scrollView.addView(mLlContent, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvCancel = makeRow("取消", CANCEL_COLOR);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel(), not dismiss(), so the OnCancelListener set below runs and reports
                // the hide.
                mDialog.cancel();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // The margin leaves an 8 dp gap in which the root's own background shows between the items
        // and the cancel row.
        cancelParams.topMargin = dp(8);
        root.addView(tvCancel, cancelParams);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        // Back presses and outside touches also cancel, when allowed, so they reach this listener
        // too.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnHideListener != null) {
                    mOnHideListener.onHide();
                }
            }
        });
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the views' own colours visible, and
            // BOTTOM gravity pins the sheet to the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Adds a row; items are numbered from 1 in the order they are added, and that number is
     * passed to listener.onClick.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // Dividers go only between rows: the first row gets none, so n items get n-1 one-pixel
        // dividers.
        if (mItemCount > 0) {
            View divider = new View(mContext);
            divider.setBackgroundColor(DIVIDER_COLOR);
            mLlContent.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mItemCount++;
        // A final copy is captured because mItemCount keeps growing; for example, the third item
        // added always reports 3.
        final int which = mItemCount;
        // A null color falls back to Blue.
        TextView tvItem = makeRow(strItem, (color == null ? SheetItemColor.Blue : color).getColor());
        tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before either listener runs, and dismissing does not call
                // the hide listener.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.ClickItem();
                }
            }
        });
        mLlContent.addView(tvItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return this;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        mOnClickItemListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        mOnHideListener = listener;
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            // Stretches the window to the full screen width, with its height following the
            // content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView makeRow(String text, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    /**
     * Converts dp to whole pixels with the display density, truncating; for example, 50 dp at
     * density 2 gives 100 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Runs after any item's own listener.
     */
    public interface OnClickItemListener {
        void ClickItem();
    }

    /**
     * Runs when the sheet closes without an item being chosen.
     */
    public interface OnHideListener {
        void onHide();
    }

    public enum SheetItemColor {
        Blue(0xFF037BFF);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}

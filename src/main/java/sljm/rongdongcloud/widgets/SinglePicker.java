package sljm.rongdongcloud.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog at the bottom of the window for picking one item. A top bar holds cancel, the title
 * and submit; below it a list shows the items. Tapping an item selects it, and submit closes the
 * dialog and hands the selected item with its index to the OnItemPickListener. Heights and widths
 * are in dp, text sizes in sp. Made with null items, the picker shows an empty list and submit
 * only closes it.
 */
public class SinglePicker<T> {

    /**
     * Rows shown at once; more items scroll.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;
    private static final int ITEM_HEIGHT = 40;

    private final Activity mActivity;
    private final List<T> mItems = new ArrayList<>();
    private OnItemPickListener<T> mOnItemPickListener;
    private int mSelectedIndex;

    private int mTopBackgroundColor = Color.WHITE;
    private int mTopHeight = 40;
    private int mTopLineColor = 0xFFDDDDDD;
    private int mTopLineHeight = 1;
    private CharSequence mTitleText = "";
    private int mTitleTextColor = Color.BLACK;
    private int mTitleTextSize = 14;
    private int mCancelTextColor = Color.BLACK;
    private int mCancelTextSize = 14;
    private int mSubmitTextColor = Color.BLACK;
    private int mSubmitTextSize = 14;
    private int mTextSize = 16;
    private int mSelectedTextColor = Color.BLACK;
    private int mUnSelectedTextColor = Color.GRAY;
    private boolean mLineVisible = true;
    private LineConfig mLineConfig = new LineConfig();
    /**
     * 0 lets the list fill the dialog's width.
     */
    private int mItemWidth = 0;
    private int mBackgroundColor = Color.WHITE;

    public SinglePicker(Activity activity, T[] items) {
        this(activity, items == null ? null : Arrays.asList(items));
    }

    public SinglePicker(Activity activity, List<T> items) {
        mActivity = activity;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        mOnItemPickListener = listener;
    }

    /**
     * The item selected when the dialog opens. It is kept within the items: past the end gives
     * the last item, below 0 the first.
     */
    public void setSelectedIndex(int index) {
        mSelectedIndex = mItems.isEmpty() ? 0 : Math.max(0, Math.min(index, mItems.size() - 1));
    }

    public void setTopBackgroundColor(int color) {
        mTopBackgroundColor = color;
    }

    public void setTopHeight(int height) {
        mTopHeight = height;
    }

    /**
     * Colour of the line under the top bar.
     */
    public void setTopLineColor(int color) {
        mTopLineColor = color;
    }

    /**
     * Height of the line under the top bar; 0 leaves it out.
     */
    public void setTopLineHeight(int height) {
        mTopLineHeight = height;
    }

    public void setTitleText(CharSequence titleText) {
        mTitleText = titleText;
    }

    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
    }

    public void setTitleTextSize(int size) {
        mTitleTextSize = size;
    }

    public void setCancelTextColor(int color) {
        mCancelTextColor = color;
    }

    public void setCancelTextSize(int size) {
        mCancelTextSize = size;
    }

    public void setSubmitTextColor(int color) {
        mSubmitTextColor = color;
    }

    public void setSubmitTextSize(int size) {
        mSubmitTextSize = size;
    }

    /**
     * Text size of the items.
     */
    public void setTextSize(int size) {
        mTextSize = size;
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        mUnSelectedTextColor = color;
    }

    /**
     * Whether the lines above and below the selected item are drawn.
     */
    public void setLineVisible(boolean visible) {
        mLineVisible = visible;
    }

    /**
     * Colour and length of the lines above and below the selected item.
     */
    public void setLineConfig(LineConfig config) {
        if (config != null) {
            mLineConfig = config;
        }
    }

    /**
     * Width of the item list, centred in the dialog.
     */
    public void setItemWidth(int width) {
        mItemWidth = width;
    }

    /**
     * Background of the item area.
     */
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    /**
     * Builds the views and opens the dialog at the bottom of the activity's window.
     */
    public void show() {
        if (mActivity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mBackgroundColor);

        // 顶部: 取消 标题 确定
        LinearLayout topBar = new LinearLayout(mActivity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setBackgroundColor(mTopBackgroundColor);
        TextView tvCancel = makeTopText("取消", mCancelTextColor, mCancelTextSize);
        TextView tvTitle = makeTopText(mTitleText, mTitleTextColor, mTitleTextSize);
        TextView tvSubmit = makeTopText("确定", mSubmitTextColor, mSubmitTextSize);
        topBar.addView(tvCancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        topBar.addView(tvSubmit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(mTopHeight)));

        if (mTopLineHeight > 0) {
            View topLine = new View(mActivity);
            topLine.setBackgroundColor(mTopLineColor);
            root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(mTopLineHeight)));
        }

        // 条目列表
        final int itemHeight = dp(Math.max(ITEM_HEIGHT, mTextSize * 2));
        ListView listView = new ListView(mActivity);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        final ItemAdapter adapter = new ItemAdapter(itemHeight);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
        int rows = Math.max(1, Math.min(mItems.size(), VISIBLE_ITEM_COUNT));
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                mItemWidth > 0 ? dp(mItemWidth) : ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * rows);
        listParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(listView, listParams);
        // The selected item opens in the middle of the visible rows where the list allows.
        listView.setSelection(Math.max(0, mSelectedIndex - VISIBLE_ITEM_COUNT / 2));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mOnItemPickListener != null && !mItems.isEmpty()) {
                    mOnItemPickListener.onItemPicked(mSelectedIndex, mItems.get(mSelectedIndex));
                }
            }
        });

        dialog.setContentView(root);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(mBackgroundColor));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView makeTopText(CharSequence text, int color, int size) {
        TextView tv = new TextView(mActivity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setGravity(Gravity.CENTER);
        int padding = dp(15);
        tv.setPadding(padding, 0, padding, 0);
        return tv;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    /**
     * One row per item: a line, the text and a line. The lines show only on the selected row.
     */
    private class ItemAdapter extends BaseAdapter {

        private final int mItemHeight;

        ItemAdapter(int itemHeight) {
            mItemHeight = itemHeight;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean selected = position == mSelectedIndex;
            int lineMargin = (int) (parent.getWidth() * mLineConfig.getRatio());
            int lineVisibility = selected && mLineVisible ? View.VISIBLE : View.INVISIBLE;

            LinearLayout row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));

            row.addView(makeLine(lineMargin, lineVisibility));
            TextView tv = new TextView(mActivity);
            tv.setText(String.valueOf(mItems.get(position)));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            tv.setTextColor(selected ? mSelectedTextColor : mUnSelectedTextColor);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            row.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            row.addView(makeLine(lineMargin, lineVisibility));
            return row;
        }

        private View makeLine(int margin, int visibility) {
            View line = new View(mActivity);
            line.setBackgroundColor(mLineConfig.getColor());
            line.setVisibility(visibility);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1)));
            params.leftMargin = margin;
            params.rightMargin = margin;
            line.setLayoutParams(params);
            return line;
        }
    }
}

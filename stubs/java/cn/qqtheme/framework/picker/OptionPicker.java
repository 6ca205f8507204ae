// Stand-in for cn.qqtheme's OptionPicker: picks one option from a single-choice AlertDialog list.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity mActivity;
    private final String[] mItems;
    private boolean mLineVisible = true;
    private boolean mShadowVisible;
    private boolean mCycleDisable;
    private int mTextSize;
    private OnOptionPickListener mListener;

    public OptionPicker(Activity activity, String[] items) {
        mActivity = activity;
        mItems = items;
    }

    public void setLineVisible(boolean lineVisible) {
        mLineVisible = lineVisible;
    }

    public void setShadowVisible(boolean shadowVisible) {
        mShadowVisible = shadowVisible;
    }

    /** A list does not wrap around, so this is only kept. */
    public void setCycleDisable(boolean cycleDisable) {
        mCycleDisable = cycleDisable;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the options with the first one marked. Tapping an option closes the dialog and hands
     * its index and text to the listener; backing out picks nothing.
     */
    public void show() {
        new AlertDialog.Builder(mActivity)
                .setSingleChoiceItems(mItems, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onOptionPicked(which, mItems[which]);
                        }
                    }
                })
                .show();
    }
}

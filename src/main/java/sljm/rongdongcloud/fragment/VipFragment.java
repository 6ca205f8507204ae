/*
 * Shows a single brain-bank card whose data comes from the host activity. It reads the activity's
 * bean once when the view is created, looks up the card's text views and buttons, and logs the
 * size of one layout.
 */
package sljm.rongdongcloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.usercenter.BrainBankActivity;
import sljm.rongdongcloud.bean.BrainBankBean;
import sljm.rongdongcloud.utils.LogUtils;

public class VipFragment extends Fragment {
    private static final String TAG = "VipFragment";
    public BrainBankBean mBrainBankBean;
    private TextView mTvResidue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a BrainBankActivity; any other host throws ClassCastException here. The
        // field is copied once, so later changes to the activity's field are not seen.
        mBrainBankBean = ((BrainBankActivity)getActivity()).mBrainBankBean;
        View view = View.inflate(getActivity(), R.layout.item_my_bank, null);
        TextView view1 = (TextView) view.findViewById(R.id.item_branin_bank_tv_name);
        TextView view2 = (TextView) view.findViewById(R.id.item_branin_bank_tv_start_time);
        TextView view3 = (TextView) view.findViewById(R.id.item_branin_bank_tv_end_time);
        TextView view4 = (TextView) view.findViewById(R.id.item_branin_bank_tv_residue);
        TextView view5 = (TextView) view.findViewById(R.id.item_my_bank_tv_bank_info);
        // Same id as view4, kept in a field so it can be reached after onCreateView returns.
        mTvResidue = (TextView) view.findViewById(R.id.item_branin_bank_tv_residue);
        Button view7 = (Button) view.findViewById(R.id.item_brain_bank_btn_xu_cun);
        Button view8 = (Button) view.findViewById(R.id.item_brain_bank_btn_ti_xian);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        // Logged during onCreateView, before any layout pass has run on this view.
        LogUtils.i(TAG, "宽度 = " + ll.getWidth());
        LogUtils.i(TAG, "高度 = " + ll.getHeight());
        return view;
    }



}

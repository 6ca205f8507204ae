/*
 * Lists the customer's brain bank entries twice from one server response: as a ViewPager of card
 * pages and as a ListView of rows. onCreate calls loadData, which posts the customer id and
 * current time with a sign. When the response contains "2000", loadData stores the bean in
 * mBrainBankBean, builds the list adapter, then builds the pager through initVp. Each page or row
 * can open BrainBankWithdrawalsActivity with its own entry, or call xuCun after a confirm dialog;
 * xuCun's reply runs loadData again, so both views are rebuilt. The header entry and each page's
 * info text open OpenVipActivity with the whole bean.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainBankBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 脑库页面
 *
 */
public class BrainBankActivity extends BaseActivity {


    private static final String TAG = "BrainBankActivity";
    @BindView(R.id.brain_bank_vp)
    ViewPager mVp;
    @BindView(R.id.brain_bank_lv)
    ListView mBrainBankLv;
    /**
     * Holds the last bean that loadData accepted and stays null until the first accepted response.
     * The handlers that open OpenVipActivity check for that null before using it.
     */
    public BrainBankBean mBrainBankBean;
    private TextView mTvResidue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_bank);
        ButterKnife.bind(this);
        // Neither the pager nor the list is set up here; both are only built from loadData's
        // response, so they stay empty until it arrives.
        loadData();
    }

    /**
     * Builds the pager adapter from mBrainBankBean. It must only run after loadData has stored a
     * bean with non-null data, because every callback below reads mBrainBankBean.data without a
     * check.
     */
    private void initVp() {

        mVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null bankList gives zero pages, so instantiateItem is never called; with three
                // entries, for example, positions 0 to 2 are valid.
                return mBrainBankBean.data.bankList != null ? mBrainBankBean.data.bankList.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This works because instantiateItem returns the inflated page view itself as the
                // key object.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with the addView in instantiateItem, so pages the pager drops are detached
                // from the container.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {

                // Pages use item_my_bank while list rows use item_brain_bank; only the page layout
                // has the bank info text that opens OpenVipActivity.
                View view = View.inflate(BrainBankActivity.this, R.layout.item_my_bank, null);
                TextView tvName = (TextView) view.findViewById(R.id.item_branin_bank_tv_name);
                TextView tvStarTime = (TextView) view.findViewById(R.id.item_branin_bank_tv_start_time);
                TextView tvEndTime = (TextView) view.findViewById(R.id.item_branin_bank_tv_end_time);
                TextView tvBankMoney = (TextView) view.findViewById(R.id.item_branin_bank_tv_residue);
                TextView tvBankInfo = (TextView) view.findViewById(R.id.item_my_bank_tv_bank_info);
                mTvResidue = (TextView) view.findViewById(R.id.item_branin_bank_tv_residue);

                Button btnXuCun = (Button) view.findViewById(R.id.item_brain_bank_btn_xu_cun);
                Button btnTiXian = (Button) view.findViewById(R.id.item_brain_bank_btn_ti_xian);

                LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
                // The view was just inflated and has not been laid out, so these sizes are logged
                // before any measurement.
                LogUtils.i(TAG, "宽度 = " + ll.getWidth());
                LogUtils.i(TAG, "高度 = " + ll.getHeight());

                tvBankInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mBrainBankBean != null) {

                            // A page sends showOpenButton false, while the header entry in
                            // onViewClicked sends true; both pass type 0 and the whole bean under
                            // "Bean".
                            Intent intent = new Intent(BrainBankActivity.this, OpenVipActivity.class);
                            intent.putExtra("Bean",mBrainBankBean);
                            intent.putExtra("showOpenButton",false);
                            intent.putExtra("type",0);
                            // The activity is added to the shared AppConfig.ACTIVITY_LIST before
                            // the new screen starts.
                            AppConfig.ACTIVITY_LIST.add(BrainBankActivity.this);
                            startActivity(intent);
                        }
                    }
                });

                // Only an isEnd of exactly "0" hides the renew button. Any other value, including
                // null, shows it, because equals is called on the literal.
                LogUtils.i(TAG, "mBrainBankBean.data.bankList.get(position).isEnd = " + mBrainBankBean.data.bankList.get(position).isEnd);
                //判断是否 续存
                if ("0".equals(mBrainBankBean.data.bankList.get(position).isEnd)) {
                    btnXuCun.setVisibility(View.GONE);
                } else {
                    btnXuCun.setVisibility(View.VISIBLE);
                }

                btnTiXian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(view.getContext(), BrainBankWithdrawalsActivity.class);
                        // The literal "2" is read back by
                        // BrainBankWithdrawalsActivity.withdrawals, which sends it as isShare and
                        // includes it in the sign.
                        intent.putExtra("isShare", "2");
                        //把要提现的 bean 传过去
                        intent.putExtra("bean", mBrainBankBean.data.bankList.get(position));
                        startActivity(intent);
                    }
                });

                // Renewal only happens from the dialog's confirm button; the cancel listener does
                // nothing, so the dialog just closes.
                btnXuCun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //续存
                        //弹出对话框
                        AlertDialog.Builder builder = new AlertDialog.Builder(BrainBankActivity.this);
                        builder.setTitle("提示:");
                        builder.setMessage("您确定要续存吗?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // position is captured as final, so the bankid sent belongs to the
                                // page whose button was pressed.
                                xuCun(mBrainBankBean.data.bankList.get(position).bankid);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }
                });

                // Each field is set only when non-null, so a missing value leaves the layout's
                // default text; price goes through MeUtils.toTwo before display.
                if (mBrainBankBean.data.bankList.get(position).checkedname != null)
                    tvName.setText(mBrainBankBean.data.bankList.get(position).checkedname);
                if (mBrainBankBean.data.bankList.get(position).paydate != null)
                    tvStarTime.setText(mBrainBankBean.data.bankList.get(position).paydate);
                if (mBrainBankBean.data.bankList.get(position).enddate != null)
                    tvEndTime.setText(mBrainBankBean.data.bankList.get(position).enddate);
                if (mBrainBankBean.data.bankList.get(position).price != null)
                    tvBankMoney.setText(MeUtils.toTwo(mBrainBankBean.data.bankList.get(position).price));


                // Adding the view here and returning the same object is what isViewFromObject and
                // destroyItem rely on.
                container.addView(view);
                return view;
            }
        });
    }

    @OnClick({R.id.brain_bank_iv_back, R.id.brain_bank_ll_open_brain_bank})
    public void onViewClicked(View view) {
        // Both ids are wired by ButterKnife after bind in onCreate. The open entry does nothing
        // while mBrainBankBean is null, that is, until loadData has accepted a response.
        switch (view.getId()) {
            case R.id.brain_bank_iv_back:
                finish();
                break;
            case R.id.brain_bank_ll_open_brain_bank:
                if (mBrainBankBean != null){
                    Intent intent = new Intent(this, OpenVipActivity.class);
                    intent.putExtra("Bean",mBrainBankBean);
                    intent.putExtra("showOpenButton",true);
                    intent.putExtra("type",0);
                    AppConfig.ACTIVITY_LIST.add(this);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 加载银行数据
     */
    private void loadData() {

        // The customer id is read through SPUtils under KEY_CUSTOMER_ID, with an empty string when
        // nothing is stored, and is sent as is.
        String custId = SPUtils.getString(BrainBankActivity.this, "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();

        // The TreeMap keeps keys in ascending order, so the signed string puts currentTime before
        // custId whatever the insertion order: both start with "cu", then 'r' sorts before 's'.
        // The posted params must carry the same values.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("custId", custId);

        // A fixed suffix is appended to the ordered parameter string, and the result goes through
        // MeUtils.getJiaMi before it is sent as sign.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_AUTH_CODE";

        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/member/finddetectionbank.do")
                .addParams("currentTime", currentTime)
                .addParams("custId", custId)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "加载银行数据 网络连接错误");
                        // A failed request only shows a toast; any earlier bean and views stay as
                        // they were.
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接错误,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载银行数据 response = " + response);
                        // The body is only parsed when its text contains "2000" anywhere; any
                        // other response is logged and otherwise ignored.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();

                            BrainBankBean bean = gson.fromJson(response, BrainBankBean.class);
                            // A parse that gives no bean or no data returns early. mBrainBankBean
                            // then keeps its earlier value, and initVp never sees null data.
                            if (bean == null || bean.data == null) {
                                return;
                            }
                            mBrainBankBean = bean;

                            // Each accepted load replaces both adapters; this is how the reload
                            // after xuCun refreshes both the list and the pager.
                            mBrainBankLv.setAdapter(new MyAdapter(mBrainBankBean));
                            initVp();
                        }
                    }
                });
    }


    /**
     * Row adapter over the bean passed at construction. Its field shadows the activity's
     * mBrainBankBean, so rows and their click handlers keep using the bean they were built with
     * even after the activity field changes.
     */
    class MyAdapter extends BaseAdapter {

        BrainBankBean mBrainBankBean;

        public MyAdapter(BrainBankBean brainBankBean) {
            mBrainBankBean = brainBankBean;
        }

        @Override
        public int getCount() {
            // A null bankList gives zero rows, the same rule the pager uses.
            return mBrainBankBean.data.bankList != null ? mBrainBankBean.data.bankList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mBrainBankBean.data.bankList != null ? mBrainBankBean.data.bankList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // The view passed in is replaced by a newly inflated row on every call.
            view = View.inflate(UiUtils.getContext(), R.layout.item_brain_bank, null);
            TextView tvName = (TextView) view.findViewById(R.id.item_branin_bank_tv_name);
            TextView tvStarTime = (TextView) view.findViewById(R.id.item_branin_bank_tv_start_time);
            TextView tvEndTime = (TextView) view.findViewById(R.id.item_branin_bank_tv_end_time);
            TextView tvBankMoney = (TextView) view.findViewById(R.id.item_branin_bank_tv_residue);
            mTvResidue = (TextView) view.findViewById(R.id.item_branin_bank_tv_residue);

            Button btnXuCun = (Button) view.findViewById(R.id.item_brain_bank_btn_xu_cun);
            Button btnTiXian = (Button) view.findViewById(R.id.item_brain_bank_btn_ti_xian);

            // Same visibility rule as the pager: only isEnd "0" hides the renew button.
            LogUtils.i(TAG, "mBrainBankBean.data.bankList.get(position).isEnd = " + mBrainBankBean.data.bankList.get(position).isEnd);
            //判断是否到期来显示 续存
            if ("0".equals(mBrainBankBean.data.bankList.get(position).isEnd)) {
                btnXuCun.setVisibility(View.GONE);
            } else {
                btnXuCun.setVisibility(View.VISIBLE);
            }

            btnTiXian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), BrainBankWithdrawalsActivity.class);
                    intent.putExtra("isShare", "2");
                    //把要提现的 bean 传过去
                    intent.putExtra("bean", mBrainBankBean.data.bankList.get(position));
                    startActivity(intent);
                }
            });

            btnXuCun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //续存
                    //弹出对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(BrainBankActivity.this);
                    builder.setTitle("提示:");
                    builder.setMessage("您确定要续存吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Calls the activity's xuCun with this row's bankid, only after
                            // confirmation.
                            xuCun(mBrainBankBean.data.bankList.get(position).bankid);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            // Null fields leave the layout defaults; price is shown through MeUtils.toTwo.
            if (mBrainBankBean.data.bankList.get(position).checkedname != null)
                tvName.setText(mBrainBankBean.data.bankList.get(position).checkedname);
            if (mBrainBankBean.data.bankList.get(position).paydate != null)
                tvStarTime.setText(mBrainBankBean.data.bankList.get(position).paydate);
            if (mBrainBankBean.data.bankList.get(position).enddate != null)
                tvEndTime.setText(mBrainBankBean.data.bankList.get(position).enddate);
            if (mBrainBankBean.data.bankList.get(position).price != null)
                tvBankMoney.setText(MeUtils.toTwo(mBrainBankBean.data.bankList.get(position).price));

            return view;
        }


    }

    //续存
    private void xuCun(String bankId) {

        // Signs currentTime and bankId the same way loadData signs its params; TreeMap order puts
        // bankId before currentTime in the signed string.
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("bankId", bankId);

        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_AUTH_CODE";

        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/member/xucun.do")
                .addParams("currentTime", currentTime)
                .addParams("bankId", bankId)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "续存 网络连接失败");
                        // Nothing is reloaded on failure, so the toast tells the user to refresh
                        // to see the result.
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败,请刷新后查看续存结果");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "续存 response = " + response);
                        // Unlike loadData, this parses the reply and shows its msg without
                        // checking for "2000". loadData runs after every response, rebuilding both
                        // views.
                        Gson gson = new Gson();
                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);

                        ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);

                        //请求网络刷新列表
                        loadData();
                    }
                });
    }

}

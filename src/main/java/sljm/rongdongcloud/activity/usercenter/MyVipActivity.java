/*
 * Shows the user's membership records and balance. Each time the screen starts, it posts the
 * customer id and current time with a sign to a member endpoint. When the response contains
 * "2000", it is parsed into mMyVipBean. From that one bean's memberList, a ListView (MyAdapter)
 * and a ViewPager (initVp) are both built. mMyVipBean is the state shared by both adapters and the
 * click handlers, so the adapters are only installed after it has been assigned. Taps open
 * OpenVipActivity with the bean, CheckAddressActivity, or close the screen.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import sljm.rongdongcloud.bean.CheckAddressBean;
import sljm.rongdongcloud.bean.MyVipBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class MyVipActivity extends BaseActivity {


    private static final String TAG = "MyVipActivity";
    @BindView(R.id.my_vip_lv)
    ListView mLv;
    @BindView(R.id.my_vip_vp)
    ViewPager mVp;
    private CheckAddressBean mCheckAddressBean;
    /**
     * Null until the first successful response; each later successful reload replaces it. Both
     * adapters and both OpenVipActivity launches read it.
     */
    private MyVipBean mMyVipBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
        // Binding has to follow setContentView so the ListView and ViewPager exist when mLv and
        // mVp are assigned.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        // Loading here rather than in onCreate repeats the request whenever the activity returns
        // to the foreground, such as after OpenVipActivity closes. The list and pager are then
        // rebuilt from the new data.
        super.onStart();
        //加载数据
        loadVipData();

    }

    /**
     * Installs a fresh PagerAdapter on every call, with one page per memberList entry. It
     * dereferences mMyVipBean.data, so it must only run after a response has been parsed.
     */
    private void initVp() {
        mVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null memberList gives zero pages. The bean and its data object themselves must
                // be non-null.
                return mMyVipBean.data.memberList != null ? mMyVipBean.data.memberList.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the inflated view itself, because instantiateItem
                // returns that view.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches a page's view once the pager no longer keeps it.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every page is inflated anew from item_my_vip_two; no views are reused.
                View view = View.inflate(MyVipActivity.this, R.layout.item_my_vip_two, null);
                TextView tvName = (TextView) view.findViewById(R.id.item_my_vip_tv_name);
                TextView tvStartTime = (TextView) view.findViewById(R.id.item_my_vip_tv_start_time);
                TextView tvEndTime = (TextView) view.findViewById(R.id.item_my_vip_tv_end_time);
                TextView tvAddress = (TextView) view.findViewById(R.id.item_my_vip_tv_address);
                TextView tvPhone = (TextView) view.findViewById(R.id.item_my_vip_tv_phone);

                //余额
                TextView tvVipInfo = (TextView) view.findViewById(R.id.item_my_bank_tv_bank_info);
                TextView tvResidue = (TextView) view.findViewById(R.id.item_branin_bank_tv_residue);
                // The balance is the same memberMoney on every page, formatted through
                // MeUtils.toTwo.
                tvResidue.setText(MeUtils.toTwo(mMyVipBean.data.memberMoney));

                tvAddress.setVisibility(View.VISIBLE);
                tvPhone.setVisibility(View.VISIBLE);

                //设置会员说明余额点击
                tvVipInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMyVipBean != null) {
                            Intent intent = new Intent(MyVipActivity.this, OpenVipActivity.class);
                            intent.putExtra("Bean", mMyVipBean);
                            intent.putExtra("showOpenButton", false);
                            intent.putExtra("type",1);
                            AppConfig.ACTIVITY_LIST.add(MyVipActivity.this);
                            startActivity(intent);
                        }
                    }
                });

                // Name and dates are set only when non-null; otherwise the layout's own text
                // stays. Pages show the raw dates without the labels the list rows use.
                if (mMyVipBean.data.memberList != null && mMyVipBean.data.memberList.size() != 0) {
                    if (mMyVipBean.data.memberList.get(position).name != null) {
                        tvName.setText(mMyVipBean.data.memberList.get(position).name);
                    }
                    if (mMyVipBean.data.memberList.get(position).payDate != null) {
                        tvStartTime.setText(mMyVipBean.data.memberList.get(position).payDate);
                    }
                    if (mMyVipBean.data.memberList.get(position).endDate != null) {
                        tvEndTime.setText(mMyVipBean.data.memberList.get(position).endDate);
                    }
                }

                //address
                if (mMyVipBean.data.memberList != null) {
                    String province = mMyVipBean.data.memberList.get(position).province;
                    String city = mMyVipBean.data.memberList.get(position).city;
                    String county = mMyVipBean.data.memberList.get(position).county;
                    String detecAddr = mMyVipBean.data.memberList.get(position).detecAddr;
                    // Joins the four address parts with no separator, and null parts become empty.
                    // For example, province "A", city null, county "C" and detecAddr "D" display
                    // as "ACD".
                    tvAddress.setText((province == null ? "" : province)
                            + (city == null ? "" : city)
                            + (county == null ? "" : county)
                            + (detecAddr == null ? "" : detecAddr));
                    tvPhone.setText(mMyVipBean.data.memberList.get(position).tel == null ? "" : mMyVipBean.data.memberList.get(position).tel);
                }
                // The page has to be attached to the container before it is returned, or the pager
                // shows nothing for it.
                container.addView(view);
                return view;
            }
        });
    }

    /**
     * 加载会员信息
     */
    private void loadVipData() {
        // Reads the stored customer id, falling back to an empty string when none is saved.
        String mCustomerId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String date = MeUtils.getDate().trim();

        //拼接sign
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("custId", mCustomerId);
        map.put("currentTime", date);
        String urlParams = HttpUtils.getUrlParamsByMap(map);
        // The sign input is the parameter string with a fixed suffix appended. It is then passed
        // through MeUtils.getJiaMi before it is sent.
        String sign = urlParams + "YOUR_SIGN_SALT";


        LogUtils.i(TAG, "加载会员信息 params = " + urlParams);
        // Posts the same two values as plain form parameters, plus the sign.
        OkHttpUtils
                .post()
                .url("https://api.example/api/member/findmember.do")
                .addParams("custId", mCustomerId)
                .addParams("currentTime", date)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the error is logged and toasted. Any previously loaded bean
                        // and adapters stay as they were.
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Any body containing "2000" anywhere is treated as success. Any other
                        // body is logged and otherwise ignored, leaving the previous data in
                        // place.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            mMyVipBean = gson.fromJson(response, MyVipBean.class);
                            // The list adapter is set first and initVp follows; both read the bean
                            // just assigned above.
                            mLv.setAdapter(new MyAdapter());
                            initVp();
                        }
                    }
                });
    }

    /**
     * One handler serves three views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.my_vip_iv_back, R.id.my_vip_tv_open_vip, R.id.my_vip_iv_gps})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_vip_iv_back:
                finish();
                break;
            case R.id.my_vip_iv_gps:
                startActivity(new Intent(this, CheckAddressActivity.class));
                break;
            case R.id.my_vip_tv_open_vip:
                // Does nothing until data has loaded. Unlike the balance tap, this launch shows
                // the pay button and does not add this activity to AppConfig.ACTIVITY_LIST.
                if (mMyVipBean != null) {
                    Intent intent = new Intent(this, OpenVipActivity.class);
                    intent.putExtra("Bean", mMyVipBean);
                    intent.putExtra("type",1);
                    intent.putExtra("showOpenButton", true);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds the list rows from the same memberList as the pager, adding label prefixes to each
     * field.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null memberList gives an empty list.
            return mMyVipBean.data.memberList != null ? mMyVipBean.data.memberList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mMyVipBean.data.memberList != null ? mMyVipBean.data.memberList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and ignores convertView.
            View view = View.inflate(MyVipActivity.this, R.layout.item_my_vip, null);
            TextView tvName = (TextView) view.findViewById(R.id.item_my_vip_tv_name);
            TextView tvStartTime = (TextView) view.findViewById(R.id.item_my_vip_tv_start_time);
            TextView tvEndTime = (TextView) view.findViewById(R.id.item_my_vip_tv_end_time);
            TextView tvAddress = (TextView) view.findViewById(R.id.item_my_vip_tv_address);
            TextView tvPhone = (TextView) view.findViewById(R.id.item_my_vip_tv_phone);

            tvAddress.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);

            if (mMyVipBean.data.memberList != null && mMyVipBean.data.memberList.size() != 0) {
                if (mMyVipBean.data.memberList.get(position).name != null) {
                    tvName.setText(mMyVipBean.data.memberList.get(position).name);
                }
                if (mMyVipBean.data.memberList.get(position).payDate != null) {
                    tvStartTime.setText("开通时间: " + mMyVipBean.data.memberList.get(position).payDate);
                }
                if (mMyVipBean.data.memberList.get(position).endDate != null) {
                    tvEndTime.setText("到期时间: " + mMyVipBean.data.memberList.get(position).endDate);
                }
            }

            // Only positions below getCount arrive here, so memberList is non-null. Unlike the
            // pager, this row's address leaves out detecAddr.
            if (mMyVipBean.data.memberList.get(position) != null) {
                String province = mMyVipBean.data.memberList.get(position).province;
                String city = mMyVipBean.data.memberList.get(position).city;
                String county = mMyVipBean.data.memberList.get(position).county;
                tvAddress.setText("测评地址: " + (province == null ? "" : province)
                        + (city == null ? "" : city)
                        + (county == null ? "" : county));
                tvPhone.setText("联系电话: " + (mMyVipBean.data.memberList.get(position).tel == null ? "" : mMyVipBean.data.memberList.get(position).tel));
            }
            return view;
        }
    }

}

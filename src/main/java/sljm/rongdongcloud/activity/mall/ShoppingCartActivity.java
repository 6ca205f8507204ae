/*
 * Shows the customer's cart as inflated row views, lets the user select rows, change quantities
 * and delete items, and opens the checkout screen with the selected items. loadShoppingCartData
 * sends a signed, paged request. Its callback either replaces mDatasBeanList (page 1) or appends
 * to it (later pages), recreates the mBooleans selection array at the list's new length, and calls
 * refreshUi to rebuild every row. The row, header and footer handlers share mBooleans, mJumpList
 * and mDatasBeanList. Each selection or quantity change ends in afreshTotalMoney, which recomputes
 * the total and checkout count from mJumpList.
 */
package sljm.rongdongcloud.activity.mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.ShoppingCartBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.SwipeLayoutManager;

public class ShoppingCartActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "ShoppingCartActivity";
    /**
     * Bound by hand in initRefreshLayout rather than by ButterKnife, so it is null until onCreate
     * has run.
     */
    BGARefreshLayout mRefreshLayout;
    /**
     * Rebuilt from scratch by afreshTotalMoney; between a page-1 load and the next recompute it
     * holds the plain sum of the loaded rows' unit prices.
     */
    public BigDecimal mTotalMoney = new BigDecimal(0);//商品总金额
    private Dialog mDialog;
    /**
     * Page number sent to the server; starts at 1 and goes up by one per load-more.
     */
    private int mPageNo = 1;
    /**
     * True when the next response should replace the list (page 1), false when it should be
     * appended (load more); the response and error callbacks branch on it.
     */
    private boolean ispull = true;
    /**
     * Pixel offset of the first visible child, saved before a load-more so the scroll position can
     * be restored once rows are appended.
     */
    private int mTop = 0;
    /**
     * Adapter index of the first visible row, saved together with mTop before a load-more.
     */
    private int mPosition = 1;
    private List<ShoppingCartBean.DataBean.DatasBean> mDatasBeanList;//购物车的数据
    /**
     * Holds the same bean objects as mDatasBeanList, not copies, so a quantity edited on a row
     * bean changes the total of a selected row.
     */
    private List<ShoppingCartBean.DataBean.DatasBean> mJumpList;//勾选的数据
    @BindView(R.id.shopping_cart_lv)
    ListView mShoppingCartLv;
    /**
     * Selection flags parallel to mDatasBeanList by index; null until the first successful load,
     * and recreated all false after every load and delete.
     */
    private boolean[] mBooleans;
    /**
     * Header select-all state as last set by a toggle; the header click reads it to decide between
     * selecting all and clearing all.
     */
    private boolean isAllSelected;
    @BindView(R.id.shopping_cart_item_iv_all_select)
    ImageView mIvAllSelect;//全选图标
    /**
     * Only declared here; no MyAdapter instance is assigned to it in this class.
     */
    private MyAdapter mMyAdapter;
    @BindView(R.id.shopping_cart_ll_he_zi)
    LinearLayout mLlHeZi;//盒子
    @BindView(R.id.shopping_cart_tv_shang_pin_total2)
    TextView mTvTotal1;//商品金额总和1.00
    @BindView(R.id.shopping_cart_tv_commit_jie_suan)
    TextView mTvCommitJieSuan;//结算的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        initRefreshLayout();
    }

    @Override
    protected void onStart() {
        // Runs on every return to the screen, so a cart changed on another screen is refetched
        // starting from page 1.
        super.onStart();
        mPageNo = 1;
        ispull = true;
        // The request runs asynchronously; the resets below clear the old rows, selection and
        // totals from the screen while it is in flight.
        loadShoppingCartData();
        mDatasBeanList = new ArrayList<>();
        mJumpList = new ArrayList<>();
        mBooleans = null;
        isAllSelected = false;
        // Removes the old row views at once; refreshUi builds new ones when the response arrives.
        mLlHeZi.removeAllViews();
        mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze));
        mTvTotal1.setText("0.00");
        mTvCommitJieSuan.setText("结算(" + 0 + ")");
    }

    private void initRefreshLayout() {
        // Registers this activity as the delegate, so pull-down and load-more gestures call the
        // two BGA callbacks below.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // 设置刷新上拉事件，设置下拉刷新。mRefreshLayout是BGARefreshLayout控件
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置刷新UI
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        // 设置刷新UI
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // 设置加载更多提示语
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull refresh restarts paging, and ispull = true makes the response replace the list
        // instead of appending to it.
        mPageNo = 1;
        ispull = true;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        loadShoppingCartData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Moves to the next page; if the request fails, onError steps mPageNo back so the same
        // page is asked for again.
        mPageNo++;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);

        // Selection is cleared on screen before the append, matching the response handler, which
        // empties mJumpList for appended pages.
        mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze));
        mTvTotal1.setText("0.00");
        mTvCommitJieSuan.setText("结算(" + 0 + ")");

        // Saves the scroll position: the first visible index plus its child's top offset. For
        // example, index 12 scrolled 40 px up gives mPosition 12 and mTop -40, which
        // setSelectionFromTop restores later.
        View v = mShoppingCartLv.getChildAt(0);
        mTop = (v == null) ? 0 : v.getTop();
        mPosition = mShoppingCartLv.getFirstVisiblePosition();
        loadShoppingCartData();
        // Returning true tells the refresh layout that a load-more has started, so it shows its
        // loading state until endLoadingMore is called.
        return true;
    }

    private void loadShoppingCartData() {
        // The customer id comes from shared preferences; with no stored id an empty string is
        // sent.
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String pageNo = String.valueOf(mPageNo);
        String pageSize = "10";
        String currentTime = MeUtils.getDate().trim();

        // A TreeMap keeps its keys sorted, so the signing string lists the parameters as cuid,
        // currentTime, pageNo, pageSize, whatever order they were put in.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        // A fixed suffix is appended to the parameter string, and the result is passed through
        // MeUtils.getJiaMi to form the sign parameter sent with the request.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

        LogUtils.i(TAG, "购物车数据 sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils.post().url("https://www.mall.example/api/cart/readCart.do").addParams("cuid", cuid).addParams("pageNo", pageNo).addParams("pageSize", pageSize).addParams("currentTime", currentTime).addParams("sign", MeUtils.getJiaMi(sign)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both spinners are stopped whichever gesture started the request, because only
                // one of them is active.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                if (!ispull) {
                    mPageNo--;
                }
                LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
            }

            @Override
            public void onResponse(String response, int id) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                LogUtils.i(TAG, response);
                // Success is judged by the raw response text containing "2000" anywhere. Any other
                // response leaves the current list and views untouched.
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    // Page-1 path: clears the selection, recomputes the total over the now empty
                    // mJumpList (0), then rebuilds the list from the response.
                    if (ispull) {
                        isAllSelected = false;
                        mJumpList = new ArrayList<>();
                        mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze));
                        afreshTotalMoney();
                        mDatasBeanList = new ArrayList<>();
                        ShoppingCartBean shoppingCartBean = gson.fromJson(response, ShoppingCartBean.class);
                        for (int i = 0; i < shoppingCartBean.data.datas.size(); i++) {
                            mDatasBeanList.add(shoppingCartBean.data.datas.get(i));
                            // Float.parseFloat throws on a price that is not numeric, which stops
                            // the loop before that row is added.
                            Float.parseFloat(shoppingCartBean.data.datas.get(i).money);
                            mTotalMoney = mTotalMoney.add(new BigDecimal("" + shoppingCartBean.data.datas.get(i).money));
                        }
                    } else {
                        // Load-more path: the new page's rows are appended after the existing
                        // ones.
                        ShoppingCartBean vipOrderBean = gson.fromJson(response, ShoppingCartBean.class);
                        mDatasBeanList.addAll(vipOrderBean.data.datas);
                    }

                    // A fresh array sized to the whole list leaves every row unselected, including
                    // rows that were selected before the append.
                    mBooleans = new boolean[mDatasBeanList.size()];
                    refreshUi();
                    if (!ispull) {
                        isAllSelected = false;
                        mJumpList = new ArrayList<>();
                        // Restores the saved scroll position so appending rows does not jump the
                        // view back to the top.
                        mShoppingCartLv.setSelection(mPosition);
                        mShoppingCartLv.setSelectionFromTop(mPosition, mTop);
                    }
                }
            }
        });
    }

    //更新UI
    private void refreshUi() {
        // Rebuilds all rows from scratch on every call, so each row's icon and count always
        // re-read mBooleans and the bean fields.
        mLlHeZi.removeAllViews();
        for (int i = 0; i < mDatasBeanList.size(); i++) {
            // Each listener captures its own final copy of the loop index, because anonymous
            // classes can only read effectively final locals.
            final int i2 = i;
            View view = View.inflate(this, R.layout.item_shopping_cart_zu_he, null);
            view.findViewById(R.id.ding_dan_line).setVisibility(View.VISIBLE);
            final ImageView ivRadio = (ImageView) view.findViewById(R.id.item_iv_radio);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_iv_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
            TextView tvTotal = (TextView) view.findViewById(R.id.item_tv_shang_pin_total);
            Button btnJian = (Button) view.findViewById(R.id.item_btn_jian);
            Button btnJia = (Button) view.findViewById(R.id.item_btn_jia);
            final TextView etCount = (TextView) view.findViewById(R.id.item_et_count);

            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShoppingCartActivity.this, BookDetailedActivity.class);
                    // The detail screen receives only the book id of this row's item.
                    intent.putExtra("bookId", mDatasBeanList.get(i2).bookId);
                    startActivity(intent);
                }
            });

            TextView tvDelete = (TextView) view.findViewById(R.id.layout_delete_tv_delete);
            final int i3 = i;
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected row cannot be deleted, so mJumpList and the total never keep a
                    // bean that is no longer in the cart.
                    if (mBooleans[i3]) {
                        ToastUtil.showShort(ShoppingCartActivity.this, "不能删除选中的商品");
                    } else {
                        // The bean object is captured, not the index, so the later removal finds
                        // the right row even if the list has changed meanwhile.
                        final ShoppingCartBean.DataBean.DatasBean deleteBean = mDatasBeanList.get(i3);
                        String cartId = deleteBean.cartId;
                        String currentTime = MeUtils.getDate().trim();

                        // The delete request is signed the same way as the cart load: sorted keys
                        // (cartId, currentTime) plus the fixed suffix, passed through getJiaMi.
                        TreeMap<String, Object> treeMap = new TreeMap<>();
                        treeMap.put("cartId", cartId);
                        treeMap.put("currentTime", currentTime);
                        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
                        LogUtils.i(TAG, MeUtils.getJiaMi(sign));
                        OkHttpUtils.post().url("https://www.mall.example/api/cart/deleteCart.do").addParams("cartId", cartId).addParams("currentTime", currentTime).addParams("sign", MeUtils.getJiaMi(sign)).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                                ToastUtil.showShort(ShoppingCartActivity.this, UiUtils.getString(R.string.stringNetError));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtils.i(TAG, response);
                                if (response.contains("2000")) {
                                    Gson gson = new Gson();
                                    CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                                    ToastUtil.showShort(ShoppingCartActivity.this, checkCodeBean.msg);

                                    // After a successful delete every selection is dropped:
                                    // mJumpList and mBooleans are recreated, the rows rebuilt, and
                                    // the total and count reset to 0.
                                    mDatasBeanList.remove(deleteBean);
                                    mJumpList = new ArrayList<>();
                                    mBooleans = new boolean[mDatasBeanList.size()];
                                    refreshUi();
                                    afreshTotalMoney();
                                    // Closes any open swipe-to-delete row, so the rebuilt row at
                                    // the same spot does not appear swiped open.
                                    SwipeLayoutManager.create().clearSwipeLayout();
                                }
                            }
                        });
                    }
                }
            });//删除

            ivRadio.setVisibility(View.VISIBLE);

            // The icon is set from the stored flag, so rows rebuilt after a select-all toggle show
            // the new state.
            if (mBooleans[i]) {
                ivRadio.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze_dui));
            } else {
                ivRadio.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze));
            }
            final int i4 = i;
            ivRadio.setOnClickListener(new View.OnClickListener() {
                Drawable drawable = null;

                //独立单元的控制
                @Override
                public void onClick(View v) {

                    // mBooleans is null before the first successful load, so taps on the icon do
                    // nothing until data has arrived.
                    if (mBooleans != null) {
                        // Toggles the flag, adds or removes the row's bean in mJumpList, and
                        // recomputes the total and checkout count from the new selection.
                        if (mBooleans[i4]) {
                            mBooleans[i4] = false;
                            drawable = UiUtils.getResources().getDrawable(R.drawable.xuanze);
                            ivRadio.setImageDrawable(drawable);
                            mJumpList.remove(mDatasBeanList.get(i4));
                            afreshTotalMoney();
                            mTvTotal1.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));

                            // The select-all field follows a size match between the selection and
                            // the whole list; for example, 3 of 3 selected gives true.
                            if (mJumpList.size() != mDatasBeanList.size()) {
                                isAllSelected = false;
                            } else {
                                isAllSelected = true;
                            }

                        } else {
                            mBooleans[i3] = true;
                            drawable = UiUtils.getResources().getDrawable(R.drawable.xuanze_dui);
                            ivRadio.setImageDrawable(drawable);
                            mJumpList.add(mDatasBeanList.get(i3));
                            afreshTotalMoney();
                            mTvTotal1.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));

                            if (mJumpList.size() != mDatasBeanList.size()) {
                                isAllSelected = false;
                            } else {
                                isAllSelected = true;
                            }
                        }

                        // The header icon is set by scanning every flag, so it turns checked only
                        // when all rows are selected.
                        if (isAllSelected()) {
                            mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze_dui));
                        } else {
                            mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze));
                        }
                    }
                }
            });//复选框

            // num is a String field on the bean and is shown as is.
            etCount.setText(mDatasBeanList.get(i).num);
            etCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the quantity dialog for this row; a confirmed value is written back to
                    // both the row text and the bean.
                    show(etCount, i2);
                }
            });//数量1

            Glide.with(UiUtils.getContext()).load(mDatasBeanList.get(i).img).into(ivImg);
            tvTitle.setText(mDatasBeanList.get(i).productName);
            tvTotal.setText(MeUtils.toTwo(mDatasBeanList.get(i).money));

            final int i5 = i;
            btnJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current count is read back from the displayed text, so it must hold a
                    // plain integer or parseInt throws.
                    int count = Integer.parseInt(etCount.getText().toString().trim());
                    etCount.setText((++count) + "");
                    Float.parseFloat(mDatasBeanList.get(i5).money);
                    // Storing the new count on the bean changes the total only if the row is
                    // selected, since afreshTotalMoney sums mJumpList alone. For example, a
                    // selected row priced 10.00 going from 2 to 3 raises the total by 10.00.
                    mDatasBeanList.get(i5).num = String.valueOf(count);

                    afreshTotalMoney();
                }
            });//加号

            final int i6 = i;
            btnJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(etCount.getText().toString().trim());
                    // 1 is the floor: at 1 a toast is shown and nothing changes; for example, from
                    // 3 the count becomes 2 and the total is recomputed.
                    if (count == 1) {
                        ToastUtil.showShort(UiUtils.getContext(), "购买数量不能小于1");
                    } else {
                        Float.parseFloat(mDatasBeanList.get(i6).money);
                        mDatasBeanList.get(i6).num = String.valueOf(--count);

                        afreshTotalMoney();
                        etCount.setText(count + "");
                    }
                }
            });//减号

            mLlHeZi.addView(view);
        }
    }

    /**
     * One handler for the back arrow, the select-all icon in the header and the checkout button.
     */
    @OnClick({R.id.shopping_cart_iv_back, R.id.shopping_cart_item_iv_all_select, R.id.shopping_cart_tv_commit_jie_suan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shopping_cart_iv_back:
                finish();
                break;
            case R.id.shopping_cart_item_iv_all_select://全选
                // Before any successful load there is nothing to select, so the toggle is ignored.
                if (mBooleans == null) {
                    break;
                }
                mTotalMoney = new BigDecimal(0);//重置
                // Chooses by the stored field, not by scanning the flags: if all rows count as
                // selected, all are cleared; otherwise every row is selected and mJumpList is
                // rebuilt in list order.
                if (isAllSelected) {
                    mJumpList = new ArrayList<>();
                    isAllSelected = false;
                    for (int i = 0; i < mBooleans.length; i++) {
                        mBooleans[i] = false;
                        mJumpList.remove(mDatasBeanList.get(i));
                        LogUtils.i(TAG, "mBooleans[" + i + "]" + mBooleans[i]);
                    }
                    afreshTotalMoney();
                    mTvTotal1.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));
                    LogUtils.i(TAG, "mTotalMoney = " + mTotalMoney);
                    mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze));
                    // The rows are rebuilt so every row icon shows the new flag values.
                    refreshUi();
                } else {
                    mJumpList = new ArrayList<>();
                    isAllSelected = true;
                    for (int i = 0; i < mBooleans.length; i++) {
                        mBooleans[i] = true;
                        mJumpList.add(mDatasBeanList.get(i));
                        LogUtils.i(TAG, "mBooleans[" + i + "]" + mBooleans[i]);
                    }
                    afreshTotalMoney();
                    mTvTotal1.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));
                    mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze_dui));
                    refreshUi();
                }
                break;
            case R.id.shopping_cart_tv_commit_jie_suan:
                // Checkout opens only when at least one row is selected; the selected beans go as
                // a Serializable extra under "gou".
                if (mJumpList.size() != 0) {
                    Intent intent = new Intent(this, ShoppingCartJieSuanActivity.class);
                    intent.putExtra("gou", (Serializable) mJumpList);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Recomputes the total as the sum of price times quantity over the selected beans using
     * BigDecimal, then updates the total text and the checkout count. For example, rows at 12.50 ×
     * 2 and 3.00 × 1 give 28.00 and "结算(2)". With no rows selected the total is 0; a price or
     * count that is not numeric makes the BigDecimal constructor throw.
     */
    private void afreshTotalMoney() {
        mTotalMoney = new BigDecimal(0);
        for (int i = 0; i < mJumpList.size(); i++) {
            BigDecimal money = new BigDecimal(mJumpList.get(i).money);
            BigDecimal num = new BigDecimal(mJumpList.get(i).num);
            mTotalMoney = mTotalMoney.add(money.multiply(num));
        }
        mTvTotal1.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));
        LogUtils.i(TAG, mTotalMoney.toString());

        mTvCommitJieSuan.setText("结算(" + mJumpList.size() + ")");
    }

    //mBooleans 初始全是false
    private boolean isAllSelected() {
        boolean ista = false;
        if (mBooleans != null && mBooleans.length != 0) {
            for (int i = 0; i < mBooleans.length; i++) {
                if (mBooleans[i]) {
                    ista = true;
                } else {
                    ista = false;
                    break;
                }
            }
        }
        return ista;
    }

    /**
     * Shows a dialog for typing a quantity for one row. OK validates the input and writes it back,
     * while Cancel only closes the dialog.
     */
    private void show(final TextView tvCount, final int position) {
        mDialog = new Dialog(this);
        View view = View.inflate(this, R.layout.dialog_update_me_info, null);
        TextView view1 = (TextView) view.findViewById(R.id.dialog_update_me_info_tv_tile);
        final EditText etContent = (EditText) view.findViewById(R.id.dialog_update_me_info_et_content);
        Button btnOk = (Button) view.findViewById(R.id.dialog_update_me_info_btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.dialog_update_me_info_btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count;
                // Empty or non-numeric input is treated as 0, so it falls into the same rejection
                // as zero or negative counts.
                try {
                    count = Integer.parseInt(etContent.getText().toString());
                } catch (NumberFormatException e) {
                    count = 0;
                }
                // A rejected value leaves the dialog open so the user can correct it.
                if (count < 1) {
                    ToastUtil.showShort(UiUtils.getContext(), "购买数量不能小于1");
                    return;
                }
                // The row shows the typed text while the bean stores the parsed number; for
                // example, "05" is displayed as typed and stored as "5".
                tvCount.setText(etContent.getText().toString());//更新数量
                mDatasBeanList.get(position).num = String.valueOf(count);//获取Bean类，存储数量
                afreshTotalMoney();
                mDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }

    //自定义Adapter类
    public class MyAdapter extends BaseAdapter {
        /**
         * The list the adapter reads from; it is the list passed to the constructor, used as is.
         */
        private List<ShoppingCartBean.DataBean.DatasBean> datasBeanList;

        public MyAdapter(List<ShoppingCartBean.DataBean.DatasBean> datasBeanList) {
            this.datasBeanList = datasBeanList;
        }

        @Override
        public int getCount() {
            return datasBeanList != null ? datasBeanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datasBeanList != null ? datasBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, and wires the same
         * handlers as refreshUi, indexed by position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view = View.inflate(ShoppingCartActivity.this, R.layout.item_shopping_cart_zu_he, null);
            view.findViewById(R.id.ding_dan_line).setVisibility(View.VISIBLE);
            final ImageView ivRadio = (ImageView) view.findViewById(R.id.item_iv_radio);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_iv_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
            TextView tvTotal = (TextView) view.findViewById(R.id.item_tv_shang_pin_total);
            Button btnJian = (Button) view.findViewById(R.id.item_btn_jian);
            Button btnJia = (Button) view.findViewById(R.id.item_btn_jia);
            final TextView etCount = (TextView) view.findViewById(R.id.item_et_count);

            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShoppingCartActivity.this, BookDetailedActivity.class);
                    intent.putExtra("bookId", datasBeanList.get(position).bookId);
                    startActivity(intent);
                }
            });

            TextView tvDelete = (TextView) view.findViewById(R.id.layout_delete_tv_delete);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the activity's mBooleans at this position, so the array must have been
                    // sized to at least this adapter's item count.
                    if (mBooleans[position]) {
                        ToastUtil.showShort(ShoppingCartActivity.this, "不能删除选中的商品");
                    } else {
                        String cartId = datasBeanList.get(position).cartId;
                        String currentTime = MeUtils.getDate().trim();

                        TreeMap<String, Object> treeMap = new TreeMap<>();
                        treeMap.put("cartId", cartId);
                        treeMap.put("currentTime", currentTime);
                        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
                        LogUtils.i(TAG, MeUtils.getJiaMi(sign));
                        OkHttpUtils.post().url("https://www.mall.example/api/cart/deleteCart.do").addParams("cartId", cartId).addParams("currentTime", currentTime).addParams("sign", MeUtils.getJiaMi(sign)).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                                ToastUtil.showShort(ShoppingCartActivity.this, UiUtils.getString(R.string.stringNetError));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtils.i(TAG, response);
                                if (response.contains("2000")) {
                                    Gson gson = new Gson();
                                    CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                                    ToastUtil.showShort(ShoppingCartActivity.this, checkCodeBean.msg);

                                    // Removes by index from the adapter's own list, then clears
                                    // all selection and redraws through notifyDataSetChanged.
                                    datasBeanList.remove(position);
                                    mJumpList = new ArrayList<>();
                                    mBooleans = new boolean[datasBeanList.size()];
                                    notifyDataSetChanged();
                                    afreshTotalMoney();
                                    SwipeLayoutManager.create().clearSwipeLayout();
                                }
                            }
                        });
                    }
                }
            });//删除

            ivRadio.setVisibility(View.VISIBLE);

            if (mBooleans[position]) {
                ivRadio.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze_dui));
            } else {
                ivRadio.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze));
            }

            ivRadio.setOnClickListener(new View.OnClickListener() {
                Drawable drawable = null;

                //独立单元的控制
                @Override
                public void onClick(View v) {

                    // Same toggle as the rows in refreshUi, but reads and updates the adapter's
                    // datasBeanList instead of mDatasBeanList.
                    if (mBooleans != null) {
                        if (mBooleans[position]) {
                            mBooleans[position] = false;
                            drawable = UiUtils.getResources().getDrawable(R.drawable.xuanze);
                            ivRadio.setImageDrawable(drawable);
                            mJumpList.remove(datasBeanList.get(position));
                            afreshTotalMoney();
                            mTvTotal1.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));

                            if (mJumpList.size() != datasBeanList.size()) {
                                isAllSelected = false;
                            } else {
                                isAllSelected = true;
                            }

                        } else {
                            mBooleans[position] = true;
                            drawable = UiUtils.getResources().getDrawable(R.drawable.xuanze_dui);
                            ivRadio.setImageDrawable(drawable);
                            mJumpList.add(datasBeanList.get(position));
                            afreshTotalMoney();
                            mTvTotal1.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));

                            if (mJumpList.size() != datasBeanList.size()) {
                                isAllSelected = false;
                            } else {
                                isAllSelected = true;
                            }
                        }

                        if (isAllSelected()) {
                            mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze_dui));
                        } else {
                            mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze));
                        }
                    }
                }
            });//复选框

            etCount.setText(datasBeanList.get(position).num);
            etCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(etCount, position);
                }
            });//数量1

            // Glide loads the image in this activity's context.
            Glide.with(ShoppingCartActivity.this).load(datasBeanList.get(position).img).into(ivImg);
            tvTitle.setText(datasBeanList.get(position).productName);
            tvTotal.setText(MeUtils.toTwo(datasBeanList.get(position).money));

            btnJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(etCount.getText().toString().trim());
                    etCount.setText((++count) + "");
                    Float.parseFloat(datasBeanList.get(position).money);
                    // The new count is stored on the mDatasBeanList entry at this position, while
                    // the price is read from the adapter's list.
                    mDatasBeanList.get(position).num = String.valueOf(count);

                    afreshTotalMoney();
                }
            });//加号

            btnJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(etCount.getText().toString().trim());
                    // As in refreshUi, 1 is the floor: the minus button shows a toast at 1 and
                    // otherwise lowers the count by one.
                    if (count == 1) {
                        ToastUtil.showShort(UiUtils.getContext(), "购买数量不能小于1");
                    } else {
                        Float.parseFloat(datasBeanList.get(position).money);
                        mDatasBeanList.get(position).num = String.valueOf(--count);

                        afreshTotalMoney();
                        etCount.setText(count + "");
                    }
                }
            });//减号

            return view;
        }
    }
}

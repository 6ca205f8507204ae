/*
 * Shows the detail screen for the book whose bookId comes in the intent. onCreate fires two signed
 * POST requests, one for the book record and one for its comments, and each callback fills its own
 * part of the layout when the response text contains "2000". The book callback also starts a
 * background thread that downloads the long body image and stretches the zoomable image view to
 * fit it. The quantity field and its plus and minus buttons keep mCount, which feeds the
 * add-to-cart request and the purchase screen. Other buttons open the cart, the full comment list,
 * an image preview or a share sheet.
 */
package sljm.rongdongcloud.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BookDetailedBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.CommentBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.zoom.TouchImageView;

/**
 * 精品书详情
 */
public class BookDetailedActivity extends BaseActivity {

    private static final String TAG = "BookDetailedActivity";
    @BindView(R.id.title_book_name)
    TextView mTitleBookName;
    @BindView(R.id.book_detailed_iv_book_detailed)
    TouchImageView mIvBookDetailed;
    @BindView(R.id.book_detailed_tv_head_title)
    TextView mTvHeadTitle;
    @BindView(R.id.book_detailed_iv_head_img)
    ImageView mIvHeadImg;
    @BindView(R.id.book_detailed_tv_price)
    TextView mTvPrice;
    @BindView(R.id.book_detailed_tv_shi_chang_jia)
    TextView mTvShiChangJia;
    @BindView(R.id.book_detailed_tv_book_base_num)
    TextView mTvBookBaseNum;
    @BindView(R.id.book_detailed_civ_img)
    CircleImageView mCivImg;
    @BindView(R.id.book_detailed_tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.book_detailed_tv_comment_detailed)
    TextView mTvCommentDetailed;
    @BindView(R.id.book_detailed_ll_ping_jia_he_zi)
    LinearLayout mLlPingJiaHeZi;
    @BindView(R.id.book_detailed_ll_ping_jia)
    LinearLayout mLlPingJia;
    @BindView(R.id.xingxing)
    LinearLayout mXingxing;
    @BindView(R.id.item_et_count)
    EditText mEtCount;
    /**
     * Set only after a successful book-detail response; until then the head-image, share and
     * add-to-cart clicks do nothing.
     */
    private BookDetailedBean mBookDetailedBean;
    private Intent mIntent;
    private String mBookId;
    /**
     * Null until the comment request succeeds; each successful response replaces it with a fresh
     * list of the returned entries.
     */
    private List<CommentBean.DataBean.DatasBean> mCommentDateBeanList;
    /**
     * Holds just mBookId and is handed to the order confirmation screen as its "List" extra.
     */
    private ArrayList<String> mList;
    /**
     * Quantity to order, kept at 1 or more: readCount ignores non-positive input and the minus
     * button stops at 1.
     */
    private int mCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detailed);
        ButterKnife.bind(this);
        // Initialises ShareSDK before any share sheet can be opened from the share button.
        ShareSDK.initSDK(this);

        mIntent = getIntent();
        mList = new ArrayList<>();
        // Read before both requests, which send it as bookId; if the extra is missing, this stays
        // null.
        mBookId = mIntent.getStringExtra("bookId");
        mList.add(mBookId);
        // Both requests run at the same time. The book callback and the comment callback both
        // write the avatar, nickname and time views, so whichever finishes last decides what those
        // views show.
        loadBookDetailed();
        loadCommentData();
    }

    /**
     * Requests the first page of up to 100 comments for the book and, on success, stores them and
     * redraws the comment area; entries beyond the first 100 are not fetched.
     */
    private void loadCommentData() {
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();
        // TreeMap iterates keys in ascending order (bookId, currentTime, pageNo, pageSize), so the
        // signed string always has the same order; the form params below repeat exactly these
        // values.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("bookId",mBookId);
        treeMap.put("currentTime",currentTime);
        treeMap.put("pageNo",pageNo);
        treeMap.put("pageSize",pageSize);
        // The fixed suffix is appended to the parameter string before MeUtils.getJiaMi turns it
        // into the sign field.
        String sign = HttpUtils.getUrlParamsByMap(treeMap)+"SIGN_SECRET";
        OkHttpUtils.post().url("https://www.shop.example/api/evaluate/readevaluate.do")
                .addParams("bookId", mBookId)
                .addParams("currentTime", currentTime)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed comment request is only logged; no toast is shown and the
                        // comment area keeps its layout defaults.
                        LogUtils.i(TAG,"评论"+ UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG,"评论"+ response);
                        // Any response whose text contains "2000" anywhere is taken as success and
                        // parsed; other responses are logged and dropped.
                        if(response.contains("2000")) {
                            Gson gson = new Gson();
                            CommentBean commentBean = gson.fromJson(response, CommentBean.class);
                            // A new list on each response, so a list already passed to
                            // AllCommentActivity is not changed by a later one.
                            mCommentDateBeanList = new ArrayList<CommentBean.DataBean.DatasBean>();
                            for (int i = 0; i < commentBean.data.datas.size(); i++) {
                                mCommentDateBeanList.add(commentBean.data.datas.get(i));
                            }
                            LogUtils.i(TAG,"commentBean = "+ commentBean.data.datas.size() );
                            LogUtils.i(TAG,mCommentDateBeanList.size() +"" );
                            setCommentData();
                        }
                    }
                });
    }

    /**
     * Rebuilds the comment container from scratch. removeAllViews runs first so a repeated call
     * does not duplicate rows; then each entry gets one inflated item_comment with its divider
     * shown and stars from its score. Afterwards the first comment is copied into the summary row
     * above the container. The list must be non-null, which holds because the only caller assigns
     * it just before.
     */
    private void setCommentData() {
        if(mLlPingJiaHeZi != null) {
            mLlPingJiaHeZi.removeAllViews();
            for (int i = 0; i < mCommentDateBeanList.size(); i++) {
                View view = View.inflate(this, R.layout.item_comment, null);
                CircleImageView civ = (CircleImageView) view.findViewById(R.id.item_comment_civ_img);
                TextView tvNickName = (TextView) view.findViewById(R.id.item_comment_tv_nick_name);
                TextView tvCommentTime = (TextView) view.findViewById(R.id.item_comment_time);
                TextView tvCommentXiangXi = (TextView) view.findViewById(R.id.item_comment_xiang_xi);
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_comment_ll);
                View viewLine = view.findViewById(R.id.item_comment_view_line);
                viewLine.setVisibility(View.VISIBLE);
                Glide.with(UiUtils.getContext()).load(mCommentDateBeanList.get(i).portrait).into(civ);
                tvNickName.setText(mCommentDateBeanList.get(i).nickname);
                tvCommentTime.setText(mCommentDateBeanList.get(i).evaluateTime);
                tvCommentXiangXi.setText(mCommentDateBeanList.get(i).review);
                // score must parse as an int; a non-numeric value throws NumberFormatException
                // here.
                int count = Integer.parseInt(mCommentDateBeanList.get(i).score);
                addStars(ll, count);
                mLlPingJiaHeZi.addView(view);
            }
        }
        LogUtils.i(TAG,mCommentDateBeanList.size() +"" );

        // With an empty list, the summary row keeps whatever refreshUi put there.
        if(mCommentDateBeanList != null && mCommentDateBeanList.size() > 0) {
            Glide.with(UiUtils.getContext()).load(mCommentDateBeanList.get(0).portrait).into(mCivImg);
            mTvNickName.setText(mCommentDateBeanList.get(0).nickname);
            mTime.setText(mCommentDateBeanList.get(0).evaluateTime);
            mTvCommentDetailed.setText(mCommentDateBeanList.get(0).review);
            addStars(mXingxing, Integer.parseInt(mCommentDateBeanList.get(0).score));
        }
    }
    /**
     * Draws stars only for scores 1 to 5: "4" gives four images, while 0, 6 or a negative value
     * leaves ll unchanged.
     */
    private void addStars(LinearLayout ll,int count) {
        switch (count){
            case 1:
                addIV(ll,count);
                break;
            case 2:
                addIV(ll,count);
                break;
            case 3:
                addIV(ll,count);
                break;
            case 4:
                addIV(ll,count);
                break;
            case 5:
                addIV(ll,count);
                break;
            default:
                break;
        }
    }

    /**
     * Appends state copies of the haoping star to ll, each in its own view inflated from
     * item_hao_ping.
     */
    private void addIV(LinearLayout ll,int state) {
        for (int i = 0; i < state; i++) {
            ImageView iv = (ImageView) View.inflate(ll.getContext(), R.layout.item_hao_ping, null);
            Drawable drawable = getResources().getDrawable(R.drawable.haoping);
            iv.setImageDrawable(drawable);
            ll.addView(iv);
        }
    }


    /**
     * Fetches the book's detail record, signed over bookId and currentTime, stores it in
     * mBookDetailedBean and hands it to refreshUi; a network error shows a toast.
     */
    private void loadBookDetailed() {
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("bookId",mBookId);
        treeMap.put("currentTime",currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SECRET";
        OkHttpUtils.post().url("https://www.shop.example/api/mentalbook/getmentalbook.do")
                .addParams("bookId", mBookId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // As with comments, success means "2000" appears somewhere in the raw
                        // text; otherwise the screen stays unfilled.
                        if(response.contains("2000")) {
                            Gson gson = new Gson();
                            mBookDetailedBean = gson.fromJson(response, BookDetailedBean.class);

                            refreshUi(mBookDetailedBean);
                        }
                    }
                });
    }

    /**
     * Fills the header, price, stock and reviewer views from the response. It then downloads
     * imgBody on a new thread, because Android forbids network I/O on the main thread.
     */
    private void refreshUi(final BookDetailedBean bookDetailedBean) {
        mTitleBookName.setText(bookDetailedBean.data.bookName);
        mTvHeadTitle.setText(bookDetailedBean.data.describe);
        Glide.with(UiUtils.getContext()).load(bookDetailedBean.data.imgHead).into(mIvHeadImg);
        mTvPrice.setText(MeUtils.toTwo(bookDetailedBean.data.preferentialPrice));
        // ORs in strike-through so the market price keeps its other paint flags; the discounted
        // price above is formatted by MeUtils.toTwo.
        mTvShiChangJia.getPaint().setFlags(mTvShiChangJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvShiChangJia.setText(bookDetailedBean.data.price);
        // Example: a stockNum of 12 shows "件  ( 库存12 )".
        mTvBookBaseNum.setText("件  ( 库存" + bookDetailedBean.data.stockNum + " )");

        // The reviewer avatar is loaded only when a portrait URL is present, so an empty one
        // leaves the current image in place.
        if( !TextUtils.isEmpty(bookDetailedBean.data.portrait)) {
            Glide.with(UiUtils.getContext()).load(bookDetailedBean.data.portrait).into(mCivImg);
        }
        mTvNickName.setText(bookDetailedBean.data.nickname);
        mTime.setText(bookDetailedBean.data.evaluateTime);


        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    final URL url = new URL(bookDetailedBean.data.imgBody);
                    conn = (HttpURLConnection) url.openConnection();
                    // Connect timeout of 5000 ms; the read itself has no timeout set here.
                    conn.setConnectTimeout(5000);
                    String type = conn.getContentType(); // 根据类型来
                    int length = conn.getContentLength(); // 图片资源的长度
                    System.out.println("服务器资源的长度:"+length);
                    System.out.println("服务器返回的数据类型:"+type);
                    // Only HTTP 200 proceeds; any other code, or any exception caught below, ends
                    // the thread with no image and no message.
                    if (conn.getResponseCode() == 200) {
                        // 获取服务器返回的流
                        final InputStream is = conn.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // decodeStream returns null for data it cannot decode; the stream is then
                        // closed and the view is left empty.
                        if (bitmap == null) {
                            is.close();
                            return;
                        }
                        // View changes must happen on the UI thread, so the decoded bitmap is
                        // posted there.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                LogUtils.i(TAG, "---bitmap.getHeight = " + height);
                                LogUtils.i(TAG, "---bitmap.getWidth = " + width);

                                LogUtils.i(TAG, "---getHeight = " + mIvBookDetailed.getHeight());
                                LogUtils.i(TAG, "---getWidth = " + mIvBookDetailed.getWidth());
                                mIvBookDetailed.setImageBitmap(bitmap);

                                ViewGroup.LayoutParams params = mIvBookDetailed.getLayoutParams();
                                LogUtils.i(TAG, "之前---LayoutParams  Height = " + params.height);
                                // The height becomes 1.4 times the bitmap's pixel height while the
                                // width stays as laid out; for example, a 1000 px tall bitmap
                                // gives a 1400 px view. The dip2px value is only logged.
                                params.height = (int) (bitmap.getHeight()*1.4);
                                LogUtils.i(TAG, "To之后---LayoutParams  Height = "+ MeUtils.dip2px(BookDetailedActivity.this,bitmap.getHeight()));
                                LogUtils.i(TAG, "之后---LayoutParams  Height = "+ params.height);
                                mIvBookDetailed.setLayoutParams(params);

                                LogUtils.i(TAG, "getHeight = " + mIvBookDetailed.getHeight());
                                LogUtils.i(TAG, "getWidth = " + mIvBookDetailed.getWidth());


                            }
                        });
                        // The stream can be closed here because decoding finished before the
                        // runnable was queued.
                        is.close();
                    }
                } catch (Exception e) {
                } finally {
                    // Runs on every exit path, including the early return for a null bitmap and
                    // any caught exception.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Converts pixels to dp, rounding to the nearest value: at density 2.0, 301 px gives 150.5 +
     * 0.5 = 151.
     */
    public static int px2dip(float pxValue) {
        final float scale = UiUtils.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @OnClick({R.id.book_detailed_iv_back, R.id.book_detailed_iv_head_img, R.id.book_detailed_tv_look_all_comment,
            R.id.book_detailed_ll_shared, R.id.book_detailed_ll_gou_wu_che, R.id.book_detailed_ll_add_gou_wu_che,
            R.id.book_detailed_ll_purchase, R.id.et_count_plus, R.id.et_count_plus_minus})
    public void onViewClicked(View view) {
        // Runs before every click, so plus, minus, purchase and add-to-cart start from what the
        // user typed. For example, typing 5 and then pressing plus gives 6, while typing 0 or text
        // keeps the previous mCount.
        readCount();
        switch (view.getId()) {
            case R.id.book_detailed_iv_back:
                finish();
                break;
            case R.id.book_detailed_iv_head_img:
                if (mBookDetailedBean == null) {
                    break;
                }
                Intent intent2 = new Intent(BookDetailedActivity.this, ImagePreviewerActivity.class);
                intent2.putExtra("imgUrl", mBookDetailedBean.data.imgHead);
                startActivity(intent2);
                break;
            case R.id.book_detailed_tv_look_all_comment:
                Intent intent1 = new Intent(this, AllCommentActivity.class);
                // Passes null if comments have not loaded yet; AllCommentActivity then shows an
                // empty list.
                intent1.putExtra("comment", (Serializable) mCommentDateBeanList);
                startActivity(intent1);
                break;
            case R.id.book_detailed_ll_shared:
                if (mBookDetailedBean == null) {
                    break;
                }
                // Shares the book name with a fixed prefix, its description and the body image URL
                // through MeUtils.showBookShare.
                MeUtils.showBookShare(this, "脑力商品—"+mBookDetailedBean.data.bookName, mBookDetailedBean.data.describe, mBookDetailedBean.data.imgBody);
                break;
            case R.id.book_detailed_ll_gou_wu_che:
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.book_detailed_ll_add_gou_wu_che:
                if (mBookDetailedBean == null) {
                    break;
                }
                addShoppingCart();
                break;
            case R.id.et_count_plus:
                mCount++;
                mEtCount.setText(String.valueOf(mCount));
                break;
            case R.id.et_count_plus_minus:
                // At 1 the minus button leaves both mCount and the field unchanged.
                if (mCount > 1) {
                    mCount--;
                    mEtCount.setText(String.valueOf(mCount));
                }
                break;
            case R.id.book_detailed_ll_purchase:
                // Purchase goes ahead even before the detail has loaded, carrying only the id
                // list, the id and the quantity.
                Intent intent3 = new Intent(this, ConfirmOrderActivity.class);
                intent3.putExtra("List", mList);
                intent3.putExtra("bookId", mBookId);
                intent3.putExtra("count", mCount);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Copies a positive integer typed in the quantity field into mCount. Empty, zero, negative or
     * non-numeric text leaves mCount as it was, and the field is not rewritten.
     */
    private void readCount() {
        try {
            int count = Integer.parseInt(mEtCount.getText().toString().trim());
            if (count > 0) {
                mCount = count;
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Builds a OnekeyShare aimed directly at WeChat Moments, with SSO off and silent mode on, and
     * uses imageurl as the title link, target URL and site URL. Nothing happens if context, title
     * or imageurl is null, while a null content is let through.
     */
    private void showShare(Context context, String title, String content, String  imageurl) {
        if(context != null && title != null && imageurl != null) {

            LogUtils.i("MeUtils", "imageurl = " + imageurl);
            LogUtils.i("MeUtils", "context = " + context);
            LogUtils.i("MeUtils", "title = " + title);

            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
            oks.setTitle(title);
            // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
            oks.setTitleUrl(imageurl);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(content);
            oks.setSilent(true);
            // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
            oks.setImagePath(Environment.getExternalStorageDirectory() + "/mind.png");//确保SDcard下面存在此张图片
            // url在微信、微博，Facebook等平台中使用
            oks.setUrl(imageurl);
            // comment是我对这条分享的评论，仅在人人网和QQ空间使用
            oks.setComment(title);
            // site是分享此内容的网站名称，仅在QQ空间使用
            oks.setSite(content);
            // siteUrl是分享此内容的网站地址，仅在QQ空间使用
            oks.setSiteUrl(imageurl);
            oks.setSilent(true);
            //平台
            oks.setPlatform(WechatMoments.NAME);

            // 启动分享GUI
            oks.show(context);
        }
    }

    /**
     * Adds mCount copies of the book to the cart of the customer id stored under KEY_CUSTOMER_ID,
     * sending the discounted price as money. It returns without a request when that price is
     * empty, and mBookDetailedBean must already be set, which the click handler checks. On success
     * the server's msg is shown as a toast.
     */
    private void addShoppingCart() {
        String num = String.valueOf(mCount);
        String money = mBookDetailedBean.data.preferentialPrice;
        if (money == null || TextUtils.isEmpty(money)) {
            return;
        }
        // An absent customer id is sent and signed as an empty string.
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // Keys sort as bookId, cuid, currentTime, money, num in the signed string, matching the
        // form params sent below.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("num",num);
        treeMap.put("money",money);
        treeMap.put("cuid",cuid);
        treeMap.put("bookId",mBookId);
        treeMap.put("currentTime",currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SECRET";
        OkHttpUtils.post().url("https://www.shop.example/api/cart/addCart.do")
                .addParams("num", num)
                .addParams("money", money)
                .addParams("cuid", cuid)
                .addParams("bookId", mBookId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if(response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                        }
                    }
                });
    }

}

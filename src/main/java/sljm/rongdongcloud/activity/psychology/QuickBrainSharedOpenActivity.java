/*
 * Shows one of two web pages, picked by the "from" intent extra, and lets the user share that page
 * to WeChat Moments through the OnekeyShare dialog. When the share completes on that platform, it
 * posts a signed request that turns on access for the user. onCreate stores the checkedUId and
 * custDataId extras in fields, and sharedOpen reads them later from the share callback. The sign
 * is built from the request parameters sorted by key, with a constant suffix appended, passed
 * through MeUtils.getJiaMi. A response containing "2000" counts as success and closes the screen.
 */
package sljm.rongdongcloud.activity.psychology;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class QuickBrainSharedOpenActivity extends BaseActivity {

    private static final String TAG = "QuickBrainSharedOpenActivity";
    @BindView(R.id.tv_head)
    TextView mTvHead;
    @BindView(R.id.uick_brain_shared_open_web_view)
    WebView mWebView;

    /**
     * Both ids come from the launching intent and are set to an empty string when absent, so
     * sharedOpen never posts a null parameter.
     */
    private String mCheckedUId;
    private String mCustDataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_brain_shared_open);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");
        // Only "brainData" or "quickBrainData" sets the header and loads a page. Any other or
        // missing value leaves the WebView empty, and the share button then does nothing.
        if ("brainData".equals(intent.getStringExtra("from"))) {
            mTvHead.setText("分享开通心理健康指标");
            mWebView.loadUrl("https://www.service.example/editer/findfxwzzb.do");
        } else if ("quickBrainData".equals(intent.getStringExtra("from"))) {
            mTvHead.setText("分享开通心理健康体检");
            mWebView.loadUrl("https://www.service.example/editer/findfxwz.do");
        }

        // The null defaults are applied after the page is chosen, because neither id takes part in
        // that choice.
        if (mCheckedUId == null) {
            mCheckedUId = "";
        }
        if (mCustDataId == null) {
            mCustDataId = "";
        }
    }


    @OnClick({R.id.uick_brain_shared_open_iv_back, R.id.uick_brain_shared_open_iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.uick_brain_shared_open_iv_back:
                finish();
                break;
            case R.id.uick_brain_shared_open_iv_share:
                // The same page URL goes in as the last argument and is used as the share link,
                // the title link and the site URL.
                if ("brainData".equals(getIntent().getStringExtra("from"))) {
                    showShare(this, "分享开通心理健康指标", "分享开通心理健康指标", "https://www.service.example/editer/findfxwzzb.do");

                } else if ("quickBrainData".equals(getIntent().getStringExtra("from"))) {
                    showShare(this, "分享开通心理健康体检", "分享开通心理健康体检", "https://www.service.example/editer/findfxwz.do");
                }
                break;
        }
    }

    /**
     * Returns early when context, title or URL is null. A null content is still passed on to
     * setText and setSite.
     */
    private void showShare(Context context, String title, String content, String imageurl) {
        if (context == null || title == null || imageurl == null) {
            return;
        }

        LogUtils.i(MeUtils.class.getSimpleName(), "imageurl = " + imageurl);
        LogUtils.i(MeUtils.class.getSimpleName(), "content = " + content);
        LogUtils.i(MeUtils.class.getSimpleName(), "title = " + title);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // TitleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(imageurl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // Silent mode together with the single platform set just below sends the share to WeChat
        // Moments only.
        oks.setSilent(true);
        // 分享给朋友圈
        oks.setPlatform(WechatMoments.NAME);
        //分享的图片路径
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/mind.png");//确保SDcard下面存在此张图片
        // The page URL becomes the shared link.
        oks.setUrl(imageurl);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(title);
        //回调信息，可实现分享
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {// 分享成功后的操作或者提示
                LogUtils.i(TAG, "platform.getName() = " + platform.getName());

                // Only a share completed on WeChat Moments triggers the access request. A
                // completion on any other platform is only logged.
                if ("WechatMoments".equals(platform.getName())) {
                    sharedOpen();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showShort(UiUtils.getContext(), "分享失败");
                // The error message is posted to the main looper so the toast is shown on the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UiUtils.getContext(), "onError : = " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                LogUtils.i(TAG, throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showShort(UiUtils.getContext(), "取消分享");
            }
        });
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(content);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(imageurl);
        oks.show(context);
    }

    /**
     * This public variant uses a fixed text and site name in place of caller content. Its callback
     * does the same as the private one, but it shows only the short failure toast on error.
     */
    public void showShare(Context context, String title, String imageurl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // TitleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(imageurl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("智动脑力云");
        //分享的图片路径
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/mind.png");//确保SDcard下面存在此张图片
        oks.setUrl(imageurl);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(title);
        //回调信息，可实现
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {// 分享成功后的操作或者提示
                LogUtils.i(TAG, "platform.getName() = " + platform.getName());
                if ("WechatMoments".equals(platform.getName())) {
                    sharedOpen();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showShort(UiUtils.getContext(), "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showShort(UiUtils.getContext(), "取消分享");
            }
        });
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("智动脑力云");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(imageurl);

        oks.setSilent(true);
        // 分享给朋友圈
        oks.setPlatform(WechatMoments.NAME);
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Called only from a completed Moments share. It sends the stored ids and the current time,
     * together with a sign that the server can recompute from the same values.
     */
    private void sharedOpen() {
        String checkedUId = mCheckedUId;
        String custDataId = mCustDataId;
        // The trimmed time string is used both in the signed string and as a posted parameter, so
        // the two always match.
        String currentTime = MeUtils.getDate().trim();

        // 将参数按照key的Ascii升序排序
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("custDataId", custDataId);
        treeMap.put("currentTime", currentTime);
        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        // 最后生成sign的字符串
        String sign = urlParamsByMap + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "查看心理健康开通情况sign params = " + urlParamsByMap);
        // The three posted values must be the same ones placed in the TreeMap, or the sign will
        // not match them.
        OkHttpUtils.post()
                .url("https://www.service.example/api/checkpower/openpsychology.do")
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "分享开通, 网络连接失败");
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败，开通失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "分享开通, response = " + response);
                        // Success is a plain substring test, so any response that contains "2000"
                        // anywhere is accepted.
                        if (response.contains("2000")) {
                            ToastUtil.showShort(UiUtils.getContext(),"分享成功");
                            // Closing the screen after success returns the user to the caller.
                            finish();
                        } else {
                            ToastUtil.showShort(UiUtils.getContext(), "开通失败");
                        }

                    }
                });
    }
}

/*
 * Shows the user agreement in a WebView by loading a server page as soon as the screen is created;
 * the back icon closes it.
 */
package sljm.rongdongcloud.activity.logins;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.XieYiBean;

/**
 * <p>描述：用户协议界面</p>
 */

public class XieYiActivity extends BaseActivity {

    private static final String TAG = "XieYiActivity";

    @BindView(R.id.xie_yi_web_view)
    WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xie_yi);
        ButterKnife.bind(this);
        // Called after ButterKnife.bind, because mWebView is set only by that call.
        loadData();

    }


    //加载数据
    private void loadData() {
        //指定web view加载服务器上的哪个页面——指定url
        mWebView.loadUrl("https://www.app-server.example/editer/findyhxy.do");
    }

    /**
     * Renders agreement HTML from a parsed XieYiBean instead of a URL: the first entry of
     * data.datas supplies the content, loaded as UTF-8 text/html with empty base and history URLs;
     * datas must hold at least one entry, or get(0) throws.
     */
    private void refreshUi(XieYiBean xieYiBean) {
        //把协议内容作为html加载到web view中
        mWebView.loadDataWithBaseURL("", xieYiBean.data.datas.get(0).content, "text/html", "UTF-8", "");
    }

    @OnClick(R.id.xie_yi_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.xie_yi_iv_back:
                this.finish();
                break;
        }
    }
}

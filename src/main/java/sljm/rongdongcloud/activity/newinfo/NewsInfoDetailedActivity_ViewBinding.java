/*
 * Connects NewsInfoDetailedActivity's fields and click handler to views in its layout. The
 * constructor finds each view under the given root, which is the window's decor view when only the
 * activity is passed, and assigns mWebView, mIvShare and mTvHead. Clicks on the share and back
 * views are routed to onViewClicked through DebouncingOnClickListener. unbind undoes this once: it
 * nulls the fields and detaches both listeners, and a second call throws IllegalStateException.
 */
package sljm.rongdongcloud.activity.newinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class NewsInfoDetailedActivity_ViewBinding implements Unbinder {

    private NewsInfoDetailedActivity target;

    /**
     * These hold the back and share views respectively, so that unbind can remove their listeners.
     */
    private View view2131690125;
    private View view2131690127;

    @UiThread
    public NewsInfoDetailedActivity_ViewBinding(NewsInfoDetailedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsInfoDetailedActivity_ViewBinding(final NewsInfoDetailedActivity target, View source) {
        this.target = target;

        View view;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.news_info_detailed_web_view, "field 'mWebView'", WebView.class);
        // The share view is looked up once and used both for the field and as the click source.
        // The quoted text names what needed the id if it is missing.
        view = Utils.findRequiredView(source, R.id.news_info_detailed_iv_share, "field 'mIvShare' and method 'onViewClicked'");
        target.mIvShare = Utils.castView(view, R.id.news_info_detailed_iv_share, "field 'mIvShare'", ImageView.class);
        view2131690127 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvHead = Utils.findRequiredViewAsType(source, R.id.news_info_detailed_tv_head, "field 'mTvHead'", TextView.class);
        view = Utils.findRequiredView(source, R.id.news_info_detailed_iv_back, "method 'onViewClicked'");
        view2131690125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsInfoDetailedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind hit the exception above.
        this.target = null;

        target.mWebView = null;
        target.mIvShare = null;
        target.mTvHead = null;

        view2131690127.setOnClickListener(null);
        view2131690127 = null;
        view2131690125.setOnClickListener(null);
        view2131690125 = null;
    }
}

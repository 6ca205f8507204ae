/*
 * Connects a ShoppingCartJieSuanActivity to the views of its layout and disconnects it again
 * later. The constructor looks up each view by id, stores it in the activity's fields and attaches
 * debounced click handlers, and unbind reverses this. The one-argument constructor searches from
 * the activity window's decor view, so the layout must be set before it runs. Clicks on the
 * commit, select-address and back views all reach the single target.onViewClicked(View), which has
 * to tell them apart by the view it receives. unbind may run only once.
 */
package sljm.rongdongcloud.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class ShoppingCartJieSuanActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as already released, so a second unbind
   * throws.
   */
  private ShoppingCartJieSuanActivity target;

  /**
   * Kept only so unbind can detach the click listeners. The back view has no activity field, so
   * ivBackView is the only reference to it here.
   */
  private View commitDingDanView;
  private View selectAddressView;
  private View ivBackView;

  @UiThread
  public ShoppingCartJieSuanActivity_ViewBinding(ShoppingCartJieSuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCartJieSuanActivity_ViewBinding(final ShoppingCartJieSuanActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view has a different class, and
    // the quoted text names the field in that error.
    target.mTvShouHuoRenName = Utils.findRequiredViewAsType(source, R.id.confirm_order_item_tv_shou_huo_ren_name, "field 'mTvShouHuoRenName'", TextView.class);
    target.mTvShouHuoRenPhone = Utils.findRequiredViewAsType(source, R.id.confirm_order_item_tv_shou_huo_ren_phone, "field 'mTvShouHuoRenPhone'", TextView.class);
    target.mTvShouHuoRenAddress = Utils.findRequiredViewAsType(source, R.id.confirm_order_item_tv_shou_huo_ren_address, "field 'mTvShouHuoRenAddress'", TextView.class);
    target.mWord = Utils.findRequiredViewAsType(source, R.id.confirm_order_word, "field 'mWord'", EditText.class);
    target.mTvShangPinCount = Utils.findRequiredViewAsType(source, R.id.confirm_order_tv_shang_pin_count, "field 'mTvShangPinCount'", TextView.class);
    target.mTvShangPinTotal = Utils.findRequiredViewAsType(source, R.id.confirm_order_tv_shang_pin_total1, "field 'mTvShangPinTotal'", TextView.class);
    target.mTvShangPinTotal2 = Utils.findRequiredViewAsType(source, R.id.confirm_order_tv_shang_pin_total2, "field 'mTvShangPinTotal2'", TextView.class);
    // Found as a plain View first so the same object can be cast into the field, kept for unbind
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.confirm_order_tv_commit_ding_dan, "field 'mTvCommitDingDan' and method 'onViewClicked'");
    target.mTvCommitDingDan = Utils.castView(view, R.id.confirm_order_tv_commit_ding_dan, "field 'mTvCommitDingDan'", TextView.class);
    commitDingDanView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on commit leads to a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNotAddress = Utils.findRequiredViewAsType(source, R.id.confirm_order_tv_not_address, "field 'mTvNotAddress'", TextView.class);
    target.mRlHaveAddress = Utils.findRequiredViewAsType(source, R.id.confirm_order_rl_have_address, "field 'mRlHaveAddress'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.confirm_order_list_view, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.confirm_order_select_address, "field 'mSelectAddress' and method 'onViewClicked'");
    target.mSelectAddress = Utils.castView(view, R.id.confirm_order_select_address, "field 'mSelectAddress'", RelativeLayout.class);
    selectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlHeZi = Utils.findRequiredViewAsType(source, R.id.confirm_order_ll_he_zi, "field 'mLlHeZi'", LinearLayout.class);
    target.mTvNull = Utils.findRequiredViewAsType(source, R.id.confirm_order_item_tv_null, "field 'mTvNull'", TextView.class);
    // Only the click is bound here. The back view has no field, so the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.confirm_order_iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    ShoppingCartJieSuanActivity target = this.target;
    // Stops a second unbind once target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvShouHuoRenName = null;
    target.mTvShouHuoRenPhone = null;
    target.mTvShouHuoRenAddress = null;
    target.mWord = null;
    target.mTvShangPinCount = null;
    target.mTvShangPinTotal = null;
    target.mTvShangPinTotal2 = null;
    target.mTvCommitDingDan = null;
    target.mTvNotAddress = null;
    target.mRlHaveAddress = null;
    target.mListView = null;
    target.mSelectAddress = null;
    target.mLlHeZi = null;
    target.mTvNull = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the released activity.
    commitDingDanView.setOnClickListener(null);
    commitDingDanView = null;
    selectAddressView.setOnClickListener(null);
    selectAddressView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

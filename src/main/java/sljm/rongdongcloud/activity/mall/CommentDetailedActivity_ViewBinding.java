/*
 * Binds the order-detail screen's views from a root view into the fields of a
 * CommentDetailedActivity and routes its button clicks back to the activity. The constructor looks
 * up each id, assigns the activity's fields, and attaches a ButterKnife debouncing listener to
 * each clickable view. It also keeps each clickable view in a private field so that unbind can
 * detach its listener later. unbind may run only once, after the constructor: it nulls every field
 * the constructor assigned and clears each stored listener.
 */
package sljm.rongdongcloud.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class CommentDetailedActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the bindings. unbind sets it to null, and a second unbind detects that
   * null.
   */
  private CommentDetailedActivity target;

  /**
   * This and the other private View fields below exist only so unbind can remove listeners; each
   * is assigned once in the constructor.
   */
  private View viewCancelOrder;

  private View viewFuKuan;

  private View viewHint;

  private View viewLookLogistics;

  private View viewConfirmOk;

  private View viewDeleteOrder;

  private View viewComment;

  private View viewBack;

  @UiThread
  public CommentDetailedActivity_ViewBinding(CommentDetailedActivity target) {
    // Binds against the window's decor view, so ids are searched across the whole window. The
    // activity's content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailedActivity_ViewBinding(final CommentDetailedActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws instead of leaving
    // the field null. The quoted string names the field in that error message.
    target.mTvAcceptName = Utils.findRequiredViewAsType(source, R.id.item_address_single_name, "field 'mTvAcceptName'", TextView.class);
    target.mTvAcceptPhone = Utils.findRequiredViewAsType(source, R.id.item_address_single_phone, "field 'mTvAcceptPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.item_address_single_address, "field 'mTvAddress'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.item_order_info_tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.item_order_info_tv_order_time, "field 'mTvOrderTime'", TextView.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.item_order_info_tv_pay_type, "field 'mTvPayType'", TextView.class);
    target.mLlPayType = Utils.findRequiredViewAsType(source, R.id.item_order_info_ll_pay_type, "field 'mLlPayType'", LinearLayout.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.item_order_info_tv_pay_time, "field 'mTvPayTime'", TextView.class);
    target.mLlPayTime = Utils.findRequiredViewAsType(source, R.id.item_order_info_ll_pay_time, "field 'mLlPayTime'", LinearLayout.class);
    target.mTvFaHuoTime = Utils.findRequiredViewAsType(source, R.id.item_order_info_tv_fa_huo_time, "field 'mTvFaHuoTime'", TextView.class);
    target.mLlFaHuoTime = Utils.findRequiredViewAsType(source, R.id.item_order_info_ll_fa_huo_time, "field 'mLlFaHuoTime'", LinearLayout.class);
    target.mLlHeZi = Utils.findRequiredViewAsType(source, R.id.comment_detailed_ll_he_zi, "field 'mLlHeZi'", LinearLayout.class);
    target.mTvOkTime = Utils.findRequiredViewAsType(source, R.id.item_order_info_tv_ok_time, "field 'mTvOkTime'", TextView.class);
    target.mLlOkTime = Utils.findRequiredViewAsType(source, R.id.item_order_info_ll_ok_time, "field 'mLlOkTime'", LinearLayout.class);
    // `view` is reused for each clickable view. It is found once, cast into the activity field,
    // remembered in the matching private field for unbind, and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.comment_detailed_btn_cancel_order, "field 'mBtnCancelOrder' and method 'onViewClicked'");
    target.mBtnCancelOrder = Utils.castView(view, R.id.comment_detailed_btn_cancel_order, "field 'mBtnCancelOrder'", Button.class);
    viewCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view to onViewClicked(View), so the activity tells the buttons apart
        // by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_detailed_btn_fu_kuan, "field 'mBtnFuKuan' and method 'onViewClicked'");
    target.mBtnFuKuan = Utils.castView(view, R.id.comment_detailed_btn_fu_kuan, "field 'mBtnFuKuan'", Button.class);
    viewFuKuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_detailed_btn_hint, "field 'mBtnHint' and method 'onViewClicked'");
    target.mBtnHint = Utils.castView(view, R.id.comment_detailed_btn_hint, "field 'mBtnHint'", Button.class);
    viewHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_detailed_btn_look_logistics, "field 'mBtnLookLogistics' and method 'onViewClicked'");
    target.mBtnLookLogistics = Utils.castView(view, R.id.comment_detailed_btn_look_logistics, "field 'mBtnLookLogistics'", Button.class);
    viewLookLogistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_detailed_btn_confirm_ok, "field 'mBtnConfirmOk' and method 'onViewClicked'");
    target.mBtnConfirmOk = Utils.castView(view, R.id.comment_detailed_btn_confirm_ok, "field 'mBtnConfirmOk'", Button.class);
    viewConfirmOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_detailed_btn_delete_order, "field 'mBtnDeleteOrder' and method 'onViewClicked'");
    target.mBtnDeleteOrder = Utils.castView(view, R.id.comment_detailed_btn_delete_order, "field 'mBtnDeleteOrder'", Button.class);
    viewDeleteOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_detailed_btn_comment, "field 'mBtnComment' and method 'onViewClicked'");
    target.mBtnComment = Utils.castView(view, R.id.comment_detailed_btn_comment, "field 'mBtnComment'", Button.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back icon has no activity field; only its listener is bound, and viewBack keeps it so
    // unbind can clear it.
    view = Utils.findRequiredView(source, R.id.comment_detailed_iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the buttons above, the back click calls the no-argument onViewClicked overload,
        // so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailedActivity target = this.target;
    // The field is copied to a local and then nulled, so a second unbind throws
    // IllegalStateException instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor assigned, so the activity holds no views after
    // unbinding.
    target.mTvAcceptName = null;
    target.mTvAcceptPhone = null;
    target.mTvAddress = null;
    target.mTvOrderNum = null;
    target.mTvOrderTime = null;
    target.mTvPayType = null;
    target.mLlPayType = null;
    target.mTvPayTime = null;
    target.mLlPayTime = null;
    target.mTvFaHuoTime = null;
    target.mLlFaHuoTime = null;
    target.mLlHeZi = null;
    target.mTvOkTime = null;
    target.mLlOkTime = null;
    target.mBtnCancelOrder = null;
    target.mBtnFuKuan = null;
    target.mBtnHint = null;
    target.mBtnLookLogistics = null;
    target.mBtnConfirmOk = null;
    target.mBtnDeleteOrder = null;
    target.mBtnComment = null;

    // Listeners are removed before the references are dropped. Each listener captures the
    // activity, so leaving them attached would keep the activity reachable from the view tree.
    viewCancelOrder.setOnClickListener(null);
    viewCancelOrder = null;
    viewFuKuan.setOnClickListener(null);
    viewFuKuan = null;
    viewHint.setOnClickListener(null);
    viewHint = null;
    viewLookLogistics.setOnClickListener(null);
    viewLookLogistics = null;
    viewConfirmOk.setOnClickListener(null);
    viewConfirmOk = null;
    viewDeleteOrder.setOnClickListener(null);
    viewDeleteOrder = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

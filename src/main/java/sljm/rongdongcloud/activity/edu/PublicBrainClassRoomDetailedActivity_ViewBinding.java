/*
 * Attaches the detail screen's layout views to fields of PublicBrainClassRoomDetailedActivity and
 * routes clicks on three views to its onViewClicked handler. The constructor does all the lookups,
 * assigns the fields and installs listeners in one pass; unbind reverses this by nulling the
 * fields and detaching the listeners. The one-argument constructor searches from the window's
 * decor view, so the activity's content view must already be set when it runs. An instance can be
 * unbound only once.
 */
package sljm.rongdongcloud.activity.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class PublicBrainClassRoomDetailedActivity_ViewBinding implements Unbinder {
  private PublicBrainClassRoomDetailedActivity target;

  private View ivVideoView;

  private View btnEnteredView;

  private View ivBackView;

  @UiThread
  public PublicBrainClassRoomDetailedActivity_ViewBinding(PublicBrainClassRoomDetailedActivity target) {
    // Uses the whole window as the lookup root, so every id below must be present in the layout
    // set by setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicBrainClassRoomDetailedActivity_ViewBinding(final PublicBrainClassRoomDetailedActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field when the id is missing from
    // the layout or the view is not a TextView.
    target.mTvHead = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_tv_head, "field 'mTvHead'", TextView.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_teacher, "field 'mTvTeacher'", TextView.class);
    target.mTvLongTime = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_long_time, "field 'mTvLongTime'", TextView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_school, "field 'mTvSchool'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_time, "field 'mTvTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_address, "field 'mTvAddress'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_money, "field 'mTvMoney'", TextView.class);
    target.mTvDetailed = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_tv_detailed, "field 'mTvDetailed'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_tv_title, "field 'mTvTitle'", TextView.class);
    // This view serves as both a bound field and a click target, so it is fetched once as a plain
    // View and then cast, with the description string naming both uses.
    view = Utils.findRequiredView(source, R.id.brain_class_room_detailed_iv_video, "field 'mIvVideo' and method 'onViewClicked'");
    target.mIvVideo = Utils.castView(view, R.id.brain_class_room_detailed_iv_video, "field 'mIvVideo'", ImageView.class);
    // The reference is kept only so unbind can later remove the listener installed below.
    ivVideoView = view;
    // The debouncing listener drops a click that arrives too soon after the last one, so a quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brain_class_room_detailed_btn_entered, "field 'mBtnEntered' and method 'onViewClicked'");
    target.mBtnEntered = Utils.castView(view, R.id.brain_class_room_detailed_btn_entered, "field 'mBtnEntered'", Button.class);
    btnEnteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_length, "field 'mTvLength'", TextView.class);
    target.mLlTel = Utils.findRequiredViewAsType(source, R.id.public_brain_class_room_ll_tel, "field 'mLlTel'", LinearLayout.class);
    // The back image is only a click target, with no field on the activity, so it is found but
    // never cast.
    view = Utils.findRequiredView(source, R.id.brain_class_room_detailed_iv_back, "method 'onViewClicked'");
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
    PublicBrainClassRoomDetailedActivity target = this.target;
    // Reading target and clearing it first makes unbind single-use; a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHead = null;
    target.mTvTeacher = null;
    target.mTvLongTime = null;
    target.mTvSchool = null;
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mTvMoney = null;
    target.mTvDetailed = null;
    target.mTvTitle = null;
    target.mIvVideo = null;
    target.mBtnEntered = null;
    target.mTvLength = null;
    target.mLlTel = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it once unbinding is done.
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    btnEnteredView.setOnClickListener(null);
    btnEnteredView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

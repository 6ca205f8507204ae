/*
 * Connects the activity's view fields and its click handler to the layout. The constructor looks
 * up each id in the source view, stores the casts in the activity's fields, and attaches
 * debouncing listeners that forward to onViewClicked. unbind undoes all of it. The constructor and
 * unbind share target and three held views, and unbind may run only once.
 */
package sljm.rongdongcloud.activity.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class BrainClassRoomDetailedActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, and a null value marks the binding as already released.
     */
    private BrainClassRoomDetailedActivity target;

    /**
     * These three views are kept only so unbind can detach their listeners. The back view has no
     * field in the activity.
     */
    private View ivPlayView;
    private View btnEnteredView;
    private View ivBackView;

    @UiThread
    public BrainClassRoomDetailedActivity_ViewBinding(BrainClassRoomDetailedActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BrainClassRoomDetailedActivity_ViewBinding(final BrainClassRoomDetailedActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.mTvHead = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_tv_head, "field 'mTvHead'", TextView.class);
        target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_teacher, "field 'mTvTeacher'", TextView.class);
        target.mTvLongTime = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_long_time, "field 'mTvLongTime'", TextView.class);
        target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_school, "field 'mTvSchool'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_time, "field 'mTvTime'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_address, "field 'mTvAddress'", TextView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_money, "field 'mTvMoney'", TextView.class);
        target.mTvDetailed = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_tv_detailed, "field 'mTvDetailed'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.brain_class_room_detailed_iv_video, "field 'mIvVideo'", ImageView.class);
        View view;
        // The play icon is both a field and a click source, so it is found once, then cast for the
        // field and kept for its listener.
        view = Utils.findRequiredView(source, R.id.brain_class_room_detailed_iv_play, "field 'mIvPlay' and method 'onViewClicked'");
        target.mIvPlay = Utils.castView(view, R.id.brain_class_room_detailed_iv_play, "field 'mIvPlay'", ImageView.class);
        ivPlayView = view;
        // The debouncing listener filters rapid repeat taps before calling onViewClicked, which
        // then dispatches by view id.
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
        // The back icon is bound only for clicks, so no cast or field assignment follows.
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
        BrainClassRoomDetailedActivity target = this.target;
        // A second call fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity drop its view references after unbinding.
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
        target.mIvPlay = null;
        target.mBtnEntered = null;

        // Each listener captures target, so removing it keeps the views from holding the activity.
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        btnEnteredView.setOnClickListener(null);
        btnEnteredView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}

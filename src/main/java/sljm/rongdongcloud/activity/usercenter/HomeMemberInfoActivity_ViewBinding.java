/*
 * Connects the views of a member-info screen to the fields of a HomeMemberInfoActivity and routes
 * their clicks to that activity. The constructor looks up each view in the source hierarchy and
 * stores it in the activity's fields. Fourteen of the rows, plus the back button, get a
 * DebouncingOnClickListener that forwards to target.onViewClicked. Each clickable view is also
 * kept in a private field so that unbind can take its listener off again. The intended order is
 * one construction followed by at most one unbind; a second unbind throws.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class HomeMemberInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets it to null, and that null marks the
     * bindings as already cleared.
     */
    private HomeMemberInfoActivity target;

    /**
     * Each of these fields keeps one view that received a click listener in the constructor, so
     * unbind can detach it; views bound without a listener are not kept here.
     */
    private View view2131689919;
    private View view2131689688;
    private View view2131690003;
    private View view2131689926;
    private View view2131690005;
    private View view2131690007;
    private View view2131690010;
    private View view2131690012;
    private View view2131690016;
    private View view2131689938;
    private View view2131689940;
    private View view2131690022;
    private View view2131690024;
    private View view2131689936;
    private View view2131690000;

    @UiThread
    public HomeMemberInfoActivity_ViewBinding(HomeMemberInfoActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeMemberInfoActivity_ViewBinding(final HomeMemberInfoActivity target, View source) {
        // Each findRequiredView or findRequiredViewAsType call throws if no view with that id
        // exists under source, and castView throws if the view is not a LinearLayout; the quoted
        // description only fills the error message.
        this.target = target;

        // Temporary holder reused for every view that needs both a field and a listener.
        View view;
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.edit_tv_name, "field 'mTvName'", TextView.class);
        // Pattern repeated for each clickable row: find the view, cast it into the activity field,
        // keep it in the matching private field, then attach the listener.
        view = Utils.findRequiredView(source, R.id.edit_ll_name, "field 'mLlName' and method 'onViewClicked'");
        target.mLlName = Utils.castView(view, R.id.edit_ll_name, "field 'mLlName'", LinearLayout.class);
        view2131689919 = view;
        // DebouncingOnClickListener drops further clicks that arrive in quick succession after one
        // has been handled, so a double tap opens a row's action only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener calls the same target.onViewClicked, so the activity must tell
                // the rows apart by clickedView's id.
                target.onViewClicked(clickedView);
            }
        });
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.edit_tv_sex, "field 'mTvSex'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.edit_tv_phone, "field 'mTvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_sex, "field 'mLlSex' and method 'onViewClicked'");
        target.mLlSex = Utils.castView(view, R.id.edit_ll_sex, "field 'mLlSex'", LinearLayout.class);
        view2131689688 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvAgeType = Utils.findRequiredViewAsType(source, R.id.edit_tv_age_type, "field 'mTvAgeType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_age_type, "field 'mLlAgeType' and method 'onViewClicked'");
        target.mLlAgeType = Utils.castView(view, R.id.edit_ll_age_type, "field 'mLlAgeType'", LinearLayout.class);
        view2131690003 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.edit_tv_birthday, "field 'mTvBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_birthday, "field 'mLlBirthday' and method 'onViewClicked'");
        target.mLlBirthday = Utils.castView(view, R.id.edit_ll_birthday, "field 'mLlBirthday'", LinearLayout.class);
        view2131689926 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.edit_tv_address, "field 'mTvAddress'", TextView.class);
        // The address row is bound as a field only and gets no listener here, so a tap on it does
        // not reach onViewClicked through this class.
        target.mLlAddress = Utils.findRequiredViewAsType(source, R.id.edit_ll_address, "field 'mLlAddress'", LinearLayout.class);
        target.mTvIndustryType = Utils.findRequiredViewAsType(source, R.id.edit_tv_industryType, "field 'mTvIndustryType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_industryType, "field 'mLlIndustryType' and method 'onViewClicked'");
        target.mLlIndustryType = Utils.castView(view, R.id.edit_ll_industryType, "field 'mLlIndustryType'", LinearLayout.class);
        view2131690005 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvUnitName = Utils.findRequiredViewAsType(source, R.id.edit_tv_unit_name, "field 'mTvUnitName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_unit_name, "field 'mLlUnitName' and method 'onViewClicked'");
        target.mLlUnitName = Utils.castView(view, R.id.edit_ll_unit_name, "field 'mLlUnitName'", LinearLayout.class);
        view2131690007 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvDeptment = Utils.findRequiredViewAsType(source, R.id.edit_tv_deptment, "field 'mTvDeptment'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_deptment, "field 'mLlDeptment' and method 'onViewClicked'");
        target.mLlDeptment = Utils.castView(view, R.id.edit_ll_deptment, "field 'mLlDeptment'", LinearLayout.class);
        view2131690010 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.edit_tv_position, "field 'mTvPosition'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_position, "field 'mLlPosition' and method 'onViewClicked'");
        target.mLlPosition = Utils.castView(view, R.id.edit_ll_position, "field 'mLlPosition'", LinearLayout.class);
        view2131690012 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvEducation = Utils.findRequiredViewAsType(source, R.id.edit_tv_education, "field 'mTvEducation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_education, "field 'mLlEducation' and method 'onViewClicked'");
        target.mLlEducation = Utils.castView(view, R.id.edit_ll_education, "field 'mLlEducation'", LinearLayout.class);
        view2131690016 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvMajor = Utils.findRequiredViewAsType(source, R.id.edit_tv_major, "field 'mTvMajor'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_major, "field 'mLlMajor' and method 'onViewClicked'");
        target.mLlMajor = Utils.castView(view, R.id.edit_ll_major, "field 'mLlMajor'", LinearLayout.class);
        view2131689938 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvHobby = Utils.findRequiredViewAsType(source, R.id.edit_tv_hobby, "field 'mTvHobby'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_hobby, "field 'mLlHobby' and method 'onViewClicked'");
        target.mLlHobby = Utils.castView(view, R.id.edit_ll_hobby, "field 'mLlHobby'", LinearLayout.class);
        view2131689940 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvNianJi = Utils.findRequiredViewAsType(source, R.id.edit_tv_nian_ji, "field 'mTvNianJi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_nian_ji, "field 'mLlNianJi' and method 'onViewClicked'");
        target.mLlNianJi = Utils.castView(view, R.id.edit_ll_nian_ji, "field 'mLlNianJi'", LinearLayout.class);
        view2131690022 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvBanJi = Utils.findRequiredViewAsType(source, R.id.edit_tv_ban_ji, "field 'mTvBanJi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_ban_ji, "field 'mLlBanJi' and method 'onViewClicked'");
        target.mLlBanJi = Utils.castView(view, R.id.edit_ll_ban_ji, "field 'mLlBanJi'", LinearLayout.class);
        view2131690024 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Like the address row, mLlCkPhone is bound without a click listener and has no private
        // view field to clear later.
        target.mLlCkPhone = Utils.findRequiredViewAsType(source, R.id.edit_ll_ck_phone, "field 'mLlCkPhone'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.edit_ll_school, "field 'mLlSchool' and method 'onViewClicked'");
        target.mLlSchool = Utils.castView(view, R.id.edit_ll_school, "field 'mLlSchool'", LinearLayout.class);
        view2131689936 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.edit_tv_school, "field 'mTvSchool'", TextView.class);
        target.mTvSchoolTitle = Utils.findRequiredViewAsType(source, R.id.edit_tv_school_title, "field 'mTvSchoolTitle'", TextView.class);
        // The back button has no field in the activity; only its listener and the private
        // reference used by unbind are set up.
        view = Utils.findRequiredView(source, R.id.home_member_info_iv_back, "method 'onViewClicked'");
        view2131690000 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local variable before clearing it, so the field can be set to null
        // first while the local is still used to reset the activity's fields.
        HomeMemberInfoActivity target = this.target;
        // A second call to unbind finds target already null and throws instead of clearing the
        // bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets every field the constructor assigned back to null, so the activity no longer holds
        // references to its views after unbinding.
        target.mTvName = null;
        target.mLlName = null;
        target.mTvSex = null;
        target.mTvPhone = null;
        target.mLlSex = null;
        target.mTvAgeType = null;
        target.mLlAgeType = null;
        target.mTvBirthday = null;
        target.mLlBirthday = null;
        target.mTvAddress = null;
        target.mLlAddress = null;
        target.mTvIndustryType = null;
        target.mLlIndustryType = null;
        target.mTvUnitName = null;
        target.mLlUnitName = null;
        target.mTvDeptment = null;
        target.mLlDeptment = null;
        target.mTvPosition = null;
        target.mLlPosition = null;
        target.mTvEducation = null;
        target.mLlEducation = null;
        target.mTvMajor = null;
        target.mLlMajor = null;
        target.mTvHobby = null;
        target.mLlHobby = null;
        target.mTvNianJi = null;
        target.mLlNianJi = null;
        target.mTvBanJi = null;
        target.mLlBanJi = null;
        target.mLlCkPhone = null;
        target.mLlSchool = null;
        target.mTvSchool = null;
        target.mTvSchoolTitle = null;

        // Each kept view loses its listener before the reference is dropped; a view field cleared
        // here but never assigned in the constructor would make setOnClickListener throw a
        // NullPointerException.
        view2131689919.setOnClickListener(null);
        view2131689919 = null;
        view2131689688.setOnClickListener(null);
        view2131689688 = null;
        view2131690003.setOnClickListener(null);
        view2131690003 = null;
        view2131689926.setOnClickListener(null);
        view2131689926 = null;
        view2131690005.setOnClickListener(null);
        view2131690005 = null;
        view2131690007.setOnClickListener(null);
        view2131690007 = null;
        view2131690010.setOnClickListener(null);
        view2131690010 = null;
        view2131690012.setOnClickListener(null);
        view2131690012 = null;
        view2131690016.setOnClickListener(null);
        view2131690016 = null;
        view2131689938.setOnClickListener(null);
        view2131689938 = null;
        view2131689940.setOnClickListener(null);
        view2131689940 = null;
        view2131690022.setOnClickListener(null);
        view2131690022 = null;
        view2131690024.setOnClickListener(null);
        view2131690024 = null;
        view2131689936.setOnClickListener(null);
        view2131689936 = null;
        // Back button, last of the fifteen kept views.
        view2131690000.setOnClickListener(null);
        view2131690000 = null;
    }
}

/*
 * Connects the views of the AddHomeMemberActivity screen to the activity's fields and sends clicks
 * on ten views to the activity's onViewClicked method. The constructor resolves every view by
 * resource id under a single root and casts it to the field's type. Clickable ones also get a
 * debouncing listener, and this class keeps its own reference to them. Two of the clickable views,
 * at the ok and iv_back ids, have no activity field and exist here only as listener holders.
 * unbind may be called once; it nulls the activity's bound fields and then detaches all ten
 * listeners.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class AddHomeMemberActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind nulls it, which marks this binding as spent.
   */
  private AddHomeMemberActivity target;

  private View llSexView;
  private View llAgeSectionView;
  private View llBirthdayView;
  private View llAddressView;
  private View llOccupationTypeView;
  private View llXueliView;
  private View llNianJiView;
  private View llBanJiView;
  /**
   * okView and backView are held only here: the activity keeps no field for them, so this is the
   * single place from which their listeners can be removed.
   */
  private View okView;
  private View backView;

  @UiThread
  public AddHomeMemberActivity_ViewBinding(AddHomeMemberActivity target) {
    // Looks up views under the window decor view, which contains the content set by the activity;
    // calling this before the content view exists makes the first required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddHomeMemberActivity_ViewBinding(final AddHomeMemberActivity target, View source) {
    this.target = target;

    View view;
    // Fields without a click handler need one typed lookup each; a missing id or a view of another
    // class throws IllegalStateException naming the field from the quoted string.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_name, "field 'mEtName'", EditText.class);
    // The declared class is what the view must be in the layout. This field is looked up as
    // TextView, so an EditText at that id also passes, since EditText extends TextView.
    target.mEtOccupationType = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_occupation_type, "field 'mEtOccupationType'", TextView.class);
    target.mEtCompanyName = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_company_name, "field 'mEtCompanyName'", EditText.class);
    target.mEtCompanyDepartment = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_company_department, "field 'mEtCompanyDepartment'", EditText.class);
    target.mAddHomeMemberEtJob = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_job, "field 'mAddHomeMemberEtJob'", EditText.class);
    target.mTvXueli = Utils.findRequiredViewAsType(source, R.id.add_home_member_tv_xueli, "field 'mTvXueli'", TextView.class);
    target.mTvXueLiShRu = Utils.findRequiredViewAsType(source, R.id.add_home_member_tv_xueli_shuru, "field 'mTvXueLiShRu'", EditText.class);
    target.mEtMajor = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_major, "field 'mEtMajor'", EditText.class);
    target.mEtHobby = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_hobby, "field 'mEtHobby'", EditText.class);
    target.mEtSchool = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_school, "field 'mEtSchool'", EditText.class);
    target.mEtKindergarten = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_kindergarten, "field 'mEtKindergarten'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.add_home_member_tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.add_home_member_tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvAgeSection = Utils.findRequiredViewAsType(source, R.id.add_home_member_tv_age_section, "field 'mTvAgeSection'", TextView.class);
    target.mSchoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'mSchoolName'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.add_home_member_tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mLlXueLiShRu = Utils.findRequiredViewAsType(source, R.id.add_home_member_ll_xueli_shuru, "field 'mLlXueLiShRu'", LinearLayout.class);
    target.mLlName = Utils.findRequiredViewAsType(source, R.id.add_home_member_ll_name, "field 'mLlName'", LinearLayout.class);
    // For clickable rows the raw view is fetched first and then cast for the activity's field. The
    // same object is stored here and given a listener that forwards the clicked view to
    // onViewClicked, which can tell the rows apart by the view's id.
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_sex, "field 'mLlSex' and method 'onViewClicked'");
    target.mLlSex = Utils.castView(view, R.id.add_home_member_ll_sex, "field 'mLlSex'", LinearLayout.class);
    llSexView = view;
    // Debouncing drops repeat clicks that arrive in quick succession, so a double tap does not run
    // onViewClicked twice. The listener captures target, which keeps the activity reachable until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mLlAgeSection is bound to add_home_member_ll_age_section2, not to an id named like the
    // field; lookups go only by the id given here.
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_age_section2, "field 'mLlAgeSection' and method 'onViewClicked'");
    target.mLlAgeSection = Utils.castView(view, R.id.add_home_member_ll_age_section2, "field 'mLlAgeSection'", LinearLayout.class);
    llAgeSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_birthday, "field 'mLlBirthday' and method 'onViewClicked'");
    target.mLlBirthday = Utils.castView(view, R.id.add_home_member_ll_birthday, "field 'mLlBirthday'", LinearLayout.class);
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_address, "field 'mLlAddress' and method 'onViewClicked'");
    target.mLlAddress = Utils.castView(view, R.id.add_home_member_ll_address, "field 'mLlAddress'", LinearLayout.class);
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_occupation_type, "field 'mLlOccupationType' and method 'onViewClicked'");
    target.mLlOccupationType = Utils.castView(view, R.id.add_home_member_ll_occupation_type, "field 'mLlOccupationType'", LinearLayout.class);
    llOccupationTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The company, department and job rows are looked up without listeners, so clicks on them
    // reach no handler from this class.
    target.mLlCompanyName = Utils.findRequiredViewAsType(source, R.id.add_home_member_ll_company_name, "field 'mLlCompanyName'", LinearLayout.class);
    target.mLlCompanyDepartment = Utils.findRequiredViewAsType(source, R.id.add_home_member_ll_company_department, "field 'mLlCompanyDepartment'", LinearLayout.class);
    target.mLlJob = Utils.findRequiredViewAsType(source, R.id.add_home_member_ll_job, "field 'mLlJob'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_xueli, "field 'mLlXueli' and method 'onViewClicked'");
    target.mLlXueli = Utils.castView(view, R.id.add_home_member_ll_xueli, "field 'mLlXueli'", LinearLayout.class);
    llXueliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlMajor = Utils.findRequiredViewAsType(source, R.id.add_home_member_ll_major, "field 'mLlMajor'", LinearLayout.class);
    target.mLlHobby = Utils.findRequiredViewAsType(source, R.id.add_home_member_ll_hobby, "field 'mLlHobby'", LinearLayout.class);
    target.mLlSchool = Utils.findRequiredViewAsType(source, R.id.add_home_member_ll_school, "field 'mLlSchool'", LinearLayout.class);
    target.mLlKindergarten = Utils.findRequiredViewAsType(source, R.id.add_home_member_ll_kindergarten, "field 'mLlKindergarten'", LinearLayout.class);
    target.mNianJi = Utils.findRequiredViewAsType(source, R.id.nian_ji, "field 'mNianJi'", TextView.class);
    target.mAddHomeMemberNianJi = Utils.findRequiredViewAsType(source, R.id.add_home_member_nian_ji, "field 'mAddHomeMemberNianJi'", TextView.class);
    // The text views mNianJi and mAddHomeMemberNianJi bound just above take no clicks; only this
    // enclosing row forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_nian_ji, "field 'mAddHomeMemberLlNianJi' and method 'onViewClicked'");
    target.mAddHomeMemberLlNianJi = Utils.castView(view, R.id.add_home_member_ll_nian_ji, "field 'mAddHomeMemberLlNianJi'", LinearLayout.class);
    llNianJiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBanJi = Utils.findRequiredViewAsType(source, R.id.ban_ji, "field 'mBanJi'", TextView.class);
    target.mAddHomeMemberEtBanJi = Utils.findRequiredViewAsType(source, R.id.add_home_member_et_ban_ji, "field 'mAddHomeMemberEtBanJi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_ban_ji, "field 'mAddHomeMemberLlBanJi' and method 'onViewClicked'");
    target.mAddHomeMemberLlBanJi = Utils.castView(view, R.id.add_home_member_ll_ban_ji, "field 'mAddHomeMemberLlBanJi'", LinearLayout.class);
    llBanJiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // With no field to fill, only the id is required here, so no cast is made and the view may be
    // of any class.
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same as the ok view: any view class is accepted at this id, and its only binding is the
    // listener.
    view = Utils.findRequiredView(source, R.id.add_home_member_iv_back, "method 'onViewClicked'");
    backView = view;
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
    AddHomeMemberActivity target = this.target;
    // Calling unbind twice throws here rather than failing later on the view references, which the
    // first call has nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent; the field loop below writes through the
    // local copy.
    this.target = null;

    // Nulls the same fields the constructor set, so afterwards the activity holds no view of the
    // old layout through them. okView and backView are absent from this list because the activity
    // has no fields for them.
    target.mEtName = null;
    target.mEtOccupationType = null;
    target.mEtCompanyName = null;
    target.mEtCompanyDepartment = null;
    target.mAddHomeMemberEtJob = null;
    target.mTvXueli = null;
    target.mTvXueLiShRu = null;
    target.mEtMajor = null;
    target.mEtHobby = null;
    target.mEtSchool = null;
    target.mEtKindergarten = null;
    target.mEtPhone = null;
    target.mTvSex = null;
    target.mTvAddress = null;
    target.mTvAgeSection = null;
    target.mSchoolName = null;
    target.mTvBirthday = null;
    target.mLlXueLiShRu = null;
    target.mLlName = null;
    target.mLlSex = null;
    target.mLlAgeSection = null;
    target.mLlBirthday = null;
    target.mLlAddress = null;
    target.mLlOccupationType = null;
    target.mLlCompanyName = null;
    target.mLlCompanyDepartment = null;
    target.mLlJob = null;
    target.mLlXueli = null;
    target.mLlMajor = null;
    target.mLlHobby = null;
    target.mLlSchool = null;
    target.mLlKindergarten = null;
    target.mNianJi = null;
    target.mAddHomeMemberNianJi = null;
    target.mAddHomeMemberLlNianJi = null;
    target.mBanJi = null;
    target.mAddHomeMemberEtBanJi = null;
    target.mAddHomeMemberLlBanJi = null;

    // Each of the ten listeners is removed before its reference is dropped. Afterwards nothing in
    // this class could reach the view, and its listener would keep the activity reachable through
    // the captured target.
    llSexView.setOnClickListener(null);
    llSexView = null;
    llAgeSectionView.setOnClickListener(null);
    llAgeSectionView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    llOccupationTypeView.setOnClickListener(null);
    llOccupationTypeView = null;
    llXueliView.setOnClickListener(null);
    llXueliView = null;
    llNianJiView.setOnClickListener(null);
    llNianJiView = null;
    llBanJiView.setOnClickListener(null);
    llBanJiView = null;
    // okView and backView get the same clearing as the rows, because their listeners also capture
    // the activity.
    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

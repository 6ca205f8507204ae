/*
 * Connects the views of the profile-editing screen to fields of EditInfoActivity and sends their
 * clicks to its single onClick method. The two-argument constructor looks each view up by id in a
 * given root and casts it to the field's type. For clickable views, it also installs a listener
 * and keeps that view in a private field. unbind reverses this: it clears every target field, then
 * removes and drops each stored listener, so it must run at most once after construction.
 */
package sljm.rongdongcloud.activity.logins;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import sljm.rongdongcloud.R;

/**
 * Acts as the Unbinder for one activity instance, which the binding holds from construction until
 * unbind.
 */
public class EditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and unbind uses that to detect a second call.
   */
  private EditInfoActivity target;

  /**
   * Each of these holds a view that got a click listener, so unbind can detach it later. There are
   * thirteen, one per listener installed in the constructor.
   */
  private View meEtNicknameView;
  private View editLlSexView;
  private View editLlAgeSectionView;
  private View editLlBirthdayView;
  private View editLlAddressView;
  private View editBtnCommitView;
  private View editBtnIgnoreView;
  private View editInfoMeImgView;
  private View editLlOccupationTypeView;
  private View editLlXueliView;
  private View addHomeMemberLlNianJiView;
  private View addHomeMemberLlBanJiView;
  /**
   * Is kept only for its listener: the address row gets no field on the activity.
   */
  private View editLlMeAddressView;

  /**
   * Uses the activity window's decor view as the search root, so every id below must be found
   * somewhere in the content the activity has set.
   */
  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup raises an error naming the quoted field or method if the id is absent, and the
   * cast fails if the view has another type. A layout change that removes or retypes one of these
   * ids therefore stops binding here.
   */
  @UiThread
  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    // This is reused for each view that needs both a field and a click listener, so the view is
    // looked up once and then cast.
    View view;
    // Is a field-only binding: the circular image gets no listener of its own.
    target.mCirImg = Utils.findRequiredViewAsType(source, R.id.me_cir_img, "field 'mCirImg'", CircleImageView.class);
    // The description string names both the field and the method, so a missing view is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.me_et_nickname, "field 'mEtNickname' and method 'onClick'");
    target.mEtNickname = Utils.castView(view, R.id.me_et_nickname, "field 'mEtNickname'", EditText.class);
    // Is saved before the listener is attached, so unbind can reach this exact view even after the
    // activity's field is cleared.
    meEtNicknameView = view;
    // The debouncing listener drops a second click that arrives before it has re-enabled itself,
    // so quick double taps reach onClick once. Every listener here forwards the tapped view, and
    // onClick must tell the rows apart by that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Name and sex text are plain fields: only their containing rows, bound next, react to taps.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.edit_et_name, "field 'mEtName'", EditText.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.edit_tv_sex, "field 'mTvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_ll_sex, "field 'mLlSex' and method 'onClick'");
    target.mLlSex = Utils.castView(view, R.id.edit_ll_sex, "field 'mLlSex'", LinearLayout.class);
    editLlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAgeSection = Utils.findRequiredViewAsType(source, R.id.edit_tv_age_section, "field 'mTvAgeSection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_ll_age_section, "field 'mLlAgeSection' and method 'onClick'");
    target.mLlAgeSection = Utils.castView(view, R.id.edit_ll_age_section, "field 'mLlAgeSection'", LinearLayout.class);
    editLlAgeSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.edit_tv_birthday, "field 'mTvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_ll_birthday, "field 'mLlBirthday' and method 'onClick'");
    target.mLlBirthday = Utils.castView(view, R.id.edit_ll_birthday, "field 'mLlBirthday'", LinearLayout.class);
    editLlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.edit_tv_address, "field 'mTvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_ll_address, "field 'mLlAddress' and method 'onClick'");
    target.mLlAddress = Utils.castView(view, R.id.edit_ll_address, "field 'mLlAddress'", LinearLayout.class);
    editLlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Occupation type is bound as a TextView although its name suggests an input; only its row is
    // clickable.
    target.mEtOccupationType = Utils.findRequiredViewAsType(source, R.id.edit_et_occupation_type, "field 'mEtOccupationType'", TextView.class);
    target.mEtCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_et_company_name, "field 'mEtCompanyName'", EditText.class);
    target.mEtCompanyDepartment = Utils.findRequiredViewAsType(source, R.id.edit_et_company_department, "field 'mEtCompanyDepartment'", EditText.class);
    target.mEtJob = Utils.findRequiredViewAsType(source, R.id.edit_et_job, "field 'mEtJob'", EditText.class);
    target.mTvXueli = Utils.findRequiredViewAsType(source, R.id.edit_tv_xueli, "field 'mTvXueli'", TextView.class);
    target.mEtMajor = Utils.findRequiredViewAsType(source, R.id.edit_et_major, "field 'mEtMajor'", EditText.class);
    target.mEtHobby = Utils.findRequiredViewAsType(source, R.id.edit_et_hobby, "field 'mEtHobby'", EditText.class);
    target.mEtSchool = Utils.findRequiredViewAsType(source, R.id.edit_et_school, "field 'mEtSchool'", EditText.class);
    target.mEtKindergarten = Utils.findRequiredViewAsType(source, R.id.edit_et_kindergarten, "field 'mEtKindergarten'", EditText.class);
    // Commit and ignore both route to the same onClick, so the activity decides which action to
    // take from the view id.
    view = Utils.findRequiredView(source, R.id.edit_btn_commit, "field 'mBtnCommit' and method 'onClick'");
    target.mBtnCommit = Utils.castView(view, R.id.edit_btn_commit, "field 'mBtnCommit'", Button.class);
    editBtnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn_ignore, "field 'mBtnIgnore' and method 'onClick'");
    target.mBtnIgnore = Utils.castView(view, R.id.edit_btn_ignore, "field 'mBtnIgnore'", Button.class);
    editBtnIgnoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view bound as mImg is a LinearLayout, and a tap on it goes to onClick.
    view = Utils.findRequiredView(source, R.id.edit_info_me_img, "field 'mImg' and method 'onClick'");
    target.mImg = Utils.castView(view, R.id.edit_info_me_img, "field 'mImg'", LinearLayout.class);
    editInfoMeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These row containers have no listener; they are only held so the activity can reach them,
    // for example to change their visibility.
    target.mLlNickname = Utils.findRequiredViewAsType(source, R.id.me_ll_nickname, "field 'mLlNickname'", LinearLayout.class);
    target.mLlName = Utils.findRequiredViewAsType(source, R.id.edit_ll_name, "field 'mLlName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_ll_occupation_type, "field 'mLlOccupationType' and method 'onClick'");
    target.mLlOccupationType = Utils.castView(view, R.id.edit_ll_occupation_type, "field 'mLlOccupationType'", LinearLayout.class);
    editLlOccupationTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_ll_company_name, "field 'mLlCompanyName'", LinearLayout.class);
    target.mLlCompanyDepartment = Utils.findRequiredViewAsType(source, R.id.edit_ll_company_department, "field 'mLlCompanyDepartment'", LinearLayout.class);
    target.mLlJob = Utils.findRequiredViewAsType(source, R.id.edit_ll_job, "field 'mLlJob'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_ll_xueli, "field 'mLlXueli' and method 'onClick'");
    target.mLlXueli = Utils.castView(view, R.id.edit_ll_xueli, "field 'mLlXueli'", LinearLayout.class);
    editLlXueliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlMajor = Utils.findRequiredViewAsType(source, R.id.edit_ll_major, "field 'mLlMajor'", LinearLayout.class);
    target.mLlHobby = Utils.findRequiredViewAsType(source, R.id.edit_ll_hobby, "field 'mLlHobby'", LinearLayout.class);
    target.mLlSchool = Utils.findRequiredViewAsType(source, R.id.edit_ll_school, "field 'mLlSchool'", LinearLayout.class);
    target.mLlKindergarten = Utils.findRequiredViewAsType(source, R.id.edit_ll_kindergarten, "field 'mLlKindergarten'", LinearLayout.class);
    // Grade and class each bind a label, a value text and a clickable row; only the row gets a
    // listener.
    target.mNianJi = Utils.findRequiredViewAsType(source, R.id.nian_ji, "field 'mNianJi'", TextView.class);
    target.mAddHomeMemberNianJi = Utils.findRequiredViewAsType(source, R.id.add_home_member_nian_ji, "field 'mAddHomeMemberNianJi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_nian_ji, "field 'mAddHomeMemberLlNianJi' and method 'onClick'");
    target.mAddHomeMemberLlNianJi = Utils.castView(view, R.id.add_home_member_ll_nian_ji, "field 'mAddHomeMemberLlNianJi'", LinearLayout.class);
    addHomeMemberLlNianJiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBanJi = Utils.findRequiredViewAsType(source, R.id.ban_ji, "field 'mBanJi'", TextView.class);
    // The field whose name implies an edit text is bound to a view with a "tv" id and typed as a
    // TextView.
    target.mAddHomeMemberEtBanJi = Utils.findRequiredViewAsType(source, R.id.add_home_member_tv_ban_ji, "field 'mAddHomeMemberEtBanJi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_home_member_ll_ban_ji, "field 'mAddHomeMemberLlBanJi' and method 'onClick'");
    target.mAddHomeMemberLlBanJi = Utils.castView(view, R.id.add_home_member_ll_ban_ji, "field 'mAddHomeMemberLlBanJi'", LinearLayout.class);
    addHomeMemberLlBanJiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMeAddress = Utils.findRequiredViewAsType(source, R.id.edit_tv_me_address, "field 'mMeAddress'", TextView.class);
    // The row for the typed-in education value is bound alongside its EditText, so the activity
    // can show or fill that entry.
    target.mLlXueLiShRu = Utils.findRequiredViewAsType(source, R.id.add_home_member_ll_xueli_shuru, "field 'mLlXueLiShRu'", LinearLayout.class);
    target.mTvXueLiShRu = Utils.findRequiredViewAsType(source, R.id.add_home_member_tv_xueli_shuru, "field 'mTvXueLiShRu'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.edit_et_phone, "field 'mEtPhone'", EditText.class);
    target.mSchoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'mSchoolName'", TextView.class);
    // This lookup names only the method, because the address row has a listener but no activity
    // field.
    view = Utils.findRequiredView(source, R.id.edit_ll_me_address, "method 'onClick'");
    editLlMeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, because the field is nulled before the activity's
    // views are cleared.
    EditInfoActivity target = this.target;
    // Calling unbind a second time fails here instead of clearing an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set in the constructor is reset to null, so the activity keeps no
    // references to the released view tree.
    target.mCirImg = null;
    target.mEtNickname = null;
    target.mEtName = null;
    target.mTvSex = null;
    target.mLlSex = null;
    target.mTvAgeSection = null;
    target.mLlAgeSection = null;
    target.mTvBirthday = null;
    target.mLlBirthday = null;
    target.mTvAddress = null;
    target.mLlAddress = null;
    target.mEtOccupationType = null;
    target.mEtCompanyName = null;
    target.mEtCompanyDepartment = null;
    target.mEtJob = null;
    target.mTvXueli = null;
    target.mEtMajor = null;
    target.mEtHobby = null;
    target.mEtSchool = null;
    target.mEtKindergarten = null;
    target.mBtnCommit = null;
    target.mBtnIgnore = null;
    target.mImg = null;
    target.mLlNickname = null;
    target.mLlName = null;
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
    target.mMeAddress = null;
    target.mLlXueLiShRu = null;
    target.mTvXueLiShRu = null;
    target.mEtPhone = null;
    target.mSchoolName = null;

    // Each stored view has its listener removed before the reference is dropped. This breaks the
    // link from the view back to the target that each listener captures.
    meEtNicknameView.setOnClickListener(null);
    meEtNicknameView = null;
    editLlSexView.setOnClickListener(null);
    editLlSexView = null;
    editLlAgeSectionView.setOnClickListener(null);
    editLlAgeSectionView = null;
    editLlBirthdayView.setOnClickListener(null);
    editLlBirthdayView = null;
    editLlAddressView.setOnClickListener(null);
    editLlAddressView = null;
    editBtnCommitView.setOnClickListener(null);
    editBtnCommitView = null;
    editBtnIgnoreView.setOnClickListener(null);
    editBtnIgnoreView = null;
    editInfoMeImgView.setOnClickListener(null);
    editInfoMeImgView = null;
    editLlOccupationTypeView.setOnClickListener(null);
    editLlOccupationTypeView = null;
    editLlXueliView.setOnClickListener(null);
    editLlXueliView = null;
    addHomeMemberLlNianJiView.setOnClickListener(null);
    addHomeMemberLlNianJiView = null;
    addHomeMemberLlBanJiView.setOnClickListener(null);
    addHomeMemberLlBanJiView = null;
    // Is the last of the thirteen; after this, the binding holds no views and no target.
    editLlMeAddressView.setOnClickListener(null);
    editLlMeAddressView = null;
  }
}

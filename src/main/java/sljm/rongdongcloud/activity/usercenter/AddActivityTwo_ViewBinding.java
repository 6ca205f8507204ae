/*
 * Connects the views of the AddActivityTwo screen to the activity's fields and routes clicks on
 * seven of them to the activity's onClick method. The constructor looks up each view by resource
 * id under one root view, casts it to the field's type and stores it on the activity. For the
 * clickable views it also keeps its own reference and installs a debouncing listener. unbind may
 * run at most once: it nulls every field it set on the activity, then detaches the seven listeners
 * and drops its own view references.
 */
package sljm.rongdongcloud.activity.usercenter;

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

public class AddActivityTwo_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private AddActivityTwo target;

  /**
   * Clickable views are kept here as well as on the activity so that unbind can still remove their
   * listeners after the activity's fields have been nulled.
   */
  private View llSexView;
  private View llAgeSectionView;
  private View llBirthdayView;
  private View llAddressView;
  private View btnCommitView;
  private View btnIgnoreView;
  private View imgView;

  @UiThread
  public AddActivityTwo_ViewBinding(AddActivityTwo target) {
    // Uses the window's decor view as the lookup root, so this must run after the activity has set
    // its content view; otherwise the first required lookup finds nothing and throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddActivityTwo_ViewBinding(final AddActivityTwo target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is absent under source or the
    // view is not of the given class; the quoted string names the field and is used in that
    // message.
    target.mCirImg = Utils.findRequiredViewAsType(source, R.id.me_cir_img, "field 'mCirImg'", CircleImageView.class);
    target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.me_et_nickname, "field 'mEtNickname'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.edit_et_name, "field 'mEtName'", EditText.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.edit_tv_sex, "field 'mTvSex'", TextView.class);
    // Clickable views take two steps, an untyped lookup and then a cast to the field's type, so
    // the same View object is both stored in the field and given the listener.
    view = Utils.findRequiredView(source, R.id.edit_ll_sex, "field 'mLlSex' and method 'onClick'");
    target.mLlSex = Utils.castView(view, R.id.edit_ll_sex, "field 'mLlSex'", LinearLayout.class);
    llSexView = view;
    // Debouncing filters out rapid repeat clicks. The anonymous listener captures target, so while
    // this view holds it the activity stays reachable until unbind clears it. Each listener
    // forwards the clicked view, so onClick can tell by its id which of the seven was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAgeSection = Utils.findRequiredViewAsType(source, R.id.edit_tv_age_section, "field 'mTvAgeSection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_ll_age_section, "field 'mLlAgeSection' and method 'onClick'");
    target.mLlAgeSection = Utils.castView(view, R.id.edit_ll_age_section, "field 'mLlAgeSection'", LinearLayout.class);
    llAgeSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.edit_tv_birthday, "field 'mTvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_ll_birthday, "field 'mLlBirthday' and method 'onClick'");
    target.mLlBirthday = Utils.castView(view, R.id.edit_ll_birthday, "field 'mLlBirthday'", LinearLayout.class);
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.edit_tv_address, "field 'mTvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_ll_address, "field 'mLlAddress' and method 'onClick'");
    target.mLlAddress = Utils.castView(view, R.id.edit_ll_address, "field 'mLlAddress'", LinearLayout.class);
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtOccupationType = Utils.findRequiredViewAsType(source, R.id.edit_et_occupation_type, "field 'mEtOccupationType'", EditText.class);
    target.mEtCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_et_company_name, "field 'mEtCompanyName'", EditText.class);
    target.mEtCompanyDepartment = Utils.findRequiredViewAsType(source, R.id.edit_et_company_department, "field 'mEtCompanyDepartment'", EditText.class);
    target.mEtJob = Utils.findRequiredViewAsType(source, R.id.edit_et_job, "field 'mEtJob'", EditText.class);
    target.mEtXueli = Utils.findRequiredViewAsType(source, R.id.edit_tv_xueli, "field 'mEtXueli'", EditText.class);
    target.mEtMajor = Utils.findRequiredViewAsType(source, R.id.edit_et_major, "field 'mEtMajor'", EditText.class);
    target.mEtHobby = Utils.findRequiredViewAsType(source, R.id.edit_et_hobby, "field 'mEtHobby'", EditText.class);
    target.mEtSchool = Utils.findRequiredViewAsType(source, R.id.edit_et_school, "field 'mEtSchool'", EditText.class);
    target.mEtKindergarten = Utils.findRequiredViewAsType(source, R.id.edit_et_kindergarten, "field 'mEtKindergarten'", EditText.class);
    // The commit and ignore buttons are cast to Button, unlike the rows above, which are cast to
    // LinearLayout; a view of another type at these ids makes the cast throw.
    view = Utils.findRequiredView(source, R.id.edit_btn_commit, "field 'mBtnCommit' and method 'onClick'");
    target.mBtnCommit = Utils.castView(view, R.id.edit_btn_commit, "field 'mBtnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn_ignore, "field 'mBtnIgnore' and method 'onClick'");
    target.mBtnIgnore = Utils.castView(view, R.id.edit_btn_ignore, "field 'mBtnIgnore'", Button.class);
    btnIgnoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mImg is typed LinearLayout here, so the view at this id must be a LinearLayout or a
    // subclass, or castView throws.
    view = Utils.findRequiredView(source, R.id.edit_info_me_img, "field 'mImg' and method 'onClick'");
    target.mImg = Utils.castView(view, R.id.edit_info_me_img, "field 'mImg'", LinearLayout.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The container rows from here on get no listener, so this class keeps no separate reference
    // to them for unbind.
    target.mLlNickname = Utils.findRequiredViewAsType(source, R.id.me_ll_nickname, "field 'mLlNickname'", LinearLayout.class);
    target.mLlName = Utils.findRequiredViewAsType(source, R.id.edit_ll_name, "field 'mLlName'", LinearLayout.class);
    target.mLlOccupationType = Utils.findRequiredViewAsType(source, R.id.edit_ll_occupation_type, "field 'mLlOccupationType'", LinearLayout.class);
    target.mLlCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_ll_company_name, "field 'mLlCompanyName'", LinearLayout.class);
    target.mLlCompanyDepartment = Utils.findRequiredViewAsType(source, R.id.edit_ll_company_department, "field 'mLlCompanyDepartment'", LinearLayout.class);
    target.mLlJob = Utils.findRequiredViewAsType(source, R.id.edit_ll_job, "field 'mLlJob'", LinearLayout.class);
    target.mLlXueli = Utils.findRequiredViewAsType(source, R.id.edit_ll_xueli, "field 'mLlXueli'", LinearLayout.class);
    target.mLlMajor = Utils.findRequiredViewAsType(source, R.id.edit_ll_major, "field 'mLlMajor'", LinearLayout.class);
    target.mLlHobby = Utils.findRequiredViewAsType(source, R.id.edit_ll_hobby, "field 'mLlHobby'", LinearLayout.class);
    target.mLlSchool = Utils.findRequiredViewAsType(source, R.id.edit_ll_school, "field 'mLlSchool'", LinearLayout.class);
    target.mLlKindergarten = Utils.findRequiredViewAsType(source, R.id.edit_ll_kindergarten, "field 'mLlKindergarten'", LinearLayout.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.edit_et_phone, "field 'mEtPhone'", EditText.class);
    target.mSchoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'mSchoolName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddActivityTwo target = this.target;
    // A second unbind call fails here instead of reaching the view references further down, which
    // the first call has nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop so the binding no longer counts as bound; the loop writes
    // through the local copy.
    this.target = null;

    // Nulling the activity's fields lets it drop its view references; activity code that reads
    // these fields after unbind will see null.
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
    target.mEtXueli = null;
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
    target.mEtPhone = null;
    target.mSchoolName = null;

    // Removing each listener breaks the view-to-activity reference held through the captured
    // target. This must happen before the reference here is dropped, because afterwards nothing in
    // this class could reach that view.
    llSexView.setOnClickListener(null);
    llSexView = null;
    llAgeSectionView.setOnClickListener(null);
    llAgeSectionView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    btnIgnoreView.setOnClickListener(null);
    btnIgnoreView = null;
    imgView.setOnClickListener(null);
    imgView = null;
  }
}

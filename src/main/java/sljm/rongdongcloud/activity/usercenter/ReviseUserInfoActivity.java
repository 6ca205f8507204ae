/*
 * Edits a single text value and saves it to the server. The "flag" extra picks the mode: 1 edits
 * the field named by the "tag" extra for the checked user passed as "Bean", and any other value
 * edits the user's own nickname. Save trims the input, rejects empty text, sends a signed POST,
 * and closes the screen only when the reply contains "2000".
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.HomeMemberBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 修改个人信息
 */

public class ReviseUserInfoActivity extends BaseActivity {

	private static final String TAG = "ReviseUserInfoActivity";

	@BindView(R.id.activity_revise_user_info_et_text)
	EditText mEtText;

	//标志参数：0 修改个人昵称  1 修改雇主其他信息
	int flag;

	//雇主信息实体
	public HomeMemberBean.DataBean mDataBean;

	//需要修改的雇主信息
	private String mTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revise_user_info);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		// A missing flag extra defaults to 0, which is the nickname mode.
		flag = intent.getIntExtra("flag", 0);
		// mDataBean is read only by updateInfo for its cuid, so it has to be supplied whenever
		// flag is 1.
		mDataBean = (HomeMemberBean.DataBean) intent.getSerializableExtra("Bean");
		mTag = intent.getStringExtra("tag");
		String value = intent.getStringExtra("info");
		LogUtils.i(TAG, "flag = " + flag + "; tag = " + mTag + "; value = " + value);

		//加载数据
		if (flag == 0) {
			// The current nickname is prefilled and the cursor is placed after it, e.g. "Tom"
			// gives selection index 3.
			if (AppConfig.userCenterBean != null && AppConfig.userCenterBean.data != null
					&& !TextUtils.isEmpty(AppConfig.userCenterBean.data.nickname)) {
				mEtText.setText(AppConfig.userCenterBean.data.nickname);
				mEtText.setSelection(AppConfig.userCenterBean.data.nickname.length());
			}
		} else if (flag == 1) {
			// With flag 1 the "info" extra is shown. Any flag other than 0 or 1 starts empty but
			// still saves as a nickname, because save only tests flag == 1.
			mEtText.setText(value);
		}


	}


	/**
	 * 返回键和保存键
	 *
	 * @param view
	 */
	@OnClick({R.id.activity_revise_user_info_iv_back, R.id.activity_revise_user_info_tv_save})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			//返回键
			case R.id.activity_revise_user_info_iv_back:
				finish();
				break;
			//保存键
			case R.id.activity_revise_user_info_tv_save:
				//修改雇主其他信息
				if (flag == 1) {
					// The value is trimmed first, so whitespace-only input counts as empty and is
					// rejected.
					String value = mEtText.getText().toString().trim();
					if (TextUtils.isEmpty(value)) {
						ToastUtil.showShort(this, "不能为空");
						return;
					}
					//修改网络数据
					updateInfo(mTag, value);
				} else {//修改个人昵称
					//保存昵称到服务端
					saveNickName();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 修改雇主信息：
	 */
	public void updateInfo(String tag, String value) {
		// The caller-chosen tag is used as a key both in the signed map and in the form params, so
		// the signature covers it. Keys sort as cuid, currentTime, custId, with tag placed
		// wherever it falls.
		String custId = SPUtils.getString(ReviseUserInfoActivity.this, "KEY_CUSTOMER_ID", "");
		String cuid = mDataBean.cuid;
		String currentTime = MeUtils.getDate().trim();

		TreeMap<String, Object> treeMap = new TreeMap<>();
		treeMap.put("cuid", cuid);
		treeMap.put("custId", custId);
		treeMap.put(tag, value);
		treeMap.put("currentTime", currentTime);
		String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
		// The computed sign is logged before the request goes out; the same value is sent below.
		LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(signAll));

		OkHttpUtils
				.post()
				.url("https://www.app-host.example/api/customer/updatecheckedusersinfo.do")
				.addParams(tag, value)
				.addParams("custId", custId)
				.addParams("cuid", cuid)
				.addParams("currentTime", currentTime)
				.addParams("sign", MeUtils.getJiaMi(signAll))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
						ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.i(TAG, response);
						// Both branches parse the body and toast its msg, but only a reply
						// containing "2000" closes the screen.
						if (response.contains("2000")) {
							Gson gson = new Gson();
							CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
							ToastUtil.showShort(ReviseUserInfoActivity.this, checkCodeBean.msg);
							finish();
						} else {
							Gson gson = new Gson();
							CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
							ToastUtil.showShort(ReviseUserInfoActivity.this, checkCodeBean.msg);
						}
					}
				});
	}


	/**
	 * 保存对昵称的修改
	 */
	private void saveNickName() {
		// This endpoint uses the key customerId instead of custId, and the signed map uses the
		// same key.
		String customerId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
		final String nickname = mEtText.getText().toString().trim();
		// An empty nickname is rejected.
		if (TextUtils.isEmpty(nickname)) {
			ToastUtil.showShort(ReviseUserInfoActivity.this, "昵称不能为空");
			return;
		}

		String currentTime = MeUtils.getDate().trim();

		TreeMap<String, Object> treeMap = new TreeMap<>();
		treeMap.put("customerId", customerId);
		treeMap.put("nickname", nickname);
		treeMap.put("currentTime", currentTime);
		String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

		OkHttpUtils
				.post()
				.url("https://www.app-host.example/api/customer/updatecustomer.do")
				.addParams("customerId", customerId)
				.addParams("nickname", nickname)
				.addParams("currentTime", currentTime)
				.addParams("sign", MeUtils.getJiaMi(signAll))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.i(TAG, "网络连接失败");
						ToastUtil.showShort(ReviseUserInfoActivity.this, UiUtils.getString(R.string.stringNetError));
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.i(TAG, response);
						// A reply without "2000" leaves the screen open with no message.
						if (response.contains("2000")) {
							Gson gson = new Gson();
							CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
							ToastUtil.showShort(ReviseUserInfoActivity.this, checkCodeBean.msg);
							ReviseUserInfoActivity.this.finish();
						}
					}
				});
	}

}

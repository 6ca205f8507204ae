/*
 * Shows the signed-in user's QR business card and lets it be shared. On creation it starts
 * ShareSDK, then sends a signed POST whose success callback fills mSharedUrl, fills the header
 * from AppConfig.userCenterBean, and builds a QR bitmap of a registration URL carrying the current
 * customer id. The bitmap is both displayed and written to myQRImg.png in external storage. The
 * share button hands mSharedUrl to showBookShare, which attaches that same png path, so sharing
 * depends on both the earlier file write and the network reply having finished.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.QrCodeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.UiUtils;

public class QRCodeActivity extends BaseActivity {

	private static final String TAG = "QRCodeActivity";

	@BindView(R.id.qr_iv_img)
	ImageView mQrIvImg;
	@BindView(R.id.qr_tv_title)
	TextView mQrTvTitle;
	@BindView(R.id.qr_tv_phone)
	TextView mQrTvPhone;
	@BindView(R.id.qr_code_iv_qr_code)
	ImageView mIvQrCode;

	/**
	 * Set by showQRCode to the saved png; showShare reads its path, so showQRCode has to run
	 * before showShare.
	 */
	private File file;
	private Bitmap bitmap;
	/**
	 * Stays null until loadWebRegister gets a success reply, and showBookShare does nothing while
	 * it is null.
	 */
	private String mSharedUrl; //分享时的H5页面的网址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		ButterKnife.bind(this);

		// ShareSDK is initialised here, before any OnekeyShare can be shown from this screen.
		ShareSDK.initSDK(this);

		loadWebRegister();
		initUi();
		showQRCode();
	}

	/**
	 * 从服务端获取分享用的H5页面网址
	 */
	private void loadWebRegister() {
		// The customer id comes from SPUtils with an empty-string default, and the request is
		// still sent when no id is stored.
		final String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
		final String currentTime = MeUtils.getDate().trim();

		// The TreeMap sorts keys, so the text being signed is built in key order (currentTime,
		// then custId), which is not the addParams order; the sign parameter is MeUtils.getJiaMi
		// applied to that text plus the salt suffix.
		TreeMap<String, Object> treeMap = new TreeMap<>();
		treeMap.put("custId", custId);
		treeMap.put("currentTime", currentTime);
		String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

		OkHttpUtils
				.post()
				.url("https://www.app-host.example/qrcode/getqrcodecontent.do")
				.addParams("custId", custId)
				.addParams("currentTime", currentTime)
				.addParams("sign", MeUtils.getJiaMi(signAll))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.i(TAG, "加载Web端注册 " + UiUtils.getString(R.string.stringNetError));
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.i(TAG, "加载Web端注册 response = " + response);
						// Success is judged by the raw body containing the text "2000" anywhere;
						// any other reply leaves mSharedUrl unchanged.
						if (response.contains("2000")) {
							Gson gson = new Gson();
							CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
							// Assigned inside the async callback, so a share click made before
							// this point still sees null.
							mSharedUrl = checkCodeBean.data;
						}
					}
				});
	}


	/**
	 * 填充界面
	 */
	private void initUi() {
		// Each of the three fields is set only when it is non-empty; otherwise the view keeps what
		// the layout gives it.
		if (AppConfig.userCenterBean != null) {
			if (AppConfig.userCenterBean.data.headPortrait != null && !TextUtils.isEmpty(AppConfig.userCenterBean.data.headPortrait)) {
				Glide.with(this).load(AppConfig.userCenterBean.data.headPortrait).into(mQrIvImg);
			}
			if (AppConfig.userCenterBean.data.nickname != null && !TextUtils.isEmpty(AppConfig.userCenterBean.data.nickname)) {
				mQrTvTitle.setText(AppConfig.userCenterBean.data.nickname);
			}
			if (AppConfig.userCenterBean.data.loginName != null && !TextUtils.isEmpty(AppConfig.userCenterBean.data.loginName)) {
				mQrTvPhone.setText(AppConfig.userCenterBean.data.loginName);
			}
		}
	}

	@OnClick({R.id.me_info_iv_back, R.id.qr_code_iv_share})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			//返回按钮
			case R.id.me_info_iv_back:
				finish();
				break;
			//分享按钮
			case R.id.qr_code_iv_share:
				// mSharedUrl is passed as imageurl, so tapping before the server replies opens no
				// share dialog.
				showBookShare(QRCodeActivity.this, "我在示例应用的二维码图片", "二维码名片", mSharedUrl);
				break;
			default:
				break;
		}
	}

	//分享方法封装
	public static void showBookShare(Context context, String name, String desc, String imageurl) {
		// context, name and imageurl must be non-null for anything to happen; desc is not checked.
		if (context != null && null != name && null != imageurl) {
			LogUtils.i("MeUtils", "imageurl = " + imageurl);
			LogUtils.i("MeUtils", "context = " + context);
			LogUtils.i("MeUtils", "title = " + name);
			// imageurl serves as the title link, the shared URL and the site URL. The image is the
			// fixed external-storage file myQRImg.png that showQRCode writes.
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();
			// title标题
			oks.setTitle(name);
			// titleUrl是标题的网络链接
			oks.setTitleUrl(imageurl);
			// text是分享文本
			oks.setText(desc);
			// imagePath是图片的本地路径

			oks.setImagePath(Environment.getExternalStorageDirectory() + "/myQRImg.png");
			// 分享的链接
			oks.setUrl(imageurl);
			// comment是对这条分享的评论
			oks.setComment(name);
			// site是分享此内容的网站名称
			oks.setSite(desc);
			// setSiteUrl是分享此内容的网站地址
			oks.setSiteUrl(imageurl);

			// 启动分享GUI
			oks.show(context);
		}


	}

	private void showQRCode() {
		// The QR encodes the registration URL with oldCustId set to the stored customer id; with
		// no stored id the URL simply ends in "oldCustId=".
		String qeCodStr = "https://www.app-host.example/qrcode/newregister.do?oldCustId=" + SPUtils.getString(QRCodeActivity.this, "KEY_CUSTOMER_ID", "");

		FileOutputStream outStream = null;
		try {
			// The bitmap is kept in a field and shown only when Create2DCode returns non-null.
			bitmap = QrCodeUtils.Create2DCode(qeCodStr);
			if (bitmap != null) {
				//设置Imageview 显示二维码
				mIvQrCode.setImageBitmap(bitmap);
			}
			// 将二维码图片保存到外部存储
			file = new File(Environment.getExternalStorageDirectory(), "myQRImg.png");
			// The file is created before compress runs. If the bitmap is null, compress throws
			// into the catch, leaving an empty file and no QR image shown.
			outStream = new FileOutputStream(file);
			// For PNG the quality value 100 is ignored by Android, since the format is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();
		} catch (Exception e) {
			LogUtils.i(TAG, "保存二维码图片失败 " + e);
		} finally {
			// The close is repeated here so the stream is also released when an exception skips
			// the close in the try block; closing an already-closed FileOutputStream has no
			// effect.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception ignored) {
				}
			}
		}

	}

	/**
	 * Builds a share of the registration URL with the saved QR file as image. On success it
	 * records the platform with the server.
	 */
	private void showShare() {
		String url = "https://www.app-host.example/qrcode/newregister.do?oldCustId=" + SPUtils.getString(QRCodeActivity.this, "KEY_CUSTOMER_ID", "");

		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("我在示例应用的二维码名片");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText("分享内容");
		// imagePath是图片的本地路径
		oks.setImagePath(file.getPath());
		// 分享的链接
		oks.setUrl(url);
		// comment是对这条分享的评论
		oks.setComment("评论内容");
		// site是分享此内容的网站名称
		oks.setSite("示例应用");
		// setSiteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		// Only onComplete talks to the server; error and cancel are just logged.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				LogUtils.i(TAG, "onComplete");
				LogUtils.i(TAG, platform.getName());
				//分享成功后，分享的记录添加到服务端
				String custId = SPUtils.getString(QRCodeActivity.this, "KEY_CUSTOMER_ID", "");
				String sharePlace = platform.getName();
				String currentTime = MeUtils.getDate().trim();

				TreeMap<String, Object> treeMap = new TreeMap<>();
				treeMap.put("custId", custId);
				// The platform name returned by ShareSDK is sent as sharePlace and is also part of
				// the signed map.
				treeMap.put("sharePlace", sharePlace);
				treeMap.put("currentTime", currentTime);

				// This uses the same signing scheme as loadWebRegister: sorted key=value text plus
				// the salt suffix, passed through MeUtils.getJiaMi.
				String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

				OkHttpUtils
						.post()
						.url("https://www.app-host.example/api/Share/addShareFx.do")
						.addParams("custId", custId)
						.addParams("sharePlace", sharePlace)
						.addParams("currentTime", currentTime)
						.addParams("sign", MeUtils.getJiaMi(signAll))
						.build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
							}

							@Override
							public void onResponse(String response, int id) {
								// The reply is only logged; it does not affect the UI.
								LogUtils.i(TAG, response);
							}
						});
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				LogUtils.i(TAG, "onError");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				LogUtils.i(TAG, "onCancel");
			}
		});

		// 启动分享GUI
		oks.show(this);
	}

}

/*
 * Lets the user view their avatar full size and replace it with a camera shot or a gallery pick,
 * then uploads the chosen file. onCreate shows the incoming image URL when haveImg is true. The
 * search icon opens a two-item dialog that calls takePhoto or pickPictureFromSystemGallery, and
 * each of these launches an external activity with its own request code. onActivityResult records
 * the chosen path in mFilePath, previews the image and calls uploadInfoImg, which posts the file
 * with the customer id and time. Leaving through the back key or the back icon returns mFilePath
 * and mImgChange to the caller with result code 4.
 */
package sljm.rongdongcloud.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.PermetionUtil;
import sljm.rongdongcloud.utils.ProviderUtil;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;

public class QuickMeImgLookActivity extends BaseActivity {


    private static final String TAG = "MeImgLookActivity";
    @BindView(R.id.accurate_edu_iv_back)
    ImageView mIvBack;
    @BindView(R.id.me_img_iv_search)
    ImageView mIvSearch;
    @BindView(R.id.me_img_iv)
    ImageView mMeImgIv;
    /**
     * Decor view of the chooser dialog. It is set right after show() and hidden by takePhoto and
     * pickPictureFromSystemGallery, so those methods are reached only through the dialog.
     */
    private View mView;
    private Dialog dialog;
    private Button cancel;
    private View inflate;
    private Uri mUri;
    /**
     * Target file for the camera output; uploadInfoImg later reassigns it to the file at
     * mFilePath.
     */
    private File mPhotoFile;
    /**
     * Absolute path of the image to upload and to return to the caller; set before the camera
     * launches, or from the gallery Uri when the pick returns.
     */
    private String mFilePath;
    /**
     * Taken from the extra on start; the result handlers reassign it (true after the camera, false
     * after the gallery).
     */
    private boolean mHaveImg;
    private String mImgpath;
    private File mFile;
    /**
     * Reported back on exit; true after a capture or pick, false when the picker is cancelled or
     * returns request code 0.
     */
    private boolean mImgChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_img_look);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false, so nothing is loaded without the extra, even when imgpath is
            // present.
            mHaveImg = intent.getBooleanExtra("haveImg", false);
            String imgpath = intent.getStringExtra("imgpath");
            if (imgpath != null) {
                LogUtils.i(TAG, imgpath);
                if (mHaveImg) {
                    Glide.with(this).load(imgpath).into(mMeImgIv);
                }
            }

        }
    }

    /**
     * Intercepts back so the same result intent as the back icon is delivered; returning true
     * consumes the key, so the default handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("imgpath", mFilePath);
            intent.putExtra("imgChange", mImgChange);
            // Result code 4 is fixed; callers read imgpath and imgChange from the extras.
            setResult(4, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.accurate_edu_iv_back, R.id.me_img_iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accurate_edu_iv_back:
                Intent intent = new Intent();
                intent.putExtra("imgpath", mFilePath);
                intent.putExtra("imgChange", mImgChange);
                setResult(4, intent);
                finish();
                break;
            case R.id.me_img_iv_search:
                // Item index 0 maps to the camera and any other index to the gallery; the negative
                // button only dismisses the dialog.
                dialog = new AlertDialog.Builder(this)
                        .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (which == 0) {
                                    takePhoto();
                                } else {
                                    pickPictureFromSystemGallery();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                // getDecorView is read after show(), once the dialog window exists.
                mView = dialog.getWindow().getDecorView();
                break;

        }
    }

    /**
     * Proceeds only when PermetionUtil reports CAMERA as granted (request code 0); otherwise
     * nothing happens. The output file is named after the current time in milliseconds under the
     * public Pictures directory, and its path is stored in both mFilePath and AppConfig.ME_IMG_URL
     * before the camera starts.
     */
    private void takePhoto() {
        if (PermetionUtil.hasedPermetion(this, new String[]{Manifest.permission.CAMERA}, 0)) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mUri = null;
            // 指定开启系统相机的Action
            mPhotoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + ".png");
            mFilePath = mPhotoFile.getAbsolutePath();
            AppConfig.ME_IMG_URL = mFilePath;
            if (Build.VERSION.SDK_INT >= 24) {
                mUri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), mPhotoFile);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            } else {
                mUri = Uri.fromFile(mPhotoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);

            Bitmap bm = BitmapFactory.decodeFile(mFilePath);
            File file = null;
            if (bm != null) try {
                file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png");
                FileOutputStream outStream = null;
                outStream = new FileOutputStream(file);
                try {
                    //压缩文件
                    bm.compress(Bitmap.CompressFormat.PNG, 50, outStream);
                } finally {
                    outStream.close();
                }
            } catch (Exception e) {
            }
            // Hides the dialog's window so it is not left over the camera screen.
            mView.setVisibility(View.GONE);
            startActivityForResult(intent, 190);
            // Set before the result arrives; onActivityResult clears it again if the camera
            // returns anything other than RESULT_OK.
            mImgChange = true;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancel, clears mImgChange whichever request it belongs to.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:         //本地图片
                    if (data != null) {
                        Uri data1 = data.getData();
                        if (data1 != null) {
                            Glide.with(this).load(data1).into(mMeImgIv);
                            // Turns the content Uri into a filesystem path through MeUtils so
                            // uploadInfoImg can check it and send it as a File; a null or empty
                            // path is stopped by that method's first guard.
                            mFilePath = MeUtils.getRealFilePath(this, data1);
                            mHaveImg = false;
                            mImgChange = true;
                            uploadInfoImg();


                        }
                    }
                    break;
                case 190://拍照图片
                    //显示拍照图片
                    //点完确定上传
                    Glide.with(this).load(mPhotoFile).into(mMeImgIv);
                    mHaveImg = true;
                    mImgChange = true;
                    uploadInfoImg();

                    break;
                case 0:
                    mImgChange = false;
                    break;

                case 90://剪切图片
                    if (data != null) {
                        setResult(70,data);

                    }
                    break;
            }
        } else {
            mImgChange = false;
        }

    }




    private void pickPictureFromSystemGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
        mView.setVisibility(View.GONE);
    }

    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");  //图片路径,图片类型
        intent.putExtra("crop", "true");//可裁剪
        intent.putExtra("aspectX", 1);      //X方向的比例
        intent.putExtra("aspectY", 1);      //Y方向的比例
        intent.putExtra("outputX", 250);  //返回结果宽度
        intent.putExtra("outputY", 250);  //返回结果高度
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);  //返回数据
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, 90);
    }




    /**
     * Both guards show the same toast, so an empty path and a path with no file on disk are both
     * rejected before any request is made.
     */
    private void uploadInfoImg() {
        if (TextUtils.isEmpty(mFilePath)) {
            ToastUtil.showShort(this, "请选择头像文件");
            return;
        }
        mPhotoFile = new File(mFilePath);
        if (!mPhotoFile.exists()){
            ToastUtil.showShort(this, "请选择头像文件");
            return;
        }

        String name = SystemClock.currentThreadTimeMillis() + ".jpeg";
        String uid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String trim = MeUtils.getDate().toString().trim();

        LogUtils.i(TAG, "Uid= " + uid);
        LogUtils.i(TAG, "name= " + name);
        LogUtils.i(TAG, "time= " + trim);
        LogUtils.i(TAG, "mPhotoFile_url= " + mPhotoFile.getAbsoluteFile());


        // Unlike the profile request in MeMeActivity, this one sends no sign parameter, only the
        // file, custId and currentTime.
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/file/headportraitupload.do")
                .addFile("file", name, mPhotoFile)
                .addParams("custId", uid)
                .addParams("currentTime", trim)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "上传图片失败,请检查您的网络后重试");
                        LogUtils.i(TAG, e.getMessage());
                        ToastUtil.showShort(QuickMeImgLookActivity.this, "上传图片失败,请检查您的网络后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);

                        // Success and failure both parse CheckCodeBean and show the server's msg;
                        // nothing else on this screen changes, so the caller learns of the new
                        // image only through the result delivered on exit.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(QuickMeImgLookActivity.this, checkCodeBean.msg);



                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(QuickMeImgLookActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }

}

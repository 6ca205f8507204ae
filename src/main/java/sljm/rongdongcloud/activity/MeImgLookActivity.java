/*
 * Shows the user's profile picture full size and lets the user replace it with a camera photo or a
 * gallery picture. onCreate loads the path passed as "imgpath" when "haveImg" is true. The search
 * icon opens a dialog whose two items call takePhoto or pickPictureFromSystemGallery, and each of
 * those starts another activity for a result. onActivityResult updates the shown image, mFilePath
 * and mImgChange from that result. Both the back arrow and the hardware back key return result
 * code 4 with mFilePath and mImgChange, so the caller can tell whether to refresh.
 */
package sljm.rongdongcloud.activity;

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

import java.io.File;
import java.io.FileOutputStream;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.PermetionUtil;
import sljm.rongdongcloud.utils.ProviderUtil;

public class MeImgLookActivity extends BaseActivity {

    private static final String TAG = "MeImgLookActivity";
    @BindView(R.id.accurate_edu_iv_back)
    ImageView mIvBack;
    @BindView(R.id.me_img_iv_search)
    ImageView mIvSearch;
    @BindView(R.id.me_img_iv)
    ImageView mMeImgIv;

    /**
     * True when the shown image came from the caller's path or from the gallery; set to false
     * after a camera shot.
     */
    private boolean mHaveImg;
    /**
     * Path returned to the caller; stays null until a photo is taken or a gallery picture is
     * resolved.
     */
    private String mFilePath;
    private Uri mUri;
    private View mView;
    private Button cancel;
    private View inflate;
    private Dialog dialog;
    private File mPhotoFile;
    /**
     * Tells the caller whether the picture changed; reset to false when a picker is cancelled.
     */
    private boolean mImgChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_img_look);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null){
            mHaveImg = intent.getBooleanExtra("haveImg", false);

            String imgpath = intent.getStringExtra("imgpath");
            if (mHaveImg && !TextUtils.isEmpty(imgpath) && imgpath != null){
                LogUtils.i(TAG,imgpath);
                Glide.with(this).load(imgpath).into(mMeImgIv);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here so it returns the same result as the back arrow; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("imgpath",mFilePath);
            intent.putExtra("imgChange", mImgChange);
            setResult(4,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.accurate_edu_iv_back, R.id.me_img_iv_search})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.accurate_edu_iv_back:
                LogUtils.i(TAG, "mFilePath = " + mFilePath + " mImgChange = " + mImgChange);
                Intent intent = new Intent();
                intent.putExtra("imgpath",mFilePath);
                intent.putExtra("imgChange", mImgChange);
                setResult(4,intent);
                finish();
                break;
            case R.id.me_img_iv_search:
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
                // Saved after show() so the two picker methods can hide the dialog's view once
                // they start; they rely on the dialog having been opened first.
                mView = dialog.getWindow().getDecorView();
                break;
        }
    }

    private void takePhoto(){
        //判断相机权限
        if (PermetionUtil.hasedPermetion(this,new String[]{"android.permission.CAMERA"},0)){

            //拍照意图
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            mUri = null;
            // Naming the file by the current time in milliseconds gives each shot a new file in
            // the public Pictures folder.
            mPhotoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
            mFilePath = mPhotoFile.getAbsolutePath();
            // The path is also stored in AppConfig.ME_IMG_URL, so other code sees it before the
            // camera returns.
            AppConfig.ME_IMG_URL = mFilePath;

            if(Build.VERSION.SDK_INT >= 24){//Android 7.0以上
                mUri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), mPhotoFile);
            }else {
                mUri = Uri.fromFile(mPhotoFile);
            }
            //将拍照结果保存至mPhotoFile的Uri中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            intent.putExtra("return-data", true);
            intent.putExtra("crop", true);

            // If a bitmap can be decoded from mFilePath, it is written again as PNG to a
            // timestamped file in the external storage root; any exception is ignored.
            Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
            if (bitmap != null) try {
                File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png");
                FileOutputStream os = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
                } finally {
                    os.close();
                }
            } catch (Exception e) {}

            //隐藏布局
            mView.setVisibility(View.GONE);
            //打开相机
            startActivityForResult(intent,190);
            // Set before the camera returns; onActivityResult clears it again if the shot is
            // cancelled.
            mImgChange = true; //图片成功更改
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled camera or gallery, clears mImgChange, so the
        // caller is told nothing changed.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                // Request code 0 resets the flag and returns early, skipping the other cases.
                case 0: mImgChange = false;
                    return;
                case 100:
                    if (data != null){
                        Uri uri = data.getData();
                        if (uri != null){
                            //显示头像大图
                            Glide.with(this).load(uri).into(mMeImgIv);
                            //获取更新的图片路径
                            mFilePath = MeUtils.getRealFilePath(this, uri);
                            mHaveImg = true;

                            mImgChange = true;
                        }
                    }
                    break;
                case 190:
                    // The camera wrote into mPhotoFile through EXTRA_OUTPUT, so the image is
                    // loaded from that file; mFilePath already holds its path from takePhoto.
                    Glide.with(this).load(mPhotoFile).into(mMeImgIv);
                    mHaveImg = false;
                    mImgChange = true;
                    break;
                case 90:
                    if (data != null){
                        // The crop result's intent is passed to the caller as result code 70; a
                        // later back press sets result 4 and replaces it.
                        setResult(70,data);
                    }
                    break;
            }
        }
        else {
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

    /**
     * Builds a square 1:1 crop request with a 250 by 250 output for the given image and starts it
     * under request code 90.
     */
    private void crop(Uri uri) {
        //剪切图片的Activity
        Intent intent=new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);// 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // Uses the same key as the JPEG line above; the later put replaces it, so PNG is the value
        // sent.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

        startActivityForResult(intent, 90);
    }
}

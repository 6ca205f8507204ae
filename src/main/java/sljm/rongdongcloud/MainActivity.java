/*
 * Hosts the app's four main tabs and prepares a share image on external storage. onCreate
 * registers this activity in AppConfig.MAIN and checks the storage permission before the layout is
 * set. If the permission is already granted, or is granted later in onRequestPermissionsResult,
 * saveLogoOrNot writes the image. initFragment fills mFragments in tab order, and the BottomBar
 * listener maps each tab id to an index for switchFragment. switchFragment adds, shows or hides
 * fragments inside fl_container and never replaces them.
 */
package sljm.rongdongcloud;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.fragment.IndexFragment;
import sljm.rongdongcloud.fragment.MallFragment;
import sljm.rongdongcloud.fragment.MeFragment;
import sljm.rongdongcloud.fragment.NewInfoFragment;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    @BindView(R.id.fl_container)
    FrameLayout         mContainer;
    @BindView(R.id.main_bottombar)
    BottomBar mMainBottombar;
    /**
     * Holds the four tab fragments; a fragment's index here is the position that switchFragment
     * and the tab listener use.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Holds the last bitmap decoded by saveLogoOrNot; it is reassigned on each write.
     */
    private Bitmap      mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Other code finds this activity through this static field; the tab listener also reaches
        // the root view through it.
        AppConfig.MAIN = this;
        // This runs before super.onCreate, so a permission grant can start the file write before
        // any view exists.
        checkSDPermission();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // mFragments is still empty here, so this transaction adds nothing; fragments only reach
        // the container once initFragment has run and a tab selection calls switchFragment.
        switchFragment(0);
        initFragment();
        initBottombar();

    }

    /**
     * 检查SD卡存储权限
     */
    private void checkSDPermission() {
        // Below API 23 nothing runs, so saveLogoOrNot is never called on those versions.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkSelfPermission = ActivityCompat.checkSelfPermission(MainActivity.this, new String(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            if(checkSelfPermission == PackageManager.PERMISSION_DENIED){
                //禁止权限申请
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
            }else if (checkSelfPermission ==PackageManager.PERMISSION_GRANTED){
                //去图片存储
                saveLogoOrNot();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked and only the first result counts; an empty result array, as
        // on a cancelled request, is treated as a denial.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            ToastUtil.showShort(MainActivity.this, "请在设置 > 应用 > 权限管理 中允许手机存储");
        } else {
            //去图片存储
            saveLogoOrNot();
        }
    }

    /**
     * 将分享图标存入存储卡中
     */
    private void saveLogoOrNot() {
        // Writes the share image only once; an existing file is left as it is. A failed write is
        // logged and its file deleted, so the next call writes it again.
        try {
            // The file sits at the root of external storage under a fixed name, so its existence
            // is the only record that the image was already written.
            File file = new File(Environment.getExternalStorageDirectory(), "mind.png");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                // A failure here reaches the outer catch and is ignored silently.
                file.createNewFile();

                try {
                    FileOutputStream stream = new FileOutputStream(file);
                    mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shared);
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    LogUtils.i(TAG, "----------");
                    stream.close();

                    // The media scanner broadcast makes the new PNG visible to gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    Log.e(TAG, "saveLogoOrNot failed", e);
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载不同的Fragment
     */
    private void switchFragment(int position) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is kept attached once added, so its state and views survive tab switches.
        // For example, moving from tab 0 to tab 2 hides index 0 and adds or shows index 2.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == position) {
                if (fragment.isAdded()) {
                    beginTransaction.show(fragment);
                } else {
                    beginTransaction.add(R.id.fl_container, fragment);
                }
            } else {
                if (fragment.isAdded()) {
                    beginTransaction.hide(fragment);
                }
            }
        }
        // This commit is allowed after the state has been saved; a change made then can be lost if
        // the activity is restored.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * 加载4个Fragment
     */
    private void initFragment() {
        // This add order fixes the indices used by the tab cases: 0 index, 1 news, 2 mall, 3 me.
        mFragments.add(new IndexFragment());
        mFragments.add(new NewInfoFragment());
        mFragments.add(new MallFragment());
        mFragments.add(new MeFragment());
    }

    /**
     * 初始化底部导航
     */
    private void initBottombar() {
        //设置点击按钮的颜色
        mMainBottombar.setActiveTabColor(UiUtils.getColor(R.color.colorAllBackground));
        mMainBottombar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.tab_index:
                        //首页
                        switchFragment(0);
                        // Only the home tab uses a drawable background; the other three tabs set
                        // the root to the shared solid color.
                        AppConfig.MAIN.findViewById(R.id.activity_main).setBackground(UiUtils.getResources().getDrawable(R.drawable.shouye_ditu));
                        break;
                    case R.id.tab_news_info:
                        //资讯
                        switchFragment(1);
                        AppConfig.MAIN.findViewById(R.id.activity_main).setBackgroundColor(UiUtils.getColor(R.color.colorAllBackground));
                        break;
                    case R.id.tab_mall:
                        //商城
                        switchFragment(2);
                        AppConfig.MAIN.findViewById(R.id.activity_main).setBackgroundColor(UiUtils.getColor(R.color.colorAllBackground));
                        break;
                    case R.id.tab_me:
                        //我的
                        switchFragment(3);
                        AppConfig.MAIN.findViewById(R.id.activity_main).setBackgroundColor(UiUtils.getColor(R.color.colorAllBackground));
                        break;
                }
            }
        });
    }
}

/*
 * Downloads one image from the URL in the "imgUrl" intent extra on a background thread and shows
 * it in a zoomable TouchImageView. onCreate binds mTiv before loadImage starts, so the view exists
 * when the bitmap arrives. Connecting and decoding run off the main thread. Only setting the
 * bitmap and reading view sizes are posted back through runOnUiThread. Any failure is logged and
 * leaves the view empty.
 */
package sljm.rongdongcloud.activity.mall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.widgets.zoom.TouchImageView;

/**
 * 图片预览
 */
public class ImagePreviewerActivity extends AppCompatActivity {

    private static final String TAG = "ImagePreviewerActivity";

    @BindView(R.id.image_previewer_tiv)
    TouchImageView mTiv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_previewer);
        ButterKnife.bind(this);
        loadImage();
    }

    private void loadImage() {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // A missing imgUrl extra makes URL throw, and the catch below only logs, so
                    // nothing is shown.
                    URL url = new URL(getIntent().getStringExtra("imgUrl"));
                    conn = (HttpURLConnection) url.openConnection();
                    // Only the connect phase is limited, to 5000 ms; no read timeout is set.
                    conn.setConnectTimeout(5000);
                    String type = conn.getContentType(); //获取服务器返回的资源数据类型是什么
                    // getContentLength returns -1 when the server sends no length; the value is
                    // only printed.
                    int length = conn.getContentLength();//服务器返回资源的长度
                    System.out.println("服务器资源的长度:" + length);
                    System.out.println("服务器返回的数据类型:" + type);
                    // Responses other than 200 are skipped without a message.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        // decodeStream returns null for data it cannot decode, and then nothing is
                        // posted to the UI.
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        if (bitmap != null) runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int width = bitmap.getWidth();
                                LogUtils.i(TAG,"---bitmap.getHeight = "+bitmap.getHeight());
                                LogUtils.i(TAG,"---bitmap.getWidth = "+bitmap.getWidth());
                                mTiv.setImageBitmap(bitmap);
                                // The layout params and the dip2px value are only logged; the
                                // view's size is not changed here.
                                ViewGroup.LayoutParams p = mTiv.getLayoutParams();
                                LogUtils.i(TAG,"之前---LayoutParams  Height = "+p.height);
                                LogUtils.i(TAG,"To之后---LayoutParams  Height = "+MeUtils.dip2px(ImagePreviewerActivity.this,bitmap.getHeight()));
                                LogUtils.i(TAG,"之后---LayoutParams  Height = "+p.height);
                                LogUtils.i(TAG,"getHeight = "+mTiv.getHeight());
                                LogUtils.i(TAG,"getWidth = "+mTiv.getWidth());
                            }
                        });
                        // The stream can be closed after posting because the bitmap is already
                        // fully decoded.
                        is.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "load image failed", e);
                } finally {
                    // disconnect in finally releases the connection on every path, including
                    // exceptions.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
}

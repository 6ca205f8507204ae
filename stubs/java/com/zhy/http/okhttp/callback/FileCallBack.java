// Stand-in for com.zhy okhttputils' FileCallBack: saves the reply body to destDir/destName.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {

    private final String mDestDir;
    private final String mDestName;

    public FileCallBack(String destDir, String destName) {
        mDestDir = destDir;
        mDestName = destName;
    }

    /**
     * Runs on the main thread while the body is saved: progress goes from 0 to 1, total is the
     * body's length in bytes (-1 when the server does not say).
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Reports progress each time the whole percent changes.
     */
    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(mDestDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, mDestName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final float progress = done * 1.0f / total;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                inProgress(progress, total, id);
                            }
                        });
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}

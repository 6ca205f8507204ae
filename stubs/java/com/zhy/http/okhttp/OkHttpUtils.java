// Stand-in for com.zhy okhttputils' OkHttpUtils: starts form POSTs and GETs that run on okhttp 3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    /**
     * Every later request runs on this client (the app's start gives it the one that may point
     * requests at another server).
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        sInstance = new OkHttpUtils(okHttpClient);
        return sInstance;
    }

    /**
     * Without initClient, requests run on a plain client.
     */
    private static OkHttpClient client() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils(new OkHttpClient());
                }
            }
        }
        return sInstance.mOkHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder(client());
    }

    public static GetBuilder get() {
        return new GetBuilder(client());
    }
}

// Stand-in for com.zhy okhttputils' GetBuilder: a plain GET of one url.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetBuilder {

    private final OkHttpClient mClient;
    private String mUrl;

    public GetBuilder(OkHttpClient client) {
        mClient = client;
    }

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(mClient, new Request.Builder().url(mUrl).get().build());
    }
}

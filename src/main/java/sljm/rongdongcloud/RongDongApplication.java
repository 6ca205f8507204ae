/*
 * Keeps the application Context in a static field for code that has no Context of its own, and
 * sets up the shared OkHttpUtils client once when the process starts. The client comes from
 * createClient, which reads the rongdong.server system property; when it is set, an interceptor
 * sends each request made through that client to the property's scheme, host and port. getContext
 * returns null until onCreate has run.
 */
package sljm.rongdongcloud;

import android.app.Application;
import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RongDongApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        OkHttpUtils.initClient(createClient());
    }

    /**
     * 系统属性 rongdong.server (如 http://127.0.0.1:8080) 设置时, 每个请求的 scheme、host、port
     * 换成它的, path、query 和 body 不变; 未设置时请求发往代码里写的地址。
     */
    private static OkHttpClient createClient() {
        String server = System.getProperty("rongdong.server");
        if (server == null || server.trim().isEmpty()) {
            return new OkHttpClient();
        }
        // HttpUrl.parse returns null for text it cannot read as an http or https URL, such as a
        // host and port with no scheme, so start-up fails here rather than sending requests to a
        // wrong address.
        final HttpUrl target = HttpUrl.parse(server.trim());
        if (target == null) {
            throw new IllegalArgumentException("rongdong.server is not an http(s) URL: " + server);
        }
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Only the address part changes: a request for /api/list?id=1 keeps that
                        // path and query but goes to the property's host. port() gives the
                        // scheme's default, 80 or 443, when the property names no port.
                        HttpUrl url = request.url().newBuilder()
                                .scheme(target.scheme())
                                .host(target.host())
                                .port(target.port())
                                .build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
    }
}

package ru.galnozo.yaplakal.utils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ru.galnozo.yaplakal.App;

/**
 * Signs every forum API request: the device id and its key hash go as the query parameters
 * "udid" and "md5", the app version as the header "X-App-Version".
 */
public class HeaderAndParamManipulationInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl url = original.url().newBuilder()
                .addQueryParameter("udid", App.getUdid())
                .addQueryParameter("md5", App.getMd5())
                .build();
        Request request = original.newBuilder()
                .url(url)
                .header("X-App-Version", App.getAppVersion())
                .build();
        return chain.proceed(request);
    }
}

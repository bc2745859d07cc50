/*
 * Lazily builds one shared Retrofit instance over an OkHttp client that speaks only HTTP/1.1, uses
 * 60-second timeouts, converts JSON with Gson and returns RxJava Observables. setBaseUrl clears
 * the cached instance so the next retrofit() call builds a new one; services already created from
 * the old instance keep the old address. A single interceptor handles two cases. It redirects
 * requests tagged with a url_name header to another host. It stamps every other request with
 * version, device and platform headers.
 */
package com.jalriza.main.dowater.api;

import com.jalriza.main.dowater.util.DeviceInfo;
import com.jalriza.main.dowater.util.UserPreferences;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述:这个类是为了 创建Retrofit的客户端
 */

public class RetrofitClient {

    private static Retrofit retrofitInstance;

    /** 服务器地址, 可由系统属性 dowater.api 指定 */
    private static String baseUrl = System.getProperty("dowater.api", "https://api.example:4432/");

    /** 换服务器地址; 下一次 retrofit() 按新地址创建 */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        retrofitInstance = null;
    }

    public static Retrofit retrofit() {
        if (retrofitInstance == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();//拦截各种网络请求

            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(final Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder newRequestBuilder = request.newBuilder();

                    // Tagged requests skip the device headers entirely. The untagged branch
                    // URL-encodes DeviceInfo because OkHttp rejects header values with non-ASCII
                    // characters, such as its Chinese labels.
                    List<String> headerValues = request.headers("url_name");
                    if (headerValues != null && headerValues.size() > 0) {//是否有多个baseUrl
                        newRequestBuilder.removeHeader("url_name");//移除多余的url_name
                        String headerValue = headerValues.get(0);//拿到第一个值
                        HttpUrl newBaseUrl = request.url();//拿到当前的baseUrl
                        // Any value other than "asp" leaves the URL as it was, but the header is
                        // still stripped.
                        if ("asp".equals(headerValue)) {
                            newBaseUrl = HttpUrl.parse("http://portal.example/");
                        }
                        HttpUrl oldUrl = request.url();
                        // Only scheme, host and port are swapped, while path and query stay. An
                        // https request on port 4432 therefore becomes an http request on port 80,
                        // the default HttpUrl reports for http, with the same path.
                        HttpUrl newFullUrl = oldUrl.newBuilder()
                                .scheme(newBaseUrl.scheme())
                                .host(newBaseUrl.host())
                                .port(newBaseUrl.port())
                                .build();

                        return chain.proceed(newRequestBuilder
                                .url(newFullUrl)  //设置新的 baseUrl
                                .build());
                    } else {
                        //版本号,手机ID ,平台类型
                        return chain.proceed(newRequestBuilder
                                .addHeader("Version", UserPreferences.getInstance().getAPPVersionName())
                                .addHeader("DeviceId", UserPreferences.getInstance().getIMEI())
                                .addHeader("Platform", "android")
                                .addHeader("DeviceInfo", URLEncoder.encode("手机厂商:"+DeviceInfo.getDeviceBrand()+";手机型号:"+DeviceInfo.getSystemModel()+";系统版本号:"+DeviceInfo.getSystemVersion(),"UTF-8"))
                                .build());
                    }

                }
            });

            //设置超时
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            //创建Retrofit
            retrofitInstance = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    //Gson 的拦截
                    .addConverterFactory(GsonConverterFactory.create())
                    //返回值为 Observable 的拦截
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofitInstance;
    }
}

/*
 * Uploads local files to Qiniu in two stages. A token request to ApiService, made either for the
 * logged-in user or for a registration id, is mapped on an io thread into one multipart post per
 * path, run in sequence. The keys come back in path order through UploadCallback on the main
 * thread. A failure in the token or in any file ends the chain in onFailure. The instance and its
 * OkHttpClient are shared, and uploadHost is read again at each post.
 */
package com.jalriza.main.dowater.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiService;
import com.jalriza.main.dowater.api.RetrofitClient;
import com.jalriza.main.dowater.entity.base.Result;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 七牛云上传: 先向服务器取上传凭证, 再把每个文件以表单 (token, key, file) 传到上传地址, 回调各文件的 key
 */
public class QiniuUploader {

    /** 上传地址, 可由系统属性 dowater.upload 指定 */
    private static String uploadHost = System.getProperty("dowater.upload", "https://upload.example/");

    private static QiniuUploader instance;
    private final OkHttpClient client = new OkHttpClient();

    public interface UploadCallback {
        /**
         * Receives the List<String> of keys built by upload, typed as Object.
         */
        void onSuccess(Object keys);

        void onFailure(String errorMsg);

        /**
         * Called only once, with 1.0, right before onSuccess; no partial progress is reported.
         */
        void onProgress(double progress);
    }

    public static synchronized QiniuUploader getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    /**
     * Affects every later post, because uploadFile reads the static field each time.
     */
    public static void setUploadHost(String host) {
        uploadHost = host;
    }

    private static ApiService api() {
        return RetrofitClient.retrofit().create(ApiService.class);
    }

    /** 已登录用户上传 */
    public void uploadMultiFile(List<String> paths, UploadCallback callback) {
        HApplication app = HApplication.getmContext();
        upload(api().getQiniuToken(app.getToken(), app.isTestAccount()), paths, callback);
    }

    /** 注册后、登录前 (认证) 上传 */
    public void uploadMultiFileNotLogined(String userRegistrationId, List<String> paths, UploadCallback callback) {
        HApplication app = HApplication.getmContext();
        upload(api().getQiniuTokenNotLogined(app.getToken(), app.isTestAccount(), userRegistrationId), paths, callback);
    }

    private void upload(Observable<Result<String>> tokenRequest, final List<String> paths, final UploadCallback callback) {
        // The map runs on the io thread chosen by subscribeOn below, and observeOn brings both
        // callbacks back to the main thread.
        tokenRequest.map(new Func1<Result<String>, List<String>>() {
            @Override
            public List<String> call(Result<String> result) {
                // Status must equal "Ok" exactly. Otherwise the thrown exception carries the
                // server message, or the status when the message is null, into onFailure.
                if (!"Ok".equals(result.getStatus())) {
                    throw new IllegalStateException(result.getMessage() != null ? result.getMessage() : result.getStatus());
                }
                List<String> keys = new ArrayList<>();
                // Files are sent one after another, so a failure on the second of three skips the
                // third and discards the first key.
                for (String path : paths) {
                    keys.add(uploadFile(result.getData(), new File(path)));
                }
                return keys;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onNext(List<String> keys) {
                callback.onProgress(1.0);
                callback.onSuccess(keys);
            }
        });
    }

    private String uploadFile(String token, File file) {
        // The key is a UUID without hyphens plus the extension, so "a.jpg" gives 32 hex characters
        // followed by ".jpg".
        String key = UUID.randomUUID().toString().replace("-", "") + extension(file.getName());
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // execute blocks, which is fine here because this runs inside the io-scheduled map;
        // try-with-resources closes the response.
        try (Response response = client.newCall(new Request.Builder().url(uploadHost).post(body).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("upload failed: " + response.code());
            }
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // The value returned is the key in the response JSON, not necessarily the generated
            // one.
            return json.get("key").getAsString();
        } catch (IOException e) {
            // The IOException is wrapped as unchecked so it can leave Func1.call and reach
            // onError.
            throw new IllegalStateException("upload failed: " + e.getMessage(), e);
        }
    }

    private static String extension(String name) {
        // lastIndexOf keeps only the final extension: "a.tar.gz" gives ".gz", and "README" gives
        // "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}

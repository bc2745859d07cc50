/*
 * Shows the user's current portrait, lets the user shoot or pick one replacement image, uploads it
 * and saves the resulting address on the server. onCreate loads the portrait URL held by
 * HApplication into the preview. The right header button opens a two-entry dialog that starts
 * ImageGridActivity for a single image, and onActivityResult previews the chosen file and passes
 * it to uploadPortrait. A successful upload stores the address in portraitUrl and hands it to the
 * presenter, and onSavePortUrlSuccess writes that same field back to HApplication, so the field
 * carries the value from the upload callback to the save callback.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.PersonInfoPresenter;
import com.jalriza.main.dowater.ui.SelectDialog;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.QiniuUploader;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.PortUrlView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonPortraitActivity extends MvpActivity implements PortUrlView {
    private static final String TAG = "aaa " + PersonPortraitActivity.class.getSimpleName();
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.ll_right)
    LinearLayout llRight;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.iv_preview_port)
    ImageView ivPreviewPort;

    /**
     * Assigned only in newPresenter; the upload and result callbacks call it to save the address
     * on the server.
     */
    private PersonInfoPresenter presenter;
    /**
     * Local path of the last picked image, set in onActivityResult and used for the preview and
     * the upload.
     */
    private String imagePath;
    /**
     * Set by the upload callback or by success(), and read in onSavePortUrlSuccess to update the
     * application's stored portrait.
     */
    private String portraitUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_portrait);
        tvTitle.setText(R.string.portrait);
        llRight.setVisibility(View.VISIBLE);
        String url = HApplication.getmContext().getPortUrl();
        // Placeholder and error image are the same default portrait, so a missing or failing URL
        // still shows a picture.
        Glide.with(this).load(url).fitCenter().placeholder(R.drawable.de_default_portrait).error(R.drawable.de_default_portrait).into(ivPreviewPort);
    }


    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so the presenter field is stored as well as returned.
        return newPresenter();
    }

    @OnClick({R.id.iv_back, R.id.ll_right})
    public void onClick(View view) {
        // FastActionGuard drops clicks that come too soon after the previous one, so a double tap
        // cannot open two dialogs.
        if (FastActionGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_right:
                // The order of these titles sets the dialog positions the switch below tests: 0 is
                // the camera, 1 is the album.
                List<String> titles = new ArrayList<>();
                titles.add(getString(R.string.take_photo));
                titles.add(getString(R.string.album));
                showDialog(new SelectDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        switch (position) {
                            case 0:
                                // ImagePicker is a shared instance, so the limit of one is set on
                                // each launch; onActivityResult reads only the first item.
                                ImagePicker.getInstance().setSelectLimit(1);
                                Intent intent = new Intent(PersonPortraitActivity.this, ImageGridActivity.class);
                                // Differs from the album branch only by this TAKE extra set to
                                // true; both use request code 3001.
                                intent.putExtra("TAKE", true);
                                startActivityForResult(intent, 3001);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(1);
                                Intent i = new Intent(PersonPortraitActivity.this, ImageGridActivity.class);
                                startActivityForResult(i, 3001);
                                break;
                        }
                    }
                }, titles);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1004 with request code 3001 and non-null data is handled; any other
        // result, such as a cancelled pick, leaves the preview and stored portrait unchanged.
        if (resultCode == 1004 && data != null && requestCode == 3001) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null) {
                // Only the first item is used, matching the selection limit of one.
                this.imagePath = images.get(0).path;
                // The local file is shown at once, before the upload finishes.
                Glide.with(this).load(imagePath).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.de_default_portrait).error(R.drawable.de_default_portrait).into(ivPreviewPort);
                // This loading indicator is hidden by onFailure, onSavePortUrlSuccess or
                // onSavePortUrlFail, whichever comes last in the chain.
                showLoading(getString(R.string.uploading));
                List<String> imagePaths = new ArrayList<>();
                imagePaths.add(imagePath);
                uploadPortrait(imagePaths);
            }
        }
    }


    private void uploadPortrait(List<String> imagePaths) {
        // The uploader takes a list, so the single path is wrapped in a one-item list.
        QiniuUploader.getInstance().uploadMultiFile(imagePaths, new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtils.i(TAG, "UploadFileQiniuUtils.OnResponse onSuccess()");
                List<String> paths = (List<String>) response;
                // The response is read as a list of stored file keys, and the first key is
                // appended to a fixed base address to form the portrait URL.
                portraitUrl = "http://static.files.example/" + paths.get(0);
                // The outcome comes back through onSavePortUrlSuccess or onSavePortUrlFail.
                presenter.saveUserPortPathToServer(portraitUrl);
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                toastShow(getString(R.string.retry_by_upload_port_failed));
                LogUtils.i(TAG, "UploadFileQiniuUtils.OnResponse  onFailure(String message)" + error);
            }

            @Override
            public void onProgress(double percent) {

            }
        });
    }

    @Override
    public void success(Object object) {
        // The object is read as a list whose first element is the URL, then saved through the same
        // path as an upload.
        portraitUrl = (String) ((ArrayList) object).get(0);
        presenter.saveUserPortPathToServer(portraitUrl);
    }

    @Override
    public void onSavePortUrlSuccess() {
        hideLoading();
        toastShow(getString(R.string.upload_port_success));
        // RESULT_OK tells the caller the portrait changed; the activity stays open.
        setResult(Activity.RESULT_OK);
        // Stored in the application so the next onCreate shows the new portrait.
        HApplication.getmContext().setPortUrl(portraitUrl);
    }

    @Override
    public void onSavePortUrlFail(String code, String message) {
        hideLoading();
        toastShow(getString(R.string.retry_by_upload_port_failed));
        super.fail(code, message);
    }

    protected PersonInfoPresenter newPresenter() {
        presenter = new PersonInfoPresenter(this);
        return presenter;
    }
}

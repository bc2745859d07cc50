/*
 * Shows and edits the current user's profile: portrait, nickname, company and post, all read from
 * HApplication's context on create. The portrait row opens a camera/album chooser that launches
 * the image picker with request 3001. The picked image is shown at once, uploaded through
 * QiniuUploader, and the resulting URL is sent to the server by PersonInfoPresenter.
 * onSavePortUrlSuccess then writes that URL back into the application context. Nickname editing
 * (998) and portrait preview (5) run as child activities and refresh the view from the application
 * context when they return RESULT_OK.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter.impl.PersonInfoPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.QiniuUploader;
import com.jalriza.main.dowater.ui.SelectDialog;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.PortUrlView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonInfoActivity extends MvpActivity implements PortUrlView {
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.rl_person_portrait)
    RelativeLayout mRlPortrait;
    @Bind(R.id.rl_person_nick)
    RelativeLayout mRlNick;
    @Bind(R.id.tv_person_nick)
    TextView mTvNick;
    @Bind(R.id.iv_person_portrait)
    ImageView mIvPort;
    @Bind(R.id.tv_person_company)
    TextView mTvCompany;
    @Bind(R.id.tv_person_post)
    TextView mTvPost;
    /**
     * Created lazily by providePresenter. uploadPortrait calls it without a null check, so it
     * relies on createPresenter having run.
     */
    private PersonInfoPresenter personInfoPresenter;
    /**
     * Holds the latest picker result, of which only the first item is used.
     */
    private List<ImageItem> selectedImages;
    private String imagePath;
    /**
     * Set in the upload success callback and read in onSavePortUrlSuccess. A second upload before
     * the save returns would replace it.
     */
    private String portraitUrl;

    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        mTvLeft.setText(R.string.personal_info);
        showUserInfo();
    }

    /**
     * Fields that are empty in the context keep their layout text. With no portrait URL, the Glide
     * load is skipped and the ImageView keeps what the layout set.
     */
    private void showUserInfo() {
        String portUrl = HApplication.getmContext().getPortUrl();//获取用户头像
        if (!TextUtils.isEmpty(portUrl)) {
            // Appends the suffix only to CDN-hosted URLs that lack it. A CDN URL ending a.jpg
            // becomes a.jpg-sl130, while an already suffixed or foreign URL loads unchanged.
            if (portUrl.contains("http://static.cdn.example/") && !portUrl.contains("-sl130")) {
                portUrl = portUrl + "-sl130";
            }
            // The same drawable shows while loading and on error. With ALL, Glide caches both the
            // source and the transformed result.
            Glide.with(this)
                    .load(portUrl)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.de_default_portrait)
                    .error(R.drawable.de_default_portrait)
                    .into(mIvPort);
        }
        String nick = HApplication.getmContext().getNick();//获取用户昵称
        if (!TextUtils.isEmpty(nick)) {
            mTvNick.setText(nick);
        }

        String company = HApplication.getmContext().getCompany();//获取用户公司
        if (!TextUtils.isEmpty(company)) {
            mTvCompany.setText(company);
        }

        String post = HApplication.getmContext().getPost();//获取用户职位
        if (!TextUtils.isEmpty(post)) {
            mTvPost.setText(post);
        }
        // Logged after the suffix step, so the portUrl shown is the one actually loaded.
        LogUtils.i("aaa PersonInfoActivity", "showUI() nick = " + nick + ", portUrl = " + portUrl + " ,company = " + company + " ,post = " + post);

    }


    /**
     * Returns the same instance on repeated calls.
     */
    protected PersonInfoPresenter providePresenter() {
        if (personInfoPresenter == null) {
            personInfoPresenter = new PersonInfoPresenter(this);
        }
        return personInfoPresenter;
    }

    @OnClick({R.id.iv_back, R.id.rl_person_portrait, R.id.rl_person_nick, R.id.iv_person_portrait})
    public void onClick(View view) {
        if (FastActionGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            //修改头像
            case R.id.rl_person_portrait:
                // List order matters: position 0 is the camera and position 1 is the album in the
                // listener below.
                List<String> itemStrList = new ArrayList<>(2);
                itemStrList.add(getString(R.string.take_photo));
                itemStrList.add(getString(R.string.album));

                showDialog(new SelectDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            //跳转至拍照界面
                            case 0:
                                // A limit of 1 matches onActivityResult, which reads only index 0.
                                ImagePicker.getInstance().setSelectLimit(1);
                                Intent cameraIntent = new Intent(PersonInfoActivity.this, ImageGridActivity.class);
                                // The TAKE extra marks the camera path. Both paths share request
                                // 3001, so a single result branch handles them.
                                cameraIntent.putExtra("TAKE", true);
                                startActivityForResult(cameraIntent, 3001);

                                break;
                            //跳转至从相册获取
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(1);
                                Intent albumIntent = new Intent(PersonInfoActivity.this, ImageGridActivity.class);
                                startActivityForResult(albumIntent, 3001);
                                break;
                            default:
                                break;
                        }
                    }
                }, itemStrList);
                break;
            //修改昵称
            case R.id.rl_person_nick:
                openNickEditor();
                break;
            //查看头像
            case R.id.iv_person_portrait:
                openPortraitPreview();
                break;
            default:
                break;
        }
    }

    //查看头像
    private void openPortraitPreview() {
        Intent intent = new Intent(this, PersonPortraitActivity.class);
        // On RESULT_OK for request 5, the portrait is reloaded from the application context.
        startActivityForResult(intent, 5);
    }

    //修改昵称
    private void openNickEditor() {
        Intent intent = new Intent(this, ChangeNickActivity.class);
        intent.putExtra("person", "nick");
        intent.putExtra("nick", HApplication.getmContext().getNick());
        startActivityForResult(intent, 998);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are recognised by result code 1004 whatever the request, then filtered to
        // 3001. Any other result code falls through to the RESULT_OK branch.
        if (resultCode == 1004) {
            if (data != null && requestCode == 3001) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selectedImages != null) {
                    // Shows the local file before the upload, so the view changes even if the
                    // upload later fails.
                    imagePath = selectedImages.get(0).path;
                    Glide.with(this)
                            .load(imagePath)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.de_default_portrait)
                            .error(R.drawable.de_default_portrait)
                            .into(mIvPort);

                    // The upload failure callback closes this loading indicator.
                    showLoading(getString(R.string.uploading));

                    List<String> list = new ArrayList<>();
                    list.add(imagePath);
                    uploadPortrait(list);
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5:
                    String portUrl = HApplication.getmContext().getPortUrl();
                    if (!TextUtils.isEmpty(portUrl)) {
                        // Uses the same CDN suffix rule as showUserInfo, but with a different
                        // suffix.
                        if (portUrl.contains("http://static.cdn.example/") && !portUrl.contains("-sl178")) {
                            portUrl = portUrl + "-sl178";
                        }
                    }
                    Glide.with(this)
                            .load(portUrl)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.de_default_portrait)
                            .error(R.drawable.de_default_portrait)
                            .into(mIvPort);
                    break;
                case 998:
                    // Reads the nick back from the application context rather than from the
                    // returned Intent.
                    mTvNick.setText(HApplication.getmContext().getNick());
                    break;
                default:
                    break;
            }
        }
    }

    //上传头像七牛云
    private void uploadPortrait(final List<String> list) {
        // The success payload is cast to a list of stored names. The first one is prefixed with
        // the CDN host to build the URL that is saved to the server.
        QiniuUploader.getInstance().uploadMultiFile(list, new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(Object o) {
                LogUtils.i("aaa PersonInfoActivity", "UploadFileQiniuUtils.OnResponse onSuccess()");
                List<String> attAddressess = (List<String>) o;
                String fileAddress = attAddressess.get(0);
                portraitUrl = "http://static.cdn.example/" + fileAddress;
                //将头像地址保存到服务器
                personInfoPresenter.saveUserPortPathToServer(portraitUrl);
            }

            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onFailure(String errorMsg) {
                // Hides the loading shown before the upload. The preview keeps the local image.
                hideLoading();
                toastShow(getString(R.string.retry_by_upload_port));
                LogUtils.i("aaa PersonInfoActivity", "UploadFileQiniuUtils.OnResponse  onFailure(String message)" + errorMsg);
            }

        });
    }

    @Override
    public void onSavePortUrlSuccess() {
        toastShow(getString(R.string.upload_port_success));
        HApplication.getmContext().setPortUrl(portraitUrl);
    }

    @Override
    public void onSavePortUrlFail(String errorCode, String msg) {
        toastShow(getString(R.string.retry_by_upload_port));
        super.fail(errorCode, msg);
    }

    @Override
    public void success(Object o) {
    }
}

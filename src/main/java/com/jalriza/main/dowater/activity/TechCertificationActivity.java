/*
 * Lets a registered user pick a business card photo and a business licence photo, uploads each one
 * right after it is picked, and sends a certification request with the resulting URLs. The user
 * can also skip straight to MainActivity. On API 23 and above, a picker button calls
 * getPermission, which stores the chosen picker and either opens it or asks for storage
 * permissions under code 101. The picker returns under 111 for the card or 112 for the licence,
 * and uploadImages then fills the matching URL field. Submitting needs the licence URL, and a
 * successful request returns to MainActivity after five seconds.
 */
package com.jalriza.main.dowater.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.audit.CertificationPresenter;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.QiniuUploader;
import com.jalriza.main.dowater.util.UserPreferences;
import com.jalriza.main.dowater.ui.SelectDialog;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class TechCertificationActivity extends MvpActivity implements MvpView, EasyPermissions.PermissionCallbacks {


  private static final String TAG = "aaa " + TechCertificationActivity.class.getSimpleName();
  @Bind(R.id.iv_back)
  ImageView ivBack;
  @Bind(R.id.tv_left)
  TextView tvLeft;
  @Bind(R.id.btn_right)
  Button btnRight;
  @Bind(R.id.btn_select_business_license)
  Button btnSelectBusinessLicense;
  @Bind(R.id.btn_apply_certification)
  Button btnApplyCertification;
  @Bind(R.id.iv_business_license)
  ImageView ivBusinessLicense;


  /**
   * Remote URL of the licence image. It is set only by the upload success callback for request
   * code 112, and the apply button is refused while it is empty.
   */
  private String businessLicenseUrl;
  /**
   * Remote URL of the card image. It is optional and may still be null when the certification
   * request is sent.
   */
  private String businessCardUrl;
  /**
   * Read once in onCreate and passed as the first argument of the certification request.
   */
  private String userRegistrationId;
  ArrayList<ImageItem> selectedImages;
  /**
   * Both storage permissions are checked and requested together before either picker opens.
   */
  public static String[] PERMISSIONS = new String[]{
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
  };
  @Bind(R.id.btn_select_business_card)
  Button btnSelectBusinessCard;
  @Bind(R.id.iv_business_card)
  ImageView ivBusinessCard;
  /**
   * The field holds the same presenter that createPresenter hands to the base class, so onClick
   * can call requestCertification directly.
   */
  CertificationPresenter certificationPresenter;

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tech_certification);
    tvLeft.setText("申请认证");
    btnRight.setText("跳过认证");
    userRegistrationId = UserPreferences.getInstance().getUserRegistrationId();
    // Without a registration id there is no user to certify, so the activity closes.
    if (TextUtils.isEmpty(userRegistrationId)) {
      finish();
    }
  }

  protected CertificationPresenter newPresenter() {
    // Assigns the field and returns it in one step, so the base class and this activity share one
    // instance.
    return certificationPresenter = new CertificationPresenter(this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    LogUtils.info(TAG, "EasyPermissions.onPermissionsGranted(int requestCode, List<String> perms)");

  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {


    // The settings dialog appears only when a permission is permanently denied. After an ordinary
    // denial, the picker simply stays closed until the next tap.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      LogUtils.error("aaa", "未通过的权限" + perms);
      // The dialog reuses request code 101, the same code as the permission request.
      new AppSettingsDialog.Builder(this).setTitle(R.string.request_permission)
              .setRationale(R.string.permission_denied_tip)
              .setNegativeButton(R.string.cancel)
              .setRequestCode(101)
              .build()
              .show();
    }
  }

  @OnClick({R.id.btn_right, R.id.btn_select_business_card, R.id.btn_select_business_license, R.id.btn_apply_certification, R.id.iv_back})
  public void onClick(View view) {
    // 防止快速重复点击
    if (FastActionGuard.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.btn_select_business_card:
        // Runtime permissions exist only from API 23, so older devices open the picker directly.
        // The argument 1 means the card picker and 2 means the licence picker.
        if (Build.VERSION.SDK_INT >= 23) {
          getPermission(1);
        } else {
          showBusinessCardPicker();
        }

        break;
      case R.id.btn_select_business_license:
        if (Build.VERSION.SDK_INT >= 23) {
          getPermission(2);
        } else {
          showBusinessLicensePicker();
        }
        break;
      case R.id.btn_right:
        openMainActivity();
        break;
      case R.id.btn_apply_certification:
        // Only the licence is required, so the request may carry a null card URL.
        if (isBusinessLicenseUploaded()) {
          certificationPresenter.requestCertification(userRegistrationId, businessCardUrl, businessLicenseUrl);
        }
        break;
      case R.id.iv_back:
        finish();
        break;

    }
  }


  // 点击跳过认证按钮后打开主页面
  private void openMainActivity() {
    Intent intent = new Intent(this, MainActivity.class);
    // CLEAR_TOP reuses an existing MainActivity and drops the activities above it. The finish call
    // then removes this screen too.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  /** The picker that asked for the permission, opened again once it is granted. */
  private int picker;

  /**
   * EasyPermissions calls this once all permissions for code 101 are granted. It reopens the
   * picker stored by the last getPermission(int) call.
   */
  @AfterPermissionGranted(101)
  public void getPermission() {
    getPermission(picker);
  }

  public void getPermission(int i) {
    // Stored before the check so the annotated method can reopen the same picker after the grant.
    picker = i;
    if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
      LogUtils.info(TAG, "EasyPermissions.hasPermissions(this, pers)");
      // 1 opens the card picker; any other value, such as 2, opens the licence picker.
      if (i == 1) {
        showBusinessCardPicker();
      } else {
        showBusinessLicensePicker();
      }

    } else {
      // The result comes back through onRequestPermissionsResult, which forwards it to
      // EasyPermissions.
      EasyPermissions.requestPermissions(this, getString(R.string.need_request_necessary_permission),
              101, PERMISSIONS);
    }
  }

  /**
   * 选择名片照片的来源
   */
  private void showBusinessCardPicker() {
    List<String> list = new ArrayList<>();
    list.add(getString(R.string.take_photo));
    list.add(getString(R.string.album));
    showDialog(new SelectDialog.ItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Positions follow the list order: 0 is take photo, which adds TAKE=true, and 1 is album.
        // Both limit the pick to one image and use code 111, so the result is treated as the card.
        switch (position) {
          case 0:
            ImagePicker.getInstance().setSelectLimit(1);
            intent = new Intent(TechCertificationActivity.this, ImageGridActivity.class);
            intent.putExtra("TAKE", true);
            startActivityForResult(intent, 111);
            break;
          case 1:
            ImagePicker.getInstance().setSelectLimit(1);
            intent = new Intent(TechCertificationActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, 111);
            break;
        }
      }
    }, list);
  }

  /**
   * 选择营业执照照片的来源
   */
  private void showBusinessLicensePicker() {
    List<String> list = new ArrayList<>();
    list.add(getString(R.string.take_photo));
    list.add(getString(R.string.album));
    showDialog(new SelectDialog.ItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Same layout as the card picker, but with code 112, so onActivityResult and the upload
        // callback treat the result as the licence.
        switch (position) {
          case 0:
            ImagePicker.getInstance().setSelectLimit(1);
            intent = new Intent(TechCertificationActivity.this, ImageGridActivity.class);
            intent.putExtra("TAKE", true);
            startActivityForResult(intent, 112);
            break;
          case 1:
            ImagePicker.getInstance().setSelectLimit(1);
            intent = new Intent(TechCertificationActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, 112);
            break;
        }
      }
    }, list);

  }

  private boolean isBusinessLicenseUploaded() {
    if (TextUtils.isEmpty(businessLicenseUrl)) {
      toastShow("请上传公司营业执照, 便于管理人员进行审核");
      return false;
    }

    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results that carry picked items are handled; any other result code leaves the previews
    // and URLs unchanged.
    if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
      if (data != null) {
        if (requestCode == 112) {
          selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
          if (selectedImages != null) {
            // Only the first item is read, which matches the select limit of one set before
            // launch.
            String path = selectedImages.get(0).path;
            // The preview shows the local file straight away, before the upload ends. The default
            // portrait covers loading and failure.
            Glide.with(this)
                    .load(path)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.de_default_portrait)
                    .error(R.drawable.de_default_portrait)
                    .into(ivBusinessLicense);
            // Either upload callback hides this indicator.
            showLoading(getString(R.string.try_hard_uploading));
            List<String> list = new ArrayList<>();
            list.add(path);
            // requestCode is carried into the upload callback, where it decides which URL field
            // gets the result.
            uploadImages(requestCode, list);
          }
        } else if (requestCode == 111) {
          selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
          if (selectedImages != null) {
            String path = selectedImages.get(0).path;
            Glide.with(this)
                    .load(path)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.de_default_portrait)
                    .error(R.drawable.de_default_portrait)
                    .into(ivBusinessCard);
            showLoading(getString(R.string.try_hard_uploading));
            List<String> list = new ArrayList<>();
            list.add(path);
            uploadImages(requestCode, list);
          }
        }
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the result to EasyPermissions, which then calls the granted or denied callback and
    // the method annotated with 101.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, TechCertificationActivity.this);
  }


  private void uploadImages(final int requestCode, final List<String> list) {
    final QiniuUploader instance = QiniuUploader.getInstance();
    // The registration id is read again from UserPreferences here rather than taken from the
    // field.
    instance.uploadMultiFileNotLogined(UserPreferences.getInstance().getUserRegistrationId(), list, new QiniuUploader.UploadCallback() {
      @Override
      public void onSuccess(Object obj) {
        hideLoading();
        LogUtils.info(TAG, "UploadFileQiniuUtils.OnResponse onSuccess()");
        // Each returned key is turned in place into a full URL by prefixing the static image host.
        // Only element 0 is kept, since a single path was uploaded.
        List<String> response = (List) obj;
        for (int i = 0; i < response.size(); i++) {
          response.set(i, "http://static.images.example/" + response.get(i));
        }
        // 111 fills the card URL and 112 fills the licence URL. Uploading the same kind again
        // overwrites the earlier URL.
        switch (requestCode) {

          case 111:
            businessCardUrl = response.get(0);
            break;
          case 112:
            businessLicenseUrl = response.get(0);
            break;
        }
      }

      @Override
      public void onFailure(String msg) {
        // On failure the URL field keeps its earlier value, so a licence that never uploaded still
        // blocks the apply button.
        toastShow("上传失败");
        hideLoading();
        LogUtils.info(TAG, "UploadFileQiniuUtils.OnResponse  onFailure(String message)" + msg);

      }

      @Override
      public void onProgress(double percentage) {

      }

    });
  }

  @Override
  public void success(Object obj) {
    // The certified flag is saved locally before leaving. The toast lasts 5000 ms, the same as the
    // delay before MainActivity opens.
    UserPreferences.getInstance().setCertification(true);
    toastShow("认证申请提交成功，请等待管理人员进行审核", 5000);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Same navigation as skipping: CLEAR_TOP to MainActivity, then this screen finishes.
            Intent intent = new Intent(TechCertificationActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
          }
        });

      }
    }, 5000);
  }
}

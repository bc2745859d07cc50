package com.jalriza.main.dowater;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.RegisterActivity;
import com.jalriza.main.dowater.activity.TechCertificationActivity;
import com.jalriza.main.dowater.util.UserPreferences;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends ScreenTest {

    /**
     * btn_regist is always clicked and ib_agree only when agree is true, so the returned screen
     * has already submitted or shown its input message.
     */
    private RegisterActivity filled(String company, String contact, String phone, boolean agree) throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_company_name, company);
        type(register, R.id.et_contact, contact);
        type(register, R.id.et_call_phone, phone);
        if (agree) click(register, R.id.ib_agree);
        click(register, R.id.btn_regist);
        return register;
    }

    @Test
    public void newCompanyRegistersAndGoesToMain() throws Exception {
        RegisterActivity register = filled("蓝天水处理有限公司", "陈工", "13911112222", true);
        // On success the register screen finishes after starting MainActivity, and the id kept in
        // UserPreferences must equal the Id of the first stored registration.
        StandIn.waitFor(register::isFinishing);
        assertEquals(MainActivity.class.getName(), started(register));
        String registrationId = UserPreferences.getInstance().getUserRegistrationId();
        JsonObject kept = server.store().getAsJsonArray("Registrations").get(0).getAsJsonObject();
        assertEquals(kept.get("Id").getAsString(), registrationId);
    }

    @Test
    public void certifiedCompanyShowsItsManagersMaskedPhoneToCallOrGoHome() throws Exception {
        // With this company name the screen must answer with an AlertDialog whose message holds
        // the masked phone 138****5678 instead of going on to the main screen.
        RegisterActivity register = filled("碧水环保科技有限公司", "陈工", "13911112222", true);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, android.R.id.message).contains("138****5678"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The positive button must start ACTION_DIAL with tel:13812345678, the full form of the
        // masked number: its middle digits 1234 are the four stars.
        Intent dial = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13812345678", dial.getData().toString());
        // The negative button on the same dialog must lead to MainActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(MainActivity.class.getName(), started(register));
    }

    @Test
    public void registrationChecksItsInput() throws Exception {
        // Each row holds company, contact, phone and the toast expected: a two-character company
        // name, an empty contact, a ten-digit phone and the phone 10000000000 must each be refused
        // with its own message.
        String[][] cases = {{"蓝天", "陈工", "13911112222", "请填写4个字符以上的公司名称!"},
                {"蓝天水处理有限公司", "", "13911112222", "请输入联系人"},
                {"蓝天水处理有限公司", "陈工", "1391111222", "请输入正确的11位联系电话"},
                {"蓝天水处理有限公司", "陈工", "10000000000", "审核账号无需注册, 请直接登录"}};
        // toast() reads only the latest toast, so each case is checked right after its own
        // submission; every case ticks the agreement, so only the field at fault can cause the
        // refusal.
        for (String[] c : cases) {
            filled(c[0], c[1], c[2], true);
            assertEquals(c[3], toast());
        }
        filled("蓝天水处理有限公司", "陈工", "13911112222", false);
        assertEquals("请阅读注册协议及隐私政策", toast());
        assertEquals(0, server.store().getAsJsonArray("Registrations").size());
    }

    @Test
    public void certificationUploadsCardAndLicenceAndApplies() throws Exception {
        filled("蓝天水处理有限公司", "陈工", "13911112222", true);
        // Certification needs a stored registration id, so the test waits until one is set before
        // opening it.
        StandIn.waitFor(() -> !UserPreferences.getInstance().getUserRegistrationId().isEmpty());
        // Granting TechCertificationActivity.PERMISSIONS up front lets the select buttons open
        // their SelectDialog without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TechCertificationActivity.PERMISSIONS);
        TechCertificationActivity certification = open(TechCertificationActivity.class);
        // Applying before any upload must be refused with the licence message.
        click(certification, R.id.btn_apply_certification);
        assertEquals("请上传公司营业执照, 便于管理人员进行审核", toast());

        click(certification, R.id.btn_select_business_card);
        pick(1);
        imagePicked(certification, new byte[]{1, 2, 3});
        click(certification, R.id.btn_select_business_license);
        pick(0);
        imagePicked(certification, new byte[]{4, 5});
        StandIn.waitFor(() -> server.uploads().size() == 2);
        click(certification, R.id.btn_apply_certification);
        StandIn.waitFor(() -> toast().startsWith("认证申请提交成功"));
        JsonObject company = server.store().getAsJsonArray("Companies").get(2).getAsJsonObject();
        assertTrue(company.getAsJsonObject("Certification").get("BusinessLicense").getAsString().startsWith("http://static.images.example/"));
        // Moving the main looper 5000 ms ahead lets the screen's delayed move to MainActivity run.
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), started(certification));
    }

    @Test
    public void certificationSkipsToMainAndClosesWithoutRegistration() throws Exception {
        // With no registration id stored, the screen must be finishing right after setup.
        TechCertificationActivity none = open(TechCertificationActivity.class);
        assertTrue(none.isFinishing());
        UserPreferences.getInstance().setUserRegistrationId("r1");
        TechCertificationActivity certification = open(TechCertificationActivity.class);
        // Once an id is stored, btn_right skips certification and starts MainActivity.
        click(certification, R.id.btn_right);
        assertEquals(MainActivity.class.getName(), started(certification));
    }

    @Test
    public void certificationOpensThePickerOnceStorageIsGranted() throws Exception {
        UserPreferences.getInstance().setUserRegistrationId("r1");
        TechCertificationActivity certification = open(TechCertificationActivity.class);
        // Storage is not granted here, so the licence button asks for it first. The test grants it
        // and calls onRequestPermissionsResult with the same request code and permissions and two
        // zero results (PERMISSION_GRANTED is 0), as the system would; pick(1) must then start
        // ImageGridActivity for a result.
        click(certification, R.id.btn_select_business_license);
        ShadowActivity.PermissionsRequest asked = shadowOf(certification).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TechCertificationActivity.PERMISSIONS);
        certification.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        pick(1);
        assertEquals(ImageGridActivity.class.getName(), shadowOf(certification).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}

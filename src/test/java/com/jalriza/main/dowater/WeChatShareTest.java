package com.jalriza.main.dowater;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;

import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.util.WXUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing with WeChat on the device: the served SDK hands the request to WeChat's entry screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatShareTest extends ScreenTest {

    /** WeChat's signing certificate, the one the served SDK (WXApiImplComm) checks the package against. */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** Declares WeChat on the device, signed as the SDK expects. */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERTIFICATE)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    private static Intent shared(ProjectDetailsActivity details, int item) throws Exception {
        click(details, R.id.ll_right);
        popupItem(item);
        Intent request = shadowOf(details).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        return request;
    }

    @Test
    public void aThumbnailOfTheIconsOwnSizeIsShared() {
        installWeChat();
        Context app = RuntimeEnvironment.getApplication();
        int size = BitmapFactory.decodeResource(app.getResources(), R.drawable.wx_share_icon).getWidth();
        WXUtil.shareToWXProject(app, "p01", "项目", "描述", size);
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.fromBundle(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
        assertTrue(request.message.thumbData.length > 0);
    }

    @Test
    public void projectsAreSharedToTheTimelineOrSentToAChat() throws Exception {
        installWeChat();
        Intent intent = new Intent(HApplication.getmContext(), ProjectDetailsActivity.class)
                .putExtra("projectName", "项目").putExtra("projectId", "p01");
        ProjectDetailsActivity details = open(ProjectDetailsActivity.class, intent);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, shared(details, 1).getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(SendMessageToWX.Req.WXSceneSession, shared(details, 2).getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}

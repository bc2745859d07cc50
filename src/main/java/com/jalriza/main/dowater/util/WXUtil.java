/*
 * Builds webpage-link share requests for the WeChat Open SDK and hands them to the API object that
 * HApplication holds. Each public method follows the same path: check that the app is installed,
 * and show a toast and return if not. It then picks the test or live link from the account flag,
 * fills a WXMediaMessage with a title and description, attaches a square thumbnail made from one
 * drawable, and sends a SendMessageToWX.Req. The methods differ only in the page path and query,
 * how the title is formed, and whether the scene is the timeline or a single chat. No state is
 * kept between calls.
 */
package com.jalriza.main.dowater.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Has only static methods and no fields. The Context passed in supplies resources and strings,
 * while the SDK API always comes from HApplication.getmContext().
 */
public class WXUtil {

	/**
	 * 将 Bitmap 转换为 PNG 格式的 byte[] 字节数组
	 * @param recycleBitmap 转换后是否回收 bitmap
	 * @return byte[] 图片的字节数组
	 */
	private static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycleBitmap)
	{
		// compress writes the whole PNG into this in-memory stream; PNG is lossless, so the
		// quality value 100 is ignored.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

		// Recycling before toByteArray does not change the result, because compress has already
		// copied the pixels into output. After a call with true the bitmap must not be drawn or
		// compressed again.
		if (recycleBitmap)
		{
			bitmap.recycle();
		}

		byte[] result = output.toByteArray();
		// Closing a ByteArrayOutputStream has no effect and the bytes were already copied, so a
		// failure here is only reported through ExceptionUtils and the result is still returned.
		try
		{
			output.close();
		}
		catch (Exception e)
		{
			ExceptionUtils.handleException(e);
		}

		return result;
	}

	/**
	 * 分享订单到朋友圈
	 * @param description 网页描述
	 * @param imageSize 图片尺寸 (imageSize*imageSize)
	 */
	public static void shareToWXProject(Context context, String projectId, String projectName, String description, int imageSize)
	{
		// The installed check comes first so that no bitmap is decoded and no request is built
		// when the app is missing. The method returns nothing, so the caller learns of this only
		// through the toast.
		if (!HApplication.getmContext().getApi().isWXAppInstalled())
		{
			ToastUtils.shortToast(context, R.string.not_install_wx_please_installed_then_share);
			return;
		}
		LogUtils.i("aaa WXUtil", "分享订单 调用shareToWX() projectId = " + projectId + ", projectName = " + projectName + ", 网页描述" + description + ", 图片尺寸 size = " + imageSize + "*" + imageSize);

		WXWebpageObject webpageObject = new WXWebpageObject();
		// The test-account flag selects the host on port 8080; otherwise the default port is used.
		// projectId is appended as given, without URL encoding.
		if (HApplication.getmContext().isTestAccount()) {
			webpageObject.webpageUrl = "http://share.example:8080/project.html?id=" + projectId;
		} else {
			webpageObject.webpageUrl = "http://share.example/project.html?id=" + projectId;
		}
		LogUtils.i("aaa WXUtil", "分享的url = " + webpageObject.webpageUrl);

		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		// 标题  （分享链接时的标题）
		msg.title = projectName;
		// 描述  （分享链接时的描述）
		msg.description = description;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_share_icon);
		// imageSize gives both width and height, so the thumbnail is always square whatever the
		// icon's shape; imageSize 150 yields a 150x150 bitmap. A size of zero or less makes
		// createScaledBitmap throw IllegalArgumentException, which is not caught here.
		Bitmap sizeBitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
		// The source icon is recycled right after scaling, unless scaling returned the icon itself
		// (imageSize equal to its size). From here on only sizeBitmap may be used.
		if (sizeBitmap != bitmap) bitmap.recycle();

		// Passing true recycles sizeBitmap inside bitmapToPngBytes, so after this line neither
		// bitmap is usable and only the PNG bytes remain, in thumbData.
		msg.thumbData = bitmapToPngBytes(sizeBitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is the string resource followed by the current time in milliseconds, so
		// two requests built in the same millisecond carry the same value.
		req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
		req.message = msg;
		// 消息将会被分享到"朋友圈"
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		// The boolean that sendReq returns is discarded, so the caller gets no result either way.
		HApplication.getmContext().getApi().sendReq(req);
	}

	/**
	 * Same flow and same project link as shareToWXProject, but the scene targets a single chat
	 * instead of the timeline.
	 */
	public static void sendToWXProject(Context context, String projectId, String projectName, String description, int imageSize)
	{
		if (!HApplication.getmContext().getApi().isWXAppInstalled())
		{
			ToastUtils.shortToast(context, R.string.not_install_wx_please_installed_then_share);
			return;
		}
		LogUtils.i("aaa WXUtil", "分享订单 调用shareToWX() projectId = " + projectId + ", projectName = " + projectName + ", 网页描述" + description + ", 图片尺寸 size = " + imageSize + "*" + imageSize);

		WXWebpageObject webpageObject = new WXWebpageObject();
		if (HApplication.getmContext().isTestAccount()) {
			webpageObject.webpageUrl = "http://share.example:8080/project.html?id=" + projectId;
		} else {
			webpageObject.webpageUrl = "http://share.example/project.html?id=" + projectId;
		}
		LogUtils.i("aaa WXUtil", "分享的url = " + webpageObject.webpageUrl);

		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		// 标题  （分享链接时的标题）
		msg.title = projectName;
		// 描述  （分享链接时的描述）
		msg.description = description;
		
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_share_icon);
		Bitmap sizeBitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
		// Same recycle rule as in shareToWXProject: the source icon is dropped unless scaling
		// returned it unchanged.
		if (sizeBitmap != bitmap) bitmap.recycle();
		
		msg.thumbData = bitmapToPngBytes(sizeBitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
		req.message = msg;
		// 发送消息给指定的某个好友
		req.scene = SendMessageToWX.Req.WXSceneSession;

		HApplication.getmContext().getApi().sendReq(req);
	}


	/**
	 * Differs from shareToWXProject only in pointing at the commonproject page; the title is
	 * projectName unchanged.
	 */
	public static void shareToWXCommonProject(Context context, String projectId, String projectName, String description, int imageSize)
	{
		if (!HApplication.getmContext().getApi().isWXAppInstalled())
		{
			ToastUtils.shortToast(context, R.string.not_install_wx_please_installed_then_share);
			return;
		}
		LogUtils.i("aaa WXUtil", "分享订单 调用shareToWX() projectId = " + projectId + ", projectName = " + projectName + ", 网页描述" + description + ", 图片尺寸 size = " + imageSize + "*" + imageSize);

		WXWebpageObject webpageObject = new WXWebpageObject();
		if (HApplication.getmContext().isTestAccount()) {
			webpageObject.webpageUrl = "http://share.example:8080/commonproject.html?id=" + projectId;
		} else {
			webpageObject.webpageUrl = "http://share.example/commonproject.html?id=" + projectId;
		}
		LogUtils.i("aaa WXUtil", "分享的url = " + webpageObject.webpageUrl);

		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		// 标题  （分享链接时的标题）
		msg.title = projectName;
		// 描述  （分享链接时的描述）
		msg.description = description;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_share_icon);
		Bitmap sizeBitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
		if (sizeBitmap != bitmap) bitmap.recycle();

		msg.thumbData = bitmapToPngBytes(sizeBitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
		req.message = msg;
		// 消息将会被分享到"朋友圈"
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		HApplication.getmContext().getApi().sendReq(req);
	}

	/**
	 * Chat counterpart of shareToWXCommonProject, with the same commonproject link and title and
	 * the scene set to a single chat.
	 */
	public static void sendToWXCommonProject(Context context, String projectId, String projectName, String description, int imageSize)
	{
		if (!HApplication.getmContext().getApi().isWXAppInstalled())
		{
			ToastUtils.shortToast(context, R.string.not_install_wx_please_installed_then_share);
			return;
		}
		LogUtils.i("aaa WXUtil", "分享订单 调用shareToWX() projectId = " + projectId + ", projectName = " + projectName + ", 网页描述" + description + ", 图片尺寸 size = " + imageSize + "*" + imageSize);

		WXWebpageObject webpageObject = new WXWebpageObject();
		if (HApplication.getmContext().isTestAccount()) {
			webpageObject.webpageUrl = "http://share.example:8080/commonproject.html?id=" + projectId;
		} else {
			webpageObject.webpageUrl = "http://share.example/commonproject.html?id=" + projectId;
		}
		LogUtils.i("aaa WXUtil", "分享的url = " + webpageObject.webpageUrl);

		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		// 标题  （分享链接时的标题）
		msg.title = projectName;
		// 描述  （分享链接时的描述）
		msg.description = description;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_share_icon);
		Bitmap sizeBitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
		if (sizeBitmap != bitmap) bitmap.recycle();

		msg.thumbData = bitmapToPngBytes(sizeBitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
		req.message = msg;
		// 发送消息给指定的某个好友
		req.scene = SendMessageToWX.Req.WXSceneSession;

		HApplication.getmContext().getApi().sendReq(req);
	}


//	分享方案合作 {朋友圈}  ----->   cooperationId   cooperationName
//		标题：寻合作：合作名称
	public static void shareToWXCooperation(Context context, String cooperationId, String cooperationName, String description, int imageSize)
	{
		// Cooperation shares use the projectcooperation page with cooperationId as the id query
		// value, and always go to the timeline.
		if (!HApplication.getmContext().getApi().isWXAppInstalled())
		{
			ToastUtils.shortToast(context, R.string.not_install_wx_please_installed_then_share);
			return;
		}

		LogUtils.i("aaa WXUtil", "分享合作 调用shareToWXCooperation cooperationId = " + cooperationId + ", cooperationName = " + cooperationName + ", 网页描述" + description + ", 图片尺寸 size = " + imageSize + "*" + imageSize);


		WXWebpageObject webpageObject = new WXWebpageObject();
		if (HApplication.getmContext().isTestAccount()) {
			webpageObject.webpageUrl = "http://share.example:8080/projectcooperation.html?id=" + cooperationId;
		} else {
			webpageObject.webpageUrl = "http://share.example/projectcooperation.html?id=" + cooperationId;
		}
		LogUtils.i("aaa WXUtil", "分享的url = " + webpageObject.webpageUrl);

		// The title is a fixed label followed by the name, so cooperationName "Pump" gives the
		// title "寻合作：Pump".
		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		// 标题  （分享链接时的标题）
		msg.title = "寻合作：" + cooperationName;
		// 描述  （分享链接时的描述）
		msg.description = description;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_share_icon);
		Bitmap sizeBitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
		if (sizeBitmap != bitmap) bitmap.recycle();

		msg.thumbData = bitmapToPngBytes(sizeBitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
		req.message = msg;
		// 消息将会被分享到"朋友圈"
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		HApplication.getmContext().getApi().sendReq(req);
	}

	/**
	 * 	分享名片 {朋友圈}  ----->   companyId   companyName
	 * 			标题：公司名称名片
	 */
	public static void shareToWXCard(Context context, String companyId, String companyName, String description, int imageSize) {
		// Card shares put the id under the companyId query key rather than id.
		if (!HApplication.getmContext().getApi().isWXAppInstalled())
		{
			ToastUtils.shortToast(context, R.string.not_install_wx_please_installed_then_share);
			return;
		}

		LogUtils.i("aaa WXUtil", "分享名片 调用shareToWX() companyId = " + companyId + ", 公司名称" + companyName + ", 网页描述" + description + ", 图片尺寸 size = " + imageSize + "*" + imageSize);

		WXWebpageObject webpageObject = new WXWebpageObject();
		if (HApplication.getmContext().isTestAccount()) {
			webpageObject.webpageUrl = "http://share.example:8080/cardShare.html?companyId=" + companyId;
		} else {
			webpageObject.webpageUrl = "http://share.example/cardShare.html?companyId=" + companyId;
		}


		LogUtils.i("aaa WXUtil", "分享的url = " + webpageObject.webpageUrl);


		// The title appends 名片 to companyName, so "Foo" becomes "Foo名片"; a null companyName would
		// give "null名片" through string concatenation.
		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		// 标题  （分享链接时的标题）
		msg.title = companyName + "名片";
		// 描述  （分享链接时的描述）
		msg.description = description;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_share_icon);
		Bitmap sizeBitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
		if (sizeBitmap != bitmap) bitmap.recycle();

		msg.thumbData = bitmapToPngBytes(sizeBitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
		req.message = msg;
		// 消息将会被分享到"朋友圈"
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		HApplication.getmContext().getApi().sendReq(req);
	}

	/**
	 * 分享案例 {朋友圈}  ----->   id   company
	 * 		标题：案例名称
	 */
	public static void shareToWXCase(Context context, String caseId, String companyName, String caseName, String description, int imageSize) {
		// Case shares use caseId and companyName to build the link, and caseName only for the
		// title.
		if (!HApplication.getmContext().getApi().isWXAppInstalled())
		{
			ToastUtils.shortToast(context, R.string.not_install_wx_please_installed_then_share);
			return;
		}
		LogUtils.i("aaa WXUtil", "分享案例 调用shareToWX() caseId = " + caseId + ", companyName = " + companyName + ", 网页描述" + description + ", 图片尺寸 size = " + imageSize + "*" + imageSize);

		WXWebpageObject webpageObject = new WXWebpageObject();
		if (HApplication.getmContext().isTestAccount()) {
			// caseId goes into the query as given and companyName is URL-encoded. The title comes
			// from caseName, not from companyName.
			webpageObject.webpageUrl = "http://share.example:8080/caseShare.html?id=" + caseId + "&company=" + Uri.encode(companyName);
		} else {
			// Uri.encode escapes spaces, "&" and non-ASCII characters in companyName, so the name
			// cannot split or corrupt the query string.
			webpageObject.webpageUrl = "http://share.example/caseShare.html?id=" + caseId + "&company=" + Uri.encode(companyName);
		}


		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		// 标题  （分享链接时的标题）
		msg.title = caseName;
		// 描述  （分享链接时的描述）
		msg.description = description;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_share_icon);
		Bitmap sizeBitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
		if (sizeBitmap != bitmap) bitmap.recycle();

		// As in the other share methods, sizeBitmap is recycled inside bitmapToPngBytes and must
		// not be touched after this line.
		msg.thumbData = bitmapToPngBytes(sizeBitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
		req.message = msg;
		// 消息将会被分享到"朋友圈"
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		// Sends to the timeline scene through the same API instance that the installed check used.
		HApplication.getmContext().getApi().sendReq(req);
	}
}

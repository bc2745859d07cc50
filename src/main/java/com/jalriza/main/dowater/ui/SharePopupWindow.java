/*
 * Title-bar popup for a project's details. It adds three entries to MenuPopup in fixed order:
 * collect, share to the WeChat timeline and send to a WeChat friend. Each click closes the popup
 * first and then calls the matching ShareListener method, provided a listener has been set.
 */
package com.jalriza.main.dowater.ui;

import android.app.Activity;
import android.view.View;

import com.jalriza.main.dowater.R;

/**
 * 项目详情标题栏右侧的弹窗: 收藏、分享到朋友圈、发送给微信好友
 */
public class SharePopupWindow extends MenuPopup {

    public interface ShareListener {
        void collect();

        void shareWX();

        void sendTo();
    }

    /**
     * Until setOnCollectionAndShareListener is called this is null, and clicks only close the
     * popup.
     */
    private ShareListener listener;

    public SharePopupWindow(Activity activity) {
        super(activity);
        // Items appear in the order of these addItem calls; reordering the calls reorders the
        // menu.
        addItem(activity.getString(R.string.collect), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.collect();
            }
        });
        addItem(activity.getString(R.string.share_to_wx_timeline), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The popup closes before sharing starts, whatever the listener does next.
                if (listener != null) listener.shareWX();
            }
        });
        addItem(activity.getString(R.string.send_to_wx_friend), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Like the other items, this does nothing beyond closing the popup when no
                // listener is set.
                if (listener != null) listener.sendTo();
            }
        });
    }

    public void setOnCollectionAndShareListener(ShareListener listener) {
        this.listener = listener;
    }
}

/*
 * Sends JPush tag and alias operations and tracks each one by an int sequence until its result
 * arrives. handleAction records the request in a SparseArray keyed by sequence, then starts the
 * matching JPushInterface call. The three result callbacks all go through onResult, which removes
 * the entry and logs either success or the error code with the original request. isPending tells
 * whether a given sequence still awaits its result.
 */
package com.jalriza.main.dowater.jpush;

import android.content.Context;
import android.util.SparseArray;

import com.jalriza.main.dowater.util.LogUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * 发出 JPush 的标签/别名操作, 并按序号接收 MyJPushMessageReceiver 转来的结果
 */
public class JPushResultDispatcher {

    private static final String TAG = "JIGUANG-TagAliasHelper";

    /** 操作: 设置 */
    public static final int ACTION_SET = 2;
    /** 操作: 查询所有标签 */
    public static final int ACTION_GET = 5;

    /** 每个请求的序号, 调用方在发出前自增 */
    public static int sequence = 1;

    private static JPushResultDispatcher instance;

    /** 已发出、尚未收到结果的请求 */
    private final SparseArray<TagAliasRequest> pending = new SparseArray<>();

    public static class TagAliasRequest {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean loggedIn;

        @Override
        public String toString() {
            return "TagAliasRequest{action=" + action + ", tags=" + tags + ", alias=" + alias + ", loggedIn=" + loggedIn + "}";
        }
    }

    public static synchronized JPushResultDispatcher getInstance() {
        if (instance == null) {
            instance = new JPushResultDispatcher();
        }
        return instance;
    }

    /**
     * 设置请求带 tags 时设标签, 带 alias 时设别名; 查询请求取所有标签
     */
    public void handleAction(Context context, int sequence, TagAliasRequest request) {
        if (request == null) {
            return;
        }
        // The request is stored before the SDK call so that a result arriving for this sequence
        // can find it; reusing a sequence replaces the earlier pending request.
        pending.put(sequence, request);
        LogUtils.i(TAG, "sequence " + sequence + " " + request);
        switch (request.action) {
            case ACTION_SET:
                if (request.tags != null) {
                    JPushInterface.setTags(context, sequence, request.tags);
                } else if (request.alias != null) {
                    JPushInterface.setAlias(context, sequence, request.alias);
                } else {
                    // A set request with neither tags nor alias sends nothing, so its entry is
                    // dropped at once instead of staying pending forever.
                    pending.remove(sequence);
                }
                break;
            case ACTION_GET:
                JPushInterface.getAllTags(context, sequence);
                break;
            default:
                pending.remove(sequence);
                break;
        }
    }

    /** The request with this sequence still waits for its result. */
    public boolean isPending(int sequence) {
        return pending.get(sequence) != null;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        onResult("tags", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        onResult("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        onResult("alias", message);
    }

    private void onResult(String operation, JPushMessage message) {
        // The request is read before removal so the failure log can show it; for an unknown
        // sequence it is null, and the log prints null.
        TagAliasRequest request = pending.get(message.getSequence());
        pending.remove(message.getSequence());
        if (message.getErrorCode() == 0) {
            LogUtils.i(TAG, operation + " success " + message);
        } else {
            LogUtils.e(TAG, operation + " failed, errorCode " + message.getErrorCode() + " request " + request);
        }
    }
}

package com.brariria.android.log.common;

/**
 * Called only when postToServer returns a non-null result for a queued event.
 */
public interface OnSendResultListener
{
    /**
     * 发送结果回调
     * 
     * @param messageModel 收到反馈数据及请求码
     */
    void onSendResult(MessageModel messageModel);
}

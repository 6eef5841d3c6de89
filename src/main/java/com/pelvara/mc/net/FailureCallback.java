package com.pelvara.mc.net;

public interface FailureCallback {
    /**
     * 当服务端调用失败时，返回错误的错误信息或网络错误信息。
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(String code, String message);
}

package epd.utils.HttpUtil.callback;

/**
 * 平台接口请求的回调，在主线程回调
 */
public interface EpdRequestCallback {
    /**
     * 服务端返回的内容
     */
    void onSuccess(String result);

    /**
     * 网络失败或服务端返回非 2xx
     */
    void onError();
}

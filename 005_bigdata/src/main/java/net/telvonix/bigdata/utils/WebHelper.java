/*
 * GET and JSON POST share one execute step, which turns redirects off and applies a timeout in
 * milliseconds. A timeout of zero or below falls back to 15000.
 */
package net.telvonix.bigdata.utils;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.hutool.log.StaticLog;

import java.util.Map;

/**
 * http访问的帮助类：不跟随跳转（WebHDFS的307由调用者处理），访问失败时返回null，非2xx的响应原样返回
 */
public class WebHelper {
    //默认超时时间（毫秒）
    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * Passes 0 for the timeout, so the 15000 ms default applies.
     */
    public static HttpResponse get(String url) {
        return execute(HttpUtil.createGet(url), 0);
    }

    /**
     * 以json格式提交数据
     *
     * @param url     访问地址
     * @param json    提交的json数据
     * @param timeout 超时时间（毫秒），不大于0时使用默认值
     * @param headers 附加的请求头，可为null
     * @return 响应，访问失败时为null
     */
    public static HttpResponse postJson(String url, String json, int timeout, Map<String, String> headers) {
        HttpRequest request = HttpUtil.createPost(url).body(json, "application/json;charset=UTF-8");
        if (headers != null) {
            request.addHeaders(headers);
        }
        return execute(request, timeout);
    }

    private static HttpResponse execute(HttpRequest request, int timeout) {
        try {
            // Any exception, such as a refused connection or a timeout, is logged and turned into
            // null. Callers must check for null before reading a status or body.
            return request.setFollowRedirects(false).timeout(timeout > 0 ? timeout : DEFAULT_TIMEOUT).execute();
        } catch (Exception ex) {
            StaticLog.error(ex);
            return null;
        }
    }
}

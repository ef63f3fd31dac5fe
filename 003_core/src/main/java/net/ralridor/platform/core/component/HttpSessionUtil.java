/*
 * Exposes the current HTTP request and response to other beans and reads the caller's language
 * from the "language" request header, falling back to zh_CN.
 */
package net.ralridor.platform.core.component;

import cn.hutool.core.util.StrUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HttpSessionUtil {
    public static final String LANGUAGE_KEY = "language";
    public static final String DEFAULT_LANGUAGE = "zh_CN";

    @Autowired
    private HttpServletRequest request;

    @Autowired
    private HttpServletResponse response;

    public HttpServletResponse getResponse() {
        return response;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * A missing or blank header gives the default, and so does any exception while reading it,
     * such as a call made outside a request.
     */
    public String getLanguage() {
        try {
            String language = request.getHeader(LANGUAGE_KEY);
            if (!StrUtil.isBlank(language)) {
                return language;
            }
        } catch (Exception exception) {
            return DEFAULT_LANGUAGE;
        }
        return DEFAULT_LANGUAGE;
    }
}

/*
 * Copies the Authorization header of the incoming servlet request, matched case-insensitively,
 * onto every outgoing Feign request so that downstream services receive the caller's credentials.
 * It reads the current request through RequestContextHolder, so it finds one only on a thread to
 * which a web request is bound.
 */
package net.ralridor.platform.base.config;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import net.ralridor.platform.core.toolkit.Log;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 *
 * 填充请求头信息到Feign Request
 *
 */
public class FeignBasicAuthRequestInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate template) {
        // template is the request being built by Feign.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // No servlet request is bound to this thread, so the Feign call goes out without any
        // copied header.
        if (null == attributes) return;
        HttpServletRequest request = attributes.getRequest();
        // 取出所有的请求头的名字 如获取 Authorization，
        Enumeration<String> headNames = request.getHeaderNames();
        // 判断否有值
        if (headNames != null){
            while (headNames.hasMoreElements()) {
                // 请求头名
                String headerName = headNames.nextElement();
                // 请求头值
                String headerValue = request.getHeader(headerName);
                // 非自定义请求头不转发，比如host、user-agent、cookie、connection等
                // 自定义请求头： Authorization
                if (!"authorization".equalsIgnoreCase(headerName)){
                    // Every header other than Authorization is skipped and only logged at debug
                    // level, while a spelling such as "AUTHORIZATION" still matches.
                    if (Log.isDebugEnable(this.getClass())){
                        Log.debug(this.getClass(),"非自定义请求头" + headerName + ":" + headerValue);
                    }
                    continue;
                }
                // getHeader returns only the first value, so if the header was sent more than once
                // only that value is forwarded.
                template.header(headerName, headerValue);
                if (Log.isDebugEnable(this.getClass())){
                    Log.debug(this.getClass(),"添加在定义请求头" + headerName);
                }
            }
        } else {
            // The servlet API lets a container return null for header names when it does not allow
            // access to them, and in that case nothing is forwarded.
            Log.warn(this.getClass(),"获取请求头失败");
        }

    }
}

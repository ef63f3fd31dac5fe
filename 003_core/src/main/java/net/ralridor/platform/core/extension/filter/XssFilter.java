package net.ralridor.platform.core.extension.filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.util.AntPathMatcher;

/**
 * XSS过滤：排除路径以外的请求，从参数与请求头的值中去掉配置的标签（如 script）和事件属性（如 onclick）
 */
public class XssFilter implements Filter {

    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    private List<String> urlExclusion = new ArrayList<>();

    private List<Pattern> patterns = new ArrayList<>();

    private List<String> xssEventKey = new ArrayList<>();

    private List<String> xssTagKey = new ArrayList<>();

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        String path = httpRequest.getRequestURI().substring(httpRequest.getContextPath().length());
        boolean excluded = urlExclusion.stream().anyMatch(p -> pathMatcher.match(p, path));
        chain.doFilter(excluded || patterns.isEmpty() ? request : new XssRequest(httpRequest), response);
    }

    private String clean(String value) {
        if (value == null) {
            return null;
        }
        for (Pattern pattern : patterns) {
            value = pattern.matcher(value).replaceAll("");
        }
        return value;
    }

    private void compile() {
        List<Pattern> list = new ArrayList<>();
        for (String tag : xssTagKey) {
            list.add(Pattern.compile("<\\s*/?\\s*" + Pattern.quote(tag.trim()) + "\\b[^>]*>", Pattern.CASE_INSENSITIVE));
        }
        for (String event : xssEventKey) {
            list.add(Pattern.compile("\\b" + Pattern.quote(event.trim()) + "\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)", Pattern.CASE_INSENSITIVE));
        }
        patterns = list;
    }

    public void setUrlExclusion(List<String> urlExclusion) {
        this.urlExclusion = urlExclusion;
    }

    public void setXssEventKey(List<String> xssEventKey) {
        this.xssEventKey = xssEventKey;
        compile();
    }

    public void setXssTagKey(List<String> xssTagKey) {
        this.xssTagKey = xssTagKey;
        compile();
    }

    private class XssRequest extends HttpServletRequestWrapper {

        XssRequest(HttpServletRequest request) {
            super(request);
        }

        @Override
        public String getParameter(String name) {
            return clean(super.getParameter(name));
        }

        @Override
        public String[] getParameterValues(String name) {
            String[] values = super.getParameterValues(name);
            if (values == null) {
                return null;
            }
            String[] cleaned = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                cleaned[i] = clean(values[i]);
            }
            return cleaned;
        }

        @Override
        public Map<String, String[]> getParameterMap() {
            Map<String, String[]> map = new LinkedHashMap<>();
            for (String name : super.getParameterMap().keySet()) {
                map.put(name, getParameterValues(name));
            }
            return Collections.unmodifiableMap(map);
        }

        @Override
        public String getHeader(String name) {
            return clean(super.getHeader(name));
        }

        @Override
        public Enumeration<String> getHeaders(String name) {
            List<String> values = new ArrayList<>();
            Enumeration<String> headers = super.getHeaders(name);
            while (headers != null && headers.hasMoreElements()) {
                values.add(clean(headers.nextElement()));
            }
            return Collections.enumeration(values);
        }
    }
}

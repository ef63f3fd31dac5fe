package net.ralridor.platform.core.extension.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.ralridor.platform.core.extension.utils.HttpPretreatmentUtil;

/**
 * @Description:  Filter request and response operations
 */
public class RequestBodyPretreatmentFilter implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {

        // Bindings are made before the chain continues, so later filters and handlers can read
        // them from HttpPretreatmentUtil.THREAD_LOCAL, and removed when the request is done.
        HttpPretreatmentUtil.init((HttpServletRequest) request, (HttpServletResponse) response);
        try {
            filterChain.doFilter(request, response);
        } finally {
            HttpPretreatmentUtil.THREAD_LOCAL.remove();
        }

    }
}

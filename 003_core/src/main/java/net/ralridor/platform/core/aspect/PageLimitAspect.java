/*
 * Pages query results for methods marked with PageLimit. The around advice takes page and limit
 * from a SearchParams argument, or else from two numeric arguments at the indexes the annotation
 * names. It then starts a PageHelper page on the current thread, runs the method and copies
 * PageHelper's page number, size, total and page count onto the returned PageRows. Calls with no
 * arguments or no usable numbers run unpaged.
 */
package net.ralridor.platform.core.aspect;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.lang.reflect.Method;

import net.ralridor.platform.core.annotation.PageLimit;
import net.ralridor.platform.core.message.PageRows;
import net.ralridor.platform.core.model.SearchParams;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

/**
 * Wraps public methods under net.ralridor that carry PageLimit. A PageHelper page is started before
 * the call, and the paging totals are copied onto the returned PageRows.
 */
@Aspect
@Component
public class PageLimitAspect {

    @Pointcut("execution(public * net.ralridor..*.*(..))&&@annotation(net.ralridor.platform.core.annotation.PageLimit)")
    public void pageLimitAdvice() {
    }

    @Around("pageLimitAdvice()")
    public Object interceptor(ProceedingJoinPoint pjp) throws Throwable {
        Signature signature = pjp.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();
        PageLimit pageLimit = method.getAnnotation(PageLimit.class);
        int pageArgIdx = pageLimit.pageArgIdx();
        int limitArgIdx = pageLimit.limitArgIdx();

        Object[] args = pjp.getArgs();
        // A call without arguments has nothing to page by, so it proceeds untouched.
        if (null == args || args.length <= 0) {
            return pjp.proceed();
        }

        // A SearchParams argument wins over the annotation's indexes, whatever else is passed.
        SearchParams searchParams = getSearchParams(args);
        if (searchParams != null) {
            return wrapPageLimit(pjp, searchParams.getPage(), searchParams.getLimit());
        }

        // Either indexed argument being null or not a Number means an unpaged call. For example,
        // with indexes 0 and 1 and arguments (2, 20, filter), the method runs as page 2 of size
        // 20.
        if (args.length < 2 || args[pageArgIdx] == null || !(args[pageArgIdx] instanceof Number)
                || args[limitArgIdx] == null || !(args[limitArgIdx] instanceof Number)) {
            return pjp.proceed();
        }

        // intValue truncates, so a Long or Double argument is narrowed to int here.
        int page = ((Number) args[pageArgIdx]).intValue();
        int limit = ((Number) args[limitArgIdx]).intValue();
        return wrapPageLimit(pjp, page, limit);
    }

    /**
     * Returns the first SearchParams in argument order, or null when none is present.
     */
    private SearchParams getSearchParams(Object[] args) {
        SearchParams searchParams = null;
        for (Object arg : args) {
            if (arg instanceof SearchParams) {
                searchParams = (SearchParams) arg;
                break;
            }
        }
        return searchParams;
    }

    private Object wrapPageLimit(ProceedingJoinPoint pjp, int page, int limit) throws Throwable {
        // PageHelper applies the page to the next query run on this thread, so it is started
        // immediately before proceeding.
        Page<Object> localPage = PageHelper.startPage(page, limit);
        try {
            // The annotated method must return a PageRows; any other return type fails this cast.
            PageRows<?> pageRows = (PageRows<?>) pjp.proceed();
            pageRows.setPage(localPage.getPageNum());
            pageRows.setLimit(localPage.getPageSize());
            pageRows.setTotal(localPage.getTotal());
            pageRows.setTotalPage(localPage.getPages());
            return pageRows;
        } finally {
            // Clearing in finally keeps the thread-bound page from leaking into a later query on
            // the same thread, even when the method throws.
            PageHelper.clearPage();
        }
    }
}

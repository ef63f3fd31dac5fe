package net.ralridor.platform.core.advice;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import net.ralridor.platform.core.message.RestResult;

import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Exceptions thrown by servlet filters (such as the tenant filter) reach the container's error
 * page instead of the controller advice. This error path rethrows them, so that
 * GlobalExceptionAdvice answers with a RestResult as for any controller; an error without an
 * exception is answered with its status.
 */
@RestController
public class FilterErrorController implements ErrorController {

    @RequestMapping("${server.error.path:/error}")
    public ResponseEntity<RestResult<?>> error(HttpServletRequest request) throws Throwable {
        Throwable e = (Throwable) request.getAttribute(RequestDispatcher.ERROR_EXCEPTION);
        while (e instanceof ServletException && e.getCause() != null) {
            e = e.getCause();
        }
        if (e != null) {
            throw e;
        }
        Integer status = (Integer) request.getAttribute(RequestDispatcher.ERROR_STATUS_CODE);
        HttpStatus httpStatus = HttpStatus.resolve(status == null ? 500 : status);
        httpStatus = httpStatus == null ? HttpStatus.INTERNAL_SERVER_ERROR : httpStatus;
        return ResponseEntity.status(httpStatus).body(RestResult.getFailResult(httpStatus.value(), httpStatus.getReasonPhrase()));
    }
}

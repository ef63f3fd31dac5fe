/*
 * Turns exceptions thrown while handling a web request into RestResult failure bodies and HTTP
 * statuses. Every handler logs the exception through Log.error and then builds a failure result.
 * Project exceptions that carry a code keep that code and their message and answer with status
 * 200. Framework and request errors get fixed texts and a 400, 404, 405 or 500 status. Spring
 * picks the handler declared for the closest matching exception type, so the Exception handler
 * only sees what no other handler covers.
 */
package net.ralridor.platform.core.advice;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONException;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import net.ralridor.platform.core.exception.EnumNotExistException;
import net.ralridor.platform.core.exception.EnumParseException;
import net.ralridor.platform.core.exception.InternalDataException;
import net.ralridor.platform.core.exception.InternalServerException;
import net.ralridor.platform.core.exception.PageInfoParseException;
import net.ralridor.platform.core.exception.ParameterException;
import net.ralridor.platform.core.exception.ParameterParseException;
import net.ralridor.platform.core.exception.ResourceNotExistException;
import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.platform.core.exception.RalridorPlatformException;
import net.ralridor.platform.core.message.RestResult;
import net.ralridor.platform.core.toolkit.Log;

import org.apache.catalina.connector.ClientAbortException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * As a RestControllerAdvice, its handlers apply across all controllers, and the RestResult each
 * one returns is written as the response body.
 */
@RestControllerAdvice
public class GlobalExceptionAdvice {


    /**
     * 业务异常：msg-msg 有异常提示
     *
     * @param e 异常
     * @return
     */
    @ResponseBody
    @ExceptionHandler({RalridorBusinessException.class})
    @ResponseStatus(HttpStatus.OK)
    public RestResult ralridorBusinessExceptionHandler(RalridorBusinessException e) {
        // Logs first and then returns the exception's own code and message with HTTP 200, so a
        // caller has to read the body to see that the request failed; the coded handlers below
        // follow the same pattern.
        Log.error(getClass(), e);
        return RestResult.getFailResult(e.getCode(), e.getMessage());
    }

    /**
     * Gathers five validation and data exceptions into one 400 response; the instanceof branches
     * below build a message for each type, and a branch with no error details falls back to a
     * fixed text.
     */
    @ExceptionHandler({
            BindException.class,
            MissingServletRequestParameterException.class,
            MethodArgumentNotValidException.class,
            ConstraintViolationException.class,
            DuplicateKeyException.class
    })
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    public RestResult handleNotValidException(Exception e) {
        Log.error(this.getClass(), e);
        // This is checked before BindException so that, where MethodArgumentNotValidException is
        // also a BindException, its errors keep the field-named format.
        if (e instanceof MethodArgumentNotValidException) {
            StringBuilder errorStr = new StringBuilder();
            // Only field errors are read here, so object-level errors from the binding result do
            // not appear in the message.
            List<FieldError> allErrors = ((MethodArgumentNotValidException) e).getBindingResult().getFieldErrors();
            allErrors.forEach(err -> errorStr.append("校验失败字段：").append(err.getField()).append(",失败原因：").append(err.getDefaultMessage()).append(";"));
            // Example: errors on name ("不能为空") and age ("必须大于0") build
            // "校验失败字段：name,失败原因：不能为空;校验失败字段：age,失败原因：必须大于0;", the text after the last ';' is cut
            // off and "。" is appended; an empty string gives "参数校验出错" instead.
            return RestResult.getFailResult(Optional.of(errorStr.toString()).filter(s -> s.length() > 0).map(s -> s.substring(0, s.lastIndexOf(";")) + "。").orElse("参数校验出错"));
        } else if (e instanceof BindException) {
            StringBuilder errorStr = new StringBuilder();
            // getAllErrors includes both field and global errors, but only their default messages
            // are joined, with no field names; for example "a;b;" becomes "a;b。".
            List<ObjectError> allErrors = ((BindException) e).getAllErrors();
            allErrors.forEach(
                    error -> errorStr.append(error.getDefaultMessage()).append(";"));
            return RestResult.getFailResult(Optional.of(errorStr.toString()).filter(s -> s.length() > 0).map(s -> s.substring(0, s.lastIndexOf(";"))).map(s -> s + "。").orElse("参数校验出错"));
        } else if (e instanceof ConstraintViolationException) {
            StringBuilder errorStr = new StringBuilder();
            // The violations come from a Set, so the order of the joined parts follows that set's
            // iteration and may differ between requests.
            Set<ConstraintViolation<?>> allErrors = ((ConstraintViolationException) e).getConstraintViolations();
            allErrors.forEach(err -> {
                String path = err.getPropertyPath().toString();
                // Keeps the part after the last dot of the property path; for example
                // "save.arg0.name" gives "name".
                String field = StrUtil.subAfter(path, ".", true);
                // A path with no dot leaves nothing after the separator, so the whole path, such
                // as "name", is used as the field.
                if (StrUtil.isBlank(field)) {
                    field = path;
                }
                errorStr.append("校验失败字段：").append(field).append(",失败原因：").append(err.getMessage()).append(";");
            });
            return RestResult.getFailResult(Optional.of(errorStr.toString()).filter(s -> s.length() > 0).map(s -> s.substring(0, s.lastIndexOf(";"))).map(s -> s + "。").orElse("参数校验出错"));
        } else if (e instanceof MissingServletRequestParameterException) {
            // A fixed text is returned, so the name of the missing parameter is not passed to the
            // client.
            return RestResult.getFailResult("请求参数缺失");
        } else if (e instanceof DuplicateKeyException) {
            // A key conflict from the data layer is reported as a 400 with fixed text, and the
            // database error message is left out of the response.
            return RestResult.getFailResult("数据主键冲突");
        }
        // Fallback for any exception routed here that matches none of the branches above; its raw
        // message is returned.
        return RestResult.getFailResult(e.getMessage());
    }

    /**
     * 枚举对象解析错误
     *
     * @param e
     * @return
     */
    @ResponseBody
    @ExceptionHandler(EnumParseException.class)
    @ResponseStatus(HttpStatus.OK)
    public RestResult enumExceptionHandler(EnumParseException e) {
        Log.error(getClass(), e);
        return RestResult.getFailResult(e.getCode(), e.getMessage());
    }

    /**
     * 枚举不存在
     *
     * @param e
     * @return
     */
    @ResponseBody
    @ExceptionHandler(EnumNotExistException.class)
    @ResponseStatus(HttpStatus.OK)
    public RestResult enumNotExistExceptionHandler(EnumNotExistException e) {
        Log.error(getClass(), e);
        return RestResult.getFailResult(e.getCode(), e.getMessage());
    }

    /**
     * 内部数据异常
     *
     * @param e
     * @return
     */
    @ResponseBody
    @ExceptionHandler(InternalDataException.class)
    @ResponseStatus(HttpStatus.OK)
    public RestResult internalDataExceptionHandler(InternalDataException e) {
        Log.error(getClass(), e);
        return RestResult.getFailResult(e.getCode(), e.getMessage());
    }

    /**
     * 内部服务异常
     *
     * @param e
     * @return
     */
    @ResponseBody
    @ExceptionHandler(InternalServerException.class)
    @ResponseStatus(HttpStatus.OK)
    public RestResult internalServerExceptionHandler(InternalServerException e) {
        Log.error(getClass(), e);
        return RestResult.getFailResult(e.getCode(), e.getMessage());
    }

    /**
     * 分页对象校验异常
     * @param e Exception
     * @return RestResult
     */
    @ResponseBody
    @ExceptionHandler(PageInfoParseException.class)
    @ResponseStatus(HttpStatus.OK)
    public RestResult pageInfoParseExceptionHandler(PageInfoParseException e) {
        Log.error(getClass(), e);
        return RestResult.getFailResult(e.getCode(), e.getMessage());
    }

    /**
     * 参数错误异常
     *
     * @param e
     * @return
     */
    @ResponseBody
    @ExceptionHandler(ParameterException.class)
    @ResponseStatus(HttpStatus.OK)
    public RestResult parameterExceptionHandler(ParameterException e) {
        Log.error(getClass(), e);
        return RestResult.getFailResult(e.getCode(), e.getMessage());
    }

    /**
     * 参数解析错误
     *
     * @param e
     * @return
     */
    @ResponseBody
    @ExceptionHandler(ParameterParseException.class)
    @ResponseStatus(HttpStatus.OK)
    public RestResult parameterParseExceptionHandler(ParameterParseException e) {
        Log.error(getClass(), e);
        return RestResult.getFailResult(e.getCode(), e.getMessage());
    }

    /**
     * 资源不存在
     *
     * @param e
     * @return
     */
    @ResponseBody
    @ExceptionHandler(ResourceNotExistException.class)
    @ResponseStatus(HttpStatus.OK)
    public RestResult resourceNotExistExceptionHandler(ResourceNotExistException e) {
        Log.error(getClass(), e);
        return RestResult.getFailResult(e.getCode(), e.getMessage());
    }


    /**
     * 平台异常：msg-error
     *
     * @param e 异常
     * @return
     */
    @ResponseBody
    @ExceptionHandler(RalridorPlatformException.class)
    @ResponseStatus(HttpStatus.OK)
    public RestResult ralridorPlatformExceptionHandler(RalridorPlatformException e) {
        Log.error(getClass(), e);
        // Unlike the coded handlers above, this result carries only the message and no exception
        // code.
        return RestResult.getFailResult(e.getMessage());
    }

    /**
     * JSON 解析异常
     *
     * @param e 异常
     * @return
     */
    @ResponseBody
    @ExceptionHandler(JSONException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public RestResult jsonParseExceptionHandler(JSONException e) {
        Log.error(getClass(), e);
        // The parser's own message is logged but replaced in the response by a fixed text.
        return RestResult.getFailResult("json处理失败");
    }

    /**
     * 方法参数类型不匹配
     *
     * @param e 异常
     * @return RestResult
     */
    @ResponseBody
    @ExceptionHandler(MethodArgumentTypeMismatchException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public RestResult methodArgumentTypeMismatchExceptionHandler(MethodArgumentTypeMismatchException e) {
        Log.error(getClass(), e);
        // This covers path or query values that cannot be converted to the parameter's declared
        // type; the response does not name the parameter.
        return RestResult.getFailResult("方法参数类型不匹配");
    }

    /**
     * HTTP请求的媒体类型不支持
     *
     * @param e 异常
     * @return RestResult
     */
    @ResponseBody
    @ExceptionHandler(HttpMediaTypeNotSupportedException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public RestResult httpMediaTypeNotSupportedExceptionHandler(HttpMediaTypeNotSupportedException e) {
        Log.error(getClass(), e);
        return RestResult.getFailResult("Http请求的媒体类型不支持");
    }

    /**
     * HTTP请求不可读
     *
     * @param e 异常
     * @return
     */
    @ResponseBody
    @ExceptionHandler(HttpMessageNotReadableException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public RestResult httpMessageNotReadableExceptionHandler(HttpMessageNotReadableException e) {
        Log.error(getClass(), e);
        return RestResult.getFailResult("Http请求不可读");
    }

    /**
     * Http 方法不支持
     *
     * @param e 异常
     * @return
     */
    @ResponseBody
    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    @ResponseStatus(HttpStatus.METHOD_NOT_ALLOWED)
    public RestResult httpRequestMethodNotSupportedExceptionHandler(HttpRequestMethodNotSupportedException e) {
        // This is the only handler here that answers with 405.
        Log.error(getClass(), e);
        return RestResult.getFailResult("Http方法不支持");
    }

    /**
     * client abort exception
     *
     * @param e 异常
     * @return
     */
    @ResponseBody
    @ExceptionHandler(ClientAbortException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public RestResult clientAbortExceptionHandler(ClientAbortException e) {
        // Raised when the client drops the connection before the response is written; it is still
        // logged at error level and given a 400.
        Log.error(getClass(), e);
        return RestResult.getFailResult("客户端请求中断异常");
    }

    /**
     * 未捕获,其他错误：如 NullPointerException
     *
     * @param e 异常
     * @return
     */
    @ResponseBody
    @ExceptionHandler(Exception.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public RestResult commonExceptionHandle(Exception e) {
        // This runs only for exceptions that no more specific handler above matches; it returns a
        // fixed text with 500, so messages such as those from a NullPointerException are not sent
        // to the client.
        Log.error(getClass(), e);
        return RestResult.getFailResult("服务端故障");
    }

    /**
     * NotFoundException
     *
     * @param e 异常
     * @return
     */
    @ResponseBody
    @ExceptionHandler(NoHandlerFoundException.class)
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public RestResult notFoundException(NoHandlerFoundException e) {
        // Spring raises this only when the dispatcher is set to throw on unmatched paths;
        // otherwise such requests do not reach this 404 handler.
        Log.error(getClass(), e);
        return RestResult.getFailResult("请求地址不正确");
    }
}

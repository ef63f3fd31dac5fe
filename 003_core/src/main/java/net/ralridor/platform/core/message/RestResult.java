/*
 * Builds the common response envelope for REST endpoints: a MessageState, a numeric code, a
 * message, an optional data payload, an optional Pager and a row count. The private constructors
 * all chain into the five-argument one, which sets count to 0; the state-pager-data-count form
 * takes code and message from the state and then sets count, and the IPage forms wrap a
 * MyBatis-Plus page as a success result. The public static factories choose a constructor
 * depending on success or failure and on what kind of data was passed, and a few of them unwrap
 * paging objects into data plus Pager.
 */
package net.ralridor.platform.core.message;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.io.Serializable;

import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.platform.core.message.enums.MessageState;

/**
 * 基础消息结果，用于RestFul返回通用结果。
 *
 * @param <R> 消息之中的Result的对象，一般为对象或者Map
 */
public class RestResult<R> implements Serializable {

    private static final long serialVersionUID = 7076881935279462412L;

    /**
     * 状态枚举：正常、警告、错误
     */
    private MessageState state;
    
    /**
     * 自定义业务编码：正常、错误
     */
    private Integer code;
    
    /**
     * 消息内容：一般为错误提示
     */
    private String message;
    
    /**
     * 消息中的正文，一般用Map或Object
     */
    private R data;
    
    /**
     *  分页对象，如果无分页，则为空
     */
    private Pager pager;
    
    /**
     * 一次性获取的数据总条数，一般用于前端的无限滚动加载。
     */
    private long count;

    public RestResult() {
        super();
    }

    /**
     * 消息结果构造函数
     * @param state 状态
     * @param code 代码
     * @param message 消息
     * @param pager 分页对象
     * @param data Result对象
     */
    private RestResult(MessageState state
            , Integer code
            , String message
            , Pager pager
            , R data) {
        this.state = state;
        this.code = code;
        this.message = message;
        this.pager = pager;
        this.data = data;
        // Count starts at 0 here, and constructors that carry a total set it after delegating, as
        // the four-argument constructor does.
        this.count = 0;
    }

    /**
     * 消息结果构造函数
     * @param state 状态
     * @param pager 分页对象
     * @param data 数据内容
     * @param count 内容总行数
     */
    private RestResult(MessageState state
            , Pager pager
            , R data
            , long count) {
        // Code and message come from the state, so a result built this way always has the state's
        // own code and text, never a caller's.
        this(state
                , state.getCode()
                , state.getMsg()
                , pager
                , data);
        this.count = count;
    }
    
    /**
     * The Pager is made from page.getCurrent(), getTotal() and getSize(), while the payload and
     * count are passed separately, so data need not be the page's own records.
     */
    private RestResult(IPage page,R date,long count) {
    	this(MessageState.success
    			,new Pager(page.getCurrent()
    					, page.getTotal()
    					, page.getSize())
    			, date
    			, count);
    }
    
    private RestResult(IPage pager) {
    	// The page's record list becomes data through an unchecked cast to R, and its total
    	// becomes count; a page showing 10 of 57 rows gives data with 10 items and count 57.
    	this(pager,(R)pager.getRecords(),pager.getTotal());
    }

    /**
     * The code comes from the state but the message is the caller's; there is no pager or data,
     * and count stays 0.
     */
    public RestResult (MessageState state, String message) {
        this(state
                , state.getCode()
                , message
                , null
                , null);
    }

    /**
     * Goes through the four-argument constructor, so the code and message are the state's
     * defaults.
     */
    public RestResult (MessageState state) {
        this(state, null, null, 0);
    }

    /**
     * The page is not null-checked; getRecords and getTotal are called on it directly.
     */
    public static <R> RestResult<R> getPagerResult(IPage page) {
    	return new RestResult<R>(page);
    }

    /**
     * 依据分页管理对象获取返回结果
     * @param pageRows 分页管理对象
     * @return RestResult对象
     */
    public static <R> RestResult<R> getPagerResult(PageRows pageRows) {
        RestResult<R> result = null;

        // A null pageRows yields an empty success result, not a failure.
        if (null != pageRows) {
            Pager page = new Pager(pageRows);
            result = new RestResult<R>(MessageState.success, page, (R) pageRows.getRows(), pageRows.getTotal());
        } else {
            result = new RestResult<R>(MessageState.success, null, null, 0);
        }

        return result;
    }

    /**
     * 分页返回；total按照page.getTotal()
     * @param page 分页对象
     * @param data 数据
     * @return RestResult对象
     */
    public static <R> RestResult getPagerResult(IPage page, R data) {
        // With null data the page is ignored and an empty success comes back; otherwise count is
        // page.getTotal(), not the size of data.
        if (data == null) {
            return new RestResult(MessageState.success, null, null, 0);
        } else {
            return new RestResult(page, data, page.getTotal());
        }
    }

    /**
     * 返回成功的消息结果，不带数据。
     * @return RestResult对象
     */
    public static RestResult okResult() {
        return new RestResult(MessageState.success);
    }

    /**
     * 不需要进行分页时，返回成功并带上返回的数据。
     * @param data 数据内容
     * @return RestResult对象
     */
    public static <R> RestResult<R> getOkResult(R data) {
        // Checked in order: null gives an empty success, PageRows and IPage are unwrapped into
        // paged results, and any other value becomes data with no pager and count 0.
        if (data == null) {
            return new RestResult(MessageState.success, null, null, 0);
        } else if (data instanceof PageRows) {
            return getPagerResult((PageRows)data);
        } else if (data instanceof IPage) {
        	return new RestResult((IPage)data); 
        } else {
            return new RestResult(MessageState.success, null, data, 0);
        }
    }
    
    /**
     * The Integer count is unboxed to long when the four-argument constructor is chosen, so a null
     * count with non-null data throws NullPointerException.
     */
    public static <R> RestResult<R> getOkResult(R data,Integer count) {
        if (data == null) {
            return new RestResult(MessageState.success, null, null, 0);
        } else {
            return new RestResult(MessageState.success, null, data, count);
        }
    }

    /**
     * 返回结果，含有Result的对象。
     * @param code 状态码
     * @param data 数据内容
     * @param message 消息内容码
     * @return RestResult对象
     */
    public static <R> RestResult<R> getOkResult(int code, R data, String message) {
        // The state stays success whatever code is given; code 201 gives state success with code
        // 201 and the caller's message.
        return new RestResult(MessageState.success, code, message, null, data);
    }

    /**
     * 返回结果，含有Result的对象。
     * @param data 数据内容
     * @param message 消息内容码
     * @return RestResult对象
     */
    public static <R> RestResult<R> getOkResult(R data, String message) {
        // With null data the caller's message is dropped, and the result carries the state's
        // default message instead.
        if(data == null) {
            return new RestResult(MessageState.success, null, null, 0);
        } else {
            return new RestResult(MessageState.success, MessageState.success.getCode(), message, null, data);
        }
    }

    /**
     * 消息码：消息码对应的消息。
     * @param code 状态码
     * @param message 消息内容码
     * @return RestResult对象
     */
    public static RestResult getOkResult(int code, String message) {
        return new RestResult(MessageState.success, code, message, null, null);
    }

    /**
     * 成功的消息结果。
     * @param message 消息内容码
     * @return RestResult对象
     */
    public static RestResult getOkMessageResult(String message) {
        return new RestResult(MessageState.success, message);
    }

    /**
     * 错误的消息结果
     * @return RestResult对象
     */
    public static RestResult failResult() {
        return new RestResult(MessageState.error);
    }

    /**
     * 错误的消息结果
     * @param message 消息内容或消息码
     * @return RestResult对象
     */
    public static RestResult getFailResult(String message) {
        return new RestResult(MessageState.error, message);
    }

    /**
     * 错误的消息结果
     * @param state MessageState枚举
     * @return RestResult对象
     */
    public static RestResult getFailResult(MessageState state) {
        // Despite the name, the state is whatever was passed, and both code and message come from
        // that state.
        return new RestResult(state, state.getMsg());
    }

    /**
     * 错误的消息结果，代码、消息同时存在。
     * @param code 代码
     * @param message 消息内容码
     * @return RestResult对象
     */
    public static RestResult getFailResult(int code, String message) {
        // The state is error but the code is the caller's, so state and code may not match.
        return new RestResult(MessageState.error, code, message, null, null);
    }

    /**
     * 错误的消息结果，依据BusinessException业务异常的本身所带有的错误码和错误消息
     * @param ex 业务异常
     * @return RestResult对象
     */
    public static RestResult getFailResult(RalridorBusinessException ex) {
        // Code and message come from the business exception, and there is no data or pager.
        return new RestResult(MessageState.error, ex.getCode(), ex.getMessage(), null, null);
    }

    @Override
    public String toString() {
        // Lists data under both the result and data keys, and does not include state or count.
        return "RestResultTest [code=" + code + ", result=" + data + ", pager=" + pager + ", message=" + message + ", data=" + data + "]";
    }

    public MessageState getState() {
        return state;
    }

    public void setState(MessageState state) {
        this.state = state;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public R getData() {
        return data;
    }

    public void setData(R data) {
        this.data = data;
    }

    public Pager getPager() {
        return pager;
    }

    public void setPager(Pager pager) {
        this.pager = pager;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

}

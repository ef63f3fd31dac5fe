/*
 * Base for controllers, giving static access to the current request, response, session and
 * parameter JSON stored per thread in HttpPretreatmentUtil.THREAD_LOCAL under ThreadEntity keys.
 * Each getter returns null when the calling thread has no map stored.
 */
package net.ralridor.platform.core.extension.controller;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.ralridor.platform.core.extension.enums.ThreadEntity;
import net.ralridor.platform.core.extension.utils.HttpPretreatmentUtil;

public class BaseController {

	protected BaseController() {
    }
	
	protected static HttpServletRequest getRequest() {
		Map<ThreadEntity, Object> map = HttpPretreatmentUtil.THREAD_LOCAL.get();
		// The map is read once here; the other getters call THREAD_LOCAL.get() twice, which yields
		// the same map on one thread.
		return map == null ? null :(HttpServletRequest) map.get(ThreadEntity.request);
	}
	
	protected static HttpServletResponse getResponse() {
		return HttpPretreatmentUtil.THREAD_LOCAL.get() == null ? null : (HttpServletResponse) HttpPretreatmentUtil.THREAD_LOCAL.get().get(ThreadEntity.response);
	}
	
	@SuppressWarnings("unused")
	private static HttpSession getSession() { 
		return HttpPretreatmentUtil.THREAD_LOCAL.get() == null ? null : (HttpSession) HttpPretreatmentUtil.THREAD_LOCAL.get().get(ThreadEntity.session);
	}

	protected static JSON getParameter() {
		// The stored value is cast to fastjson JSON, so a value of another type under this key
		// throws ClassCastException.
		return HttpPretreatmentUtil.THREAD_LOCAL.get() == null ? null : (JSON) HttpPretreatmentUtil.THREAD_LOCAL.get().get(ThreadEntity.parameter);
	}

	@PostConstruct
	protected void postConstruct() {
	}

	@PreDestroy
	protected void preDestroy() {
		HttpPretreatmentUtil.THREAD_LOCAL.remove();
	}

}

/*
 * Binds the current HTTP request, response, session and, for JSON requests, the parsed body to the
 * calling thread. init clears any earlier map in THREAD_LOCAL, checks Content-Type with
 * requestHasJson and reads the body through processHttpRequest; later code on the same thread
 * reads the map back.
 */
package net.ralridor.platform.core.extension.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.ralridor.platform.core.exception.RalridorPlatformException;
import net.ralridor.platform.core.extension.enums.ThreadEntity;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: HTTP request preprocessing utility classes
 */
public final class HttpPretreatmentUtil {

    /**
     * Per-thread map keyed by ThreadEntity; it must be removed when the request ends.
     */
    public static final ThreadLocal<Map<ThreadEntity, Object>> THREAD_LOCAL = new ThreadLocal<>();

    public static boolean requestHasJson(HttpServletRequest request) {
        Objects.requireNonNull(request);
        // A missing or blank Content-Type gives an empty list; otherwise the header is split on
        // semicolons, so application/json;charset=UTF-8 gives two parts.
        List<String> strings = Optional.of("Content-Type").map(request::getHeader).filter(StringUtils::isNotBlank).map(s -> s.split(";")).map(Arrays::asList).orElseGet(ArrayList::new);
        return strings.stream().anyMatch(s -> s.contains("application/json"));
    }

    public static void init(HttpServletRequest request, HttpServletResponse response) {
        //Clean up the last bindings
        THREAD_LOCAL.remove();
        Map<ThreadEntity, Object> map = new HashMap<>();
        map.put(ThreadEntity.request, request);
        map.put(ThreadEntity.response, response);
        // getSession() without arguments creates a session when none exists.
        map.put(ThreadEntity.session, request.getSession());
        if (requestHasJson(request)) {
            map.put(ThreadEntity.parameter, processHttpRequest(request));
        }
        THREAD_LOCAL.set(map);
    }

    public static JSON processHttpRequest(HttpServletRequest request) {
        try {
            BufferedReader reader = request.getReader();
            StringBuilder stringBuilder = new StringBuilder();
            String buf;
            // readLine drops line breaks, so lines are joined with nothing between them.
            while ((buf = reader.readLine()) != null) {
                stringBuilder.append(buf);
            }
            String jsonStr = stringBuilder.toString();
            if (StringUtils.isNotBlank(jsonStr)) {
                Object obj = JSON.parse(jsonStr, Feature.IgnoreAutoType);
                if (obj instanceof JSONObject) {
                    return (JSONObject) obj;
                }
                if (obj instanceof JSONArray) {
                    return (JSONArray) obj;
                }
            }
            // A blank body or a JSON scalar such as 42 reaches this throw, which the catch below
            // turns into a null result.
            throw new RalridorPlatformException("Http request json type pretreatment fail.");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

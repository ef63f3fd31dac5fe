/*
 * Static helpers around SLF4J: each logging method looks up the logger for the given class on
 * every call and writes at the named level. rethrow turns any exception into an unchecked one for
 * callers that cannot declare it.
 */
package net.ralridor.platform.core.toolkit;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志工具
 */
public class Log {

    /**
     * Returns rather than throws, so callers write "throw Log.rethrow(e)" and the compiler sees
     * the branch end. RuntimeExceptions pass through unchanged; checked ones are wrapped with the
     * original as the cause.
     */
    public static RuntimeException rethrow(Exception e) {
        RuntimeException runtimeException;
        if(e instanceof RuntimeException) {
            runtimeException = (RuntimeException) e;
        } else {
            runtimeException = new RuntimeException(e);
        }
        return runtimeException;
    }

    /**
     * msg is logged as given, since no arguments are passed to fill placeholders.
     */
    public static void error(Class<?> cls, String msg){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.error(msg);
    }

    public static void warn(Class<?> cls, String msg){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.warn(msg);
    }

    public static void info(Class<?> cls, String msg){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.info(msg);
    }

    public static void debug(Class<?> cls, String msg){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.debug(msg);
    }

    public static void trace(Class<?> cls, String msg){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.trace(msg);
    }

    /**
     * These Throwable overloads log the full stack trace as the message text itself. The
     * msg-plus-Throwable overloads below instead hand the throwable to SLF4J to format.
     */
    public static void error(Class<?> cls, Throwable e){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.error(getThrowableStack(e));
    }

    public static void warn(Class<?> cls, Throwable e){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.warn(getThrowableStack(e));
    }

    public static void info(Class<?> cls, Throwable e){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.info(getThrowableStack(e));
    }

    public static void debug(Class<?> cls, Throwable e){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.debug(getThrowableStack(e));
    }

    public static void trace(Class<?> cls, Throwable e){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.trace(getThrowableStack(e));
    }
    public static void error(Class<?> cls, String msg, Throwable e){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.error(msg, e);
    }

    public static void warn(Class<?> cls, String msg, Throwable e){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.warn(msg, e);
    }

    public static void info(Class<?> cls, String msg, Throwable e){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.info(msg, e);
    }

    public static void debug(Class<?> cls, String msg, Throwable e){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.debug(msg, e);
    }

    public static void trace(Class<?> cls, String msg, Throwable e){
        Logger logger = LoggerFactory.getLogger(cls);
        logger.trace(msg, e);
    }

    /**
     * Captures exactly what printStackTrace would print, including causes, as one string.
     */
    public static String getThrowableStack(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Lets callers skip building costly debug text when debug is off for that class's logger.
     */
    public static boolean isDebugEnable(Class<?> cls){
        Logger logger = LoggerFactory.getLogger(cls);
        return logger.isDebugEnabled();
    }
}

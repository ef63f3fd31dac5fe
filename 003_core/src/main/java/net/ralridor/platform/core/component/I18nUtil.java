/*
 * Provides static helpers that resolve message codes through Spring's MessageSource. Spring fills
 * the static fields through the instance setters, so the static methods only work once this
 * component has been created. tryI18n turns the request's language into a locale and returns the
 * code itself if resolution fails.
 */
package net.ralridor.platform.core.component;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;

import reactor.util.annotation.NonNull;

@Component
public class I18nUtil {
    private static MessageSource messageSource;
    private static HttpSessionUtil httpSessionUtil;
    /**
     * Maps language header values to locale tags; any value not listed here falls back to "zh" in
     * tryI18n.
     */
    private static final Map<String, String> langMap = new HashMap<>();

    static {
        langMap.put("zh_CN", "zh");
        langMap.put("en_US", "en");
    }

    @Autowired
    public void setMessageSource(MessageSource messageSource) {
        I18nUtil.messageSource = messageSource;
    }

    @Autowired
    public void setHttpSessionUtil(HttpSessionUtil httpSessionUtil) {
        I18nUtil.httpSessionUtil = httpSessionUtil;
    }

    public static String i18n(Locale locale, String code, Object... args) {
        return messageSource.getMessage(code, args, locale);
    }

    /**
     * Returns defaultMsg instead of throwing when the code has no message for the locale.
     */
    public static String i18nOrDefault(Locale locale, String code, String defaultMsg, Object... args) {
        return messageSource.getMessage(code, args, defaultMsg, locale);
    }

    /**
     * For example, header "en_US" maps to "en" and is looked up with Locale "en", while "fr" is
     * not in the map and resolves as "zh".
     */
    public static String tryI18n(@NonNull String code, @NonNull Object... args) {
        String res;
        try {
            String language = httpSessionUtil.getLanguage();
            res = i18n(Locale.forLanguageTag(langMap.getOrDefault(language, "zh")), code, args);
        } catch (Exception e) {
            // An unknown code or an uninitialised static field lands here, so callers get the raw
            // code back rather than an exception.
            res = code;
        }
        return res;
    }
}

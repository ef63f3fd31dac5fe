/*
 * Prepares user text for SQL LIKE by escaping backslash, underscore and percent so they match
 * literally. It then adds % on both sides for a contains match, or at the end only for a prefix
 * match. Null and empty text come back unchanged, so they never become a match-everything "%".
 */
package net.ralridor.platform.base.toolkit;

import net.ralridor.platform.core.toolkit.StringIterator;

/**
 * SQL LIKE参数处理工具
 *
 */
public class SqlUtils {

    public static String likeParam(String text) {
        if (text != null && !"".equals(text)) {
            return "%" + getNormalizeLikeValue(text) + "%";
        } else {
            return text;
        }
    }

    public static String prefixLikeParam(String text) {
        if (text != null && !"".equals(text)) {
            return getNormalizeLikeValue(text) + "%";
        } else {
            return text;
        }
    }

    /**
     * 转义LIKE中的特殊字符 \ _ %
     */
    private static String getNormalizeLikeValue(String text) {
        // For example, "a_b%" becomes a\_b\%, which likeParam turns into %a\_b\%%. This only works
        // where the database treats backslash as the LIKE escape character.
        StringIterator it = new StringIterator(text);
        while (it.canMove()) {
            if (it.startsWith("\\")) {
                it.moveMatch();
                it.appendReplacement("\\\\");
            } else if (it.startsWith("_")) {
                it.moveMatch();
                it.appendReplacement("\\_");
            } else if (it.startsWith("%")) {
                it.moveMatch();
                it.appendReplacement("\\%");
            } else {
                char c = it.moveChar();
                it.append(c);
            }
        }
        return it.getString();
    }
}

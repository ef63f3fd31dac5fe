/*
 * Static checks that look for SQL-injection and HTML or script fragments in user input. Each
 * returns the first suspicious piece found, or an empty string when nothing matches. Each check
 * first runs substring tests over a fixed keyword list, then a small set of regular expressions,
 * all on lowercased text. The lists are built once by the static initializers.
 */
package net.ralridor.platform.base.service;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {


    private Validator() {
        // DO NOTHING
    }

    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }

    public static boolean isNotEmpty(String input) {
        return !isEmpty(input);
    }

    /*
     * SQL注入关键词校验
     */
    private static List<String> sqlKeyWords;

    private static List<Pattern> sqlKeyPatterns;

    static {
        String badStr = "exec |execute |insert into |select |delete from |update |create |drop | where | order by | like '|union|/*|*/|--|"
                + "' |count(|ltrim|chr(|reverse(|translate(| and |truncate|declare|net user|grant|group_concat|column_name|sitename|"
                + "xp_cmdshell|information_schema.columns|table_schema";

        sqlKeyWords = new ArrayList<>(Arrays.asList(badStr.split("\\|")));
        // The pipe is the split delimiter above, so the double-pipe keyword has to be added on its
        // own.
        sqlKeyWords.add("||");

        sqlKeyPatterns = new ArrayList<>();
        // Flags a whole segment made of 0x followed by pairs of word characters, e.g. 0x4142.
        sqlKeyPatterns.add(Pattern.compile("^0x([\\d|\\w]{2})*$"));
        // Catches arithmetic of the form +N-N with the same number on both sides through the
        // back-reference, e.g. +1-1 or + 12 - 12.
        sqlKeyPatterns.add(Pattern.compile("\\+\\s*(\\d+)\\s*-\\s*\\1"));
    }




    /**
     * Returns the matched keyword or regex text rather than a boolean, so callers test for a
     * non-empty result. Keywords are tried in list order, so the first listed keyword present
     * wins, not the one that appears earliest in the text.
     */
    public static String findSqlKeyWord(String input, List<String> sqlKeyWords, List<Pattern> sqlKeyPatterns) {
        if (input == null || "".equals(input)) {
            return "";
        }
        // Splitting on semicolons lets the anchored hex pattern test each statement separately;
        // for "a;0x41" the second segment matches.
        String[] checkStrs = input.split(";");

        for (String checkStr : checkStrs) {
            // The keywords are lowercase, so this makes the test case-insensitive: "name;SELECT
            // id" yields "select ". Many keywords include a surrounding space and match only when
            // that space is present.
            checkStr = checkStr.toLowerCase();
            for (String keyWord : sqlKeyWords) {
                if (checkStr.indexOf(keyWord) > -1) {
                    return keyWord;
                }
            }
            for (Pattern p : sqlKeyPatterns) {
                Matcher m = p.matcher(checkStr);
                if (m.find()) {
                    return m.group();
                }
            }
        }
        return "";
    }

    public static String findSqlKeyWord(String input) {
        return findSqlKeyWord(input, sqlKeyWords, sqlKeyPatterns);
    }

    /*
     * html 关键词校验
     */
    private static List<String> htmlKeyWord;

    private static List<Pattern> htmlKeyPattern;

    static {
        String badStr1 = "<script|<html|<iframe|<body|<div|<img|alert|eval(|javascript:|window[|'location'|"
                + "new function|expression|font-family|onmouseover|onload=|onclick=|onchange=|ondblclick=|onhelp|onkeydown|"
                + "onkeypress|onkeyup|onmousedown|onmousemove|onmouseout|onmouseup|onunload";

        htmlKeyWord = new ArrayList<>(Arrays.asList(badStr1.split("\\|")));
        try {
            // Adds the URL-decoded form of a fixed escape sequence as one more keyword. If
            // decoding throws, the exception is ignored and that keyword is left out.
            htmlKeyWord.add(URLDecoder.decode("%0d%0a", "utf-8"));
        } catch (Exception ex) {

        } // 异常不用管

        htmlKeyPattern = new ArrayList<>();
        // Matches a tag-like run such as <b>, </p> or <!x ...> up to the first >, e.g. "a<b>c"
        // returns "<b>".
        htmlKeyPattern.add(Pattern.compile("<(!|/)?\\w+[^\\r\\u0085\\u2028\\u2029]*?>"));
    }


    /**
     * Unlike findSqlKeyWord, the input is not split on semicolons and the caller cannot supply the
     * lists.
     */
    public static String findHtmlKeyWord(String toChkStr) {
        if (toChkStr == null || "".equals(toChkStr)) {
            return "";
        }
        toChkStr = toChkStr.toLowerCase();
        for (String keyWord : htmlKeyWord) {
            if (toChkStr.indexOf(keyWord) > -1) {
                return keyWord;
            }
        }
        for (Pattern p : htmlKeyPattern) {
            Matcher m = p.matcher(toChkStr);
            if (m.find()) {
                return m.group();
            }
        }
        return "";
    }

}

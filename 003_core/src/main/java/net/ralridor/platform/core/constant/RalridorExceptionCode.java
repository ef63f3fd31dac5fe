/*
 * Holds string constants for error codes: a 1000 series, an 1100 series, single 1200, 1300 and
 * 1400 codes, a default business code "2000" and "-1" for unexpected errors.
 */
package net.ralridor.platform.core.constant;

/**
 * The codes are Strings, not ints, so compare them with equals.
 */
public class RalridorExceptionCode {

    public static final String CODE_1000 = "1000";
    public static final String CODE_1001 = "1001";
    public static final String CODE_1002 = "1002";
    public static final String CODE_1003 = "1003";
    public static final String CODE_1004 = "1004";


    public static final String CODE_1101 = "1101";
    public static final String CODE_1102 = "1102";
    public static final String CODE_1103 = "1103";
    public static final String CODE_1104 = "1104";
    public static final String CODE_1105 = "1105";
    public static final String CODE_1106 = "1106";
    public static final String CODE_1107 = "1107";

    public static final String CODE_1200 = "1200";
    public static final String CODE_1300 = "1300";
    public static final String CODE_1400 = "1400";


    /**
     * business exception code
     */
    public static final String BUSINESS_EXCEPTION_DEFAULT_CODE = "2000";

    /**
     * 无法预料的错误异常
     */
    public static final String UNKNOWN_EXCEPTION_CODE = "-1";

}

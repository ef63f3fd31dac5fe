/*
 * Delegates to HexUtil; each byte gives two lowercase hex characters, e.g. bytes 10 and -1 give
 * 0aff.
 */
package net.ralridor.platform.base.toolkit;

import cn.hutool.core.util.HexUtil;

/**
 * 字节与十六进制字符串的转换
 */
public class Hex {

    /**
     * 小写的十六进制字符串
     */
    public static String toHex(byte[] bytes) {
        return HexUtil.encodeHexStr(bytes);
    }
}

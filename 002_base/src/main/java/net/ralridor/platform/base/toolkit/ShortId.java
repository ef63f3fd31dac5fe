/*
 * Builds ids whose first six characters encode a user id and whose remaining six are random, and
 * recovers the user id from such an id. The user part is the id plus INIT_OFFSET, written in base
 * 61 over CHAR_TABLE. The random part maps six slices of a random UUID onto the 62-entry CHAR_ARR.
 * decodeId reverses only the first six characters.
 */
package net.ralridor.platform.base.toolkit;

import java.util.UUID;

/**
 * 短ID生成器
 *
 */
public class ShortId {
    private static final String[] CHAR_ARR = new String[] { "a", "b", "c", "d", "e", "f", "t", "u", "v", "w", "x", "y", "z", "0", "1", "2", "3", "4", "5", "g", "h", "i", "j", "k",
                                                            "l", "m", "n", "o", "p", "q", "r", "s", "J", "K", "L", "M", "N", "O", "T", "U", "V", "P", "Q", "R", "S", "6", "7",
                                                            "8", "9", "E", "F", "G", "H", "I", "A", "B", "C", "D", "W", "X", "Y", "Z" };
    private static final int CHAR_ARR_LEN = CHAR_ARR.length;

    /**
     * 根据uuid生成短uuid
     */
    private static String generateUuid() {
        StringBuilder shortBuffer = new StringBuilder(6);
        // The 36-character UUID string becomes 36 hex digits once its four dashes are turned into
        // '4', so the six 6-digit slices use all of it.
        String uuid = UUID.randomUUID().toString().replace("-", "4");
        for (int i = 0; i < 6; i++) {
            String str = uuid.substring(i * 6, i * 6 + 6);
            // Each slice is at most 0xFFFFFF, which fits in a long. Its remainder modulo 62 picks
            // the character.
            long x = Long.parseLong(str, 16);

            int idx = (int)(x % CHAR_ARR_LEN);
            shortBuffer.append(CHAR_ARR[idx]);
        }
        return shortBuffer.toString();

    }

    /**
     * <p>前六位由userId编码而来，其后为随机部分</p>
     */
    public static String generate(int userId) {
        return createCode(userId) + generateUuid();
    }

    private static final String CHAR_TABLE = "hijklmnabcdefgopqrst01234xyzBCDEFGXYZ56789uvwOPQRSTHIJKLMNUVW";
    private static final int CHAR_TABLE_LEN = CHAR_TABLE.length();
    private static final long INIT_OFFSET = 2167604859L;

    private static String createCode(long userId) {
        // For any non-negative int, the shifted value lies between 61^5 = 844,596,301 and 61^6 =
        // 51,520,374,361, so the code has exactly six characters.
        userId += INIT_OFFSET;
        StringBuilder code = new StringBuilder();
        while (userId > 0) {
            long mod = userId % CHAR_TABLE_LEN;
            userId = (userId - mod) / CHAR_TABLE_LEN;
            code.insert(0, CHAR_TABLE.charAt((int)mod));
        }
        for (int i = 0; i < 6 - code.length(); i++) {
            code.append('A');
        }
        return code.toString();
    }

    private static int decodeCode(String code) {
        // 'A' does not occur in CHAR_TABLE, so removing it strips the padding without touching the
        // encoded digits.
        code = code.replace("A", "");
        long num = 0;
        int length = code.length();
        for (int i = 0; i < length; i++) {
            for (int j = 0; j < CHAR_TABLE_LEN; j++) {
                if (code.charAt(i) == CHAR_TABLE.charAt(j)) {
                    // Adds each digit's table index times 61 raised to the power of its place.
                    num += j * (long)Math.pow(CHAR_TABLE_LEN, length - i - 1);
                }
            }
        }
        return (int)(num - INIT_OFFSET);
    }

    public static int decodeId(String uuid) {
        // Null, empty or shorter-than-six input gives -1.
        if (uuid == null || uuid.equals("") || uuid.length() < 6) {
            return -1;
        } else {
            return decodeCode(uuid.substring(0, 6));
        }
    }
}

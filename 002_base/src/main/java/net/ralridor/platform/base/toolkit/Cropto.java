/*
 * Cryptographic helpers for random bytes and hex, MD5 hex digests and tokens, PBKDF2-SHA256
 * password hashes, bearer-token extraction and AES encryption to hex. Digests go through the
 * nested MsgDigest. The hashing and encryption results are hex strings that carry the salt or IV
 * needed to repeat or reverse the operation.
 */
package net.ralridor.platform.base.toolkit;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 加密时需要随机产生的向量作为初始化向量
 * 因此加密时的初始化向量IV需要传递给解密程序
 * 此程序将IV以16进制表示拼接在密文之前
 */
public class Cropto {

    /**
     * generateToken mixes this into every token, so changing it changes every token computed
     * afterwards.
     */
    private static final String USER_PWD_SALT = "USER_PWD_SALT_PLACEHOLDER";

    /**
     * 产生指定长度的随机字节
     */
    public static byte[] getRandomBytes(int len) {
        SecureRandom sr;
        try {
            // A missing SHA1PRNG provider becomes an unchecked exception.
            sr = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }

        byte[] salt = new byte[len];
        sr.nextBytes(salt);
        return salt;
    }

    /**
     * 声称指定长度(字符)的16进制表示
     */
    public static String getRandomHex(int len) {
        // len counts hex characters, so half as many bytes are drawn; an odd len rounds down, e.g.
        // 7 gives 3 bytes.
        byte[] salt = getRandomBytes(len / 2);
        return Hex.toHex(salt);
    }

    /**
     * 从auth请求头中提取jwt token
     */
    public static String extractJwtToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        // Every occurrence of "Bearer " is removed, not only a leading one, and then the
        // surrounding spaces are trimmed.
        String jwtoken = authorization.replace("Bearer ", "").trim();
        return jwtoken;
    }


    /**
     * 计算编码后的MD5消息摘要, 并返回16进制表示.
     */
    public static String hexMd5(String text) {
        if (text == null) {
            return null;
        }
        byte[] md5Bytes = MsgDigest.digest("MD5", text.getBytes(StandardCharsets.UTF_8));
        return Hex.toHex(md5Bytes);
    }

    public static class MsgDigest {

        public static final String MD5 = "MD5";
        public static final String SHA1 = "SHA1";
        public static final String SHA256 = "SHA-256";
        public static final String SHA384 = "SHA-384";
        public static final String SHA512 = "SHA-512";

        /**
         * alg is a JCA algorithm name such as the constants above; an unknown name becomes a
         * RuntimeException.
         */
        public static byte[] digest(String alg, byte[] bytes) {
           MessageDigest digest;

            try {
                digest = MessageDigest.getInstance(alg);
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }

            digest.update(bytes);
            return digest.digest();
        }

    }

    public static String pbkdf2Sha256(String password, int iterations, byte[] salt) {
        char[] chars = password.toCharArray();
        // Derives a 256-bit key from the password. The result reads iterations:saltHex:hashHex, so
        // a stored value carries everything needed to recompute it.
        PBEKeySpec spec = new PBEKeySpec(chars, salt, iterations, 256);
        SecretKeyFactory skf;

        try {
            skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            byte[] hash = skf.generateSecret(spec).getEncoded();
            return iterations + ":" + Hex.toHex(salt) + ":" + Hex.toHex(hash);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 对密码进行加密处理
     * 使用随机盐对密码明文做hash，相同密码每次生成的密文也不尽相同。
     * 输出类型为：“迭代计数:盐: 哈希”
     */
    public static String pbkdf2Sha256(String password) {
        byte[] salt = getRandomBytes(16);
        return pbkdf2Sha256(password, 1000, salt);
    }

    /**
     * Uses a fixed 1000 iterations. To check a password, take the salt from a stored value, call
     * this method and compare the whole string.
     */
    public static String pbkdf2Sha256Withsalt(String password, byte[] salt) {
        return pbkdf2Sha256(password, 1000, salt);
    }

    /**
     * Token由如下方式组成：md5(usrSecret+salt+timestamp)
     */
    public static String generateToken(String usrSecret, Long timestamp) {
        // A null timestamp is concatenated as the text null rather than causing a failure.
        return hexMd5(usrSecret + USER_PWD_SALT + timestamp);
    }

    /**
     * 借助hutool库完成对称式加密
     * 该处采用AES对称式加密算法
     */
    public static String encryptToHexByAES(String strKey, String plainText) {
        // 密码配置
        byte[] key = MsgDigest.digest(MsgDigest.SHA256, strKey.getBytes(StandardCharsets.UTF_8));
        // 16 byte
        key = Arrays.copyOfRange(key,0,16);
        // 随机IV
        byte[] iv = getRandomBytes(16);
        // 使用AES/CBC/PKCS5Padding加密
        AES aes = new AES(Mode.CBC, Padding.PKCS5Padding, key, iv);
        // 加密
        byte[] encData = aes.encrypt(plainText, StandardCharsets.UTF_8.name());
        // 合并16字节IV与数据段的16进制表示
        String encToken = Hex.toHex(iv) + Hex.toHex(encData);

        // The key is the first 16 bytes of the SHA-256 of strKey, so AES runs with a 128-bit key.
        // The random IV is prepended in hex and a decryptor must split it off first. The same
        // plainText therefore encrypts to a different string on each call.
        return encToken;
    }

}

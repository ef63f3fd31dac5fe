/*
 * Hashes the text of the first argument with the digest algorithm named by the second and returns
 * the hash as hex text via Hex.toHex.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.ralridor.platform.base.toolkit.Hex;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionRuntimeException;

public class DigestFunc extends BaseFunc {

    public static final String FUNC_NAME = "digest";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        // The algorithm name is upper-cased before lookup, e.g. 'md5' becomes 'MD5'.
        String algorithm = arguments[1].getValue().toString().toUpperCase();
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as the expression engine's runtime exception
            // wrapping the checked one.
            throw new SqlExpressionRuntimeException(e);
        }
        // The value's toString text is encoded as UTF-8 before hashing, so equal strings give
        // equal digests.
        byte[] bytes = messageDigest.digest(arguments[0].getValue().toString().getBytes(StandardCharsets.UTF_8));
        return Hex.toHex(bytes);
    }

}

/*
 * Encrypts and decrypts text with a DES key held by the instance, turning cipher bytes into
 * lowercase hex and back. The no-argument constructor generates a random key, and the String
 * constructor parses a hex key through setSecretKey; both then build the encrypt and decrypt
 * ciphers in init. encrypt and decrypt share those two ciphers, so a key set through setSecretKey
 * changes both at once. getSecretKey exports the key in the same hex form, so it can be passed to
 * the String constructor.
 */
package net.ralridor.platform.base.encrypter.des;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.ralridor.platform.base.encrypter.Encrypter;
import net.ralridor.platform.core.toolkit.Log;

/**
 * DES 加密解密
 */
public class DesEncrypter implements Encrypter {

	/** 加密变换器 */
	private Cipher ecipher = null;

	/** 解密变换器 */
	private Cipher dcipher = null;

	/** 对称密钥 */
	private SecretKey key = null;

	public static final String TRANSFORMATION = "DES";

	public static final String ENCODING = "UTF8";

	/**
	 * The null check always passes here because the field starts as null, so each instance made
	 * this way gets a fresh key. If key generation fails, the error is logged and init runs with a
	 * null key, and that failure is also only logged.
	 */
	public DesEncrypter() {
		if (key == null) {
			try {
				key = KeyGenerator.getInstance(TRANSFORMATION).generateKey();
			} catch (Exception e) {
				Log.error(getClass(), e);
			}
		}
		init();
	}
	
	/**
	 * If the hex string has an odd length, setSecretKey returns early and init is never called, so
	 * both ciphers stay null.
	 */
	public DesEncrypter(String key) {
		setSecretKey(key);
	}

	/**
	 * Each failure is logged and swallowed, so a bad key leaves a cipher that is null or not
	 * initialised, and later encrypt and decrypt calls then return null.
	 */
	private void init() {
		try {
			ecipher = Cipher.getInstance(TRANSFORMATION);
			dcipher = Cipher.getInstance(TRANSFORMATION);
			ecipher.init(Cipher.ENCRYPT_MODE, key);
			dcipher.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			Log.error(getClass(), e);
		}
	}

	@Override
	public String encrypt(String text) {
		if (text == null) {
			return null;
		}
		String encryptedText = null;
		try {
			byte[] temp = text.getBytes(ENCODING);
			byte[] enc = ecipher.doFinal(temp);
			encryptedText = "";
			for (int i = 0; i < enc.length; i++) {
				encryptedText += byteToHex(enc[i]);
			}
		} catch (Exception e) {
			Log.error(getClass(), e);
		}
		return encryptedText;
	}

	/**
	 * Expects the hex form made by encrypt. An odd trailing character is dropped by the floor
	 * division, and any failure prints a message and returns null.
	 */
	public String decrypt(String text) {
		if (text == null) {
			return null;
		}
		String decryptedText = null;
		try {
			int length = text.length() / 2;
			byte[] dec = new byte[length];
			for (int i = 0; i < length; i++) {
				dec[i] = hexToByte(text.substring(2 * i, 2 * i + 2));
			}
			byte[] temp = dcipher.doFinal(dec);
			decryptedText = new String(temp, ENCODING);
		} catch (Exception e) {
			System.out.println("Decrypt the text failed. " + e.getMessage());
		}
		return decryptedText;
	}

	/**
	 * The >>> and & 0x0F keep only the upper nibble despite sign extension, so (byte)0xA5 (value
	 * -91) becomes "a5".
	 */
	private String byteToHex(byte value) {
		char[] Digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		char[] hexChars = new char[2];
		hexChars[0] = Digit[(value >>> 4) & 0x0F];
		hexChars[1] = Digit[value & 0x0F];
		String s = new String(hexChars);
		return s;
	}

	/**
	 * Reverses byteToHex for "a5": 0xa is 10, shifted gives 160, which narrows to -96, and OR 5
	 * gives -91. A non-hex digit is logged and yields 0.
	 */
	private byte hexToByte(String text) {
		byte value = 0;
		char[] c = text.toCharArray();
		try {
			value = Byte.decode("0x" + c[0]);
			value <<= 4;
			value |= Byte.decode("0x" + c[1]).byteValue();
			return value;
		} catch (NumberFormatException nfe) {
			Log.error(getClass(), nfe);
			return 0;
		}
	}

	public String getSecretKey() {
		String skey = null;
		if (key != null) {
			skey = "";
			byte[] temp = key.getEncoded();
			for (int i = 0; i < temp.length; i++) {
				skey += byteToHex(temp[i]);
			}
		}
		return skey;
	}

	/**
	 * Any hex digit that cannot be parsed becomes a 0 byte rather than rejecting the key.
	 */
	public void setSecretKey(String skey) {
		int length = skey.length();
		if (length % 2 != 0) {
			return;
		}
		length /= 2;
		byte[] bkey = new byte[length];
		for (int i = 0; i < length; i++) {
			bkey[i] = hexToByte(skey.substring(2 * i, 2 * i + 2));
		}
		key = new SecretKeySpec(bkey, TRANSFORMATION);
		init();
	}

}

package net.ralridor.platform.base.encrypter;

/**
 * 加密接口类
 */
public interface Encrypter {
	
	/**
	 * 加密文本
	 * @param text 文本
	 * @return 加密后文本
	 */
	String encrypt(String text);

}

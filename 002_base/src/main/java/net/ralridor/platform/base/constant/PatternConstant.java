/*
 * Regular expressions for validating input strings. Each is anchored with ^ and $ and uses *, so
 * an empty string matches every pattern.
 */
package net.ralridor.platform.base.constant;

public class PatternConstant {

	/**
	 * 数字验证
	 */
	public final static String NUMBER = "^[0-9.+-]*$";

	/**
	 * ID验证 number,字母,下划线,横杆
	 */
	public final static String ID = "^[-a-zA-Z0-9_]*$";

	/**
	 * 路径验证 number,字母,下划线,冒号,横杆,点,斜杠,星号,井号,问号,与号,反斜杠
	 */
	public final static String PATH = "^[-a-zA-Z0-9.*:#?&_\\\\/]*$";
	
	/**
	 * 字段名称验证
	 */
	public final static String FIELD_NAM = "^[a-zA-Z_]*$";

	private PatternConstant() {
		// hidden constructor
	}
}

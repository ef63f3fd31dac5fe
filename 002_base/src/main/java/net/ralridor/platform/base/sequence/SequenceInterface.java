package net.ralridor.platform.base.sequence;

/**
 * Sequences are looked up by name, and both methods return the value as text.
 */
public interface SequenceInterface {
	
	/**
	 * 在序列号当前值上加1
	 * @param sequenceName 序列号名称
	 * @return 增加后的当前序列号值
	 */
	public String nextValue(String sequenceName);
	
	
	/**
	 * 取得序列或者当前序列值
	 * @param sequenceName 序列或者号名称
	 * @return currentValue 当前序列号值
	 */
	public String currentValue(String sequenceName) throws Exception;
}

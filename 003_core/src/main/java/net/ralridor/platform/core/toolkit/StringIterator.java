/*
 * Cursor over an input string, paired with an output buffer that getString returns. Callers test
 * what follows the cursor with startsWith or startsWithRegex, then advance with moveMatch,
 * moveChar or moveToCloseAfter while copying or replacing text into the buffer. A test only
 * records the match length; the cursor moves when moveMatch is called next.
 */
package net.ralridor.platform.core.toolkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串游标：逐段读取输入，同时把结果写入输出缓冲
 */
public class StringIterator {

	private final String input;
	private int pos;
	private int lastMatchLength;
	private final StringBuilder output = new StringBuilder();

	public StringIterator(String input) {
		this.input = input;
	}

	public boolean canMove() {
		return pos < input.length();
	}

	/**
	 * 游标处是否以str开头；匹配时记住其长度，供moveMatch使用
	 */
	public boolean startsWith(String str) {
		if (input.startsWith(str, pos)) {
			lastMatchLength = str.length();
			return true;
		}
		return false;
	}

	/**
	 * 游标处是否匹配正则；匹配时记住其长度，供moveMatch使用
	 */
	public boolean startsWithRegex(String regex) {
		// The pattern is compiled on every call. The region plus lookingAt anchor the match at
		// pos, so the regex needs no ^.
		Matcher matcher = Pattern.compile(regex).matcher(input);
		matcher.region(pos, input.length());
		if (matcher.lookingAt()) {
			lastMatchLength = matcher.end() - pos;
			return true;
		}
		return false;
	}

	/**
	 * 跳过最近一次匹配的内容
	 */
	public void moveMatch() {
		// Resetting to 0 makes a second moveMatch without a new match do nothing.
		pos += lastMatchLength;
		lastMatchLength = 0;
	}

	public char moveChar() {
		// Throws StringIndexOutOfBoundsException at the end of input, so call canMove first.
		return input.charAt(pos++);
	}

	/**
	 * 游标处以close开头，移动到下一个close之后并返回这一段（含两端的close）；escape视为转义不作结束；未关闭时返回null且不移动
	 */
	public String moveToCloseAfter(String close, String escape) {
		// Escape is tested before close, which matters when escape begins with close. Take input
		// 'it''s' x at pos 0, with close ' and escape '': the pair at index 3 is skipped, and the
		// ' at index 6 ends the span. The result is 'it''s' and pos becomes 7.
		int i = pos + close.length();
		while (i < input.length()) {
			if (escape != null && input.startsWith(escape, i)) {
				i += escape.length();
			} else if (input.startsWith(close, i)) {
				String span = input.substring(pos, i + close.length());
				pos = i + close.length();
				return span;
			} else {
				i++;
			}
		}
		return null;
	}

	public StringIterator append(char c) {
		output.append(c);
		return this;
	}

	public StringIterator append(String str) {
		output.append(str);
		return this;
	}

	public StringIterator appendReplacement(String str) {
		return append(str);
	}

	public String getString() {
		return output.toString();
	}
}

package net.ralridor.platform.core.toolkit.common;

import cn.hutool.core.collection.LineIter;
import cn.hutool.core.io.FastByteArrayOutputStream;
import cn.hutool.core.io.IORuntimeException;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.CharsetUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.zip.Checksum;

/**
 * 基于Hutool的IO工具封装
 *
 */
public class IoUtils {
	/**
	 * 8 KiB buffer used by the copy overloads that take no explicit buffer size.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 8192;
	/** UTF-8字符集 **/
	private static final Charset CHARSET_UTF_8 = StandardCharsets.UTF_8;

	/**
	 * 数据流从{@code Reader} 拷贝到{@code Writer}
	 * @param reader Reader
	 * @param writer Writer
	 * @return 传输的byte数
	 * @throws IORuntimeException IO异常
	 */
	public static long copy(Reader reader, Writer writer) throws IORuntimeException {
		// Uses the default 8192-character buffer. The count comes from IoUtil's Reader/Writer
		// copy.
		return copy(reader, writer, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * 数据流从{@code Reader} 拷贝到{@code Writer}
	 * @param reader Reader
	 * @param writer Writer
	 * @param bufferSize 缓冲大小
	 * @return 传输的byte数
	 * @throws IORuntimeException IO异常
	 */
	public static long copy(Reader reader, Writer writer, int bufferSize) throws IORuntimeException {
		return IoUtil.copy(reader, writer, bufferSize);
	}

	/**
	 * 数据流从{@code InputStream} 拷贝到{@code OutputStream}
	 * @param in InputStream
	 * @param out OutputStream
	 * @return 传输的byte数
	 * @throws IORuntimeException IO异常
	 */
	public static long copy(InputStream in, OutputStream out) throws IORuntimeException {
		// Uses the default 8192-byte buffer. Neither stream is closed here, so the caller still
		// owns both.
		return copy(in, out, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * 数据流从{@code InputStream} 拷贝到{@code OutputStream}
	 * @param in InputStream
	 * @param out OutputStream
	 * @param bufferSize 缓存大小
	 * @return 传输的byte数
	 * @throws IORuntimeException IO异常
	 */
	public static long copy(InputStream in, OutputStream out, int bufferSize) throws IORuntimeException {
		return IoUtil.copy(in, out, bufferSize);
	}

	/**
	 * 拷贝文件流
	 * @param in 输入
	 * @param out 输出
	 * @return 拷贝的字节数
	 * @throws IORuntimeException IO异常
	 */
	public static long fileCopy(FileInputStream in, FileOutputStream out) throws IORuntimeException {
		// File streams go through the same generic buffered copy as any other stream, with the
		// default 8192-byte buffer.
		return copy(in, out);
	}

	/**
	 * 读取bytes
	 * @param in 输入流
	 * @param isClose 是否关闭输入流
	 * @return bytes
	 * @throws IORuntimeException IO异常
	 */
	public static FastByteArrayOutputStream read(InputStream in, boolean isClose) throws IORuntimeException {
		// When isClose is false, the input stream stays open and the caller must close it.
		return IoUtil.read(in, isClose);
	}

	/**
	 * 读取bytes
	 * @param in 输入流
	 * @return bytes
	 * @throws IORuntimeException IO异常
	 */
	public static FastByteArrayOutputStream read(InputStream in) throws IORuntimeException {
		// This convenience overload always closes the input stream after reading.
		return read(in, true);
	}

	/**
	 * 获得{@link BufferedReader}
	 * @param in {@link InputStream}
	 * @param charset {@link Charset}
	 * @return {@link BufferedReader}
	 */
	public static BufferedReader getReader(InputStream in, Charset charset) {
		return IoUtil.getReader(in, charset);
	}

	/**
	 * 获得{@link BufferedReader}
	 * @param in {@link InputStream}
	 * @param charsetName 字符集
	 * @return {@link BufferedReader}
	 */
	public static BufferedReader getReader(InputStream in, String charsetName) {
		// Charset.forName throws on a null, illegal or unsupported name, so a bad charsetName
		// fails here before any reading starts.
		return IoUtil.getReader(in, Charset.forName(charsetName));
	}

	/**
	 * 转换为UTF8的{@link BufferedReader}
	 * @param in {@link InputStream}
	 * @return {@link BufferedReader}
	 */
	public static BufferedReader getUTF8Reader(InputStream in) {
		// Always decodes as UTF-8, whatever the platform default charset is.
		return IoUtil.getReader(in, CHARSET_UTF_8);
	}

	/**
	 * 获得{@link OutputStreamWriter}
	 * @param out {@link OutputStream}
	 * @param charsetName 字符集
	 * @return {@link OutputStreamWriter}
	 */
	public static OutputStreamWriter getWriter(OutputStream out, String charsetName) {
		// Charset.forName throws on a null, illegal or unsupported name before the writer is
		// created.
		return IoUtil.getWriter(out, Charset.forName(charsetName));
	}

	/**
	 * 获得{@link OutputStreamWriter}使用UTF-8编码
	 * @param out {@link OutputStream}
	 * @return {@link OutputStreamWriter}
	 */
	public static OutputStreamWriter getUTF8Writer(OutputStream out) {
		return IoUtil.getWriter(out, CHARSET_UTF_8);
	}

	/**
	 * 从流中读取内容
	 * @param reader 输入流
	 * @param isClose 是否关闭
	 * @return 内容
	 * @throws IORuntimeException IO异常
	 */
	public static String readString(Reader reader, boolean isClose) throws IORuntimeException {
		return IoUtil.read(reader, isClose);
	}

	/**
	 * 从流中读取内容并关闭
	 * @param reader 输入流
	 * @return 内容
	 * @throws IORuntimeException IO异常
	 */
	public static String readString(Reader reader) throws IORuntimeException {
		// Always closes the reader once its content has been read.
		return IoUtil.read(reader, true);
	}

	/**
	 * 读取流中内容
	 * @param in InputStream
	 * @param isClose 是否关闭
	 * @return bytes
	 * @throws IORuntimeException IO异常
	 */
	public static byte[] readBytes(InputStream in, boolean isClose) throws IORuntimeException {
		return IoUtil.readBytes(in, isClose);
	}

	/**
	 * 读取流中内容,然后关闭
	 * @param in InputStream
	 * @return bytes
	 * @throws IORuntimeException IO异常
	 */
	public static byte[] readBytes(InputStream in) throws IORuntimeException {
		// Always closes the stream once its content has been read.
		return IoUtil.readBytes(in, true);
	}

	/**
	 * Reads a fixed count of bytes. There is no isClose flag, so this wrapper makes no close
	 * decision of its own.
	 */
	public static byte[] readBytes(InputStream in, int length) throws IORuntimeException {
		return IoUtil.readBytes(in, length);
	}

	/**
	 * 读取每一行存入集合
	 * @param in 输入流
	 * @param charset 字符集
	 * @param collection 存入集合
	 * @param <T> 集合类型
	 * @return 集合
	 * @throws IORuntimeException IO异常
	 */
	public static <T extends Collection<String>> Collection<String> readLines(InputStream in, Charset charset, T collection) throws IORuntimeException {
		// Lines are added to the collection passed in. A Set drops repeated lines, while a List
		// keeps them in order.
		return IoUtil.readLines(getReader(in, charset), collection);
	}

	/**
	 * 读取每一行存入集合
	 * @param in 输入流
	 * @param charsetName 字符集名
	 * @param collection 存入集合
	 * @param <T> 集合类型
	 * @return 集合
	 * @throws IORuntimeException IO异常
	 */
	public static <T extends Collection<String>> Collection<String> readLines(InputStream in, String charsetName, T collection) throws IORuntimeException {
		// The name is resolved through CharsetUtil.charset, not Charset.forName, so name handling
		// follows Hutool's rules rather than those of getReader(in, String).
		return IoUtil.readLines(in, CharsetUtil.charset(charsetName), collection);
	}

	/**
	 * 读取每一行存入集合
	 * @param reader Reader
	 * @param collection 存入集合
	 * @param <T> 集合类型
	 * @return 集合
	 * @throws IORuntimeException IO异常
	 */
	public static <T extends Collection<String>> Collection<String> readLines(Reader reader, T collection) throws IORuntimeException {
		return IoUtil.readLines(reader, collection);
	}

	/**
	 * 读取每一行存入集合(UTF-8)
	 * @param in 输入流
	 * @param collection 存入集合
	 * @param <T> 集合类型
	 * @return 集合
	 * @throws IORuntimeException IO异常
	 */
	public static <T extends Collection<String>> Collection<String> readUTF8Lines(InputStream in, T collection) throws IORuntimeException {
		return IoUtil.readLines(in, CHARSET_UTF_8, collection);
	}

	/**
	 * String转换成流
	 * @param content {@link String}
	 * @param charset {@link Charset}
	 * @return {@link ByteArrayInputStream}
	 */
	public static ByteArrayInputStream toStream(String content, Charset charset) {
		return IoUtil.toStream(content, charset);
	}

	/**
	 * String转换成流
	 * @param content {@link String}
	 * @param charset 编码字符集
	 * @return {@link ByteArrayInputStream}
	 */
	public static ByteArrayInputStream toStream(String content, String charset) {
		// The charset name is resolved through CharsetUtil.charset, not Charset.forName.
		return IoUtil.toStream(content, CharsetUtil.charset(charset));
	}

	/**
	 * String转换成流(UTF-8)
	 * @param content {@link String}
	 * @return {@link ByteArrayInputStream}
	 */
	public static ByteArrayInputStream toUTF8Strem(String content) {
		return IoUtil.toStream(content, CHARSET_UTF_8);
	}

	/**
	 * 转换为{@link BufferedInputStream}
	 * @param in {@link InputStream}
	 * @param bufferedSize 缓存大小
	 * @return {@link BufferedInputStream}
	 */
	public static BufferedInputStream toBuffered(InputStream in, int bufferedSize) {
		return IoUtil.toBuffered(in, bufferedSize);
	}

	/**
	 * 转换为{@link BufferedInputStream}
	 * @param in {@link InputStream}
	 * @return {@link BufferedInputStream}
	 */
	public static BufferedInputStream toBuffered(InputStream in) {
		return IoUtil.toBuffered(in);
	}

	/**
	 *  转换为{@link BufferedOutputStream}
	 * @param out {@link OutputStream}
	 * @param bufferedSize 缓存大小
	 * @return 转换为{@link BufferedOutputStream}
	 */
	public static BufferedOutputStream toBuffered(OutputStream out, int bufferedSize) {
		return IoUtil.toBuffered(out, bufferedSize);
	}

	/**
	 * 转换为{@link BufferedOutputStream}
	 * @param out {@link OutputStream}
	 * @return 转换为{@link BufferedOutputStream}
	 */
	public static BufferedOutputStream toBuffered(OutputStream out) {
		return IoUtil.toBuffered(out);
	}

	/**
	 * 转换为{@link BufferedReader}
	 * @param reader {@link Reader}
	 * @param bufferedSize 缓存大小
	 * @return {@link BufferedReader}
	 */
	public static BufferedReader toBuffered(Reader reader, int bufferedSize) {
		return IoUtil.toBuffered(reader, bufferedSize);
	}

	/**
	 * 转换为{@link BufferedReader}
	 * @param reader {@link Reader}
	 * @return {@link BufferedReader}
	 */
	public static BufferedReader toBuffered(Reader reader) {
		return IoUtil.toBuffered(reader);
	}

	/**
	 * 转换为{@link BufferedWriter}
	 * @param writer {@link Writer}
	 * @param bufferedSize 缓存大小
	 * @return {@link BufferedWriter}
	 */
	public static BufferedWriter toBuffered(Writer writer, int bufferedSize) {
		return IoUtil.toBuffered(writer, bufferedSize);
	}

	/**
	 * 转换为{@link BufferedWriter}
	 * @param writer {@link Writer}
	 * @return {@link BufferedWriter}
	 */
	public static BufferedWriter toBuffered(Writer writer) {
		return IoUtil.toBuffered(writer);
	}

	/**
	 * 把内容写入输出流
	 * @param out {@link OutputStream}
	 * @param isClose 是否关闭输出流
	 * @param content 写入的内容
	 * @throws IORuntimeException IO异常
	 */
	public static void write(OutputStream out, boolean isClose, byte[] content) throws IORuntimeException {
		IoUtil.write(out, isClose, content);
	}

	/**
	 * 把内容写入输出流
	 * @param out {@link OutputStream}
	 * @param charsetName 字符集
	 * @param isClose 是否关闭输出流
	 * @param content 写入的内容
	 * @throws IORuntimeException IO异常
	 */
	public static void write(OutputStream out, String charsetName, boolean isClose, Object... content) throws IORuntimeException {
		// The charset name is resolved through CharsetUtil.charset before writing.
		IoUtil.write(out, CharsetUtil.charset(charsetName), isClose, content);
	}

	/**
	 * 把内容写入输出流
	 * @param out {@link OutputStream}
	 * @param charsetName 字符集
	 * @param isClose 是否关闭输出流
	 * @param content 写入的内容
	 * @throws IORuntimeException IO异常
	 */
	public static void write(OutputStream out, Charset charsetName, boolean isClose, Object... content) throws IORuntimeException {
		// Despite its name, charsetName is already a Charset and is passed on unchanged.
		IoUtil.write(out, charsetName, isClose, content);
	}

	/**
	 * 把内容写入输出流(UTF8)
	 * @param out {@link OutputStream}
	 * @param isClose 是否关闭输出流
	 * @param content 写入的内容
	 * @throws IORuntimeException IO异常
	 */
	public static void writeUTF8(OutputStream out, boolean isClose, Object... content) throws IORuntimeException {
		IoUtil.write(out, CHARSET_UTF_8, isClose, content);
	}

	/**
	 * 将对象写入输出流(Java序列化方式)
	 * @param out {@link OutputStream}
	 * @param isClose 写入完毕是否关闭输出流
	 * @param obj 写入的对象，对象必须可序列化
	 * @throws IORuntimeException IO异常
	 */
	public static void writeObj(OutputStream out, boolean isClose, Serializable obj) throws IORuntimeException {
		// Uses Java serialization, so every object reachable from obj must also be serializable.
		IoUtil.writeObj(out, isClose, obj);
	}

	/**
	 * 将Flush刷入流中
	 * @param flushable {@link Flushable}对象
	 */
	public static void flush(Flushable flushable) {
		IoUtil.flush(flushable);
	}

	/**
	 * 关闭
	 * @param closeable {@link Closeable}
	 */
	public static void close(Closeable closeable) {
		// Hutool's close ignores null and does not rethrow a failure from close().
		IoUtil.close(closeable);
	}

	/**
	 * 比较两个流内容是否一致
	 * @param input1 流1
	 * @param input2 流2
	 * @return 两个流的内容一致返回true, 否则false
	 * @throws IORuntimeException IO异常
	 */
	public static boolean contentEquals(InputStream input1, InputStream input2) throws IORuntimeException {
		// Both streams are read during the comparison, so neither can be read again afterwards
		// unless it supports reset.
		return IoUtil.contentEquals(input1, input2);
	}

	/**
	 *  比较两个Reader的内容是否一致
	 * @param reader1 reader1
	 * @param reader2 reader2
	 * @return 两个流的内容一致返回true, 否则false
	 * @throws IORuntimeException IO异常
	 */
	public static boolean contentEquals(Reader reader1, Reader reader2) throws IORuntimeException {
		return IoUtil.contentEquals(reader1, reader2);
	}

	/**
	 *  比较两个Reader的内容是否一致，忽略换行符差异
	 * @param reader1 reader1
	 * @param reader2 reader2
	 * @return 两个流的内容一致返回true, 否则false
	 * @throws IORuntimeException IO异常
	 */
	public static boolean contentEqualsIgnoreEOL(Reader reader1, Reader reader2) throws IORuntimeException {
		// Compares line by line, so "a\r\nb" and "a\nb" count as equal.
		return IoUtil.contentEqualsIgnoreEOL(reader1, reader2);
	}

	/**
	 * 计算校验和
	 * @param in 流
	 * @param checksum {@link Checksum}
	 * @return {@link Checksum}
	 * @throws IORuntimeException IO异常
	 */
	public static Checksum checksum(InputStream in, Checksum checksum) throws IORuntimeException {
		// The given Checksum is updated in place. An instance that already holds data will fold
		// that data into the result unless it is reset first.
		return IoUtil.checksum(in, checksum);
	}

	/**
	 * 计算校验和
	 * @param in 输入流
	 * @param checksum  {@link Checksum}
	 * @return 校验和的值
	 */
	public static long checksumValue(InputStream in, Checksum checksum) {
		// Returns the final value of the same in-place update, e.g. the CRC of the whole stream
		// when given a new CRC32.
		return IoUtil.checksumValue(in, checksum);
	}

	/**
	 * 与java8中的Stream相似，获得一个按行读取为{@link String}的{@link LineIter}
	 * @param reader reader
	 * @return {@link LineIter}
	 */
	public static LineIter lineIter(Reader reader) {
		// Lines are pulled from the reader as the iteration proceeds, so the reader must stay open
		// until iteration is finished.
		return new LineIter(reader);
	}

	/**
	 * 与java8中的Stream相似，获得一个按行读取为{@link String}的{@link LineIter}
	 * @param in InputStream
	 * @param charset 字符集
	 * @return {@link LineIter}
	 */
	public static LineIter lineIter(InputStream in, Charset charset) {
		// Bytes are decoded with the given charset as lines are pulled, so the stream must stay
		// open until iteration is finished.
		return new LineIter(in, charset);
	}

	/**
	 * 将{@link ByteArrayOutputStream}转为字符串
	 * @param out {@link ByteArrayOutputStream}
	 * @param charset 字符集
	 * @return 字符串
	 */
	public static String toStr(ByteArrayOutputStream out, Charset charset) {
		// Decodes every byte collected so far with the given charset.
		return IoUtil.toStr(out, charset);
	}
}

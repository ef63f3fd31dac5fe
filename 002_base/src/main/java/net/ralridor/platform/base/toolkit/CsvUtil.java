/*
 * Reads uploaded CSV files into Commons CSV records, writes lists of rows to an HTTP response as a
 * GBK-encoded CSV download, and guesses a file's charset. Charset detection first checks for
 * byte-order marks, then scans the whole stream for valid UTF-8 multi-byte sequences, and falls
 * back to GBK. The bit helpers turn each byte into a BitSet whose index 0 is the most significant
 * bit.
 */
package net.ralridor.platform.base.toolkit;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.springframework.web.multipart.MultipartFile;

public class CsvUtil {
    /**
     * Bits per byte, the width of every BitSet built here.
     */
    private static final int BYTE_SIZE = 8;

    /**
     * 导入csv文件
     *
     * @param file       文件本身
     * @param header     每个字段的名称
     * @param skipHeader 是否跳过第一行（标题行）
     * @param charset    编码方式
     * @return 读取的记录, 读取失败时为null
     */
    public static List<CSVRecord> importCsv(MultipartFile file, String[] header, boolean skipHeader, java.nio.charset.Charset charset) {
        List<CSVRecord> csvRecords = null;
        CSVFormat format;
        if (skipHeader) {
            // With skipHeader, the file's first line is used as the header record and is not
            // returned as data. In both modes, header names match case-insensitively and values
            // are trimmed.
            format = CSVFormat.DEFAULT.withHeader(header).withFirstRecordAsHeader().withIgnoreHeaderCase().withTrim();
        } else {
            format = CSVFormat.DEFAULT.withHeader(header).withIgnoreHeaderCase().withTrim();
        }

        // Try-with-resources closes the reader and the parser; getRecords loads the whole file
        // into memory.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(file.getInputStream(), charset));
             CSVParser csvParser = new CSVParser(bufferedReader, format)) {
            csvRecords = csvParser.getRecords();
        } catch (IOException e) {
            // An I/O error leaves the result null, so callers must check for null as well as for
            // an empty list.
            e.printStackTrace();
        }

        return csvRecords;
    }

    /**
     * 导出csv文件
     *
     * @param header     每个字段的名称
     * @param dataList   数据列表
     * @param fileName   文件名称
     * @param response   输出的响应
     */
    public static void exportCsv(String[] header, List<List<String>> dataList, String fileName, HttpServletResponse response) {
        // 创建CSVFormat对象，指定文件头
        CSVFormat csvFormat = CSVFormat.DEFAULT.withHeader(header);

        // Resources close in reverse order, so the printer flushes into the GBK writer before the
        // servlet stream closes.
        try (ServletOutputStream os = response.getOutputStream();
             OutputStreamWriter osw = new OutputStreamWriter(os, "GBK");
             CSVPrinter csvPrinter = new CSVPrinter(osw, csvFormat);) {

            response.setCharacterEncoding("GBK");
            response.setContentType("text/csv");
            // The file name is URL-encoded as UTF-8 while the body is GBK. The header row comes
            // from header, and each inner list becomes one record.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8"));

            for (List<String> data : dataList) {
                csvPrinter.printRecord(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件编码类型
     *
     * @param inputStream 文件输入流
     * @return 编码名称
     */
    public static String getFileCharset(InputStream inputStream) {
        BufferedInputStream bin = new BufferedInputStream(inputStream);
        // The mark lets isUTF8 rewind to the first byte after the three-byte look at the head.
        bin.mark(0);
        String code = null;

        try {
            byte[] head = new byte[3];
            bin.read(head);

            // GBK is the fallback when no byte-order mark is found and the scan rejects UTF-8.
            code = "GBK";
            // Compares the head with fixed byte-order marks: the two-byte marks select UTF-16 or
            // Unicode, and the three-byte mark selects UTF-8.
            if (head[0] == -1 && head[1] == -2) {
                code = "UTF-16";
            } else if (head[0] == -2 && head[1] == -1) {
                code = "Unicode";
            } else if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
                code = "UTF-8";
            } else if (isUTF8(bin)) {
                code = "UTF-8";
            }

            // Closing bin also closes the caller's stream, so that stream cannot be read
            // afterwards.
            bin.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * 判断文件编码类型是否是UTF-8
     */
    private static boolean isUTF8(BufferedInputStream bin) throws IOException {
        // Rewinds to the first byte so the scan also covers the bytes already read into head.
        bin.reset();

        int code = bin.read();
        do {
            BitSet bitSet = convert2BitSet(code);
            // A set top bit starts a multi-byte sequence; bytes with a clear top bit are ASCII and
            // pass.
            if (bitSet.get(0)) {
                if (!checkMultiByte(bin, bitSet)) {
                    return false;
                }
            }
            code = bin.read();
        } while (code != -1);

        return true;
    }

    /**
     * 将单个字节转成BitSet
     */
    private static BitSet convert2BitSet(int code) {
        BitSet bitSet = new BitSet(BYTE_SIZE);

        for (int i = 0; i < BYTE_SIZE; i++) {
            // Index i holds bit 7-i, so 0xC3 (11000011) sets indices 0, 1, 6 and 7. Sign extension
            // of a negative byte leaves these low eight bits unchanged.
            int shifted = code >> (BYTE_SIZE - i - 1);
            int bit = 0x00000001 & shifted;
            if (bit == 1) {
                bitSet.set(i);
            }
        }
        return bitSet;
    }

    /**
     * 检查多字节序列的后续字节
     */
    private static boolean checkMultiByte(BufferedInputStream bin, BitSet bitSet) throws IOException {
        // The leading run of one bits gives the sequence length: 1110xxxx gives 3, so two
        // continuation bytes are read and each must start with 10.
        int count = getCountOfSequential(bitSet);// 计算字节数
        byte[] bytes = new byte[count - 1];
        bin.read(bytes);// 往后读count-1个字节
        for (byte b : bytes) {
            if (!checkUtf8Byte(b)) {
                return false;
            }
        }
        return true;
    }

    private static int getCountOfSequential(BitSet bitSet) {
        int count = 0;
        for (int i = 0; i < BYTE_SIZE; i++) {
            if (bitSet.get(i)) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    private static boolean checkUtf8Byte(byte b) {
        // 都是10开头
        BitSet bitSet = convert2BitSet(b);
        // True only for the continuation form 10xxxxxx.
        return bitSet.get(0) && !bitSet.get(1);
    }

}

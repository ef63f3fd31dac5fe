/*
 * Extracts every entry of a RAR archive with junrar into an output directory, creating the
 * directory tree as entries require it. Before anything is written, an entry is rejected if it is
 * encrypted or if its canonical target path lies outside the output directory. existsZH is a
 * separate helper that tells whether a string contains a character in the CJK range U+4E00 to
 * U+9FA5.
 */
package net.ralridor.platform.base.toolkit;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.platform.core.toolkit.Log;

/**
 * 解压Rar
 *
 */
public class RarDecompression {

    /**
     * 解压
     */
    public static void unrar(String filePath, String outputPath) {
        unrar(new File(filePath), outputPath);
    }

    /**
     *  解压
     */
    public static void unrar(File rarFile, String outputPath) {

        // A trailing separator is added when missing, so "/tmp/out" becomes "/tmp/out/".
        outputPath = outputPath.endsWith(File.separator) ? outputPath : outputPath + File.separator;
        try {
            outputPath = new String(outputPath.getBytes(StandardCharsets.UTF_8), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.error(RarDecompression.class, e);
        }
        // 解压文件目标路径
        File outputDir = new File(outputPath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        String compressFileName = null;
        // RarException and IOException are logged and rethrown as RalridorBusinessException, as
        // is an encrypted entry. Entries extracted before that point remain on disk.
        try (Archive archive = new Archive(rarFile)) {
            FileHeader fileHeader = archive.nextFileHeader();
            while (fileHeader != null) {
                if (fileHeader.isEncrypted()) {
                    throw new RalridorBusinessException(1, "文件加密了");
                }
                // The Unicode name is used when present, otherwise the plain name string.
                compressFileName = fileHeader.getFileNameW().isEmpty() ? fileHeader.getFileNameString() : fileHeader.getFileNameW();
                // Each run of backslashes becomes the platform separator, so an entry stored as
                // "dir\file.txt" lands at dir/file.txt on Unix. On Windows the replacement is a
                // regex-escaped single backslash.
                File destFile = new File(outputDir, compressFileName.replaceAll("\\\\+", File.separator.equals("\\") ? "\\\\" : File.separator));
                // Blocks entries such as "../x.txt" whose resolved path leaves outputDir. The
                // canonical-path lookup may also throw an IOException, which the outer catch
                // handles.
                if (!isWithinDirectory(outputDir, destFile)) {
                    throw new RalridorBusinessException(1, "压缩包内文件路径非法: " + compressFileName);
                }
                if (fileHeader.isDirectory()) {
                    // 文件夹
                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }
                    // The header must advance before continue, or the loop would process the same
                    // entry forever.
                    fileHeader = archive.nextFileHeader();
                    continue;
                } else {
                    // Parent directories are created for files whose directory entries are absent
                    // or come later in the archive.
                    if (!destFile.getParentFile().exists()) {
                        destFile.getParentFile().mkdirs();
                    }
                    // A failure extracting one entry removes its partial file and stops extraction.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(destFile)) {
                        archive.extractFile(fileHeader, fileOutputStream);
                    } catch (Exception exception) {
                        destFile.delete();
                        throw exception;
                    }
                    fileHeader = archive.nextFileHeader();
                }

            }
        } catch (RarException | IOException e) {
            Log.error(RarDecompression.class, e);
            throw new RalridorBusinessException(1, "解压失败: " + e.getMessage());
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the comparison. The prefix ends
     * with a separator so that a sibling such as /tmp/out2 is not counted as inside /tmp/out.
     */
    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * 判断是否含有中文
     */
    public static boolean existsZH(String str) {
        // find() succeeds on the first matching character anywhere, so "ab中" gives true. A null
        // str throws a NullPointerException from matcher.
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }

    }
}

package net.ralridor.platform.base.toolkit;

import net.ralridor.platform.base.encrypter.des.DesEncrypter;
import net.ralridor.platform.base.sequence.PAT;
import net.ralridor.platform.base.service.Validator;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpression;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUnsupportedException;
import net.ralridor.platform.core.exception.RalridorBusinessException;
import org.apache.commons.csv.CSVRecord;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.ReflectionTestUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.CRC32;

import static org.junit.jupiter.api.Assertions.*;

/** 002_base's toolkit: sqlexp, LIKE escaping, code-number patterns, crypto, CSV, RAR, XML, validation. */
class ToolkitTest {

    public static class Person {
        private final String name;
        private final int age;

        Person(String name, int age) {
            this.name = name;
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public int getAge() {
            return age;
        }
    }

    private static List<Map<String, Object>> people() {
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(new HashMap<>(Map.of("name", "Alice", "age", 30, "city", "x")));
        items.add(new HashMap<>(Map.of("name", "Bob", "age", 17)));
        return items;
    }

    @Test
    void sqlExpressionEvaluatesSelectAndWhereOverRecords() {
        assertEquals(List.of(Map.of("n", "ALICE", "a", new java.math.BigDecimal(31))),
                SqlExpression.getList("select upper(name) as n, age + 1 as a from t where age > 18", people()));
        assertEquals(List.of(Map.of("name", "Alice"), Map.of("name", "Bob")),
                SqlExpression.getList("select name from t where age between 10 and 20 or name in ('Alice')", people()));
        Map<String, Object> bean = SqlExpression.getValue("select name, age * 2 as twice from t where age < 40", new Person("Carol", 20));
        assertEquals("Carol", bean.get("name"));
        assertEquals(0, new java.math.BigDecimal(40).compareTo((java.math.BigDecimal) bean.get("twice")));
        assertNull(SqlExpression.getValue("select name from t where age > 40", new Person("Dan", 20)));
    }

    @Test
    void sqlExpressionFunctionsNullsAndSkips() {
        List<Map<String, Object>> rows = SqlExpression.getList(
                "select length(name) len, mod(age, 7) m, decode(age, 30, 'thirty', 'other') d, concat(name, '-', age) k, lpad(name, 6, '*') l from t",
                people());
        assertEquals(Map.of("len", new java.math.BigDecimal(5), "m", new java.math.BigDecimal(2), "d", "thirty", "k", "Alice-30", "l", "*Alice"),
                new HashMap<>(rows.get(0)));
        assertEquals("Bob-17", rows.get(1).get("k"));
        assertEquals(List.of(Map.of("d", "2024/03/05", "s", true)),
                SqlExpression.getList("select to_char(to_date('2024-03-05', 'yyyy-MM-dd'), 'yyyy/MM/dd') d, startswith(name, 'A') s from t where age > 18", people()));
        // a record without the column is skipped, not failed
        assertEquals(List.of(Map.of("c", "x")), SqlExpression.getList("select nvl(city, 'none') c from t", people()));
        List<Map<String, Object>> withNull = people();
        withNull.get(1).put("city", null);
        assertEquals(List.of(Map.of("d", "x", "e", "none"), Map.of("d", "Bob", "e", "empty")),
                SqlExpression.getList("select decode(name, 'Alice', 'x', 'Bob') d, decode(city, null, 'empty', 'none') e from t", withNull));
        List<Map<String, Object>> parenthesised = SqlExpression.getList("select (city) c, cast(0.0 as boolean) z from t", withNull);
        assertEquals(2, parenthesised.size(), "a null in parentheses is a null value");
        assertNull(parenthesised.get(1).get("c"));
        assertEquals(false, parenthesised.get(0).get("z"));
        assertEquals(List.of(), SqlExpression.getList("select name from t where name like 'A.ice' or name like '(%'", people()));
        assertEquals(List.of(Map.of("name", "Alice")), SqlExpression.getList("select name from t where name like 'A_i%'", people()));
        assertThrows(SqlExpressionUnsupportedException.class, () -> SqlExpression.getList("select x from a union select y from b", people()));
        assertThrows(SqlExpressionUnsupportedException.class, () -> SqlExpression.getList("select nosuch(name) from t", people()));
        assertThrows(SqlExpressionUnsupportedException.class, () -> SqlExpression.getList("update t set a = 1", people()));
        assertThrows(SqlExpressionUnsupportedException.class, () -> SqlExpression.getList("select from where", people()));
    }

    @Test
    void likeParametersEscapeBackslashUnderscoreAndPercent() {
        assertEquals("%a\\_b\\%c\\\\d%", SqlUtils.likeParam("a_b%c\\d"));
        assertEquals("a\\_b%", SqlUtils.prefixLikeParam("a_b"));
        assertEquals("", SqlUtils.likeParam(""));
        assertNull(SqlUtils.likeParam(null));
    }

    @Test
    void codeNumberPatterns() {
        PAT pat = new PAT("AB-YYYYMMDD-####");
        String seven = pat.combine(7);
        assertTrue(seven.matches("AB-\\d{8}-0007"), seven);
        assertTrue(pat.isValid(seven));
        assertFalse(pat.isValid("AB-2024"));
        assertFalse(pat.isValid("XY" + seven.substring(2)));
        assertFalse(pat.isNeedRecount());
        assertEquals(1, pat.compare(pat.combine(8), seven));
        assertEquals(0, pat.compare(seven, seven));
        assertEquals(-1, pat.compare("bad", seven));
        PAT recount = new PAT("X999");
        assertTrue(recount.isNeedRecount());
        assertEquals("X005", recount.combine(5));
    }

    @Test
    void hashesCiphersAndShortIds() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Cropto.hexMd5("abc"));
        String hash = Cropto.pbkdf2Sha256Withsalt("pw", new byte[16]);
        assertEquals(hash, Cropto.pbkdf2Sha256Withsalt("pw", new byte[16]));
        assertTrue(hash.startsWith("1000:00000000000000000000000000000000:"));
        assertNotEquals(Cropto.pbkdf2Sha256("pw"), Cropto.pbkdf2Sha256("pw"), "a random salt each time");
        String aes = Cropto.encryptToHexByAES("k", "hello");
        byte[] key = Arrays.copyOf(Cropto.MsgDigest.digest(Cropto.MsgDigest.SHA256, "k".getBytes(StandardCharsets.UTF_8)), 16);
        byte[] iv = cn.hutool.core.util.HexUtil.decodeHex(aes.substring(0, 32));
        assertEquals("hello", new cn.hutool.crypto.symmetric.AES(cn.hutool.crypto.Mode.CBC, cn.hutool.crypto.Padding.PKCS5Padding, key, iv)
                .decryptStr(cn.hutool.core.util.HexUtil.decodeHex(aes.substring(32))));

        DesEncrypter des = new DesEncrypter();
        String encrypted = des.encrypt("secret");
        assertNotEquals("secret", encrypted);
        assertEquals("secret", new DesEncrypter(des.getSecretKey()).decrypt(encrypted));

        String shortId = ShortId.generate(12345);
        assertEquals(12, shortId.length());
        assertEquals(12345, ShortId.decodeId(shortId));
        assertNotEquals(shortId, ShortId.generate(12345));
    }

    @Test
    void csvImportAndExport() throws Exception {
        String csv = "Name,Age\n Alice ,30\nBob,17\n";
        List<CSVRecord> records = CsvUtil.importCsv(new MockMultipartFile("f", csv.getBytes(StandardCharsets.UTF_8)),
                new String[]{"name", "age"}, true, StandardCharsets.UTF_8);
        assertEquals(2, records.size());
        assertEquals("Alice", records.get(0).get("NAME"));
        assertEquals("17", records.get(1).get("age"));

        MockHttpServletResponse response = new MockHttpServletResponse();
        CsvUtil.exportCsv(new String[]{"名称", "age"}, List.of(List.of("张三", "1")), "导出.csv", response);
        assertEquals("名称,age\r\n张三,1\r\n", new String(response.getContentAsByteArray(), "GBK"));
        assertTrue(response.getHeader("Content-Disposition").contains("%E5%AF%BC%E5%87%BA.csv"));
        assertEquals("UTF-8", CsvUtil.getFileCharset(new java.io.ByteArrayInputStream("héllo".getBytes(StandardCharsets.UTF_8))));
    }

    /** A RAR 4 archive with stored (uncompressed) entries. */
    static byte[] rar(Map<String, String> entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00});
        block(out, 0x73, 0, new byte[6], new byte[0]);
        for (Map.Entry<String, String> e : entries.entrySet()) {
            byte[] name = e.getKey().getBytes(StandardCharsets.US_ASCII);
            byte[] data = e.getValue().getBytes(StandardCharsets.UTF_8);
            CRC32 crc = new CRC32();
            crc.update(data);
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(25 + name.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            b.putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue()).putInt(0x5A210000)
                    .put((byte) 20).put((byte) 0x30).putShort((short) name.length).putInt(0x20).put(name);
            block(out, 0x74, 0x8000, b.array(), data);
        }
        out.write(new byte[]{(byte) 0xC4, 0x3D, 0x7B, 0x00, 0x40, 0x07, 0x00});
        return out.toByteArray();
    }

    private static void block(ByteArrayOutputStream out, int type, int flags, byte[] rest, byte[] data) throws Exception {
        java.nio.ByteBuffer head = java.nio.ByteBuffer.allocate(5 + rest.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        head.put((byte) type).putShort((short) flags).putShort((short) (7 + rest.length)).put(rest);
        CRC32 crc = new CRC32();
        crc.update(head.array());
        out.write((int) crc.getValue() & 0xFF);
        out.write(((int) crc.getValue() >> 8) & 0xFF);
        out.write(head.array());
        out.write(data);
    }

    @Test
    void unrarExtractsEntriesInsideTheTargetOnly(@TempDir Path dir) throws Exception {
        Map<String, String> entries = new LinkedHashMap<>();
        entries.put("a.txt", "alpha");
        entries.put("sub\\b.txt", "beta");
        File archive = Files.write(dir.resolve("x.rar"), rar(entries)).toFile();
        RarDecompression.unrar(archive.getPath(), dir.resolve("out-输出").toString());
        assertEquals("alpha", Files.readString(dir.resolve("out-输出/a.txt")));
        assertEquals("beta", Files.readString(dir.resolve("out-输出/sub/b.txt")));

        byte[] damaged = rar(entries);
        damaged[new String(damaged, StandardCharsets.ISO_8859_1).indexOf("alpha")] = 'A';
        File broken = Files.write(dir.resolve("broken.rar"), damaged).toFile();
        assertThrows(RalridorBusinessException.class, () -> RarDecompression.unrar(broken, dir.resolve("out3").toString()));
        assertFalse(Files.exists(dir.resolve("out3/a.txt")), "no partial file is left");
        File notRar = Files.writeString(dir.resolve("plain.rar"), "not an archive").toFile();
        assertThrows(RalridorBusinessException.class, () -> RarDecompression.unrar(notRar, dir.resolve("out4").toString()));

        File evil = Files.write(dir.resolve("evil.rar"), rar(Map.of("..\\evil.txt", "x"))).toFile();
        assertThrows(RalridorBusinessException.class, () -> RarDecompression.unrar(evil, dir.resolve("out2").toString()));
        assertFalse(Files.exists(dir.resolve("evil.txt")));
    }

    @Test
    void xmlAndValidator() {
        XmlUtils.ENode node = new XmlUtils.ENode();
        ReflectionTestUtils.setField(node, "guid", "g-1");
        ReflectionTestUtils.setField(node, "cdataMessage", "<b>&</b>");
        String xml = XmlUtils.xmlGenerate(node, "UTF-8");
        assertTrue(xml.contains("<guid>g-1</guid>"), xml);
        assertTrue(xml.contains("<![CDATA[<b>&</b>]]>"), xml);

        assertEquals("drop ", Validator.findSqlKeyWord("1; drop table x"));
        assertEquals("", Validator.findSqlKeyWord("hello"));
        assertEquals("<script", Validator.findHtmlKeyWord("<SCRIPT>"));
        assertEquals("", Validator.findHtmlKeyWord("plain text"));
        assertEquals("", Validator.findHtmlKeyWord("<a " + "b".repeat(20000)), "a long text with an unclosed tag");
    }
}

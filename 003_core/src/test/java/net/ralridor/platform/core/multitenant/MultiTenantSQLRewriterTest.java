package net.ralridor.platform.core.multitenant;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The rewrite rules of each statement kind, and the SQL printer's parameter rendering. */
class MultiTenantSQLRewriterTest {

    private static String tenant(String sql) throws Exception {
        return MultiTenantSQLRewriter.rewriteSQL(sql, "TENANT_NO", "A");
    }

    @Test
    void tenantColumnRules() throws Exception {
        assertEquals("SELECT a.id FROM t a JOIN u b ON b.TENANT_NO = 'A' AND a.id = b.id WHERE a.TENANT_NO = 'A' AND a.x = 1",
                tenant("select a.id from t a join u b on a.id = b.id where a.x = 1"));
        assertEquals("SELECT id FROM t a WHERE a.TENANT_NO = 'A' AND id IN (SELECT tid FROM u b WHERE b.TENANT_NO = 'A')",
                tenant("select id from t where id in (select tid from u)"));
        assertEquals("CREATE TABLE z (id int)", tenant("create table z (id int)"));
    }

    @Test
    void logicDeleteRules() throws Exception {
        assertEquals("UPDATE t SET a = 1 WHERE deleted = '0' AND id = 1",
                MultiTenantSQLRewriter.logicDeleteRewriteSQL("update t set a = 1 where id = 1", "deleted", "1", "0"));
        assertEquals("INSERT INTO t (id, deleted) VALUES (1, '0')",
                MultiTenantSQLRewriter.logicDeleteRewriteSQL("insert into t (id) values (1)", "deleted", "1", "0"));
    }

    @Test
    void preparedSqlWritesParametersAsLiterals() {
        Map<Object, Object> params = new HashMap<>();
        params.put(1, "x'y");
        params.put(2, 5);
        params.put(3, null);
        assertEquals("select * from t where a = 'x''y' and b = 5 and c = null and d = 'it''s ?'",
                new PreparedSql("select *\n from t where a = ? and  b = ? and c = ? and d = 'it''s ?'".replace("\\n", "\n"), params).toString());
        params.remove(3);
        assertThrows(IllegalArgumentException.class, () -> new PreparedSql("select ? , ?, ?", params).toString());
        assertThrows(IllegalArgumentException.class, () -> new PreparedSql("select 'open", params).toString());
    }
}

package net.ralridor.platform.core.multitenant;

import net.ralridor.platform.core.toolkit.LicpContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The rewrite rules of each statement kind, and the SQL printer's parameter rendering. */
class MultiTenantSQLRewriterTest {

    @AfterEach
    void clear() {
        LicpContext.clear();
    }

    private static String tenant(String sql) throws Exception {
        return MultiTenantSQLRewriter.rewriteSQL(sql, "TENANT_NO", "A");
    }

    @Test
    void tenantColumnRules() throws Exception {
        assertEquals("SELECT id FROM t a WHERE a.TENANT_NO = 'A'", tenant("select id from t"));
        assertEquals("SELECT a.id FROM t a JOIN u b ON b.TENANT_NO = 'A' AND a.id = b.id WHERE a.TENANT_NO = 'A' AND a.x = 1",
                tenant("select a.id from t a join u b on a.id = b.id where a.x = 1"));
        assertEquals("SELECT id FROM t a WHERE a.TENANT_NO = 'A' AND id IN (SELECT tid FROM u b WHERE b.TENANT_NO = 'A')",
                tenant("select id from t where id in (select tid from u)"));
        assertEquals("INSERT INTO t (id, name, TENANT_NO) VALUES (1, 'x', 'A')", tenant("insert into t (id, name) values (1, 'x')"));
        assertEquals("UPDATE t SET name = 'y' WHERE TENANT_NO = 'A' AND id = 1", tenant("update t set name = 'y' where id = 1"));
        assertEquals("DELETE FROM t WHERE TENANT_NO = 'A' AND id = 1", tenant("delete from t where id = 1"));
        assertEquals("CREATE TABLE z (id int)", tenant("create table z (id int)"));
    }

    @Test
    void orgFilterPrintsAnInListThatParsesAgain() throws Exception {
        String once = MultiTenantSQLRewriter.rewriteSQL("select id from t", "org_no", "O1,O2");
        assertEquals("SELECT id FROM t a WHERE a.org_no IN ('O1', 'O2')", once);
        assertEquals("SELECT id FROM t a WHERE a.TENANT_NO = 'A' AND a.org_no IN ('O1', 'O2')", tenant(once));
        assertEquals("UPDATE t SET x = 1 WHERE org_no IN ('O1') AND id = 2",
                MultiTenantSQLRewriter.rewriteSQL("update t set x = 1 where id = 2", "org_no", "O1"));
    }

    @Test
    void logicDeleteRules() throws Exception {
        LicpContext user = new LicpContext();
        user.setUsrId("u1");
        LicpContext.set(user);
        assertEquals("UPDATE t SET deleted = 1, lstusr_id = 'u1', lstusr_dtm = now() WHERE deleted = '0' AND id = 1",
                MultiTenantSQLRewriter.logicDeleteRewriteSQL("delete from t where id = 1", "deleted", "1", "0"));
        assertEquals("SELECT id FROM t a WHERE a.deleted = '0'",
                MultiTenantSQLRewriter.logicDeleteRewriteSQL("select id from t", "deleted", "1", "0"));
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

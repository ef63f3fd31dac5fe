/*
 * Unit tests for the static rewriters of MultiTenantSQLRewriter and for PreparedSql.toString, each
 * comparing one exact output string. tenant fixes the column to TENANT_NO and the value to A. The
 * expected strings show what the rewriter does: it prints keywords in upper case, gives unaliased
 * tables the aliases a, b and c, places each table's tenant condition first with AND in its WHERE
 * or ON, and leaves DDL as it is. The logic-delete test adds the not-deleted condition in the same
 * way, and the PreparedSql test shows parameters written as SQL literals.
 */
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
        // The table reached through JOIN gets its condition in its own ON clause, and the FROM
        // table gets its condition in WHERE.
        assertEquals("SELECT a.id FROM t a JOIN u b ON b.TENANT_NO = 'A' AND a.id = b.id WHERE a.TENANT_NO = 'A' AND a.x = 1",
                tenant("select a.id from t a join u b on a.id = b.id where a.x = 1"));
        // The subquery's table is aliased b and gets a WHERE clause of its own, separate from the
        // outer statement's condition.
        assertEquals("SELECT id FROM t a WHERE a.TENANT_NO = 'A' AND id IN (SELECT tid FROM u b WHERE b.TENANT_NO = 'A')",
                tenant("select id from t where id in (select tid from u)"));
        // DDL carries no rows to filter, so the statement comes back unchanged.
        assertEquals("CREATE TABLE z (id int)", tenant("create table z (id int)"));
    }

    @Test
    void everyTableReachedThroughOrJoinsAndNestedExpressionsGetsTheCondition() throws Exception {
        // The OR is wrapped in parentheses because AND binds tighter; without them, a.y = 2 alone
        // would match rows of every tenant.
        assertEquals("SELECT * FROM t a WHERE a.TENANT_NO = 'A' AND (a.x = 1 OR a.y = 2)", tenant("select * from t where a.x = 1 or a.y = 2"));
        assertEquals("SELECT * FROM t a JOIN u b ON b.TENANT_NO = 'A' AND (a.id = b.id OR b.x = 1) WHERE a.TENANT_NO = 'A'",
                tenant("select * from t a join u b on a.id = b.id or b.x = 1"));
        // With a comma join both tables are filtered in the single WHERE, and b's condition comes
        // before a's.
        assertEquals("SELECT * FROM t a, u b WHERE b.TENANT_NO = 'A' AND a.TENANT_NO = 'A' AND a.id = b.id",
                tenant("select * from t a, u b where a.id = b.id"));
        // A parenthesised join is walked as well, so c's condition goes into the inner ON and b's
        // into the outer ON.
        assertEquals("SELECT * FROM x a JOIN (t b JOIN u c ON c.TENANT_NO = 'A' AND b.id = c.id) ON b.TENANT_NO = 'A' AND a.id = b.id WHERE a.TENANT_NO = 'A'",
                tenant("select * from x a join (t b join u c on b.id = c.id) on a.id = b.id"));
        assertEquals("SELECT * FROM (t a) WHERE a.TENANT_NO = 'A'", tenant("select * from (t)"));
        String sub = "(SELECT 1 FROM u b WHERE b.TENANT_NO = 'A')";
        // Pairs of an input template and its expected output template, with %s replaced by a
        // subquery on u. Only XOR gains parentheses; each other operator must still reach the
        // nested subquery and add b's condition there.
        String[][] conditions = {{"%s IN (1, 2)", "%s IN (1, 2)"}, {"a.x XOR %s", "(a.x XOR %s)"}, {"%s IS TRUE", "%s IS TRUE"},
                {"TRY_CAST(%s AS int) > 1", "TRY_CAST(%s AS int) > 1"}, {"%s SIMILAR TO 'x'", "%s SIMILAR TO 'x'"},
                {"a.x DIV %s > 1", "a.x DIV %s > 1"}, {"a.x >> %s > 1", "a.x >> %s > 1"}};
        for (String[] condition : conditions) {
            assertEquals("SELECT * FROM t a WHERE a.TENANT_NO = 'A' AND " + String.format(condition[1], sub),
                    tenant("select * from t a where " + String.format(condition[0], "(select 1 from u)")));
        }
        // Subqueries inside CASE and inside a window's PARTITION BY are filtered too. v gets alias
        // c because a and b are already taken.
        assertEquals("SELECT CASE WHEN a.x = 1 THEN " + sub + " END c, row_number() OVER (PARTITION BY (SELECT 1 FROM v c WHERE c.TENANT_NO = 'A') ) r FROM t a WHERE a.TENANT_NO = 'A'",
                tenant("select case when a.x = 1 then (select 1 from u) end c, row_number() over (partition by (select 1 from v)) r from t a"));
        // Only the real table inside the CTE is filtered. The outer query reads w, the CTE name,
        // and the UNION branch has no table, so neither gets a condition.
        assertEquals("WITH w AS (SELECT * FROM t a WHERE a.TENANT_NO = 'A') SELECT * FROM w UNION SELECT 1",
                tenant("with w as (select * from t) select * from w union select 1"));
        // UPDATE and DELETE keep the unaliased table and use the bare column, with the OR group
        // again wrapped in parentheses.
        assertEquals("UPDATE t SET a = 1 WHERE TENANT_NO = 'A' AND (x = 1 OR y = 2)", tenant("update t set a = 1 where x = 1 or y = 2"));
        assertEquals("DELETE FROM t WHERE TENANT_NO = 'A' AND (x = 1 OR y = 2)", tenant("delete from t where x = 1 or y = 2"));
        // An INSERT ... SELECT gains TENANT_NO in its column list and 'A' AS TENANT_NO in the
        // select list. v takes alias a, and the subquery tables u and z take b and c.
        assertEquals("INSERT INTO t (a, TENANT_NO) SELECT (SELECT max(x) FROM u b WHERE b.TENANT_NO = 'A'), 'A' AS TENANT_NO FROM v a WHERE a.TENANT_NO = 'A' AND id IN (SELECT id FROM z c WHERE c.TENANT_NO = 'A')",
                tenant("insert into t (a) select (select max(x) from u) from v where id in (select id from z)"));
    }

    @Test
    void logicDeleteRules() throws Exception {
        // The fourth argument, '0', is the value that gets written and matched here; the third
        // argument, "1", does not appear in any of these outputs.
        assertEquals("UPDATE t SET a = 1 WHERE deleted = '0' AND id = 1",
                MultiTenantSQLRewriter.logicDeleteRewriteSQL("update t set a = 1 where id = 1", "deleted", "1", "0"));
        assertEquals("INSERT INTO t (id, deleted) VALUES (1, '0')",
                MultiTenantSQLRewriter.logicDeleteRewriteSQL("insert into t (id) values (1)", "deleted", "1", "0"));
        // Several statements come back each ending with a semicolon and a line break, and CALL
        // passes through without a condition.
        assertEquals("SELECT 1 FROM t a WHERE a.deleted = '0';\nCALL p (1);\n",
                MultiTenantSQLRewriter.logicDeleteRewriteSQL("select 1 from t; call p(1)", "deleted", "1", "0"));
    }

    @Test
    void preparedSqlWritesParametersAsLiterals() {
        // Keys are the 1-based positions of the placeholders.
        Map<Object, Object> params = new HashMap<>();
        params.put(1, "x'y");
        params.put(2, 5);
        params.put(3, null);
        // The single quote in x'y is doubled, the number is printed bare, and null becomes the
        // literal null. The line break and the double space collapse to single spaces, and the ?
        // inside the quoted literal is left alone.
        assertEquals("select * from t where a = 'x''y' and b = 5 and c = null and d = 'it''s ?'",
                new PreparedSql("select *\n from t where a = ? and  b = ? and c = ? and d = 'it''s ?'".replace("\\n", "\n"), params).toString());
        // Once position 3 is removed, the third placeholder has no value and toString throws.
        params.remove(3);
        assertThrows(IllegalArgumentException.class, () -> new PreparedSql("select ? , ?, ?", params).toString());
        // A statement whose quote is never closed is rejected with the same exception.
        assertThrows(IllegalArgumentException.class, () -> new PreparedSql("select 'open", params).toString());
    }
}

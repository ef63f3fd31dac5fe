/*
 * Runs the data beans inside the CoreTestApp context against local MariaDB databases. It checks
 * tenant filtering across insert, select, update and delete, organisation filtering, logic delete,
 * per-tenant databases, the full-table delete guard, batch execution and primary-key values. Each
 * test starts from freshly created core_item tables and ends by clearing the tenant and user
 * holders, so one test's settings never reach the next. Stored rows are checked through separate
 * JDBC connections that bypass the configured data source.
 */
package net.ralridor.platform.core;

import net.ralridor.platform.core.datasource.ExecutorTypeContext;
import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;
import net.ralridor.platform.core.service.PkValueService;
import net.ralridor.platform.core.toolkit.LicpContext;
import org.apache.ibatis.executor.BatchResult;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.*;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** DataSourceConfig's beans on MariaDB: tenant routing and SQL rewriting, block attack, batch mode, keys. */
@SpringBootTest(classes = CoreTestApp.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CoreDataTest {

    @Autowired
    SqlSessionTemplate sqlSessionTemplate;
    @Autowired
    JdbcTemplate jdbcTemplate;
    @Autowired
    DataSourceTransactionManager transactionManager;
    @Autowired
    CoreTestApp.CoreItemMapper mapper;
    @Autowired
    PkValueService pkValueService;

    @BeforeEach
    void tables() throws Exception {
        CoreTestApp.createTables();
    }

    /**
     * Without this, tenant and user settings made by one test would still be held when the
     * following test runs.
     */
    @AfterEach
    void clear() {
        TenantConfigHolder.clear();
        LicpContext.clear();
    }

    /**
     * Starts from the default tenant's connection settings, so the tenant uses the default
     * database unless dbUrl is changed afterwards. Rows are marked by TENANT_NO with the given
     * value.
     */
    private static TenantConfig tenant(String tenantNo) {
        TenantConfig config = new TenantConfig();
        TenantConfig def = TenantConfigHolder.getDefaultTenantConfig();
        config.setDbUrl(def.getDbUrl());
        config.setDbDriver(def.getDbDriver());
        config.setDbUserName(def.getDbUserName());
        config.setDbPassword(def.getDbPassword());
        config.setColumnName("TENANT_NO");
        config.setColumnValue(tenantNo);
        return config;
    }

    /**
     * Converts each id to Long, so lists compare equal to List.of(1L, 2L) whatever Number type the
     * driver returns.
     */
    private static List<Object> ids(List<Map<String, Object>> rows) {
        return rows.stream().map(r -> ((Number) r.get("id")).longValue()).collect(Collectors.toList());
    }

    /**
     * Opens its own DriverManager connection, so the query is not rewritten and sees every stored
     * row. It returns the first column of each row as text.
     */
    private static List<String> raw(String db, String sql) throws Exception {
        List<String> out = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(CoreTestApp.url(db), "ralridor", "ralridor");
             ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                out.add(rs.getString(1));
            }
        }
        return out;
    }

    @Test
    void blockAttackRefusesAFullTableDelete() {
        // The row inserted first must still be there after the refused delete.
        mapper.insert(1, "kept");
        assertThrows(org.mybatis.spring.MyBatisSystemException.class, () -> mapper.deleteAll(), "block-attack refuses a full-table delete");
        assertEquals(1, mapper.list().size());
    }

    @Test
    void tenantColumnIsAddedToEveryStatementKind() throws Exception {
        // The two inserts are stored with TENANT_NO A and B, which raw reads back unfiltered.
        TenantConfigHolder.set(tenant("A"));
        mapper.insert(1, "a1");
        TenantConfigHolder.set(tenant("B"));
        mapper.insert(2, "b1");
        assertEquals(List.of("A", "B"), raw("ralridor_core", "select TENANT_NO from core_item order by id"));

        // As tenant B only row 2 is visible, and update or delete aimed at row 1 matches zero
        // rows.
        assertEquals(List.of(2L), ids(mapper.list()));
        assertEquals(0, mapper.rename(1, "x"), "B cannot update A's row");
        assertEquals(0, mapper.delete(1), "B cannot delete A's row");
        // a plain Statement (JdbcTemplate without arguments) is rewritten too
        assertEquals(List.of(2L), jdbcTemplate.queryForList("select id from core_item", Long.class));

        // Back as tenant A, renaming row 1 succeeds and only row 1 is listed.
        TenantConfigHolder.set(tenant("A"));
        assertEquals(1, mapper.rename(1, "a2"));
        assertEquals(List.of(1L), ids(mapper.list()));
        TenantConfigHolder.clear();
        assertEquals(List.of(1L, 2L), ids(mapper.list()), "without a tenant column nothing is filtered");
    }

    @Test
    void orgFilterKeepsOnlyTheSelectedOrganisations() throws Exception {
        // No tenant is set yet, so the given TENANT_NO values are kept. Row 4 shares org O1 but
        // belongs to tenant B.
        jdbcTemplate.update("insert into core_item (id, name, org_no, TENANT_NO) values (1, 'x', 'O1', 'A'), (2, 'y', 'O2', 'A'), (3, 'z', 'O3', 'A'), (4, 'w', 'O1', 'B')");
        // the tenant column is added after the org filter, so the IN list must survive a second parse
        TenantConfig config = tenant("A");
        config.setSelectedOrgName("org_no");
        config.setSelectedOrg("O1,O3");
        TenantConfigHolder.set(config);
        // Orgs O1 and O3 within tenant A give rows 1 and 3.
        assertEquals(List.of(1L, 3L), ids(mapper.list()));
        // The flag is set on the config already held, with no second set call, so the test relies
        // on the holder keeping this same object. Row 4 stays hidden by the tenant column.
        config.setGroupOrgFlg("1");
        assertEquals(List.of(1L, 2L, 3L), ids(mapper.list()), "a group organisation sees all");
    }

    @Test
    void logicDeleteMarksRowsAndHidesThem() throws Exception {
        TenantConfig config = tenant("A");
        // Deletes become updates setting the deleted column to 1, and selects keep only rows where
        // it is 0.
        config.setGlobalLogicDelete(true);
        config.setLogicDeleteFiledName("deleted");
        config.setLogicDeleteValue("1");
        config.setLogicNotDeleteValue("0");
        TenantConfigHolder.set(config);
        LicpContext user = new LicpContext();
        // The quote in the user id checks that the value reaches the table intact through the
        // rewritten SQL.
        user.setUsrId("u'1");
        LicpContext.set(user);
        mapper.insert(1, "a");
        mapper.insert(2, "b");
        assertEquals(1, mapper.delete(1));
        assertEquals(List.of(2L), ids(mapper.list()));
        // Row 1 is marked deleted by u'1, while row 2 keeps 0 and no last user.
        assertEquals(List.of("1:u'1", "0:null"), raw("ralridor_core",
                "select concat(deleted, ':', coalesce(lstusr_id, 'null')) from core_item order by id"));
    }

    @Test
    void driverErrorsReachTheCallerAsSQLExceptions() throws Exception {
        try (Connection c = jdbcTemplate.getDataSource().getConnection()) {
            // 12345 is not a valid isolation level, so the driver refuses it. The failure must
            // reach the caller as an SQLException.
            assertThrows(java.sql.SQLException.class, () -> c.setTransactionIsolation(12345));
        }
    }

    @Test
    void aTenantWithItsOwnDatabaseGetsItsOwnPool() throws Exception {
        // Same settings as the default except the URL, which points at ralridor_core_t2.
        TenantConfig config = tenant("T2");
        config.setDbUrl(CoreTestApp.url("ralridor_core_t2"));
        TenantConfigHolder.set(config);
        mapper.insert(7, "in t2");
        assertEquals(List.of(7L), ids(mapper.list()));
        // The row is written only to the tenant's own database, carrying its tenant value, and the
        // default database stays empty.
        assertEquals(List.of("T2"), raw("ralridor_core_t2", "select TENANT_NO from core_item"));
        assertEquals(List.of(), raw("ralridor_core", "select id from core_item"));
    }

    @Test
    void batchModeQueuesStatementsUntilFlush() {
        // Batch mode is switched on inside the transaction and off in finally, so the mode never
        // outlives the callback even if an insert throws.
        List<BatchResult> results = new TransactionTemplate(transactionManager).execute(status -> {
            ExecutorTypeContext.beginBatchExecutorMode();
            try {
                mapper.insert(1, "a");
                mapper.insert(2, "b");
                mapper.insert(3, "c");
                return sqlSessionTemplate.flushStatements();
            } finally {
                ExecutorTypeContext.endBatchExecutorMode();
            }
        });
        // The three inserts share one statement, so flushing yields one BatchResult with three
        // update counts, and all three rows exist afterwards.
        assertEquals(1, results.size());
        assertEquals(3, results.get(0).getUpdateCounts().length);
        assertEquals(List.of(1L, 2L, 3L), ids(mapper.list()));
        assertFalse(ExecutorTypeContext.isBatchExecutorMode());
        // outside batch mode each statement runs at once: nothing is left to flush
        List<BatchResult> simple = new TransactionTemplate(transactionManager).execute(status -> {
            mapper.insert(4, "d");
            return sqlSessionTemplate.flushStatements();
        });
        assertTrue(simple.isEmpty());
    }

    @Test
    void pkValuesAreUniqueAndIncreasingPerTable() {
        long last = 0;
        Set<String> seen = new HashSet<>();
        // 1000 calls for the same table must each give a new value, larger as a number than the
        // one before.
        for (int i = 0; i < 1000; i++) {
            String value = pkValueService.nextValue("CORE_ITEM");
            assertTrue(seen.add(value));
            assertTrue(Long.parseLong(value) > last);
            last = Long.parseLong(value);
        }
    }
}

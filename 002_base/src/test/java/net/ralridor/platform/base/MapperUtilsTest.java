/*
 * Boots a Spring Boot context, recreates the base_item table before each test, and drives
 * MapperUtils through BaseItemMapper. One test runs inserts and updates in batch mode and reads
 * the update count of each statement. One checks that a long key list is queried in chunks and the
 * results joined in order. One switches the thread's tenant config around single calls and checks
 * that the earlier config is back afterwards, also after a failure.
 */
package net.ralridor.platform.base;

import net.ralridor.platform.base.toolkit.MapperUtils;
import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.executor.BatchResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import static org.junit.jupiter.api.Assertions.*;

/** MapperUtils on MariaDB through core's data source: batch mode, batched queries, tenant switching. */
@SpringBootTest(classes = MapperUtilsTest.App.class)
class MapperUtilsTest {

    /**
     * Limits component scanning to the core package; MapperUtils is only called statically, so it
     * needs no bean of its own.
     */
    @SpringBootApplication(scanBasePackages = "net.ralridor.platform.core")
    static class App {
    }

    @Mapper
    public interface BaseItemMapper {
        int insert(@Param("id") long id, @Param("name") String name);

        int rename(@Param("id") long id, @Param("name") String name);

        List<String> names(@Param("ids") List<Long> ids);
    }

    @Autowired
    BaseItemMapper mapper;
    @Autowired
    SqlSessionTemplate sqlSessionTemplate;
    @Autowired
    JdbcTemplate jdbcTemplate;

    @BeforeEach
    void table() {
        // Dropping and recreating the table gives each test an empty one, so counts and ids never
        // carry over.
        jdbcTemplate.execute("drop table if exists base_item");
        jdbcTemplate.execute("create table base_item (id bigint primary key, name varchar(20), TENANT_NO varchar(20))");
    }

    @Test
    void execBatchRunsMapperCallsAsOneBatch() {
        List<BatchResult> results = MapperUtils.execBatch(sqlSessionTemplate, () -> {
            for (long i = 1; i <= 5; i++) {
                mapper.insert(i, "n" + i);
            }
        });
        // Five inserts in one batch give counts of one per statement: 1, 1, 1, 1, 1.
        assertArrayEquals(new int[]{1, 1, 1, 1, 1}, MapperUtils.getFirstBatchUpdateCounts(results));
        int[] renamed = MapperUtils.getFirstBatchUpdateCounts(MapperUtils.execBatch(sqlSessionTemplate, () -> {
            mapper.rename(1, "a");
            mapper.rename(9, "none");
        }));
        // Renaming id 1 hits one row and id 9 none, giving 1, 0. An empty result list gives an
        // empty array rather than an error.
        assertArrayEquals(new int[]{1, 0}, renamed);
        assertArrayEquals(new int[0], MapperUtils.getFirstBatchUpdateCounts(new ArrayList<>()));
        // An exception thrown inside the batch reaches the caller unchanged, and the pending
        // insert of id 6 is not kept, so the count stays 5.
        assertThrows(IllegalStateException.class, () -> MapperUtils.execBatch(sqlSessionTemplate, () -> {
            mapper.insert(6, "rolled back");
            throw new IllegalStateException("fail");
        }));
        assertEquals(5, jdbcTemplate.queryForObject("select count(*) from base_item", Integer.class));
    }

    @Test
    void queryBatchResultSplitsKeysIntoChunks() {
        MapperUtils.execBatch(sqlSessionTemplate, () -> LongStream.rangeClosed(1, 1700).forEach(i -> mapper.insert(i, "n" + i)));
        List<Integer> chunkSizes = new ArrayList<>();
        List<String> names = MapperUtils.queryBatchResult(LongStream.rangeClosed(1, 1700).boxed().collect(Collectors.toList()), ids -> {
            chunkSizes.add(ids.size());
            return mapper.names(ids);
        });
        // Keys are split into chunks of at most 800: 1700 = 800 + 800 + 100, with the callback run
        // once per chunk.
        assertEquals(List.of(800, 800, 100), chunkSizes);
        assertEquals(1700, names.size());
        // Chunk results are appended in chunk order, so the last name belongs to id 1700.
        assertEquals("n1700", names.get(1699));
    }

    @Test
    void execInTenantSwitchesTheThreadsConfigAndRestoresIt() {
        // Tenant A reuses the default database connection and only adds the tenant column
        // TENANT_NO with value A.
        TenantConfig tenantA = new TenantConfig();
        TenantConfig def = TenantConfigHolder.getDefaultTenantConfig();
        tenantA.setDbUrl(def.getDbUrl());
        tenantA.setDbDriver(def.getDbDriver());
        tenantA.setDbUserName(def.getDbUserName());
        tenantA.setDbPassword(def.getDbPassword());
        tenantA.setColumnName("TENANT_NO");
        tenantA.setColumnValue("A");
        TenantConfig before = TenantConfigHolder.get();
        // The insert inside execInTenant gets TENANT_NO filled with A, though the mapper passes no
        // tenant value; afterwards the thread's config has no tenant column again.
        MapperUtils.execInTenant(tenantA, () -> mapper.insert(1, "a"));
        assertEquals("A", jdbcTemplate.queryForObject("select TENANT_NO from base_item where id = 1", String.class));
        assertNull(TenantConfigHolder.get().getColumnName(), "restored after the call");

        // With tenant A set on the thread, execInDefaultDB leaves the tenant out: the count sees
        // row 1 of A, and the insert of id 2 gets no TENANT_NO.
        TenantConfigHolder.set(tenantA);
        try {
            assertEquals(1, MapperUtils.execInDefaultDB(() -> jdbcTemplate.queryForObject("select count(*) from base_item", Integer.class)));
            MapperUtils.execInDefaultDB(() -> mapper.insert(2, "default"));
            assertNull(jdbcTemplate.queryForObject("select max(TENANT_NO) from base_item where id = 2", String.class));
            assertSame(tenantA, TenantConfigHolder.get());
            // A checked exception from the Callable comes back as a RuntimeException, and the
            // thread still holds tenant A afterwards, so the switch is undone on failure too.
            assertThrows(RuntimeException.class, () -> MapperUtils.execInTenant(before, (java.util.concurrent.Callable<Object>) () -> {
                throw new java.io.IOException("checked");
            }));
            assertSame(tenantA, TenantConfigHolder.get());
        } finally {
            TenantConfigHolder.clear();
        }
    }
}

/*
 * Wires the persistence layer around a single DynamicDataSource bean, created as a
 * MultiTenantDataSource. That same instance backs the JdbcTemplate, the MyBatis session factory,
 * the session template's exception translator and the transaction manager. The session factory is
 * configured from mybatis.* properties and also receives the primary-key service, an optional
 * block-attack interceptor and a database id provider. The primary-key service is built from the
 * dataCenterId and workerId properties.
 */
package net.ralridor.platform.core.config;

import com.baomidou.mybatisplus.extension.plugins.inner.BlockAttackInnerInterceptor;

import java.sql.SQLException;
import java.util.Objects;
import java.util.Properties;

import javax.sql.DataSource;

import net.ralridor.platform.core.datasource.DatabaseIdCache;
import net.ralridor.platform.core.datasource.DynamicDataSource;
import net.ralridor.platform.core.datasource.DynamicSqlSessionFactory;
import net.ralridor.platform.core.multitenant.MultiTenantDataSource;
import net.ralridor.platform.core.service.PkValueService;
import net.ralridor.platform.core.service.impl.PkValueServiceImpl;

import org.apache.ibatis.mapping.DatabaseIdProvider;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.MyBatisExceptionTranslator;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

@Configuration
public class DataSourceConfig {

    @Autowired
    private Environment env;

    @Bean
    public PkValueService pkValueService() {
        // Both ids default to 0 when the properties are absent, so nodes started without them get
        // the same pair.
        long dataCenterId = env.getProperty("dataCenterId", long.class, 0L);
        long workerId = env.getProperty("workerId", long.class, 0L);
        return new PkValueServiceImpl(dataCenterId, workerId);
    }


    /**
     * Spring calls close() on this data source when the context shuts down.
     */
    @Bean(destroyMethod = "close")
    public DynamicDataSource dynamicDataSource() {
        return new MultiTenantDataSource(env);
    }

    @Bean
    public JdbcTemplate jdbcTemplate(@Qualifier("dynamicDataSource") DynamicDataSource dataSource) {
        return new JdbcTemplate(dataSource);
    }

    @Bean
    public SqlSessionFactory sqlSessionFactory(@Qualifier("dynamicDataSource") DynamicDataSource dynamicDataSource, @Qualifier("pkValueService") PkValueService pkValueService) throws Exception {
        DynamicSqlSessionFactory dynamicSqlSessionFactory = new DynamicSqlSessionFactory();
        // 设置动态数据源
        dynamicSqlSessionFactory.setDynamicDataSource(dynamicDataSource);
        // 设置扫描mapper路径
        Resource[] res = new PathMatchingResourcePatternResolver().getResources(Objects.requireNonNull(env.getProperty("mybatis.mapper-locations")));
        dynamicSqlSessionFactory.setMapperLocations(res);
        //设置日志实现
        dynamicSqlSessionFactory.setLogImpl(env.getProperty("mybatis.log-implement"));
        //加载逻辑删除字段
        dynamicSqlSessionFactory.setLogicDeleteField(env.getProperty("mybatis.logic-delete-field"));
        dynamicSqlSessionFactory.setPkValueService(pkValueService);
        // Defaults to true; setting the property to false leaves out MyBatis-Plus's interceptor
        // that rejects UPDATE or DELETE statements without a WHERE clause.
        boolean blockAttackEnabled = env.getProperty("mybatis.block-attack-enabled", boolean.class, true);
        if (blockAttackEnabled) {
            BlockAttackInnerInterceptor blockAttackInnerInterceptor = new BlockAttackInnerInterceptor();
            dynamicSqlSessionFactory.setBlockAttackInnerInterceptor(blockAttackInnerInterceptor);
        }

        // MyBatis uses the returned id to pick database-specific mapper statements.
        dynamicSqlSessionFactory.setDatabaseIdProvider(new DatabaseIdProvider() {
            @Override
            public void setProperties(Properties properties) {

            }

            @Override
            public String getDatabaseId(DataSource dataSource) throws SQLException {
                // A dynamic source reports the id of its current target. Any other data source is
                // resolved through DatabaseIdCache.
                if (dataSource instanceof DynamicDataSource) {
                    DynamicDataSource dynamicDataSource = (DynamicDataSource) dataSource;
                    return dynamicDataSource.getDatabaseId();
                }
                return DatabaseIdCache.getDatabaseId(dataSource);
            }
        });

        return dynamicSqlSessionFactory;
    }

    @Bean
    public SqlSessionTemplate sqlSessionTemplate(@Qualifier("sqlSessionFactory") SqlSessionFactory sqlSessionFactory,@Qualifier("dynamicDataSource") DynamicDataSource dynamicDataSource) throws Exception {
        // ExecutorType.SIMPLE prepares a fresh statement for each execution. The translator's true
        // flag defers reading the data source's metadata until the first SQLException needs
        // translating.
        return new SqlSessionTemplate(sqlSessionFactory, ExecutorType.SIMPLE, new MyBatisExceptionTranslator(dynamicDataSource, true));
    }


    @Bean
    public DataSourceTransactionManager transactionManager(@Qualifier("dynamicDataSource") DynamicDataSource dataSource) throws Exception {
        // Built on the same DynamicDataSource instance as the JdbcTemplate, which lets
        // JdbcTemplate calls join the transactions it starts.
        return new DataSourceTransactionManager(dataSource);
    }
}

/*
 * Builds one Redis client and hands it to a DistributedService and to a Spring CacheManager whose
 * caches are defined in a classpath YAML file. Connection details come from the standard Spring
 * Boot Redis properties. The class only loads when Redisson is on the classpath, and the client is
 * shut down with the application context.
 */
package net.ralridor.platform.base.config;

import javax.annotation.Resource;

import net.ralridor.platform.base.cache.DelegateCacheManager;
import net.ralridor.platform.base.service.DistributedService;
import net.ralridor.platform.core.toolkit.common.StringUtils;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.codec.JsonJacksonCodec;
import org.redisson.config.Config;
import org.redisson.spring.cache.RedissonSpringCacheManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

@Configuration
@ConditionalOnClass({RedissonClient.class})
@EnableConfigurationProperties({RedisProperties.class})
public class RedissonConfig {
	
	// Only host, port, password and database are read from these properties, so other Redis
	// settings such as timeouts have no effect on this client.
	@Resource
	private RedisProperties redisProperties;
	
	private Logger logger = LoggerFactory.getLogger(RedissonConfig.class);

	@Bean(destroyMethod = "shutdown")
	public RedissonClient redissonClient() {
		Config config = new Config();
		String redisUrl = String.format("redis://%s:%s", redisProperties.getHost(), redisProperties.getPort());
		// A blank or empty password becomes null, so the client connects without a password
		// instead of sending an empty one.
		config.useSingleServer().setAddress(redisUrl).setPassword(StringUtils.isBlank(redisProperties.getPassword()) ? null : redisProperties.getPassword()).setDatabase(redisProperties.getDatabase());
		// Values are stored as Jackson JSON, so objects placed in these caches must be
		// serialisable by Jackson.
		config.setCodec(new JsonJacksonCodec());
		return Redisson.create(config);
	}

	@Bean
	public DistributedService distributedService(@Autowired(required = false) @Qualifier("redissonClient") RedissonClient redissonClient) {
		return new DistributedService(redissonClient);
	}

	@Bean(destroyMethod = "destroy")
	public ScheduledTaskRegistrar devScheduledTaskRegistrar() {
		return new ScheduledTaskRegistrar();
	}

	@Bean
	public CacheManager cacheManager(@Autowired(required = false) @Qualifier("redissonClient") RedissonClient redissonClient) throws Exception {
		RedissonSpringCacheManager redissonSpringCacheManager = new RedissonSpringCacheManager(redissonClient, "classpath:/cache-config.yaml");
		redissonSpringCacheManager.setResourceLoader(new DefaultResourceLoader());
		// Called by hand because this manager is not itself a registered bean; it reads
		// cache-config.yaml through the resource loader, so the loader must be set on the line
		// before.
		redissonSpringCacheManager.afterPropertiesSet();
		redissonSpringCacheManager.setAllowNullValues(false);
		CacheManager cacheManager = new DelegateCacheManager(redissonSpringCacheManager);
		logger.info("Initialization Redisson Spring CacheManager.");
		return cacheManager;
	}
}

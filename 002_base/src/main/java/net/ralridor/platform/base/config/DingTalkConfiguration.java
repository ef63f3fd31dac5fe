/*
 * Builds one DingTalkService from the bound DingTalkProperties and the application's
 * RedissonClient. It is active only when the DingTalkClient class from the DingTalk SDK is on the
 * classpath.
 */
package net.ralridor.platform.base.config;

import com.dingtalk.api.DingTalkClient;

import javax.annotation.Resource;

import net.ralridor.platform.base.service.DingTalkService;

import org.redisson.api.RedissonClient;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @Description 钉钉配置类
 */
@Configuration
@ConditionalOnClass(DingTalkClient.class)
@EnableConfigurationProperties(DingTalkProperties.class)
public class DingTalkConfiguration {

    @Resource
    private DingTalkProperties dingTalkProperties;

    @Resource
    private RedissonClient redissonClient;

    @Bean
    public DingTalkService dingTalkService(){
        // Both fields are injected before this bean method runs, and @Resource stops startup when
        // no matching bean exists.
        return new DingTalkService(dingTalkProperties, redissonClient);
    }

}

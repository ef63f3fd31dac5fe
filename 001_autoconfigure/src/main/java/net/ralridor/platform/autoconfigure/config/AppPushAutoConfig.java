/*
 * Registers an AppPush bean built from the bound AppPushProperties. It applies only when the push
 * SDK's IGtPush class is on the classpath, and an AppPush bean defined by the application takes
 * precedence over this one.
 */
package net.ralridor.platform.autoconfigure.config;

import com.gexin.rp.sdk.http.IGtPush;

import javax.annotation.Resource;

import net.ralridor.platform.autoconfigure.properties.AppPushProperties;
import net.ralridor.platform.autoconfigure.service.AppPush;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(IGtPush.class)
@EnableConfigurationProperties(AppPushProperties.class)
public class AppPushAutoConfig {

    @Resource
    private AppPushProperties appPushProperties;

    /**
     * With ConditionalOnMissingBean, declaring any other AppPush bean replaces this default
     * instead of adding a second one.
     */
    @Bean
    @ConditionalOnMissingBean(AppPush.class)
    public AppPush appPush() {
        return new AppPush(appPushProperties);
    }
}

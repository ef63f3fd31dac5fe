/*
 * Enables fastjson's WriteTabAsSpecial feature once, in a static block, for every later default
 * serialization in the JVM. It also registers the Feign interceptor that forwards the
 * Authorization header.
 */
package net.ralridor.platform.base.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CommonServiceConfig {


    static {
//        tab替换成\t
        JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.WriteTabAsSpecial.getMask();
    }


    @Bean
    public FeignBasicAuthRequestInterceptor basicAuthRequestInterceptor() {
        return new FeignBasicAuthRequestInterceptor();
    }
}

/*
 * Entry point of the website service: main passes this class to SpringApplication.run, whose
 * annotations set the packages to scan, the package holding the Feign client interfaces, and the
 * use of caching.
 */
package net.ralridor.website;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 网站服务：扫描本服务与平台（net.ralridor.platform）的组件，启用平台的Feign客户端；
 * 本包下的@Mapper接口由MyBatis的自动配置注册；启用缓存（如租户信息的tenantCache，存于Redis）
 */
@SpringBootApplication(scanBasePackages = {"net.ralridor.website", "net.ralridor.platform"})
@EnableFeignClients(basePackages = "net.ralridor.platform.base.client")
@EnableCaching
public class WebsiteApplication {

    public static void main(String[] args) {
        SpringApplication.run(WebsiteApplication.class, args);
    }
}

/*
 * Sets Feign's log level to HEADERS, which logs request and response lines with their headers but
 * not bodies.
 */
package net.ralridor.platform.base.config;

import feign.Logger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignLogConfiguration {

    @Bean
    Logger.Level feignLogger() {

        return Logger.Level.HEADERS;

    }
}

/*
 * Switches to a fully custom MVC setup through @EnableWebMvc. It turns on trailing-slash matching,
 * registers FormContentFilter, and makes the application's ObjectMapper bean the mapper of each
 * Jackson JSON converter.
 */
package net.ralridor.platform.base.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.filter.FormContentFilter;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.util.UrlPathHelper;

/**
 * mvc统一配置
 */
@Configuration
@EnableWebMvc
public class MvcConfig implements WebMvcConfigurer {

    @Autowired
    private ObjectMapper objectMapper;

    @Override
    public void configurePathMatch(PathMatchConfigurer configurer){
        // Trailing-slash matching lets /users/ reach a handler mapped to /users.
        configurer.setUseTrailingSlashMatch(true);
        UrlPathHelper urlPathHelper = new UrlPathHelper();
        configurer.setUrlPathHelper(urlPathHelper);

    }

    @Bean
    public FormContentFilter formContentFilter(){
        // FormContentFilter parses form-encoded bodies of PUT, PATCH and DELETE requests so that
        // they appear as request parameters.
        return new FormContentFilter();
    }

    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        // Every Jackson converter in the built list gets the injected ObjectMapper, so its
        // configured settings apply to JSON in requests and responses.
        for (HttpMessageConverter<?> converter : converters) {
            if (converter instanceof MappingJackson2HttpMessageConverter) {
                ((MappingJackson2HttpMessageConverter) converter).setObjectMapper(objectMapper);
            }
        }
        // Prints the whole converter list to standard output when MVC is configured.
        System.out.println(converters);
    }

}

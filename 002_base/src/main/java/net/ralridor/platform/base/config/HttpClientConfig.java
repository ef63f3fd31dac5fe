/*
 * Builds a request factory backed by a pooled Apache HttpClient, and a RestTemplate on top of it,
 * only when the http-connect-timeout property is set. The factory bean is injected by name into
 * restTemplate. That method then switches the String converter to UTF-8 and fixes its list of
 * media types.
 */
package net.ralridor.platform.base.config;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * @Description http 发送请求配置 配置了http-connect-timeout时开启
 */
@Configuration
@ConditionalOnProperty(name = "http-connect-timeout")
public class HttpClientConfig {

    @Autowired
    private Environment env;

    @Bean
    public ClientHttpRequestFactory clientHttpRequestFactory() {
        // useSystemProperties makes the builder honour JVM proxy and TLS system properties. The
        // pool allows 200 connections in total and 200 per route, so a single host can take the
        // whole pool.
        HttpClient httpclient = HttpClients.custom().
                useSystemProperties()
                /*校验证书中的主机名*/
                .setSSLHostnameVerifier(new DefaultHostnameVerifier())
                .setMaxConnTotal(200)
                .setMaxConnPerRoute(200)
                .build();

        HttpComponentsClientHttpRequestFactory clientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory(httpclient);

        // Timeouts are in milliseconds and default to 10000 when unset. The connect timeout reads
        // the same property that activates this class, so its configured value applies here. A
        // value that is not an integer fails conversion when the bean is created.
        clientHttpRequestFactory.setConnectTimeout(env.getProperty("http-connect-timeout",int.class,10000));
        clientHttpRequestFactory.setReadTimeout(env.getProperty("http-read-timeout",int.class,10000));
        // Limits how long a caller waits to lease a connection from the pool when all 200 are in
        // use.
        clientHttpRequestFactory.setConnectionRequestTimeout(env.getProperty("http-request-timeout",int.class,10000));

        return clientHttpRequestFactory;
    }

    @Bean
    public RestTemplate restTemplate(@Qualifier("clientHttpRequestFactory") ClientHttpRequestFactory clientHttpRequestFactory) {
        RestTemplate restTemplate = new RestTemplate(clientHttpRequestFactory);

        List<HttpMessageConverter<?>> converters = restTemplate.getMessageConverters();
        // Only the String converter is changed; the JSON and other converters keep their defaults.
        for(HttpMessageConverter<?> converter : converters){
            if( converter instanceof StringHttpMessageConverter){
                StringHttpMessageConverter stringHttpMessageConverter = (StringHttpMessageConverter)converter;
                // The String converter otherwise defaults to ISO-8859-1, which would garble
                // non-Latin text in bodies that carry no explicit charset.
                stringHttpMessageConverter.setDefaultCharset(Charset.forName("UTF-8"));
                // Form-encoded first, so it stays the type of a String body sent without one.
                stringHttpMessageConverter.setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_FORM_URLENCODED, MediaType.TEXT_PLAIN, MediaType.ALL));
            }

        }

        return restTemplate;
    }
}

/*
 * Registers three servlet filters for every URL and fixes their run order: ReplaceStreamFilter at
 * -2, RequestBodyPretreatmentFilter at -1, then XssFilter at 1, as lower order values run first.
 * The first two are also declared as beans, and their registration methods call those bean
 * methods, which in a Spring configuration class return the singleton beans rather than new
 * objects. The XSS filter is created directly and configured from environment properties.
 */
package net.ralridor.platform.core.extension.config;

import java.util.Arrays;

import net.ralridor.platform.core.extension.filter.ReplaceStreamFilter;
import net.ralridor.platform.core.extension.filter.RequestBodyPretreatmentFilter;
import net.ralridor.platform.core.extension.filter.XssFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
public class FilterConfig {

	@Autowired
	private Environment env;

    @Bean
    public ReplaceStreamFilter replaceStreamFilter() {
        return new ReplaceStreamFilter();
    } 
    
    @Bean
    public RequestBodyPretreatmentFilter requestBodyPretreatmentFilter() {
        return new RequestBodyPretreatmentFilter();
    }
    
    @Bean 
    public FilterRegistrationBean<ReplaceStreamFilter> replaceStreamFilterRegistration() { 
        FilterRegistrationBean<ReplaceStreamFilter> registrationBean = 
        		new FilterRegistrationBean<ReplaceStreamFilter>();
        registrationBean.setFilter(replaceStreamFilter()); 
        registrationBean.addUrlPatterns("/*"); 
        // -2 is lower than the -1 given to the request-body filter, so this filter runs before it
        // in the chain.
        registrationBean.setOrder(-2); 
        return registrationBean; 
    }
    
    @Bean 
    public FilterRegistrationBean<RequestBodyPretreatmentFilter> requestBodyPretreatmentFilterRegistration() { 
    	FilterRegistrationBean<RequestBodyPretreatmentFilter> registrationBean = 
        		new FilterRegistrationBean<RequestBodyPretreatmentFilter>();
        registrationBean.setFilter(requestBodyPretreatmentFilter()); 
        registrationBean.addUrlPatterns("/*"); 
        // Running at -1 places this filter between the stream filter at -2 and the XSS filter at
        // 1.
        registrationBean.setOrder(-1); 
        return registrationBean; 
    }	
	
	@Bean
    public FilterRegistrationBean xssFilterRegistration() {  
	      XssFilter xssFilter = new XssFilter(); 
	      // Spring converts a comma-separated property value to an array; when the property is
	      // missing or yields no values, setUrlExclusion is never called.
	      String[] excludepaths = env.getProperty("liems.boot.xss.excludepaths", String[].class);   
	      if(null != excludepaths && excludepaths.length > 0) {
	    	  xssFilter.setUrlExclusion(Arrays.asList(excludepaths));   
	      }  
	      
	      // Same pattern as the exclusion paths: each setter below runs only when its property
	      // yields at least one value.
	      String[] xssEventKey = env.getProperty("xss.event.key", String[].class);  
	      if(null != xssEventKey && xssEventKey.length > 0) {
	    	  xssFilter.setXssEventKey(Arrays.asList(xssEventKey));   
	      }  
	      
	      String[] xssTagKey = env.getProperty("xss.tag.key", String[].class);  
	      if(null != xssTagKey && xssTagKey.length > 0) {
	    	  xssFilter.setXssTagKey(Arrays.asList(xssTagKey));   
	      }
	      // Unlike the typed registrations above, this one uses the raw type; order 1 runs the XSS
	      // filter after both earlier filters.
	      FilterRegistrationBean registration = new FilterRegistrationBean(xssFilter);
	      registration.addUrlPatterns("/*");
	      registration.setOrder(1);
	      return registration;
    }
}

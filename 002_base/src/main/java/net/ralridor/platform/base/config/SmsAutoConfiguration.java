/*
 * Chooses one SmsCodeService implementation from the sms.type property. The outer class applies
 * only when that property is set and not false, and each nested class matches a single value:
 * console, leancloud or huawei. Any other value registers no SmsCodeService here. Each bean also
 * backs off when the application already defines its own SmsCodeService.
 */
package net.ralridor.platform.base.config;

import net.ralridor.platform.autoconfigure.properties.LeanCloudSmsProperties;
import net.ralridor.platform.base.service.ConsoleSmsCodeService;
import net.ralridor.platform.base.service.HuaWeiSmsCodeService;
import net.ralridor.platform.base.service.LeancloudSmsCodeService;
import net.ralridor.platform.base.service.SmsCodeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "sms.type")
public class SmsAutoConfiguration {

	@Configuration(proxyBeanMethods = false)
	@ConditionalOnProperty(name = "sms.type", havingValue = "console")
	public class ConsoleSmsConfiguration {
		/**
		 * The console option needs no settings, unlike the leancloud option, which takes bound
		 * properties.
		 */
		@Bean
		@ConditionalOnMissingBean({ SmsCodeService.class })
		public SmsCodeService smsCodeService() {
			return new ConsoleSmsCodeService();
		}
	}

	@Configuration(proxyBeanMethods = false)
	@ConditionalOnProperty(name = "sms.type", havingValue = "leancloud")
	@EnableConfigurationProperties(LeanCloudSmsProperties.class)
	public class LeanCloudSmsConfiguration {
		
		/**
		 * Bound by the EnableConfigurationProperties on this class and passed into the service
		 * when the leancloud bean is created.
		 */
		@Autowired
		private LeanCloudSmsProperties leanCloudSmsProperties;
		
		@Bean
		@ConditionalOnMissingBean({ SmsCodeService.class })
		public SmsCodeService smsCodeService() {
			return new LeancloudSmsCodeService(leanCloudSmsProperties);
		}
	}
	
	@Configuration(proxyBeanMethods = false)
	@ConditionalOnProperty(name = "sms.type", havingValue = "huawei")
	public class HuaweiSmsConfiguration {
		@Bean
		@ConditionalOnMissingBean({ SmsCodeService.class })
		public SmsCodeService smsCodeService() {
			return new HuaWeiSmsCodeService();
		}
	}
}

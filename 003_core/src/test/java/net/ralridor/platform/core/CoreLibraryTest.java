/*
 * Boots the CoreTestApp context and calls the core helpers as service code would: message lookup,
 * the enum engine, the field validators, annotation-based class scanning, the per-thread user
 * context and the loading cache. The one test that sets the user context clears it in finally
 * before its last checks.
 */
package net.ralridor.platform.core;

import net.ralridor.platform.core.annotation.BEnum;
import net.ralridor.platform.core.annotation.BFieldName;
import net.ralridor.platform.core.component.I18nUtil;
import net.ralridor.platform.core.exception.EnumParseException;
import net.ralridor.platform.core.exception.ParameterException;
import net.ralridor.platform.core.service.EnumEngine;
import net.ralridor.platform.core.toolkit.Cache;
import net.ralridor.platform.core.toolkit.ClassUtil;
import net.ralridor.platform.core.toolkit.LicpContext;
import net.ralridor.platform.core.validator.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** Core's library calls as a service uses them. */
@SpringBootTest(classes = CoreTestApp.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CoreLibraryTest {

    /**
     * Registered under alias Color. RED carries the display name 红 and BLUE has none, so BLUE's
     * name falls back to the constant name.
     */
    @BEnum(alias = "Color")
    public enum Color {
        @BFieldName("红") RED, BLUE
    }

    /**
     * The phone and id fields are typed Object, so the validators also receive numbers such as
     * Long and Double, not only text.
     */
    public static class Form {
        @MobilePhone
        public Object mobile;
        @IdCard
        public Object idCard;
        @TelPhone
        public Object tel;
        @HotLinePhone
        public Object hotline;
        @CommonCheck(regex = "[a-z]+")
        public String code;

        Form(Object mobile, Object idCard, Object tel, Object hotline, String code) {
            this.mobile = mobile;
            this.idCard = idCard;
            this.tel = tel;
            this.hotline = hotline;
            this.code = code;
        }
    }

    @Autowired
    EnumEngine enumEngine;
    @Autowired
    Validator validator;

    @Test
    void i18nTranslatesKnownCodesAndEchoesUnknownOnes() {
        // A known code is formatted with its argument; an unknown code comes back unchanged
        // instead of failing.
        assertEquals("Hello Bob", I18nUtil.tryI18n("greet", "Bob"));
        assertEquals("no.such.code", I18nUtil.tryI18n("no.such.code"));
    }

    @Test
    void enumEngineFindsAnnotatedEnums() {
        // Lookup by alias and constant name is case sensitive. An unknown alias throws
        // EnumParseException, and red in lower case throws ParameterException.
        assertSame(Color.RED, enumEngine.getEnum("Color", "RED"));
        assertEquals("红", enumEngine.getName(Color.RED));
        assertEquals("BLUE", enumEngine.getName(Color.BLUE));
        assertThrows(EnumParseException.class, () -> enumEngine.getEnum("Nope", "RED"));
        assertThrows(ParameterException.class, () -> enumEngine.getEnum("Color", "red"));
    }

    @Test
    void validatorsCheckTheirFormats() {
        // Well-formed values on every field give no violations. The next form breaks each field
        // once, so all five property names are reported.
        assertTrue(validator.validate(new Form("13800138000", "11010519491231002X", "010-88888888", "400-800-8888", "abc")).isEmpty());
        Set<ConstraintViolation<Form>> bad = validator.validate(new Form("1234", "123", "abc", "800", "ab1"));
        assertEquals(Set.of("mobile", "idCard", "tel", "hotline", "code"),
                bad.stream().map(v -> v.getPropertyPath().toString()).collect(Collectors.toSet()));
        // The CommonCheck message embeds the rejected value ab1.
        assertTrue(bad.stream().anyMatch(v -> v.getMessage().equals("字段 ab1 校验不通过")));
        // A mobile number passed as a Long is accepted, while a Double such as 1.5 is rejected.
        assertFalse(validator.validate(new Form(13800138000L, "11010519491231002X", "010-88888888", "400-800-8888", "a")).stream()
                .anyMatch(v -> v.getPropertyPath().toString().equals("mobile")));
        assertFalse(validator.validate(new Form(1.5, null, null, null, "a")).isEmpty());
        // With every field null, code still gets a violation, so CommonCheck treats null as
        // invalid.
        assertTrue(validator.validate(new Form(null, null, null, null, null)).stream()
                .anyMatch(v -> v.getPropertyPath().toString().equals("code")), "an unset value is reported, not a crash");
    }

    @Test
    void classScanKeepsClassesCarryingAnyOfItsAnnotations() throws Exception {
        // Scanning keeps a class if it carries any of the listed annotations: Color through BEnum,
        // CoreTestApp through SpringBootApplication.
        Set<Class<?>> found = new ClassUtil(new String[]{"net.ralridor.platform.core"}, BEnum.class, SpringBootApplication.class).getClassSet();
        assertTrue(found.contains(Color.class));
        assertTrue(found.contains(CoreTestApp.class));
    }

    @Test
    void licpContextIsPerThreadAndKnowsTheAdmins() throws Exception {
        LicpContext context = new LicpContext();
        // User id sys counts as both admin and tenant admin.
        context.setUsrId("sys");
        LicpContext.set(context);
        try {
            assertTrue(LicpContext.get().isAdmin());
            assertTrue(LicpContext.get().isTenantAdmin());
            java.util.concurrent.atomic.AtomicBoolean otherIsAdmin = new java.util.concurrent.atomic.AtomicBoolean(true);
            // A second thread gets its own context, not this one, so it is not admin. The
            // AtomicBoolean starts true, so a thread that never ran would also fail the check.
            Thread other = new Thread(() -> otherIsAdmin.set(LicpContext.get().isAdmin()));
            other.start();
            other.join();
            assertFalse(otherIsAdmin.get());
        } finally {
            LicpContext.clear();
        }
        // After clear, get() still returns a context, just not an admin one.
        assertFalse(LicpContext.get().isAdmin());
        LicpContext tenantAdmin = new LicpContext();
        tenantAdmin.setUsrId("u");
        // adminFlg 1 makes an ordinary user a tenant admin without making them admin.
        tenantAdmin.setAdminFlg("1");
        assertFalse(tenantAdmin.isAdmin());
        assertTrue(tenantAdmin.isTenantAdmin());
    }

    @Test
    void cacheLoadsEachKeyOnce() {
        Cache<String, Integer> cache = new Cache<>();
        AtomicInteger loads = new AtomicInteger();
        // The loader runs for the first call only; the second call returns the cached 1, and loads
        // stays at 1.
        assertEquals(1, cache.getIfAbsent("k", loads::incrementAndGet));
        assertEquals(1, cache.getIfAbsent("k", loads::incrementAndGet));
        assertEquals(1, loads.get());
    }
}

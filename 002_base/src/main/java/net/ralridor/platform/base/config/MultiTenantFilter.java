/*
 * Builds a per-request LicpContext of user, tenant and organization data from the Authorization
 * header, runs the rest of the filter chain inside it, and clears it afterwards. The header
 * chooses one of three paths. An appLogin:: or phoneLogin:: prefix carries a token whose subject
 * is a JSON payload, a Bearer token carries each value as its own claim, and any other token is
 * handled as a liems token whose user and organizations are fetched through the Feign clients.
 * Each path passes the tenant number to filterWithMultiTenantConfig, which picks the tenant
 * database or the default one around chain.doFilter. Requests with no header, or with Basic
 * credentials, pass through unchanged.
 */
package net.ralridor.platform.base.config;

import com.alibaba.fastjson.JSONObject;
import com.auth0.jwt.JWT;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.ralridor.platform.base.client.OrganizationClient;
import net.ralridor.platform.base.client.TenantClient;
import net.ralridor.platform.base.client.UserClient;
import net.ralridor.platform.base.dto.TenantDto;
import net.ralridor.platform.base.model.Organization;
import net.ralridor.platform.base.model.OrganizationDto;
import net.ralridor.platform.base.model.UserDto;
import net.ralridor.platform.base.toolkit.Cropto;
import net.ralridor.platform.base.toolkit.MapperUtils;
import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;
import net.ralridor.platform.core.toolkit.CommonUtils;
import net.ralridor.platform.core.toolkit.LicpContext;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.stereotype.Component;

/**
 * 多租户 jwt过滤器
 */
@Component
@ConditionalOnMissingBean(name = "customMultiTenantFilter")
@WebFilter(urlPatterns = "/*", filterName = "multiTenantFilter")
public class MultiTenantFilter implements Filter {

    /**
     * Defaults to true. When on, a tenant unknown to tenantClient fails the request with 401, and
     * TENANT_NO with the tenant number is set as the column name and value. When off, an unknown
     * tenant falls back to the default database.
     */
    @Value("${multi-tenant.enable:true}")
    private boolean multiTenantEnable;

    /**
     * Defaults to false. The selected-org fields are copied into TenantConfig only when this is
     * on, although they are always placed in LicpContext.
     */
    @Value("${multi-org.enable:false}")
    private boolean multiOrgEnable;

    /**
     * Read only when multi-tenant is on. When true, the default tenant connection settings are
     * reused and tenantClient is not called.
     */
    @Value("${system-server.enable:false}")
    private boolean isSystemServer;

    /**
     * tenantClient supplies tenant database settings on every tenant path, while userClient and
     * organizationClient are used only on the liems path.
     */
    @Autowired
    private TenantClient tenantClient;

    @Autowired
    private UserClient userClient;

    @Autowired
    private OrganizationClient organizationClient;

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
            throws IOException, ServletException {
        // The casts assume an HTTP servlet request and response. The filter is mapped to every URL
        // and is skipped as a component when a bean named customMultiTenantFilter exists.
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        String authorization = request.getHeader("Authorization");
        String filterOrgNo = request.getHeader("Filter-OrgNo");

        // The literal header text "null" becomes an empty string, while an absent header stays
        // null.
        if (null != filterOrgNo && "null".equals(filterOrgNo)) {
            filterOrgNo = "";
        }

        //登录的时候没有token放行
        if (CommonUtils.isNotEmpty(authorization) && !authorization.startsWith("Basic")) {
            // split("::") must give exactly two parts, so "appLogin::x.y.z" qualifies.
            // "appLogin::" splits to a single part, because trailing empty strings are dropped,
            // and falls through to the branches below.
            if(authorization.split("::").length==2&&"appLogin".equals(authorization.split("::")[0])){
                authorization = authorization.split("::")[1];
                // A malformed token makes JWT.decode throw JWTDecodeException, which fails the
                // request.
                DecodedJWT decodedJWT = JWT.decode(authorization);
                filterWithLicpContextWithApp(decodedJWT, chain, request, response, filterOrgNo);
            }else if (authorization.split("::").length == 2 && "phoneLogin".equals(authorization.split("::")[0])) {
                authorization = authorization.split("::")[1];
                DecodedJWT decodedJWT = JWT.decode(authorization);
                filterWithLicpContextWithApp(decodedJWT, chain, request, response, filterOrgNo);
            }else if(!authorization.startsWith("Bearer")){
                // 非Bearer的token按liems方式处理
                handleWithLiems(authorization, request, response, chain, filterOrgNo);

            } else {
                String jwtoken = Cropto.extractJwtToken(authorization);
                DecodedJWT decodedJWT = JWT.decode(jwtoken);
                // Bearer tokens are read claim by claim instead of from a JSON subject.
                filterWithLicpContext(decodedJWT, chain, request, response, filterOrgNo);
            }
        } else {
            // No LicpContext or TenantConfig is built for requests without a token or with Basic
            // credentials.
            chain.doFilter(request, response);
        }

    }


    /**
     * Only the sub and orgNo claims are read from a liems token, and the rest comes from the user
     * and organization services. The user's orgNo is a comma list, so "A1,B2" gives [A1, B2].
     */
    private void handleWithLiems(String authorization, HttpServletRequest request,
                                 HttpServletResponse response, FilterChain chain, String filterOrgNo) throws IOException, ServletException {
        DecodedJWT decodedJWT = JWT.decode(authorization);
        String usrNo = decodedJWT.getClaim("sub").asString();
        //获取用户信息
        UserDto user = userClient.getUserByUserNo(usrNo);
        LicpContext licpContext = new LicpContext();
        licpContext.setUsrId(user.getUsrId());
        licpContext.setTenantNo(user.getTenantNo());
        licpContext.setAdminFlg(user.getAdminFlg());

        List<String> orgNoList = null;
        if (StringUtils.isNotBlank(user.getOrgNo())) {
            orgNoList = Lists.newArrayList(user.getOrgNo().split(","));
        }
        licpContext.setUsrNam(user.getUsrNam());

        // An admin whose adminFlg is "1" and who has no orgNo gets the org numbers returned by
        // getOgorgmsts("A", null, tenantNo) instead.
        if ("1".equals(user.getAdminFlg()) && StringUtils.isBlank(user.getOrgNo())) {

            List<OrganizationDto> tenantOrgList = organizationClient.getOgorgmsts("A", null, user.getTenantNo());
            if (CollectionUtils.isNotEmpty(tenantOrgList)) {
                orgNoList = tenantOrgList.stream().map(Organization::getOrgNo).collect(Collectors.toList());
            }
        }
        licpContext.setOrgNoArr(orgNoList);

        // The check runs before LicpContext.set, so nothing needs clearing. A non-admin with a
        // blank orgNo, or an admin whose tenant returns no organizations, ends here.
        if (CollectionUtils.isEmpty(orgNoList)) {
            throw new RalridorBusinessException("账号信息异常");
        }

        // The orgNo claim is looked up as a liems org number. If nothing matches, the first of the
        // user's org numbers is used, so [A1, B2] selects A1.
        String selectedOrg = decodedJWT.getClaim("orgNo").asString();
        OrganizationDto ogOrgMst = organizationClient.getOrganizationInfoForLiemsOrgNo(selectedOrg);
        // 可能不存在
        if (ogOrgMst == null) {
            ogOrgMst = organizationClient.getOrganizationInfo(orgNoList.get(0));
        }
        // selectedOrg is replaced by the resolved organization's own org number, so the context
        // never holds the raw claim value.
        selectedOrg = ogOrgMst.getOrgNo();
        String groupOrgFlg = ogOrgMst.getGroupFlg();
        String childOrgnos = ogOrgMst.getChildOrgNos();



        licpContext.setSelectedOrg(selectedOrg);
        licpContext.setOrgadminFlg(user.getOrgadminFlg());
        licpContext.setGroupOrgFlg(groupOrgFlg);
        licpContext.setChildOrgnos(childOrgnos);
        licpContext.setFilterOrgNo(filterOrgNo);
        try {
            // set happens inside try, so clear in finally runs even when the tenant lookup or the
            // chain throws.
            LicpContext.set(licpContext);
            if (CommonUtils.isNotEmpty(user.getTenantNo())) {
                filterWithMultiTenantConfig(user.getTenantNo(), selectedOrg, groupOrgFlg, childOrgnos, filterOrgNo, chain, request, response);
            } else {
                chain.doFilter(request, response);
            }
        } finally {
            LicpContext.clear();
        }

    }

    /**
     * App and phone tokens store every value in a JSON object held as the JWT subject. usrId comes
     * from that object's "iss" key, not from the token's own issuer.
     */
    private void filterWithLicpContextWithApp(DecodedJWT decodedJWT, FilterChain chain, HttpServletRequest request, ServletResponse response, String filterOrgNo) throws IOException, ServletException {

        JSONObject payload = JSONObject.parseObject(decodedJWT.getSubject());
        String usrId = payload.getString("iss");
        String tenantNo = payload.getString("tenantNo");
        String adminFlg = payload.getString("adminFlg");

        String usrNam = payload.getString("usrNam");

        String tenantNam = payload.getString("tenantNam");
        String registerTarget = payload.getString("registerTarget");
        // registerTarget, usrRole and the two org names default to an empty string, while the
        // other absent fields stay null.
        registerTarget = Optional.ofNullable(registerTarget).orElse("");
        //获取rolekey
        String usrRole = payload.getString("usrRole");
        usrRole = Optional.ofNullable(usrRole).orElse("");

        //当前选中的orgNo
        String selectedOrg = payload.getString("selectedOrg");
        //当前组织的组织名称
        String selectedOrgName = payload.getString("selectedOrgName");
        selectedOrgName = Optional.ofNullable(selectedOrgName).orElse("");
        String selectedOrgShortName = payload.getString("selectedOrgShortName");
        selectedOrgShortName = Optional.ofNullable(selectedOrgShortName).orElse("");
        String groupOrgFlg = payload.getString("groupOrgFlg");
        String childOrgnos = payload.getString("childOrgnos");
        //获取当前用户在当前选中组织的orgadminFlg
        String orgadminFlg = payload.getString("orgadminFlg");

        //租户下的自己拥有权限的orgNo
        List<String> orgNoArr = new ArrayList<>();

        // orgNoArr stays an empty list when the key is missing or null. Each element is cast to
        // String, so a number in the array throws ClassCastException.
        if(payload.containsKey("orgNoArr")&& null != payload.getJSONArray("orgNoArr")) {
            payload.getJSONArray("orgNoArr").forEach(x->orgNoArr.add((String) x));
        }

        LicpContext licpContext = new LicpContext();
        licpContext.setUsrId(usrId);
        licpContext.setTenantNo(tenantNo);
        licpContext.setAdminFlg(adminFlg);

        licpContext.setOrgNoArr(orgNoArr);
        licpContext.setUsrRole(usrRole);
        licpContext.setUsrNam(usrNam);

        licpContext.setTenantNam(tenantNam);
        licpContext.setSelectedOrg(selectedOrg);
        licpContext.setOrgadminFlg(orgadminFlg);
        licpContext.setGroupOrgFlg(groupOrgFlg);
        licpContext.setChildOrgnos(childOrgnos);
        licpContext.setFilterOrgNo(filterOrgNo);
        licpContext.setSelectedOrgName(selectedOrgName);
        licpContext.setSelectedOrgShortName(selectedOrgShortName);
        licpContext.setRegisterTarget(registerTarget);
        try {
            LicpContext.set(licpContext);
            // An empty or missing tenantNo skips tenant routing, but the chain still runs with the
            // context set.
            if (CommonUtils.isNotEmpty(tenantNo)) {
                filterWithMultiTenantConfig(tenantNo, selectedOrg, groupOrgFlg, childOrgnos,
                        filterOrgNo, chain, request, response);
            } else {
                chain.doFilter(request, response);
            }
        } finally {
            LicpContext.clear();
        }
    }

    /**
     * userId is preferred, and the token's issuer is used when userId is absent or blank.
     */
    private void filterWithLicpContext(DecodedJWT decodedJWT, FilterChain chain, HttpServletRequest request, ServletResponse response, String filterOrgNo) throws IOException, ServletException {
        String usrId = decodedJWT.getClaim("userId").asString();
        if (StringUtils.isBlank(usrId)) {
            usrId = decodedJWT.getIssuer();
        }

        String tenantNo = decodedJWT.getClaim("tenantNo").asString();
        String adminFlg = decodedJWT.getClaim("adminFlg").asString();

        String usrNam = decodedJWT.getClaim("usrNam").asString();

        // Optional guards against a null Claim, and a claim whose asString returns null also maps
        // to empty, so the result is "" in both cases.
        String registerTarget = Optional.ofNullable(decodedJWT.getClaim("registerTarget")).map(Claim::asString).orElse("");

        //获取rolekey
        String usrRole = Optional.ofNullable(decodedJWT.getClaim("usrRole")).map(Claim::asString).orElse("");
        String tenantNam = decodedJWT.getClaim("tenantNam").asString();
        //获取当前用户在当前选中组织的orgadminFlg
        String orgadminFlg = decodedJWT.getClaim("orgadminFlg").asString();
        //当前选中的orgNo
        String selectedOrg = decodedJWT.getClaim("selectedOrg").asString();
        //当前组织的组织名称
        String selectedOrgName = Optional.ofNullable(decodedJWT.getClaim("selectedOrgName")).map(Claim::asString).orElse("");
        String selectedOrgShortName = Optional.ofNullable(decodedJWT.getClaim("selectedOrgShortName")).map(Claim::asString).orElse("");
        String groupOrgFlg = decodedJWT.getClaim("groupOrgFlg").asString();
        String childOrgnos = decodedJWT.getClaim("childOrgnos").asString();
        //租户下的自己拥有权限的orgNo
        List<String> orgNoArr = decodedJWT.getClaim("orgNoArr").asList(String.class);
        // orgNoArr is passed on exactly as asList returns it, without the empty-list default used
        // on the app path.
        LicpContext licpContext = new LicpContext();
        licpContext.setUsrId(usrId);
        licpContext.setTenantNo(tenantNo);
        licpContext.setAdminFlg(adminFlg);

        licpContext.setOrgNoArr(orgNoArr);
        licpContext.setUsrRole(usrRole);
        licpContext.setUsrNam(usrNam);

        licpContext.setTenantNam(tenantNam);
        licpContext.setSelectedOrg(selectedOrg);
        licpContext.setOrgadminFlg(orgadminFlg);
        licpContext.setGroupOrgFlg(groupOrgFlg);
        licpContext.setChildOrgnos(childOrgnos);
        licpContext.setFilterOrgNo(filterOrgNo);
        licpContext.setSelectedOrgName(selectedOrgName);
        licpContext.setSelectedOrgShortName(selectedOrgShortName);
        licpContext.setRegisterTarget(registerTarget);
        try {
            LicpContext.set(licpContext);
            if (CommonUtils.isNotEmpty(tenantNo)) {
                filterWithMultiTenantConfig(tenantNo, selectedOrg, groupOrgFlg, childOrgnos,
                        filterOrgNo, chain, request, response);
            } else {
                chain.doFilter(request, response);
            }
        } finally {
            LicpContext.clear();
        }
    }

    /**
     * Builds a TenantConfig and runs the chain inside MapperUtils.execInTenant or execInDefaultDB.
     * With multi-tenant on, a system server reuses the default tenant's connection settings, and
     * any other server loads them from tenantClient and returns 401 for an unknown tenant; both
     * set TENANT_NO to tenantNo. With multi-tenant off, a known tenant gets its own connection
     * settings without the column name and value, and an unknown tenant runs through
     * execInDefaultDB.
     */
    private void filterWithMultiTenantConfig(String tenantNo, String selectedOrg, String groupOrgFlg, String childOrgnos, String filterOrgNo, FilterChain chain,
                                             HttpServletRequest request, ServletResponse response) {
        TenantConfig tenantConfig = new TenantConfig();
        if (multiOrgEnable) {
            tenantConfig.setSelectedOrg(selectedOrg);
            // This field receives the literal "org_no" rather than a value from the request.
            tenantConfig.setSelectedOrgName("org_no");
            tenantConfig.setGroupOrgFlg(groupOrgFlg);
            tenantConfig.setChildOrgnos(childOrgnos);
            tenantConfig.setFilterOrgNo(filterOrgNo);

        }
        if (multiTenantEnable) {
            if (isSystemServer) {
                // Connection settings come from TenantConfigHolder, so only the column value
                // changes from request to request.
                TenantConfig defaultConfig = TenantConfigHolder.getDefaultTenantConfig();
                tenantConfig.setDbUrl(defaultConfig.getDbUrl());
                tenantConfig.setDbDriver(defaultConfig.getDbDriver());
                tenantConfig.setDbUserName(defaultConfig.getDbUserName());
                tenantConfig.setDbPassword(defaultConfig.getDbPassword());
                tenantConfig.setSchema(defaultConfig.getSchema());
                tenantConfig.setColumnName("TENANT_NO");
                tenantConfig.setColumnValue(tenantNo);
            } else {
                TenantDto tenant = tenantClient.getTenant(tenantNo);
                if (tenant == null) {
                    throw new RalridorBusinessException(401, "租户不存在");
                }
                tenantConfig.setDbUrl(tenant.getDbUrl());
                tenantConfig.setDbDriver(tenant.getDbDriver());
                tenantConfig.setDbUserName(tenant.getDbUserName());
                tenantConfig.setDbPassword(tenant.getDbPassword());
                tenantConfig.setSchema(tenant.getDbSchema());
                tenantConfig.setColumnName("TENANT_NO");
                tenantConfig.setColumnValue(tenantNo);
            }
            MapperUtils.execInTenant(tenantConfig, () -> {
                chain.doFilter(request, response);
                return null;
            });
        } else {
            // The tenant is still looked up with multi-tenant off, and a null result is not an
            // error here.
            TenantDto tenant = tenantClient.getTenant(tenantNo);
            if (tenant != null) {
                tenantConfig.setDbUrl(tenant.getDbUrl());
                tenantConfig.setDbDriver(tenant.getDbDriver());
                tenantConfig.setDbUserName(tenant.getDbUserName());
                tenantConfig.setDbPassword(tenant.getDbPassword());
                tenantConfig.setSchema(tenant.getDbSchema());
                MapperUtils.execInTenant(tenantConfig, () -> {
                    chain.doFilter(request, response);
                    return null;
                });
            } else {
                MapperUtils.execInDefaultDB(() -> {
                    chain.doFilter(request, response);
                    return null;
                });
            }

        }
    }

    /**
     * No setup or teardown is done, because every setting arrives through Spring injection.
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    @Override
    public void destroy() {

    }
}

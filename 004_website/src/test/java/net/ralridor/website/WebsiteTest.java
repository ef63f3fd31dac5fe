package net.ralridor.website;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import net.ralridor.stubs.SystemServiceStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.*;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The website over HTTP, as a client calls it, against MariaDB, Redis and the system-service stand-in. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WebsiteTest {

    static SystemServiceStub system;

    @DynamicPropertySource
    static void systemService(DynamicPropertyRegistry registry) throws Exception {
        system = new SystemServiceStub(0, SystemServiceStub.bundledSeed());
        registry.add("spring.cloud.discovery.client.simple.instances.ralridor-system[0].uri",
                () -> "http://127.0.0.1:" + system.getPort());
    }

    @AfterAll
    static void stop() {
        system.stop();
    }

    @Autowired
    TestRestTemplate rest;

    @BeforeEach
    void schema() throws Exception {
        for (String db : new String[]{"ralridor_web", "ralridor_web_t1", "ralridor_web_t2"}) {
            try (Connection c = connection(db)) {
                c.createStatement().execute("drop table if exists webindustryappmst, webnewsmst, webcarousel");
                ScriptUtils.executeSqlScript(c, new ClassPathResource("db/schema.sql"));
            }
        }
    }

    static Connection connection(String db) throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + db, "ralridor", "ralridor");
    }

    static List<String> column(String db, String sql) throws Exception {
        List<String> out = new ArrayList<>();
        try (Connection c = connection(db); ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                out.add(rs.getString(1));
            }
        }
        return out;
    }

    /** A token as the sign-in service would issue it; the platform only decodes it ({"alg":"none"}). */
    static String jwt(String claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    static final String ALICE_T1 = "Bearer " + jwt("{\"userId\":\"U1\",\"tenantNo\":\"T1\",\"usrNam\":\"Alice\"}");
    static final String CAROL_T2 = "Bearer " + jwt("{\"iss\":\"U9\",\"tenantNo\":\"T2\"}");

    private JSONObject call(HttpMethod method, String url, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        if (token != null) {
            headers.set("Authorization", token);
        }
        if (body != null) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }
        ResponseEntity<String> response = rest.exchange(url, method,
                new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers), String.class);
        JSONObject json = JSON.parseObject(response.getBody());
        json.put("httpStatus", response.getStatusCodeValue());
        return json;
    }

    private JSONObject get(String url, String token) {
        return call(HttpMethod.GET, url, token, null);
    }

    private JSONObject post(String url, String token, Object body) {
        return call(HttpMethod.POST, url, token, body);
    }

    private static List<String> values(JSONObject result, String field) {
        JSONArray rows = result.getJSONArray("data");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            out.add(rows.getJSONObject(i).getString(field));
        }
        return out;
    }

    @Test
    void industryApps() throws Exception {
        JSONObject created = post("/web/BDWE0002/save", ALICE_T1, JSONObject.parseObject(
                "{\"appNam\":\"Smart meter\",\"appTyp\":\"IOT\",\"appSta\":\"A\",\"fileNo\":\"uuid-brochure\",\"keyword\":\"energy\"}"))
                .getJSONObject("data");
        String appNo = created.getString("appNo");
        assertNotNull(appNo);
        assertEquals("U1", created.getString("fstusrId"));
        post("/web/BDWE0002/save", ALICE_T1, JSONObject.parseObject("{\"appNam\":\"Gate 50%_off\",\"appTyp\":\"WEB\",\"appSta\":\"B\"}"));
        post("/web/BDWE0002/save", ALICE_T1, JSONObject.parseObject("{\"appNam\":\"Gate 50 off\",\"appTyp\":\"WEB\",\"appSta\":\"A\"}"));

        JSONObject all = get("/web/BDWE0002/list?page=1&limit=2", ALICE_T1);
        assertEquals(2, all.getJSONArray("data").size());
        assertEquals(3, all.getJSONObject("pager").getIntValue("total"));
        assertEquals(3, all.getLongValue("count"));
        assertEquals(List.of("Gate 50%_off"), values(rest.exchange("/web/BDWE0002/list?searchText={s}", HttpMethod.GET,
                new HttpEntity<>(auth(ALICE_T1)), JSONObject.class, "50%_").getBody(), "appNam"));
        assertEquals(List.of("Gate 50 off"), values(get("/web/BDWE0002/list?appTyp=WEB&appSta=A", ALICE_T1), "appNam"));

        JSONObject info = get("/web/BDWE0002/info/" + appNo, ALICE_T1).getJSONObject("data");
        assertEquals("brochure.pdf", info.getString("fileNam"));
        assertEquals("T1", info.getString("tenantNo"));

        JSONObject update = JSONObject.parseObject("{\"appNam\":\"Smart meter 2\"}");
        update.put("appNo", appNo);
        assertEquals("U1", post("/web/BDWE0002/save", ALICE_T1, update).getJSONObject("data").getString("lstusrId"));
        post("/web/BDWE0002/updateSta?appNo=" + appNo + "&appSta=C", ALICE_T1, null);
        info = get("/web/BDWE0002/info/" + appNo, ALICE_T1).getJSONObject("data");
        assertEquals("Smart meter 2", info.getString("appNam"));
        assertEquals("C", info.getString("appSta"));
        assertEquals("IOT", info.getString("appTyp"), "an update keeps the fields it does not send");
        assertEquals(1, column("ralridor_web_t1", "select app_no from webindustryappmst where app_no = '" + appNo
                + "' and lstusr_id = 'U1' and fstusr_id = 'U1'").size());

        post("/web/BDWE0002/del/" + appNo, ALICE_T1, null);
        List<String> rest2 = values(get("/web/BDWE0002/list", ALICE_T1), "appNo");
        assertEquals(2, rest2.size());
        post("/web/BDWE0002/del?dataNos[]=" + rest2.get(0) + "&dataNos[]=" + rest2.get(1), ALICE_T1, null);
        assertTrue(get("/web/BDWE0002/list", ALICE_T1).getJSONArray("data").isEmpty());
    }

    private static HttpHeaders auth(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", token);
        return headers;
    }
}

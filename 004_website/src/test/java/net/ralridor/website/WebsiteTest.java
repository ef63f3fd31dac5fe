/*
 * Starts the whole website application on a random port and calls it as a client would, with
 * bearer-style tokens, then checks the JSON replies and, where it matters, the rows in three
 * MariaDB databases. Before the context starts, a SystemServiceStub is started and registered as
 * the simple-discovery instance of ralridor-system, so the application's calls to that service
 * reach it. The stub is stopped after all tests. Each test starts from tables rebuilt by
 * schema.sql in all three databases. call attaches the token, sends the body as JSON and adds the
 * HTTP status to the parsed reply as httpStatus, so a test can assert on both.
 */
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

    /**
     * Static because it is set in the static property-source method, which runs before the
     * application context is built.
     */
    static SystemServiceStub system;

    @DynamicPropertySource
    static void systemService(DynamicPropertyRegistry registry) throws Exception {
        // The stub is given 0, and its real port is read back through getPort for the discovery
        // URI.
        system = new SystemServiceStub(0, SystemServiceStub.bundledSeed());
        // Passed as a supplier, so the URI is read when the property is resolved.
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
        // Every database, including the ones for T1 and T2, is reset before each test, so counts
        // and lists only ever see rows written by that test.
        for (String db : new String[]{"ralridor_web", "ralridor_web_t1", "ralridor_web_t2"}) {
            try (Connection c = connection(db)) {
                // The tables are dropped before the script runs, which lets schema.sql create them
                // again without clashing with the old ones.
                c.createStatement().execute("drop table if exists webindustryappmst, webnewsmst, webcarousel");
                ScriptUtils.executeSqlScript(c, new ClassPathResource("db/schema.sql"));
            }
        }
    }

    static Connection connection(String db) throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + db, "ralridor", "ralridor");
    }

    /**
     * Collects the first column of every row as a string, in the order of the result set.
     */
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
        // URL-safe Base64 without padding is the JWT part encoding. The signature part is left
        // empty, so the token ends in a bare dot.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /**
     * Alice carries userId and tenantNo directly; Carol has only iss, which the tenant test shows
     * is used as the user when userId is missing.
     */
    static final String ALICE_T1 = "Bearer " + jwt("{\"userId\":\"U1\",\"tenantNo\":\"T1\",\"usrNam\":\"Alice\"}");
    static final String CAROL_T2 = "Bearer " + jwt("{\"iss\":\"U9\",\"tenantNo\":\"T2\"}");

    private JSONObject call(HttpMethod method, String url, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        // A null token sends no Authorization header, and the content type is set only when there
        // is a body to send.
        if (token != null) {
            headers.set("Authorization", token);
        }
        if (body != null) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }
        ResponseEntity<String> response = rest.exchange(url, method,
                new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers), String.class);
        JSONObject json = JSON.parseObject(response.getBody());
        // Stored inside the parsed reply, so one object gives the test both the HTTP status and
        // the envelope fields.
        json.put("httpStatus", response.getStatusCodeValue());
        return json;
    }

    private JSONObject get(String url, String token) {
        return call(HttpMethod.GET, url, token, null);
    }

    private JSONObject post(String url, String token, Object body) {
        return call(HttpMethod.POST, url, token, body);
    }

    /**
     * Reads one field from each row of the data array, in reply order.
     */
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
        // The reply returns the new row with a generated appNo and the token's user as fstusrId.
        JSONObject created = post("/web/BDWE0002/save", ALICE_T1, JSONObject.parseObject(
                "{\"appNam\":\"Smart meter\",\"appTyp\":\"IOT\",\"appSta\":\"A\",\"fileNo\":\"uuid-brochure\",\"keyword\":\"energy\"}"))
                .getJSONObject("data");
        String appNo = created.getString("appNo");
        assertNotNull(appNo);
        assertEquals("U1", created.getString("fstusrId"));
        // This name holds the LIKE wildcards % and _, which the search below must treat as plain
        // characters.
        post("/web/BDWE0002/save", ALICE_T1, JSONObject.parseObject("{\"appNam\":\"Gate 50%_off\",\"appTyp\":\"WEB\",\"appSta\":\"B\"}"));
        post("/web/BDWE0002/save", ALICE_T1, JSONObject.parseObject("{\"appNam\":\"Gate 50 off\",\"appTyp\":\"WEB\",\"appSta\":\"A\"}"));

        // Three apps with a page size of 2: the first page holds 2 rows, while total and count
        // report all 3.
        JSONObject all = get("/web/BDWE0002/list?page=1&limit=2", ALICE_T1);
        assertEquals(2, all.getJSONArray("data").size());
        assertEquals(3, all.getJSONObject("pager").getIntValue("total"));
        assertEquals(3, all.getLongValue("count"));
        // Sent through a URI template variable so the % is encoded. Only the name containing the
        // literal "50%_" matches; as wildcards the pattern would also match "Gate 50 off".
        assertEquals(List.of("Gate 50%_off"), values(rest.exchange("/web/BDWE0002/list?searchText={s}", HttpMethod.GET,
                new HttpEntity<>(auth(ALICE_T1)), JSONObject.class, "50%_").getBody(), "appNam"));
        assertEquals(List.of("Gate 50 off"), values(get("/web/BDWE0002/list?appTyp=WEB&appSta=A", ALICE_T1), "appNam"));

        JSONObject info = get("/web/BDWE0002/info/" + appNo, ALICE_T1).getJSONObject("data");
        // The name is resolved from fileNo and is not part of what was saved.
        assertEquals("brochure.pdf", info.getString("fileNam"));
        assertEquals("T1", info.getString("tenantNo"));

        // Only appNo and the new name are sent, and the asserts below check that the type survives
        // this partial update.
        JSONObject update = JSONObject.parseObject("{\"appNam\":\"Smart meter 2\"}");
        update.put("appNo", appNo);
        assertEquals("U1", post("/web/BDWE0002/save", ALICE_T1, update).getJSONObject("data").getString("lstusrId"));
        post("/web/BDWE0002/updateSta?appNo=" + appNo + "&appSta=C", ALICE_T1, null);
        info = get("/web/BDWE0002/info/" + appNo, ALICE_T1).getJSONObject("data");
        assertEquals("Smart meter 2", info.getString("appNam"));
        assertEquals("C", info.getString("appSta"));
        assertEquals("IOT", info.getString("appTyp"), "an update keeps the fields it does not send");
        // Read straight from T1's database, so the audit columns are checked as stored and not as
        // echoed back.
        assertEquals(1, column("ralridor_web_t1", "select app_no from webindustryappmst where app_no = '" + appNo
                + "' and lstusr_id = 'U1' and fstusr_id = 'U1'").size());

        post("/web/BDWE0002/del/" + appNo, ALICE_T1, null);
        JSONObject gone = get("/web/BDWE0002/info/" + appNo, ALICE_T1);
        // A deleted app still answers 200, with null data rather than an error.
        assertEquals(200, gone.getIntValue("httpStatus"));
        assertNull(gone.get("data"), "a deleted app is no record");
        List<String> rest2 = values(get("/web/BDWE0002/list", ALICE_T1), "appNo");
        assertEquals(2, rest2.size());
        // The two remaining keys are deleted in one request through the repeated dataNos[]
        // parameter.
        post("/web/BDWE0002/del?dataNos[]=" + rest2.get(0) + "&dataNos[]=" + rest2.get(1), ALICE_T1, null);
        assertTrue(get("/web/BDWE0002/list", ALICE_T1).getJSONArray("data").isEmpty());
    }

    @Test
    void news() {
        JSONObject first = post("/web/BDWE0003/save", ALICE_T1, JSONObject.parseObject(
                "{\"newsTitle\":\"Launch day\",\"keyword\":\"launch\",\"newsTyp\":\"N1\",\"newsSta\":\"A\",\"fileNo\":\"uuid-brochure\",\"tenantNo\":\"T3\"}"))
                .getJSONObject("data");
        String newsNo = first.getString("newsNo");
        // The body asks for T3, but the saved row takes T1 from the token.
        assertEquals("T1", first.getString("tenantNo"), "a new item takes the tenant of the token");
        assertEquals("U1", first.getString("fstusrId"));
        post("/web/BDWE0003/save", ALICE_T1, JSONObject.parseObject("{\"newsTitle\":\"Quarterly report\",\"keyword\":\"finance\",\"newsTyp\":\"N2\",\"newsSta\":\"B\"}"));

        assertEquals(2, get("/web/BDWE0003/list", ALICE_T1).getLongValue("count"));
        // searchText, newsTitle and keyword all match substrings, so "aunch", "report" and "fin"
        // are enough.
        assertEquals(List.of("Launch day"), values(get("/web/BDWE0003/list?searchText=aunch", ALICE_T1), "newsTitle"));
        assertEquals(List.of("Quarterly report"), values(get("/web/BDWE0003/list?newsTitle=report", ALICE_T1), "newsTitle"));
        assertEquals(List.of("Quarterly report"), values(get("/web/BDWE0003/list?keyword=fin", ALICE_T1), "newsTitle"));
        assertEquals(List.of("Launch day"), values(get("/web/BDWE0003/list?newsTyp=N1&newsSta=A", ALICE_T1), "newsTitle"));
        // With one row per page, the second page holds the item saved first, and totalPage is 2.
        JSONObject page2 = get("/web/BDWE0003/list?page=2&limit=1", ALICE_T1);
        assertEquals(List.of("Launch day"), values(page2, "newsTitle"));
        assertEquals(2, page2.getJSONObject("pager").getIntValue("totalPage"));

        JSONObject info = get("/web/BDWE0003/info/" + newsNo, ALICE_T1).getJSONObject("data");
        // Each info call on a number raises readNum before it answers, so the first call reads 1
        // and the next reads 2.
        assertEquals(1, info.getIntValue("readNum"));
        assertEquals("brochure.pdf", info.getString("fileName"));
        assertEquals(2, get("/web/BDWE0003/info/" + newsNo, ALICE_T1).getJSONObject("data").getIntValue("readNum"));
        assertNull(get("/web/BDWE0003/info/nope", ALICE_T1).get("data"));

        JSONObject update = JSONObject.parseObject("{\"newsTitle\":\"Launch day!\"}");
        update.put("newsNo", newsNo);
        assertEquals("U1", post("/web/BDWE0003/save", ALICE_T1, update).getJSONObject("data").getString("lstusrId"));
        // The state can be changed both through PUT on updateSta and through POST on updateStaNew.
        call(HttpMethod.PUT, "/web/BDWE0003/updateSta?newsNo=" + newsNo + "&newsSta=C", ALICE_T1, null);
        assertEquals("C", get("/web/BDWE0003/info/" + newsNo, ALICE_T1).getJSONObject("data").getString("newsSta"));
        post("/web/BDWE0003/updateStaNew?newsNo=" + newsNo + "&newsSta=D", ALICE_T1, null);
        JSONObject after = get("/web/BDWE0003/info/" + newsNo, ALICE_T1).getJSONObject("data");
        assertEquals("D", after.getString("newsSta"));
        assertEquals("Launch day!", after.getString("newsTitle"));
        // Four info calls were made on this number: two for the read counts, one after updateSta
        // and one after updateStaNew, so readNum is 4.
        assertEquals(4, after.getIntValue("readNum"));

        post("/web/BDWE0003/del/" + newsNo, ALICE_T1, null);
        List<String> left = values(get("/web/BDWE0003/list", ALICE_T1), "newsNo");
        assertEquals(1, left.size());
        post("/web/BDWE0003/del?newsNos[]=" + left.get(0), ALICE_T1, null);
        assertEquals(0, get("/web/BDWE0003/list", ALICE_T1).getLongValue("count"));
    }

    @Test
    void carousel() {
        List<String> keys = new ArrayList<>();
        for (String body : new String[]{"{\"carTitle\":\"Spring\",\"catTyp\":\"HOME\",\"carSta\":\"A\"}",
                "{\"carTitle\":\"Summer\",\"catTyp\":\"HOME\",\"carSta\":\"B\"}",
                "{\"carTitle\":\"Autumn\",\"catTyp\":\"NEWS\",\"carSta\":\"A\",\"carNo\":\"mine\"}"}) {
            // Each add answers with the new key as a plain string in data.
            keys.add(post("/web/BDWEM0004/add", ALICE_T1, JSONObject.parseObject(body)).getString("data"));
        }
        // The carNo sent in the body is ignored and the service assigns its own key.
        assertFalse(keys.contains("mine"), "the key comes from the key service");

        JSONObject front = get("/web/BDWEM0004/list", ALICE_T1);
        // The front list shows only state A, so Summer (state B) is missing and count is 2.
        assertEquals(List.of("Autumn", "Spring"), values(front, "carTitle"));
        assertEquals(2, front.getLongValue("count"));
        assertEquals(List.of("Spring"), values(get("/web/BDWEM0004/list?catTyp=HOME", ALICE_T1), "carTitle"));
        // The manager list shows every state, with a count of 3 even though limit is 2.
        JSONObject manager = get("/web/BDWEM0004/manager/list?limit=2", ALICE_T1);
        assertEquals(List.of("Autumn", "Summer"), values(manager, "carTitle"));
        assertEquals(3, manager.getLongValue("count"));
        assertEquals(List.of("Summer"), values(get("/web/BDWEM0004/manager/list?searchText=umm", ALICE_T1), "carTitle"));

        JSONObject update = JSONObject.parseObject("{\"carTitle\":\"Early summer\",\"carSta\":\"A\"}");
        update.put("carNo", keys.get(1));
        assertEquals("success", post("/web/BDWEM0004/update", ALICE_T1, update).getString("state"));
        // info takes the key as car_no, and catTyp stays HOME because the update did not send it.
        JSONObject info = get("/web/BDWEM0004/info?car_no=" + keys.get(1), ALICE_T1).getJSONObject("data");
        assertEquals("Early summer", info.getString("carTitle"));
        assertEquals("HOME", info.getString("catTyp"));
        // Summer's state is now A, so all three items appear in the front list.
        assertEquals(3, get("/web/BDWEM0004/list", ALICE_T1).getLongValue("count"));

        post("/web/BDWEM0004/del/" + keys.get(0), ALICE_T1, null);
        post("/web/BDWEM0004/del?carNos[]=" + keys.get(1) + "&carNos[]=" + keys.get(2), ALICE_T1, null);
        assertEquals(0, get("/web/BDWEM0004/manager/list", ALICE_T1).getLongValue("count"));
    }

    @Test
    void eachTokenFormSetsUserAndTenantAndTenantsSeeOnlyTheirRows() throws Exception {
        post("/web/BDWE0003/save", ALICE_T1, JSONObject.parseObject("{\"newsTitle\":\"for T1\"}"));
        // T2 shares T1's database: only TENANT_NO separates them
        String bob = post("/web/BDWE0003/save", CAROL_T2, JSONObject.parseObject("{\"newsTitle\":\"for T2\"}"))
                .getJSONObject("data").getString("fstusrId");
        assertEquals("U9", bob, "a token without userId takes the issuer");
        // Each token lists only its own tenant's rows, although both rows sit in the same table.
        assertEquals(List.of("for T1"), values(get("/web/BDWE0003/list", ALICE_T1), "newsTitle"));
        assertEquals(List.of("for T2"), values(get("/web/BDWE0003/list", CAROL_T2), "newsTitle"));
        assertEquals(List.of("T1", "T2"), column("ralridor_web_t1", "select TENANT_NO from webnewsmst order by TENANT_NO"));

        // the user lookup form: the token names the user number, the system service knows the rest
        String liems = jwt("{\"sub\":\"bob\",\"orgNo\":\"L3\"}");
        JSONObject saved = post("/web/BDWE0003/save", liems, JSONObject.parseObject("{\"newsTitle\":\"by bob\"}")).getJSONObject("data");
        assertEquals("U2", saved.getString("fstusrId"));
        assertEquals("T2", saved.getString("tenantNo"));
        // Bob's row shares tenant T2 with Carol, so it shows up in her list.
        assertEquals(List.of("by bob", "for T2"), values(get("/web/BDWE0003/list", CAROL_T2), "newsTitle"));

        // the app form: the subject carries the claims as JSON; T3 has a database of its own
        String app = "appLogin::" + jwt("{\"sub\":\"{\\\"iss\\\":\\\"U3\\\",\\\"tenantNo\\\":\\\"T3\\\"}\"}");
        assertEquals("U3", post("/web/BDWE0003/save", app, JSONObject.parseObject("{\"newsTitle\":\"in T3\"}"))
                .getJSONObject("data").getString("fstusrId"));
        // A different user of the same tenant T3, signing in with the phoneLogin:: prefix, sees
        // the row saved through the app token.
        String phone = "phoneLogin::" + jwt("{\"sub\":\"{\\\"iss\\\":\\\"U4\\\",\\\"tenantNo\\\":\\\"T3\\\"}\"}");
        assertEquals(List.of("in T3"), values(get("/web/BDWE0003/list", phone), "newsTitle"));
        // T3's rows are stored in ralridor_web_t2, and the default database stays empty.
        assertEquals(List.of("T3"), column("ralridor_web_t2", "select TENANT_NO from webnewsmst"));
        assertTrue(column("ralridor_web", "select news_no from webnewsmst").isEmpty());
    }

    @Test
    void errorsComeBackAsRestResults() {
        // A non-numeric page gives HTTP 400 with an error envelope.
        JSONObject badPage = get("/web/BDWE0003/list?page=x", ALICE_T1);
        assertEquals(400, badPage.getIntValue("httpStatus"));
        assertEquals("error", badPage.getString("state"));
        JSONObject unknownTenant = get("/web/BDWE0003/list", "Bearer " + jwt("{\"userId\":\"U1\",\"tenantNo\":\"NOPE\"}"));
        assertEquals("error", unknownTenant.getString("state"));
        // An unknown tenant in the token gives code 401 inside the envelope together with the
        // tenant-not-found message.
        assertEquals(401, unknownTenant.getIntValue("code"));
        assertEquals("租户不存在", unknownTenant.getString("message"));
        JSONObject missing = get("/web/nowhere", ALICE_T1);
        // An unmapped path still answers with a JSON envelope, under HTTP 404.
        assertEquals(404, missing.getIntValue("httpStatus"));
        assertEquals("error", missing.getString("state"));
    }

    /**
     * Only the Authorization header is set, for direct exchange calls that bypass call.
     */
    private static HttpHeaders auth(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", token);
        return headers;
    }
}

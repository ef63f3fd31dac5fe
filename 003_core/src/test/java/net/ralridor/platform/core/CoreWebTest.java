/*
 * Starts CoreTestApp on a random port and calls its test endpoints through TestRestTemplate,
 * checking the JSON envelope of each reply: state, code, message, data, and for paged replies also
 * pager and count. post sends a JSON body and json parses the reply with fastjson, so each test
 * reads envelope fields from the parsed object. The tests cover body rereading after the
 * pretreatment filter, paging, the mapping of each exception kind to an HTTP status, the XSS
 * filter, and the BaseRestController helpers. The tables are created once before all tests, and
 * the paging test calls createTables again before it inserts its own rows.
 */
package net.ralridor.platform.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.*;

import static org.junit.jupiter.api.Assertions.*;

/** RestResult replies, exception mapping, the filters and BaseRestController helpers over HTTP. */
@SpringBootTest(classes = CoreTestApp.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CoreWebTest {

    /**
     * Bound to the random port chosen for this context, so relative paths such as /t/echo reach
     * the running server.
     */
    @Autowired
    TestRestTemplate rest;

    @BeforeAll
    static void tables() throws Exception {
        CoreTestApp.createTables();
    }

    /**
     * The JSON content type lets endpoints that bind a request body accept it. TestRestTemplate
     * returns 4xx and 5xx replies instead of throwing, so callers can assert on the status.
     */
    private ResponseEntity<String> post(String path, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForEntity(path, new HttpEntity<>(json, headers), String.class);
    }

    private static JSONObject json(ResponseEntity<String> response) {
        return JSON.parseObject(response.getBody());
    }

    @Test
    void requestBodyIsReadableAfterThePretreatmentFilter() {
        // The expected data repeats the name on each side of a bar, which the test takes as proof
        // that the body could still be read after the filter had consumed it.
        ResponseEntity<String> response = post("/t/echo", "{\"name\":\"abc\"}");
        assertEquals(200, response.getStatusCodeValue());
        JSONObject body = json(response);
        assertEquals("success", body.getString("state"));
        assertEquals(200, body.getIntValue("code"));
        assertEquals("abc|abc", body.getString("data"));
    }

    @Test
    void pagedResultsCarryPagerAndCount() throws Exception {
        // Three rows with a page size of two give one full page and one partial page, so totalPage
        // is 2 (3 divided by 2, rounded up) and the first page holds 2 rows.
        CoreTestApp.createTables();
        try (java.sql.Connection c = java.sql.DriverManager.getConnection(CoreTestApp.url("ralridor_core"), "ralridor", "ralridor")) {
            c.createStatement().execute("insert into core_item (id, name) values (1, 'a'), (2, 'b'), (3, 'c')");
        }
        JSONObject body = json(rest.getForEntity("/t/page?page=1&limit=2", String.class));
        assertEquals(2, body.getJSONArray("data").size());
        assertEquals(3, body.getLongValue("count"));
        JSONObject pager = body.getJSONObject("pager");
        assertEquals(1, pager.getIntValue("page"));
        assertEquals(2, pager.getIntValue("limit"));
        assertEquals(3, pager.getIntValue("total"));
        assertEquals(2, pager.getIntValue("totalPage"));
    }

    @Test
    void exceptionsBecomeRestResultsWithTheirStatus() {
        // A business exception keeps HTTP 200 and reports the failure only in the envelope,
        // through state error, its own code 4001 and its message.
        ResponseEntity<String> biz = rest.getForEntity("/t/biz", String.class);
        assertEquals(200, biz.getStatusCodeValue());
        assertEquals("error", json(biz).getString("state"));
        assertEquals(4001, json(biz).getIntValue("code"));
        assertEquals("业务出错", json(biz).getString("message"));

        // An empty name fails bean validation with 400, and the message begins with the prefix and
        // the name of the failing field.
        ResponseEntity<String> invalid = post("/t/valid", "{\"name\":\"\"}");
        assertEquals(400, invalid.getStatusCodeValue());
        assertTrue(json(invalid).getString("message").startsWith("校验失败字段：name"));

        // The remaining lines map framework errors to statuses: unparsable JSON, a non-numeric n
        // and a missing n give 400, DELETE on a GET-only path gives 405, an uncaught exception
        // gives 500 with the generic server-fault message, and an unmapped path gives 404.
        assertEquals(400, post("/t/valid", "{bad json").getStatusCodeValue());
        ResponseEntity<String> notANumber = rest.getForEntity("/t/num?n=abc", String.class);
        assertEquals(400, notANumber.getStatusCodeValue());
        assertEquals("方法参数类型不匹配", json(notANumber).getString("message"));
        assertEquals(400, rest.getForEntity("/t/num", String.class).getStatusCodeValue());
        assertEquals(405, rest.exchange("/t/biz", HttpMethod.DELETE, null, String.class).getStatusCodeValue());
        ResponseEntity<String> boom = rest.getForEntity("/t/boom", String.class);
        assertEquals(500, boom.getStatusCodeValue());
        assertEquals("服务端故障", json(boom).getString("message"));
        assertEquals(404, rest.getForEntity("/nowhere", String.class).getStatusCodeValue());
    }

    @Test
    void xssFilterStripsConfiguredTagsAndEventsOutsideExcludedPaths() {
        // The {q} URI template variable lets TestRestTemplate encode the markup for the query
        // string.
        String q = "<script>x</script><b onclick=\"go()\">hi</b>";
        // On a filtered path the script tags are removed but their text x is kept, and the onclick
        // attribute is removed, leaving the space before the closing bracket of the b tag.
        assertEquals("x<b >hi</b>", json(rest.getForEntity("/t/param?q={q}", String.class, q)).getString("data"));
        // /t/raw is excluded from the filter, so the same markup comes back unchanged.
        assertEquals(q, json(rest.getForEntity("/t/raw?q={q}", String.class, q)).getString("data"));
    }

    @Test
    void baseRestControllerHelpersReadTypedCheckedValues() {
        // count arrives as the string "7" and is read as an int, itemId resolves to an item whose
        // value is "42", and state names an enum constant.
        JSONObject ok = json(post("/t/helpers",
                "{\"count\":\"7\",\"phone\":\"17012345678\",\"tel\":\"010-88888888\",\"tags\":[\"a\",\"b\"],\"itemId\":\"42\",\"state\":\"NEW\"}"));
        assertEquals("success", ok.getString("state"), ok.toJSONString());
        JSONObject data = ok.getJSONObject("data");
        assertEquals(7, data.getIntValue("count"));
        assertEquals("17012345678", data.getString("phone"));
        assertEquals("010-88888888", data.getString("tel"));
        assertEquals("[\"a\",\"b\"]", data.getJSONArray("tags").toJSONString());
        assertEquals("42", data.getString("item"));
        assertEquals("NEW", data.getString("state"));

        // Each failing request below leaves out or spoils one field, and the reply message is the
        // exception key itself rather than translated text.
        JSONObject missing = json(post("/t/helpers", "{\"phone\":\"13800138000\"}"));
        assertEquals("error", missing.getString("state"));
        assertEquals("Exception.ParameterException.FieldNotFound", missing.getString("message"));
        JSONObject badPhone = json(post("/t/helpers", "{\"count\":1,\"phone\":\"12\",\"tags\":[\"a\"]}"));
        assertEquals("参数'phone'的值不匹配 手机号码规则", badPhone.getString("message"));
        // A count of "x" is reported as a missing field, not as a type error.
        JSONObject badNumber = json(post("/t/helpers", "{\"count\":\"x\"}"));
        assertEquals("Exception.ParameterException.FieldNotFound", badNumber.getString("message"), "text that is no number reads as missing");
        // itemId "del" makes the item lookup fail, so the reply carries the resource-not-exist
        // key.
        JSONObject deleted = json(post("/t/helpers",
                "{\"count\":1,\"phone\":\"13800138000\",\"tags\":[\"a\"],\"itemId\":\"del\",\"state\":\"NEW\"}"));
        assertEquals("Exception.ResourceNotExistException.InvalidKey", deleted.getString("message"));
        JSONObject unknownEnum = json(post("/t/helpers",
                "{\"count\":1,\"phone\":\"13800138000\",\"tags\":[\"a\"],\"itemId\":\"1\",\"state\":\"NOPE\"}"));
        assertEquals("Exception.EnumNotExistException.InvalidKey", unknownEnum.getString("message"));

        // pageIndex and pageSize are read as page and size; without them the defaults are page 1
        // and size 10, and a non-numeric page gives the paging-failure message.
        assertEquals("3x15", json(rest.getForEntity("/t/pageInfo?pageIndex=3&pageSize=15", String.class)).getString("data"));
        assertEquals("1x10", json(rest.getForEntity("/t/pageInfo", String.class)).getString("data"));
        assertEquals("分页信息处理故障", json(rest.getForEntity("/t/pageInfo?page=x&limit=2", String.class)).getString("message"));
    }
}

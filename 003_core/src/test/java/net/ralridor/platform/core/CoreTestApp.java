/*
 * Minimal Spring Boot application for the core tests, scanning the core package and its
 * subpackages. It declares a MyBatis mapper for core_item, a paged service, and a REST controller
 * whose endpoints each exercise one behaviour of BaseRestController and the result wrapping.
 * createTables and url let CoreDataTest set up and read the databases directly.
 */
package net.ralridor.platform.core;

import com.alibaba.fastjson.JSONObject;
import net.ralridor.platform.core.annotation.PageLimit;
import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.platform.core.extension.controller.BaseRestController;
import net.ralridor.platform.core.extension.entity.BaseEntity;
import net.ralridor.platform.core.message.PageRows;
import net.ralridor.platform.core.message.RestResult;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Mapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.*;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

/** A small service on core, as a real service joins it: scan of net.ralridor.platform.core, a mapper, a controller. */
@SpringBootApplication
public class CoreTestApp {

    /**
     * Statements on core_item used by the data tests; deleteAll is the call the block-attack test
     * expects to be refused.
     */
    @Mapper
    public interface CoreItemMapper {
        int insert(@Param("id") long id, @Param("name") String name);

        List<Map<String, Object>> list();

        int rename(@Param("id") long id, @Param("name") String name);

        int delete(@Param("id") long id);

        int deleteAll();
    }

    @Service
    public static class ItemService {
        @Autowired
        CoreItemMapper mapper;

        /**
         * Only mapper.list() is called here. getPageRows wraps its result with total set to the
         * number of rows returned.
         */
        @PageLimit
        public PageRows<List<Map<String, Object>>> page(int page, int limit) {
            return PageRows.getPageRows(mapper.list());
        }
    }

    public static class Body {
        @NotBlank
        public String name;
    }

    @RestController
    @RequestMapping("/t")
    public static class TestController extends BaseRestController {
        @Autowired
        ItemService itemService;

        @PostMapping("/echo")
        public RestResult<String> echo(@RequestBody Body body) {
            // Joins the bound field with the base controller's getString("name"), so a caller can
            // compare both readings of the same request.
            return RestResult.getOkResult(body.name + "|" + getString("name"));
        }

        @PostMapping("/valid")
        public RestResult<String> valid(@Valid @RequestBody Body body) {
            return RestResult.getOkResult(body.name);
        }

        /**
         * Both /param and /raw reach this method, and each requires the q parameter.
         */
        @GetMapping({"/param", "/raw"})
        public RestResult<String> param(@RequestParam String q) {
            return RestResult.getOkResult(q);
        }

        @GetMapping("/biz")
        public RestResult<?> biz() {
            // Throws a business exception with code 4001; /boom below throws an
            // IllegalStateException instead.
            throw new RalridorBusinessException(4001, "业务出错");
        }

        @GetMapping("/boom")
        public RestResult<?> boom() {
            throw new IllegalStateException("x");
        }

        @GetMapping("/num")
        public RestResult<Integer> num(@RequestParam int n) {
            // n binds to an int, so a non-numeric n fails binding before this body runs.
            return RestResult.getOkResult(n);
        }

        @GetMapping("/page")
        public RestResult<?> page(@RequestParam int page, @RequestParam int limit) {
            return RestResult.getOkResult(itemService.page(page, limit));
        }

        @GetMapping("/pageInfo")
        public RestResult<?> pageInfo() {
            // Renders the base controller's page info as current x size, for example 2x10.
            return RestResult.getOkResult(getPageInfo().getCurrent() + "x" + getPageInfo().getSize());
        }

        @PostMapping("/helpers")
        public RestResult<JSONObject> helpers() {
            JSONObject out = new JSONObject();
            out.put("count", getNotNullInteger("count"));
            out.put("phone", getMobilePhone("phone"));
            out.put("tel", getFixedPhone("tel"));
            out.put("tags", getNotEmptyJsonStringList("tags"));
            // The lookup is CoreTestApp::item, which copies the id into orgNo, so the response
            // shows which id was resolved. Id del yields a row marked deleted.
            out.put("item", getNotNullResourceWithKey("itemId", CoreTestApp::item).getOrgNo());
            // The value is parsed with Thread.State::valueOf, so it must match a constant such as
            // RUNNABLE exactly.
            out.put("state", getNotNullEnum("state", Thread.State::valueOf));
            return RestResult.getOkResult(out);
        }
    }

    /**
     * An empty BaseEntity subclass, which is enough for the helper lookups.
     */
    public static class Item extends BaseEntity {
    }

    /** An entity lookup for the helpers: id "del" is a soft-deleted row. */
    static Item item(String id) {
        // Built in memory without any database read.
        Item item = new Item();
        item.setOrgNo(id);
        item.setDeleted("del".equals(id) ? 1 : 0);
        return item;
    }

    /** Creates core_item in the default and the second tenant database (raw JDBC, outside the rewriting). */
    public static void createTables() throws Exception {
        // Dropping first leaves each test with empty tables in both databases. The columns cover
        // tenant, org, logic-delete and last-user data.
        for (String db : new String[]{"ralridor_core", "ralridor_core_t2"}) {
            try (Connection c = DriverManager.getConnection(url(db), "ralridor", "ralridor");
                 Statement s = c.createStatement()) {
                s.execute("drop table if exists core_item");
                s.execute("create table core_item (id bigint primary key, name varchar(50), TENANT_NO varchar(20),"
                        + " org_no varchar(20), deleted int default 0, lstusr_id varchar(20), lstusr_dtm datetime)");
            }
        }
    }

    public static String url(String db) {
        // Both databases live on the same local MariaDB server; only the database name differs.
        return "jdbc:mariadb://127.0.0.1:3306/" + db;
    }
}

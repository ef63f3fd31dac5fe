/*
 * Rewrites SQL text by parsing it with JSqlParser, passing each parsed statement to a helper for
 * its kind that adds a column condition or value, and printing the statements back to text.
 * rewriteSQL applies one column name and value to every statement. logicDeleteRewriteSQL applies
 * the not-deleted value instead and turns each Delete into an Update that sets the deleted value.
 * Both first look for a BEGIN; ... END; block and, when one is found, rewrite only its body and
 * keep the text around it as given. The helpers change the parsed statements in place, so both
 * paths parse, then filter, then print.
 */
package net.ralridor.platform.core.multitenant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.Statements;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.update.Update;
import net.ralridor.platform.core.multitenant.sql.SQLVisitContext;
import net.ralridor.platform.core.multitenant.sql.SqlDeleteUtils;
import net.ralridor.platform.core.multitenant.sql.SqlInsertUtils;
import net.ralridor.platform.core.multitenant.sql.SqlSelectUtils;
import net.ralridor.platform.core.multitenant.sql.SqlUpdateUtils;
import net.ralridor.platform.core.toolkit.LicpContext;
import net.ralridor.platform.core.toolkit.common.StringUtils;

/**
 * 多租户改写SQL 工具类
 *
 */
public class MultiTenantSQLRewriter  {

    public static final String ORG_COLUMN_NAME = "org_no";
    /**
     *  逻辑删除时更新语句格式化模板
     */
    public static final String UPDATE_SQL_FORMAT = "UPDATE %s SET %s = %s , %s = %s , %s = now() WHERE %s";

    /**
     * Group 1 is the body between BEGIN; and END;, and spaces are allowed before each semicolon.
     * The lazy match ends at the first END; after BEGIN;, so with nested blocks the body stops at
     * the inner END;.
     */
    private static final Pattern SCRIPT_PATTERN = Pattern.compile("BEGIN\\s*;([\\s\\S]*?)END\\s*;", Pattern.CASE_INSENSITIVE);

    /**
     * 在sql后添加字段信息
     * @throws JSQLParserException
     */
    public static String rewriteSQL(String sql, String columnName, String columnValue) throws JSQLParserException {
        //兼容oracle中的语句块
        Matcher m = SCRIPT_PATTERN.matcher(sql);
        // find is called once, so only the first block is rewritten. For "x BEGIN; s1; END; y",
        // only " s1; " is parsed, and "x BEGIN;" and "END; y" are copied back unchanged.
        if (m.find()) {
            String insql = m.group(1);
            int start = m.start(1);
            int end = m.end(1);
            Statements statements = CCJSqlParserUtil.parseStatements(insql);
            filterStatement(statements, columnName, columnValue);
            // The body is replaced by the printed form of the rewritten statements, not by its
            // original text.
            return sql.substring(0, start) + "" + statements.toString() + "" + sql.substring(end, sql.length());
        } else {
            Statements statements = CCJSqlParserUtil.parseStatements(sql);
            filterStatement(statements, columnName, columnValue);
            // Several statements are printed as a Statements list and a single one is printed on
            // its own. Text that parses to no statements makes get(0) throw
            // IndexOutOfBoundsException.
            if (statements.getStatements().size() > 1) {
                return statements.toString();
            } else {
                return statements.getStatements().get(0).toString();
            }
        }
    }

    /**
     * 过滤sql中的attribute
     */
    private static void filterStatement(Statements statements, String columnName, String columnValue){
        // Each statement is changed in place. A Select gets a fresh SQLVisitContext holding the
        // name and value, while Delete, Update and Insert take them directly. Any other kind is
        // left as it was and is still printed by the caller.
        if(statements.getStatements()!= null){
            for(Statement stmt : statements.getStatements()){
                if(stmt instanceof Select){
                    Select select = (Select) stmt;
                    //过滤 sqlContext，供 Select/Expression 使用
                    SQLVisitContext sqlContext = new SQLVisitContext(columnName, columnValue,false);
                    SqlSelectUtils.filterSelect(select, sqlContext);
                }else if(stmt instanceof Delete){
                    Delete delete = (Delete) stmt;
                    SqlDeleteUtils.filterDelete(delete, columnName, columnValue);
                }else if(stmt instanceof Update){
                    Update update = (Update) stmt;
                    SqlUpdateUtils.filterUpdate(update,columnName,columnValue);
                }else if(stmt instanceof Insert){
                    Insert insert = (Insert) stmt;
                    SqlInsertUtils.addInsertColumn(insert,columnName,columnValue);
                }
            }
        }
    }

    /**
     * 根据逻辑删除逻辑
     *  默认都使用在字段中加入  'N' / 'Y' 数据
     *  我以删除为数据部删除表示，因此所有select语句后面加上 AND DEL_IND = 'N'   作为查询条件；
     *  delete 更新为 update 语句，只需要更新 DEL_IND = 'Y'即可   作为查询条件；
     *  update  , 在where 中追加 AND DEL_IND = 'N'    作为查询条件；
     *  Insert 在insert语句中追加 del_ind = 'N'
     * @throws JSQLParserException
     */
    public static String logicDeleteRewriteSQL(String sql, String deleteFiledName, String deletedValue,String notDeletedValue) throws JSQLParserException {
        //兼容oracle中的语句块
        Matcher m = SCRIPT_PATTERN.matcher(sql);
        // Uses the same block handling as rewriteSQL: only the first BEGIN; ... END; body is
        // parsed and replaced.
        if (m.find()) {
            String insql = m.group(1);
            int start = m.start(1);
            int end = m.end(1);
            Statements statements = CCJSqlParserUtil.parseStatements(insql);
            // A new Statements comes back here rather than the parsed one, because a Delete is
            // swapped for a different object.
            Statements newStatements = logicDeleteStatementFilter(statements, deleteFiledName, deletedValue, notDeletedValue);
            return sql.substring(0, start) + "" + newStatements + "" + sql.substring(end);
        } else {
            Statements statements = CCJSqlParserUtil.parseStatements(sql);
            Statements newStatements = logicDeleteStatementFilter(statements, deleteFiledName, deletedValue, notDeletedValue);
            if(newStatements.getStatements().size() > 1){
                return newStatements.toString();
            }else{
                return newStatements.getStatements().get(0).toString();
            }
        }
    }

    /**
     * Builds a new list because a Delete is replaced by an Update. Statements of any other kind are
     * carried into the result unchanged.
     */
    public static Statements logicDeleteStatementFilter(Statements statements, String deleteFiledName, String deletedValue,String notDeletedValue) throws JSQLParserException {
        Statements newStatements = new Statements();
        if(statements.getStatements() != null){
            for(Statement stmt : statements.getStatements()){
                if(stmt instanceof Select){
                    //在Select语句中追加相应字段条件，对已删除的数据不进行查询
                    Select select = (Select) stmt;
                    //过滤 sqlContext，供 Select/Expression 使用
                    SQLVisitContext sqlContext = new SQLVisitContext(deleteFiledName, notDeletedValue,false);
                    // Selects filter on the not-deleted value, so rows marked deleted are not
                    // returned.
                    SqlSelectUtils.filterSelect(select, sqlContext);
                    newStatements.addStatements(select);
                }else if(stmt instanceof Delete){
                    //追加未删除条件后，将Delete语句改写为更新逻辑删除字段的Update语句
                    Delete delete = (Delete) stmt;
                    SqlDeleteUtils.filterDelete(delete,deleteFiledName, notDeletedValue);
                    // Table and where are read after filterDelete, so the generated Update keeps
                    // the not-deleted condition and skips rows already marked deleted.
                    String tableName = delete.getTable().toString();
                    String sqlWhere = delete.getWhere().toString();
                    // Example: table t, field del_ind, deletedValue 'Y', user u1, where id = 1 AND
                    // del_ind = 'N' gives UPDATE t SET del_ind = 'Y' , lstusr_id = 'u1' ,
                    // lstusr_dtm = now() WHERE id = 1 AND del_ind = 'N'. deletedValue goes in
                    // unquoted, so it must already be a SQL literal. The user id becomes a quoted
                    // literal with its quotes doubled, and a blank one SQL NULL.
                    String usrId = LicpContext.get().getUsrId();
                    String updateSql = String.format(UPDATE_SQL_FORMAT,tableName, deleteFiledName,deletedValue, "lstusr_id", StringUtils.isBlank(usrId)?"NULL":"'" + usrId.replace("'", "''") + "'","lstusr_dtm", sqlWhere);
                    // The formatted text is parsed back, so the list holds a parsed Update like
                    // its other entries. Text that does not parse raises JSQLParserException.
                    Statement statement = CCJSqlParserUtil.parse(updateSql);
                    newStatements.addStatements(statement);
                }else if(stmt instanceof Update){
                    //在where中追加未删除条件
                    Update update = (Update) stmt;
                    // Updates are kept but match only rows whose field holds the not-deleted
                    // value.
                    SqlUpdateUtils.filterUpdate(update,deleteFiledName,notDeletedValue);
                    newStatements.addStatements(update);
                }else if(stmt instanceof Insert){
                    //添加新增逻辑字段
                    Insert insert = (Insert) stmt;
                    // Inserts gain the field set to the not-deleted value, so new rows start as
                    // not deleted.
                    SqlInsertUtils.addInsertColumn(insert,deleteFiledName,notDeletedValue);
                    newStatements.addStatements(insert);
                }else{
                    newStatements.addStatements(stmt);
                }
            }
        }
        return newStatements;
    }
}

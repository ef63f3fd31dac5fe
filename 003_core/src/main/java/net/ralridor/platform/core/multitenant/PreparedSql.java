/*
 * Turns a SQL string with ? placeholders, plus a map of parameter values, into literal SQL text.
 * toString walks the text once. Single-quoted literals are copied as they are, each run of
 * whitespace becomes one space, each ? outside a literal is replaced by its value written as a SQL
 * literal, and every other character is copied.
 */
package net.ralridor.platform.core.multitenant;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import net.ralridor.platform.core.toolkit.StringIterator;
import net.ralridor.platform.core.toolkit.common.DateUtils;

/**
 * 处理预处理sql实体
 */
public class PreparedSql {
    private String sql;
    // key 位置索引, value 参数
    private Map<Object, Object> columnMap;

    /**
     * With no map, toString handles only SQL that has no ?.
     */
    public PreparedSql(String sql){
        this.sql = sql;
    }

    /**
     * Keys are looked up as Integer positions counted from 1, so a map keyed by Long or String
     * makes toString throw at the first ?.
     */
    public PreparedSql(String sql, Map<Object,Object> columnMap){
        this.sql = sql;
        this.columnMap = columnMap;
    }

    public String toString(){
        if(sql == null || sql.isEmpty()){
            return sql;
        }
        // Starts at -1 and is raised before each lookup, so the first ? reads key 1 and the third
        // reads key 3.
        int paramOffset = -1;
        StringIterator matcher = new StringIterator(this.sql);
        while(matcher.canMove()){
                if(matcher.startsWith("'")){
                //对于 '' 需要兼容处理
                //备份移动结果
                String moveStr = matcher.moveToCloseAfter("'","''");
                    // An opening quote with no close is rejected, and '' inside a literal counts
                    // as an escaped quote.
                    if(moveStr == null){
                        throw new IllegalArgumentException("sql中常量字符串'引号未关闭!");
                    }
                    matcher.append(moveStr);//字符串中的内容不做处理
                }else if(matcher.startsWithRegex("\\s++")){
                // 去除空格
                matcher.moveMatch();
                matcher.appendReplacement(" ");
            }else if(matcher.startsWith("?")){
                    matcher.moveMatch();
                    paramOffset ++;
                    // Fewer entries than ? markers fail here. Extra entries are ignored.
                    if(!columnMap.containsKey(paramOffset+1)){
                        throw new IllegalArgumentException("参数个数与sql中的?个数不一致!");
                    }
                    Object paramValue = columnMap.get(paramOffset + 1);
                    if(paramValue == null){
                        matcher.appendReplacement("null");
                    }else if(paramValue instanceof Number){
                    matcher.appendReplacement(paramValue.toString());
                }else if(paramValue instanceof Date){
                    matcher.appendReplacement(getDateValueString((Date)paramValue));
                }else{
                    //其他类型当作字符串处理，单引号转义
                    matcher.appendReplacement("'").appendReplacement(String.valueOf(paramValue).replace("'","''")).appendReplacement("'");
                }
            }else{//其他情况
                    char c = matcher.moveChar();
                    matcher.append(c);
                }
        }
        return matcher.getString();
    }

    /**
     * 处理oracle的数据类型
     */
    public String getDateValueString(Date para){
        // Timestamp, java.sql.Date and Time all extend java.util.Date, so they are tested before
        // the final branch. A Timestamp keeps only whole seconds.
        if(para instanceof Timestamp){
            return "to_timestamp('"+ DateUtils.format(para,"yyyy-MM-dd HH:mm:ss")+"','YYYY-MM-DD HH24:MI:SS')";
        }else if(para instanceof java.sql.Date){
            return "to_timestamp('"+ DateUtils.format(para,"yyyy-MM-dd")+"','YYYY-MM-DD')";
        }else if(para instanceof Time){
            return "to_timestamp('"+ DateUtils.format(para,"HH:mm:ss")+"','HH24:MI:SS')";
        }else{
            return "to_timestamp('"+ DateUtils.format(para,"yyyy-MM-dd HH:mm:ss")+"','YYYY-MM-DD HH24:MI:SS')";
        }

    }
}

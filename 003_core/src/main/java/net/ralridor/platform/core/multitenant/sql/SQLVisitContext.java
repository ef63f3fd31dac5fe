/*
 * Holds the state shared by one walk over a parsed statement: the aliases seen so far, how many
 * tables got the tenant condition, the column and value to inject, and whether the outer select
 * gets an extra output column. A free alias is found by mapping 0, 1, 2 and so on to letter names.
 */
package net.ralridor.platform.core.multitenant.sql;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SQL遍历上下文，主要保存相关属性
 *
 */
public class SQLVisitContext {

	public Set<String> aliasSet = new HashSet<String>();
    
    public AtomicInteger filterCount = new AtomicInteger(0);
    
    public String columnName;
    
    public String columnValue;
    
    public boolean isAddSelectColumn;
    
    public SQLVisitContext(String columnName,String columnValue,boolean isAddSelectColumn) {
        this.columnName = columnName;
        this.columnValue = columnValue;
        this.isAddSelectColumn = isAddSelectColumn;
    }

	/**
	 * 获取没有使用的alias起始值
	 * @return String 
	 */
	public String getNotUseAlias(){
		String alias = null;
		for (int i=0;true;i++){
			alias = getAliasByNumber(i);
			// Callers store aliases lowercase, like the generated names, so a table aliased A also
			// blocks a.
			if(!aliasSet.contains(alias)){
				return alias;
			}
		}
	}
	
	/**
	 * 根据数字转换成字母 例如0:a 26:aa
	 * @return String 
	 */
	public String getAliasByNumber(int num){
		int size = 26;
	    if(num < size) {
	    	return String.valueOf((char)('a' + num));  
	    }else {
	    	StringBuilder sb = new StringBuilder();
	    	int remain = 0;
	    	do {
	    		char t = (char)('a' + num % size);
	    		sb.insert(0, t);
	    		remain = num / size;
	    		// Subtracting one after each step gives bijective base 26: for 26 the first step
	    		// yields a with remain 1, the next yields a with remain 0, so 26 is aa and 27 is
	    		// ab.
	    		num = remain - 1;
	    	}while(remain > 0);
	    	return sb.toString();
	    }
	}
	
  
}

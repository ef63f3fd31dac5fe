/*
 * Pairs permission codes with their Chinese display names for the view, delete, add and update
 * operations. It also defines the permission type numbers: 1 for Java and 2 for JS.
 */
package net.ralridor.platform.base.constant;

public class ProgramOperationConstants {
	
	/**
	 * 查询权限编码
	 */
	public final static String PER_VIEW = "view";
	
	/**
	 * 查询权限名称
	 */
	public final static String PER_VIEW_NAM = "查看";
	
	/**
	 * 删除权限编码
	 */
	public final static String PER_DEL = "del";
	
	/**
	 * 删除权限名称
	 */
	public final static String PER_DEL_NAM = "删除";
	
	/**
	 * 添加权限编码
	 */
	public final static String PER_ADD = "add";
	
	/**
	 * 添加权限名称
	 */
	public final static String PER_ADD_NAM = "添加";
	
	/**
	 * 修改权限编码
	 */
	public final static String PER_UPDATE = "update";
	
	/**
	 * 修改权限名称
	 */
	public final static String PER_UPDATE_NAM = "修改";
	
	/**
	 * 权限类型 JAVA
	 */
	public final static Integer PER_TYP_JAVA = 1;
	
	/**
	 * 权限类型 JS
	 */
	public final static Integer PER_TYP_JS = 2;
	
}

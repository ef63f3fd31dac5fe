/*
 * Holds one carousel record: tenant number, the ids and times of the user who created it and the
 * user who last changed it, status, carousel number, separate PC and mobile image file numbers,
 * category, title, and an optional linked news number and news link. It has no logic beyond field
 * access; BDWEM0004Service passes it to and from its mapper.
 */
package net.ralridor.website.model;

import java.util.Date;

/**   
* @Title: Webcarousel.java 
* @Package net.ralridor.website.model 
* @Description: 轮播图管理table: webcarousel
*
*/
public class Webcarousel {
    /** 商户号 */
    private String tenantNo;
    /** 初始用户ID  */
    private String fstusrId;
    /** 初始时间  */
    private Date fstusrDtm;
    /** 最后操作用户ID  */
    private String lstusrId;
    /** 最后操作时间   */
    private Date lstusrDtm;
    /** 记录状态  */
    private String carSta;
    /** 轮播图编号 */
    private String carNo;
    /** PC端图片  */
    private String carPcFileno;
    /** 移动端图片 */
    private String carMobFileno;
    /** 轮播图分类  */
    private String catTyp;
    /** 轮播图标题  */
    private String carTitle;
    /** 新闻动态编号 */
    private String newsNo;
    
    /** 资讯链接地址 */
    private String newsLink;
    
	/**
	 * newsLink and newsNo are set only through these accessors, because neither constructor takes
	 * them.
	 */
	public String getNewsLink() {
		return newsLink;
	}
	public void setNewsLink(String newsLink) {
		this.newsLink = newsLink;
	}
	public String getNewsNo() {
		return newsNo;
	}
	public void setNewsNo(String newsNo) {
		this.newsNo = newsNo;
	}
	public String getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(String tenantNo) {
		this.tenantNo = tenantNo;
	}
	public String getFstusrId() {
		return fstusrId;
	}
	public void setFstusrId(String fstusrId) {
		this.fstusrId = fstusrId;
	}
	public Date getFstusrDtm() {
		return fstusrDtm;
	}
	public void setFstusrDtm(Date fstusrDtm) {
		this.fstusrDtm = fstusrDtm;
	}
	public String getLstusrId() {
		return lstusrId;
	}
	public void setLstusrId(String lstusrId) {
		this.lstusrId = lstusrId;
	}
	public Date getLstusrDtm() {
		return lstusrDtm;
	}
	/**
	 * The Date is kept as the same reference the caller passes, so changing that Date object later
	 * also changes this record.
	 */
	public void setLstusrDtm(Date lstusrDtm) {
		this.lstusrDtm = lstusrDtm;
	}
	public String getCarSta() {
		return carSta;
	}
	public void setCarSta(String carSta) {
		this.carSta = carSta;
	}
	public String getCarNo() {
		return carNo;
	}
	/**
	 * BDWEM0004Service.insertWebcarousel overwrites carNo with a generated key, so a value set
	 * here before an insert is not kept.
	 */
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getCarPcFileno() {
		return carPcFileno;
	}
	public void setCarPcFileno(String carPcFileno) {
		this.carPcFileno = carPcFileno;
	}
	public String getCarMobFileno() {
		return carMobFileno;
	}
	public void setCarMobFileno(String carMobFileno) {
		this.carMobFileno = carMobFileno;
	}
	public String getCatTyp() {
		return catTyp;
	}
	public void setCatTyp(String catTyp) {
		this.catTyp = catTyp;
	}
	public String getCarTitle() {
		return carTitle;
	}
	public void setCarTitle(String carTitle) {
		this.carTitle = carTitle;
	}
	
	
	/**
	 * Leaves every field null, for code that fills the record through setters.
	 */
	public Webcarousel() {
		super();
	}
	
	/**
	 * Takes eleven values in field order; newsNo and newsLink stay null and must be set afterwards
	 * when needed.
	 */
	public Webcarousel(String tenantNo, String fstusrId, Date fstusrDtm, String lstusrId, Date lstusrDtm, String carSta,
			String carNo, String carPcFileno, String carMobFileno, String catTyp, String carTitle) {
		super();
		this.tenantNo = tenantNo;
		this.fstusrId = fstusrId;
		this.fstusrDtm = fstusrDtm;
		this.lstusrId = lstusrId;
		this.lstusrDtm = lstusrDtm;
		this.carSta = carSta;
		this.carNo = carNo;
		this.carPcFileno = carPcFileno;
		this.carMobFileno = carMobFileno;
		this.catTyp = catTyp;
		this.carTitle = carTitle;
	}
	@Override
	public String toString() {
		// The text lists only the eleven constructor fields, so newsNo and newsLink never appear
		// in output built from it.
		return "Webcarousel [tenantNo=" + tenantNo + ",fstusrId=" + fstusrId + ",fstusrDtm="
				+ fstusrDtm + ",lstusrId=" + lstusrId + ",lstusrDtm=" + lstusrDtm + ",carSta=" + carSta + ",carNo="
				+ carNo + ",carPcFileno=" + carPcFileno + ",carMobFileno=" + carMobFileno + ",catTyp=" + catTyp
				+ ",carTitle=" + carTitle + "]";
	}


    
}

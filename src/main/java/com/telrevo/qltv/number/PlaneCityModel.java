/*
 * Holds one city record as eight String fields, each with a getter and a setter, and contains no
 * logic.
 */
package com.telrevo.qltv.number;

/**
 * 城市Model类
 */
public class PlaneCityModel {

	 /**
	  * Every field is a String with no default, so any field left unset reads back as null.
	  */
	 private String  iata_id;
	 private String   title;
	 private String    country;
	 private String    countryname;
	 /**
	  * Stored as text, not as a boolean, so callers compare its string value rather than test it
	  * as a flag.
	  */
	 private String    ishot;
	 /**
	  * pinyin, shouzm and jianpin are plain strings; nothing here derives one from another or from
	  * title, so each must be set separately.
	  */
	 private String    pinyin;
	 private String    shouzm;
	 private String    jianpin;
	public String getIata_id() {
		return iata_id;
	}
	public void setIata_id(String iata_id) {
		this.iata_id = iata_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCountryname() {
		return countryname;
	}
	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}
	public String getIshot() {
		return ishot;
	}
	public void setIshot(String ishot) {
		this.ishot = ishot;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getShouzm() {
		return shouzm;
	}
	public void setShouzm(String shouzm) {
		this.shouzm = shouzm;
	}
	public String getJianpin() {
		return jianpin;
	}
	public void setJianpin(String jianpin) {
		this.jianpin = jianpin;
	}
	 

}

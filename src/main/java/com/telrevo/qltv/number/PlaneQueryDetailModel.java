/*
 * Groups per-flight strings with four airinfo wrappers, each holding a single String o, and a list
 * of seatsInfo entries, which declare no fields.
 */
package com.telrevo.qltv.number;

import java.util.List;

/**
 * 航班的数据
 */
public class PlaneQueryDetailModel {
	
	 private String      fport;
	 private String    arr_airport;
	 private String    fly_airport;
	 private String    ftime;
	 private String 	atime;
	 private airinfo   aircode;
	 private airinfo   airlines;
	 private airinfo   flightnum;
	 private airinfo   equip;
	 private List<seatsInfo>  seats;

	 public class airinfo{
		 private String o;
	 }
	 
	 public class seatsInfo{
		 
	 }

}

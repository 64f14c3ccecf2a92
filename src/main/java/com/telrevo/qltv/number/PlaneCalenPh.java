/*
 * Keeps one shared holder for a Calendar and for start and end city names and ids, so one screen
 * can read values another has set. getInstance creates it lazily on its first call, and the
 * private constructor makes that the only way to build one.
 */
package com.telrevo.qltv.number;

import java.util.Calendar;

public class PlaneCalenPh {
	
	private static PlaneCalenPh mInstance;
    public static PlaneCalenPh getInstance()
    {
    	if (mInstance == null)
    	{
    		mInstance = new PlaneCalenPh();
    	}
    	
        return mInstance;
    }
    
    private PlaneCalenPh()
    {
    }
    private String startcity;
    private String startid;
    private String endcity;
    private String endid;

	private Calendar plCalend;
	public Calendar getPlCalend() {
		return plCalend;
	}
	public void setPlCalend(Calendar plCalend) {
		this.plCalend = plCalend;
	}
	/**
	 * Unlike getInstance, this returns null if no instance has been created yet.
	 */
	public static PlaneCalenPh getmInstance() {
		return mInstance;
	}
	/**
	 * Replaces the shared instance; passing null makes the next getInstance call build a fresh,
	 * empty one.
	 */
	public static void setmInstance(PlaneCalenPh mInstance) {
		PlaneCalenPh.mInstance = mInstance;
	}
	public String getStartcity() {
		return startcity;
	}
	public void setStartcity(String startcity) {
		this.startcity = startcity;
	}
	public String getStartid() {
		return startid;
	}
	public void setStartid(String startid) {
		this.startid = startid;
	}
	public String getEndcity() {
		return endcity;
	}
	public void setEndcity(String endcity) {
		this.endcity = endcity;
	}
	public String getEndid() {
		return endid;
	}
	public void setEndid(String endid) {
		this.endid = endid;
	}
    
}

/*
 * Takes a Context and does nothing with it; the object holds no state.
 */
package com.telrevo.qltv.busticket;

import android.content.Context;

/**
 * The city choice screens' station data; they only create it.
 */
public class BtCityData {

	public BtCityData(Context context) {
	}
}

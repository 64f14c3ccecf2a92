/*
 * Unwraps one ad under the field list, whose value is a single ad object rather than an array.
 */
package com.telrevo.qltv.bus.model;

/**
 * An ad of the bus screens: its type ("2" opens the link outside the app), link and picture.
 */
public class BusAdModel {

	private Ad list;

	public Ad getList() {
		return list;
	}

	public static class Ad {

		private String type;
		private String url;
		private String img;

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public String getImg() {
			return img;
		}
	}
}

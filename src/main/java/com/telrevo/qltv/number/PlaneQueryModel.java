/*
 * Describes a flight search result. list_data holds one FlightData per returned entry, and choose
 * holds the filter options sent with it: time slots, companies by code, seats and equipment.
 * RestService.getFlightListDetail asks JSONUtils.fromJson for BaseDataModel<PlaneQueryModel>
 * through a Gson TypeToken, and Gson fills fields by name, so the field names here are the keys
 * the response must use. Every nested class is a non-static inner class, and every leaf value is a
 * String.
 */
package com.telrevo.qltv.number;

import java.util.List;

/**
 * 航班的数据
 */
public class PlaneQueryModel {
	 /**
	  * Stays null if the response has no matching key, since nothing here assigns a default; the
	  * same holds for list_data.
	  */
	 private xuanze  choose;
	private List<FlightData> list_data;

	public List<FlightData> getList_data() {
		return list_data;
	}

	public void setList_data(List<FlightData> list_data) {
		this.list_data = list_data;
	}

	/**
	 * One flight row, with flight fields and seat fields side by side in the same object. Times,
	 * price and leftnum are kept as text, so sorting or summing needs parsing first: compared as
	 * text, "1200" sorts before "980".
	 */
	public class FlightData{

		private String fly_time;
		private String arr_time;
		private String fly_port;
		private String arr_port;
		private String aircode;
		private String airlines;
		private String flightnum;
		private String equip;


		private String seatcode;
		private String seat;
		private String price;
		private String leftnum;

		public String getFly_time() {
			return fly_time;
		}

		public void setFly_time(String fly_time) {
			this.fly_time = fly_time;
		}

		public String getArr_time() {
			return arr_time;
		}

		public void setArr_time(String arr_time) {
			this.arr_time = arr_time;
		}

		public String getFly_port() {
			return fly_port;
		}

		public void setFly_port(String fly_port) {
			this.fly_port = fly_port;
		}

		public String getArr_port() {
			return arr_port;
		}

		public void setArr_port(String arr_port) {
			this.arr_port = arr_port;
		}

		public String getAircode() {
			return aircode;
		}

		public void setAircode(String aircode) {
			this.aircode = aircode;
		}

		public String getAirlines() {
			return airlines;
		}

		public void setAirlines(String airlines) {
			this.airlines = airlines;
		}

		public String getFlightnum() {
			return flightnum;
		}

		public void setFlightnum(String flightnum) {
			this.flightnum = flightnum;
		}

		public String getEquip() {
			return equip;
		}

		public void setEquip(String equip) {
			this.equip = equip;
		}

		public String getSeatcode() {
			return seatcode;
		}

		public void setSeatcode(String seatcode) {
			this.seatcode = seatcode;
		}

		public String getSeat() {
			return seat;
		}

		public void setSeat(String seat) {
			this.seat = seat;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getLeftnum() {
			return leftnum;
		}

		public void setLeftnum(String leftnum) {
			this.leftnum = leftnum;
		}
	}

	public class xuanze{
		/**
		 * A list of title and code pairs, unlike seat and equip, which are plain string lists.
		 */
		private List<time> fly_time;
		private code aircode;
		private List<String> seat;
		private List<String> equip;

		public List<time> getFly_time() {
			return fly_time;
		}

		public void setFly_time(List<time> fly_time) {
			this.fly_time = fly_time;
		}

		public code getAircode() {
			return aircode;
		}

		public void setAircode(code aircode) {
			this.aircode = aircode;
		}

		public List<String> getEquip() {
			return equip;
		}

		public void setEquip(List<String> equip) {
			this.equip = equip;
		}

		public List<String> getSeat() {
			return seat;
		}

		public void setSeat(List<String> seat) {
			this.seat = seat;
		}

		public class time{
			private String title;
			private String code;

			public String getCode() {
				return code;
			}

			public void setCode(String code) {
				this.code = code;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}


		}

		public class code{
			/**
			 * Eight fixed members, each a company with a name and a code. A key in the response
			 * outside these eight has no field, and Gson's default handling skips it.
			 */
			private company ZH;
			private company HO;
			private company FM;
			private company MF;
			private company CZ;
			private company CA;
			private company HU;
			private company MU;

			public company getMU() {
				return MU;
			}

			public void setMU(company mU) {
				MU = mU;
			}

			public company getCA() {
				return CA;
			}

			public void setCA(company cA) {
				CA = cA;
			}

			public company getZH() {
				return ZH;
			}

			public void setZH(company zH) {
				ZH = zH;
			}

			public company getHU() {
				return HU;
			}

			public void setHU(company hU) {
				HU = hU;
			}

			public company getCZ() {
				return CZ;
			}

			public void setCZ(company cZ) {
				CZ = cZ;
			}

			public company getHO() {
				return HO;
			}

			public void setHO(company hO) {
				HO = hO;
			}

			public company getFM() {
				return FM;
			}

			public void setFM(company fM) {
				FM = fM;
			}

			public company getMF() {
				return MF;
			}

			public void setMF(company mF) {
				MF = mF;
			}

			public class company{
				private  String name;
				private  String code;

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				public String getCode() {
					return code;
				}

				public void setCode(String code) {
					this.code = code;
				}
			}
		}




	}

	public xuanze getChoose() {
		return choose;
	}
	public void setChoose(xuanze choose) {
		this.choose = choose;
	}





}

/*
 * Mutable record for one saved favourite, holding a numeric id and order plus string fields for
 * the stop, route, city, memo and coordinates. It has setters but no getters, so its values are
 * read through the public fields.
 */
package com.galvedex.busroall.model;

public class FavoriteItem {

	/**
	 * Defaults to 0 until setId is called. Note that setId writes this field, whose name differs
	 * from the setter's.
	 */
	public int _ID = 0;

	public String arsId = "";
	public String stationName = "";
	public String busRouteId = "";
	public String busRouteName = "";
	public String busRouteType = "";
	public String dataType = "";
	public String memoDesc = "";
	/**
	 * Also defaults to 0, so items that are never given an order all share the same value.
	 */
	public int orderNum = 0;
	public String cityCode = "";
	public String cityName = "";
	public String gpsLati = "";
	public String gpsLong = "";

	public void setArsId(String arsId) {
		this.arsId = arsId;
	}

	public void setBusRouteId(String busRouteId) {
		this.busRouteId = busRouteId;
	}

	public void setBusRouteName(String busRouteName) {
		this.busRouteName = busRouteName;
	}

	public void setBusRouteType(String busRouteType) {
		this.busRouteType = busRouteType;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setGpsLati(String gpsLati) {
		this.gpsLati = gpsLati;
	}

	public void setGpsLong(String gpsLong) {
		this.gpsLong = gpsLong;
	}

	public void setId(int id) {
		_ID = id;
	}

	public void setMemoDesc(String memoDesc) {
		this.memoDesc = memoDesc;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
}

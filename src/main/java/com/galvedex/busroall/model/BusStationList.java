/*
 * Serializable record for a stop on a route, holding the stop's id, name, order and number, the
 * route it belongs to, its coordinates, and two extra strings for bus position presence and the
 * vehicle plate.
 */
package com.galvedex.busroall.model;

import java.io.Serializable;

public class BusStationList implements Serializable {

	/**
	 * A fixed serialVersionUID lets earlier serialized instances still load while the field layout
	 * stays compatible. Changing the fields without regard to this can make deserialization fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The first four fields are public and the rest are private, so only the private ones must be
	 * reached through the accessors.
	 */
	public String nodeid = "";
	public String nodenm = "";
	public String nodeord = "";

	public String routeid = "";
	private String nodeno = "";
	private String gpslati = "";
	private String gpslong = "";
	private String isBusPosInfo = ""; // 버스 위치 정보 유무
	private String plainNo = ""; // 버스 번호판

	public String getGpslati() {
		return gpslati;
	}

	public String getGpslong() {
		return gpslong;
	}

	public String getIsBusPosInfo() {
		return isBusPosInfo;
	}

	public String getNodeid() {
		return nodeid;
	}

	public String getNodenm() {
		return nodenm;
	}

	/**
	 * Only nodeno has a null guard. getGpslati, getPlainNo and the other getters return null if a
	 * setter was given null.
	 */
	public String getNodeno() {
		if (nodeno == null) {
			nodeno = "";
		}
		return nodeno;
	}

	public String getNodeord() {
		return nodeord;
	}
	
	public String getPlainNo() {
		return plainNo;
	}

	public String getRouteid() {
		return routeid;
	}

	public void setGpslati(String gpslati) {
		this.gpslati = gpslati;
	}

	public void setGpslong(String gpslong) {
		this.gpslong = gpslong;
	}

	public void setIsBusPosInfo(String isBusPosInfo) {
		this.isBusPosInfo = isBusPosInfo;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public void setNodenm(String nodenm) {
		this.nodenm = nodenm;
	}

	public void setNodeno(String nodeno) {
		this.nodeno = nodeno;
	}

	public void setNodeord(String nodeord) {
		this.nodeord = nodeord;
	}

	public void setPlainNo(String plainNo) {
		this.plainNo = plainNo;
	}

	public void setRouteid(String routeid) {
		this.routeid = routeid;
	}

}

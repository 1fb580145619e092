/*
 * Route list entry carrying the same seven string fields as BusInfo but no interval fields and no
 * defaults. Every getter returns its field unchanged and every setter assigns it directly.
 */
package com.galvedex.busroall.model;

/**
 * 노선 정보 item: 노선ID, 버스번호, 버스타입, 기점, 종점, 첫차, 막차
 */
public class BusList {

	/**
	 * Each field starts as an empty string, so a freshly built item returns null only if a setter
	 * or a direct write has stored one.
	 */
	public String routeid = "";
	public String routeno = "";
	public String routetp = "";
	public String startnodenm = "";
	public String endnodenm = "";
	public String startvehicletime = "";
	public String endvehicletime = "";

	public String getEndnodenm() {
		return endnodenm;
	}

	public String getEndvehicletime() {
		return endvehicletime;
	}

	public String getRouteid() {
		return routeid;
	}

	public String getRouteno() {
		return routeno;
	}

	public String getRoutetp() {
		return routetp;
	}

	public String getStartnodenm() {
		return startnodenm;
	}

	public String getStartvehicletime() {
		return startvehicletime;
	}

	public void setEndnodenm(String endnodenm) {
		this.endnodenm = endnodenm;
	}

	public void setEndvehicletime(String endvehicletime) {
		this.endvehicletime = endvehicletime;
	}

	public void setRouteid(String routeid) {
		this.routeid = routeid;
	}

	public void setRouteno(String routeno) {
		this.routeno = routeno;
	}

	public void setRoutetp(String routetp) {
		this.routetp = routetp;
	}

	public void setStartnodenm(String startnodenm) {
		this.startnodenm = startnodenm;
	}

	public void setStartvehicletime(String startvehicletime) {
		this.startvehicletime = startvehicletime;
	}

}

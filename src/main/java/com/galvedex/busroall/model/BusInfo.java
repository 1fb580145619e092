/*
 * Route summary record whose string fields all start empty. The three interval getters substitute
 * "0" for a null or empty value and write it back into the field. The other getters return their
 * fields unchanged.
 */
package com.galvedex.busroall.model;

/**
 * 
 *노선의 시작/종점/첫차/막차/배차간격
 */
public class BusInfo {

	/**
	 * The fields are public and the setters only assign, so writing a field directly has the same
	 * effect as calling its setter.
	 */
	public String routeid = "";
	public String routeno = "";
	public String routetp = "";
	public String startnodenm = "";
	public String endnodenm = "";
	public String startvehicletime = "";
	public String endvehicletime = "";
	public String intervaltime = "";
	public String intervalsattime = "";
	public String intervalsuntime = "";

	public String getEndnodenm() {
		return endnodenm;
	}

	public String getEndvehicletime() {
		return endvehicletime;
	}

	public String getIntervalsattime() {
		// The null test runs before equals(""), so a null field never reaches equals. A
		// whitespace-only value such as " " is not replaced and is returned as it is.
		if (intervalsattime == null || intervalsattime.equals("")) {
			intervalsattime = "0";
		}
		return intervalsattime;
	}

	public String getIntervalsuntime() {
		if (intervalsuntime == null || intervalsuntime.equals("")) {
			intervalsuntime = "0";
		}
		return intervalsuntime;
	}

	/**
	 * For example, after setIntervaltime(null) the first call returns "0" and the field itself now
	 * holds "0", so a later direct read of intervaltime also sees "0".
	 */
	public String getIntervaltime() {
		if (intervaltime == null || intervaltime.equals("")) {
			intervaltime = "0";
		}
		return intervaltime;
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

	/**
	 * Start and end times get no default, so storing null here makes this getter return null.
	 */
	public String getStartvehicletime() {
		return startvehicletime;
	}

	public void setEndnodenm(String endnodenm) {
		this.endnodenm = endnodenm;
	}

	public void setEndvehicletime(String endvehicletime) {
		this.endvehicletime = endvehicletime;
	}

	public void setIntervalsattime(String intervalsattime) {
		this.intervalsattime = intervalsattime;
	}

	public void setIntervalsuntime(String intervalsuntime) {
		this.intervalsuntime = intervalsuntime;
	}

	public void setIntervaltime(String intervaltime) {
		this.intervaltime = intervaltime;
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

/*
 * Holds one recent search. Type and text both start as "", so an unset item never yields null from
 * its getters.
 */
package com.galvedex.busroall.model;

/**
 * A recent search: its type ("station" or "bus") and its text.
 */
public class CurrentSearchItem {

	private String searchType = "";
	private String searchText = "";

	public String getSearchText() {
		return searchText;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
}

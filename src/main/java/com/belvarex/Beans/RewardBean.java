/*
 * Groups a reward's value with three date fields, each kept as a string exactly as set. Nothing
 * here parses or compares the dates, so their format comes from whoever fills the bean.
 */
package com.belvarex.Beans;

import java.io.Serializable;

public class RewardBean implements Serializable {

	private String Value;
	private String Date;
	private String Serverdate;
	private String EndDate;

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public void setServerdate(String serverdate) {
		Serverdate = serverdate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

}

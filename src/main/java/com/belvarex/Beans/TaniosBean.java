/*
 * Keeps three strings in a private SharedPreferences file shared by all instances, along with a
 * reward bean, a Fixesbean list and a timestamp string built at construction. The constructor
 * opens the file once per process and reads each string into its field. The three setters ignore
 * null or blank input, trim the rest and commit it back, so a later construction reads the newest
 * values.
 */
package com.belvarex.Beans;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belvarex.Utilities.GlobalFuction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class TaniosBean implements Serializable {

	/**
	 * Static, so only the first constructor call opens the file, and every later instance and
	 * setter writes through that same object.
	 */
	static SharedPreferences preferences;
	public static final String RAMI_KEY = StringDecoder.decode("");
	public static final String RABI3_KEY = StringDecoder.decode("");
	public static final String ROULA_KEY = StringDecoder.decode("");

	private String rami;

	private String roula;

	private String Rabi3;

	
	private RewardBean rewardbean = null;
	private ArrayList<Fixesbean> fixesbeans;
	private String ServerDateTime;

	public TaniosBean(Activity activity) {
		if (preferences == null)
			preferences = activity.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		rami = preferences.getString(StringDecoder.decode(""), StringDecoder.decode(""));
		roula = preferences.getString(StringDecoder.decode(""), StringDecoder.decode(""));
		Rabi3 = preferences.getString(StringDecoder.decode(""), StringDecoder.decode(""));
		Calendar c = Calendar.getInstance();
		// The timestamp comes from local calendar fields, with one added to Calendar.MONTH because
		// it counts from zero; the joined string goes through GlobalFuction.SetScore, and
		// setServerDateTime can replace it later.
		ServerDateTime = GlobalFuction.SetScore(c.get(Calendar.YEAR) + StringDecoder.decode("")
				+ String.format(StringDecoder.decode(""), (c.get(Calendar.MONTH)+1)) + StringDecoder.decode("")
				+ String.format(StringDecoder.decode(""), c.get(Calendar.DAY_OF_MONTH)) + StringDecoder.decode("")
				+ String.format(StringDecoder.decode(""), c.get(Calendar.HOUR_OF_DAY)) + StringDecoder.decode("")
				+ String.format(StringDecoder.decode(""), c.get(Calendar.MINUTE)));
	}

	public ArrayList<Fixesbean> getFixesbeans() {
		return fixesbeans;
	}

	public void setFixesbeans(ArrayList<Fixesbean> fixesbeans) {
		this.fixesbeans = fixesbeans;
	}

	public String getRami() {
		return rami;
	}

	public void setRami(String rami) {
		// Null or blank input leaves both the field and the stored value untouched; otherwise the
		// trimmed text is written with commit(), which blocks until the write finishes.
		if (rami == null || GlobalFuction.GetString(rami).equalsIgnoreCase(""))
			return;
		this.rami = rami.trim();
		preferences.edit().putString(StringDecoder.decode(""), this.rami).commit();
	}

	public String getRoula() {
		return roula;
	}

	public void setRoula(String roula) {
		if (roula == null || GlobalFuction.GetString(roula).equalsIgnoreCase(""))
			return;
		this.roula = roula.trim();
		preferences.edit().putString(StringDecoder.decode(""), roula.trim()).commit();
	}

	public String getRabi3() {
		return Rabi3;
	}

	public void setRabi3(String rabi3) {
		if (rabi3 == null || GlobalFuction.GetString(rabi3).equalsIgnoreCase(""))
			return;
		Rabi3 = rabi3.trim();
		preferences.edit().putString(StringDecoder.decode(""), Rabi3).commit();
	}

	public RewardBean getRewardbean() {
		return rewardbean;
	}

	public void setRewardbean(RewardBean rewardbean) {
		this.rewardbean = rewardbean;
	}

	/**
	 * True when any of the three strings is null; an empty string counts as present.
	 */
	public boolean isNull() {
		if (getRabi3() == null || getRami() == null || getRoula() == null)
			return true;
		return false;
	}

	public String getServerDateTime() {
		return ServerDateTime;
	}

	public void setServerDateTime(String serverDateTime) {
		ServerDateTime = serverDateTime;
	}

}

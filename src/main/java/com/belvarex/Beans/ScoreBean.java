/*
 * Holds four string fields (an ID, a name, a score and a level); each setter passes its argument
 * through GlobalFuction.GetString before storing it, and each getter returns the stored value
 * unchanged.
 */
package com.belvarex.Beans;

import com.belvarex.Utilities.GlobalFuction;

public class ScoreBean {
	/**
	 * No constructor assigns these fields, so each stays null until its setter runs.
	 */
	private String FaceBookID;
	private String Name;
	private String Score;
	private String Level;

	public String getFaceBookID() {
		return FaceBookID;
	}

	public void setFaceBookID(String faceBookID) {
		FaceBookID = GlobalFuction.GetString(faceBookID);
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = GlobalFuction.GetString(name);
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = GlobalFuction.GetString(score);
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = GlobalFuction.GetString(level);
	}

}

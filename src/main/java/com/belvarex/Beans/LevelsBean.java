/*
 * Describes one level by its string id and three independent flags: completed, filled and locked.
 * The booleans start false, and nothing here keeps them consistent with each other, so callers
 * decide which combinations are valid.
 */
package com.belvarex.Beans;

import java.io.Serializable;

public class LevelsBean implements Serializable {

	private String Id;
	private boolean Completed;
	private boolean Filled;
	private boolean Locked;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public boolean isCompleted() {
		return Completed;
	}

	public void setCompleted(boolean completed) {
		Completed = completed;
	}

	public boolean isFilled() {
		return Filled;
	}

	public void setFilled(boolean filled) {
		Filled = filled;
	}

	public boolean isLocked() {
		return Locked;
	}

	public void setLocked(boolean locked) {
		Locked = locked;
	}

}

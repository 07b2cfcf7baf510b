/*
 * Holds one question's state: its id, hint, answer, category and a level id string, two flags for
 * hint shown and question answered, and an integer position. The flags start false and the strings
 * null. No method here checks or links these values, so any rule between them lives with the
 * callers.
 */
package com.belvarex.Beans;

import java.io.Serializable;

public class QuestionBean implements Serializable {

	private String Id;
	private String Hint;
	private boolean HintShown;
	private String Answer;
	private boolean QuestionAswered;
	private String Category;
	private String LevelID;
	private int Position;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getHint() {
		return Hint;
	}

	public void setHint(String hint) {
		Hint = hint;
	}

	public boolean isHintShown() {
		return HintShown;
	}

	public void setHintShown(boolean hintShown) {
		HintShown = hintShown;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	public boolean isQuestionAswered() {
		return QuestionAswered;
	}

	public void setQuestionAswered(boolean questionAswered) {
		QuestionAswered = questionAswered;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getLevelID() {
		return LevelID;
	}

	public void setLevelID(String levelID) {
		LevelID = levelID;
	}

	public void setPosition(int position) {
		Position = position;
	}

}

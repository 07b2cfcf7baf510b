/*
 * Holds one question's id, category, hint and answer as plain strings behind getters and setters.
 * Every field is null until it is set, and Serializable lets a whole instance be written out or
 * passed as one object.
 */
package com.belvarex.Beans;

import java.io.Serializable;

public class Fixesbean implements Serializable {

	private String QuestionId;
	private String Category;
	private String Hint;
	private String Answer;

	public String getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(String questionId) {
		QuestionId = questionId;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getHint() {
		return Hint;
	}

	public void setHint(String hint) {
		Hint = hint;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

}

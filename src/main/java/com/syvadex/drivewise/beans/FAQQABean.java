/*
 * Immutable pair: both fields are set once in the constructor and there are no setters.
 */
package com.syvadex.drivewise.beans;

/**
 * One FAQ row: a question and its answer, which may hold HTML links.
 */
public class FAQQABean {

	private String question;
	private String answer;

	public FAQQABean(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}

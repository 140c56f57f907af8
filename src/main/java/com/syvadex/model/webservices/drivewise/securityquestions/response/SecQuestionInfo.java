/*
 * One security question record: its description, its number kept as a string, and the user's
 * answer. Each is bound from a JSON key of the same name and has a getter and setter.
 */
package com.syvadex.model.webservices.drivewise.securityquestions.response;

import java.io.Serializable;

import unnamed.JsonField;

public class SecQuestionInfo  implements Serializable {

	/**
	 * A fixed serialization id keeps serialized instances compatible across recompiles as long as
	 * the fields stay the same.
	 */
	private static final long serialVersionUID = -6158781866579515926L;

	@JsonField(value = "description")
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JsonField(value = "number")
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @JsonField(value = "userAnswer")
    private String userAnswer;

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}

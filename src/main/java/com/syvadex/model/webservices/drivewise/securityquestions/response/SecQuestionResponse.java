/*
 * Response model for security questions. It binds "success", "errors" and "questions" from JSON
 * into a flag and two ArrayLists of Error and SecQuestionInfo.
 */
package com.syvadex.model.webservices.drivewise.securityquestions.response;

import com.syvadex.model.webservices.drivewise.Error;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonField;

public class SecQuestionResponse  implements Serializable {

    @JsonField(value = "success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @JsonField(value = "errors")
    private ArrayList<Error> errors;


    public ArrayList<Error> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<Error> errors) {
        this.errors = errors;
    }

    /**
     * Unlike errors, this starts as an empty list, so getQuestions returns an empty list rather
     * than null unless the list is replaced. Its package-private access lets code in the same
     * package reach it directly.
     */
    @JsonField(value = "questions")
    ArrayList<SecQuestionInfo> questions = new ArrayList<>();

    public ArrayList<SecQuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<SecQuestionInfo> questions) {
        this.questions = questions;
    }

}

/*
 * Carries the registration payload for activation by registration, with each field mapped to a
 * JSON key by @JsonField. The constructor draws user id, password and the security-question list
 * from one DwNonCustomerSignUp. It builds the member details from the same object through
 * MemberRegInfo and stamps the current time. dwModelInd and transactionId are left null by the
 * constructor and are only filled by their setters, so callers must set them before sending if the
 * service needs them.
 */
package com.syvadex.model.webservices.drivewise.activationbyregistration.request;

import com.syvadex.model.webservices.drivewise.DwNonCustomerSignUp;
import com.syvadex.model.webservices.drivewise.Utilities;
import com.syvadex.model.webservices.drivewise.securityquestions.response.SecQuestionInfo;
import com.syvadex.model.webservices.drivewise.validateuserinfo.request.MemberRegInfo;

import java.util.ArrayList;

import unnamed.JsonField;

public class RegistrationRequest {

    @JsonField(name = "localDateTime")
    private String localDateTime;
    @JsonField(name = "memberInfo")
    private MemberRegInfo memberInfo;
    @JsonField(name = "userId")
    private String userId;
    @JsonField(name = "password")
    private String password;
    @JsonField(name = "secQuestions")
    private ArrayList<SecQuestionInfo> secQuestions;
    /**
     * Not filled by the constructor; stays null unless setDwModelInd is called.
     */
    @JsonField(name = "dwModelInd")
    private String dwModelInd;
    /**
     * Not filled by the constructor; stays null unless setTransactionId is called.
     */
    @JsonField(name = "transactionId")
    private String transactionId;

    /**
     * dwSignUp must not be null, since its getters are called directly. The question list is
     * stored as whatever reference getQuestionInfoList returns, with no copy made here.
     */
    public RegistrationRequest(DwNonCustomerSignUp dwSignUp) {
        // The timestamp is taken when the object is built, not when it is sent, so a request built
        // early carries its build time.
        this.localDateTime = Utilities.getCurrentTimeStamp();
        this.userId = dwSignUp.getUserID();
        this.password = dwSignUp.getPassword();
        this.secQuestions = dwSignUp.getQuestionInfoList();
        this.memberInfo = new MemberRegInfo(dwSignUp);
    }

    public String getLocalDateTime() {
        return localDateTime;
    }

    public void setLocalDateTime(String localDateTime) {
        this.localDateTime = localDateTime;
    }

    public MemberRegInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberRegInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDwModelInd() {
        return dwModelInd;
    }

    public void setDwModelInd(String dwModelInd) {
        this.dwModelInd = dwModelInd;
    }

    public ArrayList<SecQuestionInfo> getSecQuestions() {
        return secQuestions;
    }

    public void setSecQuestions(ArrayList<SecQuestionInfo> secQuestions) {
        this.secQuestions = secQuestions;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}

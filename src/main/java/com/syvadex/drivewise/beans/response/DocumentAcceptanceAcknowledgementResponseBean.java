/*
 * Turns the text success flag into a boolean; null or any other text gives false, because
 * equalsIgnoreCase(null) returns false.
 */
package com.syvadex.drivewise.beans.response;

/**
 * Reply to a document acceptance acknowledgement. Only the text "true", in any letter case,
 * counts as success.
 */
public class DocumentAcceptanceAcknowledgementResponseBean {

    private String success;

    public boolean isSuccess() {
        return "true".equalsIgnoreCase(success);
    }
}

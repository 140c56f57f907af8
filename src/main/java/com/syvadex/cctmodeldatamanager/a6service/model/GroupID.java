/*
 * Holds one string, groupId, marked with Expose and JsonField under the JSON key groupId, with a
 * plain getter and setter.
 */
package com.syvadex.cctmodeldatamanager.a6service.model;

import com.google.gson.annotations.Expose;
import unnamed.JsonField;

/**
 * The group that the black box service answers for the member; its id keys the sensor lookup and
 * the data path.
 */
public class GroupID {

    @Expose
    @JsonField(name="groupId")
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}

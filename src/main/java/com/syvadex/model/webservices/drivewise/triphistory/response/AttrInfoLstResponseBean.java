package com.syvadex.model.webservices.drivewise.triphistory.response;

import com.syvadex.model.webservices.drivewise.KeyValuePair;

import java.util.List;

import unnamed.JsonField;

/**
 * Model class for Attribute details.
 */
public class AttrInfoLstResponseBean {

    @JsonField(name = "attrInfo")
    List<KeyValuePair> attrInfo;

    /**
     * Returns the attribute info.
     *
     * @return
     */
    public List<KeyValuePair> getAttrInfo() {
        // Returns the stored list itself, not a copy. Changes made through it show up in this bean
        // and in its toString.
        return attrInfo;
    }

    /**
     * Sets the attribute info.
     *
     * @param attrInfo
     */
    public void setAttrInfo(List<KeyValuePair> attrInfo) {
        // Keeps a reference to the caller's list; it is not copied.
        this.attrInfo = attrInfo;
    }

    @Override
    public String toString() {
        return "AttrInfoLstResponseBean{" + "attrInfo=" + attrInfo + '}';
    }
}

/*
 * Holds the contract entry list that MyAgreementResponseBean.getContractItems returns; the list is
 * stored and returned by reference and is null until set.
 */
package com.syvadex.drivewise.beans.response;

import java.util.ArrayList;

public class ContractDescriptionsBean {
    private ArrayList<ContractsEntryBean> entry;

    public ArrayList<ContractsEntryBean> getEntry() {
        return entry;
    }

    public void setEntry(ArrayList<ContractsEntryBean> entry) {
        this.entry = entry;
    }
}

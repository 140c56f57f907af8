/*
 * Models an agreements response whose success flag arrives as text. isSuccess turns it into a
 * boolean, and getContractItems uses that flag to decide whether to reach into
 * contractDescriptions for the entry list.
 */
package com.syvadex.drivewise.beans.response;

import java.util.ArrayList;

public class MyAgreementResponseBean {
    private String success;
    private ContractDescriptionsBean contractDescriptions;
    private com.syvadex.model.webservices.drivewise.Error errors;

    public boolean isSuccess() {
        return "true".equalsIgnoreCase(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ContractDescriptionsBean getContractDescriptions() {
        return contractDescriptions;
    }

    public void setContractDescriptions(ContractDescriptionsBean contractDescriptions) {
        this.contractDescriptions = contractDescriptions;
    }

    public ArrayList<ContractsEntryBean> getContractItems() {
        // Returns null whenever success is not "true" in any case, for example "false" or unset;
        // when it is "true", contractDescriptions must already be set.
        return isSuccess() ? contractDescriptions.getEntry() : null;
    }

    public com.syvadex.model.webservices.drivewise.Error getErrors() {
        return errors;
    }

    public void setErrors(com.syvadex.model.webservices.drivewise.Error errors) {
        this.errors = errors;
    }
}

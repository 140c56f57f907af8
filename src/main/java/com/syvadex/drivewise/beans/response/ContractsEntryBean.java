package com.syvadex.drivewise.beans.response;

/**
 * One entry of an agreement's contract descriptions list. No caller reads its contents.
 */
public class ContractsEntryBean {
}

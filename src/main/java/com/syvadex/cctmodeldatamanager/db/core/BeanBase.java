/*
 * Gives every stored bean one long row id, 0 until setId is called, with a plain getter and
 * setter.
 */
package com.syvadex.cctmodeldatamanager.db.core;

/**
 * Base of every bean stored through a {@link TableBase}: holds the row id (_id) that the table
 * sets on insert and reads back on select. Transient, so it is not part of the uploaded JSON.
 */
public abstract class BeanBase {

    private transient long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

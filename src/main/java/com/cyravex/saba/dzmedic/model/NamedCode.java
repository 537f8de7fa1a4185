package com.cyravex.saba.dzmedic.model;

/**
 * Plain holder of a record id, a code and a name.
 */
public final class NamedCode {

    public int recordId;
    public String code;
    public String name;

    public NamedCode(int recordId, String code, String name) {
        this.recordId = recordId;
        this.code = code;
        this.name = name;
    }
}

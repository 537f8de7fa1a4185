package com.cyravex.saba.dzmedic.model;

/**
 * Plain holder pairing a record id and name with a medic code.
 */
public final class NamedCode {

    public int recordId;
    public String name;
    public String medicCode;

    public NamedCode(int recordId, String name, String medicCode) {
        this.recordId = recordId;
        this.name = name;
        this.medicCode = medicCode;
    }
}

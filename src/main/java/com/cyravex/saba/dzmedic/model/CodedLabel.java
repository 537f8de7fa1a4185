package com.cyravex.saba.dzmedic.model;

/**
 * Plain holder of a record id, the id of its therapeutic class, a code and a description.
 */
public final class CodedLabel {

    public int recordId;
    public int therapeuticId;
    public String code;
    public String description;

    public CodedLabel(int recordId, int therapeuticId, String code, String description) {
        this.recordId = recordId;
        this.therapeuticId = therapeuticId;
        this.code = code;
        this.description = description;
    }
}

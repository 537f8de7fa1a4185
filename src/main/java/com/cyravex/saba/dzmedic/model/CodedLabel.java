package com.cyravex.saba.dzmedic.model;

/**
 * Plain holder of a code, its sort order, a label and a description.
 */
public final class CodedLabel {

    public int code;
    public int order;
    public String label;
    public String description;

    public CodedLabel(int code, int order, String label, String description) {
        this.code = code;
        this.order = order;
        this.label = label;
        this.description = description;
    }
}

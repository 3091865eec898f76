package com.norsanex.lutfipassenger.model;

/**
 * One line of a trip's bill as shown on screen: a label and its amount as text.
 */
public class BillInfo {

    private final String name;
    private final String value;

    public BillInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

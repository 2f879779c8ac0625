/*
 * Plain holder of one matchmaking category; values stays one string, such as "a|b", and is neither
 * split nor decoded here.
 */
package com.melmebex.myprofile;

/**
 * A matchmaking category: its id, name and "|" list of values (URI-encoded).
 */
public class IndustriesModel {

    /**
     * industry_id is an int, so it reads 0 until it is set.
     */
    private int industry_id;
    private String name;
    private String values;

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

}

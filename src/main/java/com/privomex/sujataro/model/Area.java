/*
 * Holder with setters but no getters for an area's name and id. The name starts as "" and the id
 * as 0.0.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

/**
 * A delivery area: its name and numeric id.
 */
public class Area implements Serializable {
    private String areaName = "";
    private double areaID;

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaID(double areaID) {
        this.areaID = areaID;
    }
}

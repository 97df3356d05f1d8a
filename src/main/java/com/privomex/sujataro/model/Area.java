package com.privomex.sujataro.model;

import java.io.Serializable;

/**
 * A delivery area: its name and numeric id.
 */
public class Area implements Serializable {
    private String areaName = "";
    private double areaID;


    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public double getAreaID() {
        return areaID;
    }

    public void setAreaID(double areaID) {
        this.areaID = areaID;
    }
}

package com.privomex.sujataro.model;

import java.io.Serializable;

/**
 * Checkout settings: two optional extra fields (1 shows one, under its name) and the least order value.
 */
public class AppSettings implements Serializable {
    private int firstLabel;
    private String firstLabelName = "";
    private int secondLabel;
    private String secondLabelName = "";
    private int minDelivery;


    public int getFirstLabel() {
        return firstLabel;
    }

    public void setFirstLabel(int firstLabel) {
        this.firstLabel = firstLabel;
    }

    public String getFirstLabelName() {
        return firstLabelName;
    }

    public void setFirstLabelName(String firstLabelName) {
        this.firstLabelName = firstLabelName;
    }

    public int getSecondLabel() {
        return secondLabel;
    }

    public void setSecondLabel(int secondLabel) {
        this.secondLabel = secondLabel;
    }

    public String getSecondLabelName() {
        return secondLabelName;
    }

    public void setSecondLabelName(String secondLabelName) {
        this.secondLabelName = secondLabelName;
    }

    public int getMinDelivery() {
        return minDelivery;
    }

    public void setMinDelivery(int minDelivery) {
        this.minDelivery = minDelivery;
    }
}

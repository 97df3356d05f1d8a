/*
 * Read-only: no setter or constructor assigns these fields. Unless they are filled from outside
 * this class, both flags and minDelivery stay 0 and both names stay "".
 */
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
    /**
     * Stays 0 unless it is supplied from outside.
     */
    private int minDelivery;

    public int getFirstLabel() {
        return firstLabel;
    }

    public String getFirstLabelName() {
        return firstLabelName;
    }

    public int getSecondLabel() {
        return secondLabel;
    }

    public String getSecondLabelName() {
        return secondLabelName;
    }

    public int getMinDelivery() {
        return minDelivery;
    }
}

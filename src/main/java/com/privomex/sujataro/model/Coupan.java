package com.privomex.sujataro.model;

import java.io.Serializable;

/**
 * A discount coupon: the least cart value it takes, its percentage and its cap in rupees.
 */
public class Coupan implements Serializable {
    private int minOrderValue;
    private int coupanPercentage;
    private int maxDiscount;


    public int getMinOrderValue() {
        return minOrderValue;
    }

    public void setMinOrderValue(int minOrderValue) {
        this.minOrderValue = minOrderValue;
    }

    public int getCoupanPercentage() {
        return coupanPercentage;
    }

    public void setCoupanPercentage(int coupanPercentage) {
        this.coupanPercentage = coupanPercentage;
    }

    public int getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(int maxDiscount) {
        this.maxDiscount = maxDiscount;
    }
}

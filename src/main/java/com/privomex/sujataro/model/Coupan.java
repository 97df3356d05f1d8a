/*
 * Read-only coupon values with no setter or constructor: every field stays 0 unless it is filled
 * from outside this class.
 */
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

    public int getCoupanPercentage() {
        return coupanPercentage;
    }

    public int getMaxDiscount() {
        return maxDiscount;
    }
}

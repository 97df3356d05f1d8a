/*
 * A mutable order record shared by checkout and order history. The nested user and the product
 * list also start non-null, so getters return usable defaults unless a setter, or an outside fill,
 * stores null. Some fields have only getters and others only setters, so each of them is written
 * or read only from outside this class.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

/**
 * An order: what checkout sends, and what OrderHistory answers (id, uid, name, mobile, address,
 * city, zipCode, amountpaid, date, numberofproducts, latLocation: the pay type, orderStatus).
 * Text fields start as "".
 */
public class PlaceOrder implements Serializable {
    private String id = "";
    private String uid = "";
    private String name = "";
    /**
     * Kept separate from name: name has only a getter, while userName has a setter for callers.
     */
    private String userName = "";
    private String mobile = "";
    private String address = "";
    private String address1 = "";
    private String city = "";
    private String zipCode = "";
    private String state = "";
    private String amountpaid = "";
    private String totalAmount = "";
    /**
     * totalAmount and afterDiscount are Strings, so any arithmetic on them needs parsing by the
     * caller, and an unset value is not a number.
     */
    private String afterDiscount = "";
    private String coupanCode = "";
    private String instructions = "";
    private String orderStatus = "";
    private String date = "";
    private String numberofproducts = "";
    private String latLocation = "";
    private String longLocation = "";
    private String areaId = "";
    private String areaName = "";
    /**
     * The four timestamps are plain longs that start at 0. acceptedAt and deliveredAt have no
     * setter, so only an outside fill changes them.
     */
    private long createdAt;
    private long orderedAt;
    private long acceptedAt;
    private long deliveredAt;
    /**
     * Starts as a fresh UserNode, so getUser returns non-null unless an outside fill replaces it
     * with null.
     */
    private UserNode user = new UserNode();
    /**
     * The ordered lines. getFruitVegetable returns this list itself, not a copy, so callers share
     * it and can change it.
     */
    private java.util.ArrayList<Product> fruitVegetable = new java.util.ArrayList<>();

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAmountpaid() {
        return amountpaid;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAfterDiscount() {
        return afterDiscount;
    }

    public void setAfterDiscount(String afterDiscount) {
        this.afterDiscount = afterDiscount;
    }

    public String getCoupanCode() {
        return coupanCode;
    }

    public void setCoupanCode(String coupanCode) {
        this.coupanCode = coupanCode;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getDate() {
        return date;
    }

    public String getNumberofproducts() {
        return numberofproducts;
    }

    public String getLatLocation() {
        return latLocation;
    }

    public void setLatLocation(String latLocation) {
        this.latLocation = latLocation;
    }

    public String getLongLocation() {
        return longLocation;
    }

    public void setLongLocation(String longLocation) {
        this.longLocation = longLocation;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setOrderedAt(long orderedAt) {
        this.orderedAt = orderedAt;
    }

    public long getAcceptedAt() {
        return acceptedAt;
    }

    public long getDeliveredAt() {
        return deliveredAt;
    }

    public UserNode getUser() {
        return user;
    }

    public java.util.ArrayList<Product> getFruitVegetable() {
        return fruitVegetable;
    }

    /**
     * Stores the given reference as it is, including null, which then reaches every caller of
     * getFruitVegetable.
     */
    public void setFruitVegetable(java.util.ArrayList<Product> fruitVegetable) {
        this.fruitVegetable = fruitVegetable;
    }
}

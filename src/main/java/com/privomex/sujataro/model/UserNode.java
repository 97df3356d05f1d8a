/*
 * A plain mutable bean with a getter and setter for each field, except password, which can be set
 * but never read back. Besides identity and contact data, it holds address, tax and bank details
 * and a profile-completion value, so one object carries the whole profile. Numeric and boolean
 * fields start at 0 or false.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

/**
 * A user as SharedPrefs stores it: text fields start as "".
 */
public class UserNode implements Serializable {
    private String uid = "";
    private String email = "";
    private String fullName = "";
    /**
     * Setter only: nothing in this class returns the password once it is stored.
     */
    private String password = "";
    /**
     * A String, so phone numbers keep leading zeros and a plus sign.
     */
    private String no = "";
    private String provider = "";
    private String profileUrl = "";
    /**
     * createdAt and dob are raw longs; their unit is whatever the callers that set them use.
     */
    private long createdAt;
    private long dob;
    /**
     * gender and roll are plain ints with no range check, so any value is accepted.
     */
    private int gender;
    private int roll;
    private boolean userVerified;
    private String city = "";
    private String address = "";
    private String address1 = "";
    private String zipCode = "";
    private String state = "";
    /**
     * The tax and bank fields, pan through branchName, are free-form Strings with no format check
     * when set.
     */
    private String pan = "";
    private String bankName = "";
    private String accountNumber = "";
    private String ifscCode = "";
    private String branchName = "";
    private String tranportName = "";
    /**
     * An int rather than a boolean, so it can hold more than two states; it starts at 0.
     */
    private int profileCompleted;
    private String gstType = "";

    public String getUid() {
        return uid;
    }

    /**
     * Setters store null as given, replacing the "" default, so the matching getter can then
     * return null.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getDob() {
        return dob;
    }

    public void setDob(long dob) {
        this.dob = dob;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public boolean isUserVerified() {
        return userVerified;
    }

    public void setUserVerified(boolean userVerified) {
        this.userVerified = userVerified;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getTranportName() {
        return tranportName;
    }

    public void setTranportName(String tranportName) {
        this.tranportName = tranportName;
    }

    public int getProfileCompleted() {
        return profileCompleted;
    }

    public void setProfileCompleted(int profileCompleted) {
        this.profileCompleted = profileCompleted;
    }

    public String getGstType() {
        return gstType;
    }

    public void setGstType(String gstType) {
        this.gstType = gstType;
    }
}

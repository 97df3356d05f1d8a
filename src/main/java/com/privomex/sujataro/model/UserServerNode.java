/*
 * Holds one record of mostly String values, plus three int values, as plain mutable properties.
 * Each property has a getter and a setter that store and return the field directly, with no checks
 * or conversion. The class implements Serializable, so standard Java serialization can write out
 * and restore a whole record. A record is either built empty and filled through setters, or filled
 * at once by the 43-argument constructor. SettingsFragment obtains one through
 * SharedPrefs.getServerObject and displays its getUsrmob, getUsrnam and getUsreml values.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

public class UserServerNode implements Serializable {
    /**
     * These ten fields start as the empty string, as do most String fields here, so an object made
     * with the no-argument constructor returns "" from their getters until a setter changes them.
     */
    private String spo16 = "";
    private String spo15 = "";
    private String spo14 = "";
    private String spo13 = "";
    private String spo12 = "";
    private String spo11 = "";
    private String spo5 = "";
    private String spo4 = "";
    private String spo3 = "";
    private String spo2 = "";


    /**
     * Unlike most of the fields around them, usrnam, usrfatnam, usreml, usrmob, usradd,
     * usrbankacc, usrlogid and usrtim have no initializer, so they are null on an object built
     * with the no-argument constructor. SettingsFragment.setData passes three of these straight to
     * text views without a null check.
     */
    private String usrnam;
    private String usrfatnam;
    private String usreml;
    private String usrmob;
    private String usradd;
    private String usrbankacc;
    /**
     * usrcoin and city sit among the uninitialized fields but default to the empty string rather
     * than null.
     */
    private String usrcoin = "";
    private String city = "";
    private String usrlogid;
    private String usrstatus = "";
    private String usrjoindat = "";
    private String usrtim;


    /**
     * This block and the next default to empty strings, so their getters return null only after an
     * explicit null from the constructor or a setter.
     */
    private String usrexpdat = "";
    private String usrsponam = "";
    private String usrbank = "";
    private String usrbankifsc = "";
    private String usrrol = "";
    private String usrtyp = "";
    private String usrpancard = "";
    private String usrpancardprf = "";

    private String usrpic = "";
    private String usrnomnam = "";
    private String usrnomrel = "";
    private String usrnomage = "";
    private String usrdob = "";
    private String usrqua = "";

    private String dspo = "";
    private String ltyp = "";
    /**
     * These three fields are primitive ints, so they can never be null and read 0 until set. They
     * can hold only values from -2147483648 to 2147483647.
     */
    private int pv = 0;
    private int usrcod = 0;
    private int pkgamt = 0;
    /**
     * pinCode and state come last in both the field order and the constructor's argument list,
     * after the three ints, while city sits among the earlier String arguments.
     */
    private String pinCode = "";
    private String state = "";



    /**
     * Leaves every field at its initializer value: the empty string for most Strings, null for the
     * eight uninitialized ones and 0 for the ints.
     */
    public UserServerNode() {
    }

    /**
     * Assigns all 43 values by position. Because 40 of them are Strings, swapping two String
     * arguments still compiles and stores the values in the wrong fields, so callers must follow
     * this exact order. A null argument replaces a field's empty-string default with null.
     */
    public UserServerNode(String spo16, String spo15, String spo14, String spo13, String spo12, String spo11, String spo5, String spo4, String spo3, String spo2, String usrnam, String usrfatnam, String usreml, String usrmob, String usradd, String usrbankacc, String usrcoin, String city,  String usrlogid, String usrstatus, String usrjoindat, String usrtim, String usrexpdat, String usrsponam, String usrbank, String usrbankifsc, String usrrol, String usrtyp, String usrpancard, String usrpancardprf, String usrpic, String usrnomnam, String usrnomrel, String usrnomage, String usrdob, String usrqua, String dspo, String ltyp, int pv, int usrcod, int pkgamt,String pinCode,String state) {
        this.spo16 = spo16;
        this.spo15 = spo15;
        this.spo14 = spo14;
        this.spo13 = spo13;
        this.spo12 = spo12;
        this.spo11 = spo11;
        this.spo5 = spo5;
        this.spo4 = spo4;
        this.spo3 = spo3;
        this.spo2 = spo2;
        this.usrnam = usrnam;
        this.usrfatnam = usrfatnam;
        this.usreml = usreml;
        this.usrmob = usrmob;
        this.usradd = usradd;
        this.usrbankacc = usrbankacc;
        this.usrcoin = usrcoin;
        this.city = city;
        this.usrlogid = usrlogid;
        this.usrstatus = usrstatus;
        this.usrjoindat = usrjoindat;
        this.usrtim = usrtim;
        this.usrexpdat = usrexpdat;
        this.usrsponam = usrsponam;
        this.usrbank = usrbank;
        this.usrbankifsc = usrbankifsc;
        this.usrrol = usrrol;
        this.usrtyp = usrtyp;
        this.usrpancard = usrpancard;
        this.usrpancardprf = usrpancardprf;
        this.usrpic = usrpic;
        this.usrnomnam = usrnomnam;
        this.usrnomrel = usrnomrel;
        this.usrnomage = usrnomage;
        this.usrdob = usrdob;
        this.usrqua = usrqua;
        this.dspo = dspo;
        this.ltyp = ltyp;
        // pv, usrcod and pkgamt are the only int arguments, at positions 39 to 41.
        this.pv = pv;
        this.usrcod = usrcod;
        this.pkgamt = pkgamt;
        this.pinCode = pinCode;
        this.state = state;
    }

    /**
     * Like every accessor pair in this class, the getter returns the stored reference and the
     * setter overwrites it without validation, trimming or a null check, so an empty or null value
     * set here comes back unchanged.
     */
    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSpo16() {
        return spo16;
    }

    public void setSpo16(String spo16) {
        this.spo16 = spo16;
    }

    public String getSpo15() {
        return spo15;
    }

    public void setSpo15(String spo15) {
        this.spo15 = spo15;
    }

    public String getSpo14() {
        return spo14;
    }

    public void setSpo14(String spo14) {
        this.spo14 = spo14;
    }

    public String getSpo13() {
        return spo13;
    }

    public void setSpo13(String spo13) {
        this.spo13 = spo13;
    }

    public String getSpo12() {
        return spo12;
    }

    public void setSpo12(String spo12) {
        this.spo12 = spo12;
    }

    public String getSpo11() {
        return spo11;
    }

    public void setSpo11(String spo11) {
        this.spo11 = spo11;
    }

    public String getSpo5() {
        return spo5;
    }

    public void setSpo5(String spo5) {
        this.spo5 = spo5;
    }

    public String getSpo4() {
        return spo4;
    }

    public void setSpo4(String spo4) {
        this.spo4 = spo4;
    }

    public String getSpo3() {
        return spo3;
    }

    public void setSpo3(String spo3) {
        this.spo3 = spo3;
    }

    public String getSpo2() {
        return spo2;
    }

    public void setSpo2(String spo2) {
        this.spo2 = spo2;
    }

    /**
     * SettingsFragment.setData writes this value into its tv_name view.
     */
    public String getUsrnam() {
        return usrnam;
    }

    public void setUsrnam(String usrnam) {
        this.usrnam = usrnam;
    }

    public String getUsrfatnam() {
        return usrfatnam;
    }

    public void setUsrfatnam(String usrfatnam) {
        this.usrfatnam = usrfatnam;
    }

    /**
     * SettingsFragment.setData writes this value into its tv_email view.
     */
    public String getUsreml() {
        return usreml;
    }

    public void setUsreml(String usreml) {
        this.usreml = usreml;
    }

    /**
     * SettingsFragment.setData writes this value into tv_number; it is null if the object came
     * from the no-argument constructor and was never set.
     */
    public String getUsrmob() {
        return usrmob;
    }

    public void setUsrmob(String usrmob) {
        this.usrmob = usrmob;
    }

    public String getUsradd() {
        return usradd;
    }

    public void setUsradd(String usradd) {
        this.usradd = usradd;
    }

    public String getUsrbankacc() {
        return usrbankacc;
    }

    public void setUsrbankacc(String usrbankacc) {
        this.usrbankacc = usrbankacc;
    }

    public String getUsrcoin() {
        return usrcoin;
    }

    public void setUsrcoin(String usrcoin) {
        this.usrcoin = usrcoin;
    }

    public String getUsrlogid() {
        return usrlogid;
    }

    public void setUsrlogid(String usrlogid) {
        this.usrlogid = usrlogid;
    }

    public String getUsrstatus() {
        return usrstatus;
    }

    public void setUsrstatus(String usrstatus) {
        this.usrstatus = usrstatus;
    }

    public String getUsrjoindat() {
        return usrjoindat;
    }

    public void setUsrjoindat(String usrjoindat) {
        this.usrjoindat = usrjoindat;
    }

    public String getUsrtim() {
        return usrtim;
    }

    public void setUsrtim(String usrtim) {
        this.usrtim = usrtim;
    }

    public String getUsrexpdat() {
        return usrexpdat;
    }

    public void setUsrexpdat(String usrexpdat) {
        this.usrexpdat = usrexpdat;
    }

    public String getUsrsponam() {
        return usrsponam;
    }

    public void setUsrsponam(String usrsponam) {
        this.usrsponam = usrsponam;
    }

    public String getUsrbank() {
        return usrbank;
    }

    public void setUsrbank(String usrbank) {
        this.usrbank = usrbank;
    }

    public String getUsrbankifsc() {
        return usrbankifsc;
    }

    public void setUsrbankifsc(String usrbankifsc) {
        this.usrbankifsc = usrbankifsc;
    }

    public String getUsrrol() {
        return usrrol;
    }

    public void setUsrrol(String usrrol) {
        this.usrrol = usrrol;
    }

    public String getUsrtyp() {
        return usrtyp;
    }

    public void setUsrtyp(String usrtyp) {
        this.usrtyp = usrtyp;
    }

    public String getUsrpancard() {
        return usrpancard;
    }

    public void setUsrpancard(String usrpancard) {
        this.usrpancard = usrpancard;
    }

    public String getUsrpancardprf() {
        return usrpancardprf;
    }

    public void setUsrpancardprf(String usrpancardprf) {
        this.usrpancardprf = usrpancardprf;
    }

    public String getUsrpic() {
        return usrpic;
    }

    public void setUsrpic(String usrpic) {
        this.usrpic = usrpic;
    }

    public String getUsrnomnam() {
        return usrnomnam;
    }

    public void setUsrnomnam(String usrnomnam) {
        this.usrnomnam = usrnomnam;
    }

    public String getUsrnomrel() {
        return usrnomrel;
    }

    public void setUsrnomrel(String usrnomrel) {
        this.usrnomrel = usrnomrel;
    }

    public String getUsrnomage() {
        return usrnomage;
    }

    public void setUsrnomage(String usrnomage) {
        this.usrnomage = usrnomage;
    }

    public String getUsrdob() {
        return usrdob;
    }

    public void setUsrdob(String usrdob) {
        this.usrdob = usrdob;
    }

    public String getUsrqua() {
        return usrqua;
    }

    public void setUsrqua(String usrqua) {
        this.usrqua = usrqua;
    }

    public String getDspo() {
        return dspo;
    }

    public void setDspo(String dspo) {
        this.dspo = dspo;
    }

    public String getLtyp() {
        return ltyp;
    }

    public void setLtyp(String ltyp) {
        this.ltyp = ltyp;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int with that initializer.
     */
    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getUsrcod() {
        return usrcod;
    }

    public void setUsrcod(int usrcod) {
        this.usrcod = usrcod;
    }

    public int getPkgamt() {
        return pkgamt;
    }

    public void setPkgamt(int pkgamt) {
        this.pkgamt = pkgamt;
    }
}

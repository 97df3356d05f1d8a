/*
 * One object carries both catalogue data and the shopper's choice. Catalogue fields have only
 * getters, while the selection fields and ids have setters, so a listing becomes a cart line by
 * setting its choice on the same object. Prices stay Strings, so totals need parsing by the
 * caller.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A product, or a cart or order line. inventory maps each option label, in order, to "mrp,price" or
 * "price"; the selected fields hold the chosen option (a line's unit, MRP and price) and quantity
 * its count.
 */
public class Product implements Serializable {
    private int proid;
    private String title;
    private String descr;
    private String images;
    private int catid;
    private int subcatid;
    private String productcode;
    private int stock;
    /**
     * Can be null when absent; getInventory returns the map itself, not a copy.
     */
    private Map<String, String> inventory;
    /**
     * An index into the inventory's options in their order; the default 0 selects the first
     * option.
     */
    private int selectedPos;
    /**
     * Starts as "", while selectedPrice and selectedMrpPrice start as null, so callers must handle
     * both kinds of unset value.
     */
    private String selectedQuantity = "";
    private String selectedPrice;
    private String selectedMrpPrice;
    private int quantity;
    /**
     * Nothing in this class reads userId back, unlike uid, which has both a getter and a setter.
     */
    private String userId;
    private String uid;

    public int getProid() {
        return proid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public String getImages() {
        return images;
    }

    public int getCatid() {
        return catid;
    }

    public int getSubcatid() {
        return subcatid;
    }

    public String getProductcode() {
        return productcode;
    }

    public int getStock() {
        return stock;
    }

    public Map<String, String> getInventory() {
        return inventory;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public String getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(String selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public String getSelectedPrice() {
        return selectedPrice;
    }

    public void setSelectedPrice(String selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public String getSelectedMrpPrice() {
        return selectedMrpPrice;
    }

    public void setSelectedMrpPrice(String selectedMrpPrice) {
        this.selectedMrpPrice = selectedMrpPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

/*
 * One type serves both kinds of home-screen row: categories fill id, name and catimage, banners
 * fill filename. Fields a row does not use stay null, or 0 for id.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

/**
 * A category (id, name, catimage) or a banner (filename) of the home screen.
 */
public class CategoryHomeModel implements Serializable {
    private int id;
    private String name;
    private String catimage;
    private String filename;

    /**
     * CategoryAdapter compares these ids to decide which category is selected.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCatimage() {
        return catimage;
    }

    public String getFilename() {
        return filename;
    }

    /** The text that the home search matches: the category's name. */
    public String getmTextCategoryHome() {
        return name;
    }
}

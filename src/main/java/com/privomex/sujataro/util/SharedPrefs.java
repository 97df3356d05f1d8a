/*
 * Persists user profiles, two saved coordinate pairs, loose key/value settings and a short-lived
 * affiliate id on the device. Everything except the affiliate id goes into one private
 * SharedPreferences file. That file is opened lazily and cached in a static field, so every public
 * method first calls initPrefs with any Context before touching it. The user and location methods
 * work as save/load pairs: a setter writes a fixed set of keys and commits, and the matching
 * getter rebuilds an object from the same keys with empty or zero defaults. The affiliate id lives
 * instead in the Paper default book, together with the time it was saved.
 */
package com.privomex.sujataro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.model.UserServerNode;

import io.paperdb.Paper;

public class SharedPrefs {
    /**
     * Opened once per process by the first initPrefs call; after that, the Context passed to any
     * method is not used to reopen it.
     */
    private static SharedPreferences mAppPreferences;
    /**
     * Every write method replaces this with a fresh editor at its start and commits it at its end.
     */
    private static SharedPreferences.Editor mEditor;
    /**
     * location and citylocation are statement values that choose which coordinate pair the
     * location methods use; any statement other than citylocation selects the loc pair.
     */
    public static String location="loc";
    public static String citylocation="cityloc";
    /**
     * The two user save methods write their keys only when their statement equals this value,
     * ignoring case.
     */
    public static String currentUser = "user";
    public static String currentCity = "city";
    public static String areaId = "areai";
    public static String areaName = "arean";
    public static String latitude = "lat";
    public static String longitude = "log";
    /**
     * These are the stored keys for the two coordinate pairs, and each holds a decimal string
     * rather than a double.
     */
    private static String loclat = "objlat";
    private static String loclog = "objlog";
    private static String cityloclat = "cityobjlat";
    private static String cityloclog = "cityobjlog";

    /**
     * Opens the file only once; a null Context on that first call throws NullPointerException.
     */
    private static void initPrefs(Context mContext) {
        if (mAppPreferences == null) {
            mAppPreferences = mContext.getSharedPreferences("magnumprefs",
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * Writes the server user only when statement matches currentUser, for example "USER"; any
     * other statement still commits, but with no changes. The keys email, no, city and state are
     * shared with the UserNode overload, so whichever profile was saved last supplies those values
     * to both loaders.
     */
    public static void setObjectData(Context mcontext, String statement,
                                     UserServerNode dataObject) {
        initPrefs(mcontext);
        mEditor = mAppPreferences.edit();
        if (statement.equalsIgnoreCase(currentUser)) {
            // useremail and email both receive getUsreml, which keeps the two keys equal.
            mEditor.putString("useremail", dataObject.getUsreml());
            mEditor.putString("fathername", dataObject.getUsrfatnam());
            mEditor.putString("email", dataObject.getUsreml());
            mEditor.putString("useraddress", dataObject.getUsradd());
            mEditor.putString("no", dataObject.getUsrmob());
            mEditor.putString("usercoin", dataObject.getUsrcoin());
            mEditor.putString("userlogid", dataObject.getUsrlogid());
            mEditor.putString("pincode", dataObject.getPinCode());
            mEditor.putString("state", dataObject.getState());
            mEditor.putString("username", dataObject.getUsrnam());
            mEditor.putInt("userId", dataObject.getUsrcod());
            mEditor.putString("city", dataObject.getCity());
        }
        // commit writes to disk synchronously on the calling thread before it returns.
        mEditor.commit();
    }
    /**
     * Reads the same keys whatever the statement is; a missing key yields "" or 0, so before any
     * save it returns an object with empty strings and usrcod 0.
     */
    public static UserServerNode getServerObject(Context mContext,
                                           String statement) {
        initPrefs(mContext);
        UserServerNode mTempUserZomatoNode = new UserServerNode();
        try {
            mTempUserZomatoNode.setUsreml(mAppPreferences.getString("useremail", ""));
            mTempUserZomatoNode.setUsrfatnam(mAppPreferences.getString("fathername", ""));
            // This is read after useremail, so the value under email is what setUsreml finally
            // holds.
            mTempUserZomatoNode.setUsreml(mAppPreferences.getString("email", ""));
            mTempUserZomatoNode.setUsradd(mAppPreferences.getString("useraddress", ""));
            mTempUserZomatoNode.setUsrmob(mAppPreferences.getString("no", ""));
            mTempUserZomatoNode.setUsrcoin(mAppPreferences.getString("usercoin", ""));
            mTempUserZomatoNode.setUsrlogid(mAppPreferences.getString("userlogid", ""));
            mTempUserZomatoNode.setUsrnam(mAppPreferences.getString("username", ""));
            mTempUserZomatoNode.setUsrcod(mAppPreferences.getInt("userId", 0));
            mTempUserZomatoNode.setCity(mAppPreferences.getString("city", ""));
            mTempUserZomatoNode.setPinCode(mAppPreferences.getString("pincode", ""));
            mTempUserZomatoNode.setState(mAppPreferences.getString("state", ""));

        } catch (Exception e) {
            // If a key holds a different type, its getter throws ClassCastException, and the
            // object is returned filled only up to that point.
            e.printStackTrace();
        }
        return mTempUserZomatoNode;
    }

    /**
     * Uses the same statement rule as the other overload, but stores the fuller profile, including
     * long timestamps, int fields and the verified flag.
     */
    public static void setObjectData(Context mcontext, String statement,
                                     UserNode dataObject) {
        initPrefs(mcontext);
        mEditor = mAppPreferences.edit();
        if (statement.equalsIgnoreCase(currentUser)) {

            mEditor.putString("uid", dataObject.getUid());
            mEditor.putString("email", dataObject.getEmail());
            mEditor.putString("fullName", dataObject.getFullName());
            // Removes any stored password, so getObject returns "" for it until something writes
            // that key again.
            mEditor.remove("password");
            mEditor.putString("no", dataObject.getNo());
            mEditor.putString("provider", dataObject.getProvider());
            mEditor.putString("profileUrl", dataObject.getProfileUrl());
            mEditor.putLong("createdAt", dataObject.getCreatedAt());
            mEditor.putLong("dob", dataObject.getDob());
            mEditor.putInt("gender", dataObject.getGender());
            mEditor.putInt("roll", dataObject.getRoll());
            mEditor.putBoolean("isUserVerified", dataObject.isUserVerified());
            mEditor.putString("city", dataObject.getCity());
            // Concatenating "" turns a null address into the text "null", so getObject then
            // returns "null" rather than "".
            mEditor.putString("address", dataObject.getAddress() + "");
            mEditor.putString("address1", dataObject.getAddress1() + "");
            mEditor.putString("zipCode", dataObject.getZipCode());
            mEditor.putString("state", dataObject.getState());
            mEditor.putString("pan", dataObject.getPan());
            mEditor.putString("bankName", dataObject.getBankName());
            mEditor.putString("accountNumber", dataObject.getAccountNumber());
            mEditor.putString("ifscCode", dataObject.getIfscCode());
            mEditor.putString("branchName", dataObject.getBranchName());
            mEditor.putString("tranportName", dataObject.getTranportName());
            mEditor.putInt("profileCompleted", dataObject.getProfileCompleted());
            mEditor.putString("gstType", dataObject.getGstType());

        }
        mEditor.commit();
    }

    /**
     * Rebuilds a UserNode from the keys written above; absent numbers come back as 0 and
     * isUserVerified as false.
     */
    public static UserNode getObject(Context mContext,
                                     String statement) {
        initPrefs(mContext);
        UserNode mTempUserZomatoNode = new UserNode();
        try {
            mTempUserZomatoNode.setUid(mAppPreferences.getString("uid", ""));
            mTempUserZomatoNode.setEmail(mAppPreferences.getString("email", ""));
            mTempUserZomatoNode.setFullName(mAppPreferences.getString("fullName", ""));
            mTempUserZomatoNode.setPassword(mAppPreferences.getString("password", ""));
            mTempUserZomatoNode.setNo(mAppPreferences.getString("no", ""));
            mTempUserZomatoNode.setProvider(mAppPreferences.getString("provider", ""));
            mTempUserZomatoNode.setProfileUrl(mAppPreferences.getString("profileUrl", ""));
            mTempUserZomatoNode.setCreatedAt(mAppPreferences.getLong("createdAt", 0));
            mTempUserZomatoNode.setDob(mAppPreferences.getLong("dob", 0));
            mTempUserZomatoNode.setGender(mAppPreferences.getInt("gender", 0));
            mTempUserZomatoNode.setRoll(mAppPreferences.getInt("roll", 0));
            mTempUserZomatoNode.setUserVerified(mAppPreferences.getBoolean("isUserVerified", false));
            mTempUserZomatoNode.setCity(mAppPreferences.getString("city", ""));
            mTempUserZomatoNode.setAddress(mAppPreferences.getString("address", ""));
            mTempUserZomatoNode.setAddress1(mAppPreferences.getString("address1", ""));
            mTempUserZomatoNode.setZipCode(mAppPreferences.getString("zipCode", ""));
            mTempUserZomatoNode.setState(mAppPreferences.getString("state", ""));
            mTempUserZomatoNode.setPan(mAppPreferences.getString("pan", ""));
            mTempUserZomatoNode.setBankName(mAppPreferences.getString("bankName", ""));
            mTempUserZomatoNode.setAccountNumber(mAppPreferences.getString("accountNumber", ""));
            mTempUserZomatoNode.setIfscCode(mAppPreferences.getString("ifscCode", ""));
            mTempUserZomatoNode.setBranchName(mAppPreferences.getString("branchName", ""));
            mTempUserZomatoNode.setTranportName(mAppPreferences.getString("tranportName", ""));
            mTempUserZomatoNode.setProfileCompleted(mAppPreferences.getInt("profileCompleted", 0));
            mTempUserZomatoNode.setGstType(mAppPreferences.getString("gstType", ""));

        } catch (Exception e) {
            // A type mismatch here returns a partly filled object, as in getServerObject.
            e.printStackTrace();
        }
        return mTempUserZomatoNode;
    }

    /**
     * Stores the coordinates as strings through ""+double, so 12.5 becomes "12.5"; a null value
     * throws NullPointerException before commit.
     */
    public static void setCurrentLocation(Context mcontext, String statement,
                                          Location value) {
        initPrefs(mcontext);
        mEditor = mAppPreferences.edit();
        if (statement.equalsIgnoreCase(citylocation)) {
            mEditor.putString(cityloclat, ""+value.getLatitude());

            mEditor.putString(cityloclog, ""+value.getLongitude());
        }else {
            mEditor.putString(loclat, ""+value.getLatitude());

            mEditor.putString(loclog, ""+value.getLongitude());
        }
        mEditor.commit();
    }

    public static Location getCurrentLocation(Context mContext,
                                              String statement) {
        initPrefs(mContext);
        Location  mLocImpl = null;
        try{
            // Location("") has an empty provider name, and only latitude and longitude are
            // restored into it.
            mLocImpl  = new Location("");
            if (statement.equalsIgnoreCase(citylocation)) {
                // With no saved pair, getString returns null and Double.parseDouble(null) throws
                // NullPointerException, so the catch returns null; callers must check for null.
                mLocImpl.setLatitude(Double.parseDouble(mAppPreferences.getString(cityloclat, null)));
                mLocImpl.setLongitude(Double.parseDouble(mAppPreferences.getString(cityloclog, null)));

            }else {
                mLocImpl.setLatitude(Double.parseDouble(mAppPreferences.getString(loclat, null)));
                mLocImpl.setLongitude(Double.parseDouble(mAppPreferences.getString(loclog, null)));
            }
        }catch(Exception e){
            e.printStackTrace();
            mLocImpl = null;
        }
        return mLocImpl;
    }

    /**
     * Each generic setter opens an editor, puts one value and commits, which is one disk write per
     * call.
     */
    public static void setStringData(Context mcontext, String name,
                                     String value) {
        initPrefs(mcontext);
        mEditor = mAppPreferences.edit();
        mEditor.putString(name, value);
        mEditor.commit();
    }

    public static void setIntData(Context mcontext, String name, int value) {
        initPrefs(mcontext);
        mEditor = mAppPreferences.edit();
        mEditor.putInt(name, value);
        mEditor.commit();
    }

    public static void setBooleanData(Context mcontext, String name,
                                      boolean value) {
        initPrefs(mcontext);
        mEditor = mAppPreferences.edit();
        mEditor.putBoolean(name, value);
        mEditor.commit();
    }

    /**
     * The Long argument is unboxed, so passing null throws NullPointerException.
     */
    public static void setLongData(Context mcontext, String name, Long value) {
        initPrefs(mcontext);
        mEditor = mAppPreferences.edit();
        mEditor.putLong(name, value);
        mEditor.commit();
    }

    // Doubles are stored as their raw long bits
    public static void setDoubleData(Context mcontext, String name,
                                     Double value) {
        initPrefs(mcontext);
        mEditor = mAppPreferences.edit();
        // getDouble reverses this with longBitsToDouble, so a value such as 1.5 comes back
        // exactly; a null argument throws on unboxing.
        mEditor.putLong(name, Double.doubleToRawLongBits(value));
        mEditor.commit();
    }

    /**
     * The defaults are null for strings, 0 for int and long and false for boolean, so a missing
     * key cannot be told apart from a stored 0 or false.
     */
    public static String getString(Context mContext, String name) {
        initPrefs(mContext);
        return mAppPreferences.getString(name, null);
    }

    public static int getInt(Context mContext, String name) {
        initPrefs(mContext);
        return mAppPreferences.getInt(name, 0);
    }

    public static boolean getBoolean(Context mContext, String name) {
        initPrefs(mContext);
        return mAppPreferences.getBoolean(name, false);
    }

    public static long getLong(Context mContext, String name) {
        initPrefs(mContext);
        return mAppPreferences.getLong(name, 0);
    }

    public static Double getDouble(Context mContext, String name) {
        initPrefs(mContext);
        // The default is the bit pattern of 0.0, so a missing key yields 0.0.
        return Double.longBitsToDouble(mAppPreferences.getLong(name,
                Double.doubleToLongBits(0.0)));
    }

    /**
     * Removes every key in the preferences file, including the user profiles, the coordinates and
     * the generic values; the Paper affiliate entries stay untouched.
     */
    public static void clear(Context mcontext) {
        initPrefs(mcontext);
        mEditor = mAppPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }



    /**
     * Stores the id and the current epoch milliseconds side by side, so each call restarts the
     * one-hour window.
     */
    public static void saveAfflaite(String affliateId){
        long currentTime=System.currentTimeMillis();
        Paper.book().write("affId",affliateId);
        Paper.book().write("affTime",currentTime);
    }

    // The saved affiliate id is dropped once it is older than an hour
    public static String getAfflaite(){
        long currentTime=System.currentTimeMillis();
        String id=Paper.book().read("affId","-");
        // The stored time is turned into text and parsed back to a long; the default of 0 makes an
        // id with no saved time count as decades old.
        long savedTime= Long.parseLong(""+String.valueOf(Paper.book().read("affTime",0)));
        long diffTime=currentTime-savedTime;
        // Integer division by 3,600,000 ms: 59 minutes gives 0 and keeps the id, while 61 minutes
        // gives 1 and drops it.
        int hour=(int) (diffTime/(60*60*1000));
        if (hour>=1) {
            // Only the id is overwritten with "-" and the saved time stays, so later calls keep
            // returning "-" until saveAfflaite runs again.
            Paper.book().write("affId", "-");
            return "-";
        }else return id;


    }
}

/*
 * Holds a fixed set of payment merchant settings for each constant. Each value is set once through
 * the constructor, is final, and is only read back through the accessor of the matching name.
 * Changing a setting therefore means editing the constant's arguments.
 */
package com.privomex.sujataro.util;

/**
 * PayUmoney merchant settings. The shop's own merchant key, id, salt and return addresses are not
 * part of this code: they stay empty until the shop fills them in.
 */
public enum AppEnvironment {
    /**
     * Arguments follow constructor order: merchant key, merchant id, salt, success address,
     * failure address, then the debug flag.
     */
    PRODUCTION("", "", "", "", "", false);

    private final String merchantKey;
    private final String merchantId;
    private final String salt;
    private final String surl;
    private final String furl;
    private final boolean debug;

    AppEnvironment(String merchantKey, String merchantId, String salt, String surl, String furl, boolean debug) {
        this.merchantKey = merchantKey;
        this.merchantId = merchantId;
        this.salt = salt;
        this.surl = surl;
        this.furl = furl;
        this.debug = debug;
    }

    public String merchant_Key() {
        return merchantKey;
    }

    public String merchant_ID() {
        return merchantId;
    }

    public String salt() {
        return salt;
    }

    public String surl() {
        return surl;
    }

    public String furl() {
        return furl;
    }

    public boolean debug() {
        return debug;
    }
}

/*
 * Holds a set of named String settings, such as root paths, URLs, server status and message,
 * contact details and credential-related values, each with a plain getter and setter. No value is
 * checked, derived or defaulted: each field is null until its setter runs, and getters return
 * exactly what was stored.
 */
package com.telrivan.ptt.json;

public class Script {

    /**
     * Accessors keep the upper-case field spelling, for example getWEBSERVICE_ROOT_PATH, so
     * renaming a field means renaming its getter and setter as well.
     */
    private String WEBSERVICE_ROOT_PATH;
    private String ROOT_HTTP_URL_PATH;
    private String UPDATE_URL;
    private String VERSION_ANDROID;
    /**
     * SERVER_STATUS and VERSION_ANDROID are Strings, so any check against numbers or codes has to
     * be done by the caller on the text.
     */
    private String SERVER_STATUS;
    private String MY_CERTIFICATE;
    private String MY_PRIVATE_KEY;
    private String SERVER_MSG;
    private String TEL;
    private String EMAIL;
    private String FORGOT_PASSWORD_PATH;
    private String ROOT_URL;
    private String SKYEPUB_LICEBSE_CODE;

    public String getWEBSERVICE_ROOT_PATH() {
        return WEBSERVICE_ROOT_PATH;
    }

    public String getROOT_HTTP_URL_PATH() {
        return ROOT_HTTP_URL_PATH;
    }

    public String getUPDATE_URL() {
        return UPDATE_URL;
    }

    public String getVERSION_ANDROID() {
        return VERSION_ANDROID;
    }

    public String getSERVER_STATUS() {
        return SERVER_STATUS;
    }
    /**
     * Getters have no side effects and can be called in any order, before or after the setters; an
     * unset value comes back null.
     */
    public String getMY_CERTIFICATE() { return MY_CERTIFICATE; }
    public String getMY_PRIVATE_KEY() {
        return MY_PRIVATE_KEY;
    }
    public String getSERVER_MSG() {
        return SERVER_MSG;
    }

    public String getTEL() {
        return TEL;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getFORGOT_PASSWORD_PATH() {
        return FORGOT_PASSWORD_PATH;
    }

    public String getROOT_URL() {
        return ROOT_URL;
    }

    public String getSKYEPUB_LICEBSE_CODE() {
        return SKYEPUB_LICEBSE_CODE;
    }

    public void setWEBSERVICE_ROOT_PATH(String WEBSERVICE_ROOT_PATH) {
        this.WEBSERVICE_ROOT_PATH = WEBSERVICE_ROOT_PATH;
    }

    public void setROOT_HTTP_URL_PATH(String ROOT_HTTP_URL_PATH) {
        this.ROOT_HTTP_URL_PATH = ROOT_HTTP_URL_PATH;
    }

    public void setUPDATE_URL(String UPDATE_URL) {
        this.UPDATE_URL = UPDATE_URL;
    }

    public void setVERSION_ANDROID(String VERSION_ANDROID) {
        this.VERSION_ANDROID = VERSION_ANDROID;
    }

    public void setSERVER_STATUS(String SERVER_STATUS) {
        this.SERVER_STATUS = SERVER_STATUS;
    }

    public void setSERVER_MSG(String SERVER_MSG) {
        this.SERVER_MSG = SERVER_MSG;
    }
    public void setMY_CERTIFICATE( String MY_CERTIFICATE) {
        this.MY_CERTIFICATE = MY_CERTIFICATE;
    }

    public void setMY_PRIVATE_KEY( String MY_PRIVATE_KEY) {
        this.MY_PRIVATE_KEY = MY_PRIVATE_KEY;
    }
    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public void setFORGOT_PASSWORD_PATH(String FORGOT_PASSWORD_PATH) {
        this.FORGOT_PASSWORD_PATH = FORGOT_PASSWORD_PATH;
    }

    public void setROOT_URL(String ROOT_URL) {
        this.ROOT_URL = ROOT_URL;
    }

    public void setSKYEPUB_LICEBSE_CODE(String SKYEPUB_LICEBSE_CODE) {
        this.SKYEPUB_LICEBSE_CODE = SKYEPUB_LICEBSE_CODE;
    }
}

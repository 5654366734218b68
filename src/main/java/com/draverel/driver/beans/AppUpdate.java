/*
 * Holds the newest release's version data: a numeric version code, a display name, the release
 * note and the download address. It extends BaseBean and has no logic, so each getter returns
 * whatever was last set, or null.
 */
package com.draverel.driver.beans;

/**
 * Version information of the latest release.
 */
public class AppUpdate extends BaseBean {

    /**
     * Boxed Integer, so a missing code stays null rather than reading 0; unboxing a null code
     * would throw.
     */
    private Integer versionCode;
    private String versionName;
    private String releaseNote;
    private String downloadURL;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}

/*
 * Latest-version info: an int versionCode to compare with the installed build, a version name, an
 * update message, an update flag and a download url.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 最新版本信息，isUpdate为no时可以不更新
 */
public class VersionInfo {

    private int versionCode;
    private String versionName;
    private String updateMessage;
    /**
     * isUpdate is text and is compared with the String "no", not a boolean.
     */
    private String isUpdate;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getUrl() {
        return url;
    }
}

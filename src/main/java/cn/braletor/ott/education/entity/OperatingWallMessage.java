/*
 * Mutable record of a status, an md5 value and an HTTP URL. Each field has a plain getter and
 * setter that store the value without any checks.
 */
package cn.braletor.ott.education.entity;

public class OperatingWallMessage {
    private String status;
    /**
     * The setter accepts any string; no format or length check is made on the digest text.
     */
    private String md5;
    private String httpUrl;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
}

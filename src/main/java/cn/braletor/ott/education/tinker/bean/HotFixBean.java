/*
 * Holds one hot-fix description: a fix value, a restart flag, a URL, a base version and an MD5,
 * each with a plain getter and setter.
 */
package cn.braletor.ott.education.tinker.bean;

public class HotFixBean {
    private String fix;
    /**
     * A primitive boolean, so it reads false until set; its getter uses the isX form used for
     * booleans.
     */
    private boolean restart;
    private String url;
    private String baseVersion;
    private String md5;

    public String getFix() {
        return fix;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }

    public boolean isRestart() {
        return restart;
    }

    public void setRestart(boolean restart) {
        this.restart = restart;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}

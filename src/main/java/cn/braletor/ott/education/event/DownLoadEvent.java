/*
 * Event reporting a download outcome as a package name and a success flag, both fixed in the
 * constructor and only read afterwards.
 */
package cn.braletor.ott.education.event;

public class DownLoadEvent {

    private String packageName;
    private boolean downloadSuccess;

    /**
     * No null check is made; a null package name is stored as is.
     */
    public DownLoadEvent(String packageName, boolean downloadSuccess) {
        this.packageName = packageName;
        this.downloadSuccess = downloadSuccess;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDownloadSuccess() {
        return downloadSuccess;
    }
}

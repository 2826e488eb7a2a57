/*
 * Event carrying one current code String, set in the constructor and never changed afterwards.
 */
package cn.braletor.ott.education.event;

public class EvnetWallStateInfo {

    private String currentCode;

    public EvnetWallStateInfo(String currentCode) {
        this.currentCode = currentCode;
    }

    public String getCurrentCode() {
        return currentCode;
    }
}

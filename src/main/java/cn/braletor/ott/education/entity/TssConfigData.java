/*
 * Holds two configuration values as plain strings, both null until set. debugDuration is kept as
 * text, so any numeric use requires the caller to parse it and handle null or malformed values.
 */
package cn.braletor.ott.education.entity;

public class TssConfigData {
    private String debugDuration;
    private String testVideoUrl;

    public String getDebugDuration() {
        return debugDuration;
    }

    public void setDebugDuration(String debugDuration) {
        this.debugDuration = debugDuration;
    }

    public String getTestVideoUrl() {
        return testVideoUrl;
    }

    public void setTestVideoUrl(String testVideoUrl) {
        this.testVideoUrl = testVideoUrl;
    }

    @Override
    public String toString() {
        return "TssConfigData{" +
                "debugDuration='" + debugDuration + '\'' +
                ", testVideoUrl='" + testVideoUrl + '\'' +
                '}';
    }
}

/*
 * Read-only pair of a program name and its start time, both held as strings.
 */
package cn.braletor.ott.education.entity;

public class CarouseThreeData {
    private String programName;
    private String startTime;

    public String getProgramName() {
        return programName;
    }

    public String getStartTime() {
        return startTime;
    }
}

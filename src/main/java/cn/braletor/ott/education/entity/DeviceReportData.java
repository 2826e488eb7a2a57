/*
 * Holds a single code string, read-only and null unless set from outside.
 */
package cn.braletor.ott.education.entity;

public class DeviceReportData {
    private String code;

    public String getCode() {
        return code;
    }
}

/*
 * Immutable code and name pair; the constructor is the only place either field is assigned.
 */
package cn.braletor.ott.education.entity;

public class ChildCategoryData {
    private String code;
    private String name;

    public ChildCategoryData(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

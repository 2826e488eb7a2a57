/*
 * Read-only menu entry holding a category code, an int level, a name and the code of its parent,
 * so entries can be matched to their parents by code.
 */
package cn.braletor.ott.education.entity;

public class MenuItemBean {
    private String categoryCode;
    private int level;
    private String name;
    private String parentCode;

    public String getCategoryCode() {
        return categoryCode;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }
}

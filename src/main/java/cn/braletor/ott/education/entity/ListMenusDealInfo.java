/*
 * Mutable state for a two-level menu: the parent menu list, the selected parent and child
 * positions, the parent's name and code, and a flag that defaults to true.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class ListMenusDealInfo {
    private List<ChildCategoryData> parentMenusList;
    /**
     * Both positions are ints that start at 0, and nothing here checks them against the size of
     * parentMenusList.
     */
    private int parentPosition;
    private int childPosition;
    private String parentName;
    /**
     * Initialised to true, unlike the other fields, so a new object reports isParent() as true
     * until setParent(false) is called.
     */
    private boolean isParent = true;
    private String parentCode;

    public List<ChildCategoryData> getParentMenusList() {
        return parentMenusList;
    }

    public void setParentMenusList(List<ChildCategoryData> parentMenusList) {
        this.parentMenusList = parentMenusList;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean isParent) {
        this.isParent = isParent;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }
}

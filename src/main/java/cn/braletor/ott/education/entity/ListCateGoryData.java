/*
 * Read-only list of MenuItemBean category entries, together with the code of their parent.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class ListCateGoryData {
    private List<MenuItemBean> categoryItem;
    private String parentCode;

    public List<MenuItemBean> getCategoryItem() {
        return categoryItem;
    }

    public String getParentCode() {
        return parentCode;
    }
}

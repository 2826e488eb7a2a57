/*
 * Read-only tag group with its own code and name, plus a list of code and name pairs; the list
 * stays null unless set from outside.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class ListTagData {
    private String tagCode;
    private String tagName;
    private List<TagBean> tagList;

    public String getTagCode() {
        return tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public static class TagBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * A named block of content text; both fields are read-only Strings that start as null.
 */
package cn.braletor.ott.education.entity;

public class ProtocolData {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}

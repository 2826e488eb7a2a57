/*
 * Read-only record of a login result: a token, an external id, its source, and the member's name
 * and picture reference. No setters exist, so each value comes from outside the class or stays
 * null.
 */
package cn.braletor.ott.education.entity;

public class BoxLoginData {
    private String token;
    private String externalId;
    private String source;
    private String memberName;
    private String memberShowPicture;

    public String getToken() {
        return token;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getSource() {
        return source;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberShowPicture() {
        return memberShowPicture;
    }
}

/*
 * Read-only login result with a token, external id, source, member name and member picture
 * reference, each null unless set from outside the class.
 */
package cn.braletor.ott.education.entity;

public class LoginData {
    private String token;
    private String exteranlId;
    private String source;
    private String memberName;
    private String memberShowPicture;

    public String getToken() {
        return token;
    }

    public String getExteranlId() {
        return exteranlId;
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

// Stand-in for the terminal SDK's authorisation callback (the SDK's own spelling).
package cn.braletor.terminalsdk.ams;

public interface AmsAuthLisitener {

    void onSuccess(int rescode, String message);

    void onError(String errorCode);
}

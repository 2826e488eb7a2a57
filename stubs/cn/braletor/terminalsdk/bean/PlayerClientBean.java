// Stand-in for the terminal SDK's programme description handed to PlayerClient (which ignores it).
package cn.braletor.terminalsdk.bean;

public class PlayerClientBean {

    public PlayerClientBean(String productCode, int programSequence, String name, int type, String programType, int fromWhere) {
    }
}

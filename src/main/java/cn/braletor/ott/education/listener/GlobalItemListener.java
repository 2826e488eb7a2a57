/*
 * Callback for a global click, passing action, code, position and asset type, all as strings.
 */
package cn.braletor.ott.education.listener;

public interface GlobalItemListener {

    void globalClick(String action, String code, String position, String assetType);
}

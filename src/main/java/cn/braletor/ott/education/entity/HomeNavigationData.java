/*
 * Wraps a list of navigation items, each with a code, name, show type, action and an optional
 * background image governed by a flag.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class HomeNavigationData {
    private List<NavigationItemBean> navigationItem;

    public List<NavigationItemBean> getNavigationItem() {
        return navigationItem;
    }

    public static class NavigationItemBean {
        private String code;
        private String name;
        private String showType;
        private String action;
        /**
         * showBgp and bgpUrl are independent: nothing here ties the flag to a non-null URL, so
         * check both before loading a background.
         */
        private boolean showBgp;
        private String bgpUrl;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * name, showType and action are the only settable fields, so callers can rewrite an item's
         * label or behaviour after it is built, while code and the background fields stay
         * read-only.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public boolean isShowBgp() {
            return showBgp;
        }

        public String getBgpUrl() {
            return bgpUrl;
        }
    }
}

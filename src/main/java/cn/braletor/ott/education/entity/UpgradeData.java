/*
 * Wraps a list of package entries, each with an integer type, a sequence value, a package location
 * and a version name. Location and name can be rewritten through setters; type and sequence
 * cannot.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.List;

public class UpgradeData {
    private List<ListInfoBean> listInfo;

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean implements Serializable {
        /**
         * Primitive int, 0 when absent.
         */
        private int type;
        /**
         * Kept as a String, so a numeric comparison needs parsing by the caller; in plain string
         * order "10" sorts before "9".
         */
        private String versionSeq;
        private String packageLocation;
        private String versionName;

        public int getType() {
            return type;
        }

        public String getVersionSeq() {
            return versionSeq;
        }

        public String getPackageLocation() {
            return packageLocation;
        }

        public void setPackageLocation(String packageLocation) {
            this.packageLocation = packageLocation;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}

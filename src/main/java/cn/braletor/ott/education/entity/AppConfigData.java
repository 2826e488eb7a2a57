/*
 * Holds an application configuration in two parts: a model part carrying a set of boolean feature
 * switches, and a content part carrying image references and a text description. Callers reach a
 * switch through getModel().getItems() and an image through getContent(). No field has a setter or
 * constructor argument, so every value is either filled from outside the class or keeps its Java
 * default. Either part can be null, so each step of the getter chain needs a null check before the
 * next.
 */
package cn.braletor.ott.education.entity;

public class AppConfigData {
    /**
     * Null unless assigned from outside; calling getItems() on a null model throws, so check it
     * before chaining.
     */
    private ModelBean model;
    private ContentBean content;

    public ModelBean getModel() {
        return model;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ModelBean {
        /**
         * Null until assigned from outside; it is not replaced by an all-false default object.
         */
        private ItemsBean items;

        public ItemsBean getItems() {
            return items;
        }

        /**
         * Each switch is a primitive boolean, so a switch that is never assigned reads as false
         * rather than null, and callers cannot tell an unset switch from one set to false.
         */
        public static class ItemsBean {
            private boolean LOGIN_REG_QRCCODE;
            private boolean CASHIER_ENTRANCE;
            private boolean CAMI_ACTIVATION_ENTRANCE;
            private boolean MEMBERSHIP_RIGHTS_PAGE_ENTRY;
            private boolean CONTACT_INFORMATION;
            private boolean FILTER_FUNCTION;
            private boolean MY_PAGE_NAVIGATION_PORTAL;
            private boolean USER_INFORMATION_COMPONENT;
            private boolean PLAYBACK_RECORDING_COMPONENT;
            private boolean MY_COUPON_COMPONENT;
            private boolean MY_FAVORITE_COMPONENTS;
            private boolean MY_PAGE_CARD_ACTIVATION_PORTAL;
            private boolean MEMBER_CENTER_ENTRANCE;
            private boolean MY_MESSAGE_COMPONENT;
            private boolean PURCHASED_CONTENT_COMPONENTS;
            private boolean VIDEO_SNAPSHOT_COMPONENT;
            private boolean VIDEO_TAG_COMPONENT;
            private boolean PERSONALIZED_WALLPAPER_COMPONENTS;
            private boolean MY_ORDER_COMPONENTS;

            /**
             * Each getter adds the is prefix to the upper-case field name unchanged, so accessor
             * names mirror the field names exactly.
             */
            public boolean isLOGIN_REG_QRCCODE() {
                return LOGIN_REG_QRCCODE;
            }

            public boolean isCASHIER_ENTRANCE() {
                return CASHIER_ENTRANCE;
            }

            public boolean isCAMI_ACTIVATION_ENTRANCE() {
                return CAMI_ACTIVATION_ENTRANCE;
            }

            public boolean isMEMBERSHIP_RIGHTS_PAGE_ENTRY() {
                return MEMBERSHIP_RIGHTS_PAGE_ENTRY;
            }

            public boolean isCONTACT_INFORMATION() {
                return CONTACT_INFORMATION;
            }

            public boolean isFILTER_FUNCTION() {
                return FILTER_FUNCTION;
            }

            public boolean isMY_PAGE_NAVIGATION_PORTAL() {
                return MY_PAGE_NAVIGATION_PORTAL;
            }

            public boolean isUSER_INFORMATION_COMPONENT() {
                return USER_INFORMATION_COMPONENT;
            }

            public boolean isPLAYBACK_RECORDING_COMPONENT() {
                return PLAYBACK_RECORDING_COMPONENT;
            }

            public boolean isMY_COUPON_COMPONENT() {
                return MY_COUPON_COMPONENT;
            }

            public boolean isMY_FAVORITE_COMPONENTS() {
                return MY_FAVORITE_COMPONENTS;
            }

            public boolean isMY_PAGE_CARD_ACTIVATION_PORTAL() {
                return MY_PAGE_CARD_ACTIVATION_PORTAL;
            }

            public boolean isMEMBER_CENTER_ENTRANCE() {
                return MEMBER_CENTER_ENTRANCE;
            }

            public boolean isMY_MESSAGE_COMPONENT() {
                return MY_MESSAGE_COMPONENT;
            }

            public boolean isPURCHASED_CONTENT_COMPONENTS() {
                return PURCHASED_CONTENT_COMPONENTS;
            }

            public boolean isVIDEO_SNAPSHOT_COMPONENT() {
                return VIDEO_SNAPSHOT_COMPONENT;
            }

            public boolean isVIDEO_TAG_COMPONENT() {
                return VIDEO_TAG_COMPONENT;
            }

            public boolean isPERSONALIZED_WALLPAPER_COMPONENTS() {
                return PERSONALIZED_WALLPAPER_COMPONENTS;
            }

            public boolean isMY_ORDER_COMPONENTS() {
                return MY_ORDER_COMPONENTS;
            }
        }
    }

    /**
     * String references for logos and checkout entrance images, plus a description text; any of
     * them may be null when unset.
     */
    public static class ContentBean {
        private String appLogo;
        /**
         * Pairs with checkoutEntranceFocusPic; a caller that needs both pictures must read both,
         * because neither falls back to the other.
         */
        private String checkoutEntrancePic;
        private String checkoutEntranceFocusPic;
        private String licenseeLogo;
        private String contractDesc;

        public String getAppLogo() {
            return appLogo;
        }

        public String getCheckoutEntrancePic() {
            return checkoutEntrancePic;
        }

        public String getCheckoutEntranceFocusPic() {
            return checkoutEntranceFocusPic;
        }

        public String getLicenseeLogo() {
            return licenseeLogo;
        }

        public String getContractDesc() {
            return contractDesc;
        }
    }
}

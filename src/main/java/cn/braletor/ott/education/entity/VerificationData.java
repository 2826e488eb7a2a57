/*
 * Holds two lists of CardItem. Each CardItem can hold its own childList of CardItem, so the data
 * forms a tree of code/name nodes of any depth, with leaves whose childList is null or empty.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VerificationData {
    private ArrayList<CardItem> commodityList;
    private ArrayList<CardItem> policyList;

    public ArrayList<CardItem> getCommodityList() {
        return commodityList;
    }

    public ArrayList<CardItem> getPolicyList() {
        return policyList;
    }

    /**
     * Serializable, and since childList holds the same type, serializing one item writes its whole
     * subtree.
     */
    public static class CardItem implements Serializable {
        private String code;
        private String name;
        private ArrayList<CardItem> childList;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public ArrayList<CardItem> getChildList() {
            return childList;
        }
    }
}

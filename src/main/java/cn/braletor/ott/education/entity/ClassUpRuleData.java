/*
 * Wraps a list of rules, each linking a member type code, a package code and a rule name.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class ClassUpRuleData {
    /**
     * Null rather than empty when never assigned, so check for null before iterating.
     */
    private List<RuleBean> ruleList;

    public List<RuleBean> getRuleList() {
        return ruleList;
    }

    public static class RuleBean {
        private String memberTypeCode;
        private String packageCode;
        private String ruleName;

        public String getMemberTypeCode() {
            return memberTypeCode;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public String getRuleName() {
            return ruleName;
        }
    }
}

/*
 * Read-only startup values: a server time as a long; user, domain and agent codes; and a list of
 * service groups, each reduced to one code string.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class InitData {
    /**
     * A long with no unit applied here; it reads 0 when unset.
     */
    private long serverTime;
    private String userCode;
    private String domainCode;
    private String agentCode;
    private List<ServiceGroupListBean> serviceGroupList;

    public long getServerTime() {
        return serverTime;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public List<ServiceGroupListBean> getServiceGroupList() {
        return serviceGroupList;
    }

    public static class ServiceGroupListBean {
        private String serviceGroupCode;

        public String getServiceGroupCode() {
            return serviceGroupCode;
        }
    }
}

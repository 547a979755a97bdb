package com.mitara.app.struck2.bean;

/**
 * A main business type read from the local businesstype table: its name and its id (pId).
 */
public class BusinessTypeBean {
    private String name;
    private String bId;

    public BusinessTypeBean(String name, String bId) {
        this.name = name;
        this.bId = bId;
    }

    public String getName() {
        return name;
    }

    public String getbId() {
        return bId;
    }

    /**
     * Two entries are equal when both name and id are equal, so the removeDuplicate helpers can
     * drop repeated rows through a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BusinessTypeBean)) {
            return false;
        }
        BusinessTypeBean other = (BusinessTypeBean) o;
        return eq(name, other.name) && eq(bId, other.bId);
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + (bId == null ? 0 : bId.hashCode());
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

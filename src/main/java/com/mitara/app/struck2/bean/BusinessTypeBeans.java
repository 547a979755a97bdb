package com.mitara.app.struck2.bean;

/**
 * A sub business type of one main type, read from the local businesstype table: its name and its id
 * (subId).
 */
public class BusinessTypeBeans {
    private String name;
    private String subId;

    public BusinessTypeBeans(String name, String subId) {
        this.name = name;
        this.subId = subId;
    }

    public String getName() {
        return name;
    }

    public String getSubId() {
        return subId;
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
        if (!(o instanceof BusinessTypeBeans)) {
            return false;
        }
        BusinessTypeBeans other = (BusinessTypeBeans) o;
        return eq(name, other.name) && eq(subId, other.subId);
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + (subId == null ? 0 : subId.hashCode());
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

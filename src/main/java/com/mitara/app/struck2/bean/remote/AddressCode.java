/*
 * Plain data holder for one address entry: its code, level, display name and a usability flag,
 * each read and written through a getter and setter pair with no checks.
 */
package com.mitara.app.struck2.bean.remote;

public class AddressCode {
    private String addrsCode;
    private String codeLevel;
    private String addrsName;
    /**
     * Boxed so it can be null when the flag is unset, which is distinct from false.
     */
    private Boolean addrsCanUse;

    public String getAddrsCode() {
        return addrsCode;
    }

    public void setAddrsCode(String addrsCode) {
        this.addrsCode = addrsCode;
    }

    public String getCodeLevel() {
        return codeLevel;
    }

    public void setCodeLevel(String codeLevel) {
        this.codeLevel = codeLevel;
    }

    public String getAddrsName() {
        return addrsName;
    }

    public void setAddrsName(String addrsName) {
        this.addrsName = addrsName;
    }

    public Boolean getAddrsCanUse() {
        return addrsCanUse;
    }

    public void setAddrsCanUse(Boolean addrsCanUse) {
        this.addrsCanUse = addrsCanUse;
    }
}

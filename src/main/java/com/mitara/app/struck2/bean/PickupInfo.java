/*
 * Holds one pickup point offered when adding an order: its name, its code, the code's level and a
 * text saying whether it can be used today, which is only displayed. The four-argument constructor
 * sets everything at once. The fields are public, so they can be read or changed directly as well
 * as through the getters and setters.
 */
package com.mitara.app.struck2.bean;

/**
 * @Description: (添加订单页面，选择提货地座标)
 */
public class PickupInfo {
    public String addrsName;//提货点名字
    public String addrsCode;//提货点雷达码
    public String codeLevel;//提货点雷达码等级
    public String addrsCanUse;//该提货点今天是否可用，只做展示

    public PickupInfo(String addrsName, String addrsCode, String codeLevel, String addrsCanUse) {
        this.addrsName = addrsName;
        this.addrsCode = addrsCode;
        this.codeLevel = codeLevel;
        this.addrsCanUse = addrsCanUse;
    }

    public String getAddrsName() {
        return addrsName;
    }

    public void setAddrsName(String addrsName) {
        this.addrsName = addrsName;
    }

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

    public String getAddrsCanUse() {
        return addrsCanUse;
    }

    public void setAddrsCanUse(String addrsCanUse) {
        this.addrsCanUse = addrsCanUse;
    }
}

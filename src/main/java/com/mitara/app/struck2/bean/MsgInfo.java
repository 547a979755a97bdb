package com.mitara.app.struck2.bean;

/**
 * One chat message read from the local chatinfo table. type is 1 for a message this user sent and 0
 * for one received; url is the attached file, talkTime the formatted send time.
 */
public class MsgInfo {
    private String content;
    private String roleid;
    private String nickName;
    private int type;
    private String url;
    private String talkTime;
    private String carBrand;

    public MsgInfo(String content, String roleid, String nickName, int type, String url,
            String talkTime, String carBrand) {
        this.content = content;
        this.roleid = roleid;
        this.nickName = nickName;
        this.type = type;
        this.url = url;
        this.talkTime = talkTime;
        this.carBrand = carBrand;
    }

    public String getContent() {
        return content;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTalkTime() {
        return talkTime;
    }

    public String getCarBrand() {
        return carBrand;
    }
}

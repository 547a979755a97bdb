package com.mitara.app.struck2.bean.remote;

/**
 * A sub account of the current user. Gson fills it by reflection: each field name is the JSON key
 * it is read from, a missing key leaves the Java default.
 *
 * certExpireString is the certificate expiry in epoch milliseconds (0 when not set) and certType
 * the id of the certificate type.
 */
public class SubAccount {
    private String id;
    private String name;
    private String nickName;
    private String realName;
    private String mobile;
    private String fixLine;
    private String mailBase;
    private String certNum;
    private String certScan;
    private String certImage1;
    private long certExpireString;
    private Integer certType;
    private String userImage;
    private String totalAmount;
    private String recoverDay;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFixLine() {
        return fixLine;
    }

    public String getMailBase() {
        return mailBase;
    }

    public String getCertNum() {
        return certNum;
    }

    public String getCertScan() {
        return certScan;
    }

    public String getCertImage1() {
        return certImage1;
    }

    public long getCertExpireString() {
        return certExpireString;
    }

    public Integer getCertType() {
        return certType;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getRecoverDay() {
        return recoverDay;
    }
}

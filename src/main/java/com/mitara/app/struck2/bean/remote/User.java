package com.mitara.app.struck2.bean.remote;

/**
 * A user record as the server answers it (login user, profile pages, user lists). Gson fills it by
 * reflection: each field name is the JSON key it is read from, a missing key leaves the Java
 * default.
 *
 * flag is the approval state of the shipper/owner data and sijiFlag that of the driver data, both
 * as text ("0" to "3"); certType is the id of the certificate type as text; certExpireDate is epoch
 * milliseconds, 0 when not set. huozhu, chezhu and siji tell which roles the user holds.
 */
public class User {
    private String id;
    private String name;
    private String nickName;
    private String realName;
    private String mobile;
    private String fixLine;
    private String mailBase;
    private String address1;
    private String address2;
    private String certType;
    private String certNum;
    private String certScan;
    private String certImage1;
    private long certExpireDate;
    private String userImage;
    private String flag;
    private String sijiFlag;
    private boolean huozhu;
    private boolean chezhu;
    private boolean siji;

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

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCertType() {
        return certType;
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

    public long getCertExpireDate() {
        return certExpireDate;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getFlag() {
        return flag;
    }

    public String getSijiFlag() {
        return sijiFlag;
    }

    public boolean isHuozhu() {
        return huozhu;
    }

    public boolean isChezhu() {
        return chezhu;
    }

    public boolean isSiji() {
        return siji;
    }
}

/*
 * Holds a driver-related record as private fields with getter and setter pairs. The fields cover
 * paging and sorting values, an image string, and certificate groups that each pair a scan or
 * image string with a code and an expiry value, plus a level id, a time string, check and type
 * strings, a flag and a mobile string. Every accessor reads or writes exactly one field, so the
 * object keeps no rules linking fields and callers may fill it in any order.
 */
package com.mitara.app.struck2.bean.remote;

/**
 * No constructor is declared: rows and page start at 0, the three expiry fields start at 0L, and
 * every String and Short field starts null.
 */
public class DriverRegisterController {
    private String id;
    private String ids;
    private String q;
    private String sort;
    private String order;
    private String image;
    private int    rows;
    private int page;

    //司机证
    private String driverImage;
    private String driverCode;//编号
    /**
     * A primitive long, so a stored 0 looks the same as a value that was never set; the class
     * itself does not fix the unit of the number.
     */
    private long driverExpireDate;//到期时间

    //驾驶等级
    private String driverLevelId;//当前等级ID
    /**
     * Kept as a String rather than a number, and this class does no parsing or format check on it.
     */
    private String onTime;//接单时间

    //关务证书
    private String haiGuanCertScan;
    private String haiGuanCertCode;
    /**
     * Same as the other expiry fields: a long that defaults to 0 and can never be null.
     */
    private long haiGuanExpireDate;//到期时间

    //从业证
    private String jobCertScan;
    private long jobExpireDate;//到期时间
    private String jobCode;//编号

    private String identityCheck;
    private String driveCarType;
    private String diverScan;
    /**
     * Boxed Short, so unlike the int and long fields here it can be null.
     */
    private Short flag;
    private String mobile;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getDiverScan() {
        return diverScan;
    }

    public void setDiverScan(String diverScan) {
        this.diverScan = diverScan;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    public long getDriverExpireDate() {
        return driverExpireDate;
    }

    public void setDriverExpireDate(long driverExpireDate) {
        this.driverExpireDate = driverExpireDate;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getJobCertScan() {
        return jobCertScan;
    }

    public void setJobCertScan(String jobCertScan) {
        this.jobCertScan = jobCertScan;
    }

    public long getJobExpireDate() {
        return jobExpireDate;
    }

    public void setJobExpireDate(long jobExpireDate) {
        this.jobExpireDate = jobExpireDate;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getHaiGuanCertScan() {
        return haiGuanCertScan;
    }

    public void setHaiGuanCertScan(String haiGuanCertScan) {
        this.haiGuanCertScan = haiGuanCertScan;
    }

    public String getHaiGuanCertCode() {
        return haiGuanCertCode;
    }

    public void setHaiGuanCertCode(String haiGuanCertCode) {
        this.haiGuanCertCode = haiGuanCertCode;
    }

    public long getHaiGuanExpireDate() {
        return haiGuanExpireDate;
    }

    /**
     * Stores the value without comparing it to any current time, so an expiry that has already
     * passed is accepted as it is.
     */
    public void setHaiGuanExpireDate(long haiGuanExpireDate) {
        this.haiGuanExpireDate = haiGuanExpireDate;
    }

    public String getIdentityCheck() {
        return identityCheck;
    }

    public void setIdentityCheck(String identityCheck) {
        this.identityCheck = identityCheck;
    }

    public String getDriveLicenseResult() {
        return driveLicenseResult;
    }

    public void setDriveLicenseResult(String driveLicenseResult) {
        this.driveLicenseResult = driveLicenseResult;
    }

    /**
     * Declared after its accessors, which is legal because a field is in scope for the whole class
     * body; like the other String fields, it starts null.
     */
    private String driveLicenseResult;

    public String getDriverLevelId() {
        return driverLevelId;
    }

    public void setDriverLevelId(String driverLevelId) {
        this.driverLevelId = driverLevelId;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getDriveCarType() {
        return driveCarType;
    }

    public void setDriveCarType(String driveCarType) {
        this.driveCarType = driveCarType;
    }

    public Short getFlag() {
        return flag;
    }

    public void setFlag(Short flag) {
        this.flag = flag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

/*
 * Carries the same paging, sorting, lookup and bank-related values as CheZhuRegisterController,
 * minus competitionFlag, as private fields behind getter and setter pairs. Each setter only
 * assigns its field and each getter only returns it, so there is no validation, no derived state
 * and no required order of calls.
 */
package com.mitara.app.struck2.bean.remote;

/**
 * With no declared constructor, a new instance has page and rows at 0 and every other field null,
 * because those two are the only primitive fields.
 */
public class ChezhuRegister {
    private String id;
    private String ids;
    private String q;
    private String sort;
    private String order;
    private String opEmail;
    /**
     * page and rows are plain ints, so a value such as rows = 20 is kept exactly as set, and
     * nothing here checks that either one is positive.
     */
    private int page;
    private int rows;
    private String kaiHuBank1;
    private String kaiHuName1;
    private String bankAccount1;
    /**
     * Null until set, and unboxing a null ratio into a long throws NullPointerException, so a
     * caller reading it as a number must check for null first; shouKuanRatio2 behaves the same
     * way.
     */
    private Long shouKuanRatio1;
    private String kaiHuBank2;
    private String kaiHuName2;
    private String bankAccount2;
    private Long shouKuanRatio2;
    private String identityCheck;
    private String daDanEmail;
    private String accountPeriod;
    private Short flag;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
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

    public String getOpEmail() {
        return opEmail;
    }

    public void setOpEmail(String opEmail) {
        this.opEmail = opEmail;
    }

    public String getKaiHuBank1() {
        return kaiHuBank1;
    }

    public void setKaiHuBank1(String kaiHuBank1) {
        this.kaiHuBank1 = kaiHuBank1;
    }

    public String getKaiHuName1() {
        return kaiHuName1;
    }

    public void setKaiHuName1(String kaiHuName1) {
        this.kaiHuName1 = kaiHuName1;
    }

    public String getBankAccount1() {
        return bankAccount1;
    }

    public void setBankAccount1(String bankAccount1) {
        this.bankAccount1 = bankAccount1;
    }

    public Long getShouKuanRatio1() {
        return shouKuanRatio1;
    }

    /**
     * Accepts null, which clears the ratio back to its initial state.
     */
    public void setShouKuanRatio1(Long shouKuanRatio1) {
        this.shouKuanRatio1 = shouKuanRatio1;
    }

    public String getKaiHuBank2() {
        return kaiHuBank2;
    }

    public void setKaiHuBank2(String kaiHuBank2) {
        this.kaiHuBank2 = kaiHuBank2;
    }

    public String getKaiHuName2() {
        return kaiHuName2;
    }

    public void setKaiHuName2(String kaiHuName2) {
        this.kaiHuName2 = kaiHuName2;
    }

    public String getBankAccount2() {
        return bankAccount2;
    }

    public void setBankAccount2(String bankAccount2) {
        this.bankAccount2 = bankAccount2;
    }

    public Long getShouKuanRatio2() {
        return shouKuanRatio2;
    }

    public void setShouKuanRatio2(Long shouKuanRatio2) {
        this.shouKuanRatio2 = shouKuanRatio2;
    }

    public String getIdentityCheck() {
        return identityCheck;
    }

    public void setIdentityCheck(String identityCheck) {
        this.identityCheck = identityCheck;
    }

    public String getDaDanEmail() {
        return daDanEmail;
    }

    public void setDaDanEmail(String daDanEmail) {
        this.daDanEmail = daDanEmail;
    }

    public String getAccountPeriod() {
        return accountPeriod;
    }

    public void setAccountPeriod(String accountPeriod) {
        this.accountPeriod = accountPeriod;
    }

    public Short getFlag() {
        return flag;
    }

    /**
     * Passing null is allowed and makes getFlag return null again.
     */
    public void setFlag(Short flag) {
        this.flag = flag;
    }
}

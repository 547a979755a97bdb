/*
 * Holds a company's registration record as a plain bean, with one getter and one setter per
 * private field that read or write it directly. Nothing is validated or derived. Every field uses
 * a reference type (Integer, Double, Date or String), so an unset value is null rather than zero.
 */
package com.mitara.app.struck2.bean.remote;

import java.util.Date;

public class CarRegisterCompanyInfo {
	/**
	 * Unboxing a null value throws NullPointerException; for example, int x = info.getId() fails
	 * if id was never set. Check id, registerE and noviceType for null before using them as
	 * primitives.
	 */
	private Integer id;
	private String name;
	private String personRepresent;
	private String registerAddress;
	private String mobile;
	private String faxNumber;
	/**
	 * registerDate and yearAuditDate keep the Date object passed to the setter, and their getters
	 * return that same object. A caller that calls setTime on it changes this record too.
	 */
	private Date registerDate;
	private Double registerE;
	private String instCode;
	private String buzLicense;
	private Integer noviceType;
	private Date yearAuditDate;

	/**
	 * The five Scan fields are plain strings set on their own. Nothing ties them to the matching
	 * license or code fields above, so one can be filled while the other stays null.
	 */
	private String buzLicenseScan;
	private String buzPermitScan;
	private String instCodeScan;
	private String noviceRegisterScan;
	private String guarantScan;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPersonRepresent() {
		return personRepresent;
	}

	public void setPersonRepresent(String personRepresent) {
		this.personRepresent = personRepresent;
	}

	public String getRegisterAddress() {
		return registerAddress;
	}

	public void setRegisterAddress(String registerAddress) {
		this.registerAddress = registerAddress;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public Date getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(Date registerDate) {
		this.registerDate = registerDate;
	}

	public Double getRegisterE() {
		return registerE;
	}

	public void setRegisterE(Double registerE) {
		this.registerE = registerE;
	}

	public String getInstCode() {
		return instCode;
	}

	public void setInstCode(String instCode) {
		this.instCode = instCode;
	}

	public String getBuzLicense() {
		return buzLicense;
	}

	public void setBuzLicense(String buzLicense) {
		this.buzLicense = buzLicense;
	}

	public Integer getNoviceType() {
		return noviceType;
	}

	public void setNoviceType(Integer noviceType) {
		this.noviceType = noviceType;
	}

	public Date getYearAuditDate() {
		return yearAuditDate;
	}

	public void setYearAuditDate(Date yearAuditDate) {
		this.yearAuditDate = yearAuditDate;
	}

	public String getBuzLicenseScan() {
		return buzLicenseScan;
	}

	public void setBuzLicenseScan(String buzLicenseScan) {
		this.buzLicenseScan = buzLicenseScan;
	}

	public String getBuzPermitScan() {
		return buzPermitScan;
	}

	public void setBuzPermitScan(String buzPermitScan) {
		this.buzPermitScan = buzPermitScan;
	}

	public String getInstCodeScan() {
		return instCodeScan;
	}

	public void setInstCodeScan(String instCodeScan) {
		this.instCodeScan = instCodeScan;
	}

	public String getNoviceRegisterScan() {
		return noviceRegisterScan;
	}

	public void setNoviceRegisterScan(String noviceRegisterScan) {
		this.noviceRegisterScan = noviceRegisterScan;
	}

	public String getGuarantScan() {
		return guarantScan;
	}

	public void setGuarantScan(String guarantScan) {
		this.guarantScan = guarantScan;
	}
}

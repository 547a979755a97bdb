/*
 * Carries a set of optional filter values as a plain bean, with one getter and setter per field
 * and nothing computed or checked. Every field is a wrapper type, so null marks a value left
 * unset.
 */
package com.mitara.app.struck2.bean.remote;

public class CarlevelFilter {
	private String userId;
	/**
	 * The Short setters take a Short, so an int expression needs a (short) cast. A cast of a
	 * larger int silently wraps: (short)40000 becomes -25536.
	 */
	private Short age;
	private Short thirdinsurance;
	private Short logisticInsure;
	private Double ontimeRate;
	private Short guakaocompCapital;
	/**
	 * The Boolean fields have three states: TRUE, FALSE or null. Writing if
	 * (filter.getDelayInsure()) throws NullPointerException when the value was never set.
	 */
	private Boolean guakaocompInsure;
	private Boolean delayInsure;
	private Boolean carowneridCheck;
	private Double carownerphotofit;
	private Boolean driverIdcheck;
	private Double driverphotofit;
	private Short carownerscore;
	private Short driverScore;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Short getAge() {
		return age;
	}

	public void setAge(Short age) {
		this.age = age;
	}

	public Short getThirdinsurance() {
		return thirdinsurance;
	}

	public void setThirdinsurance(Short thirdinsurance) {
		this.thirdinsurance = thirdinsurance;
	}

	public Short getLogisticInsure() {
		return logisticInsure;
	}

	public void setLogisticInsure(Short logisticInsure) {
		this.logisticInsure = logisticInsure;
	}

	public Double getOntimeRate() {
		return ontimeRate;
	}

	public void setOntimeRate(Double ontimeRate) {
		this.ontimeRate = ontimeRate;
	}

	public Short getGuakaocompCapital() {
		return guakaocompCapital;
	}

	public void setGuakaocompCapital(Short guakaocompCapital) {
		this.guakaocompCapital = guakaocompCapital;
	}

	public Boolean getGuakaocompInsure() {
		return guakaocompInsure;
	}

	public void setGuakaocompInsure(Boolean guakaocompInsure) {
		this.guakaocompInsure = guakaocompInsure;
	}

	public Boolean getDelayInsure() {
		return delayInsure;
	}

	public void setDelayInsure(Boolean delayInsure) {
		this.delayInsure = delayInsure;
	}

	public Boolean getCarowneridCheck() {
		return carowneridCheck;
	}

	public void setCarowneridCheck(Boolean carowneridCheck) {
		this.carowneridCheck = carowneridCheck;
	}

	public Double getCarownerphotofit() {
		return carownerphotofit;
	}

	public void setCarownerphotofit(Double carownerphotofit) {
		this.carownerphotofit = carownerphotofit;
	}

	public Boolean getDriverIdcheck() {
		return driverIdcheck;
	}

	public void setDriverIdcheck(Boolean driverIdcheck) {
		this.driverIdcheck = driverIdcheck;
	}

	public Double getDriverphotofit() {
		return driverphotofit;
	}

	public void setDriverphotofit(Double driverphotofit) {
		this.driverphotofit = driverphotofit;
	}

	public Short getCarownerscore() {
		return carownerscore;
	}

	public void setCarownerscore(Short carownerscore) {
		this.carownerscore = carownerscore;
	}

	/**
	 * getDriverFeng and setDriverFeng are the only accessors for the driverScore field. Bean tools
	 * that go by accessor names see a property called driverFeng, while tools that read fields
	 * directly see driverScore.
	 */
	public Short getDriverFeng() {
		return driverScore;
	}

	public void setDriverFeng(Short driverScore) {
		this.driverScore = driverScore;
	}
}

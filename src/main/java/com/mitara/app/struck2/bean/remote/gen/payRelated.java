/*
 * Groups an order id, a car id, three place strings and two other int values in a mutable bean
 * whose getters return fields and whose setters overwrite them. With only the implicit
 * constructor, the three int fields start at 0 and the four Strings at null.
 */
package com.mitara.app.struck2.bean.remote.gen;

public class payRelated {
	private int bingoMoney;
	private int carId;
	private String loadingPlace;
	private String orderId;
	/**
	 * A bare int with no values defined here, so 0 is both the default and a possible setting.
	 */
	private int payType;
	private String pickUpPlace;
	private String returnPlace;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getReturnPlace() {
		return returnPlace;
	}

	public void setReturnPlace(String returnPlace) {
		this.returnPlace = returnPlace;
	}

	public String getPickUpPlace() {
		return pickUpPlace;
	}

	public void setPickUpPlace(String pickUpPlace) {
		this.pickUpPlace = pickUpPlace;
	}

	public String getLoadingPlace() {
		return loadingPlace;
	}

	public void setLoadingPlace(String loadingPlace) {
		this.loadingPlace = loadingPlace;
	}

	public int getBingoMoney() {
		return bingoMoney;
	}

	public void setBingoMoney(int bingoMoney) {
		this.bingoMoney = bingoMoney;
	}

	public int getCarId() {
		return carId;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

}

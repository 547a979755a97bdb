/*
 * Holds a vehicle record plus two weight values and two page and row counts, as a mutable bean
 * whose getters return fields unchanged and whose setters overwrite them. Many fields mirror those
 * of FormalCarRegister, but the numeric and flag ones here are primitives. An unset value
 * therefore reads as 0 or false instead of null, and a null taken from that class's getters cannot
 * be passed to these setters without a NullPointerException.
 */
package com.mitara.app.struck2.bean.remote.gen;

public class  woDeceliang {

	public woDeceliang(){
		
	}
	/**
	 * carWeight and bodyWeight are plain doubles with no relation computed between them, and
	 * neither is tied to the weight field further down.
	 */
	private double carWeight;
	private double bodyWeight;
	private String driverId; // 主司机，多个司机用逗号隔开
	/**
	 * page and rows are stored as given with no bounds; both start at 0 and accept negative
	 * values.
	 */
	private int page;
	private int rows;
	private int carId; // 该车的id
    private String id;
    private String carBrand; // 车辆品牌型号，暂时写成汉字形式 如解放J6
    private int carType;// 车辆类型，自己设定的id
    private double weight; // 吨位，单位是50kg
    private int relyId; // 挂靠人的id
    /**
     * The explicit false equals the default a boolean field would get anyway.
     */
    private boolean carStopFlag = false;
	private int flag;
	
    private String driverImage; // 司机头像
    private String runImage; // 行驶证正照
	private String haiGuanSiJiImage;// 海关司机证
    private String carComIsure;// 车辆商业保险
	private String carGoodsInsure; // 车辆(货损)保险
	private String carEnhanceInsure; // 车辆附加险
	private String runImageBack; // 行驶证副本
	
	public double getCarWeight() {
		return carWeight;
	}
	public void setCarWeight(double carWeight) {
		this.carWeight = carWeight;
	}
	public double getBodyWeight() {
		return bodyWeight;
	}
	public void setBodyWeight(double bodyWeight) {
		this.bodyWeight = bodyWeight;
	}

	
	
	public String getDriverId() {
		return driverId;
	}
	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}
	/**
	 * Uses the is prefix that JavaBeans gives a primitive boolean, whereas FormalCarRegister
	 * exposes its Boolean version through getCarStopFlag; code that looks up properties by method
	 * name must use the matching form.
	 */
	public boolean isCarStopFlag() {
		return carStopFlag;
	}
	public void setCarStopFlag(boolean carStopFlag) {
		this.carStopFlag = carStopFlag;
	}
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
	public int getCarId() {
		return carId;
	}
	public void setCarId(int carId) {
		this.carId = carId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	public int getCarType() {
		return carType;
	}
	public void setCarType(int carType) {
		this.carType = carType;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public int getRelyId() {
		return relyId;
	}
	public void setRelyId(int relyId) {
		this.relyId = relyId;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getDriverImage() {
		return driverImage;
	}
	public void setDriverImage(String driverImage) {
		this.driverImage = driverImage;
	}
	public String getRunImage() {
		return runImage;
	}
	public void setRunImage(String runImage) {
		this.runImage = runImage;
	}
	public String getHaiGuanSiJiImage() {
		return haiGuanSiJiImage;
	}
	public void setHaiGuanSiJiImage(String haiGuanSiJiImage) {
		this.haiGuanSiJiImage = haiGuanSiJiImage;
	}
	public String getCarComIsure() {
		return carComIsure;
	}
	public void setCarComIsure(String carComIsure) {
		this.carComIsure = carComIsure;
	}
	public String getCarGoodsInsure() {
		return carGoodsInsure;
	}
	public void setCarGoodsInsure(String carGoodsInsure) {
		this.carGoodsInsure = carGoodsInsure;
	}
	public String getCarEnhanceInsure() {
		return carEnhanceInsure;
	}
	public void setCarEnhanceInsure(String carEnhanceInsure) {
		this.carEnhanceInsure = carEnhanceInsure;
	}
	public String getRunImageBack() {
		return runImageBack;
	}
	public void setRunImageBack(String runImageBack) {
		this.runImageBack = runImageBack;
	}

    
}

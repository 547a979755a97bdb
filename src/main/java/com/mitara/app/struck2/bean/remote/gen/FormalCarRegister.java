/*
 * Holds one vehicle registration record as a mutable bean of private fields, each read by a getter
 * that returns it and written by a setter that overwrites it, with no validation or side effects.
 * Objects are made either empty and filled through setters, or through the long positional
 * constructor, which covers only part of the fields. Apart from carId, every field is an object
 * reference, so any of them can be null.
 */
package com.mitara.app.struck2.bean.remote.gen;

import java.util.Date;

public class  FormalCarRegister {
	
	/**
	 * Leaves carId at 0 and every other field null; a record made this way has to be filled
	 * through setters, since no getter supplies a default.
	 */
	public FormalCarRegister(){}

	private String carCompanyName;// 车公司名字
	/**
	 * Primitive int, so an unset car reads as 0 rather than null, and that cannot be told apart
	 * from an explicit 0; it is independent of the String id below.
	 */
	private int carId; // 该车的id
	private String chezhuName; // 车主身份证号，有可能是公司，公司的id是身份证号
	/**
	 * A nullable Short with no allowed values defined here; any number or null passes through
	 * setDriverBinding unchanged.
	 */
	private Short driverBinding;

	/**
	 * The String key that the full constructor sets, unlike carId, which only setCarId fills.
	 */
	private String id;
	private String userId; // 车主账号id
	private String driverMoblie; // 司机手机号码(第一个就是主司机)
	/**
	 * A nullable Short with no range check; woDeceliang holds flag as an int, so passing a null
	 * from getFlag into its setFlag throws NullPointerException on unboxing.
	 */
	private Short flag;
	
	private String carBrand; // 车辆品牌型号，暂时写成汉字形式 如解放J6
	private String driverId; // 主司机，多个司机用逗号隔开
    /**
     * Integer rather than int, so getCarType may return null; unboxing that into an int throws
     * NullPointerException, and the same holds for every boxed getter in this class.
     */
    private Integer carType;// 车辆类型，自己设定的id
    private Double weight; // 吨位，单位是50kg
    /**
     * The constructor and setFirstSignDate store the caller's Date reference itself, so later
     * changes to that Date object show up through getFirstSignDate.
     */
    private Date firstSignDate; // 初次领证日期
    private Double thirdInsureE; // 三责保险额度
    private Double goodsDamageInsureE; // 货损保险额度，单位是元
    /**
     * A Short code, separate from the String carEnhanceInsure field further down; no code here
     * links the two.
     */
    private Short enhanceInsure; // 附加保险,一种枚举
    private Boolean relyCompanyGuarant; // 挂靠担保
    private Boolean dynamo; // 带发电
    private String carLevelId; // 车辆等级

    /**
     * Integer, so unlike the Double weight it cannot hold fractions; nothing compares the two.
     */
    private Integer carMaxVolume;// 最大载货总量，单位是50kg

    /*
      车身尺寸，如长宽高
     */
    private Double carriageLength;// 车厢的长，单位是米
    /**
     * The three carriage sizes are independent nullable Doubles; nothing here checks that they are
     * positive or derives a volume from them.
     */
    private Double carriageWidth;// 车厢的宽，单位是米
    private Double carriageHeight; // 车厢的高，单位是米

    /*
      通关
     */
    private Boolean customsMonitorCar; // 是否海关监管车
    /**
     * These Boolean flags have three states, true, false or null when never set, so code testing
     * them directly in a condition must rule out null first.
     */
    private Boolean customsIcard; // 是否I卡

    private Boolean electLock; // 是否带电子锁

	/*
      调车
     */
    private Integer countWay; // 运算优先方式

	/**
	 * 车停靠标识
	 */
	private Boolean carStopFlag;

	/**
	 * 车是否加入调度队列
	 */
	private Boolean joinCarQueue;

    /*
      挂靠人的id
     */
    private Integer relyId;

    /**
     * Each image and insurance field is a free String with no format check; whatever a caller
     * stores is returned unchanged.
     */
    private String driverImage; // 司机头像
    private String runImage; // 行驶证正照
	private String haiGuanSiJiImage;// 海关司机证
    private String carComIsure;// 车辆商业保险
	private String carGoodsInsure; // 车辆(货损)保险
	private String carEnhanceInsure; // 车辆附加险
	private String runImageBack; // 行驶证副本

	private String driverName;

	private Integer driverFlag;//  1车主是司机  2车主不是司机
	public Short getDriverBinding() {
		return driverBinding;
	}


	public void setDriverBinding(Short driverBinding) {
		this.driverBinding = driverBinding;
	}
	
	
	public int getCarId() {
		return carId;
	}


	public void setCarId(int carId) {
		this.carId = carId;
	}

	/**
	 * Assigns each argument to the field of the same name, matched purely by position;
	 * thirdInsureE and goodsDamageInsureE sit side by side as Doubles, as do the three carriage
	 * sizes, and the image Strings form a long run, so swapping two neighbours still compiles and
	 * stores values in the wrong fields. carId, carCompanyName, chezhuName, driverBinding, userId,
	 * driverMoblie, flag, driverFlag and driverName are not parameters, so after this call they
	 * stay 0 or null until set.
	 */
	public FormalCarRegister(String id, String carBrand, String driverId,
			Integer carType, Double weight, Date firstSignDate,
			Double thirdInsureE, Double goodsDamageInsureE,
			Short enhanceInsure, Boolean relyCompanyGuarant, Boolean dynamo,
			String carLevelId, Integer carMaxVolume, Double carriageLength,
			Double carriageWidth, Double carriageHeight,
			Boolean customsMonitorCar, Boolean customsIcard, Boolean electLock,
			Integer countWay, Boolean carStopFlag, Boolean joinCarQueue,
			Integer relyId,
			String driverImage, String runImage,
			String haiGuanSiJiImage, String carComIsure, String carGoodsInsure,
			String carEnhanceInsure, String runImageBack) {
		this.id = id;
		this.carBrand = carBrand;
		this.driverId = driverId;
		this.carType = carType;
		this.weight = weight;
		this.firstSignDate = firstSignDate;
		this.thirdInsureE = thirdInsureE;
		this.goodsDamageInsureE = goodsDamageInsureE;
		this.enhanceInsure = enhanceInsure;
		this.relyCompanyGuarant = relyCompanyGuarant;
		this.dynamo = dynamo;
		this.carLevelId = carLevelId;
		this.carMaxVolume = carMaxVolume;
		this.carriageLength = carriageLength;
		this.carriageWidth = carriageWidth;
		this.carriageHeight = carriageHeight;
		this.customsMonitorCar = customsMonitorCar;
		this.customsIcard = customsIcard;
		this.electLock = electLock;
		this.countWay = countWay;
		this.carStopFlag = carStopFlag;
		this.joinCarQueue = joinCarQueue;
		this.relyId = relyId;
		this.driverImage = driverImage;
		this.runImage = runImage;
		this.haiGuanSiJiImage = haiGuanSiJiImage;
		this.carComIsure = carComIsure;
		this.carGoodsInsure = carGoodsInsure;
		this.carEnhanceInsure = carEnhanceInsure;
		this.runImageBack = runImageBack;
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

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public Integer getCarType() {
		return carType;
	}

	public void setCarType(Integer carType) {
		this.carType = carType;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Date getFirstSignDate() {
		return firstSignDate;
	}

	public void setFirstSignDate(Date firstSignDate) {
		this.firstSignDate = firstSignDate;
	}

	public Double getThirdInsureE() {
		return thirdInsureE;
	}

	public void setThirdInsureE(Double thirdInsureE) {
		this.thirdInsureE = thirdInsureE;
	}

	public Double getGoodsDamageInsureE() {
		return goodsDamageInsureE;
	}

	public void setGoodsDamageInsureE(Double goodsDamageInsureE) {
		this.goodsDamageInsureE = goodsDamageInsureE;
	}

	public Short getEnhanceInsure() {
		return enhanceInsure;
	}

	public void setEnhanceInsure(Short enhanceInsure) {
		this.enhanceInsure = enhanceInsure;
	}

	public Boolean getRelyCompanyGuarant() {
		return relyCompanyGuarant;
	}

	public void setRelyCompanyGuarant(Boolean relyCompanyGuarant) {
		this.relyCompanyGuarant = relyCompanyGuarant;
	}

	public Boolean getDynamo() {
		return dynamo;
	}

	public void setDynamo(Boolean dynamo) {
		this.dynamo = dynamo;
	}

	public String getCarLevelId() {
		return carLevelId;
	}

	public void setCarLevelId(String carLevelId) {
		this.carLevelId = carLevelId;
	}

	public Integer getCarMaxVolume() {
		return carMaxVolume;
	}

	public void setCarMaxVolume(Integer carMaxVolume) {
		this.carMaxVolume = carMaxVolume;
	}

	public Double getCarriageLength() {
		return carriageLength;
	}

	public void setCarriageLength(Double carriageLength) {
		this.carriageLength = carriageLength;
	}

	public Double getCarriageWidth() {
		return carriageWidth;
	}

	public void setCarriageWidth(Double carriageWidth) {
		this.carriageWidth = carriageWidth;
	}

	public Double getCarriageHeight() {
		return carriageHeight;
	}

	public void setCarriageHeight(Double carriageHeight) {
		this.carriageHeight = carriageHeight;
	}

	public Boolean getCustomsMonitorCar() {
		return customsMonitorCar;
	}

	public void setCustomsMonitorCar(Boolean customsMonitorCar) {
		this.customsMonitorCar = customsMonitorCar;
	}

	public Boolean getCustomsIcard() {
		return customsIcard;
	}

	public void setCustomsIcard(Boolean customsIcard) {
		this.customsIcard = customsIcard;
	}

	public Boolean getElectLock() {
		return electLock;
	}

	public void setElectLock(Boolean electLock) {
		this.electLock = electLock;
	}

	public Integer getCountWay() {
		return countWay;
	}

	public void setCountWay(Integer countWay) {
		this.countWay = countWay;
	}

	public Boolean getCarStopFlag() {
		return carStopFlag;
	}

	public void setCarStopFlag(Boolean carStopFlag) {
		this.carStopFlag = carStopFlag;
	}

	public Boolean getJoinCarQueue() {
		return joinCarQueue;
	}

	public void setJoinCarQueue(Boolean joinCarQueue) {
		this.joinCarQueue = joinCarQueue;
	}

	public Integer getRelyId() {
		return relyId;
	}

	public void setRelyId(Integer relyId) {
		this.relyId = relyId;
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

	public String getChezhuName() {
		return chezhuName;
	}

	public void setChezhuName(String chezhuName) {
		this.chezhuName = chezhuName;
	}

	public String getCarCompanyName() {
		return carCompanyName;
	}

	public void setCarCompanyName(String carCompanyName) {
		this.carCompanyName = carCompanyName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDriverMoblie() {
		return driverMoblie;
	}

	public void setDriverMoblie(String driverMoblie) {
		this.driverMoblie = driverMoblie;
	}

	public Short getFlag() {
		return flag;
	}

	public void setFlag(Short flag) {
		this.flag = flag;
	}

	public Integer getDriverFlag() {
		return driverFlag;
	}

	/**
	 * Stores any Integer, including null; nothing limits it to the 1 and 2 noted on the field.
	 */
	public void setDriverFlag(Integer driverFlag) {
		this.driverFlag = driverFlag;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
}

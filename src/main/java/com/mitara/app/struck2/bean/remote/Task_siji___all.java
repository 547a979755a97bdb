/*
 * Holds one task record as a mutable bean with no behaviour of its own: order, party, place,
 * money, count, paging and time fields. Each field has exactly one getter and one setter. These
 * store and return the value unchanged, with no checks, conversion or defaulting, and no method
 * touches any field but its own. No constructor is declared, so every field starts at its Java
 * default: Strings read as null, numbers as zero and booleans as false. A caller therefore cannot
 * tell an unset value from a stored zero or false.
 */
package com.mitara.app.struck2.bean.remote;

/**
 * Task对象,任务对象
 *
 */
public class Task_siji___all {
	/**
	 * This is a free-form String. Nothing restricts it to particular values, so any text a caller
	 * sets is returned unchanged by getSort.
	 */
	private String sort;
	private String handleFlag;// 签收或卸货
	/**
	 * order, orders, orderId and orderStatus are four separate fields. Setting one leaves the
	 * others untouched, so code that fills one must not expect the rest to follow.
	 */
	private String order;
	private String containerNo;//柜号
	private String pickUpPlace;//提货地点
	private String returnPlace;//还货地点
	/**
	 * This is held as text rather than a number, so any limit or count in it must be parsed by the
	 * caller. It stays null until setAllowpaytimes is called.
	 */
	private String allowpaytimes;//付款条件
	/**
	 * As an int it reads 0 until set. The name is used as spelled in its getter and setter, so
	 * renaming it changes the property name exposed by getPrepayfinsih.
	 */
	private int prepayfinsih;
	private String ourstream;// 指定的司机运货资金对象在供应商系统里面的流水id
	private String avg;
	private String brands;
	/**
	 * czMoney, like hzMoney, sjMoney, total and receivable, holds an amount as a String.
	 * bingoMoney, bingototalmoney and baseMoveprice are doubles. Combining the two kinds in
	 * arithmetic needs explicit parsing and a rule for null.
	 */
	private String czMoney;
	/**
	 * An int field starts at 0, so a new object reads as unconfirmed under the 1/0 rule beside it
	 * until setCarownerconfirm(1) is called. Values other than 0 and 1 are stored without
	 * complaint.
	 */
	private int carownerconfirm;// 车主是否确认过1确定签收\ 0未确认
	private String carownerconfirmIp;// 车主确认订单的IP地址
	private String carownerreceiveorders;
	private String userId;
	private String realName;
	/**
	 * rows and page both start at 0 and accept any int, including negatives. Nothing here fixes
	 * whether page counts from 0 or 1. For example, page 2 with rows 10 gives an offset of 20 from
	 * a zero base but 10 from a one base.
	 */
	private int rows;// 分页机制的每页展示条数
	private int page;
	private String purpose;//用途
	/**
	 * status is independent of orderStatus, czOrderStatus, hzOrderStatus and sjOrderStatus. All
	 * five are plain Strings, each set on its own.
	 */
	private String status;// 任务状态常量值，即任务处于那个环节。
	/**
	 * 卸货地址.
	 */
	private String loadingPlaceAddr;//卸货地址
	/**
	 * Like countcycleId, this starts at 0, so an object whose id was never set reads as id 0
	 * rather than as absent.
	 */
	private int carId;// 车辆id
	private String carbrand;
	/**
	 * Each of the twenty double fields in this run starts at 0.0 and has its own getter and
	 * setter. None is computed from another, so setting one never changes any of the rest.
	 */
	private double a1;// 总
	private double a2;// 现
	private double a3;// 卡
	private double a4;// 卡到
	private double a5;// 通道
	private double a6;// 哈密
	private double a7;// 吨
	private double a8;// 单
	private double a9;
	private double a10;
	private double a11;
	private double a12;
	private double a13;
	private double a14;
	private double a15;
	private double a16;
	private double a17;
	private double a18;
	private double a19;
	private double a20;
	/**
	 * Both key fields are plain Strings whose getter and setter names keep the underscores. The
	 * bean property names are therefore access_key_id and access_key_secret, not camel case.
	 */
	private String access_key_id;
	private String access_key_secret;
	private String czUserId;
	private String czOrderStatus;
	private String hzUserId;
	private String hzOrderStatus;
	/**
	 * siJiPhone, huoZhuPhone and cheZhuPhone are free-form Strings. No format or length check is
	 * made on any of them.
	 */
	private String siJiPhone;
	/**
	 * sjUserId, hzUserId, czUserId and userId are four separate fields, and filling one does not
	 * fill the others.
	 */
	private String sjUserId;
	private String sjOrderStatus;
	private String huoZhuPhone; //货主手机号
	private String cheZhuPhone;
	private String huozhuName;
	/**
	 * This long starts at 0, and the code fixes no unit or epoch for it. carconfirmtime and
	 * arriveTime are longs too, while finishtime, occurtime and consignorconfirmtime are Strings
	 * with no shared format.
	 */
	private long orderTime;
	private String loadingPlace;
	private String payeeId;
	/**
	 * The int default of 0 means a new object reads as unfinished under the 0/1/2 scheme beside
	 * it. Any other int also passes through the setter unchecked.
	 */
	private int finishstatus;// 当前城市本地订单 的完成状态 1=完成，0=未完成，2=部分完成
	private String finishtime;// 当前城市完成订单时间
	/**
	 * This defaults to 0, which the rule beside it reads as not verified, until
	 * setConsignorconfirm is called.
	 */
	private int consignorconfirm;// 客户是否核实订单1是0否
	private int countcycleId;// 当前城市所属结算周期编号
	/**
	 * This defaults to 0, not the value 5 named beside it, so a test for 5 never matches an object
	 * whose type was never set.
	 */
	private int publishType; //订单发布的类型 5：竞价模式
	private long carconfirmtime;//车主确认订单的时间
	/**
	 * These two amounts are independent doubles. Nothing keeps bingoMoney at or below
	 * bingototalmoney, and 0.0 is both the default and a storable amount.
	 */
	private double bingototalmoney;//这辆车绑定的总钱
	private double bingoMoney;//该订单具体人绑定的钱包
	private String bingoId;//获取中标的司机或者车队id
	/**
	 * The boolean fields here start false. The getter is isHasEvaluate, so the bean property is
	 * hasEvaluate.
	 */
	private boolean hasEvaluate;//是否评价过
	private String received;//到账
	private long arriveTime;//到达卸货地点时间
	private String q; //用于提交页面搜索某司机所属车队的模糊查询
	private String  cname;//挂靠名称
	private String source;//任务来源
	/**
	 * Like billReady, this starts false and changes only through its setter. No method here flips
	 * it when other fields change.
	 */
	private boolean taskgen;//是否已经生成账单
	/**
	 * Both bounds are Strings. Nothing checks their format or whether timeBegin comes before
	 * timeEnd.
	 */
	private String timeBegin; //开始时间
	private String timeEnd;//结束时间
	/**
	 * okCars, noCars, useCarNum and actualCompleteNumber are set one by one, all starting at 0.
	 * Nothing ties okCars plus noCars to useCarNum, so callers that need the counts to agree must
	 * set all of them.
	 */
	private int okCars;//该时间段该天该城市共派车
	private int noCars;//该时间段该天该城市共没派车
	private int useCarNum;//一共需要派车的数量
	private int actualCompleteNumber;//实际完成的数量
	private boolean billReady; //账单准备好确认
	/**
	 * This is a String, not a boolean, so it can hold null or any text and has a get rather than
	 * an is getter.
	 */
	private String whetherPickUp;//是否外调
	/**
	 * Because total is a String, an amount kept here must be formatted by the caller before
	 * setTotal and parsed after getTotal. A null is returned as null.
	 */
	private String total;//用于查询，总多少钱
	private String orderId;
	private String expire;
	private String removeAllOrder;
	private String item;
	private String remark;
	private String driveNames;
	private String consignorconfirmtime;
	private String bodyWeight;
	private String receivable;
	private String mark;
	private String flagType;
	/**
	 * ids and orders are each a single String. Holding several values in one means the caller
	 * joins and splits them in a format this class does not define.
	 */
	private String orders;
	private String carWeight;
	private String occurtime;
	/**
	 * This double starts at 0.0 and is never derived from the other money fields.
	 */
	private double baseMoveprice;
	private String ids;
	private String group;
	public int getPublishType() {
		return publishType;
	}

	public void setPublishType(int publishType) {
		this.publishType = publishType;
	}
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
	public boolean isHasEvaluate() {
		return hasEvaluate;
	}

	public void setHasEvaluate(boolean hasEvaluate) {
		this.hasEvaluate = hasEvaluate;
	}

	public String getReceived() {
		return received;
	}

	public void setReceived(String received) {
		this.received = received;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
	public String getWhetherPickUp() {
		return whetherPickUp;
	}

	public void setWhetherPickUp(String whetherPickUp) {
		this.whetherPickUp = whetherPickUp;
	}
	public String getCzUserId() {
		return czUserId;
	}

	public void setCzUserId(String czUserId) {
		this.czUserId = czUserId;
	}
	/**
	 * Two fields are declared in one statement between methods. Both are ordinary instance Strings
	 * starting at null, the same as the fields declared at the top.
	 */
	private String hzMoney,sjMoney;
	private String soNum;
	public String getSoNum() {
		return soNum;
	}

	public void setSoNum(String soNum) {
		this.soNum = soNum;
	}
	/**
	 * Despite its is prefix this field is a String, read with getIsRed rather than an is getter,
	 * so it can hold null or any text.
	 */
	private String isRed;
	public String getIsRed() {
		return isRed;
	}

	public void setIsRed(String isRed) {
		this.isRed = isRed;
	}
	/**
	 * This is declared between methods but is still an ordinary instance field that starts at
	 * null.
	 */
	private String orderStatus;

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getPickUpPlace() {
		return pickUpPlace;
	}

	public void setPickUpPlace(String pickUpPlace) {
		this.pickUpPlace = pickUpPlace;
	}
	public String getAccess_key_id() {
		return access_key_id;
	}

	public void setAccess_key_id(String access_key_id) {
		this.access_key_id = access_key_id;
	}
	public String getHzUserId() {
		return hzUserId;
	}

	public void setHzUserId(String hzUserId) {
		this.hzUserId = hzUserId;
	}
	public String getReturnPlace() {
		return returnPlace;
	}

	public void setReturnPlace(String returnPlace) {
		this.returnPlace = returnPlace;
	}
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
	public long getCarconfirmtime() {
		return carconfirmtime;
	}

	public void setCarconfirmtime(long carconfirmtime) {
		this.carconfirmtime = carconfirmtime;
	}
	public String getCarownerconfirmIp() {
		return carownerconfirmIp;
	}

	public void setCarownerconfirmIp(String carownerconfirmIp) {
		this.carownerconfirmIp = carownerconfirmIp;
	}
	public String getHzMoney() {
		return hzMoney;
	}

	public void setHzMoney(String hzMoney) {
		this.hzMoney = hzMoney;
	}

	public double getA9() {
		return a9;
	}

	public void setA9(double a9) {
		this.a9 = a9;
	}

	public String getBrands() {
		return brands;
	}

	public void setBrands(String brands) {
		this.brands = brands;
	}

	public String getPayeeId() {
		return payeeId;
	}

	public void setPayeeId(String payeeId) {
		this.payeeId = payeeId;
	}

	public double getA1() {
		return a1;
	}

	public void setA1(double a1) {
		this.a1 = a1;
	}

	public double getA2() {
		return a2;
	}

	public void setA2(double a2) {
		this.a2 = a2;
	}

	public double getA3() {
		return a3;
	}

	public void setA3(double a3) {
		this.a3 = a3;
	}

	public double getA4() {
		return a4;
	}

	public void setA4(double a4) {
		this.a4 = a4;
	}

	public double getA5() {
		return a5;
	}

	public void setA5(double a5) {
		this.a5 = a5;
	}

	public double getA6() {
		return a6;
	}

	public void setA6(double a6) {
		this.a6 = a6;
	}

	public double getA7() {
		return a7;
	}

	public void setA7(double a7) {
		this.a7 = a7;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getA8() {
		return a8;
	}

	public void setA8(double a8) {
		this.a8 = a8;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}
	
	public double getBingoMoney() {
		return bingoMoney;
	}

	public void setBingoMoney(double bingoMoney) {
		this.bingoMoney = bingoMoney;
	}

	public double getBingototalmoney() {
		return bingototalmoney;
	}

	public void setBingototalmoney(double bingototalmoney) {
		this.bingototalmoney = bingototalmoney;
	}

	public String getBingoId() {
		return bingoId;
	}

	public void setBingoId(String bingoId) {
		this.bingoId = bingoId;
	}

	public String getSjOrderStatus() {
		return sjOrderStatus;
	}

	public void setSjOrderStatus(String sjOrderStatus) {
		this.sjOrderStatus = sjOrderStatus;
	}

	public String getHzOrderStatus() {
		return hzOrderStatus;
	}

	public void setHzOrderStatus(String hzOrderStatus) {
		this.hzOrderStatus = hzOrderStatus;
	}

	public String getLoadingPlace() {
		return loadingPlace;
	}

	public void setLoadingPlace(String loadingPlace) {
		this.loadingPlace = loadingPlace;
	}

	public String getRemoveAllOrder() {
		return removeAllOrder;
	}

	public void setRemoveAllOrder(String removeAllOrder) {
		this.removeAllOrder = removeAllOrder;
	}

	/**
	 * This returns false until setBillReady(true) is called, so a false result does not show
	 * whether the flag was ever set.
	 */
	public boolean isBillReady() {
		return billReady;
	}

	public void setBillReady(boolean billReady) {
		this.billReady = billReady;
	}

	public String getSjUserId() {
		return sjUserId;
	}

	public void setSjUserId(String sjUserId) {
		this.sjUserId = sjUserId;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getAccess_key_secret() {
		return access_key_secret;
	}

	public void setAccess_key_secret(String access_key_secret) {
		this.access_key_secret = access_key_secret;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public int getOkCars() {
		return okCars;
	}

	public void setOkCars(int okCars) {
		this.okCars = okCars;
	}

	public String getSiJiPhone() {
		return siJiPhone;
	}

	public void setSiJiPhone(String siJiPhone) {
		this.siJiPhone = siJiPhone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDriveNames() {
		return driveNames;
	}

	public void setDriveNames(String driveNames) {
		this.driveNames = driveNames;
	}

	public String getCheZhuPhone() {
		return cheZhuPhone;
	}

	public void setCheZhuPhone(String cheZhuPhone) {
		this.cheZhuPhone = cheZhuPhone;
	}

	public double getA20() {
		return a20;
	}

	public void setA20(double a20) {
		this.a20 = a20;
	}

	/**
	 * The getter keeps the field's spelling, which fixes the property name prepayfinsih for any
	 * code that reads it by name.
	 */
	public int getPrepayfinsih() {
		return prepayfinsih;
	}

	public void setPrepayfinsih(int prepayfinsih) {
		this.prepayfinsih = prepayfinsih;
	}

	public String getConsignorconfirmtime() {
		return consignorconfirmtime;
	}

	public void setConsignorconfirmtime(String consignorconfirmtime) {
		this.consignorconfirmtime = consignorconfirmtime;
	}

	public int getUseCarNum() {
		return useCarNum;
	}

	public void setUseCarNum(int useCarNum) {
		this.useCarNum = useCarNum;
	}

	public double getA16() {
		return a16;
	}

	public void setA16(double a16) {
		this.a16 = a16;
	}

	public double getA17() {
		return a17;
	}

	public void setA17(double a17) {
		this.a17 = a17;
	}

	public String getOurstream() {
		return ourstream;
	}

	public void setOurstream(String ourstream) {
		this.ourstream = ourstream;
	}

	public double getA14() {
		return a14;
	}

	public void setA14(double a14) {
		this.a14 = a14;
	}

	public double getA15() {
		return a15;
	}

	public void setA15(double a15) {
		this.a15 = a15;
	}

	public double getA12() {
		return a12;
	}

	public void setA12(double a12) {
		this.a12 = a12;
	}

	public double getA13() {
		return a13;
	}

	public void setA13(double a13) {
		this.a13 = a13;
	}

	public int getCountcycleId() {
		return countcycleId;
	}

	public void setCountcycleId(int countcycleId) {
		this.countcycleId = countcycleId;
	}

	public double getA10() {
		return a10;
	}

	public void setA10(double a10) {
		this.a10 = a10;
	}

	public double getA11() {
		return a11;
	}

	public void setA11(double a11) {
		this.a11 = a11;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHuozhuName() {
		return huozhuName;
	}

	public void setHuozhuName(String huozhuName) {
		this.huozhuName = huozhuName;
	}

	public String getAvg() {
		return avg;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public String getBodyWeight() {
		return bodyWeight;
	}

	public void setBodyWeight(String bodyWeight) {
		this.bodyWeight = bodyWeight;
	}

	public double getA18() {
		return a18;
	}

	public void setA18(double a18) {
		this.a18 = a18;
	}

	public String getCzMoney() {
		return czMoney;
	}

	public void setCzMoney(String czMoney) {
		this.czMoney = czMoney;
	}

	public double getA19() {
		return a19;
	}

	public void setA19(double a19) {
		this.a19 = a19;
	}

	public String getCarbrand() {
		return carbrand;
	}

	public void setCarbrand(String carbrand) {
		this.carbrand = carbrand;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReceivable() {
		return receivable;
	}

	public void setReceivable(String receivable) {
		this.receivable = receivable;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getCzOrderStatus() {
		return czOrderStatus;
	}

	public void setCzOrderStatus(String czOrderStatus) {
		this.czOrderStatus = czOrderStatus;
	}

	public int getFinishstatus() {
		return finishstatus;
	}

	public void setFinishstatus(int finishstatus) {
		this.finishstatus = finishstatus;
	}

	public String getFlagType() {
		return flagType;
	}

	public void setFlagType(String flagType) {
		this.flagType = flagType;
	}

	/**
	 * This returns 0 when rows was never set, so a caller dividing by it must handle zero first.
	 */
	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}

	public String getTimeBegin() {
		return timeBegin;
	}

	public void setTimeBegin(String timeBegin) {
		this.timeBegin = timeBegin;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public int getActualCompleteNumber() {
		return actualCompleteNumber;
	}

	public void setActualCompleteNumber(int actualCompleteNumber) {
		this.actualCompleteNumber = actualCompleteNumber;
	}

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public int getNoCars() {
		return noCars;
	}

	public void setNoCars(int noCars) {
		this.noCars = noCars;
	}

	public String getCarWeight() {
		return carWeight;
	}

	public void setCarWeight(String carWeight) {
		this.carWeight = carWeight;
	}

	public int getCarId() {
		return carId;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public int getConsignorconfirm() {
		return consignorconfirm;
	}

	public void setConsignorconfirm(int consignorconfirm) {
		this.consignorconfirm = consignorconfirm;
	}

	public String getSjMoney() {
		return sjMoney;
	}

	public void setSjMoney(String sjMoney) {
		this.sjMoney = sjMoney;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getAllowpaytimes() {
		return allowpaytimes;
	}

	public void setAllowpaytimes(String allowpaytimes) {
		this.allowpaytimes = allowpaytimes;
	}

	public String getContainerNo() {
		return containerNo;
	}

	public void setContainerNo(String containerNo) {
		this.containerNo = containerNo;
	}

	public String getOccurtime() {
		return occurtime;
	}

	public void setOccurtime(String occurtime) {
		this.occurtime = occurtime;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * This returns the stored flag as is. Only setTaskgen changes it, and no other setter here
	 * touches it.
	 */
	public boolean isTaskgen() {
		return taskgen;
	}

	public void setTaskgen(boolean taskgen) {
		this.taskgen = taskgen;
	}

	public String getHandleFlag() {
		return handleFlag;
	}

	public void setHandleFlag(String handleFlag) {
		this.handleFlag = handleFlag;
	}

	public int getCarownerconfirm() {
		return carownerconfirm;
	}

	public void setCarownerconfirm(int carownerconfirm) {
		this.carownerconfirm = carownerconfirm;
	}

	public double getBaseMoveprice() {
		return baseMoveprice;
	}

	public void setBaseMoveprice(double baseMoveprice) {
		this.baseMoveprice = baseMoveprice;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	/**
	 * This returns 0 when orderTime was never set, which cannot be told apart from a stored zero.
	 */
	public long getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLoadingPlaceAddr() {
		return loadingPlaceAddr;
	}

	public void setLoadingPlaceAddr(String loadingPlaceAddr) {
		this.loadingPlaceAddr = loadingPlaceAddr;
	}

	public long getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(long arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getHuoZhuPhone() {
		return huoZhuPhone;
	}

	public void setHuoZhuPhone(String huoZhuPhone) {
		this.huoZhuPhone = huoZhuPhone;
	}

	public String getCarownerreceiveorders() {
		return carownerreceiveorders;
	}

	public void setCarownerreceiveorders(String carownerreceiveorders) {
		this.carownerreceiveorders = carownerreceiveorders;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * group, like every String field, reads null until its setter is called. The setter accepts
	 * null and empty text alike.
	 */
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

}

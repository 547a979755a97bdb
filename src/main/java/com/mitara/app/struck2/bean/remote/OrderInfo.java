/*
 * Holds the data of one order as a flat, mutable bean whose only behaviour is storing and handing
 * back values. Every private field is reached through a getter and setter pair that assigns or
 * returns it with no checks, copies, conversions or derived results, so nothing keeps related
 * fields in step: a slot's file, title, status and times, or a money field and its total, change
 * only through their own setters. An instance starts from the implicit no-arg constructor with
 * Short and String fields at null and primitive fields at 0, 0.0 or false, and callers may fill it
 * through the setters in any order. Most accessors are final; a few pairs are not, so only those
 * can be overridden in a subclass.
 */
package com.mitara.app.struck2.bean.remote;

/**
 * The compiler supplies a public no-argument constructor since none is declared, and equals,
 * hashCode and toString come unchanged from Object, so two instances holding identical values
 * compare unequal and hash differently; code that needs value equality, or uses these as HashMap
 * keys, has to compare fields itself. Fields are neither volatile nor guarded by locks, so an
 * instance shared between threads needs outside synchronization.
 */
public class OrderInfo {

    //基本信息
    private String orderId;
    private String userId;
    /**
     * Short rather than short, so this and every other Short field starts as null; unboxing an
     * unset one, as in short t = info.getBuzType(), throws NullPointerException. Comparing two
     * such getters with == compares references: autoboxed values from -128 to 127 are cached, so
     * 100 == 100 holds, but two boxed 200s may be different objects, so equals or unboxing is the
     * reliable comparison.
     */
    private Short buzType;
    /**
     * Primitive flags start as false, so a flag that was never set reads the same as one set to
     * false. The accessors for this flag and the next three are not final, unlike most in the
     * class, so a subclass can override them.
     */
    private boolean suitload;
    private boolean fumigation;
    private boolean disinfection;
    private boolean outsidepickuphandle;
    /**
     * Stored apart from buzType: setting either one neither clears nor checks the other, so any
     * pairing rule between them lives with the callers.
     */
    private Short subbuzType;
    private Short carType;
    private String soNum;
    /**
     * These four long times default to 0 when never set, and no order among them is enforced; for
     * example cyClose may be stored smaller than cyOpen and the getters return both unchanged.
     */
    private long cvCutOff;     //截仓时间
    private long cyOpen;    //开仓时间
    private long cyClose;     //关仓时间
    private long siCutOff;     //补料截仓时间
    /**
     * An int id defaults to 0, so reading 0 can mean either never set or set to 0; the same
     * ambiguity applies to every primitive field in the class.
     */
    private int shipCompanyId;
    /**
     * Codes and places for pickup, return and loading are separate strings with no link checked
     * between a code and its place; changing pickUpPlace leaves pickUpCode as it was.
     */
    private String returnCode;
    private String pickUpCode;
    private String pickUpPlace;
    private String returnPlace;
    /**
     * Stays 0 until set; no relation to the cut-off, open or close times above is checked.
     */
    private long arriveTime;
    private String loadingCode;
    private String loadingPlace;
    private int containerType;
    /**
     * Accepts any double, including negative values, NaN and infinities, since the setter stores
     * its argument directly; a weight of -5.0 reads back as -5.0.
     */
    private double goodWeight;
    /**
     * carLevel is a Short that starts null, while carSoftLevel below is an int that starts at 0,
     * so an unset value looks different in each: null versus 0.
     */
    private Short carLevel;
    private int carAge;
    private Short thirdInsurance;
    private Short wuLiuDutyInsure;
    /**
     * No range is enforced on this rate or on the photo-fit values below; 1.5 or -2.0 is stored
     * and returned as given.
     */
    private double ontimeRate;
    /**
     * The capital amount and the insure flag are independent: setting guakaocompInsure to false
     * leaves guakaocompCapital untouched.
     */
    private double guakaocompCapital;
    private boolean guakaocompInsure;
    private boolean delayInsure;
    private boolean carOwnerIdcheck;
    private double carOwnerPhotoFit;
    /**
     * The accessors for this flag are not final, while those for carOwnerIdcheck above are, so
     * only the driver check can be overridden in a subclass.
     */
    private boolean driverIdcheck;
    private double driverPhotoFit;
    private int carSoftLevel;
    private Short carOwnerScore;
    private Short driverScore;
    private boolean baoGuanModel;
    /**
     * Stored on its own; nothing here requires the customs address, contact or area number below
     * to be filled when this flag is true.
     */
    private boolean shiftSituation;
    private String customsdeliverAddress;
    private String customsdeliverContact;
    private String shiftGuanChangQuYuNum;

    /**
     * Its accessors sit among the publish and invoice accessors rather than next to the address
     * fields; member order has no effect on behaviour in Java, so they can be moved freely.
     */
    private Short highSpeed;
    private String expressAddress;//快递地址
    private String recipients;
    /**
     * A second delivery address kept apart from expressAddress; the getter returns exactly what
     * was last set, with no fallback from one to the other.
     */
    private String deliverAddress2;
    private String recipientsMobile;

    /**
     * The accessors for printBill and takeBillPlace are not final, so a subclass can override
     * them, unlike the final accessors around them.
     */
    private Short printBill;

    private String takeBillPlace;


    /**
     * Plain int counts and ids default to 0; no minimum is enforced, so useCarNum may be set to 0
     * or a negative number.
     */
    private int useCarNum;
    private int loadingTime;
    private int countWayId;
    private int huoZhuCountCycle;

    /**
     * An int, separate from the Short publishType declared further down; the class links them in
     * no way, so setting one never updates the other.
     */
    private int publishWay;
    private Short chooseCarWay;
    /**
     * invoiceType and invoiceId are stored apart; an id set while the type is still null is kept
     * as is.
     */
    private Short invoiceType;
    private int invoiceId;
    private double baseMoveCost;

    //运价
    private double a1;
    private double a2;
    private double a3;
    private double a4;
    private double a5;
    private double a6;
    private double a7;
    private double a8;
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
     * Stored, not computed: no setter of the twenty fields above touches it, so it changes only
     * through setRefertotalMoney and can disagree with them.
     */
    private double refertotalMoney;

    /**
     * bingototalmoney is not derived from these two: with bingoMoney 500.0 and bingocars 2,
     * bingototalmoney still holds whatever was last set, 0.0 if never set, rather than 1000.0.
     */
    private double bingoMoney;
    private Short bingocars;
    private double bingototalmoney;

    //联系方式
    private long orderTime;
    /**
     * Kept as plain text; no parsing or format check is made, so any string, including null, is
     * stored.
     */
    private String orderCustomerIp;
    private String orderContactMan;
    private String orderContactMobile;
    private String orderContactTel;
    /**
     * Loading contact data is separate from the order contact fields above; nothing copies one set
     * into the other.
     */
    private String loadingUnit;
    private String loadingContactMan;
    /**
     * Two phone fields with no priority between them; either may be null while the other is set.
     */
    private String loadingContactTel1;
    private String loadingContactTel2;
    /**
     * The accessors for this field are not final, so a subclass may override them.
     */
    private String takeBillTele;
    private String remarks;
    /**
     * Stored as given, without any check of address format.
     */
    private String diSanFangEmail;

    //发布
    private Short publishType;
    /**
     * A Short status that starts as null; no allowed set of values or transitions is enforced, so
     * any short can be written at any time.
     */
    private Short publishStatus;
    /**
     * Defaults to 0; the class never compares it with a clock, so an order past this value is not
     * marked in any way here.
     */
    private long expire;
    /**
     * An int rather than a boolean, so more than two values can be stored; it starts at 0.
     */
    private int whetherOrder;
    /**
     * Used under its own name; its accessors are not final.
     */
    private String maxourstream;

    /**
     * The flag and the amount are stored independently; setting payments does not change
     * paymentFlag.
     */
    private int paymentFlag;
    private double payments;

    private int billReady;

    //任务
    private int mission1;
    private int mission2;
    private int mission3;
    private int mission4;
    private int mission5;
    private int mission6;
    private int mission7;
    private int mission8;
    private int mission9;
    private int mission10;
    /**
     * Not computed from the mission fields: setting all ten missions leaves finishFlag and
     * countflag at their previous values.
     */
    private int finishFlag;
    private int countflag;

    /**
     * A Short that starts as null, unlike countflag above, which is an int starting at 0.
     */
    private Short waitCountFlag;
    private long endTime;
    private boolean si;
    /**
     * Stored independently of the field just above; setting one leaves the other unchanged.
     */
    private boolean preSi;
    /**
     * These booleans are distinct from the emptyweightbill and fullweightbill strings, the
     * emptyweightbillhandle and fullweightbillhandle Shorts, the emptyweightBillRelay and
     * fullweightBillRelay Shorts and their long relay times; the names differ only by case or
     * suffix, so check the exact name and type before using one.
     */
    private boolean emptyWeight;
    private boolean fullWeight;


    //委托（SO）
    private int carId;
    private String sealNo;
    /**
     * One of several separate seal-number fields: this flag, sealNoRelayTime, sealNoImage, the
     * Short sealNoRelay and the long sealNoGenTime declared further down are all set
     * independently.
     */
    private boolean sealNoMake;
    /**
     * Distinct from sealNoGenTime; writing either timestamp leaves the other as it was.
     */
    private long sealNoRelayTime;
    private String sealNoImage;

    //随单文件
    private String containerNo;
    /**
     * The container-number group mirrors the seal-number group above: flag, relay time, image, a
     * Short relay flag and a separately declared containerNoGenTime, none updating another.
     */
    private boolean containerNoMake;
    /**
     * Read through getContainerNoRelayTime, while the relay flag for the image is read through
     * getContainerNoImageRelay; the names are not parallel, so the time and flag must be looked up
     * by their exact accessor names.
     */
    private long containerNoRelayTime;
    private String containerNoImage;
    /**
     * File references are plain strings; the class never opens or checks them, so a value that
     * names no file is stored as given.
     */
    private String bookingFile;
    private String emptyweightbill;
    private String fullweightbill;


    /**
     * Its accessors are declared among the contact accessors, not beside these fields.
     */
    private String containerPosition;


    //文件传输相关
    private Short ifileNum;
    /**
     * The so file, its relay flag and its relay time are stored separately; setting sorelay does
     * not stamp sorelayTime.
     */
    private String sofile;
    private Short sorelay;
    private long sorelayTime;

    /**
     * Same pattern: setting bookingSend does not set bookingSendTime.
     */
    private Short bookingSend;
    private long bookingSendTime;
    private Short containerNoImageRelay;

    /**
     * These relay flags are Short and start null; their matching long times for the return,
     * empty-weight and full-weight bills are declared near the end and start at 0, and no setter
     * updates both.
     */
    private Short sealNoRelay;
    private Short returnBillRelay;
    private Short emptyweightBillRelay;
    private Short fullweightBillRelay;

    /**
     * returnBillFile and returnBillHandle are Strings, while the empty- and full-weight handle
     * fields are Shorts, so the three bills can't be handled through one common type.
     */
    private String returnBillFile;
    /**
     * Ten numbered file slots, each a separate field; together with the handle code, title, mark,
     * relay, relay time, source and status fields below, each slot spreads over eight fields that
     * no code here keeps consistent.
     */
    private String i1file;
    private String i2file;
    private String i3file;
    private String i4file;
    private String i5file;
    private String i6file;
    private String i7file;
    private String i8file;
    private String i9file;
    private String i10file;

    private String returnBillHandle;
    private Short emptyweightbillhandle;
    private Short fullweightbillhandle;
    /**
     * Strings, unlike the Short handle fields just above.
     */
    private String i1handleCode;
    private String i2handleCode;
    private String i3handleCode;
    private String i4handleCode;
    private String i5handleCode;
    private String i6handleCode;
    private String i7handleCode;
    private String i8handleCode;
    private String i9handleCode;
    private String i10handleCode;

    /**
     * Titles and marks use the same 1 to 10 numbering as the file slots; the number in the name is
     * the only link between them.
     */
    private String i1title;
    private String i2title;
    private String i3title;
    private String i4title;
    private String i5title;
    private String i6title;
    private String i7title;
    private String i8title;
    private String i9title;
    private String i10title;
    private String i1mark;
    private String i2mark;
    private String i3mark;
    private String i4mark;
    private String i5mark;
    private String i6mark;
    private String i7mark;
    private String i8mark;
    private String i9mark;
    private String i10mark;

    /**
     * Relay flags and their times are declared here in interleaved pairs, but their accessors are
     * grouped with all relay-flag accessors first and all relay-time accessors after.
     */
    private Short i1relay;
    private long i1relayTime;
    private Short i2relay;
    private long i2relayTime;
    private Short i3relay;
    private long i3relayTime;
    private Short i4relay;
    private long i4relayTime;
    private Short i5relay;
    private long i5relayTime;
    private Short i6relay;
    private long i6relayTime;
    private Short i7relay;
    private long i7relayTime;
    private Short i8relay;
    private long i8relayTime;
    private Short i9relay;
    private long i9relayTime;
    private Short i10relay;
    private long i10relayTime;

    /**
     * Source strings for the booking and each slot; stored as given with no format check.
     */
    private String bookingSource;
    private String i1source;
    private String i2source;
    private String i3source;
    private String i4source;
    private String i5source;
    private String i6source;
    private String i7source;
    private String i8source;
    private String i9source;
    private String i10source;

    /**
     * Statuses start as null, so a slot whose status was never set reads null rather than 0, and
     * unboxing it throws NullPointerException.
     */
    private Short bookingStatus;
    private Short i1status;
    private Short i2status;
    private Short i3status;
    private Short i4status;
    private Short i5status;
    private Short i6status;
    private Short i7status;
    private Short i8status;
    private Short i9status;
    private Short i10status;

    /**
     * Separate from refertotalMoney; neither is computed from the other.
     */
    private double referMoney;


    /**
     * Returns the stored reference, null if never set. Every getter in the class works the same
     * way, reading its field directly with no fallback or copy.
     */
    public final String getOrderId() {
        return orderId;
    }

    /**
     * Overwrites the previous value unconditionally, as every setter in the class does, so a
     * second call simply replaces the first; for reference-typed fields, passing null clears the
     * field.
     */
    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final Short getBuzType() {
        return buzType;
    }

    /**
     * A Short parameter means an int literal won't compile here: setBuzType(1) is rejected because
     * method calls don't narrow int constants, so callers write setBuzType((short) 1); passing
     * null is allowed and resets the field.
     */
    public final void setBuzType(Short buzType) {
        this.buzType = buzType;
    }

    /**
     * Uses a get prefix though the field is a primitive boolean, as do all the boolean getters
     * here; no isX variant exists.
     */
    public boolean getSuitload() {
        return suitload;
    }

    public void setSuitload(boolean suitload) {
        this.suitload = suitload;
    }
    public boolean getFumigation() {
        return fumigation;
    }

    public void setFumigation(boolean fumigation) {
        this.fumigation = fumigation;
    }
    public boolean getDisinfection() {
        return disinfection;
    }

    public void setDisinfection(boolean disinfection) {
        this.disinfection = disinfection;
    }

    public boolean getOutsidepickuphandle() {
        return outsidepickuphandle;
    }

    public void setOutsidepickuphandle(boolean outsidepickuphandle) {
        this.outsidepickuphandle = outsidepickuphandle;
    }
    public final Short getSubbuzType() {
        return subbuzType;
    }

    public final void setSubbuzType(Short subbuzType) {
        this.subbuzType = subbuzType;
    }

    public final Short getCarType() {
        return carType;
    }

    public final void setCarType(Short carType) {
        this.carType = carType;
    }

    public final String getSoNum() {
        return soNum;
    }

    public final void setSoNum(String soNum) {
        this.soNum = soNum;
    }

    public final long getCvCutOff() {
        return cvCutOff;
    }

    public final void setCvCutOff(long cvCutOff) {
        this.cvCutOff = cvCutOff;
    }

    public final long getCyOpen() {
        return cyOpen;
    }

    public final void setCyOpen(long cyOpen) {
        this.cyOpen = cyOpen;
    }

    public final long getCyClose() {
        return cyClose;
    }

    public final void setCyClose(long cyClose) {
        this.cyClose = cyClose;
    }

    public final long getSiCutOff() {
        return siCutOff;
    }

    public final void setSiCutOff(long siCutOff) {
        this.siCutOff = siCutOff;
    }

    public final int getShipCompanyId() {
        return shipCompanyId;
    }

    public final void setShipCompanyId(int shipCompanyId) {
        this.shipCompanyId = shipCompanyId;
    }

    public final String getReturnCode() {
        return returnCode;
    }

    public final void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public final String getPickUpCode() {
        return pickUpCode;
    }

    public final void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    public final String getPickUpPlace() {
        return pickUpPlace;
    }

    public final void setPickUpPlace(String pickUpPlace) {
        this.pickUpPlace = pickUpPlace;
    }

    public final String getReturnPlace() {
        return returnPlace;
    }

    public final void setReturnPlace(String returnPlace) {
        this.returnPlace = returnPlace;
    }

    public final long getArriveTime() {
        return arriveTime;
    }

    public final void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public final String getLoadingCode() {
        return loadingCode;
    }

    public final void setLoadingCode(String loadingCode) {
        this.loadingCode = loadingCode;
    }

    /**
     * Returns loadingPlace only; the address kept in loadingPlaceAddr is read through its own
     * getter near the end of the class.
     */
    public final String getLoadingPlace() {
        return loadingPlace;
    }

    public final void setLoadingPlace(String loadingPlace) {
        this.loadingPlace = loadingPlace;
    }

    public final int getContainerType() {
        return containerType;
    }

    public final void setContainerType(int containerType) {
        this.containerType = containerType;
    }

    public final double getGoodWeight() {
        return goodWeight;
    }

    public final void setGoodWeight(double goodWeight) {
        this.goodWeight = goodWeight;
    }

    public final Short getCarLevel() {
        return carLevel;
    }

    public final void setCarLevel(Short carLevel) {
        this.carLevel = carLevel;
    }

    public final int getCarAge() {
        return carAge;
    }

    public final void setCarAge(int carAge) {
        this.carAge = carAge;
    }

    public final Short getThirdInsurance() {
        return thirdInsurance;
    }

    public final void setThirdInsurance(Short thirdInsurance) {
        this.thirdInsurance = thirdInsurance;
    }

    public final Short getWuLiuDutyInsure() {
        return wuLiuDutyInsure;
    }

    public final void setWuLiuDutyInsure(Short wuLiuDutyInsure) {
        this.wuLiuDutyInsure = wuLiuDutyInsure;
    }

    public final double getOntimeRate() {
        return ontimeRate;
    }

    /**
     * A NaN stored here makes every <, > and == comparison on the returned value false, so callers
     * that range-check the rate should test Double.isNaN first.
     */
    public final void setOntimeRate(double ontimeRate) {
        this.ontimeRate = ontimeRate;
    }

    public final double getGuakaocompCapital() {
        return guakaocompCapital;
    }

    public final void setGuakaocompCapital(double guakaocompCapital) {
        this.guakaocompCapital = guakaocompCapital;
    }

    public final boolean getGuakaocompInsure() {
        return guakaocompInsure;
    }

    public final void setGuakaocompInsure(boolean guakaocompInsure) {
        this.guakaocompInsure = guakaocompInsure;
    }

    public final boolean getDelayInsure() {
        return delayInsure;
    }

    public final void setDelayInsure(boolean delayInsure) {
        this.delayInsure = delayInsure;
    }

    public final boolean getCarOwnerIdcheck() {
        return carOwnerIdcheck;
    }

    public final void setCarOwnerIdcheck(boolean carOwnerIdcheck) {
        this.carOwnerIdcheck = carOwnerIdcheck;
    }

    public final double getCarOwnerPhotoFit() {
        return carOwnerPhotoFit;
    }

    public final void setCarOwnerPhotoFit(double carOwnerPhotoFit) {
        this.carOwnerPhotoFit = carOwnerPhotoFit;
    }

    public boolean getDriverIdcheck() {
        return driverIdcheck;
    }

    public void setDriverIdcheck(boolean driverIdcheck) {
        this.driverIdcheck = driverIdcheck;
    }

    public final double getDriverPhotoFit() {
        return driverPhotoFit;
    }

    public final void setDriverPhotoFit(double driverPhotoFit) {
        this.driverPhotoFit = driverPhotoFit;
    }

    public final int getCarSoftLevel() {
        return carSoftLevel;
    }

    public final void setCarSoftLevel(int carSoftLevel) {
        this.carSoftLevel = carSoftLevel;
    }

    public final Short getCarOwnerScore() {
        return carOwnerScore;
    }

    public final void setCarOwnerScore(Short carOwnerScore) {
        this.carOwnerScore = carOwnerScore;
    }

    public final Short getDriverScore() {
        return driverScore;
    }

    public final void setDriverScore(Short driverScore) {
        this.driverScore = driverScore;
    }

    public final boolean getBaoGuanModel() {
        return baoGuanModel;
    }

    public final void setBaoGuanModel(boolean baoGuanModel) {
        this.baoGuanModel = baoGuanModel;
    }

    public final boolean getShiftSituation() {
        return shiftSituation;
    }

    public final void setShiftSituation(boolean shiftSituation) {
        this.shiftSituation = shiftSituation;
    }

    public final String getCustomsdeliverAddress() {
        return customsdeliverAddress;
    }

    public final void setCustomsdeliverAddress(String customsdeliverAddress) {
        this.customsdeliverAddress = customsdeliverAddress;
    }

    public final String getCustomsdeliverContact() {
        return customsdeliverContact;
    }

    public final void setCustomsdeliverContact(String customsdeliverContact) {
        this.customsdeliverContact = customsdeliverContact;
    }

    public final String getShiftGuanChangQuYuNum() {
        return shiftGuanChangQuYuNum;
    }

    public final void setShiftGuanChangQuYuNum(String shiftGuanChangQuYuNum) {
        this.shiftGuanChangQuYuNum = shiftGuanChangQuYuNum;
    }

    public final int getUseCarNum() {
        return useCarNum;
    }

    public final void setUseCarNum(int useCarNum) {
        this.useCarNum = useCarNum;
    }

    public final int getLoadingTime() {
        return loadingTime;
    }

    public final void setLoadingTime(int loadingTime) {
        this.loadingTime = loadingTime;
    }

    public final int getCountWayId() {
        return countWayId;
    }

    public final void setCountWayId(int countWayId) {
        this.countWayId = countWayId;
    }

    public final int getHuoZhuCountCycle() {
        return huoZhuCountCycle;
    }

    public final void setHuoZhuCountCycle(int huoZhuCountCycle) {
        this.huoZhuCountCycle = huoZhuCountCycle;
    }

    public final int getPublishWay() {
        return publishWay;
    }

    public final void setPublishWay(int publishWay) {
        this.publishWay = publishWay;
    }

    public final Short getChooseCarWay() {
        return chooseCarWay;
    }

    public final void setChooseCarWay(Short chooseCarWay) {
        this.chooseCarWay = chooseCarWay;
    }

    public final Short getHighSpeed() {
        return highSpeed;
    }

    public final void setHighSpeed(Short highSpeed) {
        this.highSpeed = highSpeed;
    }

    public final Short getInvoiceType() {
        return invoiceType;
    }

    public final void setInvoiceType(Short invoiceType) {
        this.invoiceType = invoiceType;
    }

    public final int getInvoiceId() {
        return invoiceId;
    }

    public final void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public final double getBaseMoveCost() {
        return baseMoveCost;
    }

    public final void setBaseMoveCost(double baseMoveCost) {
        this.baseMoveCost = baseMoveCost;
    }

    public final double getA1() {
        return a1;
    }

    public final void setA1(double a1) {
        this.a1 = a1;
    }

    public final double getA2() {
        return a2;
    }

    public final void setA2(double a2) {
        this.a2 = a2;
    }

    public final double getA3() {
        return a3;
    }

    public final void setA3(double a3) {
        this.a3 = a3;
    }

    public final double getA4() {
        return a4;
    }

    public final void setA4(double a4) {
        this.a4 = a4;
    }

    public final double getA5() {
        return a5;
    }

    public final void setA5(double a5) {
        this.a5 = a5;
    }

    public final double getA6() {
        return a6;
    }

    public final void setA6(double a6) {
        this.a6 = a6;
    }

    public final double getA7() {
        return a7;
    }

    public final void setA7(double a7) {
        this.a7 = a7;
    }

    public final double getA8() {
        return a8;
    }

    public final void setA8(double a8) {
        this.a8 = a8;
    }

    public final double getA9() {
        return a9;
    }

    public final void setA9(double a9) {
        this.a9 = a9;
    }

    public final double getA10() {
        return a10;
    }

    public final void setA10(double a10) {
        this.a10 = a10;
    }

    public final double getA11() {
        return a11;
    }

    public final void setA11(double a11) {
        this.a11 = a11;
    }

    public final double getA12() {
        return a12;
    }

    public final void setA12(double a12) {
        this.a12 = a12;
    }

    public final double getA13() {
        return a13;
    }

    public final void setA13(double a13) {
        this.a13 = a13;
    }

    public final double getA14() {
        return a14;
    }

    public final void setA14(double a14) {
        this.a14 = a14;
    }

    public final double getA15() {
        return a15;
    }

    public final void setA15(double a15) {
        this.a15 = a15;
    }

    public final double getA16() {
        return a16;
    }

    public final void setA16(double a16) {
        this.a16 = a16;
    }

    public final double getA17() {
        return a17;
    }

    public final void setA17(double a17) {
        this.a17 = a17;
    }

    public final double getA18() {
        return a18;
    }

    public final void setA18(double a18) {
        this.a18 = a18;
    }

    public final double getA19() {
        return a19;
    }

    public final void setA19(double a19) {
        this.a19 = a19;
    }

    public final double getA20() {
        return a20;
    }

    public final void setA20(double a20) {
        this.a20 = a20;
    }

    public final double getRefertotalMoney() {
        return refertotalMoney;
    }

    public final void setRefertotalMoney(double refertotalMoney) {
        this.refertotalMoney = refertotalMoney;
    }

    public final double getBingoMoney() {
        return bingoMoney;
    }

    public final void setBingoMoney(double bingoMoney) {
        this.bingoMoney = bingoMoney;
    }

    public final Short getBingocars() {
        return bingocars;
    }

    /**
     * Takes a Short, so a count like 2 must be passed as (short) 2; values above 32767 can't be
     * represented, and a cast like (short) 40000 wraps to -25536 before it is stored.
     */
    public final void setBingocars(Short bingocars) {
        this.bingocars = bingocars;
    }

    public final double getBingototalmoney() {
        return bingototalmoney;
    }

    public final void setBingototalmoney(double bingototalmoney) {
        this.bingototalmoney = bingototalmoney;
    }

    public final long getOrderTime() {
        return orderTime;
    }

    public final void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public final String getOrderCustomerIp() {
        return orderCustomerIp;
    }

    public final void setOrderCustomerIp(String orderCustomerIp) {
        this.orderCustomerIp = orderCustomerIp;
    }

    public final String getOrderContactMan() {
        return orderContactMan;
    }

    public final void setOrderContactMan(String orderContactMan) {
        this.orderContactMan = orderContactMan;
    }

    public final String getOrderContactMobile() {
        return orderContactMobile;
    }

    public final void setOrderContactMobile(String orderContactMobile) {
        this.orderContactMobile = orderContactMobile;
    }

    public final String getOrderContactTel() {
        return orderContactTel;
    }

    public final void setOrderContactTel(String orderContactTel) {
        this.orderContactTel = orderContactTel;
    }

    public final String getLoadingUnit() {
        return loadingUnit;
    }

    public final void setLoadingUnit(String loadingUnit) {
        this.loadingUnit = loadingUnit;
    }

    public final String getLoadingContactMan() {
        return loadingContactMan;
    }

    public final void setLoadingContactMan(String loadingContactMan) {
        this.loadingContactMan = loadingContactMan;
    }

    public final String getLoadingContactTel1() {
        return loadingContactTel1;
    }

    public final void setLoadingContactTel1(String loadingContactTel1) {
        this.loadingContactTel1 = loadingContactTel1;
    }

    public final String getLoadingContactTel2() {
        return loadingContactTel2;
    }

    public final void setLoadingContactTel2(String loadingContactTel2) {
        this.loadingContactTel2 = loadingContactTel2;
    }

    /**
     * Not final; returns null when printBill was never set.
     */
    public Short getPrintBill() {
        return printBill;
    }

    public void setPrintBill(Short printBill) {
        this.printBill = printBill;
    }

    public String getTakeBillPlace() {
        return takeBillPlace;
    }

    public void setTakeBillPlace(String takeBillPlace) {
        this.takeBillPlace = takeBillPlace;
    }

    public final String getContainerPosition() {
        return containerPosition;
    }

    public final void setContainerPosition(String containerPosition) {
        this.containerPosition = containerPosition;
    }

    public final String getRemarks() {
        return remarks;
    }

    public final void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public final String getDiSanFangEmail() {
        return diSanFangEmail;
    }

    public final void setDiSanFangEmail(String diSanFangEmail) {
        this.diSanFangEmail = diSanFangEmail;
    }

    public final Short getPublishType() {
        return publishType;
    }

    public final void setPublishType(Short publishType) {
        this.publishType = publishType;
    }

    public final Short getPublishStatus() {
        return publishStatus;
    }

    public final void setPublishStatus(Short publishStatus) {
        this.publishStatus = publishStatus;
    }

    public final long getExpire() {
        return expire;
    }

    public final void setExpire(long expire) {
        this.expire = expire;
    }

    public final int getWhetherOrder() {
        return whetherOrder;
    }

    public final void setWhetherOrder(int whetherOrder) {
        this.whetherOrder = whetherOrder;
    }

    public final int getPaymentFlag() {
        return paymentFlag;
    }

    public final void setPaymentFlag(int paymentFlag) {
        this.paymentFlag = paymentFlag;
    }

    public final double getPayments() {
        return payments;
    }

    public final void setPayments(double payments) {
        this.payments = payments;
    }

    /**
     * Returns 0 when never set; the class does not derive readiness from any file or relay field.
     */
    public final int getBillReady() {
        return billReady;
    }

    public final void setBillReady(int billReady) {
        this.billReady = billReady;
    }

    public final int getMission1() {
        return mission1;
    }

    public final void setMission1(int mission1) {
        this.mission1 = mission1;
    }

    public final int getMission2() {
        return mission2;
    }

    public final void setMission2(int mission2) {
        this.mission2 = mission2;
    }

    public final int getMission3() {
        return mission3;
    }

    public final void setMission3(int mission3) {
        this.mission3 = mission3;
    }

    public final int getMission4() {
        return mission4;
    }

    public final void setMission4(int mission4) {
        this.mission4 = mission4;
    }

    public final int getMission5() {
        return mission5;
    }

    public final void setMission5(int mission5) {
        this.mission5 = mission5;
    }

    public final int getMission6() {
        return mission6;
    }

    public final void setMission6(int mission6) {
        this.mission6 = mission6;
    }

    public final int getMission7() {
        return mission7;
    }

    public final void setMission7(int mission7) {
        this.mission7 = mission7;
    }

    public final int getMission8() {
        return mission8;
    }

    public final void setMission8(int mission8) {
        this.mission8 = mission8;
    }

    public final int getMission9() {
        return mission9;
    }

    public final void setMission9(int mission9) {
        this.mission9 = mission9;
    }

    public final int getMission10() {
        return mission10;
    }

    public final void setMission10(int mission10) {
        this.mission10 = mission10;
    }

    /**
     * May return null, since waitCountFlag is a Short that no code here initialises.
     */
    public final Short getWaitCountFlag() {
        return waitCountFlag;
    }

    public final void setWaitCountFlag(Short waitCountFlag) {
        this.waitCountFlag = waitCountFlag;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final String getExpressAddress() {
        return expressAddress;
    }

    public final void setExpressAddress(String expressAddress) {
        this.expressAddress = expressAddress;
    }

    public final String getRecipients() {
        return recipients;
    }

    public final void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    public final String getDeliverAddress2() {
        return deliverAddress2;
    }

    public final void setDeliverAddress2(String deliverAddress2) {
        this.deliverAddress2 = deliverAddress2;
    }

    public final String getRecipientsMobile() {
        return recipientsMobile;
    }

    public final void setRecipientsMobile(String recipientsMobile) {
        this.recipientsMobile = recipientsMobile;
    }

    public final int getCountflag() {
        return countflag;
    }

    public final void setCountflag(int countflag) {
        this.countflag = countflag;
    }

    public final int getFinishFlag() {
        return finishFlag;
    }

    public final void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public String getMaxourstream() {
        return maxourstream;
    }

    public void setMaxourstream(String maxourstream) {
        this.maxourstream = maxourstream;
    }

    public final boolean getSi() {
        return si;
    }

    public final void setSi(boolean si) {
        this.si = si;
    }

    public final boolean getPreSi() {
        return preSi;
    }

    public final void setPreSi(boolean preSi) {
        this.preSi = preSi;
    }

    public String getTakeBillTele() {
        return takeBillTele;
    }

    public void setTakeBillTele(String takeBillTele) {
        this.takeBillTele = takeBillTele;
    }

    public final boolean getEmptyWeight() {
        return emptyWeight;
    }

    public final void setEmptyWeight(boolean emptyWeight) {
        this.emptyWeight = emptyWeight;
    }

    public final boolean getFullWeight() {
        return fullWeight;
    }

    public final void setFullWeight(boolean fullWeight) {
        this.fullWeight = fullWeight;
    }

    public final int getCarId() {
        return carId;
    }

    public final void setCarId(int carId) {
        this.carId = carId;
    }

    public final String getContainerNo() {
        return containerNo;
    }

    public final void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public final boolean getContainerNoMake() {
        return containerNoMake;
    }

    public final void setContainerNoMake(boolean containerNoMake) {
        this.containerNoMake = containerNoMake;
    }

    /**
     * Reads a field declared further down; Java lets method bodies use fields declared later in
     * the class, and since the field has no initializer it reads 0 until setContainerNoGenTime is
     * called.
     */
    public final long getContainerNoGenTime() {
        return containerNoGenTime;
    }

    public final void setContainerNoGenTime(long containerNoGenTime) {
        this.containerNoGenTime = containerNoGenTime;
    }

    public final String getSealNo() {
        return sealNo;
    }

    public final void setSealNo(String sealNo) {
        this.sealNo = sealNo;
    }

    public final boolean getSealNoMake() {
        return sealNoMake;
    }

    public final void setSealNoMake(boolean sealNoMake) {
        this.sealNoMake = sealNoMake;
    }

    public final long getSealNoGenTime() {
        return sealNoGenTime;
    }

    public final void setSealNoGenTime(long sealNoGenTime) {
        this.sealNoGenTime = sealNoGenTime;
    }

    /**
     * Declared after the accessors that use them; with no initializers, their position changes
     * nothing and both start at 0.
     */
    private long containerNoGenTime;
    private long sealNoGenTime;

    /**
     * Returns the stored count, which can be null, so callers unboxing it to loop over slots must
     * check for null first.
     */
    public final Short getIfileNum() {
        return ifileNum;
    }

    public final void setIfileNum(Short ifileNum) {
        this.ifileNum = ifileNum;
    }

    public final String getSofile() {
        return sofile;
    }

    public final void setSofile(String sofile) {
        this.sofile = sofile;
    }

    public final String getBookingFile() {
        return bookingFile;
    }

    public final void setBookingFile(String bookingFile) {
        this.bookingFile = bookingFile;
    }

    public final String getContainerNoImage() {
        return containerNoImage;
    }

    public final void setContainerNoImage(String containerNoImage) {
        this.containerNoImage = containerNoImage;
    }

    public final String getSealNoImage() {
        return sealNoImage;
    }

    public final void setSealNoImage(String sealNoImage) {
        this.sealNoImage = sealNoImage;
    }

    public final String getEmptyweightbill() {
        return emptyweightbill;
    }

    public final void setEmptyweightbill(String emptyweightbill) {
        this.emptyweightbill = emptyweightbill;
    }

    public final String getFullweightbill() {
        return fullweightbill;
    }

    public final void setFullweightbill(String fullweightbill) {
        this.fullweightbill = fullweightbill;
    }

    public final String getReturnBillFile() {
        return returnBillFile;
    }

    public final void setReturnBillFile(String returnBillFile) {
        this.returnBillFile = returnBillFile;
    }

    /**
     * Each numbered slot getter returns only its own field; picking slot n at run time needs a
     * switch or similar over these ten methods, since no indexed accessor exists.
     */
    public final String getI1file() {
        return i1file;
    }

    public final void setI1file(String i1file) {
        this.i1file = i1file;
    }

    public final String getI2file() {
        return i2file;
    }

    public final void setI2file(String i2file) {
        this.i2file = i2file;
    }

    public final String getI3file() {
        return i3file;
    }

    public final void setI3file(String i3file) {
        this.i3file = i3file;
    }

    public final String getI4file() {
        return i4file;
    }

    public final void setI4file(String i4file) {
        this.i4file = i4file;
    }

    public final String getI5file() {
        return i5file;
    }

    public final void setI5file(String i5file) {
        this.i5file = i5file;
    }

    public final String getI6file() {
        return i6file;
    }

    public final void setI6file(String i6file) {
        this.i6file = i6file;
    }

    public final String getI7file() {
        return i7file;
    }

    public final void setI7file(String i7file) {
        this.i7file = i7file;
    }

    public final String getI8file() {
        return i8file;
    }

    public final void setI8file(String i8file) {
        this.i8file = i8file;
    }

    public final String getI9file() {
        return i9file;
    }

    public final void setI9file(String i9file) {
        this.i9file = i9file;
    }

    public final String getI10file() {
        return i10file;
    }

    public final void setI10file(String i10file) {
        this.i10file = i10file;
    }

    public final String getReturnBillHandle() {
        return returnBillHandle;
    }

    public final void setReturnBillHandle(String returnBillHandle) {
        this.returnBillHandle = returnBillHandle;
    }

    public final Short getEmptyweightbillhandle() {
        return emptyweightbillhandle;
    }

    public final void setEmptyweightbillhandle(Short emptyweightbillhandle) {
        this.emptyweightbillhandle = emptyweightbillhandle;
    }

    public final Short getFullweightbillhandle() {
        return fullweightbillhandle;
    }

    public final void setFullweightbillhandle(Short fullweightbillhandle) {
        this.fullweightbillhandle = fullweightbillhandle;
    }

    public final String getI1handleCode() {
        return i1handleCode;
    }

    public final void setI1handleCode(String i1handleCode) {
        this.i1handleCode = i1handleCode;
    }

    public final String getI2handleCode() {
        return i2handleCode;
    }

    public final void setI2handleCode(String i2handleCode) {
        this.i2handleCode = i2handleCode;
    }

    public final String getI3handleCode() {
        return i3handleCode;
    }

    public final void setI3handleCode(String i3handleCode) {
        this.i3handleCode = i3handleCode;
    }

    public final String getI4handleCode() {
        return i4handleCode;
    }

    public final void setI4handleCode(String i4handleCode) {
        this.i4handleCode = i4handleCode;
    }

    public final String getI5handleCode() {
        return i5handleCode;
    }

    public final void setI5handleCode(String i5handleCode) {
        this.i5handleCode = i5handleCode;
    }

    public final String getI6handleCode() {
        return i6handleCode;
    }

    public final void setI6handleCode(String i6handleCode) {
        this.i6handleCode = i6handleCode;
    }

    public final String getI7handleCode() {
        return i7handleCode;
    }

    public final void setI7handleCode(String i7handleCode) {
        this.i7handleCode = i7handleCode;
    }

    public final String getI8handleCode() {
        return i8handleCode;
    }

    public final void setI8handleCode(String i8handleCode) {
        this.i8handleCode = i8handleCode;
    }

    public final String getI9handleCode() {
        return i9handleCode;
    }

    public final void setI9handleCode(String i9handleCode) {
        this.i9handleCode = i9handleCode;
    }

    public final String getI10handleCode() {
        return i10handleCode;
    }

    public final void setI10handleCode(String i10handleCode) {
        this.i10handleCode = i10handleCode;
    }

    public final String getI1title() {
        return i1title;
    }

    public final void setI1title(String i1title) {
        this.i1title = i1title;
    }

    public final String getI2title() {
        return i2title;
    }

    public final void setI2title(String i2title) {
        this.i2title = i2title;
    }

    public final String getI3title() {
        return i3title;
    }

    public final void setI3title(String i3title) {
        this.i3title = i3title;
    }

    public final String getI4title() {
        return i4title;
    }

    public final void setI4title(String i4title) {
        this.i4title = i4title;
    }

    public final String getI5title() {
        return i5title;
    }

    public final void setI5title(String i5title) {
        this.i5title = i5title;
    }

    public final String getI6title() {
        return i6title;
    }

    public final void setI6title(String i6title) {
        this.i6title = i6title;
    }

    public final String getI7title() {
        return i7title;
    }

    public final void setI7title(String i7title) {
        this.i7title = i7title;
    }

    public final String getI8title() {
        return i8title;
    }

    public final void setI8title(String i8title) {
        this.i8title = i8title;
    }

    public final String getI9title() {
        return i9title;
    }

    public final void setI9title(String i9title) {
        this.i9title = i9title;
    }

    public final String getI10title() {
        return i10title;
    }

    public final void setI10title(String i10title) {
        this.i10title = i10title;
    }

    public final String getI1mark() {
        return i1mark;
    }

    public final void setI1mark(String i1mark) {
        this.i1mark = i1mark;
    }

    public final String getI2mark() {
        return i2mark;
    }

    public final void setI2mark(String i2mark) {
        this.i2mark = i2mark;
    }

    public final String getI3mark() {
        return i3mark;
    }

    public final void setI3mark(String i3mark) {
        this.i3mark = i3mark;
    }

    public final String getI4mark() {
        return i4mark;
    }

    public final void setI4mark(String i4mark) {
        this.i4mark = i4mark;
    }

    public final String getI5mark() {
        return i5mark;
    }

    public final void setI5mark(String i5mark) {
        this.i5mark = i5mark;
    }

    public final String getI6mark() {
        return i6mark;
    }

    public final void setI6mark(String i6mark) {
        this.i6mark = i6mark;
    }

    public final String getI7mark() {
        return i7mark;
    }

    public final void setI7mark(String i7mark) {
        this.i7mark = i7mark;
    }

    public final String getI8mark() {
        return i8mark;
    }

    public final void setI8mark(String i8mark) {
        this.i8mark = i8mark;
    }

    public final String getI9mark() {
        return i9mark;
    }

    public final void setI9mark(String i9mark) {
        this.i9mark = i9mark;
    }

    public final String getI10mark() {
        return i10mark;
    }

    public final void setI10mark(String i10mark) {
        this.i10mark = i10mark;
    }

    /**
     * The relay-flag getters from here on return null until set, while the matching time getters
     * further on return 0, so an unset pair reads as null and 0.
     */
    public final Short getSorelay() {
        return sorelay;
    }

    public final void setSorelay(Short sorelay) {
        this.sorelay = sorelay;
    }

    public final Short getBookingSend() {
        return bookingSend;
    }

    public final void setBookingSend(Short bookingSend) {
        this.bookingSend = bookingSend;
    }

    public final Short getContainerNoImageRelay() {
        return containerNoImageRelay;
    }

    public final void setContainerNoImageRelay(Short containerNoImageRelay) {
        this.containerNoImageRelay = containerNoImageRelay;
    }

    public final Short getSealNoRelay() {
        return sealNoRelay;
    }

    public final void setSealNoRelay(Short sealNoRelay) {
        this.sealNoRelay = sealNoRelay;
    }

    public final Short getReturnBillRelay() {
        return returnBillRelay;
    }

    public final void setReturnBillRelay(Short returnBillRelay) {
        this.returnBillRelay = returnBillRelay;
    }

    public final Short getEmptyweightBillRelay() {
        return emptyweightBillRelay;
    }

    public final void setEmptyweightBillRelay(Short emptyweightBillRelay) {
        this.emptyweightBillRelay = emptyweightBillRelay;
    }

    public final Short getFullweightBillRelay() {
        return fullweightBillRelay;
    }

    public final void setFullweightBillRelay(Short fullweightBillRelay) {
        this.fullweightBillRelay = fullweightBillRelay;
    }

    public final Short getI1relay() {
        return i1relay;
    }

    public final void setI1relay(Short i1relay) {
        this.i1relay = i1relay;
    }

    public final Short getI2relay() {
        return i2relay;
    }

    public final void setI2relay(Short i2relay) {
        this.i2relay = i2relay;
    }

    public final Short getI3relay() {
        return i3relay;
    }

    public final void setI3relay(Short i3relay) {
        this.i3relay = i3relay;
    }

    public final Short getI4relay() {
        return i4relay;
    }

    public final void setI4relay(Short i4relay) {
        this.i4relay = i4relay;
    }

    public final Short getI5relay() {
        return i5relay;
    }

    public final void setI5relay(Short i5relay) {
        this.i5relay = i5relay;
    }

    public final Short getI6relay() {
        return i6relay;
    }

    public final void setI6relay(Short i6relay) {
        this.i6relay = i6relay;
    }

    public final Short getI7relay() {
        return i7relay;
    }

    public final void setI7relay(Short i7relay) {
        this.i7relay = i7relay;
    }

    public final Short getI8relay() {
        return i8relay;
    }

    public final void setI8relay(Short i8relay) {
        this.i8relay = i8relay;
    }

    public final Short getI9relay() {
        return i9relay;
    }

    public final void setI9relay(Short i9relay) {
        this.i9relay = i9relay;
    }

    public final Short getI10relay() {
        return i10relay;
    }

    public final void setI10relay(Short i10relay) {
        this.i10relay = i10relay;
    }

    /**
     * Relay times come back as 0 when never set; no getter here stamps or converts them.
     */
    public final long getSorelayTime() {
        return sorelayTime;
    }

    public final void setSorelayTime(long sorelayTime) {
        this.sorelayTime = sorelayTime;
    }

    public final long getBookingSendTime() {
        return bookingSendTime;
    }

    public final void setBookingSendTime(long bookingSendTime) {
        this.bookingSendTime = bookingSendTime;
    }

    public final long getContainerNoRelayTime() {
        return containerNoRelayTime;
    }

    public final void setContainerNoRelayTime(long containerNoRelayTime) {
        this.containerNoRelayTime = containerNoRelayTime;
    }

    public final long getSealNoRelayTime() {
        return sealNoRelayTime;
    }

    public final void setSealNoRelayTime(long sealNoRelayTime) {
        this.sealNoRelayTime = sealNoRelayTime;
    }

    /**
     * Reads a field declared at the end of the class, like the two getters that follow; each
     * returns 0 until its setter is called.
     */
    public final long getReturnBillRelayTime() {
        return returnBillRelayTime;
    }

    public final void setReturnBillRelayTime(long returnBillRelayTime) {
        this.returnBillRelayTime = returnBillRelayTime;
    }

    public final long getEmptyweightBillRelayTime() {
        return emptyweightBillRelayTime;
    }

    public final void setEmptyweightBillRelayTime(long emptyweightBillRelayTime) {
        this.emptyweightBillRelayTime = emptyweightBillRelayTime;
    }

    public final long getFullweightBillRelayTime() {
        return fullweightBillRelayTime;
    }

    public final void setFullweightBillRelayTime(long fullweightBillRelayTime) {
        this.fullweightBillRelayTime = fullweightBillRelayTime;
    }

    public final long getI1relayTime() {
        return i1relayTime;
    }

    public final void setI1relayTime(long i1relayTime) {
        this.i1relayTime = i1relayTime;
    }

    public final long getI2relayTime() {
        return i2relayTime;
    }

    public final void setI2relayTime(long i2relayTime) {
        this.i2relayTime = i2relayTime;
    }

    public final long getI3relayTime() {
        return i3relayTime;
    }

    public final void setI3relayTime(long i3relayTime) {
        this.i3relayTime = i3relayTime;
    }

    public final long getI4relayTime() {
        return i4relayTime;
    }

    public final void setI4relayTime(long i4relayTime) {
        this.i4relayTime = i4relayTime;
    }

    public final long getI5relayTime() {
        return i5relayTime;
    }

    public final void setI5relayTime(long i5relayTime) {
        this.i5relayTime = i5relayTime;
    }

    public final long getI6relayTime() {
        return i6relayTime;
    }

    public final void setI6relayTime(long i6relayTime) {
        this.i6relayTime = i6relayTime;
    }

    public final long getI7relayTime() {
        return i7relayTime;
    }

    public final void setI7relayTime(long i7relayTime) {
        this.i7relayTime = i7relayTime;
    }

    public final long getI8relayTime() {
        return i8relayTime;
    }

    public final void setI8relayTime(long i8relayTime) {
        this.i8relayTime = i8relayTime;
    }

    public final long getI9relayTime() {
        return i9relayTime;
    }

    public final void setI9relayTime(long i9relayTime) {
        this.i9relayTime = i9relayTime;
    }

    public final long getI10relayTime() {
        return i10relayTime;
    }

    public final void setI10relayTime(long i10relayTime) {
        this.i10relayTime = i10relayTime;
    }

    public final String getBookingSource() {
        return bookingSource;
    }

    public final void setBookingSource(String bookingSource) {
        this.bookingSource = bookingSource;
    }

    public final String getI1source() {
        return i1source;
    }

    public final void setI1source(String i1source) {
        this.i1source = i1source;
    }

    public final String getI2source() {
        return i2source;
    }

    public final void setI2source(String i2source) {
        this.i2source = i2source;
    }

    public final String getI3source() {
        return i3source;
    }

    public final void setI3source(String i3source) {
        this.i3source = i3source;
    }

    public final String getI4source() {
        return i4source;
    }

    public final void setI4source(String i4source) {
        this.i4source = i4source;
    }

    public final String getI5source() {
        return i5source;
    }

    public final void setI5source(String i5source) {
        this.i5source = i5source;
    }

    public final String getI6source() {
        return i6source;
    }

    public final void setI6source(String i6source) {
        this.i6source = i6source;
    }

    public final String getI7source() {
        return i7source;
    }

    public final void setI7source(String i7source) {
        this.i7source = i7source;
    }

    public final String getI8source() {
        return i8source;
    }

    public final void setI8source(String i8source) {
        this.i8source = i8source;
    }

    public final String getI9source() {
        return i9source;
    }

    public final void setI9source(String i9source) {
        this.i9source = i9source;
    }

    public final String getI10source() {
        return i10source;
    }

    public final void setI10source(String i10source) {
        this.i10source = i10source;
    }

    public final Short getBookingStatus() {
        return bookingStatus;
    }

    public final void setBookingStatus(Short bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    /**
     * May return null; compare two status values with equals or after unboxing, not with ==.
     */
    public final Short getI1status() {
        return i1status;
    }

    public final void setI1status(Short i1status) {
        this.i1status = i1status;
    }

    public final Short getI2status() {
        return i2status;
    }

    public final void setI2status(Short i2status) {
        this.i2status = i2status;
    }

    public final Short getI3status() {
        return i3status;
    }

    public final void setI3status(Short i3status) {
        this.i3status = i3status;
    }

    public final Short getI4status() {
        return i4status;
    }

    public final void setI4status(Short i4status) {
        this.i4status = i4status;
    }

    public final Short getI5status() {
        return i5status;
    }

    public final void setI5status(Short i5status) {
        this.i5status = i5status;
    }

    public final Short getI6status() {
        return i6status;
    }

    public final void setI6status(Short i6status) {
        this.i6status = i6status;
    }

    public final Short getI7status() {
        return i7status;
    }

    public final void setI7status(Short i7status) {
        this.i7status = i7status;
    }

    public final Short getI8status() {
        return i8status;
    }

    public final void setI8status(Short i8status) {
        this.i8status = i8status;
    }

    public final Short getI9status() {
        return i9status;
    }

    public final void setI9status(Short i9status) {
        this.i9status = i9status;
    }

    public final Short getI10status() {
        return i10status;
    }

    public final void setI10status(Short i10status) {
        this.i10status = i10status;
    }

    /**
     * Returns 0.0 until set; the value is never recomputed from refertotalMoney or the twenty
     * numbered fields.
     */
    public final double getReferMoney() {
        return referMoney;
    }

    public final void setReferMoney(double referMoney) {
        this.referMoney = referMoney;
    }

    /**
     * These three long times and loadingPlaceAddr are declared after all accessors; placement has
     * no effect, and each starts at 0 or null.
     */
    private long returnBillRelayTime;

    private long emptyweightBillRelayTime;

    private long fullweightBillRelayTime;

    /**
     * Not final, and separate from getLoadingPlace: setting loadingPlace leaves loadingPlaceAddr
     * unchanged, and neither getter falls back to the other.
     */
    public String getLoadingPlaceAddr() {
        return loadingPlaceAddr;
    }

    public void setLoadingPlaceAddr(String loadingPlaceAddr) {
        this.loadingPlaceAddr = loadingPlaceAddr;
    }

    private String loadingPlaceAddr;
}

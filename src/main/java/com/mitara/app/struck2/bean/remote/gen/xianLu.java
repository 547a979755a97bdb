/*
 * Holds one record of plain values as a mutable JavaBean: private fields, each read by a get
 * method and written by a set method, with no other logic. No method reads or changes any field
 * but its own, so values can be set in any order and no call depends on another. Nothing is
 * validated or converted on the way in or out. A setter stores whatever reference or number it is
 * given, including null or an empty string, and the getter hands back that same value. Fields left
 * unset keep Java defaults: null for String fields and 0 for int fields. No synchronization is
 * present, so an instance shared between threads needs outside coordination.
 */
package com.mitara.app.struck2.bean.remote.gen;

/**
 * Declares only fields and accessors and writes no constructor, so Java supplies a public
 * no-argument one. A new instance therefore starts with every field at its default and is filled
 * through the setters.
 */
public class xianLu {
    /**
     * id and ids are separate String fields with separate accessors; nothing in this class keeps
     * them consistent with each other or with idInvoice.
     */
    private String id;
    private String name;
    private String carType;
    private String cabType;
    private String returnBerth;
    private String loadAddress;
    private String detailAddress;
    private String comingDate;
    /**
     * baoGuanMode is an int, so it cannot be null: a never-set value reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    private int baoGuanMode;
    private String shiftPlace;
    private String berthShift;
    private String baoGuanPlace;
    private String baoGuanGetPerson;
    /**
     * shiftMoney and preMoney are kept as String, not a numeric type. No parsing or rounding
     * happens here, so text such as 12.50 comes back exactly as given, and callers that do
     * arithmetic must parse it themselves.
     */
    private String shiftMoney;
    private String preMoney;
    /**
     * orderContact, orderContactMobile and orderContactFixLine are three independent Strings; no
     * format check is applied to any of them.
     */
    private String orderContact;
    private String orderContactMobile;
    private String orderContactFixLine;
    private String loadPlace;
    private String loadContact;
    private String loadContactMobile1;
    private String loadContactMobile2;
    private String remark;
    /**
     * email is stored without any format check; any String, empty or null, is accepted.
     */
    private String email;
    /**
     * loadTime through xunZheng are seven int fields. Each defaults to 0 and accepts any int,
     * negatives included, since the setters check no range.
     */
    private int loadTime;
    private int noviceType;
    private int carLevel;
    private int returnCabine;
    private int sendCar;
    private int highSpeed;
    private int xunZheng;
    /**
     * emptyPound through getContainerBerth are all String, including age and the score and rate
     * fields. A value such as 30 for age is stored as the text "30", and nothing rejects
     * non-numeric text.
     */
    private String emptyPound;
    private String overPound;
    private String age;
    private String thirdinsurance;
    private String logisticInsure;
    private String ontimeRate;
    private String guakaocompCapital;
    private String guakaocompInsure;
    private String delayInsure;
    private String carowneridCheck;
    private String driverIdcheck;
    private String carownerscore;
    private String driverScore;
    private String getContainerBerth;
    /**
     * countType is the last int field declared. Together with baoGuanMode and the seven fields
     * from loadTime to xunZheng, it makes nine int fields; every other field is a String.
     */
    private int countType;
    private String businessType;
    private String subBusinessType;
    private String containerPosition;
    private String idInvoice;
    private String ids;
    /**
     * The i1 to i10 groups (title, mark, source, file, handleCode) are ten numbered slots held as
     * separate fields rather than an array or list, so code cannot loop over them by index.
     * Reaching slot 7's title means calling getI7title directly, and adding an eleventh slot means
     * a new field plus a getter and setter for each group.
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
    /**
     * Slot n of the mark group shares its number with the title, source, file and handleCode slots
     * of the same n, but the class does not link them. Setting i3mark leaves i3title untouched,
     * and any slot may be filled while a lower-numbered one stays null.
     */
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
     * bookingSource sits beside the numbered source fields but is not one of the ten slots; it has
     * its own accessors and is independent of i1source to i10source.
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
     * bookingFile and returnBillFile are the two named file fields, kept apart from the ten
     * numbered i1file to i10file slots below.
     */
    private String bookingFile;
    private String returnBillFile;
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
    /**
     * returnBillHandle stands beside i1handleCode to i10handleCode in the same way that
     * bookingSource stands beside the numbered sources.
     */
    private String returnBillHandle;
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
     * ifileNum is a String, not an int, and nothing here counts the filled i1file to i10file
     * slots. Its value is only what a caller last stored, so keeping it in line with those slots
     * is the caller's job.
     */
    private String ifileNum;
    /**
     * loadingPlaceAddr is separate from loadAddress, detailAddress and loadPlace; each of the four
     * is set and read on its own.
     */
    private String loadingPlaceAddr;

    /**
     * Accessor pairs from here down follow the JavaBeans pattern of get or set plus the field name
     * with its first letter capitalized, so getIfileNum maps to the property ifileNum. A library
     * that binds by property name relies on this, so renaming a field or method changes the name
     * such a library sees.
     */
    public String getIfileNum() {
        return ifileNum;
    }

    /**
     * Stores the reference as given, with no trimming or null check; a later getIfileNum returns
     * that same String.
     */
    public void setIfileNum(String ifileNum) {
        this.ifileNum = ifileNum;
    }

    public String getBookingFile() {
        return bookingFile;
    }

    public void setBookingFile(String bookingFile) {
        this.bookingFile = bookingFile;
    }

    public String getReturnBillFile() {
        return returnBillFile;
    }

    public void setReturnBillFile(String returnBillFile) {
        this.returnBillFile = returnBillFile;
    }

    /**
     * Returns slot 1's file value, or null if setI1file was never called or was called with null.
     */
    public String getI1file() {
        return i1file;
    }

    /**
     * Each numbered setter replaces only its own slot; overwriting slot 1 does not shift the other
     * nine.
     */
    public void setI1file(String i1file) {
        this.i1file = i1file;
    }

    public String getI2file() {
        return i2file;
    }

    public void setI2file(String i2file) {
        this.i2file = i2file;
    }

    public String getI3file() {
        return i3file;
    }

    public void setI3file(String i3file) {
        this.i3file = i3file;
    }

    public String getI4file() {
        return i4file;
    }

    public void setI4file(String i4file) {
        this.i4file = i4file;
    }

    public String getI5file() {
        return i5file;
    }

    public void setI5file(String i5file) {
        this.i5file = i5file;
    }

    public String getI6file() {
        return i6file;
    }

    public void setI6file(String i6file) {
        this.i6file = i6file;
    }

    public String getI7file() {
        return i7file;
    }

    public void setI7file(String i7file) {
        this.i7file = i7file;
    }

    public String getI8file() {
        return i8file;
    }

    public void setI8file(String i8file) {
        this.i8file = i8file;
    }

    public String getI9file() {
        return i9file;
    }

    public void setI9file(String i9file) {
        this.i9file = i9file;
    }

    public String getI10file() {
        return i10file;
    }

    public void setI10file(String i10file) {
        this.i10file = i10file;
    }

    public String getReturnBillHandle() {
        return returnBillHandle;
    }

    public void setReturnBillHandle(String returnBillHandle) {
        this.returnBillHandle = returnBillHandle;
    }

    /**
     * The handleCode getters mirror the file getters: one method per slot, each returning only its
     * own field.
     */
    public String getI1handleCode() {
        return i1handleCode;
    }

    public void setI1handleCode(String i1handleCode) {
        this.i1handleCode = i1handleCode;
    }

    public String getI2handleCode() {
        return i2handleCode;
    }

    public void setI2handleCode(String i2handleCode) {
        this.i2handleCode = i2handleCode;
    }

    public String getI3handleCode() {
        return i3handleCode;
    }

    public void setI3handleCode(String i3handleCode) {
        this.i3handleCode = i3handleCode;
    }

    public String getI4handleCode() {
        return i4handleCode;
    }

    public void setI4handleCode(String i4handleCode) {
        this.i4handleCode = i4handleCode;
    }

    public String getI5handleCode() {
        return i5handleCode;
    }

    public void setI5handleCode(String i5handleCode) {
        this.i5handleCode = i5handleCode;
    }

    public String getI6handleCode() {
        return i6handleCode;
    }

    public void setI6handleCode(String i6handleCode) {
        this.i6handleCode = i6handleCode;
    }

    public String getI7handleCode() {
        return i7handleCode;
    }

    public void setI7handleCode(String i7handleCode) {
        this.i7handleCode = i7handleCode;
    }

    public String getI8handleCode() {
        return i8handleCode;
    }

    public void setI8handleCode(String i8handleCode) {
        this.i8handleCode = i8handleCode;
    }

    public String getI9handleCode() {
        return i9handleCode;
    }

    public void setI9handleCode(String i9handleCode) {
        this.i9handleCode = i9handleCode;
    }

    public String getI10handleCode() {
        return i10handleCode;
    }

    public void setI10handleCode(String i10handleCode) {
        this.i10handleCode = i10handleCode;
    }

    /**
     * Title accessors for slots 1 to 10. A caller that wants every title must call all ten
     * getters, since no method returns them together.
     */
    public String getI1title() {
        return i1title;
    }

    public void setI1title(String i1title) {
        this.i1title = i1title;
    }

    public String getI2title() {
        return i2title;
    }

    public void setI2title(String i2title) {
        this.i2title = i2title;
    }

    public String getI3title() {
        return i3title;
    }

    public void setI3title(String i3title) {
        this.i3title = i3title;
    }

    public String getI4title() {
        return i4title;
    }

    public void setI4title(String i4title) {
        this.i4title = i4title;
    }

    public String getI5title() {
        return i5title;
    }

    public void setI5title(String i5title) {
        this.i5title = i5title;
    }

    public String getI6title() {
        return i6title;
    }

    public void setI6title(String i6title) {
        this.i6title = i6title;
    }

    public String getI7title() {
        return i7title;
    }

    public void setI7title(String i7title) {
        this.i7title = i7title;
    }

    public String getI8title() {
        return i8title;
    }

    public void setI8title(String i8title) {
        this.i8title = i8title;
    }

    public String getI9title() {
        return i9title;
    }

    public void setI9title(String i9title) {
        this.i9title = i9title;
    }

    public String getI10title() {
        return i10title;
    }

    public void setI10title(String i10title) {
        this.i10title = i10title;
    }

    /**
     * Mark accessors for slots 1 to 10, independent of the title slot with the same number.
     */
    public String getI1mark() {
        return i1mark;
    }

    public void setI1mark(String i1mark) {
        this.i1mark = i1mark;
    }

    public String getI2mark() {
        return i2mark;
    }

    public void setI2mark(String i2mark) {
        this.i2mark = i2mark;
    }

    public String getI3mark() {
        return i3mark;
    }

    public void setI3mark(String i3mark) {
        this.i3mark = i3mark;
    }

    public String getI4mark() {
        return i4mark;
    }

    public void setI4mark(String i4mark) {
        this.i4mark = i4mark;
    }

    public String getI5mark() {
        return i5mark;
    }

    public void setI5mark(String i5mark) {
        this.i5mark = i5mark;
    }

    public String getI6mark() {
        return i6mark;
    }

    public void setI6mark(String i6mark) {
        this.i6mark = i6mark;
    }

    public String getI7mark() {
        return i7mark;
    }

    public void setI7mark(String i7mark) {
        this.i7mark = i7mark;
    }

    public String getI8mark() {
        return i8mark;
    }

    public void setI8mark(String i8mark) {
        this.i8mark = i8mark;
    }

    public String getI9mark() {
        return i9mark;
    }

    public void setI9mark(String i9mark) {
        this.i9mark = i9mark;
    }

    public String getI10mark() {
        return i10mark;
    }

    public void setI10mark(String i10mark) {
        this.i10mark = i10mark;
    }

    public String getBookingSource() {
        return bookingSource;
    }

    public void setBookingSource(String bookingSource) {
        this.bookingSource = bookingSource;
    }

    /**
     * Source accessors for slots 1 to 10; none of them falls back to bookingSource when its own
     * field is null.
     */
    public String getI1source() {
        return i1source;
    }

    public void setI1source(String i1source) {
        this.i1source = i1source;
    }

    public String getI2source() {
        return i2source;
    }

    public void setI2source(String i2source) {
        this.i2source = i2source;
    }

    public String getI3source() {
        return i3source;
    }

    public void setI3source(String i3source) {
        this.i3source = i3source;
    }

    public String getI4source() {
        return i4source;
    }

    public void setI4source(String i4source) {
        this.i4source = i4source;
    }

    public String getI5source() {
        return i5source;
    }

    public void setI5source(String i5source) {
        this.i5source = i5source;
    }

    public String getI6source() {
        return i6source;
    }

    public void setI6source(String i6source) {
        this.i6source = i6source;
    }

    public String getI7source() {
        return i7source;
    }

    public void setI7source(String i7source) {
        this.i7source = i7source;
    }

    public String getI8source() {
        return i8source;
    }

    public void setI8source(String i8source) {
        this.i8source = i8source;
    }

    public String getI9source() {
        return i9source;
    }

    public void setI9source(String i9source) {
        this.i9source = i9source;
    }

    public String getI10source() {
        return i10source;
    }

    public void setI10source(String i10source) {
        this.i10source = i10source;
    }

    /**
     * age is returned as the exact String stored, so a caller comparing ages must parse it and
     * handle null or non-numeric text.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getThirdinsurance() {
        return thirdinsurance;
    }

    public void setThirdinsurance(String thirdinsurance) {
        this.thirdinsurance = thirdinsurance;
    }

    public String getLogisticInsure() {
        return logisticInsure;
    }

    public void setLogisticInsure(String logisticInsure) {
        this.logisticInsure = logisticInsure;
    }

    public String getOntimeRate() {
        return ontimeRate;
    }

    public void setOntimeRate(String ontimeRate) {
        this.ontimeRate = ontimeRate;
    }

    public String getGuakaocompCapital() {
        return guakaocompCapital;
    }

    public void setGuakaocompCapital(String guakaocompCapital) {
        this.guakaocompCapital = guakaocompCapital;
    }

    public String getGuakaocompInsure() {
        return guakaocompInsure;
    }

    public void setGuakaocompInsure(String guakaocompInsure) {
        this.guakaocompInsure = guakaocompInsure;
    }

    public String getDelayInsure() {
        return delayInsure;
    }

    public void setDelayInsure(String delayInsure) {
        this.delayInsure = delayInsure;
    }

    public String getCarowneridCheck() {
        return carowneridCheck;
    }

    public void setCarowneridCheck(String carowneridCheck) {
        this.carowneridCheck = carowneridCheck;
    }

    public String getDriverIdcheck() {
        return driverIdcheck;
    }

    public void setDriverIdcheck(String driverIdcheck) {
        this.driverIdcheck = driverIdcheck;
    }

    public String getCarownerscore() {
        return carownerscore;
    }

    public void setCarownerscore(String carownerscore) {
        this.carownerscore = carownerscore;
    }

    public String getDriverScore() {
        return driverScore;
    }

    public void setDriverScore(String driverScore) {
        this.driverScore = driverScore;
    }

    /**
     * The field is itself named getContainerBerth, so the get prefix is added to the full name.
     * Its getter becomes getGetContainerBerth, while its bean property name stays
     * getContainerBerth.
     */
    public String getGetContainerBerth() {
        return getContainerBerth;
    }

    public void setGetContainerBerth(String getContainerBerth) {
        this.getContainerBerth = getContainerBerth;
    }

    /**
     * Returns the int as stored; 0 is both the default and a value a caller may set.
     */
    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getSubBusinessType() {
        return subBusinessType;
    }

    public void setSubBusinessType(String subBusinessType) {
        this.subBusinessType = subBusinessType;
    }

    public String getContainerPosition() {
        return containerPosition;
    }

    public void setContainerPosition(String containerPosition) {
        this.containerPosition = containerPosition;
    }

    public String getIdInvoice() {
        return idInvoice;
    }

    public void setIdInvoice(String idInvoice) {
        this.idInvoice = idInvoice;
    }

    /**
     * ids is one String like every other text field; this class never splits or joins it.
     */
    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * Returns id, which starts as null; nothing assigns it except setId.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCabType() {
        return cabType;
    }

    public void setCabType(String cabType) {
        this.cabType = cabType;
    }

    public String getReturnBerth() {
        return returnBerth;
    }

    public void setReturnBerth(String returnBerth) {
        this.returnBerth = returnBerth;
    }

    public String getLoadAddress() {
        return loadAddress;
    }

    public void setLoadAddress(String loadAddress) {
        this.loadAddress = loadAddress;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getComingDate() {
        return comingDate;
    }

    public void setComingDate(String comingDate) {
        this.comingDate = comingDate;
    }

    /**
     * Returns baoGuanMode as an int, so a caller cannot tell an unset mode from one set to 0.
     */
    public int getBaoGuanMode() {
        return baoGuanMode;
    }

    public void setBaoGuanMode(int baoGuanMode) {
        this.baoGuanMode = baoGuanMode;
    }

    public String getShiftPlace() {
        return shiftPlace;
    }

    public void setShiftPlace(String shiftPlace) {
        this.shiftPlace = shiftPlace;
    }

    public String getBerthShift() {
        return berthShift;
    }

    public void setBerthShift(String berthShift) {
        this.berthShift = berthShift;
    }

    public String getBaoGuanPlace() {
        return baoGuanPlace;
    }

    public void setBaoGuanPlace(String baoGuanPlace) {
        this.baoGuanPlace = baoGuanPlace;
    }

    public String getBaoGuanGetPerson() {
        return baoGuanGetPerson;
    }

    public void setBaoGuanGetPerson(String baoGuanGetPerson) {
        this.baoGuanGetPerson = baoGuanGetPerson;
    }

    /**
     * loadTime is an int, so this getter never returns null; an unset record reads 0.
     */
    public int getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(int loadTime) {
        this.loadTime = loadTime;
    }

    public int getXunZheng() {
        return xunZheng;
    }

    public void setXunZheng(int xunZheng) {
        this.xunZheng = xunZheng;
    }

    public int getNoviceType() {
        return noviceType;
    }

    public void setNoviceType(int noviceType) {
        this.noviceType = noviceType;
    }

    public int getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(int carLevel) {
        this.carLevel = carLevel;
    }

    /**
     * Returns the text last passed to setShiftMoney: after setShiftMoney("12.50"), the getter
     * gives back "12.50", not a number.
     */
    public String getShiftMoney() {
        return shiftMoney;
    }

    public void setShiftMoney(String shiftMoney) {
        this.shiftMoney = shiftMoney;
    }

    /**
     * Same rule as shiftMoney: the text comes back unparsed, and null if never set.
     */
    public String getPreMoney() {
        return preMoney;
    }

    public void setPreMoney(String preMoney) {
        this.preMoney = preMoney;
    }

    public String getOrderContact() {
        return orderContact;
    }

    public void setOrderContact(String orderContact) {
        this.orderContact = orderContact;
    }

    public String getOrderContactMobile() {
        return orderContactMobile;
    }

    public void setOrderContactMobile(String orderContactMobile) {
        this.orderContactMobile = orderContactMobile;
    }

    public String getOrderContactFixLine() {
        return orderContactFixLine;
    }

    public void setOrderContactFixLine(String orderContactFixLine) {
        this.orderContactFixLine = orderContactFixLine;
    }

    public String getLoadPlace() {
        return loadPlace;
    }

    public void setLoadPlace(String loadPlace) {
        this.loadPlace = loadPlace;
    }

    public String getLoadContact() {
        return loadContact;
    }

    public void setLoadContact(String loadContact) {
        this.loadContact = loadContact;
    }

    public String getLoadContactMobile1() {
        return loadContactMobile1;
    }

    public void setLoadContactMobile1(String loadContactMobile1) {
        this.loadContactMobile1 = loadContactMobile1;
    }

    public String getLoadContactMobile2() {
        return loadContactMobile2;
    }

    public void setLoadContactMobile2(String loadContactMobile2) {
        this.loadContactMobile2 = loadContactMobile2;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * highSpeed, returnCabine and sendCar are int getters; each returns 0 until its setter runs.
     */
    public int getHighSpeed() {
        return highSpeed;
    }

    public void setHighSpeed(int highSpeed) {
        this.highSpeed = highSpeed;
    }

    public int getReturnCabine() {
        return returnCabine;
    }

    public void setReturnCabine(int returnCabine) {
        this.returnCabine = returnCabine;
    }

    public int getSendCar() {
        return sendCar;
    }

    public void setSendCar(int sendCar) {
        this.sendCar = sendCar;
    }

    /**
     * emptyPound and overPound are returned as text, with no unit or number check applied.
     */
    public String getEmptyPound() {
        return emptyPound;
    }

    public void setEmptyPound(String emptyPound) {
        this.emptyPound = emptyPound;
    }

    public String getOverPound() {
        return overPound;
    }

    public void setOverPound(String overPound) {
        this.overPound = overPound;
    }

    /**
     * The last accessor pair. Like the rest it has no side effects, so setLoadingPlaceAddr can be
     * called at any point without affecting other fields.
     */
    public String getLoadingPlaceAddr() {
        return loadingPlaceAddr;
    }

    /**
     * Replaces the stored loadingPlaceAddr; passing null puts it back in the state of a new
     * instance.
     */
    public void setLoadingPlaceAddr(String loadingPlaceAddr) {
        this.loadingPlaceAddr = loadingPlaceAddr;
    }
}

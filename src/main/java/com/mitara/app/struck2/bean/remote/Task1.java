/*
 * Holds one task record as a flat set of fields that Gson fills from JSON text by reflection,
 * matching each JSON key to a field of exactly the same name. The two static factories are the
 * only code that does any work. One parses a whole string and lets parse errors propagate. The
 * other first lifts the value under one key with org.json and returns null on failure. Every other
 * member reads or writes a single field, so no call order is required, though callers of the keyed
 * factory must check for null.
 */
package com.mitara.app.struck2.bean.remote;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson sets the fields directly and bypasses the setters, so logic added to a setter will not run
 * during parsing. The class declares no constructor, so the implicit no-argument one is used.
 * Fields that get no JSON key keep Java defaults: null for String, 0 for int, long and double, and
 * false for boolean.
 */
public class Task1 {
    /**
     * For the boolean fields, Gson maps a JSON true or false directly. A quoted string goes
     * through Boolean.parseBoolean, so "TRUE" gives true while "1" or "yes" gives false. A bare
     * number such as 1 makes Gson throw JsonSyntaxException.
     */
    private boolean runstatus;
    private String loadingPlace;
    private String loadingPlaceAddr;
    /**
     * Unlike czMoney, hzMoney and sjMoney, this is a double, so a JSON 12.50 is held as 12.5 and
     * loses its trailing zero. A quoted "12.50" is also accepted and parsed as a number, but text
     * that is not numeric, such as "n/a", makes the parse fail.
     */
    private double bingoMoney;

    /**
     * Gson returns null when str is null. Malformed JSON, or a value of the wrong type for a
     * field, throws JsonSyntaxException, which this overload does not catch, unlike the keyed
     * overload below. Keys absent from the JSON leave defaults, and keys with no matching field
     * are ignored.
     */
    public static Task1 objectFromData(String str) {
        return new Gson().fromJson(str, Task1.class);
    }

    // Reads the task stored under the given key of a JSON object; null if it can't be parsed.
    public static Task1 objectFromData(String str, String key) {
        // The variable is declared outside the try so that both the success path and the catch
        // path assign it, leaving a single return at the end.
        Task1 task;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // getString throws JSONException when key is absent, which leads to the null result
            // below. The value under key is handed to Gson as text, so it is parsed twice: once by
            // org.json as part of the outer object, and again on its own by Gson. A failure in
            // that second parse is a Gson exception, not a JSONException, and it is caught
            // below as well.
            task = new Gson().fromJson(jsonObject.getString(key), Task1.class);
        } catch (JSONException | JsonSyntaxException e) {
            // The exception is only printed, so the caller sees nothing but a null result and has
            // to check for it before calling any getter.
            e.printStackTrace();
            task = null;
        }
        return task;
    }

    /**
     * driveNames is declared further down. Java lets methods use a field declared later, and Gson
     * does not depend on the order of declarations or of JSON keys.
     */
    public String getDriveNames() {
        return driveNames;
    }

    public void setDriveNames(String driveNames) {
        this.driveNames = driveNames;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * For String fields like these, Gson also accepts JSON numbers and booleans and stores their
     * text, so 7 becomes "7" and true becomes "true". A JSON object or array here fails the whole
     * parse.
     */
    private String driveNames;
    private String realName;
    /**
     * If the JSON gives null for a primitive field such as this one, Gson skips the assignment, so
     * the field stays false. A null therefore cannot be told apart from an explicit false.
     */
    private boolean finishstatus;
    /**
     * Renaming any field changes which JSON key fills it, because no field carries a
     * serialized-name annotation and the plain new Gson() applies no naming policy.
     */
    private String group;
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public double getBingoMoney() {
        return bingoMoney;
    }

    public void setBingoMoney(double bingoMoney) {
        this.bingoMoney = bingoMoney;
    }

    /**
     * For an int such as publishType, a quoted "3" is read as 3, but 3.5 or a number beyond the
     * int range makes Gson throw JsonSyntaxException.
     */
    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    private int publishType;
    private boolean recordenable;
    private boolean nowTask;
    /**
     * The JSON key has to be spelled exactly prepayfinsih to fill this field. Gson matches names
     * case- and letter-exactly, so any other spelling leaves it at 0.
     */
    private int prepayfinsih;
    public String getFullweightBillRelay() {
        return fullweightBillRelay;
    }

    public void setFullweightBillRelay(String fullweightBillRelay) {
        this.fullweightBillRelay = fullweightBillRelay;
    }

    /**
     * fullweightBillRelay, fullweightbill and fullweightbill1 are three separate keys. Because
     * matching is case-sensitive, a JSON key fullweightBill would fill none of them.
     */
    private String fullweightBillRelay;

    public String getI10mark() {
        return i10mark;
    }

    public void setI10mark(String i10mark) {
        this.i10mark = i10mark;
    }

    public String getHasEvaluate() {
        return hasEvaluate;
    }

    public void setHasEvaluate(String hasEvaluate) {
        this.hasEvaluate = hasEvaluate;
    }

    private String hasEvaluate;
    public String getI10status() {
        return i10status;
    }

    public void setI10status(String i10status) {
        this.i10status = i10status;
    }

    /**
     * The i10 fields, like those of indexes 1 through 9, mix types. The status, source, relay,
     * relayTime, title, file and mark fields are Strings, while handleCode is an int. A missing
     * status therefore reads as null, but a missing handleCode reads as 0.
     */
    private String i10status;


    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * A JSON null or an absent key both leave syncStatus at 0, so 0 cannot mean "not sent"
     * separately from "sent as 0".
     */
    private int syncStatus;

    public String getFullweightbill1() {
        return fullweightbill1;
    }

    public void setFullweightbill1(String fullweightbill1) {
        this.fullweightbill1 = fullweightbill1;
    }

    /**
     * fullweightbill1 is filled only by the key with the trailing digit. The field without the
     * digit, declared further down, is independent.
     */
    private String fullweightbill1;

    public String getI9relayTime() {
        return i9relayTime;
    }

    public void setI9relayTime(String i9relayTime) {
        this.i9relayTime = i9relayTime;
    }

    private String i9relayTime;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * page and rows are plain ints with no range check. A negative value from the JSON is stored
     * as given, and an absent key gives 0.
     */
    private int page;

    public String getFullweightBillRelayTime() {
        return fullweightBillRelayTime;
    }

    public void setFullweightBillRelayTime(String fullweightBillRelayTime) {
        this.fullweightBillRelayTime = fullweightBillRelayTime;
    }

    private String fullweightBillRelayTime;

    public String getI6mark() {
        return i6mark;
    }

    public void setI6mark(String i6mark) {
        this.i6mark = i6mark;
    }

    /**
     * i10handleCode is declared apart from the i4, i5, i6 and i9 handle codes further down, but
     * Gson treats it the same way, reading a quoted number or a bare number into an int.
     */
    private int i10handleCode;

    public int getI10handleCode() {
        return i10handleCode;
    }

    public void setI10handleCode(int i10handleCode) {
        this.i10handleCode = i10handleCode;
    }

    /**
     * opr is a String, so a JSON value such as 12 arrives as "12".
     */
    private String opr;

    public String getOpr() {
        return opr;
    }

    public void setOpr(String opr) {
        this.opr = opr;
    }

    public String getSealNoRelayTime() {
        return sealNoRelayTime;
    }

    public void setSealNoRelayTime(String sealNoRelayTime) {
        this.sealNoRelayTime = sealNoRelayTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * roleId is a String while pkId and carId are ints. A JSON numeric id such as 42 becomes "42"
     * here but stays 42 in those fields.
     */
    private String roleId;
    private String sealNoRelayTime;
    private String containerNoGenTime;

    public String getContainerNoGenTime() {
        return containerNoGenTime;
    }

    public void setContainerNoGenTime(String containerNoGenTime) {
        this.containerNoGenTime = containerNoGenTime;
    }

    public String getI4file() {
        return i4file;
    }

    public void setI4file(String i4file) {
        this.i4file = i4file;
    }

    public String getI10relayTime() {
        return i10relayTime;
    }

    public void setI10relayTime(String i10relayTime) {
        this.i10relayTime = i10relayTime;
    }

    public String getEmptyweightbill() {
        return emptyweightbill;
    }

    public void setEmptyweightbill(String emptyweightbill) {
        this.emptyweightbill = emptyweightbill;
    }

    public String getWhetherPickUp() {
        return whetherPickUp;
    }

    public void setWhetherPickUp(String whetherPickUp) {
        this.whetherPickUp = whetherPickUp;
    }

    public String getI3relay() {
        return i3relay;
    }

    public void setI3relay(String i3relay) {
        this.i3relay = i3relay;
    }

    public String getI10relay() {
        return i10relay;
    }

    public void setI10relay(String i10relay) {
        this.i10relay = i10relay;
    }

    public String getI6source() {
        return i6source;
    }

    public void setI6source(String i6source) {
        this.i6source = i6source;
    }

    public String getI2source() {
        return i2source;
    }

    public void setI2source(String i2source) {
        this.i2source = i2source;
    }

    public int getI9handleCode() {
        return i9handleCode;
    }

    public void setI9handleCode(int i9handleCode) {
        this.i9handleCode = i9handleCode;
    }

    public String getOutsidepickupRelay() {
        return outsidepickupRelay;
    }

    public void setOutsidepickupRelay(String outsidepickupRelay) {
        this.outsidepickupRelay = outsidepickupRelay;
    }

    public String getI10title() {
        return i10title;
    }

    public void setI10title(String i10title) {
        this.i10title = i10title;
    }

    public String getPickUpPlace() {
        return pickUpPlace;
    }

    public void setPickUpPlace(String pickUpPlace) {
        this.pickUpPlace = pickUpPlace;
    }

    /**
     * The getter keeps the underscore, so the bean-style name is getAccess_key_id. Gson ignores
     * getters, and the JSON key it reads is the field name access_key_id.
     */
    public String getAccess_key_id() {
        return access_key_id;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public int getEmptyweightbillhandle() {
        return emptyweightbillhandle;
    }

    public void setEmptyweightbillhandle(int emptyweightbillhandle) {
        this.emptyweightbillhandle = emptyweightbillhandle;
    }

    public String getTasktitle() {
        return tasktitle;
    }

    public void setTasktitle(String tasktitle) {
        this.tasktitle = tasktitle;
    }

    public String getHzUserId() {
        return hzUserId;
    }

    public void setHzUserId(String hzUserId) {
        this.hzUserId = hzUserId;
    }

    /**
     * gentime is a long. A quoted numeric string is accepted, and a JSON number written with an
     * exact fractional form such as 1.0 is also accepted. 1.5 throws JsonSyntaxException.
     */
    public long getGentime() {
        return gentime;
    }

    public void setGentime(long gentime) {
        this.gentime = gentime;
    }

    public String getI7file() {
        return i7file;
    }

    public void setI7file(String i7file) {
        this.i7file = i7file;
    }

    /**
     * emptyweightbill and fullweightbill are Strings, and each has a separate int handle field
     * (emptyweightbillhandle, fullweightbillhandle) and String relay and relay-time fields. All of
     * them are filled independently.
     */
    private String emptyweightbill;
    private String emptyweightBillRelay;
    private int emptyweightbillhandle;
    /**
     * Whitespace differences such as the double space before String do not change anything; the
     * field still maps to the key fullweightbill.
     */
    private  String fullweightbill;
    private  String finishtime;
    private String i7status;
    private String i6status;
    private String i5status;
    private String i4status;
    private String i3status;
    private String i5source;
    private String i6source;
    private String i7source;
    private String i8source;
    private String i9source;
    private String i10source;
    private String i9status;
    private String i8status;
    private String i10relay;
    private String i9relay;
    private String i8relay;
    private String i7relay;
    private String i6relay;
    private String i5relay;
    private String i4relay;
    private String i3relay;
    private String i2relay;
    private String i1relay;
    private String i1relayTime;
    private String i5relayTime;
    private String i6relayTime;
    /**
     * begintime is a long while finishtime and pausetime are Strings, so JSON for begintime must
     * be numeric or a numeric string. The other two accept any scalar as text.
     */
    private  long begintime;
    /**
     * carId is an int, and carBrand, declared next, is its separate String companion. A JSON id
     * above the int range fails the parse rather than wrapping.
     */
    private  int carId;
    private  String carBrand;
    /**
     * ifileNum is independent of the ten i-file fields. Nothing here counts the non-null files or
     * keeps the two in step.
     */
    private  int ifileNum;
    /**
     * tasktitle and the i1title through i10title fields are separate keys. Nothing here fills one
     * from another.
     */
    private String tasktitle;
    private String i10title;
    private String i9title;
    private String i8title;
    private String i7title;
    private String i6title;
    private String i5title;
    private String i4title;
    private String i2title;
    private String i3title;
    private String i1title;
    private String sealNo;
    private String containerNo;
    private String cheZhuPhone;
    private String huoZhuPhone;
    private String hzUserId;
    /**
     * order, orders and orderId are three distinct Strings, each filled only by its own exact key.
     */
    private  String order;
    private  int scan1;
    private  String i1status;
    private  String i1source;
    private  String i2source;
    private  String i2status;
    private  String i3source;
    private  String i4source;
    /**
     * q is a single-letter key. A JSON key Q would not match it.
     */
    private  String q;
    private  String cname;
    private  String sname;
    private  String taskName;
    private  String taskRemark;
    /**
     * tasktype and taskStep are ints with no checks on range. Any int the JSON carries is stored
     * as given.
     */
    private  int tasktype;
    private  int taskStep;
    private  String returnPlace;
    private  String pausetime;
    private  String chezhuId;
    private  String ourstream;
    private  String whetherPickUp;
    /**
     * useCarNum is an int, so "2" is accepted and read as 2, while "two" fails the parse.
     */
    private int useCarNum;
    /**
     * The money amounts czMoney, hzMoney and sjMoney are Strings, so a JSON number keeps its
     * written text: 12.50 stays "12.50", unlike bingoMoney, which would hold 12.5.
     */
    private String czMoney;
    private String hzMoney;
    private String sjMoney;
    private String siJiPhone;

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    /**
     * pkId is an int. A JSON id such as 3000000000 is beyond the int range and makes the whole
     * parse throw instead of being truncated.
     */
    private int pkId;
    public String getReturnPlace() {
        return returnPlace;
    }

    public void setReturnPlace(String returnPlace) {
        this.returnPlace = returnPlace;
    }

    public int getTasktype() {
        return tasktype;
    }

    public void setTasktype(int tasktype) {
        this.tasktype = tasktype;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * sort is a String, so a JSON array given under sort fails the parse with JsonSyntaxException.
     */
    private  String sort;

    public String getI9status() {
        return i9status;
    }

    public void setI9status(String i9status) {
        this.i9status = i9status;
    }

    public String getI9file() {
        return i9file;
    }

    public void setI9file(String i9file) {
        this.i9file = i9file;
    }

    public String getI1relayTime() {
        return i1relayTime;
    }

    public void setI1relayTime(String i1relayTime) {
        this.i1relayTime = i1relayTime;
    }

    public String getI8file() {
        return i8file;
    }

    public void setI8file(String i8file) {
        this.i8file = i8file;
    }

    public String getI6relayTime() {
        return i6relayTime;
    }

    public void setI6relayTime(String i6relayTime) {
        this.i6relayTime = i6relayTime;
    }

    public String getHname() {
        return hname;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    public String getI8title() {
        return i8title;
    }

    public void setI8title(String i8title) {
        this.i8title = i8title;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getTaskStep() {
        return taskStep;
    }

    public void setTaskStep(int taskStep) {
        this.taskStep = taskStep;
    }

    public String getHzMoney() {
        return hzMoney;
    }

    public void setHzMoney(String hzMoney) {
        this.hzMoney = hzMoney;
    }

    public String getI5relayTime() {
        return i5relayTime;
    }

    public void setI5relayTime(String i5relayTime) {
        this.i5relayTime = i5relayTime;
    }

    public String getI9title() {
        return i9title;
    }

    public void setI9title(String i9title) {
        this.i9title = i9title;
    }

    public String getI9relay() {
        return i9relay;
    }

    public void setI9relay(String i9relay) {
        this.i9relay = i9relay;
    }

    public String getI4source() {
        return i4source;
    }

    public void setI4source(String i4source) {
        this.i4source = i4source;
    }

    public String getI6file() {
        return i6file;
    }

    public void setI6file(String i6file) {
        this.i6file = i6file;
    }

    public String getSofile() {
        return sofile;
    }

    public void setSofile(String sofile) {
        this.sofile = sofile;
    }

    public String getI8mark() {
        return i8mark;
    }

    public void setI8mark(String i8mark) {
        this.i8mark = i8mark;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReturnBillRelay() {
        return returnBillRelay;
    }

    public void setReturnBillRelay(String returnBillRelay) {
        this.returnBillRelay = returnBillRelay;
    }

    public String getI5source() {
        return i5source;
    }

    public void setI5source(String i5source) {
        this.i5source = i5source;
    }

    public String getEmptyweightBillRelay() {
        return emptyweightBillRelay;
    }

    public void setEmptyweightBillRelay(String emptyweightBillRelay) {
        this.emptyweightBillRelay = emptyweightBillRelay;
    }

    public String getI10source() {
        return i10source;
    }

    public void setI10source(String i10source) {
        this.i10source = i10source;
    }

    public String getFullweightbill() {
        return fullweightbill;
    }

    public void setFullweightbill(String fullweightbill) {
        this.fullweightbill = fullweightbill;
    }

    public String getI1source() {
        return i1source;
    }

    public void setI1source(String i1source) {
        this.i1source = i1source;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    /**
     * hname joins cname and sname as separate String keys. The ten i-file fields declared after it
     * each map to their own key, i1file through i10file.
     */
    private  String hname;
    private String i1file;
    private String i2file;
    private String i3file;
    private String i4file;
    private String i5file;
    private String i7file;
    private String i9file;
    private String i8file;
    private String i6file;
    private String i10file;
    private String sofile;
    private String orderId;
    /**
     * gentime and orderTime are longs, so a timestamp in milliseconds such as 1700000000000 fits,
     * whereas an int field would overflow and fail.
     */
    private long gentime;
    private long orderTime;
    /**
     * rows is filled by Gson like any other field. A missing key leaves 0.
     */
    private int rows;

    public boolean isRunstatus() {
        return runstatus;
    }

    public void setRunstatus(boolean runstatus) {
        this.runstatus = runstatus;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public void setLoadingPlace(String loadingPlace) {
        this.loadingPlace = loadingPlace;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getI2status() {
        return i2status;
    }

    public void setI2status(String i2status) {
        this.i2status = i2status;
    }

    public String getI3title() {
        return i3title;
    }

    public void setI3title(String i3title) {
        this.i3title = i3title;
    }

    public String getOutsidepickup() {
        return outsidepickup;
    }

    public void setOutsidepickup(String outsidepickup) {
        this.outsidepickup = outsidepickup;
    }

    public boolean isRecordenable() {
        return recordenable;
    }

    public void setRecordenable(boolean recordenable) {
        this.recordenable = recordenable;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    /**
     * access_key_secret is a String filled only from the JSON key with the same underscored name
     * and exposed through getAccess_key_secret.
     */
    private String access_key_secret;

    public String getI2relayTime() {
        return i2relayTime;
    }

    public void setI2relayTime(String i2relayTime) {
        this.i2relayTime = i2relayTime;
    }

    private String i2relayTime;

    public boolean isContainerNoMake() {
        return containerNoMake;
    }

    public void setContainerNoMake(boolean containerNoMake) {
        this.containerNoMake = containerNoMake;
    }

    public int getI4handleCode() {
        return i4handleCode;
    }

    public void setI4handleCode(int i4handleCode) {
        this.i4handleCode = i4handleCode;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getReturnBillRelayTime() {
        return returnBillRelayTime;
    }

    public void setReturnBillRelayTime(String returnBillRelayTime) {
        this.returnBillRelayTime = returnBillRelayTime;
    }

    /**
     * returnBillRelay and returnBillRelayTime are Strings, while returnBillHandle is an int. An
     * absent handle therefore reads as 0, not null.
     */
    private String returnBillRelay;
    private String returnBillRelayTime;
    public String getI3mark() {
        return i3mark;
    }

    public void setI3mark(String i3mark) {
        this.i3mark = i3mark;
    }

    public String getI6status() {
        return i6status;
    }

    public void setI6status(String i6status) {
        this.i6status = i6status;
    }

    public int getI5handleCode() {
        return i5handleCode;
    }

    public void setI5handleCode(int i5handleCode) {
        this.i5handleCode = i5handleCode;
    }

    /**
     * The handle codes declared here, together with i1, i2, i3, i7, i8 and i10 elsewhere, give one
     * int handleCode for each index 1 through 10. Each defaults to 0 when absent or null.
     */
    private String access_key_id;
    private String i10relayTime;
    private int i4handleCode;
    private int i5handleCode;
    private int i6handleCode;
    private int i9handleCode;

    /**
     * Every index 1 through 10 has one mark String. i7mark is declared after i8mark, which has no
     * effect on parsing.
     */
    private String i1mark;
    private String i2mark;
    private String i3mark;
    private String i4mark;
    private String i5mark;
    private String i6mark;

    private String i8mark;
    private String i7mark;
    private String i9mark;
    private String i10mark;

    public String getI7status() {
        return i7status;
    }

    public void setI7status(String i7status) {
        this.i7status = i7status;
    }

    public String getI5status() {
        return i5status;
    }

    public void setI5status(String i5status) {
        this.i5status = i5status;
    }

    public String getSiJiPhone() {
        return siJiPhone;
    }

    public void setSiJiPhone(String siJiPhone) {
        this.siJiPhone = siJiPhone;
    }

    public String getSorelayTime() {
        return sorelayTime;
    }

    public void setSorelayTime(String sorelayTime) {
        this.sorelayTime = sorelayTime;
    }

    /**
     * sorelay is an int, but its companion sorelayTime is a String, so the two do not share the
     * same JSON value rules.
     */
    private  int sorelay;
    private  String sorelayTime;
    public String getI1relay() {
        return i1relay;
    }

    public void setI1relay(String i1relay) {
        this.i1relay = i1relay;
    }

    public long getBegintime() {
        return begintime;
    }

    public void setBegintime(long begintime) {
        this.begintime = begintime;
    }

    public String getCheZhuPhone() {
        return cheZhuPhone;
    }

    public void setCheZhuPhone(String cheZhuPhone) {
        this.cheZhuPhone = cheZhuPhone;
    }

    /**
     * The getter and setter keep the field's spelling, so code that refers to a correctly spelled
     * name will not find them.
     */
    public int getPrepayfinsih() {
        return prepayfinsih;
    }


    public void setPrepayfinsih(int prepayfinsih) {
        this.prepayfinsih = prepayfinsih;
    }

    public boolean isSealNoMake() {
        return sealNoMake;
    }

    public void setSealNoMake(boolean sealNoMake) {
        this.sealNoMake = sealNoMake;
    }

    /**
     * containerNoMake and sealNoMake are booleans. A JSON string "false" gives false, and a JSON
     * null leaves the existing false in place.
     */
    private boolean containerNoMake;

    public String getI3relayTime() {
        return i3relayTime;
    }

    public void setI3relayTime(String i3relayTime) {
        this.i3relayTime = i3relayTime;
    }

    private String i3relayTime;
    /**
     * sealNoMake is independent of sealNo, sealNoImage and sealNoRelay. Nothing here ties its
     * value to whether those are set.
     */
    private boolean sealNoMake;
    public String getI8relayTime() {
        return i8relayTime;
    }

    public void setI8relayTime(String i8relayTime) {
        this.i8relayTime = i8relayTime;
    }

    private String i8relayTime;

    public String getI1status() {
        return i1status;
    }

    public void setI1status(String i1status) {
        this.i1status = i1status;
    }

    public String getI7relay() {
        return i7relay;
    }

    public void setI7relay(String i7relay) {
        this.i7relay = i7relay;
    }


    public String getI2mark() {
        return i2mark;
    }

    public void setI2mark(String i2mark) {
        this.i2mark = i2mark;
    }

    public String getI8relay() {
        return i8relay;
    }

    public void setI8relay(String i8relay) {
        this.i8relay = i8relay;
    }

    public int getI6handleCode() {
        return i6handleCode;
    }

    public void setI6handleCode(int i6handleCode) {
        this.i6handleCode = i6handleCode;
    }

    public int getUseCarNum() {
        return useCarNum;
    }

    public void setUseCarNum(int useCarNum) {
        this.useCarNum = useCarNum;
    }

    public String getOurstream() {
        return ourstream;
    }

    public void setOurstream(String ourstream) {
        this.ourstream = ourstream;
    }

    public String getChezhuId() {
        return chezhuId;
    }

    public void setChezhuId(String chezhuId) {
        this.chezhuId = chezhuId;
    }

    public long getMustfinish() {
        return mustfinish;
    }

    public void setMustfinish(long mustfinish) {
        this.mustfinish = mustfinish;
    }

    /**
     * mustfinish is a long like begintime and arriveTime. An absent key yields 0 rather than null,
     * so 0 is the only sign that no value came.
     */
    private long mustfinish;
    public String getI6relay() {
        return i6relay;
    }

    public void setI6relay(String i6relay) {
        this.i6relay = i6relay;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public String getI9source() {
        return i9source;
    }

    public void setI9source(String i9source) {
        this.i9source = i9source;
    }

    public String getI3status() {
        return i3status;
    }

    public void setI3status(String i3status) {
        this.i3status = i3status;
    }

    public String getI6title() {
        return i6title;
    }

    public void setI6title(String i6title) {
        this.i6title = i6title;
    }

    public String getI9mark() {
        return i9mark;
    }

    public void setI9mark(String i9mark) {
        this.i9mark = i9mark;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    /**
     * avg is a String, so a JSON number keeps its text; 4.50 stays "4.50".
     */
    private String avg;

    public String getPausetime() {
        return pausetime;
    }

    public void setPausetime(String pausetime) {
        this.pausetime = pausetime;
    }

    public String getCzMoney() {
        return czMoney;
    }

    public void setCzMoney(String czMoney) {
        this.czMoney = czMoney;
    }

    public String getReturnBillFile() {
        return returnBillFile;
    }

    public void setReturnBillFile(String returnBillFile) {
        this.returnBillFile = returnBillFile;
    }

    private String returnBillFile;
    public String getSealNoRelay() {
        return sealNoRelay;
    }

    public void setSealNoRelay(String sealNoRelay) {
        this.sealNoRelay = sealNoRelay;
    }

    private String sealNoRelay;

    public int getBookingSend() {
        return bookingSend;
    }

    public void setBookingSend(int bookingSend) {
        this.bookingSend = bookingSend;
    }

    public int getReturnBillHandle() {
        return returnBillHandle;
    }

    public void setReturnBillHandle(int returnBillHandle) {
        this.returnBillHandle = returnBillHandle;
    }

    public String getBookingSendTime() {
        return bookingSendTime;
    }

    public void setBookingSendTime(String bookingSendTime) {
        this.bookingSendTime = bookingSendTime;
    }

    public int getI3handleCode() {
        return i3handleCode;
    }

    public void setI3handleCode(int i3handleCode) {
        this.i3handleCode = i3handleCode;
    }

    /**
     * bookingSend is an int while bookingSendTime is a String. A quoted numeric string is accepted
     * for the first, and any scalar is accepted as text for the second.
     */
    private int bookingSend;

    public String getContainerNoImage() {
        return containerNoImage;
    }

    public void setContainerNoImage(String containerNoImage) {
        this.containerNoImage = containerNoImage;
    }

    private String containerNoImage;



    public String getI7mark() {
        return i7mark;
    }

    public void setI7mark(String i7mark) {
        this.i7mark = i7mark;
    }

    private int returnBillHandle;
    private String bookingSendTime;
    private int i3handleCode;
    public boolean isFinishstatus() {
        return finishstatus;
    }

    public void setFinishstatus(boolean finishstatus) {
        this.finishstatus = finishstatus;
    }

    public String getI5relay() {
        return i5relay;
    }

    public void setI5relay(String i5relay) {
        this.i5relay = i5relay;
    }

    public int getBookingSource() {
        return bookingSource;
    }

    public void setBookingSource(int bookingSource) {
        this.bookingSource = bookingSource;
    }

    /**
     * bookingSource is an int. A JSON boolean under this key fails the parse.
     */
    private int bookingSource;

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

    public String getI8source() {
        return i8source;
    }

    public void setI8source(String i8source) {
        this.i8source = i8source;
    }

    public String getI7relayTime() {
        return i7relayTime;
    }

    public void setI7relayTime(String i7relayTime) {
        this.i7relayTime = i7relayTime;
    }

    private  String i7relayTime;

    public String getI4relay() {
        return i4relay;
    }

    public void setI4relay(String i4relay) {
        this.i4relay = i4relay;
    }

    public String getI2file() {
        return i2file;
    }

    public void setI2file(String i2file) {
        this.i2file = i2file;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getI8status() {
        return i8status;
    }

    public void setI8status(String i8status) {
        this.i8status = i8status;
    }

    public String getBookingFile() {
        return bookingFile;
    }

    public void setBookingFile(String bookingFile) {
        this.bookingFile = bookingFile;
    }

    public int getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(int bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    /**
     * bookingStatus is an int, and bookingFile, declared next, is a separate String.
     */
    private int bookingStatus;

    private String bookingFile;

    public String getI2title() {
        return i2title;
    }

    public void setI2title(String i2title) {
        this.i2title = i2title;
    }

    /**
     * orders is a String. A JSON array under orders fails the parse, while a string holding the
     * list's text is kept as is.
     */
    private String orders;

    public String getSealNoImage() {
        return sealNoImage;
    }

    public void setSealNoImage(String sealNoImage) {
        this.sealNoImage = sealNoImage;
    }

    private String sealNoImage;

    public String getI3source() {
        return i3source;
    }

    public void setI3source(String i3source) {
        this.i3source = i3source;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getI4relayTime() {
        return i4relayTime;
    }

    public void setI4relayTime(String i4relayTime) {
        this.i4relayTime = i4relayTime;
    }

    private String i4relayTime;

    public String getContainerNoImageRelay() {
        return containerNoImageRelay;
    }

    public void setContainerNoImageRelay(String containerNoImageRelay) {
        this.containerNoImageRelay = containerNoImageRelay;
    }

    /**
     * containerNoImageRelay is separate from containerNoImage and containerNoRelayTime. Each is
     * filled only by its own key.
     */
    private String containerNoImageRelay;

    public String getI1mark() {
        return i1mark;
    }

    public void setI1mark(String i1mark) {
        this.i1mark = i1mark;
    }

    public String getI5file() {
        return i5file;
    }

    public void setI5file(String i5file) {
        this.i5file = i5file;
    }

    public String getSjMoney() {
        return sjMoney;
    }

    public void setSjMoney(String sjMoney) {
        this.sjMoney = sjMoney;
    }

    public boolean isNowTask() {
        return nowTask;
    }

    public void setNowTask(boolean nowTask) {
        this.nowTask = nowTask;
    }

    public String getI7title() {
        return i7title;
    }

    public void setI7title(String i7title) {
        this.i7title = i7title;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getI8handleCode() {
        return i8handleCode;
    }

    public void setI8handleCode(int i8handleCode) {
        this.i8handleCode = i8handleCode;
    }

    private int i8handleCode;
    public String getI4title() {
        return i4title;
    }

    public void setI4title(String i4title) {
        this.i4title = i4title;
    }

    public String getSealNoGenTime() {
        return sealNoGenTime;
    }

    public void setSealNoGenTime(String sealNoGenTime) {
        this.sealNoGenTime = sealNoGenTime;
    }

    /**
     * This field is declared far from its accessors further down; the position has no effect on
     * Gson or on access.
     */
    private String containerNoRelayTime;

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getI3file() {
        return i3file;
    }

    public void setI3file(String i3file) {
        this.i3file = i3file;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getIfileNum() {
        return ifileNum;
    }

    public void setIfileNum(int ifileNum) {
        this.ifileNum = ifileNum;
    }

    public int getScan1() {
        return scan1;
    }

    public void setScan1(int scan1) {
        this.scan1 = scan1;
    }

    public String getI4status() {
        return i4status;
    }

    public void setI4status(String i4status) {
        this.i4status = i4status;
    }

    public String getSealNo() {
        return sealNo;
    }

    public void setSealNo(String sealNo) {
        this.sealNo = sealNo;
    }

    public String getI10file() {
        return i10file;
    }

    public void setI10file(String i10file) {
        this.i10file = i10file;
    }

    public String getI1file() {
        return i1file;
    }

    public void setI1file(String i1file) {
        this.i1file = i1file;
    }

    public String getI4mark() {
        return i4mark;
    }

    public void setI4mark(String i4mark) {
        this.i4mark = i4mark;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * ids is a single String, so a JSON array of ids here fails the parse. A comma-separated
     * string is stored unsplit.
     */
    private String ids;

    public String getContainerNoRelayTime() {
        return containerNoRelayTime;
    }

    public void setContainerNoRelayTime(String containerNoRelayTime) {
        this.containerNoRelayTime = containerNoRelayTime;
    }

    private  String sealNoGenTime;

    public int getI1handleCode() {
        return i1handleCode;
    }

    public void setI1handleCode(int i1handleCode) {
        this.i1handleCode = i1handleCode;
    }

    private  int i1handleCode;

    public int getOutsidePickUpHappen() {
        return outsidePickUpHappen;
    }

    public void setOutsidePickUpHappen(int outsidePickUpHappen) {
        this.outsidePickUpHappen = outsidePickUpHappen;
    }

    /**
     * outsidePickUpHappen is an int, unlike the String fields outsidepickup, outsidepickupRelay
     * and outsidepickupRelayTime. Their keys differ in case, so each needs its own JSON name.
     */
    private int outsidePickUpHappen;
    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public int getI7handleCode() {
        return i7handleCode;
    }

    public void setI7handleCode(int i7handleCode) {
        this.i7handleCode = i7handleCode;
    }

    private int i7handleCode;

    public String getTaskRemark() {
        return taskRemark;
    }

    public void setTaskRemark(String taskRemark) {
        this.taskRemark = taskRemark;
    }

    public String getI1title() {
        return i1title;
    }

    public void setI1title(String i1title) {
        this.i1title = i1title;
    }

    public String getEmptyweightBillRelayTime() {
        return emptyweightBillRelayTime;
    }

    public void setEmptyweightBillRelayTime(String emptyweightBillRelayTime) {
        this.emptyweightBillRelayTime = emptyweightBillRelayTime;
    }

    private  String emptyweightBillRelayTime;

    public int getFullweightbillhandle() {
        return fullweightbillhandle;
    }

    public void setFullweightbillhandle(int fullweightbillhandle) {
        this.fullweightbillhandle = fullweightbillhandle;
    }

    public String getI5mark() {
        return i5mark;
    }

    public void setI5mark(String i5mark) {
        this.i5mark = i5mark;
    }

    public String getLoadingPlaceAddr() {
        return loadingPlaceAddr;
    }

    public void setLoadingPlaceAddr(String loadingPlaceAddr) {
        this.loadingPlaceAddr = loadingPlaceAddr;
    }

    /**
     * fullweightbillhandle is an int, so an absent key and an explicit 0 both read as 0.
     */
    private int fullweightbillhandle;

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    /**
     * arriveTime is a long. A quoted string such as "1700000000000" is parsed, while text that is
     * not numeric fails the parse.
     */
    private long arriveTime;

    public String getOutsidepickupRelayTime() {
        return outsidepickupRelayTime;
    }

    public void setOutsidepickupRelayTime(String outsidepickupRelayTime) {
        this.outsidepickupRelayTime = outsidepickupRelayTime;
    }

    public String getHuoZhuPhone() {
        return huoZhuPhone;
    }

    public void setHuoZhuPhone(String huoZhuPhone) {
        this.huoZhuPhone = huoZhuPhone;
    }

    public String getI2relay() {
        return i2relay;
    }

    public void setI2relay(String i2relay) {
        this.i2relay = i2relay;
    }

    public int getSorelay() {
        return sorelay;
    }

    public void setSorelay(int sorelay) {
        this.sorelay = sorelay;
    }

    public String getI5title() {
        return i5title;
    }

    public void setI5title(String i5title) {
        this.i5title = i5title;
    }

    public int getI2handleCode() {
        return i2handleCode;
    }

    public void setI2handleCode(int i2handleCode) {
        this.i2handleCode = i2handleCode;
    }

    private  int i2handleCode;

    public String getI7source() {
        return i7source;
    }

    public void setI7source(String i7source) {
        this.i7source = i7source;
    }

    /**
     * pickUpPlace and loadingPlace are separate String keys, as are the outsidepickup relay fields
     * below. All of them stay null when absent.
     */
    private String pickUpPlace;
    private String outsidepickupRelayTime;
    private  String outsidepickupRelay;
    private  String outsidepickup;



}

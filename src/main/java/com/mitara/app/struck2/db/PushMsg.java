/*
 * Holds the values of one message in mutable fields, read and written through plain getters and
 * setters, with no checks or derived values. Objects are built empty, with only an id, or with
 * every field through the seventeen-argument constructor. All fields use boxed or reference types,
 * so any of them can be null, and nothing ties related fields to one another.
 */
package com.mitara.app.struck2.db;

import java.util.Date;

public class PushMsg {

    /**
     * A Long rather than a long, so an object from the no-argument constructor has a null id, not
     * 0.
     */
    private Long id;
    private String uuid;
    private String bundle_action;
    private String bundle_extra;
    private String bundle_str;
    private String msg_id;
    private String userid;
    private String title;
    private String context;
    private String remark;
    /**
     * recetimeUtc, recetime and recetimeText are set separately. Changing one leaves the other two
     * untouched, and callers must keep them consistent themselves.
     */
    private Long recetimeUtc;
    private Date recetime;
    private String recetimeText;
    /**
     * null here is a third state, distinct from false, and it is the value after the no-argument
     * constructor.
     */
    private Boolean isRead;
    private Boolean isShow;
    private Integer messagetype;
    private String messageno;

    /**
     * Leaves every field null until a setter is called.
     */
    public PushMsg() {
    }

    /**
     * Sets only id. Every other field stays null.
     */
    public PushMsg(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned strictly by position, and several neighbouring parameters are all
     * String. Passing bundle_extra and bundle_str in swapped order, for example, compiles and
     * silently stores each value in the other field.
     */
    public PushMsg(Long id, String uuid, String bundle_action, String bundle_extra, String bundle_str, String msg_id, String userid, String title, String context, String remark, Long recetimeUtc, Date recetime, String recetimeText, Boolean isRead, Boolean isShow, Integer messagetype, String messageno) {
        this.id = id;
        this.uuid = uuid;
        this.bundle_action = bundle_action;
        this.bundle_extra = bundle_extra;
        this.bundle_str = bundle_str;
        this.msg_id = msg_id;
        this.userid = userid;
        this.title = title;
        this.context = context;
        this.remark = remark;
        this.recetimeUtc = recetimeUtc;
        this.recetime = recetime;
        this.recetimeText = recetimeText;
        this.isRead = isRead;
        this.isShow = isShow;
        this.messagetype = messagetype;
        this.messageno = messageno;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBundle_action() {
        return bundle_action;
    }

    public void setBundle_action(String bundle_action) {
        this.bundle_action = bundle_action;
    }

    public String getBundle_extra() {
        return bundle_extra;
    }

    public void setBundle_extra(String bundle_extra) {
        this.bundle_extra = bundle_extra;
    }

    public String getBundle_str() {
        return bundle_str;
    }

    public void setBundle_str(String bundle_str) {
        this.bundle_str = bundle_str;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getRecetimeUtc() {
        return recetimeUtc;
    }

    public void setRecetimeUtc(Long recetimeUtc) {
        this.recetimeUtc = recetimeUtc;
    }

    public Date getRecetime() {
        return recetime;
    }

    public void setRecetime(Date recetime) {
        this.recetime = recetime;
    }

    public String getRecetimeText() {
        return recetimeText;
    }

    public void setRecetimeText(String recetimeText) {
        this.recetimeText = recetimeText;
    }

    /**
     * Returns the boxed value. Assigning it to a boolean unboxes it, which throws
     * NullPointerException when isRead was never set.
     */
    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Same as getIsRead: unboxing to int throws NullPointerException if messagetype is null.
     */
    public Integer getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(Integer messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessageno() {
        return messageno;
    }

    public void setMessageno(String messageno) {
        this.messageno = messageno;
    }

}

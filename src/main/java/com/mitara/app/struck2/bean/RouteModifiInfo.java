/*
 * Holds the editable details of one image resource: file name, the route shown on it, display
 * title, description and source. All five are public strings, set together by the constructor and
 * changeable through the fields or the setters, with no checks.
 */
package com.mitara.app.struck2.bean;

/**
 * @Description: (图片资源的修改信息)
 */
public class RouteModifiInfo {

    public String iFile;//图片名称
    public String iHandleCode;//图片上的拖车线路
    public String iTitle;//图片的展示名字
    public String iMark;//图片的介绍
    public String iSource;//图片的来源（比如中国拖车网）

    /**
     * Arguments follow the field order; all five are strings, so passing the title and the
     * description in swapped order still compiles.
     */
    public RouteModifiInfo(String iFile, String iHandleCode, String iTitle, String iMark, String iSource) {
        this.iFile = iFile;
        this.iHandleCode = iHandleCode;
        this.iTitle = iTitle;
        this.iMark = iMark;
        this.iSource = iSource;
    }

    public String getiFile() {
        return iFile;
    }

    public void setiFile(String iFile) {
        this.iFile = iFile;
    }

    public String getiHandleCode() {
        return iHandleCode;
    }

    public void setiHandleCode(String iHandleCode) {
        this.iHandleCode = iHandleCode;
    }

    public String getiTitle() {
        return iTitle;
    }

    public void setiTitle(String iTitle) {
        this.iTitle = iTitle;
    }

    public String getiMark() {
        return iMark;
    }

    public void setiMark(String iMark) {
        this.iMark = iMark;
    }

    public String getiSource() {
        return iSource;
    }

    public void setiSource(String iSource) {
        this.iSource = iSource;
    }
}

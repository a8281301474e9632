/*
 * Plain data holder for one ad platform's settings: platform id, id-values string, request
 * interval, banner show time and a times-limit string, each with a getter and setter.
 */
package com.lorlatra.adsjh.utils.config.bean;

public class IdsInfo {
    private int platformId;
    private String idVals;
    private double reqInter;
    private double banShowTime;
    /**
     * Unlike the local variant, this field has no default and stays null until set.
     */
    private String timesLimit;
    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }
    public int getPlatformId() {
        return platformId;
    }
    public void setIdVals(String idVals) {
        this.idVals = idVals;
    }
    public String getIdVals() {
        return idVals;
    }
    public void setReqInter(double reqInter) {
        this.reqInter = reqInter;
    }
    public double getReqInter() {
        return reqInter;
    }
    public void setBanShowTime(double banShowTime) {
        this.banShowTime = banShowTime;
    }
    public double getBanShowTime() {
        return banShowTime;
    }
    public void setTimesLimit(String timesLimit) {
        this.timesLimit = timesLimit;
    }
    public String getTimesLimit() {
        return timesLimit;
    }
}

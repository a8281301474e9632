/*
 * Data holder for one locally configured ad platform entry, with the fields of the non-local
 * IdsInfo plus priority and percent, each reached through a getter and setter.
 */
package com.lorlatra.adsjh.utils.config.bean.local;

public class IdsInfo {
    private int platformId;
    private int priority;
    private double percent;
    private String idVals;
    /**
     * Kept as a double, so fractional intervals are not rounded.
     */
    private double reqInter;
    private double banShowTime;
    /**
     * Defaults to four zero slots; in the comma format that NumUtil.canReqMaxNum reads, all zeros
     * means no slot is limited.
     */
    private String timesLimit = "0,0,0,0";
    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }
    public int getPlatformId() {
        return platformId;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public int getPriority() {
        return priority;
    }
    public void setPercent(double percent) {
        this.percent = percent;
    }
    public double getPercent() {
        return percent;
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

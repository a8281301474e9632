/*
 * Counts ad requests per key for the current calendar day and keeps the counts in shared
 * preferences as JSON. initUtil must run first: it loads the saved map and day, then calls PutData
 * every 10 seconds on a one-thread scheduler. Each PutData first wipes everything if the date has
 * changed, then writes the map only when setNumCount has marked it dirty. canReqMaxNum checks
 * these counts against a four-slot limit string from the platform config.
 */
package com.lorlatra.adsjh.utils;

import android.app.Application;
import android.text.TextUtils;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.UserApp;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NumUtil {
    private static final String TAG = "NumUtil";
    /**
     * Created lazily by getInstance; the map and day fields below stay unset until initUtil runs.
     */
    static NumUtil instance;
    private ScheduledExecutorService mCountScheduled = Executors.newScheduledThreadPool(1);
    private HashMap<String,Integer> mSaveNumCount;
    private String mDayTime;
    private String KEY_NUM = "key_num";
    private String KEY_DAY = "key_day";
    /**
     * Dirty flag set by setNumCount and cleared by putNumData, so an unchanged map is not
     * serialized again every 10 seconds.
     */
    private boolean mNeedWrite = false;

    public static NumUtil getInstance(){
        if(instance == null){
            synchronized(NumUtil.class){
                if(instance == null){
                    instance = new NumUtil();
                }
            }
        }
        return instance;
    }
    public void initUtil(Application application){
        mSaveNumCount = getHashMapData();
        mDayTime = getDayTime();
        // The first run has no delay, so a day change since the last session clears the counts
        // right at startup.
        mCountScheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                PutData();
            }
        },0,10, TimeUnit.SECONDS);
    }
    /**
     * Flushes pending counts before the scheduler is stopped, then empties the in-memory map.
     */
    public synchronized void clear(){
        PutData();
        mCountScheduled.shutdownNow();
        mCountScheduled = null;
        mSaveNumCount.clear();
    }
    public synchronized void PutData(){
        putDayData();
        putNumData();
    }
    private void putDayData(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        String date = format.format(curDate);
        // A differing yyyy-MM-dd string means the day has rolled over: the new day is saved and
        // both the in-memory and stored counts are wiped, which makes every limit a daily one.
        if(!TextUtils.equals(date,mDayTime)){
            DAULogger.LogDByDebug("NumUtil not date equals ");
            mDayTime = date;
            UserApp.curApp().setSharePrefParamValue(KEY_DAY,mDayTime);
            mSaveNumCount.clear();
            UserApp.curApp().setSharePrefParamValue(KEY_NUM,null);
        }
    }
    private void putNumData(){
        DAULogger.LogDByDebug("NumUtil putNumData mNeedWrite : "+mNeedWrite);
        if(mNeedWrite){
            try {
                DAULogger.LogDByDebug("NumUtil putNumData mSaveNumCount : "+mSaveNumCount);
                Gson gson = new Gson();
                String json = gson.toJson(mSaveNumCount);
                DAULogger.LogDByDebug("NumUtil putNumData json : "+json);
                UserApp.curApp().setSharePrefParamValue(KEY_NUM,json);
            }catch (Exception e){
                DAULogger.LogDByDebug("NumUtil putNumData e : "+e.getMessage());
            }
            // Cleared even when serialization throws, so a failed write is retried only after the
            // next increment.
            mNeedWrite = false;
        }
    }
    private HashMap<String,Integer> getHashMapData(){
        String json = UserApp.curApp().getSharePrefParamValue(KEY_NUM, null);
        DAULogger.LogDByDebug("NumUtil getHashMapData json : "+json);
        HashMap<String,Integer> map = new HashMap<>();
        if(json!=null){
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String,Integer>>() {}.getType();
            map =  gson.fromJson(json,type);
        }
        DAULogger.LogDByDebug("NumUtil getHashMapData map : "+map);
        return map;
    }
    private String getDayTime(){
        String day = UserApp.curApp().getSharePrefParamValue(KEY_DAY, null);
        DAULogger.LogDByDebug("NumUtil getDayTime day : "+day);
        // With no stored day, today is recorded, so the first PutData does not treat startup as a
        // rollover.
        if (TextUtils.isEmpty(day)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            day = format.format(new Date());
            DAULogger.LogDByDebug("NumUtil getDayTime date : "+day);
            UserApp.curApp().setSharePrefParamValue(KEY_DAY, day);
        }
        return day;
    }
    public synchronized void setNumCount(String key){
        DAULogger.LogDByDebug("setNumCount key : "+key);
        // An unseen key starts at 1; a seen one is incremented, for example 2 becomes 3.
        if(mSaveNumCount.containsKey(key)){
            mSaveNumCount.put(key,mSaveNumCount.get(key)+1);
        }else{
            mSaveNumCount.put(key,1);
        }
        mNeedWrite = true;
        DAULogger.LogDByDebug("setNumCount mSaveNumCount : "+mSaveNumCount);
    }
    /**
     * timesLimit holds four comma-separated limits, one per slot index 0 to 3, and a slot below 1
     * is ignored. The method returns false as soon as an active slot's count under key
     * adzType_platId_i has reached its limit: with limits "0,3,0,0", adzType 1 and platId 5,
     * requests stop once "1_5_1" counts 3.
     */
    public boolean canReqMaxNum(DAUAdPlatDistribConfig adPlatConfig,int adzType){
        DAULogger.LogDByDebug("canReqMaxNum timesLimit 1111 : "+adPlatConfig.timesLimit);
        if(!TextUtils.equals(adPlatConfig.timesLimit,"0,0,0,0")){
            String[] split = adPlatConfig.timesLimit.split(",");
            for(int i = 0;i<4;i++){
                int num = Integer.parseInt(split[i]);
                if(num>=1){
                    String key = adzType+"_"+adPlatConfig.platId+"_"+i;
                    int maxNum = getMaxNum(key);
                    if(maxNum>=num){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns 0 for an unseen key, or when the map has not been loaded.
     */
    private synchronized int getMaxNum(String key){
        DAULogger.LogDByDebug("NumUtil getMaxNum key : "+key);
        int value = 0;
        if(mSaveNumCount!=null&&mSaveNumCount.containsKey(key)){
            DAULogger.LogDByDebug("NumUtil getMaxNum mSaveNumCount.get(key) : "+mSaveNumCount.get(key));
            value = mSaveNumCount.get(key);
        }
        return value;
    }
}

/*
 * Stores, finds and removes downloaded audio-guide records (IntroAudioBean) in the local LitePal
 * database through one shared instance. Each method first switches LitePal back to the default
 * database and then runs a single find, save or delete. Lookups and deletes key on the voiceid
 * column, so calls need no set order once the instance exists.
 */
package com.valberix.guide.model;

import com.valberix.guide.model.beans.IntroAudioBean;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class LocalIntroAudioManager {

    /**
     * Built eagerly when the class loads, so the database is opened before any method can run.
     */
    public static LocalIntroAudioManager singleTon = new LocalIntroAudioManager();

    private LocalIntroAudioManager(){
        // Opens the LitePal database once, at construction of the single instance.
        Connector.getDatabase();
    }

    /**
     * 本地信息中获取所有的 已下载的语音讲解
     */
    public List<IntroAudioBean> getIntroAudioBeenFromLocal(){
        LitePal.useDefault();   //使用默认数据库
        return DataSupport.findAll(IntroAudioBean.class);
    }


    /**
     * 本地已下载语音讲解中 根据 id 获取语音讲解
     */
    public IntroAudioBean getIntroAudioBeanFromLocal(int id){
        LitePal.useDefault();   //使用默认数据库
        // The id is joined straight into the condition; findFirst returns the first matching row,
        // or null when none matches.
        return DataSupport.where("voiceid="+id).findFirst(IntroAudioBean.class);
    }

    /**
     * 保存一个 语音讲解
     */
    public void saveIntroAudioBeanToLocal(IntroAudioBean introAudioBean){
        LitePal.useDefault();   //使用默认数据库
        if(introAudioBean != null){
            // Stamps the current time so that IntroAudioBean.compareTo orders records by when they
            // were stored. A null bean is skipped without error.
            introAudioBean.setSavedTime(System.currentTimeMillis());
            introAudioBean.save();
        }
    }


    /**
     * 保存所有的 本地已下载语音讲解
     */
    public void saveIntroAudioBeenToLocal(List<IntroAudioBean> introAudioBeen){
        LitePal.useDefault();   //使用默认数据库
        if(introAudioBeen != null){
            // Unlike the single save, this does not set savedTime, so beans saved here keep
            // whatever time they already hold.
            DataSupport.saveAll(introAudioBeen);
        }
    }


    /**
     * 移除 其中的一条已下载的语音讲解
     */
    public void removeIntroAudioBeanFromLocal(int id){
        LitePal.useDefault();   //使用默认数据库
        // Deletes every row with this voiceid; since the column is unique, that is at most one
        // row.
        DataSupport.deleteAll(IntroAudioBean.class,"voiceid="+id);
    }
}

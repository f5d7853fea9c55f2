/*
 * Probes a set of primary domains and, for each one that cannot be reached, probes its backup
 * domains and saves any that answer. Each primary is checked on its own thread with an async GET.
 * A fair single-permit semaphore shared by those threads is held from before the request until its
 * callback runs, so primary requests go out one at a time. A failed primary starts the backup
 * check, which sends a GET to each backup; each backup that answers is written into a JSON map in
 * shared preferences under "useable_domain_info", keyed by its primary.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.Context;
import android.text.TextUtils;

import app.http.HttpCallback;
import app.http.HttpUtils;

import com.alibaba.fastjson2.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import okhttp3.Call;

public class CheckDomainUtil {
    /**
     * Set by each check call and read by the save step, which runs later when a backup replies.
     */
    private static Context mContext;


    /**
     * 检测主域名是否可以连接，连接失败时检测其备用域名，并记录可用的备用域名
     * @param context 上下文
     * @param primaryAndSecondMap   key为域名，value为该域名下的可用备用域名集合
     */
    public static void checkDomainUseAble(Context context, Map<String,List<String>> primaryAndSecondMap){
        mContext=context;
        // With one permit, the thread for the next primary blocks in acquire until the previous
        // request's callback releases it.
        Semaphore semaphore = new Semaphore(1, true);
        for (String keyUrl:primaryAndSecondMap.keySet()){
            List<String> changeUrlList=primaryAndSecondMap.get(keyUrl);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 获取许可
                        semaphore.acquire();
                        HttpUtils.getAsync(keyUrl, new HttpCallback.StringCallback() {

                            @Override
                            public void onFailure(Call call, Exception e) {
                                // 释放许可
                                semaphore.release();
                                // Backups are checked only when the primary's request fails; a
                                // reply of any kind counts as reachable.
                                checkSecondUrlList(keyUrl,changeUrlList);
                            }

                            @Override
                            public void onResponse(String response) {
                                semaphore.release();
                            }
                        });
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }).start();
        }
    }

    //检测传入的域名集合中是否有可用域名
    private static void checkSecondUrlList(String keyUrl,List<String> changeUrlList) {
        // Here the permit is released in finally as soon as the async call is queued, so backup
        // requests are serialised only while being started and their replies can overlap.
        Semaphore semaphore = new Semaphore(1, true);

        for (String tempUrl:changeUrlList){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 获取许可
                        semaphore.acquire();
                        HttpUtils.getAsync(tempUrl, new HttpCallback.StringCallback() {

                            @Override
                            public void onFailure(Call call, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                // Every backup that replies is saved; if several answer for one
                                // primary, the last write replaces the earlier ones.
                                saveDomainInfo(keyUrl,tempUrl);
                            }
                        });
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    } finally {
                        // 释放许可
                        semaphore.release();
                    }
                }
            }).start();
        }
    }

    private static void clearDomainInfo(Context context){
        SharedPreferencesUtil.setStringInfo(context,"useable_domain_info",null);
    }

    //记录主域名对应的可用备用域名
    private static synchronized void saveDomainInfo(String keyUrl,String usableUrl){
        String info=SharedPreferencesUtil.getStringInfo(mContext,"useable_domain_info");
        String dataInfo=null;
        if(TextUtils.isEmpty(info)){
            Map<String,String> map=new HashMap<>();
            map.put(keyUrl,usableUrl);
            dataInfo=JSON.toJSONString(map);
        }else{
            Map<String,String> map=(Map<String,String>)JSON.parse(info);
            map.put(keyUrl,usableUrl);
            dataInfo=JSON.toJSONString(map);
        }
        SharedPreferencesUtil.setStringInfo(mContext,"useable_domain_info",dataInfo);
    }
}

/*
 * Reads and writes single values in the app's default SharedPreferences. Every accessor comes in
 * two forms: one takes a Context per call, the other uses the static context stored by init().
 * Until init() runs, the context-free getters return false, null or 0 and the context-free setters
 * write nothing. Every write goes through commit(), which saves synchronously on the calling
 * thread; its boolean result is ignored.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtil {
    //-------------------------------     登录用户token       ----------------------------------------
    public static final String KEY_SDKO_USER_TOKEN = "sdko_user_token";
    /**
     * Set only by init(); every context-free overload reads it and does nothing useful while it is
     * null.
     */
    private static Context mContext = null;


    public static boolean getBooleanInfo(String key){
        // Without init() this returns false, the same value as a missing key, so the two cases
        // cannot be told apart.
        if(mContext == null) return false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sharedPreferences.getBoolean(key,false);
    }

    /**
     * Missing keys give 0; a key stored with another type makes getInt throw ClassCastException.
     */
    public static Integer getIntInfo(Context context, String key){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(key,0);
    }

    public static Integer getIntInfoByDefault(Context context,String key,int defalutInt){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(key,defalutInt);
    }



    public static String getStringInfo(String key){
        // Returns null before init() but "" for a missing key afterwards, so callers can tell an
        // uninitialised store from an absent value.
        if(mContext == null) return null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sharedPreferences.getString(key,"");
    }

    /**
     * Keeps the passed context in a static field for all later context-free calls; calling again
     * replaces it.
     */
    public static void init(Context context){
        mContext = context;
    }

    public static void setBooleanInfo(Context context, String key, boolean value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key,value);
        // commit() blocks until the write is saved, which is why these setters should stay off
        // time-critical paths.
        editor.commit();
    }

    /**
     * The Integer is unboxed by putInt, so a null value throws NullPointerException before
     * anything is written.
     */
    public static void setIntInfo(Context context, String key, Integer value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static void setStringInfo(String key,String value){
        if(mContext == null) return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.putString(key,value);
        editor.commit();
    }

    /**
     * Before init() this returns 0, identical to a missing key or a stored 0.
     */
    public static Integer getIntInfo(String key){
        if(mContext == null) return 0;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sharedPreferences.getInt(key,0);
    }

    public static boolean getBooleanInfo(Context context, String key){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key,false);
    }

    public static String getStringInfo(Context context,String key){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(key,"");
    }

    public static void setBooleanInfo(String key, boolean value){
        if(mContext == null) return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static void setIntInfo(String key, Integer value){
        if(mContext == null) return ;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static boolean getBooleanInfo(Context context, String key, boolean defalutValue){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defalutValue);
    }

    public static void setStringInfo(Context context,String key,String value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key,value);
        editor.commit();
    }
}

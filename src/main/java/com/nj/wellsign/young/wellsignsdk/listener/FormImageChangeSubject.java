/*
 * Keeps a list of observers and fans each change out to them: callers register observers, then
 * notifyObservers passes the same type and id string to every registered observer in the order
 * they were added.
 */
package com.nj.wellsign.young.wellsignsdk.listener;

import java.util.ArrayList;
import java.util.List;

public class FormImageChangeSubject {
    List<FormImageInfoObserver> observerList = new ArrayList<>();

    public void clearObserver(){
        observerList.clear();
    }

    public void notifyObservers(final String type, final String id2AddFileId){
        for (FormImageInfoObserver item : observerList){
            item.change(type, id2AddFileId);
        }
    }

    public void registerObserver(final FormImageInfoObserver observer){
        observerList.add(observer);
    }

    public void unregisterObserver(final FormImageInfoObserver observer){
        observerList.remove(observer);
    }
}

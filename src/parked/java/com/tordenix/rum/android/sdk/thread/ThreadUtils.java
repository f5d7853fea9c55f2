/*
 * Captures live threads as ThreadBean objects and turns them into size-capped maps or a JSON array
 * string. getThreadBeans sorts threads with the main thread first, then others by name and id in
 * descending order, and drops the thread passed in. buildThreadMaps turns each bean into a map
 * with id, name and stack text, stopping once the running total of JSON lengths reaches the cap.
 * toJsonString wraps those maps in a JSON array. Failures in getThreadBeans or buildThreadMaps are
 * logged and give an empty array.
 */
package com.tordenix.rum.android.sdk.thread;

import android.os.Looper;

import com.tordenix.rum.android.sdk.log.Logger2;
import com.tordenix.rum.core.model.thread.ThreadBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadUtils {

    public static ThreadBean[] getThreadBeans(Thread mainThreadContext) {
        try {

            Thread mainThread = Looper.getMainLooper().getThread();
            TreeMap<Thread, StackTraceElement[]> threadMap = new TreeMap<>(
                    new Comparator<Thread>() {
                        @Override
                        public int compare(Thread o1, Thread o2) {
                            // The TreeMap treats a 0 result as the same key, so distinct threads
                            // must never compare equal. Names are compared o2 against o1, which
                            // sorts them descending, so worker-2 comes before worker-1.
                            if (o1 == o2) {
                                return 0;
                            } else if (o1 == mainThread) {
                                return -1;
                            } else if (o2 == mainThread) {
                                return 1;
                            } else {
                                // Threads with the same name are ordered by id, so each one
                                // keeps its own entry.
                                int byName = o2.getName().compareTo(o1.getName());
                                return byName != 0 ? byName : Long.compare(o2.getId(), o1.getId());
                            }
                        }
                    }
            );
            // getAllStackTraces also supplies stacks, but only the thread keys are used below.
            threadMap.putAll(Thread.getAllStackTraces());

            // This adds the main thread if the snapshot did not include it.
            if (!threadMap.containsKey(mainThread)) {
                threadMap.put(mainThread, mainThread.getStackTrace());
            }

            // Removal goes through the comparator, so only the entry for that exact thread object
            // is removed.
            threadMap.remove(mainThreadContext);

            ThreadBean[] tbArr = new ThreadBean[threadMap.size()];

            Iterator<Thread> it = threadMap.keySet().iterator();
            int position = 0;
            while (it.hasNext()) {
                tbArr[position] = new ThreadBean(it.next());
                position++;
            }
            return tbArr;
        } catch (Throwable throwable) {
            Logger2.error("ThreadUtils", throwable.getMessage(), throwable);
        }
        return new ThreadBean[0];
    }

    public static Object[] buildThreadMaps(ThreadBean[] tbArr) {
        if (null == tbArr) {
            return new Object[0];
        }
        try {
            int appendSize = 0;
            // The cap of 1,024,000 is counted in characters of each entry's JSON string, not
            // bytes. For example, entries of 400,000, 400,000 and 300,000 keep the first two and
            // stop at the third, because 1,100,000 is not below the cap.
            int maxLength = 1024 * 1000;
            List list = new ArrayList();
            for (int i = 0; i < tbArr.length; i++) {
                ThreadBean bean = tbArr[i];
                if (null != bean) {
                    Map<String, Object> callStackMap = new HashMap<>();
                    callStackMap.put("call_stack.thread.id", bean.getThreadId());
                    callStackMap.put("call_stack.thread.name", bean.getThreadName());
                    callStackMap.put("call_stack.info", bean.getStackTraceString());
                    JSONObject jo = new JSONObject(callStackMap);
                    appendSize += jo.toString().length();
                    if (appendSize < maxLength) {
                        list.add(callStackMap);
                    } else {
                        Logger2.error("ThreadUtils", "Content exceeds 1MB limit, skipping further entries.");
                        // The break also drops any later, smaller entries that might still have
                        // fit.
                        break;
                    }
                }
            }
            return list.toArray();
        } catch (Throwable throwable) {
            Logger2.error("ThreadUtils", throwable.getMessage(), throwable);
        }
        return new Object[0];
    }

    public static String getThreadName(ThreadBean mainThreadCurrent) {
        // A null bean yields an empty string instead of throwing.
        return mainThreadCurrent == null ? "" : mainThreadCurrent.getThreadName();
    }

    public static String toJsonString(ThreadBean[] threadBeans) {
        Object[] threadMaps = buildThreadMaps(threadBeans);
        JSONArray ja = new JSONArray();
        for (Object threadMap : threadMaps) {
            if (threadMap instanceof Map) {
                // Every element from buildThreadMaps is a Map, so the instanceof check only guards
                // the unchecked cast.
                ja.put(new JSONObject((Map<String, String>) threadMap));
            }
        }
        return ja.toString();
    }
}

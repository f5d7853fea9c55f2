package com.nj.wellsign.young.verticalScreen.hq.manager.common;

public interface IAppTaskResult<T1, T2, T3> {

    /**
     * callback when the task finished
     * @param isSuccess     Has it been successfully executed
     * @param t1             first return result
     * @param t2             second return result
     * @param t3             the third return result
     */
    void onResult(boolean isSuccess, T1 t1, T2 t2, T3 t3);


    /**
     * A caller-chosen long carried with the callback. AppTaskResult ignores it.
     */
    long getTag();

    void setTag(long tag);
}

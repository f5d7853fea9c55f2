/*
 * Task-result base that leaves only onResult to implement, with a tag that is never stored.
 */
package com.nj.wellsign.young.verticalScreen.hq.manager.common;

public abstract class AppTaskResult<T1, T2, T3> implements IAppTaskResult<T1, T2, T3> {
    @Override
    public long getTag() {
        return 0;
    }

    @Override
    public void setTag(long tag) {

    }
}

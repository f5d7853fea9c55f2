/*
 * Adds an unbounded reference count to a task callback, changed through acquire and release.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

abstract class RefCountedCallBack implements DV_Task.ICallBack {
    int refCount;

    int getRefCount() {
        return refCount;
    }

    void release() {
        --refCount;
    }

    void acquire() {
        ++refCount;
    }
}

// Stand-in for MobSDK's operation callback (no registry serves it): the result of a call to Mob's service.
package com.mob;

public abstract class OperationCallback<T> {

    public void onComplete(T result) {
    }

    public void onFailure(Throwable throwable) {
    }
}

// Stand-in for the face SDK's log-upload callback (no registry serves that SDK), as dtf/logger/LogManager calls it.
package com.veldavan.face.api;

public interface IDTCrashCallback {

    void onSuccess();

    void onError();
}

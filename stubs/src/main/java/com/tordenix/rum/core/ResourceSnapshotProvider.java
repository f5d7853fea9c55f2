// Stand-in for the real-user-monitoring SDK's resource snapshot hook (no registry serves that SDK): the app's provider of request/response texts.
package com.tordenix.rum.core;

import java.io.IOException;
import java.util.Map;

public interface ResourceSnapshotProvider {

    String requestBodyForRequest(Object request) throws IOException;

    Map<?, ?> requestHeaders(Map<?, ?> headers);

    String responseBody(Object response);

    Map<?, ?> responseHeaders(Map<?, ?> headers);
}

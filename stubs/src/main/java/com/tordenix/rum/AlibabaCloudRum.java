// Stand-in for the real-user-monitoring SDK's entry class (no registry serves that SDK): it takes the settings and sends nothing.
package com.tordenix.rum;

import android.content.Context;
import android.util.Log;

import com.tordenix.rum.core.ResourceSnapshotProvider;

public class AlibabaCloudRum {

    public enum Env { PROD, LOCAL }

    /**
     * The setters write both statics and nothing here reads them, so a user name or snapshot
     * provider has no effect, unlike the SDK, which uses them in its reports.
     */
    private static String userName;
    private static ResourceSnapshotProvider okHttp3ResourceSnapshotProvider;

    private final String serviceId;
    private String workspace;
    private String endpoint;
    private Env environment;

    private AlibabaCloudRum(String serviceId) {
        this.serviceId = serviceId;
    }

    public static AlibabaCloudRum withServiceId(String serviceId) {
        return new AlibabaCloudRum(serviceId);
    }

    public AlibabaCloudRum withWorkspace(String workspace) {
        this.workspace = workspace;
        return this;
    }

    public AlibabaCloudRum withEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public AlibabaCloudRum withEnvironment(Env environment) {
        this.environment = environment;
        return this;
    }

    /** The monitoring service is not available here: nothing is collected or sent. */
    public void start(Context context) {
        Log.w("AlibabaCloudRum", "real-user monitoring not available: nothing is sent for service " + serviceId
                + " (workspace " + workspace + ", " + environment + ", endpoint " + endpoint + ")");
    }

    public static void setUserName(String userName) {
        AlibabaCloudRum.userName = userName;
    }

    public static void setOkHttp3ResourceSnapshotProvider(ResourceSnapshotProvider provider) {
        okHttp3ResourceSnapshotProvider = provider;
    }
}

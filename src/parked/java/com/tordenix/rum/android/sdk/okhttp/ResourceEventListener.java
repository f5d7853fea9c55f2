/*
 * Times each phase of an OkHttp call for one resource and reports the timings when the call ends.
 * A factory runs once per call. It assigns a random resource id and stores it in a static map
 * keyed by the call. It then either returns the caller's own listener or wraps that listener in
 * ResourceEventListener, but only when the agent config is enabled and the URL is not skipped. The
 * wrapper forwards each event to the inner listener through runSafely, so an exception thrown
 * there is logged instead of reaching OkHttp, and for most events it then stamps Clock.now() into
 * a public field. On callEnd or callFailed it copies all fields into a NetStatusBean and hands it
 * to the shared NetStatusReporter under the resource id.
 */
package com.tordenix.rum.android.sdk.okhttp;

import com.tordenix.rum.android.sdk.config.AgentConfig;
import com.tordenix.rum.android.sdk.log.Logger2;
import com.tordenix.rum.android.sdk.network.NetStatusReporter;
import com.tordenix.rum.android.sdk.network.ResourceUrlHandler;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.core.model.network.NetStatusBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One instance serves one Call. Its fields are plain, unsynchronized values written by the
 * callbacks and read by reportNetStatus when the call ends.
 */
public class ResourceEventListener extends EventListener {
    /**
     * Key under which the timings are stored and finished in NetStatusReporter; the factory puts
     * the same value in its resourceIds map.
     */
    public final String resourceId;
    /**
     * Listener that receives each event after this one, either the factory's no-op listener or one
     * made by the caller's factory. When null, runSafely skips forwarding but timings are still
     * recorded.
     */
    public final EventListener delegate;
    /**
     * When true, connectStart stores the request URL's port in requestPort; otherwise requestPort
     * stays null in the report.
     */
    public final boolean recordPort;
    public static String TAG = "ResourceEventListener";
    /**
     * Host of the request URL, taken at each callStart; it is null in the report if callStart
     * never ran.
     */
    public String requestHost = null;

    //fetch Start
    public long fetchStartTime = -1L;
    //request start
    public long requestStartTime = -1L;

    /**
     * All time fields start at -1, meaning the event did not occur for this call. Each is
     * overwritten with Clock.now() by its callback, so an event firing twice keeps only the later
     * time.
     */
    public long requestHeadersEndTime = -1;

    public long requestBodyStartTime = -1;
    public long requestBodyEndTime = -1;

    //response start
    public long responseStartTime = -1L;
    //response end
    public long responseEndTime = -1L;

    /**
     * Set at responseBodyStart, whereas responseStartTime is set at responseHeadersStart.
     */
    public long responseBodyStartTime = -1L;

    public long responseHeadersEndTime = -1;

    //dns end
    public long dnsEndTime = -1L;
    //dns start
    public long dnsStartTime = -1L;

    /**
     * TLS handshake bounds; both stay -1 for plain HTTP or a reused connection, since the
     * secure-connect callbacks do not fire then.
     */
    public long sslEndTime = -1;
    public long sslStartTime = -1;

    /**
     * TCP connect bounds; tcpEndTime is set only by connectEnd, so a failed connect leaves it at
     * -1 or at an earlier attempt's value.
     */
    public long tcpStartTime = -1;
    public long tcpEndTime = -1;

    public long connectionReleasedTime = -1;

    public long callEndTime = -1;

    public long connectionAcquiredTime = -1;

    /**
     * Counts callStart events after the first on this instance.
     */
    public int redirectCount = 0;

    /**
     * Time of the first callStart; the <= 0 test in callStart uses it to tell the first start from
     * later ones.
     */
    public long firstCallStartTime = -1;

    /**
     * Boxed so it can stay null when recordPort is false or connectStart never ran.
     */
    public Integer requestPort;

    /**
     * recordPort is unboxed on assignment, so a null Boolean throws NullPointerException here.
     */
    public ResourceEventListener(String resourceId, Boolean recordPort, EventListener delegate){
        Logger2.debug(TAG, "Factory create:" + resourceId);
        this.recordPort = recordPort;
        this.resourceId = resourceId;
        this.delegate = delegate;
    }

    @Override
    public void callEnd(@NotNull Call call) {
        // Each callback calls super first, forwards to the delegate second and records its time
        // last. Because runSafely swallows delegate errors, the time is still recorded when the
        // delegate throws.
        super.callEnd(call);
        runSafely(() -> forwardCallEnd(call), "callEnd");
        // callEndTime is set before reportNetStatus so the bean carries it.
        callEndTime = Clock.now();
        // callFailed repeats these steps, so a report is sent whichever way the call ends.
        reportNetStatus();
    }

    @Override
    public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
        super.callFailed(call, ioe);
        runSafely(() -> forwardCallFailed(call, ioe), "callFailed");
        callEndTime = Clock.now();
        reportNetStatus();
    }

    @Override
    public void callStart(@NotNull Call call) {
        super.callStart(call);
        runSafely(() -> forwardCallStart(call), "callStart");
        requestHost = call.request().url().host();
        // The first start stores firstCallStartTime, and each later start on the same instance
        // adds one to redirectCount. Example: three callStart events give redirectCount 2, with
        // firstCallStartTime from the first event and fetchStartTime from the third.
        if (firstCallStartTime <= 0) {
            firstCallStartTime = Clock.now();
        } else {
            redirectCount += 1;
        }
        fetchStartTime = Clock.now();
    }

    @Override
    public void canceled(@NotNull Call call) {
        super.canceled(call);
        // Cancellation is only forwarded; no time is recorded and no report is sent from here.
        runSafely(() -> forwardCanceled(call), "canceled");
    }

    @Override
    public void connectEnd(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        runSafely(() -> forwardConnectEnd(call, inetSocketAddress, proxy, protocol), "connectEnd");
        tcpEndTime = Clock.now();

    }

    @Override
    public void connectFailed(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol, @NotNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // A failed attempt is only forwarded, and tcpEndTime is not touched.
        runSafely(() -> forwardConnectFailed(call, inetSocketAddress, proxy, protocol, ioe), "connectFailed");
    }

    @Override
    public void connectStart(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        runSafely(() -> forwardConnectStart(call, inetSocketAddress, proxy), "connectStart");
        tcpStartTime = Clock.now();
        // The port comes from the request URL, not from inetSocketAddress; HttpUrl.port() gives
        // the scheme's default, 80 or 443, when the URL names none.
        if (recordPort) {
            requestPort = call.request().url().port();
        }
    }

    @Override
    public void connectionAcquired(@NotNull Call call, @NotNull Connection connection) {
        super.connectionAcquired(call, connection);
        runSafely(() -> forwardConnectionAcquired(call, connection), "connectionAcquired");
        connectionAcquiredTime = Clock.now();
    }

    @Override
    public void connectionReleased(@NotNull Call call, @NotNull Connection connection) {
        super.connectionReleased(call, connection);
        runSafely(() -> forwardConnectionReleased(call, connection), "connectionReleased");
        connectionReleasedTime = Clock.now();
    }

    @Override
    public void dnsEnd(@NotNull Call call, @NotNull String domainName, @NotNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        runSafely(() -> forwardDnsEnd(call, domainName, inetAddressList), "dnsEnd");
        dnsEndTime = Clock.now();
    }

    @Override
    public void dnsStart(@NotNull Call call, @NotNull String domainName) {
        super.dnsStart(call, domainName);
        runSafely(() -> forwardDnsStart(call, domainName), "dnsStart");
        // dnsStartTime stays -1 when no name lookup happens for the call, for example on a reused
        // connection.
        dnsStartTime = Clock.now();
    }

    @Override
    public void proxySelectEnd(@NotNull Call call, @NotNull HttpUrl url, @NotNull List<Proxy> proxies) {
        super.proxySelectEnd(call, url, proxies);
        runSafely(() -> forwardProxySelectEnd(call, url, proxies), "proxySelectEnd");
    }

    @Override
    public void proxySelectStart(@NotNull Call call, @NotNull HttpUrl url) {
        super.proxySelectStart(call, url);
        runSafely(() -> forwardProxySelectStart(call, url), "proxySelectStart");
    }

    @Override
    public void requestBodyEnd(@NotNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        runSafely(() -> forwardRequestBodyEnd(call, byteCount), "requestBodyEnd");
        requestBodyEndTime = Clock.now();
    }

    @Override
    public void requestBodyStart(@NotNull Call call) {
        super.requestBodyStart(call);
        runSafely(() -> forwardRequestBodyStart(call), "requestBodyStart");
        requestBodyStartTime = Clock.now();
    }

    @Override
    public void requestFailed(@NotNull Call call, @NotNull IOException ioe) {
        super.requestFailed(call, ioe);
        // Request and response failures are only forwarded; reporting happens only in callEnd and
        // callFailed.
        runSafely(() -> forwardRequestFailed(call, ioe), "requestFailed");
    }

    @Override
    public void requestHeadersEnd(@NotNull Call call, @NotNull Request request) {
        super.requestHeadersEnd(call, request);
        runSafely(() -> forwardRequestHeadersEnd(call, request), "requestHeadersEnd");
        requestHeadersEndTime = Clock.now();
    }

    @Override
    public void requestHeadersStart(@NotNull Call call) {
        super.requestHeadersStart(call);
        runSafely(() -> forwardRequestHeadersStart(call), "requestHeadersStart");
        // Request start is taken at header start, so requestStartTime and requestHeadersEndTime
        // bracket the header write.
        requestStartTime = Clock.now();
    }

    @Override
    public void responseBodyEnd(@NotNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        runSafely(() -> forwardResponseBodyEnd(call, byteCount), "responseBodyEnd");
        // The end of the response is stamped into responseEndTime when the body has been fully
        // read.
        responseEndTime = Clock.now();
    }

    @Override
    public void responseBodyStart(@NotNull Call call) {
        super.responseBodyStart(call);
        runSafely(() -> forwardResponseBodyStart(call), "responseBodyStart");
        responseBodyStartTime = Clock.now();
    }

    @Override
    public void responseFailed(@NotNull Call call, @NotNull IOException ioe) {
        super.responseFailed(call, ioe);
        runSafely(() -> forwardResponseFailed(call, ioe), "responseFailed");
    }

    @Override
    public void responseHeadersEnd(@NotNull Call call, @NotNull Response response) {
        super.responseHeadersEnd(call, response);
        runSafely(() -> forwardResponseHeadersEnd(call, response), "responseHeadersEnd");
        responseHeadersEndTime = Clock.now();
    }

    @Override
    public void responseHeadersStart(@NotNull Call call) {
        super.responseHeadersStart(call);
        runSafely(() -> forwardResponseHeadersStart(call), "responseHeadersStart");
        responseStartTime = Clock.now();
    }

    @Override
    public void secureConnectEnd(@NotNull Call call, @NotNull Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        runSafely(() -> forwardSecureConnectEnd(call, handshake), "secureConnectEnd");
        sslEndTime = Clock.now();
    }

    @Override
    public void secureConnectStart(@NotNull Call call) {
        super.secureConnectStart(call);
        runSafely(() -> forwardSecureConnectStart(call), "secureConnectStart");
        sslStartTime = Clock.now();
    }

    /**
     * Returns the mutable static TAG used for logging by both classes.
     */
    public static String getTag(){
        return TAG;
    }

    /**
     * Each forward method passes its arguments unchanged to the same callback on delegate. It is
     * called only through runSafely, which has already checked delegate for null.
     */
    private void forwardCallStart(Call call) {
        this.delegate.callStart(call);
    }

    private void forwardCanceled(Call call) {
        this.delegate.canceled(call);
    }

    private void forwardRequestBodyStart(Call call) {
        this.delegate.requestBodyStart(call);
    }

    private void forwardRequestHeadersStart(Call call) {
        this.delegate.requestHeadersStart(call);
    }

    private void forwardResponseBodyStart(Call call) {
        this.delegate.responseBodyStart(call);
    }

    private void forwardResponseHeadersStart(Call call) {
        this.delegate.responseHeadersStart(call);
    }

    private void forwardSecureConnectStart(Call call) {
        this.delegate.secureConnectStart(call);
    }

    private void forwardResponseBodyEnd(Call call, long byteCount) {
        this.delegate.responseBodyEnd(call, byteCount);
    }

    private void forwardResponseFailed(Call call, IOException ioe) {
        this.delegate.responseFailed(call, ioe);
    }

    // 统一安全执行工具
    public final void runSafely(Runnable r, String actionName) {
        // With no delegate there is nothing to forward; returning here still lets the calling
        // callback record its timestamp.
        if (delegate == null) {
            return;
        }
        // Throwable, not just Exception, is caught, so even an Error from the inner listener is
        // logged rather than thrown into OkHttp.
        try {
            r.run();
        } catch (Throwable t) {
            Logger2.error(TAG, "User EventListener threw exception in %s: %s", new Object[]{actionName, t.toString()});
        }
    }

    private void forwardConnectionReleased(Call call, Connection connection) {
        this.delegate.connectionReleased(call, connection);
    }

    private void forwardRequestFailed(Call call, IOException ioe) {
        this.delegate.requestFailed(call, ioe);
    }

    private void forwardCallEnd(Call call) {
        this.delegate.callEnd(call);
    }

    /**
     * Builds a fresh bean from the current field values on each call; unset times go out as -1 and
     * requestPort as null.
     */
    public final void reportNetStatus() {
        NetStatusBean bean = new NetStatusBean();
        bean.requestHost = requestHost;
        bean.fetchStartTime = fetchStartTime;
        bean.responseStartTime = responseStartTime;
        bean.responseEndTime = responseEndTime;
        bean.dnsEndTime = dnsEndTime;
        bean.dnsStartTime = dnsStartTime;
        bean.sslEndTime = sslEndTime;
        bean.sslStartTime = sslStartTime;
        bean.tcpStartTime = tcpStartTime;
        bean.tcpEndTime = tcpEndTime;
        bean.connectionAcquiredTime = connectionAcquiredTime;
        bean.requestStartTime = requestStartTime;
        bean.requestPort = requestPort;
        bean.redirectCount = redirectCount;
        bean.firstCallStartTime = firstCallStartTime;
        bean.requestHeadersEndTime = requestHeadersEndTime;
        bean.requestBodyStartTime = requestBodyStartTime;
        bean.requestBodyEndTime = requestBodyEndTime;
        bean.responseHeadersEndTime = responseHeadersEndTime;
        bean.responseBodyStartTime = responseBodyStartTime;
        bean.callEndTime = callEndTime;
        bean.connectionReleasedTime = connectionReleasedTime;
        // Marks the bean as coming from this OkHttp3 listener.
        bean.setRequestType("OkHttp3");

        // The bean is stored under resourceId first, and then the resource is finished with the
        // same id on the shared reporter instance.
        NetStatusReporter netStatusReporter = NetStatusReporter.Holder.INSTANCE;
        netStatusReporter.putNetStatus(resourceId, bean);
        netStatusReporter.finishResource(resourceId);
    }

    private void forwardCallFailed(Call call, IOException ioe) {
        this.delegate.callFailed(call, ioe);
    }

    private void forwardDnsStart(Call call, String domainName) {
        this.delegate.dnsStart(call, domainName);
    }

    /**
     * The raw List parameter accepts the typed list from dnsEnd; forwardProxySelectEnd does the
     * same.
     */
    private void forwardDnsEnd(Call call, String domainName, List inetAddressList) {
        this.delegate.dnsEnd(call, domainName, inetAddressList);
    }

    private void forwardSecureConnectEnd(Call call, Handshake handshake) {
        this.delegate.secureConnectEnd(call, handshake);
    }

    private void forwardConnectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        this.delegate.connectStart(call, inetSocketAddress, proxy);
    }

    private void forwardConnectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        this.delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    private void forwardConnectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        this.delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    private void forwardConnectionAcquired(Call call, Connection connection) {
        this.delegate.connectionAcquired(call, connection);
    }

    private void forwardProxySelectEnd(Call call, HttpUrl url, List proxies) {
        this.delegate.proxySelectEnd(call, url, proxies);
    }

    private void forwardProxySelectStart(Call call, HttpUrl url) {
        this.delegate.proxySelectStart(call, url);
    }

    private void forwardRequestBodyEnd(Call call, long byteCount) {
        this.delegate.requestBodyEnd(call, byteCount);
    }

    private void forwardRequestHeadersEnd(Call call, Request request) {
        this.delegate.requestHeadersEnd(call, request);
    }

    private void forwardResponseHeadersEnd(Call call, Response response) {
        this.delegate.responseHeadersEnd(call, response);
    }

    /**
     * Creates the listener OkHttp attaches to each call and decides per call whether to wrap it
     * for timing.
     */
    public static class ResourceEventListenerFactory implements EventListener.Factory {
        public final EventListener.Factory delegateFactory;
        public final ResourceUrlHandler urlHandler;
        /**
         * Static and shared by every factory instance; maps each Call to its resource id for
         * lookup through getResourceId. In this class, entries are removed only by
         * removeResourceId or when create decides not to wrap.
         */
        public static final ConcurrentHashMap<Call, String> resourceIds = new ConcurrentHashMap<>();
        /**
         * Fallback used when no delegateFactory is given; the same instance is returned or wrapped
         * for every call of this factory.
         */
        public EventListener listener = new NoOpEventListener();

        public final boolean recordPort;

        public ResourceEventListenerFactory(boolean recordPort, ResourceUrlHandler urlHandler, EventListener.Factory delegateFactory) {
            this.recordPort = recordPort;
            this.urlHandler = urlHandler;
            this.delegateFactory = delegateFactory;
        }

        // 获取resourceId的方法
        public static String getResourceId(Call call) {
            // Returns null for a call that was never registered or was already removed.
            return resourceIds.get(call);
        }

        // 释放resourceId的方法
        public static void removeResourceId(Call call) {
            resourceIds.remove(call);
        }

        @NotNull
        @Override
        public EventListener create(@NotNull Call call) {
            String url = call.request().url().toString();

            // The id is generated and stored before the config and URL checks, so for a skipped
            // call it is briefly visible in resourceIds until removed below.
            String resourceId = UUID.randomUUID().toString();
            resourceIds.put(call, resourceId);
            Logger2.info(getTag(), "Factory.create called for URL: " + url + ", generated resourceId: " + resourceId);

            // When the caller's factory is given, it supplies the inner listener, and its create
            // runs for each call whether or not the call is wrapped.
            EventListener listener = this.listener;
            if (this.delegateFactory != null) {
                listener = this.delegateFactory.create(call);
            }

            AgentConfig agentConfig = OkHttp3Service.getConfig();
            // A missing or disabled config turns timing off: the call gets only the inner listener
            // and its id is dropped.
            if (agentConfig == null || !agentConfig.isEnabled()) {
                // 未启用时，从映射表中移除该call
                resourceIds.remove(call);
                return listener;
            }

            if (shouldSkipUrl(urlHandler, url)) {
                // 如果要跳过，从映射表中移除该call
                resourceIds.remove(call);
                return listener;
            }

            Logger2.info(getTag(), "Creating new ResourceEventListener for " + url);
            // Only this path keeps the resourceIds entry, and it passes the same id to the new
            // listener.
            return new ResourceEventListener(resourceId, recordPort, listener);
        }

        /**
         * Returns true only when the handler reports the URL as one not to take. A null handler or
         * a throwing handler counts as false, so the call is tracked.
         */
        public static boolean shouldSkipUrl(ResourceUrlHandler urlHandler, String url) {
            if (urlHandler == null) {
                return false;
            }
            try {
                return urlHandler.isUnTakeUrl(url);
            } catch (Throwable t) {
                Logger2.warn(getTag(), "ResourceUrlHandler.isUnTakeUrl failed for %s: %s", url, t.getMessage());
                return false;
            }
        }

        /**
         * Inherits EventListener's empty callbacks, so forwarding to it does nothing.
         */
        public static class NoOpEventListener extends EventListener { }
    }
}

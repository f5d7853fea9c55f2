/*
 * Keeps one shared STOMP-over-WebSocket connection and routes messages from exchange topics to
 * per-caller callbacks. connect builds the client from stored connection info and sends login
 * headers. subscribe and unsubscribe key callbacks, destinations and Disposables by the caller's
 * class name plus routing key. Connection ERROR events and resubscription errors post message 0 to
 * a main-thread Handler, which starts a 4-second timer; when the timer ends the client is
 * disconnected and message 1 reconnects and resubscribes every remaining callback. The attempt
 * counter stops ERROR-driven retries at 900 and resets when the connection opens.
 */
package app.websocket;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;

import com.nj.wellsign.young.wellsignsdk.pub.WsMqInfo;

import disposables.Disposable;
import disposables.DisposableGroup;

import dto.LifecycleEvent;
import dto.StompHeader;
import dto.StompMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import looper.MainThreadSchedulers;

import observers.CompletableObserver;

import schedulers.Schedulers;

import stomp.Stomp;
import stomp.StompClient;

public class WsMqManager {

    public interface ResultCallback {
        void onResult(StompMessage result);
    }

    private StompClient client;
    /**
     * Synchronized because dispatchToCallback reads it on computation-scheduler threads.
     */
    private Map<String, ResultCallback> callbacks;
    /**
     * Latest Disposable made for each key; subscribeAll deletes it from the group before replacing
     * it.
     */
    private Map<String, Disposable> pendingSubscriptions;
    private Map<String, String> destinations;
    private WsMqInfo connectInfo;
    /**
     * Login, passcode and host headers from the latest sendConnect, reused as the headers for
     * every topic subscription.
     */
    private ArrayList<StompHeader> headers;

    private static volatile WsMqManager instance = null;
    public DisposableGroup disposables;
    /**
     * Each retry waits 4000 ms first, so 900 attempts span at least 3600 seconds, about an hour,
     * before ERROR events stop scheduling retries.
     */
    private final int maxAttempts = 900;
    private int attempts = 0;
    private CountDownTimer retryTimer;
    /**
     * Static, so it holds the address from the last connect for the whole shared instance.
     */
    public static String url = "";

    /**
     * The timer is cancelled and queued what-0 messages are removed so no retry restarts the
     * connection; a queued what-1 message is ignored because client is null. The group is disposed
     * but left non-null, and connect's resetDisposables replaces it.
     */
    public void close() {
        if (client != null) {
            client.disconnect();
        }

        if (retryTimer != null) {
            retryTimer.cancel();
        }

        if (pendingSubscriptions != null) {
            pendingSubscriptions.clear();
            pendingSubscriptions = null;
        }

        disposeAll();

        client = null;
        retryTimer = null;

        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static WsMqManager getInstance() {
        if (instance == null) {
            synchronized (WsMqManager.class) {
                if (instance == null) {
                    instance = new WsMqManager();
                }
            }
        }
        return instance;
    }

    /**
     * Disposing the old group cancels every subscription it holds before a fresh group takes over.
     */
    private void resetDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = new DisposableGroup();
    }

    public void connect(WsMqInfo connectInfo) {
        // Only one client exists at a time; call close first to connect again with new info.
        if (client != null) {
            return;
        }

        // A null argument keeps the previously stored info, which is how sendConnect's
        // connect(null) reuses it; on a first call with null, getHost throws NullPointerException.
        if (connectInfo != null) {
            this.connectInfo = connectInfo;
        }

        // Fresh maps drop any callbacks registered before an earlier close.
        pendingSubscriptions = new ArrayMap<>();
        callbacks = Collections.synchronizedMap(new ArrayMap<>());
        destinations = new ArrayMap<>();

        resetDisposables();

        // Initialize URL
        url = "wss://" + this.connectInfo.getHost() + "/ws";
        client = Stomp.createClient(Stomp.ConnectionProvider.OKHTTP, url);

        // Handle connection events
        client.lifecycle().subscribe(
                next -> onConnectionEvent(next),
                error -> logError(error)
        );

        client.withClientHeartbeat(10000).withServerHeartbeat(10000);

        sendConnect();
    }

    public void disposeAll() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void subscribe(Object context, ResultCallback callback) {
        // Before connect or after close the call is ignored and the callback is not stored.
        if (client == null || disposables == null || instance == null) {
            return;
        }

        // Two objects of the same class get the same key, so the later callback replaces the
        // earlier one.
        String key = context.getClass().getCanonicalName() + connectInfo.getRoutingkey();
        String destination = "/exchange/" + connectInfo.getExchange() + "/" + connectInfo.getRoutingkey();

        callbacks.put(key, callback);
        destinations.put(key, destination);

        // Messages are handled on the computation scheduler here, unlike subscribeAll, which
        // delivers on the main thread; errors are only logged and schedule no retry.
        Disposable subscription = client.topic(destination, headers)
                .doOnError(throwable -> logSubscribeError(destination, throwable))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(
                        stompMessage -> dispatchToCallback(key, stompMessage),
                        throwable -> logConnectError(throwable)
                );

        disposables.add(subscription);
        pendingSubscriptions.put(key, subscription);
    }

    public void unsubscribe(Object context) {
        // Needs at least one recorded subscription; contexts whose key was never subscribed are
        // ignored.
        if (disposables == null || client == null
                || pendingSubscriptions == null
                || pendingSubscriptions.size() < 1
                || callbacks == null) {
            return;
        }

        String key = context.getClass().getCanonicalName() + connectInfo.getRoutingkey();
        if (pendingSubscriptions.containsKey(key)) {
            destinations.remove(key);
            callbacks.remove(key);
            // The pendingSubscriptions entry stays, but with its callback gone subscribeAll will
            // not recreate it.
            disposables.delete(pendingSubscriptions.get(key));
        }
    }

    /**
     * what 0 starts the retry timer; what 1 makes one reconnect attempt and resubscribes, and only
     * runs while a client exists.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 0) {
                startRetryTimer();
            } else if (msg.what == 1 && client != null) {
                attempts++;
                sendConnect();
                subscribeAll();
            }
        }
    };

    /**
     * Iterates over callbacks rather than pendingSubscriptions, so only keys that are still
     * subscribed are renewed.
     */
    private void subscribeAll() {
        if (callbacks != null && client != null && disposables != null && callbacks.size() >= 1) {
            for (Map.Entry<String, ResultCallback> entry : callbacks.entrySet()) {
                String key = entry.getKey();
                ResultCallback callback = entry.getValue();
                // Removing the stale Disposable first keeps the group from gaining one dead
                // subscription per reconnect.
                disposables.delete(pendingSubscriptions.get(key));

                // Unlike subscribe, a topic error here schedules another retry through message 0,
                // and results arrive on the main thread.
                Disposable subscription = client.topic(destinations.get(key), headers)
                        .doOnError(throwable -> onSubscribeError(key, throwable))
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadSchedulers.mainThread())
                        .subscribe(
                                stompMessage -> dispatch(callback, stompMessage),
                                throwable -> logThrowable(throwable)
                        );

                disposables.add(subscription);
                pendingSubscriptions.put(key, subscription);
            }
        }
    }

    private void onSubscribeError(String key, Throwable throwable) {
        String destination = destinations.get(key);
        logSubscribeError(destination, throwable);
        handler.sendEmptyMessage(0);
    }

    private static void logSubscribeError(String destination, Throwable throwable) {
        Objects.toString(throwable);
    }

    private static void logConnectError(Throwable throwable) {
        Objects.toString(throwable);
    }

    private static void logError(Throwable throwable) {
        Log.getStackTraceString(throwable);
    }

    private static void logThrowable(Throwable throwable) {
        Objects.toString(throwable);
    }

    /**
     * The callback is looked up when each message arrives, so a message for a key that unsubscribe
     * has removed is dropped.
     */
    private void dispatchToCallback(String key, StompMessage result) {
        result.getPayload();
        Map<String, ResultCallback> map = callbacks;
        ResultCallback callback = map != null ? map.get(key) : null;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * The callback is fixed when subscribeAll builds the subscription and is not looked up again
     * for each message.
     */
    private static void dispatch(ResultCallback callback, StompMessage result) {
        result.getPayload();
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private void sendConnect() {
        // If close has cleared the client, connect(null) rebuilds it from the stored connectInfo.
        if (client == null) {
            connect(null);
        }
        headers = new ArrayList<>();
        headers.add(new StompHeader("login", connectInfo.getUsername()));
        headers.add(new StompHeader("passcode", connectInfo.getPassword()));
        headers.add(new StompHeader("host", connectInfo.getVirtualhost()));
        client.connect(headers);
    }

    /**
     * OPENED resets the counter so a later failure gets a fresh 900 retries; other lifecycle types
     * are ignored.
     */
    private void onConnectionEvent(LifecycleEvent event) {
        switch (event.getType()) {
            case OPENED:
                attempts = 0;
                break;
            case ERROR:
                Objects.toString(event.getException());
                if (attempts < maxAttempts) {
                    handler.sendEmptyMessage(0);
                }
                break;
        }
    }

    private void startRetryTimer() {
        // Only one timer runs at a time, so repeated errors during a wait do not stack retries.
        if (retryTimer != null) {
            return;
        }

        retryTimer = new CountDownTimer(4000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cleared before disconnecting so a failure in the next attempt can start a new
                // timer.
                retryTimer = null;
                client.disconnectCompletable().subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        d.hashCode();
                    }

                    @Override
                    public void onComplete() {
                        // Reconnects only after the old connection has fully closed; if disconnect
                        // fails nothing is posted, and no retry follows until another error posts
                        // message 0.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Objects.toString(e);
                    }
                });
            }
        }.start();
    }
}

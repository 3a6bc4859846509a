/*
 * Turns the worker's input data into an Intent, dispatches it by action, and blocks doWork until
 * agent callbacks have finished every counted request. handleIntent starts the launcher service,
 * increments a static counter under REQUEST_NUM_LOCK for the two recognised actions, and requests
 * the agent class named by the "agentImplclass" extra. Whether the agent arrives or fails, the
 * callback ends in finishService, which decrements the counter and wakes doWork through waitLock
 * at zero. While doWork waits, a receiver registered in the constructor feeds further broadcasts
 * of the same actions through this path.
 */
package com.samsung.android.sdk.accessory;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import v8.t_2;
import x6.b_2;

public class SAForegroundWorker extends Worker {

    /**
     * Bound to the enclosing worker, so a broadcast arriving while doWork waits raises the shared
     * counter and keeps that worker blocked until the new request is also handled.
     */
    public final class ActionReceiver extends BroadcastReceiver {

        private SAForegroundWorker worker;

        public ActionReceiver() {
            worker = SAForegroundWorker.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String tag = TAG;
            worker.handleIntent(intent);
        }
    }

    /**
     * Carries the request type and intent so the agent result is routed to the right handler; the
     * error path also calls finishService, so a failed lookup still counts down.
     */
    public static final class AgentRequestCallback implements SAAgentV2.RequestAgentCallback {

        private int requestType;
        private Intent intent;
        private SAForegroundWorker worker;

        public AgentRequestCallback(int requestType, Intent intent, SAForegroundWorker worker) {
            this.requestType = requestType;
            this.intent = intent;
            this.worker = worker;
        }

        @Override
        public final void onAgentAvailable(SAAgentV2 agent) {
            worker.onAgentCreated(requestType, agent, intent);
        }

        @Override
        public final void onError(int errorCode, String errorMsg) {
            Log.e(TAG, "Agent initialization error: " + errorCode + ". ErrorMsg: " + errorMsg);
            worker.finishService();
        }
    }
    private static final String ACCESSORY_SDK_CHANNEL_ID = "ACCESSORY_SDK_CHANNEL_ID";
    private static final String ACCESSORY_SDK_CHANNEL_NAME = "ACCESSORY_SDK";

    private static final int NOTIFICATION_ID = 999;
    private static final Object REQUEST_NUM_LOCK;
    private static final int REQUEST_TYPE_CONNECTION = 1;
    private static final int REQUEST_TYPE_MESSAGE = 2;

    private static final String TAG;


    /**
     * Static, so it is shared by every worker instance in the process; it is changed under
     * REQUEST_NUM_LOCK.
     */
    private static int mRequestNum = 0;

    static {
        TAG = "[SA_SDK]SAForegroundWorker";
        REQUEST_NUM_LOCK = new Object();
    }

    private final Context mContext;
    private Notification mNotification;
    private ActionReceiver broadcastReceiver;
    private Object waitLock;

    public SAForegroundWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        waitLock = new Object();
        broadcastReceiver = new ActionReceiver();
        mContext = context;
        registerActionReceiver();
    }

    /**
     * Example: two requests pending give a count of 2; the first call leaves 1 and wakes nobody,
     * the second reaches 0 and calls release.
     */
    private void finishService() {
        synchronized (REQUEST_NUM_LOCK) {
            mRequestNum = mRequestNum - 1;
            // Wake up doWork once all pending requests are handled
            if (mRequestNum <= 0) {
                try {
                    release();
                }
                catch (InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
            }
        }
    }

    /**
     * Waits only while requests are outstanding; it returns after release calls notifyAll on the
     * same lock.
     */
    private void freeze() throws InterruptedException {
        synchronized (waitLock) {
            if (mRequestNum > 0) {
                waitLock.wait();
            }
            return;
        }
    }

    private void handleConnectionRequest(Intent intent) {
        requestAgent(intent.getStringExtra("agentImplclass"), new AgentRequestCallback(REQUEST_TYPE_CONNECTION, intent, this));
    }

    /**
     * A null intent or null action counts nothing, and an unrecognised action starts the service
     * but adds no count, so doWork does not wait for it.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String s = intent.getAction();
        if (s != null) {
            startService();
            // Actions are matched ignoring case.
            if ("com.samsung.accessory.action.SERVICE_CONNECTION_REQUESTED".equalsIgnoreCase(s)) {
                synchronized (REQUEST_NUM_LOCK) {
                    mRequestNum = mRequestNum + 1;
                }
                handleConnectionRequest(intent);
            }
            else if ("com.samsung.accessory.action.MESSAGE_RECEIVED".equalsIgnoreCase(s)) {
                synchronized (REQUEST_NUM_LOCK) {
                    mRequestNum = mRequestNum + 1;
                }
                handleMessageReceived(intent);
            }
        }
    }

    private void handleMessageReceived(Intent intent) {
        requestAgent(intent.getStringExtra("agentImplclass"), new AgentRequestCallback(REQUEST_TYPE_MESSAGE, intent, this));
    }

    /**
     * A request type other than connection or message calls neither agent handler but still counts
     * down.
     */
    private void onAgentCreated(int requestType, SAAgentV2 agent, Intent intent) {
        if (requestType == REQUEST_TYPE_CONNECTION) {
            agent.handleConnectionRequest(intent);
        } else if (requestType == REQUEST_TYPE_MESSAGE) {
            agent.handleMessageReceived();
        }
        finishService();
    }

    private void registerActionReceiver() {
        IntentFilter intentfilter = new IntentFilter("com.samsung.accessory.action.SERVICE_CONNECTION_REQUESTED");
        intentfilter.addAction("com.samsung.accessory.action.MESSAGE_RECEIVED");
        b_2.a(mContext).b(broadcastReceiver, intentfilter);
    }

    /**
     * notifyAll wakes every thread waiting on waitLock; with no waiter the call has no effect.
     */
    private void release() throws InterruptedException {
        synchronized (waitLock) {
            waitLock.notifyAll();
            return;
        }
    }

    private void requestAgent(String agentImplClass, AgentRequestCallback requestAgentCallback) {
        SAAgentV2.requestAgent(mContext.getApplicationContext(), agentImplClass, requestAgentCallback);
    }

    private void startService() {
        ServiceLauncher.getInstance(mContext.getApplicationContext()).start();
    }

    private void unregisterActionReceiver() {
        b_2.a(mContext).d(broadcastReceiver);
    }

    @Override
    public t_2 doWork() {
        // Rebuilds the triggering Intent from the Data given to this work request.
        Intent intent = ForegroundWorkerUtils.toIntent(getInputData());
        synchronized (REQUEST_NUM_LOCK) {
            // Resetting to zero discards counts left by an earlier run before the new intent is
            // counted.
            mRequestNum = 0;
        }
        handleIntent(intent);
        try {
            // Block until all pending requests have been handled
            if (mRequestNum > 0) {
                freeze();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, so the receiver is removed and any waiter is woken even
            // after an interrupt.
            try {
                unregisterActionReceiver();
                release();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return t_2.a();
    }

    @Override
    public void onStopped() {
        try {
            release();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        unregisterActionReceiver();
        ForegroundWorkerUtils.onWorkerStopped(mContext);
        super.onStopped();
    }
}

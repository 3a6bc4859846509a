package app.tasks2;

import android.adservices.measurement.MeasurementManager;
import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.DeleteGesture;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.JoinOrSplitGesture;
import android.view.inputmethod.SelectRangeGesture;

import app.coroutines.states.DirectExecutor;

import com.dradenia.locus.api.android.events.ApiEventsReceiver;

import java.util.List;
import java.util.Set;

/**
 * Wraps single platform calls in static methods. The wrapped calls cover privacy-sandbox topics
 * and measurement, background-start modes for activity options, handwriting gestures and cursor
 * bounds for input methods, window metrics, and pending intents. Several methods only return a
 * Class object or cast an Object back to a platform type. That lets callers keep references to
 * newer API types as Object and cast them only when they are used. Most methods forward their
 * arguments unchanged and return the platform result, so any API-level requirement belongs to the
 * calling site.
 */
public abstract class AndroidApiCompat {

    /**
     * Returns the version of the classifier model that produced this topic.
     */
    public static long getModelVersion(Topic topic) {
        return topic.getModelVersion();
    }

    /**
     * Returns the version of the topic taxonomy, which is separate from the model version.
     */
    public static long getTaxonomyVersion(Topic topic) {
        return topic.getTaxonomyVersion();
    }


    public static Class getTopicsManagerClass() {
        return TopicsManager.class;
    }

    /**
     * The device id comes from the given context, so a context created for another virtual device
     * gives a different value.
     */
    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }

    public static void setAlwaysAllowBackgroundStart(ActivityOptions activityOptions) {
        // 3 is MODE_BACKGROUND_ACTIVITY_START_ALLOW_ALWAYS (API 36); 4 would be allow-if-visible.
        activityOptions.setPendingIntentBackgroundActivityStartMode(3);
    }

    /**
     * Unlike the fixed-mode setters, this passes any caller-supplied mode through without checking
     * it.
     */
    public static void setBackgroundStartMode(ActivityOptions options, int mode) {
        options.setPendingIntentBackgroundActivityStartMode(mode);
    }

    /**
     * The result arrives asynchronously on the receiver through the given executor, so with a
     * direct executor it runs on the thread that completes the call.
     */
    public static void registerTrigger(MeasurementManager measurementManager, Uri data, DirectExecutor executor, OutcomeReceiver<Object, Exception> outcomeReceiver) {
        measurementManager.registerTrigger(data, executor, outcomeReceiver);
    }

    public static Class getSelectRangeGestureClass() {
        return SelectRangeGesture.class;
    }

    public static Class getDeleteRangeGestureClass() {
        return DeleteRangeGesture.class;
    }

    public static Class getDeleteGestureClass() {
        return DeleteGesture.class;
    }

    public static Class getJoinOrSplitGestureClass() {
        return JoinOrSplitGesture.class;
    }

    /**
     * Adds one visible line's rectangle to the builder; call it once per line, in order.
     */
    public static void addLineBounds(CursorAnchorInfo.Builder builder, float left, float top, float right, float bottom) {
        builder.addVisibleLineBounds(left, top, right, bottom);
    }

    /**
     * Returns the Class object only, so it can be used in a reference check without creating a
     * manager.
     */
    public static Class getMeasurementManagerClass() {
        return MeasurementManager.class;
    }

    public static String getSenderPackage(ApiEventsReceiver apiEventsReceiver) {
        return apiEventsReceiver.getSentFromPackage();
    }

    public static MeasurementManager getMeasurementManager(Context context) {
        return MeasurementManager.get(context);
    }

    /**
     * Throws ClassCastException if the object is not a MeasurementManager.
     */
    public static MeasurementManager asMeasurementManager(Object measurementManager) {
        return (MeasurementManager) measurementManager;
    }

    /**
     * Uses the named constant for the allowed mode, while setAlwaysAllowBackgroundStart writes a
     * raw value.
     */
    public static void setBackgroundStartAllowed(ActivityOptions options) {
        options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }

    /**
     * Returns a new builder, so callers set options on it before calling build.
     */
    public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    public static GetTopicsResponse asTopicsResponse(Object topicsResponse) {
        return (GetTopicsResponse) topicsResponse;
    }

    public static Topic asTopic(Object topic) {
        return (Topic) topic;
    }

    public static TopicsManager getTopicsManager(Context context) {
        return TopicsManager.get(context);
    }

    public static TopicsManager asTopicsManager(Object topicsManager) {
        return (TopicsManager) topicsManager;
    }

    public static void setHandwritingPreviews(EditorInfo editorInfo, Set<Class<? extends android.view.inputmethod.PreviewableHandwritingGesture>> handwritingGestures) {
        editorInfo.setSupportedHandwritingGesturePreviews(handwritingGestures);
    }

    /**
     * The list is left raw; its elements are Topic objects, which asTopic can cast.
     */
    public static List getTopicList(GetTopicsResponse topicsResponse){
       return topicsResponse.getTopics();
    }

    /**
     * Like registerTrigger, the status reaches the receiver asynchronously on the executor.
     */
    public static void getMeasurementStatus(MeasurementManager measurementManager, DirectExecutor executor,
            OutcomeReceiver receiver) {
        measurementManager.getMeasurementApiStatus(executor, receiver);
    }


    /**
     * Topics arrive as a GetTopicsResponse on the receiver; asTopicsResponse and getTopicList then
     * unpack them.
     */
    public static void requestTopics(TopicsManager topicsManager, GetTopicsRequest getTopicsRequest, DirectExecutor directExecutor, OutcomeReceiver outcomeReceiver) {
        topicsManager.getTopics(getTopicsRequest, directExecutor, outcomeReceiver);
    }

    /**
     * Throws CanceledException if the pending intent has already been cancelled.
     */
    public static void sendPendingIntent(PendingIntent pendingIntent, Bundle sendOptions) throws PendingIntent.CanceledException {
        pendingIntent.send(sendOptions);
    }
}

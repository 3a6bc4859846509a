/*
 * Suspend lambda of arity five that checks four texts against the holder's sensor type and returns
 * a Boolean. invoke builds a fresh job for each call, stores the four texts on it and runs
 * invokeSuspend, so calls never overwrite this instance's fields.
 */
package app.sensors.settings;

import app.values.Unit2;

import app.coroutines3.ArityContinuation;
import app.coroutines.core.Continuation2;

import app.sensor.ConnectionType;
import app.sensor.SensorType;

import app.ui6.AnnotatedText;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function5;

public final class CollectFlowJob extends ArityContinuation implements Function5 {
    public final SensorHolder holder;
    public AnnotatedText first;
    public AnnotatedText second;
    public AnnotatedText third;
    public AnnotatedText fourth;

    public CollectFlowJob(SensorHolder sensorHolder, Continuation2 continuation2) {
        super(5, continuation2);
        this.holder = sensorHolder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        AnnotatedText annotatedText = (AnnotatedText) obj;
        AnnotatedText annotatedText2 = (AnnotatedText) obj2;
        AnnotatedText annotatedText3 = (AnnotatedText) obj3;
        AnnotatedText annotatedText4 = (AnnotatedText) obj4;
        Continuation2 continuation2 = (Continuation2) obj5;
        CollectFlowJob collectFlowJob = new CollectFlowJob(this.holder, continuation2);
        collectFlowJob.first = annotatedText;
        collectFlowJob.second = annotatedText2;
        collectFlowJob.third = annotatedText3;
        collectFlowJob.fourth = annotatedText4;
        return collectFlowJob.invokeSuspend(Unit2.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AnnotatedText annotatedText = this.first;
        AnnotatedText annotatedText2 = this.second;
        AnnotatedText annotatedText3 = this.third;
        AnnotatedText annotatedText4 = this.fourth;
        // ResultKt.throwOnFailure rethrows if the resumed value is a failed Result, before any
        // check runs.
        ResultKt.throwOnFailure(obj);
        // The sensor type is read on each run, not at construction.
        SensorType sensorType = this.holder.settings.sensorType;
        boolean z = false;
        // True only if each text is null or not used by the sensor type: first when needsFirst,
        // second when needsSecond, third and fourth for NETWORK. For example, a NETWORK type with
        // a non-null fourth returns false, while a non-network type ignores third and fourth.
        if (((!sensorType.needsFirst || annotatedText == null) && ((!sensorType.needsSecond || annotatedText2 == null) && ((sensorType.connectionType != ConnectionType.NETWORK || annotatedText3 == null) && (sensorType.connectionType != ConnectionType.NETWORK || annotatedText4 == null))))) {
            z = true;
        }
        return Boolean.valueOf(z);
    }
}

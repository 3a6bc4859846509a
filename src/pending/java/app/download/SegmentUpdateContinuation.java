/*
 * Coroutine state for SegmentRepository.updateSegment. The fields keep its local values and step
 * label between suspensions. invokeSuspend stores the resumed result, marks the label and calls
 * updateSegment again with this continuation, so the work continues from the saved step.
 */
package app.download;

import com.dradenia.locus.feature.lorlevik.data.network.model.SegmentUpdateMetaApi;

import java.io.File;

import ant.sensors.SegmentRepository;
import app.resource.Callback2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import segments.SegmentUpdate;

public final class SegmentUpdateContinuation extends ContinuationImpl {
    public int label;
    public SegmentUpdate segmentUpdate;
    public /* synthetic */ Object result;
    public SegmentUpdateMetaApi segmentMeta;
    public File file;
    public final SegmentRepository repository;
    public Callback2 zipHelper;

    public SegmentUpdateContinuation(SegmentRepository segmentRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.repository = segmentRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateSegment(null, null, this);
    }
}

package app.playback;

import app.api.RetrofitFactory;
import app.collector.EventRepository;
import app.collector.di.CollectorModule;
import app.files2.FileUtils;
import kotlin.collections.CollectionsKt;
import app.locus.intents.ApiRequestHandler;
import kotlin.coroutines.Continuation;
import app.map.util.GeoHelper;
import app.remote.RemoteCall;
import app.service.AppService;
import app.upload.UploadCall;

import ant.sensors.SegmentRepository;

import com.dradenia.android.library.dataCollector.domain.model.DcEvent;
import com.dradenia.locus.feature.lorlevik.data.network.model.SegmentApi;

import segments.Segment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Kind 1 holds the event repository and uploads events; kind 0 holds the cache store and sends
 * segment checksums. Only kinds 0 and 1 match the dependency each branch casts to.
 */
public final class SegmentApiMapper extends ApiRequestHandler {

    public final Object dependency;
    public final int kind;

    public SegmentApiMapper(final int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            case 1:
                dependency = (EventRepository) CollectorModule.eventRepository.getValue();
                break;

            default:
                dependency = AppService.cacheStore;
                break;
        }
    }

    @Override
    public final Object handleRequest(final Object input, final Continuation continuation) {
        switch (kind) {
            case 0: {
                final List list = (List) input;
                final SegmentRepository segmentRepository = (SegmentRepository) dependency;
                final ArrayList<SegmentApi> list2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (final Segment segment : (List<Segment>) list) {
                    File file = GeoHelper.getSegmentFile(segment);
                    final SegmentApi api = new SegmentApi();
                    // Each entry is named after the segment id with an .rd5 suffix.
                    api.setName(segment.getId() + ".rd5");
                    if (!FileUtils.exists5(file)) {
                        file = null;
                    }
                    String md5;
                    // A missing file or a null hash sends an empty md5 string, but the entry is
                    // still included.
                    if (file == null || (md5 = app.ui.helpers.AppHelpers.getMd5(file)) == null) {
                        md5 = "";
                    }
                    api.setMd5(md5);
                    list2.add(api);
                }
                Object execute = RetrofitFactory.executeSuspend(new RemoteCall(segmentRepository, list2, null, 9), continuation);
                return execute;
            }

            default: {
                // Input must be a DcEvent array, and dependency the EventRepository set for kind
                // 1.
                final DcEvent[] array = (DcEvent[]) input;
                Object execute2 = RetrofitFactory.executeSuspend(new UploadCall((EventRepository) dependency, array, null, 8), continuation);
                return execute2;
            }

        }
    }
}

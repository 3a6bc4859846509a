package app.playback;

import app.api.RetrofitFactory;
import app.collector.EventRepository;
import app.collector.di.CollectorModule;
import app.locus.intents.ApiRequestHandler;
import app.remote.RemoteCall;
import app.service.AppService;
import app.upload.UploadCall;

import ant.sensors.SegmentRepository;

import com.dradenia.android.library.dataCollector.domain.model.DcEvent;

import kotlin.coroutines.Continuation;

// Kind 1 of SegmentApiMapper: the usage-event upload to the maker's server, which stays out of the
// build with the data collector (README), and kind 0's first-commit request through the cache
// store's RemoteCall. The lines stand here unchanged and stay out of the build.
final class SegmentApiMapperUnbuiltCases {

    public final Object dependency;
    public final int kind;

    SegmentApiMapperUnbuiltCases(final int kind) {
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

    public final Object handleRequest(final Object input, final java.util.List list2, final Continuation continuation) {
        switch (kind) {
            case 0: {
                final SegmentRepository segmentRepository = (SegmentRepository) dependency;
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

package app.playback;

import app.files2.FileUtils;
import app.locus.core.AppHelpers;
import app.locus.intents.ApiRequestHandler;
import kotlin.coroutines.Continuation;
import app.map.util.GeoHelper;
import app.lorlevik.data.SegmentsUpdater;


import com.dradenia.locus.feature.lorlevik.data.network.model.SegmentApi;

import segments.Segment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Kind 1 holds the event repository and uploads events; kind 0 holds the cache store and sends
 * segment checksums. Only kinds 0 and 1 match the dependency each branch casts to.
 * Kind 1 (the usage-event upload, which stays out of the build with the data collector) stands in
 * SegmentApiMapperUnbuiltCases.java. Kind 0 sends the checksums through the segment server's
 * client, SegmentsUpdater.checkUpdates (from its callers: UpdateSegmentsWorker reads the result as
 * the updates to fetch).
 */
public final class SegmentApiMapper extends ApiRequestHandler {

    public final Object dependency;
    public final int kind;

    public SegmentApiMapper(final int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            default:
                dependency = new SegmentsUpdater();
                break;
        }
    }

    @Override
    public final Object handleRequest(final Object input, final Continuation continuation) {
        switch (kind) {
            case 0: {
                final List list = (List) input;
                final SegmentsUpdater updater = (SegmentsUpdater) dependency;
                final ArrayList<SegmentApi> list2 = new ArrayList<>(AppHelpers.sizeOrDefault(list, 10));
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
                    if (file == null || (md5 = updater.md5(file)) == null) {
                        md5 = "";
                    }
                    api.setMd5(md5);
                    list2.add(api);
                }
                Object execute = updater.checkUpdates(list2);
                return execute;
            }

            default:
                throw new IllegalStateException("no kind " + kind);

        }
    }
}

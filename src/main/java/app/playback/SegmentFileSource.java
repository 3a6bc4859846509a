/*
 * Works on the stored segment files. Kind 0 deletes the file of the given Segment and returns the
 * delete's result. Any other kind lists the .rd5 files in the segment folder and turns each file
 * name back into a Segment.
 */
package app.playback;

import app.files2.FileUtils;
import app.locus.core.AppHelpers;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import app.map.util.GeoHelper;
import app.values.Unit2;

import app.helpers.SuspendTask;

import segments.Segment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class SegmentFileSource extends SuspendTask {

    /**
     * The router's segment folder: the one GeoHelper.getSegmentFile puts every segment file in
     * (from its callers: the first commit reached it through the cache store's root, which this
     * version doesn't have).
     */
    public final File segmentsFolder;
    public final int kind;

    public SegmentFileSource(final int kind) {
        super();
        this.kind = kind;
        // The parent of the path built for a Segment with an empty id, computed once at
        // construction.
        segmentsFolder = GeoHelper.getSegmentFile(new Segment("")).getParentFile();
    }

    @Override
    public final Object execute(final Object input, final Continuation continuation) {
        switch (kind) {
            case 0: {
                final Segment segment = (Segment) input;
                final File segmentFile = GeoHelper.getSegmentFile(segment);
                // Returns whatever deleteQuietly3 returns for that file, not a list.
                return FileUtils.deleteQuietly3(segmentFile, true);
            }

            default: {
                final Unit2 unit2 = (Unit2) input;
                final File segmentsDir = segmentsFolder;
                // Only the segment files (".rd5", the name GeoHelper.getSegmentFile gives them).
                final kotlin.jvm.functions.Function1<File, Boolean> segmentFiles = file -> file.getName().endsWith(".rd5");
                final Iterable iter = ArraysKt.toList(FileUtils.listFilesFiltered(segmentsDir, segmentFiles));
                final ArrayList out = new ArrayList<>(AppHelpers.sizeOrDefault(iter, 10));
                final Iterator iterator = iter.iterator();
                while (iterator.hasNext()) {
                    final File next = (File) iterator.next();
                    // The extension is stripped, so a file named abc.rd5 gives a Segment built
                    // from abc.
                    final Segment segmentId = new Segment(FileUtils.removeExtension(FileUtils.getFileName(next.getName())));
                    out.add(segmentId);
                }
                return out;
            }

        }
    }
}

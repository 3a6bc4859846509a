package app.dispatch;

import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem;
import com.dradenia.locusworld.server.api.v2.sync.enums.DataFormat;
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import app.coordinate.EpsgProjection;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import locus.api.objects.Storable;

/**
 * Small functions of several screens and stores, built as (captured, kind); [kind] selects what
 * [captured] is and what runs.
 * - 20: CoordinateFormats.ensureFormatLoaded - the formatter of a custom EPSG coordinate format:
 *   (longitude, latitude, compact) are projected by the captured {@link EpsgProjection} and
 *   written as its two values ("x | y", or on two HTML lines when compact).
 * - 22: ItemSyncStore.pushItems for tracks - (item, its UUID, its folder's UUID) become the sync
 *   transfer item: the gzip of the track's stored bytes, typed TRACK in the STORABLE format, as
 *   ComposeSlotLambda kind 7 does for points.
 * Kinds 2 (RouteDialogs.showItemDialog sheet content), 25 (StorageRootPage second page slot) and
 * 29 (FolderContentLambda root folder entry) are composable contents that are not written: no file
 * shows what they draw.
 */
public final class ScreenLambda implements Function2<Object, Object, Object>, Function3<Object, Object, Object, Object> {

    public final Object captured;
    public final int kind;

    public ScreenLambda(Object captured, int kind) {
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        throw new IllegalStateException("case " + kind + " not written");
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        switch (kind) {
            case 20: {
                double longitude = ((Double) p0).doubleValue();
                double latitude = ((Double) p1).doubleValue();
                boolean compact = ((Boolean) p2).booleanValue();
                return ((EpsgProjection) captured).formatCoordinates(new double[]{longitude, latitude}, compact);
            }
            case 22: {
                Storable track = (Storable) p0;
                UUID uid = (UUID) p1;
                UUID parentUid = (UUID) p2;
                return new TransferItem(uid, parentUid, EntityType.TRACK, gzip(track.getAsBytes()), DataFormat.STORABLE, null);
            }
            default:
                throw new IllegalStateException("case " + kind + " not written");
        }
    }

    /** The gzip of [bytes]; the stream is closed before it is read, so the trailer is complete. */
    private static byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try (GZIPOutputStream gzipStream = new GZIPOutputStream(stream)) {
            gzipStream.write(bytes);
        } catch (IOException e) {
            // A stream in memory does not fail; a failure here is a programming error.
            throw new IllegalStateException(e);
        }
        return stream.toByteArray();
    }
}

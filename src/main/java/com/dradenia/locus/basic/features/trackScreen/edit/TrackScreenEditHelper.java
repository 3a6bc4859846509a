/*
 * Moves a track's editable metadata into the track edit screen and back again. openElmeVio copies
 * fields from a Track into a new TrackScreenEditActivity.TrackMeta, lets an optional callback
 * adjust it, then hands it to launchEditorActivity. launchEditorActivity serializes the meta into
 * the "meta" byte extra and adds a separate "showIcon" flag. On the receiving side, readTrackMeta
 * rebuilds the meta from those same two extras, and applyMetaToTrack copies the edited values onto
 * a Track.
 */
package com.dradenia.locus.basic.features.trackScreen.edit;

import app.ads.AppHelpers;

import android.content.Context;
import android.content.Intent;

import app.map.util.LocusUtils;

import app.dialog.BaseDrawerActivity;

import app.context.BrowserRegistry;
import app.context.IntentHelper;

import app.util7.AppUtils;

import app.util.MapToolkit;

import kotlin.jvm.functions.Function1;

import locus.api.objects.geoData.Track;
import locus.api.objects.styles.GeoDataStyle;

public abstract class TrackScreenEditHelper {

    public static TrackScreenEditActivity.TrackMeta readTrackMeta(Intent intent) {
        byte[] bytes = intent.getByteArrayExtra("meta");
        // An empty array is treated like a missing extra, so the method returns null instead of
        // reading zero bytes.
        bytes = bytes != null && bytes.length != 0 ? bytes : null;
        if (bytes != null) {
            TrackScreenEditActivity.TrackMeta meta = new TrackScreenEditActivity.TrackMeta();
            meta.read(bytes);
            // showIcon is not part of the serialized bytes; it travels as its own extra and
            // defaults to true when absent.
            meta.setShowIcon(intent.getBooleanExtra("showIcon", true));
            return meta;
        }
        return null;
    }

    /**
     * Writes back the same fields that openElmeVio reads. The style is always written back, so
     * a track that had no style of its own ends up with the fallback draw style stored explicitly.
     */
    public static void applyMetaToTrack(Track track, TrackScreenEditActivity.TrackMeta trackMeta) {
        track.q(trackMeta.getName());
        track.a(30, trackMeta.getDescription());
        track.K0 = trackMeta.getActivityType();
        track.J0 = trackMeta.getUseFolderStyle();
        track.f = trackMeta.getStyle();
        AppHelpers.setTrackTag(trackMeta.getAltitudeThreshold(), track);
    }

    public static void launchEditorActivity(Context context, TrackScreenEditActivity.TrackMeta meta) {
        // These extra keys must match the ones readTrackMeta reads, or the editor receives no
        // meta.
        IntentHelper.startActivityOptions(context, new Intent(context, TrackScreenEditActivity.class)
                .putExtra("meta", meta.getAsBytes())
                .putExtra("showIcon", meta.getShowIcon()));
    }

    public static void openElmeVio(BaseDrawerActivity activity, Track track, int sourceId, Function1 controller) {
        TrackScreenEditActivity.TrackMeta meta = new TrackScreenEditActivity.TrackMeta();
        meta.setSourceId(sourceId);
        meta.setTrackId(track.a);
        meta.setName(track.b);
        meta.setDescription(LocusUtils.getGeoDescription(track));
        // The folder id is looked up in the tracks database by track id rather than read from the
        // track object.
        meta.setFolderId(AppUtils.getTracksDatabase().getFolderId(track.a));
        meta.setActivityType(track.K0);
        meta.setUseFolderStyle(track.J0);
        GeoDataStyle style = track.f;
        meta.setStyle(style == null ? MapToolkit.getStyleForDraw2(track) : style);
        meta.setAltitudeThreshold(AppHelpers.getTrackLineWidth(track));
        // The callback runs after every field is filled, so it can override any of them before the
        // meta is serialized; a null callback is skipped.
        if (controller != null) {
            controller.invoke(meta);
        }
        launchEditorActivity(activity, meta);
    }
}

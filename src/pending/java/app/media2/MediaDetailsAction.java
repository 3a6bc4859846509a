/*
 * Function1 that copies a media item's fields into the event it is given. The DownloadEvent is
 * treated as a FormBase and receives six string entries: volume, relativePath, name, uri,
 * mediaType and size. Kind 0 and every other kind make the same puts, so kind does not change the
 * result.
 */
package app.media2;

import android.net.Uri;

import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService;

import app.values.Unit2;

import app.form.UiStateHolder;

import app.record.FormBase;

import app.event.DownloadEvent;

import kotlin.jvm.functions.Function1;

public final class MediaDetailsAction implements Function1 {
    public final int kind;
    /**
     * volume, relativePath and name may be null; each is then stored as the text "null" rather
     * than left out.
     */
    public final String volume;
    public final String relativePath;
    public final String name;
    /**
     * Unlike the three strings, uri has no null substitute, because invoke calls toString on it
     * directly.
     */
    public final Uri uri;
    public final int mediaType;
    public final long size;

    public MediaDetailsAction(String volume, String relativePath, String name, Uri uri, int mediaType, long size, int i) {
        this.kind = i;
        this.volume = volume;
        this.relativePath = relativePath;
        this.name = name;
        this.uri = uri;
        this.mediaType = mediaType;
        this.size = size;
    }

    @Override
    public final Object invoke(Object obj) {
        UiStateHolder uiStateHolder;
        switch (this.kind) {
            case 0:
                DownloadEvent param = (DownloadEvent) obj;
                uiStateHolder = GeotaggedMediaService.logger;
                String string = this.volume;
                if (string == null) {
                    string = "null";
                }
                // The argument must actually be a FormBase, or this cast throws
                // ClassCastException.
                FormBase form = (FormBase) param;
                form.put("volume", string);
                String string2 = this.relativePath;
                if (string2 == null) {
                    string2 = "null";
                }
                form.put("relativePath", string2);
                String string3 = this.name;
                if (string3 == null) {
                    string3 = "null";
                }
                form.put("name", string3);
                String uri = this.uri.toString();
                form.put("uri", uri);
                // Numbers are stored as decimal text; for example, mediaType 1 becomes "1" and
                // size 2048 becomes "2048".
                form.put("mediaType", String.valueOf(this.mediaType));
                form.put("size", String.valueOf(this.size));
                return Unit2.INSTANCE;
            // Same entries in the same order as kind 0.
            default:
                DownloadEvent param2 = (DownloadEvent) obj;
                uiStateHolder = GeotaggedMediaService.logger;
                String string4 = this.volume;
                if (string4 == null) {
                    string4 = "null";
                }
                FormBase form2 = (FormBase) param2;
                form2.put("volume", string4);
                String string5 = this.relativePath;
                if (string5 == null) {
                    string5 = "null";
                }
                form2.put("relativePath", string5);
                String string6 = this.name;
                if (string6 == null) {
                    string6 = "null";
                }
                form2.put("name", string6);
                String uri2 = this.uri.toString();
                form2.put("uri", uri2);
                form2.put("mediaType", String.valueOf(this.mediaType));
                form2.put("size", String.valueOf(this.size));
                return Unit2.INSTANCE;
        }
    }
}

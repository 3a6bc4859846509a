/*
 * Base for targets reached by upload. getKind is fixed at 2 for every subclass, and each must
 * implement upload, which returns a String.
 */
package app.export;

import app.dialog.BaseDrawerActivity;

import export.ExportSettings;

import locus.api.objects.geoData.Track;

public abstract class UploadFormat extends ExportFormat {
    @Override
    public final int getKind() {
        return 2;
    }

    public abstract String upload(BaseDrawerActivity context, Track track, String fileName, ExportSettings settings);
}

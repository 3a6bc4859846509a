package app.util15;

import java.io.File;

import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.extra.AttachType;
import locus.api.objects.extra.LabelTextContainer;
import locus.api.objects.geoData.GeoData;

/**
 * The attachments of an exported item in its HTML description (KmlExporter, DescriptionBuilder):
 * each attached file is copied into the export's attachment folder ({@link MapUtils#copyAttachment})
 * and referred to by its copy's path, photos as images, other files (video, audio, other) as links.
 */
public final class ExportAttachments {

    private ExportAttachments() {
    }

    /**
     * Appends the file attachments of {@code data} to the description {@code sb}: a photo as an
     * image {@code photoWidth} px wide (the export's photo width setting, the general preference
     * KEY_S_EXPORT_DESC_PHOTO_WIDTH), any other file as a link named by its label (or its path).
     * Every file is copied into {@code dir} and referred to by {@code prefix} and the copy's name;
     * a file that is not readable, or whose copy fails, is left out. Callers that only need the
     * copies pass a throwaway builder (KmlExporter without a generated description).
     */
    public static void appendAttachments(GeoData data, File dir, String prefix, StringBuilder sb, int photoWidth) {
        GeoDataExtra extra = data.e;
        if (extra == null) {
            return;
        }
        // from its callers: the kinds that point at a file, in the order the extra keeps them
        for (AttachType type : AttachType.values()) {
            if (!type.isFile()) {
                continue;
            }
            for (LabelTextContainer attachment : extra.j(type)) {
                String path = MapUtils.copyAttachment(dir, attachment.text, prefix);
                if (path == null) {
                    continue;
                }
                if (type == AttachType.PHOTO) {
                    sb.append("<img src=\"").append(path).append("\" width=\"").append(photoWidth)
                            .append("\" /><br />\n");
                } else {
                    // LabelTextContainer reads "label|url" up to the first '|', so a label holding one is not used
                    String label = attachment.label.isEmpty() || attachment.label.contains("|") ? path : attachment.label;
                    sb.append(new LabelTextContainer(label + "|" + path).getFormattedAsUrl(false)).append("<br />\n");
                }
            }
        }
    }
}

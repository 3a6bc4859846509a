/*
 * Turns a content response, a list entry or a detail response into Locus points.
 * buildContentPoints sends each simple entry through buildSimplePoint, which works out a name, a
 * location and icon URLs and passes them to buildPoint. buildDetailPoint also calls buildPoint and
 * then adds contacts, labels, hours, geometry, text, photos and reviews. buildPoint delegates
 * styling to applyStyles, which fills the point's style fields f and X. The later detail steps
 * share the point's extra container e: only some of those steps create it, and the rest write into
 * it only if it already exists.
 */
package app.poi2;

import android.util.Base64;

import com.squareup.moshi.internal.Util;

import app.map.util.LocusUtils;

import com.dradenia.android.library.drariNoV2.domain.model.Label;
import com.dradenia.android.library.drariNoV2.domain.model.LabelsData;
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment;
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioReviews;
import com.dradenia.android.library.drariNoV2.domain.model.Review;
import com.dradenia.drarino.web.model.poko.Category;
import com.dradenia.drarino.web.model.poko.ContentResponse;
import com.dradenia.drarino.web.model.poko.Image;
import com.dradenia.drarino.web.model.poko.LabelPublic;
import com.dradenia.drarino.web.model.poko.Media;
import com.dradenia.drarino.web.model.poko.PoiDetail;
import com.dradenia.drarino.web.model.poko.PoiSimple;
import com.dradenia.drarino.web.model.poko.ReviewComposed;
import com.dradenia.drarino.web.model.poko.ReviewDetailResponse;
import com.dradenia.drarino.web.model.poko.Text;
import com.dradenia.drarino.web.model.poko.Url;


import kotlin.collections.CollectionsKt;

import app.context.DisplayUtils;
import app.context.FormatUtils;

import app.locus.util2.DateFormats;

import app.json.JsonFactory;

import strings.TextChecksKt;

import app.helpers.AppHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.IconStyle;
import locus.api.objects.styles.LineStyle;

import app.store.items.ItemRegistry;

import kotlin.text.StringsKt;

import app.geo.intent.PointUtils;

import app.dispatch20.PathUtils;

import app.drarino.request.DataResponse;

import app.hotspot.HotSpot;

import app.graphics.ColorUtils;

import app.ui.common.CommonUtils;

/**
 * Converts DrariNo web responses into Locus Point objects, filling in styles and extra fields.
 */
public final class PoiConverter {
    /**
     * Shared base for both paths. It assigns a hash id and stores one of two byte values chosen by
     * sourceFlag. It styles the point with mask 16, so scale is always reset to 1.0 and mediaCount
     * passes through unchanged. Region entries are cast to String, so the list must hold strings.
     */
    public static Point buildPoint(boolean sourceFlag, String poiName, Location location, boolean highlighted, String vectorIconUrl, String basicIconUrl, long poiId, List points, Integer mediaCount) {
        Point point = new Point(poiName, location);
        PointUtils.assignHashId(point);
        LocusUtils.setGeoDataByte(point, sourceFlag ? (byte) 51 : (byte) 57);
        applyStyles(point, highlighted, vectorIconUrl, basicIconUrl, 0.0f, mediaCount, 16);
        // A single region is stored as is. Several are joined with ", " and no limit, so ["Alps",
        // "Tyrol"] gives "Alps, Tyrol". An empty list stores nothing.
        if (points.size() == 1) {
            point.a(52, (String) CollectionsKt.first(points));
        } else if (points.size() > 1) {
            point.a(52, CollectionsKt.joinToString(points, ", ", "", "", -1, "...", null));
        }
        // The id is stored as decimal text, so 4711 becomes "4711".
        point.a(310, String.valueOf(poiId));
        return point;
    }

    /**
     * f receives the regular icon style and X a larger one, both sized as multiples of scale. Bit
     * 16 of mask forces scale to 1.0 and bit 32 forces mediaCount to null. Each new style replaces
     * whatever the point held before.
     */
    public static void applyStyles(Point point, boolean highlighted, String iconUrl, String highlightIconUrl, float scale, Integer mediaCount, int mask) {
        boolean highDensity;
        IconStyle iconStyle;
        // set bits in mask replace the passed scale and mediaCount with their defaults
        if ((mask & 16) != 0) {
            scale = 1.0f;
        }
        if ((mask & 32) != 0) {
            mediaCount = null;
        }
        // Throws NullPointerException if the point or either URL is null, before any style is
        // built.
        point.getClass();
        iconUrl.getClass();
        highlightIconUrl.getClass();
        // Strictly above 320 dpi counts as high density. So a 320 dpi screen gets the
        // lower-density factors, which are the larger ones in every case below.
        if (DisplayUtils.densityDpi > 320) {
            highDensity = true;
        } else {
            highDensity = false;
        }
        // Highlighted points use highlightIconUrl for both styles, anchored top centre. With scale
        // 1.0, f is 1.5 and X is 2.5 on high density, otherwise 2.0 and 2.75. The return skips the
        // regular branch.
        if (highlighted) {
            GeoDataStyle geoDataStyle = new GeoDataStyle();
            if (highDensity) {
                geoDataStyle.b(highlightIconUrl, -1, 0.0f, scale * 1.5f);
            } else {
                geoDataStyle.b(highlightIconUrl, -1, 0.0f, scale * 2.0f);
            }
            IconStyle iconStyle2 = geoDataStyle.c;
            if (iconStyle2 != null) {
                iconStyle2.a(HotSpot.TOP_CENTER);
            }
            point.f = geoDataStyle;
            GeoDataStyle geoDataStyle2 = new GeoDataStyle();
            if (highDensity) {
                geoDataStyle2.b(highlightIconUrl, -1, 0.0f, scale * 2.5f);
            } else {
                geoDataStyle2.b(highlightIconUrl, -1, 0.0f, scale * 2.75f);
            }
            IconStyle iconStyle3 = geoDataStyle2.c;
            if (iconStyle3 != null) {
                iconStyle3.a(HotSpot.TOP_CENTER);
            }
            point.X = geoDataStyle2;
            return;
        }
        // Regular points show iconUrl in f, centred, at 0.8 times scale on high density and 1.0
        // times otherwise.
        GeoDataStyle geoDataStyle3 = new GeoDataStyle();
        if (highDensity) {
            geoDataStyle3.b(iconUrl, -1, 0.0f, scale * 0.8f);
        } else {
            geoDataStyle3.b(iconUrl, -1, 0.0f, scale * 1.0f);
        }
        IconStyle iconStyle4 = geoDataStyle3.c;
        if (iconStyle4 != null) {
            iconStyle4.a(HotSpot.CENTER);
        }
        // tint the icon red when the point has no media
        if (ItemRegistry.getBasicItem().isEnabled() && mediaCount != null && mediaCount.intValue() == 0 && (iconStyle = geoDataStyle3.c) != null) {
            iconStyle.a = -65536;
        }
        point.f = geoDataStyle3;
        // X still uses highlightIconUrl here, anchored top centre, at 1.5 or 2.0 times scale.
        // These are the same sizes as f in the highlighted branch.
        GeoDataStyle geoDataStyle4 = new GeoDataStyle();
        if (highDensity) {
            geoDataStyle4.b(highlightIconUrl, -1, 0.0f, 1.5f * scale);
        } else {
            geoDataStyle4.b(highlightIconUrl, -1, 0.0f, scale * 2.0f);
        }
        IconStyle iconStyle5 = geoDataStyle4.c;
        if (iconStyle5 != null) {
            iconStyle5.a(HotSpot.TOP_CENTER);
        }
        point.X = geoDataStyle4;
    }

    /**
     * Copies the composed review's fields across in order. Only latestUpdateUTC is converted,
     * parsed from UTC text by DateFormats.parseUtc.
     */
    public static Review toReview(ReviewComposed reviewComposed) {
        return new Review(reviewComposed.getReference(), reviewComposed.getAuthor(), reviewComposed.getAvatar(), reviewComposed.getRating(), reviewComposed.getText(), reviewComposed.getUserIsAuthor(), reviewComposed.isHighlighted(), reviewComposed.getLiked(), DateFormats.parseUtc(reviewComposed.getLatestUpdateUTC()));
    }

    /**
     * Order matters here. buildPoint must run first so that point.f exists for the base colour.
     * The category, photo and review steps write into point.e only if an earlier step left one
     * there.
     */
    public static Point buildDetailPoint(PoiDetail poiDetail, boolean sourceFlag) {
        List<Image> images;
        poiDetail.getClass();
        // Name candidates in priority order are the non-blank primary name, the non-blank
        // alternative, then every category name, and the first one names the point. With both
        // names blank and no categories, CollectionsKt.first throws NoSuchElementException.
        ArrayList names = new ArrayList();
        String primary = poiDetail.getNamesDetail().getSimple().getPrimary();
        boolean primaryBlank = StringsKt.isBlank(primary);
        if (primaryBlank) {
            primary = null;
        }
        if (primary != null) {
            names.add(primary);
        }
        String alternative = poiDetail.getNamesDetail().getSimple().getAlternative();
        if (StringsKt.isBlank(alternative)) {
            alternative = null;
        }
        if (alternative != null) {
            names.add(alternative);
        }
        Iterator<Category> it = poiDetail.getCategories().iterator();
        while (it.hasNext()) {
            names.add(it.next().getName());
        }
        String poiName = (String) CollectionsKt.first(names);
        Location location = new Location(poiDetail.getCoord().getLat(), poiDetail.getCoord().getLon());
        int elevation = poiDetail.getElevation();
        // Elevation is set only if the current altitude units report it as valid; otherwise the
        // location has none.
        if (FormatUtils.getAltitudeUnits().isValid(elevation)) {
            location.p((double) elevation);
        }
        // The media count is null when the media block or its image list is missing, and the list
        // size otherwise. So only an explicit empty list can trigger the zero-media tint.
        Point point = buildPoint(sourceFlag, poiName, location, false, poiDetail.getVectorIcon(), poiDetail.getHighlightIcon(), poiDetail.getId(), poiDetail.getRegions(), (poiDetail.getMedia() == null || (images = poiDetail.getMedia().getImages()) == null) ? null : Integer.valueOf(images.size()));
        Iterator<String> phones = poiDetail.getContacts().getPhones().iterator();
        while (phones.hasNext()) {
            String phone = phones.next();
            phone.getClass();
            // The extra container is created on demand. If adding the phone fails and the
            // container was made just for it, it is removed again so no empty container is left on
            // the point.
            GeoDataExtra geoDataExtra = point.e;
            boolean created;
            if (geoDataExtra == null) {
                geoDataExtra = new GeoDataExtra();
                point.e = geoDataExtra;
                created = true;
            } else {
                created = false;
            }
            if (!geoDataExtra.a(locus.api.objects.extra.AttachType.PHONE, null, phone) && created) {
                point.e = null;
            }
        }
        Iterator<String> emails = poiDetail.getContacts().getEmails().iterator();
        while (emails.hasNext()) {
            String email = emails.next();
            email.getClass();
            // Same on-demand container handling as for phones, applied to each email.
            GeoDataExtra geoDataExtra = point.e;
            boolean created;
            if (geoDataExtra == null) {
                geoDataExtra = new GeoDataExtra();
                point.e = geoDataExtra;
                created = true;
            } else {
                created = false;
            }
            if (!geoDataExtra.a(locus.api.objects.extra.AttachType.EMAIL, null, email) && created) {
                point.e = null;
            }
        }
        Iterator<Url> urls = poiDetail.getContacts().getUrls().iterator();
        while (urls.hasNext()) {
            Url url = urls.next();
            // Each Url contributes only its resource, added through LocusUtils.addUrlExtra with a
            // null second argument.
            LocusUtils.addUrlExtra(point, url.getResource(), null);
        }
        List<LabelPublic> labels = poiDetail.getLabels();
        // An empty label list is treated as absent, so the JSON entry is written only when there
        // is at least one label.
        if (labels.isEmpty()) {
            labels = null;
        }
        if (labels != null) {
            ArrayList labelList = new ArrayList(CollectionsKt.collectionSizeOrDefault(labels, 10));
            Iterator labelIterator = labels.iterator();
            while (labelIterator.hasNext()) {
                LabelPublic labelPublic = (LabelPublic) labelIterator.next();
                labelList.add(new Label(labelPublic.getId(), labelPublic.getName(), labelPublic.getIcon()));
            }
            LabelsData labelsData = new LabelsData((Label[]) labelList.toArray(new Label[0]));
            // The labels are wrapped in LabelsData and serialized with a Moshi adapter from
            // JsonFactory.create. The result is stored as a single JSON string.
            point.a(311, JsonFactory.create(new Object[0], null, 6).adapter(LabelsData.class, Util.NO_ANNOTATIONS, null).toJson(labelsData));
        }
        // Opening hours and time zone are each stored only when not blank. Blank text becomes null
        // first, so one null check covers both.
        String openingHours = poiDetail.getOpeningHours();
        if (openingHours != null) {
            if (StringsKt.isBlank(openingHours)) {
                openingHours = null;
            }
            if (openingHours != null) {
                point.a(312, openingHours);
            }
        }
        String timeZone = poiDetail.getTimeZone();
        if (StringsKt.isBlank(timeZone)) {
            timeZone = null;
        }
        if (timeZone != null) {
            point.a(313, timeZone);
        }
        String base64WKB = poiDetail.getBase64WKB();
        // A null or empty string skips this step. Otherwise the text is decoded with Base64
        // default flags and stored as raw bytes, and malformed input makes Base64.decode throw
        // IllegalArgumentException. The container is handled as for phones.
        if (base64WKB != null && base64WKB.length() > 0) {
            byte[] geometry = Base64.decode(base64WKB, 0);
            GeoDataExtra geoDataExtra2 = point.e;
            boolean created;
            if (geoDataExtra2 == null) {
                geoDataExtra2 = new GeoDataExtra();
                point.e = geoDataExtra2;
                created = true;
            } else {
                created = false;
            }
            if (!geoDataExtra2.d(314, geometry) && created) {
                point.e = null;
            }
        }
        String baseColor = poiDetail.getBaseColor();
        if (StringsKt.isBlank(baseColor)) {
            baseColor = null;
        }
        if (baseColor != null) {
            // Parsing falls back to 0, and 0 is then treated as no colour, so an unparsable value
            // adds no line style.
            int color = ColorUtils.parseColor2(0, baseColor);
            if (color != 0) {
                // point.f is the style applyStyles set. Its line style is overwritten, not merged.
                GeoDataStyle style = point.f;
                LineStyle lineStyle = new LineStyle();
                lineStyle.b = color;
                style.e = lineStyle;
            }
        }
        // Only the first text entry is used, and only if its body is not blank. It becomes HTML:
        // an optional bold title, then the body, then an optional attribution link.
        Text text = (Text) CollectionsKt.firstOrNull(poiDetail.getTexts());
        if (text != null) {
            if (StringsKt.isBlank(text.getBody())) {
                text = null;
            }
            if (text != null) {
                StringBuilder sb = new StringBuilder();
                // The title is left out when it is blank or when CommonUtils.isSameIgnoreCase
                // matches it to the point name.
                if (!StringsKt.isBlank(text.getTitle()) && !CommonUtils.isSameIgnoreCase(text.getTitle(), (String) CollectionsKt.first(names))) {
                    sb.append("<b>" + text.getTitle() + "</b>");
                    sb.append("\n<br />");
                }
                sb.append(text.getBody());
                // The link is added only when both the label and the link have text.
                if (TextChecksKt.hasText(text.getAttribution().getLabel()) && TextChecksKt.hasText(text.getAttribution().getLink())) {
                    sb.append("\n<br /><br />");
                    sb.append(PathUtils.concatAll("\n<a href=\"", text.getAttribution().getLink(), "\">", text.getAttribution().getLabel(), "</a>"));
                    sb.append("\n<br />");
                }
                point.a(30, sb.toString());
            }
        }
        // Category ids are joined with ";" and no limit, so ids 3 and 12 give "3;12". This step
        // never creates point.e and does nothing without it.
        GeoDataExtra geoDataExtra3 = point.e;
        if (geoDataExtra3 != null) {
            Iterable<Category> categories = poiDetail.getCategories();
            ArrayList categoryIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(categories, 10));
            Iterator<Category> categoryIterator = categories.iterator();
            while (categoryIterator.hasNext()) {
                categoryIds.add(categoryIterator.next().getId());
            }
            geoDataExtra3.b(317, CollectionsKt.joinToString(categoryIds, ";", "", "", -1, "...", null));
        }
        Media media = poiDetail.getMedia();
        if (media != null) {
            Iterable<Image> mediaImages = media.getImages();
            if (mediaImages != null) {
                ArrayList attachments = new ArrayList(CollectionsKt.collectionSizeOrDefault(mediaImages, 10));
                // Each image becomes an enabled photo attachment. takenAt is parsed as UTC when
                // present, a blank author uuid or a null or blank attribution link becomes null,
                // and a missing like flag counts as not liked. The nav timestamp is read from the
                // point for each image and is the same for all of them.
                for (Image image : mediaImages) {
                    String caption = image.getCaption();
                    String linkV2 = image.getLinkV2();
                    String thumblinkV2 = image.getThumblinkV2();
                    String takenAt = image.getTakenAt();
                    Date takenDate = takenAt != null ? new Date(DateFormats.parseUtc(takenAt)) : null;
                    String imageId = image.getImageId();
                    Long navTimestamp = LocusUtils.getNavTimestamp(point);
                    String uuid = image.getUserIdentity().getUuid();
                    String authorUuid = !StringsKt.isBlank(uuid) ? uuid : null;
                    String name = image.getUserIdentity().getName();
                    String avatarLink = image.getUserIdentity().getAvatarLink();
                    BravaLioPhotoAttachment.State state = BravaLioPhotoAttachment.State.ENABLED;
                    String link = image.getAttribution().getLink();
                    String attributionLink = link != null && !StringsKt.isBlank(link) ? link : null;
                    int imageViewed = image.getImageViewed();
                    int imageLiked = image.getImageLiked();
                    Boolean userLikesImage = image.getUserLikesImage();
                    boolean likedByUser;
                    if (userLikesImage != null) {
                        likedByUser = userLikesImage.booleanValue();
                    } else {
                        likedByUser = false;
                    }
                    attachments.add(new BravaLioPhotoAttachment(caption, linkV2, thumblinkV2, takenDate, imageId, navTimestamp, null, null, authorUuid, name, avatarLink, state, attributionLink, imageViewed, imageLiked, likedByUser, image.getImageReportId(), 192, null));
                }
                // An empty attachment list is not stored, and a non-empty one is stored only if
                // point.e exists.
                if (attachments.isEmpty()) {
                    attachments = null;
                }
                if (attachments != null) {
                    GeoDataExtra attachmentExtra = point.e;
                    if (attachmentExtra != null) {
                        AppHelpers.putPhotoAttachments(attachmentExtra, attachments);
                    }
                }
            }
        }
        GeoDataExtra geoDataExtra4 = point.e;
        if (geoDataExtra4 != null) {
            // Written only when point.e exists. The float average rating is widened to Double, and
            // the user and highlighted reviews go through toReview when present.
            ReviewDetailResponse reviews = poiDetail.getReviews();
            Float avgRating = reviews.getAvgRating();
            AppHelpers.putReviews(geoDataExtra4, new BravaLioReviews(avgRating != null ? Double.valueOf(avgRating.floatValue()) : null, reviews.getNmbRatings(), reviews.getNmbRatingsFormatted(), reviews.getNmbTexts(), reviews.getNmbTextsFormatted(), reviews.getUserReview() != null ? toReview(reviews.getUserReview()) : null, reviews.getHighlightedReview() != null ? toReview(reviews.getHighlightedReview()) : null));
        }
        return point;
    }

    /**
     * Unlike the detail path, the category name is always added, so the name list is never empty.
     * The name is the primary name if not blank, else the alternative, else the category name.
     */
    public static Point buildSimplePoint(PoiSimple poiSimple, boolean sourceFlag, String iconsBaseUrl, boolean highlighted) {
        ArrayList names = new ArrayList();
        String primary = poiSimple.getNames().getPrimary();
        boolean primaryBlank = StringsKt.isBlank(primary);
        Number validElevation = null;
        if (primaryBlank) {
            primary = null;
        }
        if (primary != null) {
            names.add(primary);
        }
        String alternative = poiSimple.getNames().getAlternative();
        if (StringsKt.isBlank(alternative)) {
            alternative = null;
        }
        if (alternative != null) {
            names.add(alternative);
        }
        names.add(poiSimple.getCategory().getName());
        String poiName = (String) CollectionsKt.first(names);
        Location location = new Location(poiSimple.getCoord().getLat(), poiSimple.getCoord().getLon());
        // Elevation is optional here. It is applied from its int value only when present and valid
        // for the current altitude units.
        Number elevation = poiSimple.getElevation();
        if (elevation != null) {
            int elevationValue = elevation.intValue();
            if (FormatUtils.getAltitudeUnits().isValid(elevationValue)) {
                validElevation = elevation;
            }
            if (validElevation != null) {
                location.p((double) validElevation.intValue());
            }
        }
        // Both icon URLs join the icon ids onto iconsBaseUrl with PathUtils.concat.
        String vectorIconUrl = PathUtils.concat(iconsBaseUrl, poiSimple.getVectorIconId());
        String highlightIconUrl = PathUtils.concat(iconsBaseUrl, poiSimple.getHighlightIconId());
        // PoiSimple declares both its id property's getter (long) and a getId() returning Long, which
        // Java cannot tell apart; component1() is the id property.
        long id = poiSimple.component1();
        // nmbMedia passes through unchanged, so a null count leaves the icon untinted in
        // applyStyles.
        return buildPoint(sourceFlag, poiName, location, highlighted, vectorIconUrl, highlightIconUrl, id, poiSimple.getRegions(), poiSimple.getNmbMedia());
    }

    /**
     * Converts both point lists in their given order, each entry using the metadata's icon base
     * URL. Regular entries are styled as not highlighted and highlighted entries as highlighted.
     * The two lists stay separate in the DataResponse together with sourceFlag.
     */
    public static DataResponse buildContentPoints(ContentResponse contentResponse, boolean sourceFlag) {
        // A null response throws NullPointerException before any point is built.
        contentResponse.getClass();
        Iterable<PoiSimple> points = contentResponse.getPoints();
        ArrayList pointList = new ArrayList(CollectionsKt.collectionSizeOrDefault(points, 10));
        Iterator<PoiSimple> it = points.iterator();
        while (it.hasNext()) {
            pointList.add(buildSimplePoint(it.next(), sourceFlag, contentResponse.getMetadata().getIconsBaseUrl(), false));
        }
        Iterable<PoiSimple> highlightedPoints = contentResponse.getHighlightedPoints();
        ArrayList highlightedList = new ArrayList(CollectionsKt.collectionSizeOrDefault(highlightedPoints, 10));
        Iterator<PoiSimple> it2 = highlightedPoints.iterator();
        while (it2.hasNext()) {
            highlightedList.add(buildSimplePoint(it2.next(), sourceFlag, contentResponse.getMetadata().getIconsBaseUrl(), true));
        }
        return new DataResponse(pointList, highlightedList, sourceFlag);
    }
}

/*
 * Bundles many unrelated one-argument callbacks into a single Function1, choosing the behaviour by
 * the kind fixed at construction. Each branch casts its argument to the type that branch expects,
 * so any other type throws ClassCastException, and most branches reject null through getClass. The
 * branches pull a label or id out of a model, test a value, fill a builder or request object in
 * place and return Unit, or build the coordinate-system chooser rows. Kinds without a case of
 * their own, such as 14 and 20, fall to the default branch, which expects a Double.
 */
package app.jobs;

import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import app.values.Unit2;
import app.values.Pair2;

import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import app.locus.core.CollectionUtils;

import app.locus.ui.CoordinateFormat;
import app.locus.ui.CoordinateFormats;
import app.locus.ui.Header2;
import app.locus.ui.SystemInfo;

import app.countries2.NameLookupCoroutine;

import kotlin.coroutines.EmptyCoroutineContext;
import app.scope.ScopeFactory;

import app.context.ResourceUtils;

import app.coordinates.CoordinateSystemSettings;

import app.convert.LooseValueParser;

import app.routeplanner.ui.TravelMode;


import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

import app.ui6.AnnotatedText;
import app.ui6.DropdownItemParams;
import app.ui6.TextBuilder;

import kotlin.text.StringsKt;

import app.storeitems.ContainerBuilder;
import app.storeitems.InnerViewType;
import app.storeitems.TopBarMode;

import app.mapitems.MapItem;

import app.listing.ListItemParams;

import app.filebrowser.FileBrowserRequest;
import app.filebrowser.model.FileEntry;

import app.drarino.request.Reason;

import app.track5.TrackRecordProfile;

import app.sensor.SensorType;



import app.files2.FileTypes;
import app.files2.FileUtils;

import app.locus.background.AppLanguage;

import app.locus.util2.LocusUtils;

import org.locationtech.jts.geom.Geometry;
import geometry.GeometryConverter;

import androidx.compose.ui.layout.MeasureScope;

import geocaching.auth.AuthInterceptor;

import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class SourceActionFunction implements Function1 {
    /**
     * Selects the branch that invoke runs; it never changes after construction, so one instance
     * always behaves the same way.
     */
    public final int kind;

    public SourceActionFunction(int kind) {
        this.kind = kind;
    }

    @Override
    // lambda.function.Function1
    public final Object invoke(Object obj) {
        // Several branches share these locals: unit is what every configuring branch returns, the
        // two UI values feed the container branches, and result starts false so that each test
        // branch only has to set it to true.
        Unit2 unit = Unit2.INSTANCE;
        InnerViewType innerViewType = InnerViewType.RECYCLER_VIEW;
        TopBarMode topBarMode = TopBarMode.BASE;
        boolean result = false;
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 both return the source title unchanged.
                MapSourceInfo info = (MapSourceInfo) obj;
                info.getClass();
                return info.title;
            case 1:
                MapSourceInfo it = (MapSourceInfo) obj;
                it.getClass();
                return it.title;
            case 2:
                String numberText = (String) obj;
                numberText.getClass();
                // True only for a positive parsed value, so zero and negative numbers give false.
                if (LooseValueParser.parseIntOr(0, numberText) > 0) {
                    result = true;
                }
                return Boolean.valueOf(result);
            case 3:
                TrackRecordProfile profile = (TrackRecordProfile) obj;
                profile.getClass();
                return profile.getName();
            case 4:
                MeasureScope measureScope = (MeasureScope) obj;
                // The measure scope is ignored; this branch only returns Unit.
                return unit;
            case 5:
                OkHttpClient.Builder builder = (OkHttpClient.Builder) obj;
                builder.getClass();
                // The builder is changed in place: the interceptor is appended to its own
                // interceptor list and the connect timeout becomes 60 seconds.
                builder.interceptors().add(new AuthInterceptor());
                builder.connectTimeout(60L, TimeUnit.SECONDS);
                return unit;
            case 6:
                Reason reason = (Reason) obj;
                reason.getClass();
                // The dropdown item shows the reason's name as its label.
                return new DropdownItemParams(null, new AnnotatedText(reason.getName(), null, 0L, 0L, null, 254), 5);
            case 7:
                SensorType sensorType = (SensorType) obj;
                sensorType.getClass();
                // Returns the enum constant's declared name.
                return sensorType.name();
            case 8:
                boolean flag = ((Boolean) obj).booleanValue();
                ArrayList items = new ArrayList();
                // A true flag starts with format id 0 alone, otherwise with ids 500 to 503; the
                // built-in ids in the fixed order 1, 2, 6, 7, 3, 4, 5, 8 are then combined with
                // them.
                List firstIds = flag ? AppHelpers.singletonList(0) : AppHelpers.listOf((Object[]) new Integer[]{Integer.valueOf(500), Integer.valueOf(501), Integer.valueOf(502), Integer.valueOf(503)});
                List systemIds = AppHelpers.listOf((Object[]) new Integer[]{1, 2, 6, 7, 3, 4, 5, 8});
                String language = AppLanguage.currentLanguageCode();
                ArrayList allIds = CollectionUtils.combine(firstIds, systemIds);
                ArrayList systemFormats = new ArrayList();
                // Ids for which CoordinateFormats has no format are skipped, so the list can hold
                // fewer rows than ids.
                for (Object id : allIds) {
                    CoordinateFormat format = CoordinateFormats.getFormat(((Number) id).intValue());
                    if (format != null) {
                        systemFormats.add(format);
                    }
                }
                Iterator iterator = systemFormats.iterator();
                while (iterator.hasNext()) {
                    final CoordinateFormat format = (CoordinateFormat) iterator.next();
                    String lookupKey = format.countryCode;
                    String localizedName = null;
                    if (lookupKey != null) {
                        language.getClass();
                        NameLookupCoroutine nameLookupCoroutine = new NameLookupCoroutine(lookupKey, 0, language, null);
                        // runBlocking holds the calling thread until the name lookup for this
                        // country code and the current language finishes. This happens once for
                        // each format that has a country code; formats without one get no
                        // localized name.
                        Object lookupResult = ScopeFactory.runBlocking(EmptyCoroutineContext.INSTANCE, nameLookupCoroutine);
                        localizedName = (String) lookupResult;
                    }
                    String description = format.description;
                    // A blank description is dropped so the subtitle never ends in a separator.
                    // With the name Germany and a blank description the subtitle is just Germany;
                    // with both present it is Germany • description; with neither it is empty.
                    if (StringsKt.isBlank(description)) {
                        description = null;
                    }
                    // from its callers: the chooser offers "remove" only on a removable row, and removing
                    // takes the id out of the user's custom EPSG codes (RequestResultAction 0), so a
                    // built-in system is not removable
                    items.add(new SystemInfo(format, CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{localizedName, description}), " • ", "", "", -1, "...", null), false));
                }
                Iterable userSystems = (Iterable) CoordinateSystemSettings.getInstance().getUserSystems();
                ArrayList userFormats = new ArrayList();
                for (Object id : userSystems) {
                    CoordinateFormat format = CoordinateFormats.getFormat(((Number) id).intValue());
                    if (format != null) {
                        userFormats.add(format);
                    }
                }
                // The user-defined group, header included, is added only when at least one stored
                // user id maps to a known format.
                if (!userFormats.isEmpty()) {
                    String header = ResourceUtils.getStringRes(R.string.coo_system_group_user_defined);
                    items.add(new Header2(Objects.requireNonNull(header)));
                    ArrayList userItems = new ArrayList();
                    int index = 0;
                    while (index < userFormats.size()) {
                        // from its callers: a user-defined row takes its format's own description (the
                        // constructor's default; SystemInfo's description is not nullable, and a blank
                        // one shows no subtitle in the chooser) and is removable
                        CoordinateFormat userFormat = (CoordinateFormat) userFormats.get(index);
                        userItems.add(new SystemInfo(userFormat, userFormat.description, true));
                        index++;
                    }
                    items.addAll(userItems);
                }
                return items;
            case 9:
                int parseEnumByHash = ((Integer) obj).intValue();
                // Kinds 9, 10 and 11 accept disjoint sets of integers: 9 accepts 3, 10 and 11; 10
                // accepts 2, 4, 5, 8, 9 and 13; 11 accepts 0, 1, 6 and 7.
                if (parseEnumByHash == 3 || parseEnumByHash == 10 || parseEnumByHash == 11) {
                    result = true;
                }
                return Boolean.valueOf(result);
            case 10:
                int parseEnumByHash2 = ((Integer) obj).intValue();
                if (parseEnumByHash2 == 2 || parseEnumByHash2 == 4 || parseEnumByHash2 == 9 || parseEnumByHash2 == 5 || parseEnumByHash2 == 13 || parseEnumByHash2 == 8) {
                    result = true;
                }
                return Boolean.valueOf(result);
            case 11:
                int parseEnumByHash3 = ((Integer) obj).intValue();
                if (parseEnumByHash3 == 6 || parseEnumByHash3 == 0 || parseEnumByHash3 == 1) {
                    result = true;
                }
                if (parseEnumByHash3 == 7) {
                    result = true;
                }
                return Boolean.valueOf(result);
            case 12:
                int parseEnumByHash4 = ((Integer) obj).intValue();
                // Kind 12 is true exactly when none of kinds 9 to 11 would be, so every value is
                // true for exactly one of the four kinds; 12 or -1, for example, is true only
                // here.
                boolean known = parseEnumByHash4 == 3 || parseEnumByHash4 == 10 || parseEnumByHash4 == 11 || parseEnumByHash4 == 2 || parseEnumByHash4 == 4 || parseEnumByHash4 == 9 || parseEnumByHash4 == 5 || parseEnumByHash4 == 13 || parseEnumByHash4 == 8 || parseEnumByHash4 == 6 || parseEnumByHash4 == 0 || parseEnumByHash4 == 1 || parseEnumByHash4 == 7;
                if (!known) {
                    result = true;
                }
                return Boolean.valueOf(result);
            case 13:
                TextBuilder textBuilder = (TextBuilder) obj;
                textBuilder.getClass();
                // Builds two bullet lines, each a "• " prefix followed by a hint string resource,
                // joined by one newline with none after the second line.
                TextBuilder.appendStyled(textBuilder, "• ", null, 0L, 0L, null, null, 510);
                TextBuilder.appendSpan(textBuilder, R.string.router_tap_profile_hint_1, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(textBuilder, "\n", null, 0L, 0L, null, null, 510);
                TextBuilder.appendStyled(textBuilder, "• ", null, 0L, 0L, null, null, 510);
                TextBuilder.appendSpan(textBuilder, R.string.router_tap_profile_hint_2, new AnnotatedText[0], 0L, null, null, 508);
                return unit;
            case 15:
                String fileName = (String) obj;
                fileName.getClass();
                // The dropdown label is the name generated from the file name, not the raw name.
                return new DropdownItemParams(null, new AnnotatedText(FileUtils.generateName2(fileName), null, 0L, 0L, null, 254), 5);
            case 16:
                String text = (String) obj;
                text.getClass();
                return Boolean.valueOf(StringsKt.isBlank(text));
            case 17:
                ContainerBuilder frameContainer = (ContainerBuilder) obj;
                frameContainer.getClass();
                // Kind 17 sets up a frame-layout container with the base top bar and loading on;
                // kinds 19 and 27 set the same options but use a recycler view.
                frameContainer.topBarMode = topBarMode;
                frameContainer.loadingEnabled = true;
                frameContainer.innerType = InnerViewType.FRAME_LAYOUT;
                return unit;
            case 18:
                MapItem mapItem = (MapItem) obj;
                mapItem.getClass();
                ListItemParams listItemParams = new ListItemParams(0L);
                CharSequence itemTitle = mapItem.getTitle();
                // The title must not be null, while a null description leaves the subtitle the
                // params already hold; the icon goes into extra.
                itemTitle.getClass();
                listItemParams.setTitle(itemTitle);
                Object itemDescription = mapItem.getDescription();
                listItemParams.setSubtitle(itemDescription == null ? listItemParams.subtitle : itemDescription);
                listItemParams.extra = mapItem.getIcon();
                return listItemParams;
            case 19:
                ContainerBuilder listContainer = (ContainerBuilder) obj;
                listContainer.getClass();
                listContainer.topBarMode = topBarMode;
                listContainer.loadingEnabled = true;
                listContainer.innerType = innerViewType;
                return unit;
            case 21:
                FileBrowserRequest importRequest = (FileBrowserRequest) obj;
                importRequest.getClass();
                ArrayList importExtensions = new ArrayList();
                // The general import accepts GPS, database and map extensions together and allows
                // several files. Kind 23 narrows this to database and map files with a single
                // file, and kind 24 to GPS files only.
                CollectionsKt.addAll(importExtensions, FileTypes.gpsExtensions);
                CollectionsKt.addAll(importExtensions, FileTypes.databaseExtensions);
                CollectionsKt.addAll(importExtensions, FileTypes.mapExtensions);
                importRequest.supportedFormats = (String[]) importExtensions.toArray(new String[0]);
                importRequest.allowMultiSelect = true;
                importRequest.specialKey = "SK_IMPORT";
                return unit;
            case 22:
                FileEntry entry = (FileEntry) obj;
                entry.getClass();
                // Kinds 22, 25 and 26 each return the entry's id unchanged.
                return entry.id;
            case 23:
                FileBrowserRequest mapImportRequest = (FileBrowserRequest) obj;
                mapImportRequest.getClass();
                ArrayList mapFileExtensions = new ArrayList();
                CollectionsKt.addAll(mapFileExtensions, FileTypes.databaseExtensions);
                CollectionsKt.addAll(mapFileExtensions, FileTypes.mapExtensions);
                mapImportRequest.supportedFormats = (String[]) mapFileExtensions.toArray(new String[0]);
                mapImportRequest.allowMultiSelect = false;
                mapImportRequest.canSelectFile = true;
                mapImportRequest.canSelectDir = false;
                mapImportRequest.specialKey = "SK_IMPORT";
                mapImportRequest.autoAcceptCoFiles = new String[]{"info", "gemf-1", "gemf-2", "gemf-3", "gemf-4", "gemf-5", "gemf-6", "gemf-7", "gemf-8", "gemf-9", "gemf-10", "gemf-11", "gemf-12", "gemf-13", "gemf-14", "gemf-15", "gemf-16", "gemf-17", "gemf-18", "gemf-19", "gemf-20", "osm.db", "osm.poi"};
                return unit;
            case 24:
                FileBrowserRequest gpsImportRequest = (FileBrowserRequest) obj;
                gpsImportRequest.getClass();
                gpsImportRequest.supportedFormats = FileTypes.gpsExtensions;
                gpsImportRequest.allowMultiSelect = true;
                gpsImportRequest.specialKey = "SK_IMPORT";
                return unit;
            case 25:
                FileEntry fileEntry = (FileEntry) obj;
                fileEntry.getClass();
                return fileEntry.id;
            case 26:
                FileEntry selectedEntry = (FileEntry) obj;
                selectedEntry.getClass();
                return selectedEntry.id;
            case 27:
                ContainerBuilder recyclerContainer = (ContainerBuilder) obj;
                recyclerContainer.getClass();
                recyclerContainer.topBarMode = topBarMode;
                recyclerContainer.loadingEnabled = true;
                recyclerContainer.innerType = innerViewType;
                return unit;
            case 28:
                MapSourceFinder mapSourceFinder = (MapSourceFinder) obj;
                mapSourceFinder.getClass();
                // The finder searches only local sources, centred on the centroid of the polygon
                // formed by the visible map corners. It keeps scales from the fixed lower bound up
                // to Double.MAX_VALUE, which leaves the range effectively open above.
                mapSourceFinder.allowRemote = false;
                Geometry boundingBox = GeometryConverter.toPolygon2(java.util.Arrays.asList(LocusUtils.getMapContent().positionProvider.getVisibleCorners(2.0f)));
                boundingBox.getClass();
                mapSourceFinder.searchCenter = boundingBox.getCentroid();
                mapSourceFinder.searchMode = SearchMode.AROUND;
                mapSourceFinder.scaleRange = new kotlin.Pair(Double.valueOf(728.1779626166099d), Double.valueOf(Double.MAX_VALUE));
                return unit;
            default:
                // Default branch: true for any Double other than zero. Both 0.0 and -0.0 give
                // false because they compare equal to 0.0, while NaN gives true because NaN !=
                // 0.0.
                Double number = (Double) obj;
                if (number.doubleValue() != 0.0d) {
                    result = true;
                }
                return Boolean.valueOf(result);
        }
    }
}

/*
 * Bundles several unrelated callbacks behind one Kotlin Function1, chosen by handlerKind, and each
 * one uses the two captured strings name and casterName. Kind 0 deletes a mount_point row over a
 * SQLiteConnection. Kinds 1 to 3 take a regex Matcher from a map link and turn it into a map
 * point, a map import task or a redirect lookup. Kind 4 fills an ErrorInfo, and every other kind
 * sets a Compose semantics content description. The argument's type therefore depends on the kind,
 * so a mismatch fails the cast, and throwables from any branch propagate unchanged through the
 * rethrow helper.
 */
package app.callbacks2;

import kotlin.text.StringsKt;
import android.location.Address;
import android.location.Geocoder;

import app.filemanager2.MultiActionCallback;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.holder.AppUtils;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;

import kotlin.Unit;

import app.error.ErrorInfo;

import kotlin.collections.CollectionsKt;

import app.geocode.AndroidGeocoder;

import app.geo.GoogleMapsUriParser;
import app.geo.IntentUriHandler;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;

import locus.api.objects.extra.Location;

import app.mapimport.MapImportTask;

import weltatra.android.locus.R;

import okhttp3.Request;
import okhttp3.Response;


import zc.AppHelpers;

import app.context.ResourceUtils;

import strings.StringConcat;

import app.ui4.ViewUtils;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import kotlin.jvm.functions.Function1;

import com.google.openlocationcode.OpenLocationCode;

public final class MountPointUriHandler implements Function1 {
    // selects which of the bundled callbacks this instance runs
    public final int handlerKind;
    /**
     * Serves, depending on the kind, as row name, point name, import query, parser argument, error
     * title or first part of the description.
     */
    public final String name;
    /**
     * Serves, depending on the kind, as the row's caster, toast format argument, log message
     * argument, error message or second part of the description.
     */
    public final String casterName;

    public MountPointUriHandler(String name, String casterName, int handlerKind) {
        super();
        this.handlerKind = handlerKind;
        this.name = name;
        this.casterName = casterName;
    }

    @Override
    public final Object invoke(Object o) {
        try {
            switch (this.handlerKind) {
                case 0: {
                    String name = this.name;
                    String casterName = this.casterName;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) o;
                    // Both conditions must match, so a mount point is removed only for its own
                    // caster; zero matching rows is not an error.
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM mount_point WHERE name = ? AND caster_name = ?");
                    try {
                        statement.bindText(1, name);
                        statement.bindText(2, casterName);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }

                case 1: {
                    String name = this.name;
                    String casterName = this.casterName;
                    Matcher matcher = (Matcher) o;
                    Unit unit = Unit.INSTANCE;
                    IntentUriHandler uriHandler = IntentUriHandler.INSTANCE;
                    // Group 1 is URL-decoded as UTF-8, so both %20 and + become a space, before
                    // the text is tried as coordinates.
                    String decoded = URLDecoder.decode(matcher.group(1), "utf-8");

                    // First attempt: parse the text as a coordinate area; on success a point named
                    // name is placed at the area's center, the map centers there, and no geocoding
                    // happens.
                    OpenLocationCode.CodeArea parsed = AppUtils.parseCoordinates(decoded);
                    if (parsed != null) {
                        IntentUriHandler.addLocationPoint(name, AppUtils.getCenterLocation(parsed));
                        uriHandler.centerMapDelayed2(AppUtils.getCenterLocation(parsed), null);
                    } else {
                        String query = URLDecoder.decode(matcher.group(1), "utf-8");

                        ArrayList list = new ArrayList<>();
                        // Second attempt: the platform geocoder is asked for at most one match,
                        // and only when a geocoder exists on the device; otherwise list stays
                        // empty and the fallback below runs.
                        if (Geocoder.isPresent()) {
                            new AndroidGeocoder().geocode(query, 1, null, list);
                        }

                        // firstOrNull returns null for an empty list, which sends control to the
                        // fallback.
                        Address address = (Address) CollectionsKt.firstOrNull(list);
                        if (address != null) {
                            Location location = new Location(address.getLatitude(), address.getLongitude());
                            IntentUriHandler.addLocationPoint(name, location);
                            uriHandler.centerMapDelayed2(location, null);
                        } else {
                            // Third attempt: a blank name counts as absent, so the import task is
                            // scheduled only for a non-blank name.
                            if (StringsKt.isBlank(name)) {
                                name = null;
                            }

                            Unit imported;
                            if (name != null) {
                                // Posted with zero delay through ViewUtils so that the import runs
                                // on the main thread.
                                ViewUtils.runOnMainThreadDelayed(0L, new MapImportTask(name, 4));
                                imported = unit;
                            } else {
                                imported = null;
                            }

                            // imported stays null only when no name was available, and only then
                            // is the user warned that the link format is not known, with
                            // casterName filling the format string.
                            if (imported == null) {
                                String message = ResourceUtils.getStringFormat(new Object[]{casterName}, R.string.google_url_format_not_known);

                                ToastDuration duration = ToastDuration.SHORT;
                                ToastBuilder toast = new ToastBuilder(MessageType.WARNING, duration, null, 4);
                                toast.text = message;
                                toast.show(0L);
                            }
                        }
                    }

                    return unit;
                }

                case 2: {
                    String name = this.name;
                    String casterName = this.casterName;
                    Matcher matcher = (Matcher) o;
                    Unit unit = Unit.INSTANCE;

                    // A non-blank group 2 is the short-link id; when it is missing or blank, the
                    // network step is skipped and only group 1 is tried.
                    String shortId = AppHelpers.getNonBlankGroup(matcher, 2);
                    if (shortId != null) {
                        NetworkModeInterceptor interceptor = HttpUtils.userAgentInterceptor;
                        Request.Builder builder = HttpUtils.newRequestBuilder("https://goo.gl/maps/".concat(shortId));
                        Response response = HttpUtils.executeRequestDefaults(builder.build(), new MultiActionCallback(6), 4);
                        try {
                        // A redirect carries the full map address in its Location header; an
                        // absent header is passed on as an empty string, and the method returns at
                        // once without trying group 1.
                        if (response.isRedirect()) {
                            String redirectUrl = response.header("Location");
                            GoogleMapsUriParser.parseGoogleMapsUri(redirectUrl != null ? redirectUrl : "", name);
                            return unit;
                        }
                        } finally {
                            // The finally closes the response on the early return as well as on
                            // the non-redirect path.
                            response.close();
                        }

                        LogCategory category = LogCategory.CORE;
                        // The warning is logged only when the category's minimum priority value is
                        // at most 5; when no logger is installed, LoggerDefault receives it.
                        if (category.minPriority.getValue() <= 5) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger)
                                    .warn(Logger.buildTag(category, null),
                                    StringConcat.concat("processGoogleUriShort1(", casterName, "), problem with getting redirected url"),
                                    null);
                        }
                    }

                    // Reached when no id was present or the redirect failed; a non-blank group 1
                    // is then imported as a query on the main thread.
                    String query = AppHelpers.getNonBlankGroup(matcher, 1);
                    if (query != null) {
                        ViewUtils.runOnMainThreadDelayed(0L, new MapImportTask(query, 4));
                    }

                    return unit;
                }

                case 3: {
                    String name = this.name;
                    String casterName = this.casterName;
                    Matcher matcher = (Matcher) o;

                    NetworkModeInterceptor interceptor = HttpUtils.userAgentInterceptor;
                    // Unlike kind 2, group 2 is used here without a blank check, so this kind
                    // relies on the pattern capturing an id in that group.
                    Request.Builder builder = HttpUtils.newRequestBuilder("https://maps.app.goo.gl/" + matcher.group(2));
                    Response response = HttpUtils.executeRequestDefaults(builder.build(), new MultiActionCallback(7), 4);
                    try {
                    // A redirect target goes to the same parser as in kind 2; any other response,
                    // such as a 200 or a 404, only logs a warning, and nothing is imported.
                    if (response.isRedirect()) {
                        String redirectUrl = response.header("Location");
                        GoogleMapsUriParser.parseGoogleMapsUri(redirectUrl != null ? redirectUrl : "", name);
                    } else {
                        LogCategory category = LogCategory.CORE;
                        if (category.minPriority.getValue() <= 5) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger)
                                    .warn(Logger.buildTag(category, null),
                                    StringConcat.concat("processGoogleUriShort2(", casterName, "), problem with getting redirected url"),
                                    null);
                        }
                    }
                    } finally {
                        response.close();
                    }

                    return Unit.INSTANCE;
                }

                case 4: {
                    String name = this.name;
                    String casterName = this.casterName;
                    ErrorInfo info = (ErrorInfo) o;
                    // The ErrorInfo is changed in place: name becomes its title and casterName its
                    // message.
                    info.title = name;
                    info.message = casterName;
                    return Unit.INSTANCE;
                }

                case 5: {
                    String name = this.name;
                    String casterName = this.casterName;
                    // The description joins both strings with a comma and a space: name "RTK" and
                    // casterName "Base" give "RTK, Base".
                    SemanticsPropertiesKt.setContentDescription((androidx.compose.ui.semantics.SemanticsPropertyReceiver) o, name + ", " + casterName);
                    return Unit.INSTANCE;
                }

                // Same description as kind 5.
                case 6: {
                    String name = this.name;
                    String casterName = this.casterName;
                    SemanticsPropertiesKt.setContentDescription((androidx.compose.ui.semantics.SemanticsPropertyReceiver) o, name + ", " + casterName);
                    return Unit.INSTANCE;
                }

                // Any kind above 6 or below 0 also lands here and sets the same description.
                default: {
                    String name = this.name;
                    String casterName = this.casterName;
                    SemanticsPropertiesKt.setContentDescription((androidx.compose.ui.semantics.SemanticsPropertyReceiver) o, name + ", " + casterName);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Generic unchecked-cast trick: checked exceptions, such as the UnsupportedEncodingException
     * that URLDecoder.decode declares, leave invoke unwrapped even though invoke declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Implements one activity-result contract whose behaviour is chosen by the integer kind.
 * createIntent builds the launch Intent, getSynchronousResult can answer permission requests
 * without launching, and parseResult turns the returned code and Intent into the kind's result.
 * All three calls switch on the same kind and cast input or read extras for it, so an instance
 * must be used with the input type its kind expects. Kinds cover content pickers, camera capture
 * into a file, intent-sender and raw Intent launches, file-browser selection, map and library
 * pickers, the system media picker, permission requests and a projection screen. Kinds 8 and 18
 * hand their inputs to GetLocationFromMap through its static fields, so that state is shared
 * across launches.
 */
package app.picker;

import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.fragment.app.FragmentManager;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.features.getLocation.GetLocationFromMap;
import com.dradenia.locus.gui.activities.GetProjectionActivity;

import app.values.Unit2;

import kotlin.collections.ArraysKt;
import app.locus.core.CapacityUtils;
import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import collections.MapUtils;

import app.adapters.AndroidVersion;

import app.common.AppUtils;

import app.context.AppContextHolder;
import app.context.IntentHelper;
import app.context.IntentHelper;

import app.base.BaseApplication;

import camera.CameraIntents;

import settings.AppSettings;

import prefs.Preference;

import kotlin.text.StringsKt;

import helpers.AppHelpers;

import permissions.PermissionUtils;

import app.locus.util2.LocusUtils;

import app.getlocation.GetLocationParams;

import app.filebrowser.FileBrowserRequest;
import app.filebrowser.SelectDirectoryParams;
import app.filebrowser.SelectFilesParams;

import app.filebrowser.model.FileEntry;

import app.runtime.AppBase;

import app.track4.IntentExtraLoader;
import app.track4.TrackUtils2;

import app.geo.intent.PointUtils;

import media.MediaTypes;

import androidx.activity.result.PickVisualMediaRequest;

import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

import strings.StringBuilders;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

/**
 * The contract is used raw, so inputs and results are plain Object. Each branch casts input to the
 * type its kind expects, and a wrong type fails with ClassCastException.
 */
public final class PickerContract extends ActivityResultContract {

    // selects which of the contracts below this instance implements
    public final int kind;

    /**
     * The kind is fixed for the life of the instance. A value that matches no case falls to the
     * default branches: the projection screen in createIntent, coordinate parsing in parseResult,
     * and the superclass in getSynchronousResult.
     */
    public PickerContract(int kind) {
        this.kind = kind;
    }

    /**
     * Most branches call getClass() on the cast input, so null input throws NullPointerException
     * before any Intent is built. Kind 13 returns the caller's own Intent object instead of a new
     * one.
     */
    @Override
    public final Intent createIntent(Context context, Object input) {
        switch (this.kind) {
            // Kind 0 uses its input only for that null check and builds a GET_CONTENT request for
            // a fixed set of types.
            case 0: {
                ((Unit2) input).getClass();
                // The five types are looked up from file extensions. If two extensions map to the
                // same type, the set below merges them, so the distinct count decides between a
                // single setType and the MIME_TYPES extra.
                String[] strArr = {AppHelpers.getMimeTypeByPath2("3gp"), AppHelpers.getMimeTypeByPath2("amr"), AppHelpers.getMimeTypeByPath2("m4a"), AppHelpers.getMimeTypeByPath2("mp3"), AppHelpers.getMimeTypeByPath2("wav")};
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                // LinkedHashSet drops duplicates while keeping first-seen order. The capacity
                // helper only pre-sizes it.
                LinkedHashSet<String> typeSet = new LinkedHashSet<>(CapacityUtils.mapCapacity(5));
                ArraysKt.toCollection(strArr, typeSet);
                String[] normalizedTypes = (String[]) CollectionUtils.toList(typeSet).toArray(new String[0]);
                if (normalizedTypes != null && normalizedTypes.length != 0) {
                    if (normalizedTypes.length == 1) {
                        intent.setType(normalizedTypes[0]);
                    } else {
                        intent.setType("*/*");
                        intent.putExtra("android.intent.extra.MIME_TYPES", normalizedTypes).getClass();
                    }
                } else {
                    intent.setType("*/*");
                }

                // This pick is local-only and single-item. The OPENABLE category limits results to
                // URIs that can be opened as streams.
                intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                intent.addCategory("android.intent.category.OPENABLE");
                return intent;
            }
            case 1: {
                SelectPhotoParams spp = (SelectPhotoParams) input;
                spp.getClass();
                String[] mimeTypes = spp.mimeTypes;
                boolean multiple = spp.multiple;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                // mimeTypes must be non-null here. Its length only sizes the set.
                LinkedHashSet<String> typeSet = new LinkedHashSet<>(CapacityUtils.mapCapacity(mimeTypes.length));
                ArraysKt.toCollection(mimeTypes, typeSet);
                String[] normalizedTypes = (String[]) CollectionUtils.toList(typeSet).toArray(new String[0]);
                if (normalizedTypes != null && normalizedTypes.length != 0) {
                    if (normalizedTypes.length == 1) {
                        intent.setType(normalizedTypes[0]);
                    } else {
                        intent.setType("*/*");
                        intent.putExtra("android.intent.extra.MIME_TYPES", normalizedTypes).getClass();
                    }
                } else {
                    intent.setType("*/*");
                }

                // Unlike the other two GET_CONTENT kinds, photo picking allows non-local sources
                // and takes multiple selection from the params.
                intent.putExtra("android.intent.extra.LOCAL_ONLY", false);
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", multiple);
                intent.addCategory("android.intent.category.OPENABLE");
                return intent;
            }
            case 2: {
                SelectVideoParams svp = (SelectVideoParams) input;
                svp.getClass();
                String[] mimeTypes = svp.mimeTypes;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                LinkedHashSet<String> typeSet = new LinkedHashSet<>(CapacityUtils.mapCapacity(mimeTypes.length));
                ArraysKt.toCollection(mimeTypes, typeSet);
                String[] normalizedTypes = (String[]) CollectionUtils.toList(typeSet).toArray(new String[0]);
                if (normalizedTypes != null && normalizedTypes.length != 0) {
                    if (normalizedTypes.length == 1) {
                        intent.setType(normalizedTypes[0]);
                    } else {
                        intent.setType("*/*");
                        intent.putExtra("android.intent.extra.MIME_TYPES", normalizedTypes).getClass();
                    }
                } else {
                    intent.setType("*/*");
                }

                intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                intent.addCategory("android.intent.category.OPENABLE");
                return intent;
            }
            case 3: {
                File file = (File) input;
                file.getClass();
                BaseApplication app = AppContextHolder.getApp();
                String absolutePath = file.getAbsolutePath();
                absolutePath.getClass();
                // The keyguard service is checked by type. When it is missing or not a
                // KeyguardManager, the device is treated as unlocked.
                Object keyguardService = AppContextHolder.getApp().getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager keyguardManager;
                if (keyguardService instanceof KeyguardManager) {
                    keyguardManager = (KeyguardManager) keyguardService;
                } else {
                    keyguardManager = null;
                }
                String action;
                // the secure capture action is used while the device is locked or the camera permission is missing
                if (keyguardManager == null ? true : !keyguardManager.isKeyguardLocked()) {
                    Object keyguardService2 = AppContextHolder.getApp().getSystemService(Context.KEYGUARD_SERVICE);
                    KeyguardManager keyguardManager2;
                    if (keyguardService2 instanceof KeyguardManager) {
                        keyguardManager2 = (KeyguardManager) keyguardService2;
                    } else {
                        keyguardManager2 = null;
                    }
                    // Plain IMAGE_CAPTURE needs both keyguard checks to pass and CAMERA to be
                    // granted (checkSelfPermission returns 0 when granted). For example, an
                    // unlocked screen with the permission denied still gives the secure action.
                    if ((keyguardManager2 == null ? true : !keyguardManager2.isDeviceLocked())
                            && PermissionUtils.checkSelfPermission(app, "android.permission.CAMERA") == 0) {
                        action = "android.media.action.IMAGE_CAPTURE";
                    } else {
                        action = "android.media.action.IMAGE_CAPTURE_SECURE";
                    }
                } else {
                    action = "android.media.action.IMAGE_CAPTURE_SECURE";
                }
                Intent intent = CameraIntents.createCaptureIntent(app, action, new File(absolutePath));
                // A non-blank camera-package setting pins the Intent to that app. A blank value
                // yields null and leaves the choice to the system.
                Object cameraPackage = AppSettings.getCameraPackage().getValue();
                String packageName = (String) (StringsKt.isBlank((String) cameraPackage) ? null : cameraPackage);
                if (packageName != null) {
                    intent.setPackage(packageName);
                    // If the pinned package cannot handle the Intent, the setting is reset to an
                    // empty string and the package restriction is removed. The launch then goes to
                    // any capable camera, and later launches skip the pin.
                    if (!IntentHelper.canHandleIntent(app, intent)) {
                        Preference.setValue(AppSettings.getCameraPackage(), "", false, false, 14);
                        intent.setPackage(null);
                    }
                }
                return intent;
            }
            case 4: {
                File file = (File) input;
                file.getClass();
                BaseApplication app = AppContextHolder.getApp();
                String absolutePath = file.getAbsolutePath();
                absolutePath.getClass();
                // Video capture uses the same package pinning and reset as photo capture, but has
                // no keyguard or permission checks.
                Intent intent = CameraIntents.createCaptureIntent(app, "android.media.action.VIDEO_CAPTURE", new File(absolutePath));
                Object cameraPackage = AppSettings.getCameraPackage().getValue();
                String packageName = (String) (StringsKt.isBlank((String) cameraPackage) ? null : cameraPackage);
                if (packageName != null) {
                    intent.setPackage(packageName);
                    if (!IntentHelper.canHandleIntent(app, intent)) {
                        Preference.setValue(AppSettings.getCameraPackage(), "", false, false, 14);
                        intent.setPackage(null);
                    }
                }
                return intent;
            }
            case 5: {
                IntentSenderRequest request = (IntentSenderRequest) input;
                // Wraps the sender in the androidx intent-sender action. Activity options found on
                // the fill-in Intent are moved onto this outer Intent and removed from the
                // fill-in.
                Intent intent = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST");
                Intent fillInIntent = request.getFillInIntent();
                if (fillInIntent != null) {
                    Bundle optionsBundle = fillInIntent.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                    if (optionsBundle != null) {
                        intent.putExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE", optionsBundle);
                        fillInIntent.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                        // When the fragment flag is also set, the request is rebuilt with the same
                        // sender and flags but no fill-in Intent.
                        if (fillInIntent.getBooleanExtra("androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE", false)) {
                            IntentSender intentSender = request.getIntentSender();
                            int flagsMask = request.getFlagsMask();
                            int flagsValues = request.getFlagsValues();
                            request = new IntentSenderRequest(intentSender, (Intent)null, flagsMask, flagsValues);
                        }
                    }
                }

                intent.putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", request);
                if (FragmentManager.isLoggingEnabled(2)) {
                    intent.toString();
                }

                return intent;
            }
            case 6: {
                SelectDirectoryParams dirParams = (SelectDirectoryParams) input;
                dirParams.getClass();
                // Directory mode lets the browser return folders but not files. A null base URI
                // keeps the request's own default.
                FileBrowserRequest req = new FileBrowserRequest(0, dirParams.getSources(), null);
                req.canSelectDir = true;
                req.canSelectFile = false;
                String baseUri = dirParams.getBaseUri();
                if (baseUri != null) {
                    req.baseUri = baseUri;
                }

                // FileBrowserRequest turns these settings into the Intent. parseResult kinds 6 and
                // 7 read back its itemsSource and entriesData extras.
                return req.createIntent(context);
            }
            case 7: {
                SelectFilesParams filesParams = (SelectFilesParams) input;
                filesParams.getClass();
                FileBrowserRequest req2 = new FileBrowserRequest(0, filesParams.getSources(), null);
                // File mode takes supported formats and multi-select from the params. The base URI
                // and the special last-path key are overridden only when non-null.
                req2.supportedFormats = filesParams.getSupportedFiles();
                req2.allowMultiSelect = filesParams.getAllowMultiFileSelect();
                String base = filesParams.getBaseUri();
                if (base != null) {
                    req2.baseUri = base;
                }

                String key = filesParams.getSpecialLastPathKey();
                if (key != null) {
                    req2.specialKey = key;
                }

                return req2.createIntent(context);
            }
            case 8: {
                GetLocationParams locationParams = (GetLocationParams) input;
                locationParams.getClass();
                // The start location is the initial point's G0 when a point is given, otherwise
                // the current map location.
                Point pnt = locationParams.getInitialPoint();
                Location loc = pnt != null ? pnt.G0 : null;
                Location location = loc;
                if (loc == null) {
                    location = LocusUtils.getMapState().locationHolder.getLocation();
                }

                // GetLocationFromMap reads these static fields rather than Intent extras, so they
                // must be set before launching. The thumbnail is cleared so that a bitmap left by
                // an earlier kind-18 launch is not shown.
                GetLocationFromMap.thumbnailBitmap = null;
                GetLocationFromMap.initialLocation = location;
                return new Intent(context, GetLocationFromMap.class);
            }
            case 9: {
                GetLocationParams locationParams = (GetLocationParams) input;
                locationParams.getClass();
                // The params are only null-checked here. The browseMode extra tells the library
                // activity to act as a point picker, matching the point parsing in parseResult.
                Intent intent = new Intent(context, MyLibraryActivity.class);
                intent.putExtra("browseMode", "POINT_PICKER");
                return intent;
            }
            case 10: {
                PickVisualMediaRequest mediaRequest = (PickVisualMediaRequest) input;
                mediaRequest.getClass();
                // The platform photo picker is used on API 33 and above, or on API 30 to 32 when
                // the SDK extension version is at least 2. For example, API 31 with extension 1
                // goes on to the checks below.
                int sdkInt = Build.VERSION.SDK_INT;
                Intent intent;
                if (sdkInt >= 33 || sdkInt >= 30 && AndroidVersion.getExtensionVersion() >= 2) {
                    intent = new Intent("android.provider.action.PICK_IMAGES");
                    String mimeType = MediaTypes.toMimeType(mediaRequest.getMediaType());
                    intent.setType(mimeType);
                    // The launch tab is always 1, the photos tab.
                    intent.putExtra("android.provider.extra.PICK_IMAGES_LAUNCH_TAB", 1);
                } else if (context.getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 1114112) != null) {
                    // Second choice is an installed activity that answers the androidx PICK_IMAGES
                    // action. It is resolved again and targeted explicitly by package and class
                    // name, with the same launch tab.
                    ResolveInfo res = context.getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 1114112);
                    if (res != null) {
                        ActivityInfo activityInfo = res.activityInfo;
                        Intent pickerIntent = new Intent("androidx.activity.result.contract.action.PICK_IMAGES");
                        pickerIntent.setClassName(activityInfo.applicationInfo.packageName, activityInfo.name);
                        String mimeType = MediaTypes.toMimeType(mediaRequest.getMediaType());
                        pickerIntent.setType(mimeType);
                        pickerIntent.putExtra("androidx.activity.result.contract.extra.PICK_IMAGES_LAUNCH_TAB", 1);
                        intent = pickerIntent;
                    } else {
                        // This branch runs only if the second resolve returns null after the first
                        // one succeeded in the condition.
                        util.ThrowHelpers.illegalState("Required value was null.");
                        intent = (Intent)null;
                    }
                } else {
                    intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    String mimeType = MediaTypes.toMimeType(mediaRequest.getMediaType());
                    intent.setType(mimeType);
                    if (intent.getType() == null) {
                        intent.setType("*/*");
                        String[] mediaTypes = new String[]{"image/*", "video/*"};
                        intent.putExtra("android.intent.extra.MIME_TYPES", mediaTypes);
                    }
                }

                return intent;
            }
            case 11: {
                String[] permissions = (String[])input;
                permissions.getClass();
                // The permission names go to the androidx permission-request action. The result
                // Intent carries the names and grant results that parseResult pairs up.
                return (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
            }
            case 12: {
                String permission = (String)input;
                permission.getClass();
                // A single permission is wrapped in a one-element array so that kinds 11 and 12
                // share the same request action.
                String[] permissions = new String[]{permission};
                return (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
            }
            case 13: {
                Intent intent = (Intent)input;
                // Kind 13 launches the caller's Intent unchanged, and parseResult returns its
                // outcome raw as an ActivityResult.
                intent.getClass();
                return intent;
            }
            case 14: {
                IntentSenderRequest request = (IntentSenderRequest)input;
                request.getClass();
                // Unlike kind 5, the request is forwarded as it is, with no handling of activity
                // options in the fill-in Intent.
                return (new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")).putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", request);
            }
            case 15: {
                Unit2 unit = (Unit2)input;
                unit.getClass();
                // Kinds 15 to 17 open the library with a browse mode that matches their result
                // parsing: folder id, point or track.
                Intent intent = new Intent(context, MyLibraryActivity.class);
                intent.putExtra("browseMode", "FOLDER_PICKER");
                return intent;
            }
            case 16: {
                Unit2 unit = (Unit2)input;
                unit.getClass();
                Intent intent = new Intent(context, MyLibraryActivity.class);
                intent.putExtra("browseMode", "POINT_PICKER");
                return intent;
            }
            case 17: {
                Unit2 unit = (Unit2)input;
                unit.getClass();
                Intent intent = new Intent(context, MyLibraryActivity.class);
                intent.putExtra("browseMode", "TRACK_PICKER");
                return intent;
            }
            case 18: {
                // Kind 18 takes the thumbnail and start location directly as a Pair instead of
                // GetLocationParams. Either element, null included, is copied into the static
                // fields.
                Pair bitmapLoc = (Pair) input;
                Bitmap bitmap = (Bitmap) bitmapLoc.first;
                Location currentLocation = (Location) bitmapLoc.second;
                GetLocationFromMap.thumbnailBitmap = bitmap;
                GetLocationFromMap.initialLocation = currentLocation;
                return new Intent(context, GetLocationFromMap.class);
            }
            default: {
                GetLocationParams params = (GetLocationParams) input;
                params.getClass();
                // For the default kind, the params are written as extras via toBundle.
                // parseResult's default branch reads the EXTRA_ coordinates the screen returns.
                Intent intent = new Intent(context, GetProjectionActivity.class);
                intent.putExtras(params.toBundle());
                return intent;
            }
        }
    }

    /**
     * A non-null SynchronousResult lets the caller deliver a result without launching anything;
     * null means the Intent must be launched. Only the permission kinds can answer early, and kind
     * 10 always returns null.
     */
    @Override
    public SynchronousResult getSynchronousResult(Context context, Object input) {
        SynchronousResult result = null;
        switch (this.kind) {
            case 10: {
                ((PickVisualMediaRequest) input).getClass();
                return null;
            }
            case 11: {
                String[] permissions = (String[]) input;
                permissions.getClass();
                // If any permission is not yet granted, null is returned so the request is shown.
                // Only when every one is granted does it build a map of each name to TRUE.
                if (permissions.length != 0) {
                    for (String permission : permissions) {
                        if (PermissionUtils.checkSelfPermission(context, permission) != 0) {
                            return result;
                        }
                    }
                    // The map capacity is the larger of the helper's value and 16.
                    int capacity = CapacityUtils.mapCapacity(permissions.length);
                    int initialCapacity = capacity < 16 ? 16 : capacity;
                    Map<String, Boolean> grants = new LinkedHashMap<>(initialCapacity);
                    for (String permission : permissions) {
                        grants.put(permission, Boolean.TRUE);
                    }
                    return new SynchronousResult(grants);
                }
                // An empty permission array resolves at once to an empty map without launching.
                result = new SynchronousResult(MapsKt.emptyMap());
                return result;
            }
            case 12: {
                String permission = (String) input;
                permission.getClass();
                // A granted permission resolves to TRUE without launching. Otherwise null lets the
                // request run.
                return PermissionUtils.checkSelfPermission(context, permission) == 0 ? new SynchronousResult(Boolean.TRUE) : result;
            }
            default:
                return super.getSynchronousResult(context, input);
        }
    }

    /**
     * Converts the result code and Intent for the current kind; -1 is Activity.RESULT_OK. Many
     * kinds return null or false when the code differs or the Intent is missing. Kinds 5, 13, 14,
     * 8 and the default do not check the code that way.
     */
    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        switch (this.kind) {
            case 3:
            case 4:
                // The camera kinds report success only as a Boolean, and the captured file is not
                // read here.
                return resultCode == -1;
            case 0:
            case 1:
            case 2:
                return resultCode == -1 && intent != null ? PickerUtils.getSelectedResult2(intent) : null;
            case 8:
                // Kind 8 parses the point extra whatever the result code is, so any returned
                // Intent carrying a point is used.
                return intent != null ? PointUtils.getPointFromIntent(intent, "point") : null;
            case 9:
            case 16:
                return resultCode == -1 && intent != null ? PointUtils.getPointFromIntent(intent, "point") : null;
            case 5:
            case 13:
            case 14:
                // These kinds pass back the raw code and Intent for the caller to interpret.
                return new ActivityResult(resultCode, intent);
            case 6:
            case 7: {
                // The result is the first parsed FileEntry, or null when the code is not OK, no
                // entries parse, or the Intent is missing.
                Object result = null;
                if (resultCode == -1) {
                    FileEntry[] data = new FileEntry[0];
                    // source stays -1 unless an Intent was read. A missing itemsSource extra
                    // defaults to 0, which still passes the check below.
                    int source = -1;
                    if (resultCode == -1 && intent != null) {
                        source = intent.getIntExtra("itemsSource", 0);
                        intent.getStringExtra("itemsTitle");
                        ArrayList<FileEntry> list = new ArrayList<>();
                        String[] entries = intent.getStringArrayExtra("entriesData");
                        if (entries != null) {
                            int count = entries.length;

                            for(int i = 0; i < count; ++i) {
                                String value = entries[i];
                                // A null element in entriesData throws here. Strings that
                                // parseFileItem cannot turn into an entry are skipped.
                                value.getClass();
                                FileEntry entry = AppUtils.parseFileItem(value);
                                if (entry != null) {
                                    list.add(entry);
                                }
                            }
                        }

                        data = (FileEntry[])list.toArray(new FileEntry[0]);
                    }

                    if (source >= 0 && data.length != 0) {
                        result = data[0];
                    }
                }

                return result;
            }
            case 10: {
                // A result other than OK is treated like a missing Intent, which yields null.
                if (resultCode != -1) {
                    intent = null;
                }

                Uri result = null;
                if (intent != null) {
                    result = intent.getData();
                    // When getData is null, the URI comes from ClipData instead. The set then
                    // holds only clip URIs in item order, and the first is returned; for example,
                    // items [a, null, b] give a.
                    if (result == null) {
                        // collect the single data uri and all clip data uris without duplicates
                        AbstractCollection<Uri> uris = new LinkedHashSet<>();
                        Uri data = intent.getData();
                        if (data != null) {
                            uris.add(data);
                        }
                        ClipData clipData = intent.getClipData();
                        List uriList;
                        if (clipData == null && uris.isEmpty()) {
                            uriList = EmptyList.INSTANCE;
                        } else {
                            if (clipData != null) {
                                int itemCount = clipData.getItemCount();
                                for (int i = 0; i < itemCount; i++) {
                                    Uri uri = clipData.getItemAt(i).getUri();
                                    if (uri != null) {
                                        uris.add(uri);
                                    }
                                }
                            }
                            uriList = new ArrayList<>(uris);
                        }
                        result = (Uri) CollectionUtils.firstOrNull(uriList);
                    }
                }

                return result;
            }
            case 11: {
                // Each grant result of 0 becomes true. Null names are filtered out before zipping,
                // and zip stops at the shorter list. For example, names [A, B] with results [0,
                // -1] give {A=true, B=false}, and a missing array gives an empty map.
                Map map = MapsKt.emptyMap();
                if (resultCode == -1 && intent != null) {
                    String[] strArr = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
                    int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                    if (grantResults != null && strArr != null) {
                        ArrayList<Boolean> granted = new ArrayList<>(grantResults.length);
                        for (int grantResult : grantResults) {
                            granted.add(Boolean.valueOf(grantResult == 0));
                        }

                        map = MapUtils.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(strArr), granted));
                    }
                }

                return map;
            }
            case 12: {
                Boolean granted;
                // The single permission counts as granted when any returned grant result is 0. A
                // missing array, a result other than OK, or no Intent gives FALSE.
                if (intent != null && resultCode == -1) {
                    int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                    boolean anyGranted = false;
                    if (grantResults != null) {
                        for (int grantResult : grantResults) {
                            if (grantResult == 0) {
                                anyGranted = true;
                                break;
                            }
                        }
                    }
                    granted = anyGranted;
                } else {
                    granted = Boolean.FALSE;
                }
                return granted;
            }
            case 15:
                // The folder is looked up by the returned folderId, and -1 is passed when the
                // extra is absent.
                return resultCode == -1 && intent != null ? ((AppBase) AppContextHolder.getApp()).getFolder(intent.getLongExtra("folderId", -1L)) : null;
            case 17:
                // The track is rebuilt through three IntentExtraLoader views of the same Intent,
                // which differ only in their first argument.
                return resultCode == -1 && intent != null ? TrackUtils2.getTrackFromContainer2(new IntentExtraLoader(0, intent), new IntentExtraLoader(1, intent), new IntentExtraLoader(2, intent)) : null;
            case 18: {
                Object result = null;
                if (resultCode == -1 && intent != null) {
                    // Kind 18 returns the parsed point's G0 value rather than the Point itself,
                    // and null when nothing was returned.
                    Point point = PointUtils.getPointFromIntent(intent, "point");
                    if (point != null) {
                        result = point.G0;
                    }
                }
                return result;
            }
            default: {
                // Builds a Point from EXTRA_LAT, EXTRA_LON and EXTRA_ALT plus EXTRA_NAME and
                // EXTRA_DESC, with missing strings treated as empty. The result code is not
                // checked in this branch.
                Object result = null;
                if (intent != null) {
                    String name = intent.getStringExtra("EXTRA_NAME");
                    String desc = "";

                    if (name == null) {
                        name = "";
                    }

                    double lat = intent.getDoubleExtra("EXTRA_LAT", 0.0);
                    double lon = intent.getDoubleExtra("EXTRA_LON", 0.0);
                    double alt = intent.getDoubleExtra("EXTRA_ALT", 0.0);
                    String descTmp = intent.getStringExtra("EXTRA_DESC");
                    if (descTmp != null) {
                        desc = descTmp;
                    }

                    // A coordinate of exactly 0.0 is the same as a missing extra, so either one at
                    // 0.0 only logs a warning and returns null. For example, lat 50.1 with lon 0.0
                    // gives null.
                    if (lat == 0.0 || lon == 0.0) {
                        LogCategory category = LogCategory.UI;
                        // The warning is written only when the UI category's minimum priority is
                        // at most 5. A default logger is used when none is installed.
                        if (category.minLevel.priority <= 5) {
                            ILogger logger = Logger.logger;
                            (logger == null ? LoggerDefault.INSTANCE : logger)
                                    .warn(Logger.buildTag(category, null),
                                    StringBuilders.build("Problem in result - lat: ", ", lon: ", lat)
                                    .append(lon).append(", name: ").append(name).toString(), null);
                        }
                    } else {
                        Location location = new Location(lat, lon);
                        // Altitude is applied only when it is non-zero, so 0.0 means no altitude.
                        if (alt != 0.0) {
                            location.p(alt);
                        }
                        Point point = new Point(name, location);
                        result = point;
                        PointUtils.applyLocation(point, location, true, true);
                        point.a(30, desc);
                    }
                }
                return result;
            }
        }
    }
}

/*
 * Exposes Microsoft OneDrive as a StorageProvider by calling the Graph REST API through a Retrofit
 * interface, OneDriveApi, and sending a fresh "Bearer" access token from OneDriveOAuth with each
 * call. Listing, lookup, folder creation, deletion, download and upload-session creation run
 * through AppHelpers.executeRequest, which yields a BackupSuccess or a BackupError. An error goes
 * to handleInvalidResponse2: on a 401 it refreshes the token and invokes the caller's Function0;
 * otherwise it throws a StorageException. Uploads open or resume a session, PUT the file in
 * 16384000-byte chunks through uploadChunk, then fetch the stored item by path. The token-refresh
 * timestamp is shared by every operation.
 */
package app.onedrive;

import app.api.RetrofitFactory;
import retrofit2.Call;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ProgressRequestBody;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.data.dataStorage.oneDrive.entity.DriveItemEntity;
import com.dradenia.locus.data.dataStorage.oneDrive.entity.FolderEntity;
import app.ui.common.CommonUtils;
import app.compose.ActionRunnable;
import app.config.ConfigFactory;
import app.context.ResourceUtils;
import app.util5.ConvertUtils;
import app.dialog.MiscUtilsKt;
import app.dispatch.DispatchAction;
import app.drive.UploadCallback;
import app.drive.UploadParams;
import app.error.ErrorInfo;
import app.json.JsonFactory;
import app.file.StorageFile;
import app.filebrowser.model.BrowserUiHooks;
import app.filebrowser.model.DownloadCallback;
import app.filebrowser.model.ExistsState;
import app.filebrowser.model.FileEntry;
import app.filebrowser.model.FileExistsResult;
import app.filebrowser.model.ProgressListener;
import app.filebrowser.model.StorageException;
import app.filebrowser.model.StorageProvider;
import filemanager.DispatchFunction;
import filter.RetryFunction;
import kotlin.jvm.functions.Function0;
import app.geotagged.GeotaggedMediaModule;
import json.JsonObject;
import logging.LogHelper;
import mappers.Function;
import weltatra.android.locus.R;
import app.oauth.OneDriveOAuth;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import parser.JsonParser;
import app.dispatch20.PathUtils;
import app.receivers.ServiceException;
import requests.AppHelpers;
import app.resource.BackupError;
import app.resource.BackupResult;
import app.resource.BackupSuccess;
import app.store.DispatchTask;
import strings.StringConcat;
import app.text2.StringUtils2;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import app.values.LazyValue;
import app.values.Pair2;
import app.values.Unit2;

import java.io.OutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public final class OneDriveStorage extends StorageProvider {

    /**
     * Retrofit proxy built once in the constructor; every Graph request except the chunk PUTs and
     * the session-status GET goes through it.
     */
    public final OneDriveApi api;
    /**
     * Backs getUiHooks; none of the storage operations here read or write it.
     */
    public final GeotaggedMediaModule cache = new GeotaggedMediaModule();
    /**
     * Wall-clock millis of the last successful token refresh, read and written by both
     * handleInvalidResponse2 and uploadChunk; starting at 0 means the first 401 always qualifies
     * for a refresh, since the elapsed time is far above 1000 ms.
     */
    public long lastRefreshTime;

    public OneDriveStorage() {
        super(3);
        String baseUrl = "https://graph.microsoft.com";
        // One Retrofit instance rooted at the Graph host; each OneDriveApi method supplies its own
        // path, and the converter factory maps JSON bodies to entities such as DriveItemEntity.
        api = RetrofitFactory.create(baseUrl, JsonFactory.createConverterFactory(null, null, 7), null).create(OneDriveApi.class);
    }

    @Override
    public BrowserUiHooks getUiHooks() {
        // Delegates straight to the module's hooks, so the file browser's UI behaviour for this
        // storage comes from GeotaggedMediaModule.
        return cache.asUiHooks();
    }

    /**
     * Resolves the item named newTitle inside file by its Graph path and returns it, or null when
     * Graph answers 404; the debug line is written only for a non-null result.
     */
    @Override
    public FileEntry rename(FileEntry file, String newTitle) {
        FileEntry itemMetadata3 = getItemMetadata3(file, newTitle);
        if (itemMetadata3 != null) {
            LogCategory category = LogCategory.CORE;
            // Debug text is built only when the CORE category's minimum priority admits level 3,
            // so the string work is skipped otherwise; the same guard with 5 (warn) and 6 (error)
            // appears below, and a null Logger.instance falls back to LoggerDefault.
            if (category.minPriority.getValue() <= 3) {
                ILogger l = Logger.instance;
                if (l == null) l = LoggerDefault.INSTANCE;
                l.debug(Logger.buildTag(category, null), "getDirectory(" + file + ", " + newTitle + "), result: " + itemMetadata3, null);
            }
        }
        return itemMetadata3;
    }

    /**
     * Answers whether a file named like fileInfo is already in directory, comparing by name and
     * byte length, so the caller can skip, replace or upload.
     */
    @Override
    public FileExistsResult openStream(FileEntry directory, StorageFile fileInfo) {
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 3) {
            ILogger l = Logger.instance;
            if (l == null) l = LoggerDefault.INSTANCE;
            l.debug(Logger.buildTag(category, null), StringConcat.concat("existsFile(", directory.id, ", ", fileInfo.getName()), null);
        }
        Iterator it;
        Object obj;
        // Fetches the directory's children afresh from Graph; getEntryAt also stores them on
        // directory.entries, so this call refreshes the caller's directory object as a side
        // effect.
        ArrayList arrayList = getEntryAt(directory, Integer.MAX_VALUE).entries;
        if (arrayList != null) {
            Iterator it2 = arrayList.iterator();
            // Linear scan that stops at the first entry whose title matches the local name
            // ignoring case; obj stays null when nothing matches or the listing has no entry list.
            while (true) {
                it = it2;
                if (!it.hasNext()) {
                    obj = null;
                    break;
                } else {
                    obj = it.next();
                    if (!CommonUtils.isSameIgnoreCase(((FileEntry) obj).title, fileInfo.getName())) {
                        it2 = it;
                    } else {
                        break;
                    }
                }
            }
        } else {
            obj = null;
        }
        FileEntry fileEntry = (FileEntry) obj;
        if (fileEntry != null) {
            // Equal size counts as the same file. E.g. remote 1000 bytes and local 1000 gives
            // EXISTS_NO_DIFF, while local 1200 gives EXISTS_SIZE_DIFF with the remote entry
            // attached.
            if (fileEntry.length == fileInfo.document.length()) {
                LogCategory category2 = LogCategory.CORE;
                if (category2.minPriority.getValue() <= 3) {
                    ILogger l2 = Logger.instance;
                    if (l2 == null) l2 = LoggerDefault.INSTANCE;
                    l2.debug(Logger.buildTag(category2, null), PathUtils.join5("existsFile(", directory.buildPathString(), ", ", fileInfo.getName(), "), file already exists"), null);
                }
                return new FileExistsResult(ExistsState.EXISTS_NO_DIFF, fileEntry);
            }
            LogCategory category3 = LogCategory.CORE;
            if (category3.minPriority.getValue() <= 3) {
                ILogger l3 = Logger.instance;
                if (l3 == null) l3 = LoggerDefault.INSTANCE;
                String tag = Logger.buildTag(category3, null);
                String path = directory.buildPathString();
                String name = fileInfo.getName();
                long length = fileEntry.length;
                l3.debug(tag, MiscUtilsKt.appendLongToString(fileInfo.document.length(), " vs ",
                        new StringBuilder("existsFile(").append(path).append(", ").append(name).append("), found same named file, but different size: ")
                                .append(length)), null);
            }
            return new FileExistsResult(ExistsState.EXISTS_SIZE_DIFF, fileEntry);
        }
        // No matching name: the result carries a null entry.
        return new FileExistsResult(ExistsState.NOT_EXISTS, null);
    }

    /**
     * Deletes the drive item whose id is str; returns true on any 2xx response, otherwise the
     * value of the refresh path or an exception.
     */
    @Override
    public boolean delete(String str) {
        try {
            BackupResult obj;
            try {
                OneDriveApi api = this.api;
                String bearerToken = "Bearer ".concat(OneDriveOAuth.getInstance().getAccessToken());
                // Runs synchronously on the calling thread; only the raw OkHttp response is used,
                // so no body is converted.
                Response response = api.deleteItem(bearerToken, str).execute().raw();
                if (response.isSuccessful()) {
                    obj = new BackupSuccess(Unit2.INSTANCE);
                } else {
                    obj = new BackupError(ResponseUtils.buildErrorResult(null, response));
                }
                if (obj instanceof BackupSuccess) {
                    return true;
                }
                if (obj instanceof BackupError) {
                    BackupError backupError = (BackupError) obj;
                    // handleInvalidResponse2 either throws or returns whatever the DispatchTask
                    // produces, cast here to Boolean.
                    return ((Boolean) handleInvalidResponse2(backupError, new DispatchTask(7, this, str))).booleanValue();
                }
                // Reached only if the result is neither BackupSuccess nor BackupError.
                throw new ServiceException(15, (byte) 0);
            } catch (Exception ex) {
                // The inner catch turns any Exception into a StorageException and logs it. A
                // StorageException thrown by handleInvalidResponse2 passes through unchanged, and
                // the outer catch then rethrows it without wrapping.
                throw createException2(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Streams the content of item itemId into stream, reporting to listener; true on success.
     * Errors follow the same 401-refresh or throw path as delete.
     */
    @Override
    public boolean download(String itemId, OutputStream stream, ProgressListener listener) {
        try {
            try {
                OneDriveApi api = this.api;
                String bearerToken = "Bearer ".concat(OneDriveOAuth.getInstance().getAccessToken());
                Call downloadContent = api.downloadContent(bearerToken, itemId);
                // The response is handed to a DispatchFunction holding the target stream and
                // listener, and the outcome comes back as a BackupResult.
                BackupResult status = AppHelpers.executeRequest(downloadContent, new DispatchFunction(14, stream, listener));
                if (status instanceof BackupSuccess) {
                    return true;
                }
                if (status instanceof BackupError) {
                    BackupError backupError = (BackupError) status;
                    DispatchAction dispatch = new DispatchAction(this, itemId, stream, listener, 14);
                    return ((Boolean) handleInvalidResponse2(backupError, dispatch)).booleanValue();
                }
                throw new ServiceException(15, (byte) 0);
            } catch (Exception ex) {
                throw createException2(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Lists the children of directory, using the root-children endpoint for the root and the
     * item-id endpoint otherwise. On success it fills directory in place and returns that same
     * object.
     */
    @Override
    public FileEntry getEntryAt(FileEntry directory, int page) {
        try {
            Call listChildren;
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.getValue() <= 3) {
                ILogger l = Logger.instance;
                if (l == null) l = LoggerDefault.INSTANCE;
                l.debug(Logger.buildTag(category, null), "getDirectoryContent(" + directory + ", " + page + ")", null);
            }
            BackupResult abGracefully;
            try {
                if (directory.isRoot()) {
                    OneDriveApi api = this.api;
                    String bearerToken = "Bearer ".concat(OneDriveOAuth.getInstance().getAccessToken());
                    listChildren = api.listRootChildren(bearerToken);
                    // Root and non-root listings use different DriveItemMapper variants, each
                    // given this provider and the parent directory to map Graph items into
                    // FileEntry objects.
                    abGracefully = AppHelpers.executeRequest(listChildren, new DriveItemMapper(this, directory, 3));
                } else {
                    String pathString = directory.id;
                    OneDriveApi api3 = this.api;
                    String bearerToken2 = "Bearer ".concat(OneDriveOAuth.getInstance().getAccessToken());
                    listChildren = api3.listChildren(bearerToken2, pathString);
                    abGracefully = AppHelpers.executeRequest(listChildren, new DriveItemMapper(this, directory, 1));
                }
                if (abGracefully instanceof BackupSuccess) {
                    BackupSuccess backupSuccess = (BackupSuccess) abGracefully;
                    // Mutates the caller's object: marks it as a folder and replaces entries with
                    // a mutable copy of the mapped list, discarding any earlier children.
                    directory.isDirectory = true;
                    directory.entries = (ArrayList) CollectionsKt.toMutableList((Collection) backupSuccess.value);
                    return directory;
                }
                if (abGracefully instanceof BackupError) {
                    BackupError backupError = (BackupError) abGracefully;
                    // On a refreshable 401, the ActionRunnable built from this directory and page
                    // supplies the returned entry.
                    return (FileEntry) handleInvalidResponse2(backupError, new ActionRunnable(this, directory, page, 6));
                }
                throw new ServiceException(15, (byte) 0);
            } catch (Exception ex) {
                throw createException2(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uploads fileInfo into directory through a Graph upload session. An empty sessionUri starts a
     * new session at offset 0; otherwise the existing session is resumed where the server says it
     * needs data next. Returns the stored item's metadata.
     */
    @Override
    public FileEntry copyEntry(FileEntry directory, StorageFile fileInfo, String sessionUri, DownloadCallback callback) {
        try {
            Pair2 sessionAndStart;
            // A non-empty sessionUri means resume, so a caller can continue an interrupted upload
            // by passing the URL it got earlier.
            if (sessionUri.length() == 0) {
                String uploadUri = getUploadUri(directory, fileInfo);
                Long startAt = 0L;
                sessionAndStart = new Pair2(uploadUri, startAt);
            } else {
                long currentPos;
                try {
                    // read last position
                    Request.Builder builder = HttpUtils.newRequestBuilderFor(HttpUrl.get(sessionUri));
                    // A plain GET on the session URL reports its state; it goes through HttpUtils,
                    // not the Retrofit API, and carries no bearer header.
                    Response response = HttpUtils.executeRequest(builder.build(), null, null);
                    // A non-2xx response is closed at once and treated like a missing body, ending
                    // in a StorageException from a message-less Exception.
                    if (!response.isSuccessful()) {
                        response.close();
                        response = null;
                    }
                    String body;
                    if (response == null || (body = ResponseUtils.bodyAsString2(response)) == null) {
                        throw createException2(new Exception());
                    }
                    JsonObject json = JsonParser.parse(-8193, body);
                    String[] ranges = null;
                    ArrayList nextExpectedRanges;
                    // Each element of nextExpectedRanges is turned into its string form; a missing
                    // key or unparseable body leaves ranges null.
                    if (json != null && (nextExpectedRanges = ConfigFactory.getList(json, "nextExpectedRanges")) != null) {
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(nextExpectedRanges, 10));
                        Iterator it = nextExpectedRanges.iterator();
                        while (it.hasNext()) {
                            arrayList.add(it.next().toString());
                        }
                        ranges = (String[]) arrayList.toArray(new String[0]);
                    }
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.getValue() <= 3) {
                        ILogger l = Logger.instance;
                        if (l == null) l = LoggerDefault.INSTANCE;
                        l.debug(Logger.buildTag(category, null), "  ranges: " + ranges, null);
                    }
                    String start = "";
                    if (ranges != null) {
                        // Only the first range matters, and its start is the text before the dash.
                        // E.g. ["26214400-"] gives 26214400 and ["0-16383999"] gives 0; a range
                        // with no dash is taken whole.
                        String firstRange = (String) ArraysKt.firstOrNull(ranges);
                        if (firstRange != null) {
                            int dashIndex = StringsKt.indexOf(firstRange, "-", 0, false);
                            if (dashIndex != -1) {
                                start = firstRange.substring(0, dashIndex);
                            } else {
                                start = firstRange;
                            }
                        }
                    }
                    currentPos = ConvertUtils.parseLong(start);
                } catch (Exception ex) {
                    throw createException2(ex);
                }
                Long startAt = currentPos;
                sessionAndStart = new Pair2(sessionUri, startAt);
            }
            String uploadSessionUri = (String) sessionAndStart.getFirst();
            long currentPos2 = ((Number) sessionAndStart.getSecond()).longValue();
            // Sends one chunk per pass, stepping 16384000 bytes. E.g. a 40000000-byte file from 0
            // sends chunks at 0, 16384000 and 32768000, the last 7232000 bytes long; a resumed
            // offset steps from wherever it starts.
            while (currentPos2 < fileInfo.document.length()) {
                // Each chunk blocks until Graph answers; a failing chunk throws out of the loop,
                // and later chunks are not sent.
                uploadChunk(directory, fileInfo, uploadSessionUri, currentPos2, callback);
                currentPos2 += 16384000L;
            }
            // The upload response is not used; the item is re-read by path, and a 404 there makes
            // requireNonNull throw a NullPointerException, which the outer catch rethrows as is.
            FileEntry updatedEntry = getItemMetadata3(directory, fileInfo.getName());
            Objects.requireNonNull(updatedEntry);
            return updatedEntry;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Creates a subfolder named title under directory and returns its entry as re-read from Graph
     * by path.
     */
    @Override
    public FileEntry createFolder(FileEntry directory, String title) {
        try {
            BackupResult result;
            try {
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.getValue() <= 3) {
                    ILogger l = Logger.instance;
                    if (l == null) l = LoggerDefault.INSTANCE;
                    l.debug(Logger.buildTag(category, null), "createDirectory(" + directory + ", " + title + ")", null);
                }
                DriveItemEntity newFolder = new DriveItemEntity();
                newFolder.setName(title);
                // An empty FolderEntity in the body is what marks the new item as a folder rather
                // than a file.
                newFolder.setFolder(new FolderEntity());

                Call<DriveItemEntity> call;
                if (directory.isRoot()) {
                    OneDriveApi api = this.api;
                    String bearerToken = "Bearer ".concat(OneDriveOAuth.getInstance().getAccessToken());
                    call = api.createRootChild(bearerToken, newFolder);
                } else {
                    OneDriveApi api2 = this.api;
                    String driveItemId = directory.id;
                    String bearerToken2 = "Bearer ".concat(OneDriveOAuth.getInstance().getAccessToken());
                    call = api2.createChild(bearerToken2, driveItemId, newFolder);
                }
                result = AppHelpers.executeRequest(call, new DriveItemMapper(this, directory, 0));
                if (result instanceof BackupSuccess) {
                    // The mapped create response is dropped in favour of a path lookup; a null
                    // there becomes a StorageException via the inner catch.
                    FileEntry createdEntry = getItemMetadata3(directory, title);
                    Objects.requireNonNull(createdEntry);
                    return createdEntry;
                }
                if (result instanceof BackupError) {
                    BackupError backupError = (BackupError) result;
                    return (FileEntry) handleInvalidResponse2(backupError, new DriveDeferredCall(this, directory, title, 0));
                }
                throw new ServiceException(15, (byte) 0);
            } catch (Exception e) {
                throw createException2(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a FileEntry for this provider's storageId, handing it a DispatchFunction that carries
     * the Graph item and the folder that holds it; the mappers used above take this provider as an
     * argument.
     */
    public final FileEntry wrapEntity(DriveItemEntity drveItem, FileEntry owningFolder) {
        DispatchFunction fn = new DispatchFunction(15, drveItem, owningFolder);
        return new FileEntry(this.storageId, fn);
    }

    /**
     * Fetches one item by its drive path (folder path plus title). Returns null on 404, the mapped
     * entry on success, and otherwise takes the 401-refresh or throw path.
     */
    public final FileEntry getItemMetadata3(FileEntry folderEntry, String title) {
        try {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.getValue() <= 3) {
                ILogger l = Logger.instance;
                if (l == null) l = LoggerDefault.INSTANCE;
                String tag = Logger.buildTag(category, null);
                String itemPath = getRelativePath(folderEntry);
                l.debug(tag, MiscUtilsKt.appendToString(new StringBuilder("getItemMetadata(").append(folderEntry).append(", ")
                        .append(title).append("), itemPath: "), itemPath, title), null);
            }
            try {
                OneDriveApi api = this.api;
                // The title is appended with no separator, so the folder's path string must supply
                // the trailing slash. E.g. "/Backups/" and "a.zip" give "Backups/a.zip".
                String path = getRelativePath(folderEntry) + title;
                String bearerToken = "Bearer ".concat(OneDriveOAuth.getInstance().getAccessToken());
                Call itemByPath = api.getItemByPath(bearerToken, path);
                BackupResult result = AppHelpers.executeRequest(itemByPath, new DriveItemMapper(this, folderEntry, 2));
                if (result instanceof BackupSuccess) {
                    BackupSuccess backupSuccess = (BackupSuccess) result;
                    return (FileEntry) backupSuccess.value;
                } else if (result instanceof BackupError) {
                    // A missing item is a normal outcome for callers such as openStream,
                    // createFolder and copyEntry, so 404 returns null instead of raising an error.
                    if (((BackupError) result).error.code == 404) {
                        if (category.minPriority.getValue() <= 3) {
                            ILogger l2 = Logger.instance;
                            if (l2 == null) l2 = LoggerDefault.INSTANCE;
                            l2.debug(Logger.buildTag(category, null), "  item does not exists", null);
                        }
                        return null;
                    }
                    BackupError backupError = (BackupError) result;
                    return (FileEntry) handleInvalidResponse2(backupError, new DriveDeferredCall(this, folderEntry, title, 1));
                } else {
                    throw new ServiceException(15, (byte) 0);
                }
            } catch (Exception ex) {
                throw createException2(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Asks Graph to open an upload session for the file's target path and returns the session URL
     * the chunk PUTs go to.
     */
    public final String getUploadUri(FileEntry fileEntry, StorageFile fileInfo) {
        try {
            try {
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.getValue() <= 3) {
                    ILogger l = Logger.instance;
                    if (l == null) l = LoggerDefault.INSTANCE;
                    String tag = Logger.buildTag(category, null);
                    String relativePath = getRelativePath(fileEntry);
                    String itemPath = fileInfo.getName();
                    l.debug(tag, "getUploadIUri(" + fileEntry + ", " + fileInfo + "), itemPath: " + relativePath + itemPath, null);
                }
                OneDriveApi api = this.api;
                StringBuilder sb = new StringBuilder();
                String itemPath2 = getRelativePath(fileEntry);
                sb.append(itemPath2);
                sb.append(fileInfo.getName());
                String itemPath3 = sb.toString();

                DriveItemEntity item = new DriveItemEntity();
                // The request body carries only the file name; the target path is given separately
                // as itemPath3.
                item.setName(fileInfo.getName());

                String bearerToken = "Bearer ".concat(OneDriveOAuth.getInstance().getAccessToken());
                Call createUploadSession = api.createUploadSession(bearerToken, itemPath3, item);

                // The Function mapper extracts the session URL from the create-session response as
                // a String.
                BackupResult result = AppHelpers.executeRequest(createUploadSession, new Function(14));
                if (result instanceof BackupSuccess) {
                    BackupSuccess backupSuccess3 = (BackupSuccess) result;
                    return (String) backupSuccess3.value;
                }
                if (result instanceof BackupError) {
                    BackupError backupError2 = (BackupError) result;
                    return (String) handleInvalidResponse2(backupError2, new RetryFunction(10, this, fileEntry, fileInfo));
                }
                throw new ServiceException(15, (byte) 0);
            } catch (Exception ex) {
                throw createException2(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shared error handler. A 401 with more than 1000 ms since the last refresh triggers a token
     * refresh and then calls refresh; anything else, or a failed refresh, becomes a
     * StorageException built from the status and message.
     */
    public final Object handleInvalidResponse2(BackupError backupError, Function0 refresh) {
        try {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.getValue() <= 5) {
                ILogger l = Logger.instance;
                if (l == null) l = LoggerDefault.INSTANCE;
                l.warn(Logger.buildTag(category, null), "handleInvalidResponse(" + backupError + ")", null);
            }
            // The one-second window stops a replayed call that fails with 401 again from looping.
            // E.g. a refresh at t=5000 and a second 401 at t=5300 gives 300 <= 1000, so this
            // throws.
            if (backupError.error.code != 401 || System.currentTimeMillis() - this.lastRefreshTime <= 1000L) {
                ErrorInfo errorInfo = backupError.error;
                int code = errorInfo.code;
                String eM = errorInfo.message.toString();
                throw createErrorFromResponse(code, eM);
            }
            if (!OneDriveOAuth.getInstance().refreshToken()) {
                ErrorInfo errorInfo2 = backupError.error;
                int code2 = errorInfo2.code;
                String eM2 = errorInfo2.message.toString();
                throw createErrorFromResponse(code2, eM2);
            }
            // Recorded before invoking refresh, so a 401 from the replayed call falls inside the
            // window and throws.
            this.lastRefreshTime = System.currentTimeMillis();
            return refresh.invoke();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * PUTs one byte range of the file to the session URL. A 401 outside the one-second window
     * refreshes the token and retries this same chunk; any other failure throws a
     * StorageException.
     */
    public final void uploadChunk(FileEntry fileEntry, StorageFile fileInfo, String sessionUri, long start, DownloadCallback progress) {
        try {
            // if start is last chunk, copy only last part of file
            long file_len = fileInfo.document.length();
            long end = start + 16384000L;
            // The last chunk is shortened to the bytes left. E.g. length 40000000 and start
            // 32768000 gives end 49152000 >= length, so contentLength is 7232000; start 0 gives
            // the full 16384000.
            long contentLength = (end >= file_len) ? file_len - start : 16384000L;

            // create request
            FileUploadBody listener = new FileUploadBody(fileInfo, contentLength, start, progress, file_len);

            Request.Builder newRequestBuilderFor = HttpUtils.newRequestBuilderFor(HttpUrl.get(sessionUri));
            // Header has the form "bytes first-last/total" with an inclusive last byte, e.g.
            // "bytes 0-16383999/40000000" or "bytes 32768000-39999999/40000000".
            newRequestBuilderFor.header("Content-Range", MiscUtilsKt.appendLongToString(file_len, "/",
                    new StringBuilder("bytes ").append(start).append("-").append(contentLength + start - 1L)));

            // ProgressRequestBody wraps the file body so that progress for this slice is reported
            // together with its start offset and the total length.
            newRequestBuilderFor.method("PUT", new ProgressRequestBody(listener,
                    new UploadParams(progress, start, file_len, 1)));

            UploadCallback uploadCallback = new UploadCallback(progress, 1);
            // Sent straight through OkHttp to the session URL, with no Authorization header added.
            Response response = HttpUtils.executeRequest(newRequestBuilderFor.build(), null, uploadCallback);
            if (response.isSuccessful()) {
                // Closing the successful response frees its connection; nothing in the body is
                // read.
                response.close();
                return;
            }

            int code = response.code();
            String errorMessage = response.message();
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.getValue() <= 5) {
                ILogger l = Logger.instance;
                if (l == null) l = LoggerDefault.INSTANCE;
                String tag = Logger.buildTag(category, null);
                LogHelper.logWarning(PathUtils.builderWithInt(code, "handleInvalidResponse(", response.request().url().redact(),
                        "), code: ", ", msg: "), errorMessage, l, tag, null);
            }
            // Same 401 rule as handleInvalidResponse2, but the retry is a recursive call with the
            // same start; a repeat 401 within 1000 ms falls through to the throw.
            if (code == 401 && System.currentTimeMillis() - this.lastRefreshTime > 1000L) {
                if (OneDriveOAuth.getInstance().refreshToken()) {
                    this.lastRefreshTime = System.currentTimeMillis();
                    // The failed response is closed before recursing, so its connection isn't held
                    // during the retry.
                    response.close();
                    uploadChunk(fileEntry, fileInfo, sessionUri, start, progress);
                    return;
                }
            }
            // The base exception uses the HTTP status and reason, so 401 and 404 get their
            // localized extra messages unless the JSON body below overrides them.
            StorageException exceptionError = createErrorFromResponse(response.code(), response.message());
            String header = response.headers().get("Content-Type");
            if (header == null) {
                header = "";
            }
            // Only JSON or text bodies are parsed. If the body holds an "error" object, its message,
            // and its code when numeric, replace the HTTP reason and status on the thrown exception.
            if (StringsKt.contains(header, "json", false) || StringsKt.contains(header, "text", false)) {
                // Reading the body with string() consumes it; the close below is still needed to
                // release the connection.
                AbstractMap json2 = JsonParser.parse(-8193, response.body().string());
                if (json2 != null && json2.containsKey("error")) {
                    if (category.minPriority.getValue() <= 3) {
                        ILogger l2 = Logger.instance;
                        if (l2 == null) l2 = LoggerDefault.INSTANCE;
                        l2.debug(Logger.buildTag(category, null), "  response error, json: " + json2, null);
                    }
                    Object obj = json2.get("error");
                    AbstractMap map = (JsonObject) obj;
                    Object obj2 = map.get("code");
                    if (obj2 instanceof Integer) {
                        exceptionError.errorCode = (Integer) obj2;
                    }
                    exceptionError.extraMessage = (CharSequence) map.get("message");
                }
            }
            response.close();
            throw exceptionError;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Logs at error level with the stack trace and normalizes any exception to a StorageException.
     * An existing StorageException is returned as is; any other keeps its message and cause but is
     * not itself chained. E.g. IOException("timeout") becomes StorageException("timeout", null).
     */
    public static StorageException createException2(Exception exception) {
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 6) {
            ILogger l = Logger.instance;
            if (l == null) l = LoggerDefault.INSTANCE;
            l.error(Logger.buildTag(category, null), "createException(" + exception + ")", exception);
        }
        if (exception instanceof StorageException) {
            return (StorageException) exception;
        }
        return new StorageException(exception.getMessage(), exception.getCause());
    }

    /**
     * Converts the entry's path string to the form Graph path lookups take here by dropping one
     * leading slash. E.g. "/Backups/" becomes "Backups/"; inner slashes are kept.
     */
    public static String getRelativePath(FileEntry gemotaggedMediInDb) {
        String mediaItem = gemotaggedMediInDb.buildPathString();
        if (StringUtils2.startsWith(mediaItem, "/", false)) {
            mediaItem = mediaItem.substring(1);
        }
        return mediaItem;
    }

    /**
     * Builds the StorageException used for HTTP failures. The status goes into errorCode, and 401
     * and 404 add a localized hint as extraMessage; other codes leave extraMessage unset.
     */
    public static StorageException createErrorFromResponse(int statusCode, String entity) {
        StorageException exception = new StorageException(entity);
        exception.errorCode = statusCode;

        if (statusCode == 401) {
            exception.extraMessage = ResourceUtils.getStringRes(R.string.valid_login_required);
        } else if (statusCode == 404) {
            exception.extraMessage = ResourceUtils.getStringRes(R.string.previous_path_is_not_valid);
        }
        return exception;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write "throw rethrow(thrown)" so the
        // compiler treats that path as ending; the cast to T is unchecked, so the original
        // throwable propagates unchanged and this method never returns normally.
        throw (T) thrown;
    }

}

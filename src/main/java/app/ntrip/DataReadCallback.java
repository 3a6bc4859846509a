/*
 * Routes stream progress events to one of five receivers, chosen by the integer kind given at
 * construction. Kind 0 drives an NtripClient: each trimCache call drains the ByteArrayOutputStream
 * passed as argument and sends its bytes down a path picked by the client's StreamPhase. The
 * caster's first reply is checked for errors and success, source-table text is accumulated, and
 * data bytes are counted by RTCM 3.0 message type when that format is set, then handed to the
 * client. Kinds 1 to 3 feed a ProgressListener and any other kind feeds a ProgressCallback.
 * isEnabled returns true once the client stops being active or the listener is cancelled.
 */
package app.ntrip;

import app.binary.ByteArrayReader;
import app.binary.ByteOrder2;
import app.bits.BitUtils;
import app.callback.StreamCallback;
import app.error.ErrorInfo;
import app.errors.CodedException;
import app.exitlog.ExitLogException;
import app.file.StorageFile;
import app.filebrowser.model.ProgressListener;
import app.hash.HashUtils;
import app.layout.compose.ErrorReporter;
import app.layout.compose.ProgressCallback;
import app.poi.PoiErrorDetails;
import strings.StringConcat;
import app.text2.StringUtils2;
import kotlin.text.Charsets;
import app.dialog.MiscUtilsKt;
import app.ui.common.CommonUtils;
import app.values.Pair2;

import com.dradenia.android.library.ntrip.service.model.MsgFormat;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import ntrip.NtripLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DataReadCallback extends StreamCallback {
    /**
     * Selects the branch in both methods and fixes the runtime types of target and argument: 0
     * needs NtripClient and ByteArrayOutputStream, 1 to 3 need ProgressListener with Response,
     * StorageFile or ResponseBody, and any other kind needs ProgressCallback and File; a mismatch
     * fails with ClassCastException at the cast.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DataReadCallback(int kind, Object target, Object argument) {
        super();
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // app.coroutine.AppUtils
    public boolean isEnabled() {
        int kind = this.kind;
        boolean z = false;
        switch (kind) {
            case 0:
                // Only the inactive states INACTIVE and TERMINATED have a false active flag, so
                // kind 0 returns true just for those.
                if (!((NtripClient) this.target).state.active) {
                    z = true;
                }
                return z;
            case 1:
                // z is still false here, so kinds 1 to 3 return exactly the listener's isCancelled
                // result.
                return ((ProgressListener) this.target).isCancelled() ? true : z;
            case 2:
                return ((ProgressListener) this.target).isCancelled() ? true : z;
            case 3:
                return ((ProgressListener) this.target).isCancelled() ? true : z;
            default:
                return super.isEnabled();
        }
    }

    @Override // app.coroutine.AppUtils
    public final void trimCache(int i, long j) {
        try {
            switch (this.kind) {
                case 0:
                    NtripClient ntripClient = (NtripClient) this.target;
                    Object argument = this.argument;
                    // The bytes are copied out and the stream is reset only after normal handling,
                    // so a chunk that throws or hits an early return stays in the stream and is
                    // read again with the next bytes.
                    byte[] byteArray = ((ByteArrayOutputStream) argument).toByteArray();
                    ILogger iLogger = LoggerDefault.INSTANCE;
                    // When the client is not active the chunk is dropped: nothing is parsed, but
                    // the stream is still reset.
                    if (ntripClient.state.active) {
                        // Ordinals follow StreamPhase declaration order (0 INIT, 1 SOURCE_TABLE, 2
                        // DATA), so reordering that enum changes the routing here.
                        int iOrdinal = ntripClient.phase.ordinal();
                        if (iOrdinal == 0) {
                            String str = new String(byteArray, Charsets.UTF_8);
                            LogCategory category = NtripLog.log;
                            // Debug output is written only when the category's minimum level is 3
                            // or lower, through Logger.instance or LoggerDefault when it is null.
                            if (category.minPriority.level <= 3) {
                                ILogger iLogger2 = Logger.instance;
                                if (iLogger2 == null) {
                                    iLogger2 = iLogger;
                                }
                                iLogger2.debug(Logger.buildTag(category, null), MiscUtilsKt.concatWithInt(byteArray.length, "handleDataRead(", "), INIT, message: ", str), null);
                            }
                            // Both error checks run before the mode check, so an error reply
                            // throws in either mode and the phase stays INIT.
                            if (CommonUtils.containsIgnoreCase(str, "401 Unauthorized", false)) {
                                String errorText = com.dradenia.kmp.logger.LogTagGenerator.getTag(null);
                                ErrorInfo errorInfo = new ErrorInfo(401, errorText, null, 4);
                                errorInfo.title = "";
                                errorInfo.message = "";
                                errorInfo.extra = null;
                                throw new ExitLogException(errorInfo);
                            }
                            if (CommonUtils.containsIgnoreCase(str, "404 Distance exceeded", false)) {
                                throw new ExitLogException(new ErrorInfo(12000, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), new PoiErrorDetails(10)));
                            }
                            // In table mode the whole first reply, status line included, starts
                            // the source-table text; no success line is required.
                            if (ntripClient.mode == TableMode.LOAD_TABLES) {
                                ntripClient.responseBuffer = str;
                                ntripClient.phase = StreamPhase.SOURCE_TABLE;
                                ntripClient.handleDataSourceTable();
                            } else if (StringUtils2.startsWith(str, "ICY 200 OK", false) || StringUtils2.startsWith(str, "HTTP/1.1 200 OK", false)) {
                                ntripClient.phase = StreamPhase.DATA;
                                ntripClient.reconnectTime = 0L;
                            } else {
                                // An unrecognized reply is only logged, and the phase stays INIT
                                // so the next chunk is tested again.
                                if (category.minPriority.level <= 5) {
                                    ILogger iLogger3 = Logger.instance;
                                    if (iLogger3 == null) {
                                        iLogger3 = iLogger;
                                    }
                                    iLogger3.warn(Logger.buildTag(category, null), HashUtils.buildMessage(byteArray.length, "handleDataRead(", "), unknown format"), null);
                                }
                            }
                        } else if (iOrdinal == 1) {
                            String str2 = new String(byteArray, Charsets.UTF_8);
                            LogCategory category2 = NtripLog.log;
                            if (category2.minPriority.level <= 3) {
                                ILogger iLogger4 = Logger.instance;
                                if (iLogger4 == null) {
                                    iLogger4 = iLogger;
                                }
                                iLogger4.debug(Logger.buildTag(category2, null), MiscUtilsKt.concatWithInt(byteArray.length, "handleDataRead(", "), SOURCE_TABLE, message: ", str2), null);
                            }
                            // Chunks are appended, so a source table split across reads is rebuilt
                            // and handleDataSourceTable sees the full text each time.
                            ntripClient.responseBuffer = StringConcat.concat(ntripClient.responseBuffer, str2);
                            ntripClient.handleDataSourceTable();
                        } else {
                            // Any phase beyond the three known ones is reported and returns before
                            // the stream reset.
                            if (iOrdinal != 2) {
                                ErrorReporter.report();
                                return;
                            }
                            MsgFormat msgFormat = ntripClient.casterParams.getMountPoint().getMsgFormat();
                            switch (msgFormat) {
                                // These formats are forwarded without frame analysis.
                                case RTCM20:
                                case RTCM21:
                                case RTCM22:
                                case RTCM23:
                                case RTCM31:
                                case RTCM32:
                                case RTCM33:
                                case RTCM34:
                                    break;
                                case RTCM30: {
                                    // count received message types by walking the message frames
                                    ByteArrayReader reader = new ByteArrayReader(byteArray);
                                    reader.byteOrder = ByteOrder2.LITTLE_ENDIAN;
                                    HashMap<Integer, Integer> counts = new HashMap<>();
                                    // Analysis needs at least four unread bytes, a 3-byte header
                                    // plus one more.
                                    while (reader.data.length - reader.position > 3L) {
                                        boolean[] header = BitUtils.readBits(reader, 3);
                                        int preamble = BitUtils.toInt(BitUtils.slice(0, header, 8));
                                        if (preamble == 211) {
                                            // Ten bits from bit 14 give a payload of 0 to 1023
                                            // bytes; for a length of 19 the frame needs 22 unread
                                            // bytes, 19 payload plus 3 CRC.
                                            int length = BitUtils.toInt(BitUtils.slice(14, header, 10));
                                            if (reader.data.length - reader.position >= length + 3) {
                                                // The payload is consumed whole and its first 12
                                                // bits give the message type counted in the map.
                                                int messageType = BitUtils.toInt(BitUtils.slice(0, BitUtils.readBits(reader, length), 12));
                                                Integer count = counts.get(messageType);
                                                counts.put(messageType, (count != null ? count : 0) + 1);
                                                // skip CRC
                                                BitUtils.readBits(reader, 3);
                                                continue;
                                            }
                                            // The header has already been read, so the loop goes
                                            // on with the bytes after it as the next header.
                                            LogCategory category3 = NtripLog.log;
                                            if (category3.minPriority.level <= 5) {
                                                ILogger iLogger5 = Logger.instance;
                                                if (iLogger5 == null) {
                                                    iLogger5 = iLogger;
                                                }
                                                iLogger5.warn(Logger.buildTag(category3, null), "analyze(), required: " + length
                                                        + " (+3 CRC), available: " + (reader.data.length - reader.position), null);
                                            }
                                            continue;
                                        }
                                        if (preamble == 10) {
                                            // Example: a header read from position 10 leaves
                                            // position 13, and stepping back 2 gives 11, so the
                                            // next header starts one byte later.
                                            long position = reader.position;
                                            if (reader.data.length - position > 1L) {
                                                // step back to resynchronize after a line break
                                                reader.position = position - 2L;
                                                continue;
                                            }
                                        }
                                        // Any other preamble ends analysis of this chunk; counts
                                        // gathered so far are still merged and the chunk is still
                                        // forwarded.
                                        LogCategory category4 = NtripLog.log;
                                        if (category4.minPriority.level <= 5) {
                                            ILogger iLogger6 = Logger.instance;
                                            if (iLogger6 == null) {
                                                iLogger6 = iLogger;
                                            }
                                            iLogger6.warn(Logger.buildTag(category4, null), "analyze(), invalid preamble " + preamble, null);
                                        }
                                        break;
                                    }
                                    // Chunk counts are added to running totals; for example, total
                                    // {7: 2} plus chunk {7: 1} gives {7: 3}. A copy of the map is
                                    // changed, then passed to setValue.
                                    HashMap<Integer, Integer> stats = new HashMap<>((HashMap<Integer, Integer>) ntripClient.headersFlow.getValue());
                                    for (Integer type : counts.keySet()) {
                                        Integer count = counts.get(type);
                                        int received = count != null ? count : 0;
                                        Integer total = stats.get(type);
                                        stats.put(type, (total != null ? total : 0) + received);
                                    }
                                    // A new map is set rather than the old one changed, so
                                    // observers of headersFlow see a new value.
                                    ntripClient.headersFlow.setValue(stats);
                                    break;
                                }
                                // This throws out of trimCache with code 13, so the chunk is
                                // neither forwarded nor cleared from the stream.
                                case UNSUPPORTED:
                                    throw new CodedException("Format " + ntripClient.casterParams.getMountPoint().getMsgFormat()
                                            + " not (yet) supported", 13);
                                default:
                                    ErrorReporter.report();
                                    return;
                            }
                            // Every format reaching here passes the whole chunk on, whatever the
                            // frame analysis found.
                            ntripClient.onDataReceived(byteArray);
                        }
                    }
                    ((ByteArrayOutputStream) argument).reset();
                    return;
                case 1:
                    ((ProgressListener) this.target).update(j, ((Response) this.argument).body().contentLength());
                    return;
                case 2:
                    ((ProgressListener) this.target).update(j, ((StorageFile) this.argument).document.length());
                    return;
                case 3:
                    ((ProgressListener) this.target).update(j, ((ResponseBody) this.argument).contentLength());
                    return;
                default:
                    ((ProgressCallback) this.target).invoke(new Pair2(((File) this.argument).getName(), Long.valueOf((long) i)));
                    return;
            }
        } catch (Throwable throwable) {
            // rethrow never returns normally; the throw lets the compiler treat this path as
            // ending here.
            throw rethrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so checked exceptions escape unwrapped without a
        // throws clause.
        throw (T) thrown;
    }
}

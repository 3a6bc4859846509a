package com.dradenia.locus.utils.http;

import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.MainApplication;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.Global;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Helper for basic and generic HTTP connection
 * 
 */
public final class HttpConnection {

    //
    // HTTP REQUEST
    //
    
    /**
     * Source class for HTTP request.
     * 
     */
    public static final class HttpRequest {

        // timeout for connect and read
        public int timeoutMillis = 30000;

        // value of "Accept" header
        String acceptHeader = "*/*";

        // log request and response
        boolean debug = !Global.RELEASE;

        // variables ENUM
        public Method method = Method.GET;
        /**
         * NO means no body. Any other value requires POST and a non-empty postData, which is
         * checked only when the request is performed.
         */
        public DataType dataType = DataType.NO;

        // variables URL
        public URL url = null;

        // variables BYTE[]
        public byte[] postData;

        // variables FILE
        public File outputFile;

        // variables CLASS
        public StreamListener streamListener;
        /**
         * This must be set. performRequest calls it on every path, including the exception path.
         */
        public ResponseListener responseListener;

        //
        // GET
        //

        /**
         * Set GET request with URL.
         *
         * @param urlString input URL as string
         */
        public final HttpRequest setGetUrl(final String urlString) {
            method = Method.GET;
            // A malformed URL is only logged and leaves url unchanged. With the default null,
            // performRequest then ends in onFailure(0, null).
            try {
                url = new URL(urlString);
            } catch (Exception e) {
                Logger.logException(TAG, "setGet(" + urlString + ")", e);
            }
            return this;
        }

        /**
         * Set GET request with URL.
         *
         * @param url input URL
         */
        public final HttpRequest setGetUrl(final URL url) {
            method = Method.GET;
            this.url = url;
            return this;
        }

        //
        // POST
        //

        public final HttpRequest setPostUrl(final URL url, final DataType dataType,
                final String dataToSend) throws UnsupportedEncodingException {
            method = Method.POST;
            this.url = url;
            this.dataType = dataType;
            // The body is sent as UTF-8, and Content-Length counts bytes rather than characters:
            // "é" is 1 char but 2 bytes.
            this.postData = dataToSend.getBytes("utf-8");
            return this;
        }
    }

    /**
     * Listener for response.
     * 
     */
    public static abstract class ResponseListener {

        /**
         * Check if specific response code from HttpUrlConnection is acceptable.
         * If yes input stream from server is used for further processing.
         *
         * @param conn current HttpUrlConnection
         * @return <code>boolean</code> if specific response code should be downloaded
         */
        public boolean acceptConnection(HttpURLConnection conn) {
            // By default every response is accepted, including error codes.
            return true;
        }

        /**
         * Used when progress of download is changed.
         * @param progressPercentage progress in percent, or -1 if total length is unknown
         * @param loadedByte loaded bytes up to this moment
         */
        public void onProgress(int progressPercentage, long loadedByte) {
        }

        /**
         * Connection was returned with response code 200 (successful)
     	 * @param responseCode resonse code of request
         * @param data file content on success
         */
        public abstract void onSuccess(int responseCode, byte[] data);

        /**
         * Connection returned other code than 200 (successful)
         * @param responseCode resonse code of request
         * @param errorAsString error message which can be displayed to user
         */
        public abstract void onFailure(int responseCode, String errorAsString);
    }

    /**
     * Listener for response stream.
     * 
     */
    public static interface StreamListener {

        /**
         * Called on server response.
         *
         * @param responseCode response code
         * @param headers server headers
         * @param stream input stream from server
         */
        public void onResponse(int responseCode, Map headers, InputStream stream);
    }

    //
    // DATA ENUMS
    //

    public static enum Method {
    	GET,
    	POST
    }

    public static enum DataType {
    	NO,
    	XML,
    	JSON,
    	TEXT,
    	BINARY
    }

    //
    // TAG
    //

    private static final String TAG = "HttpConnection";

    //
    // DATA
    //

    /**
     * Execute request, in current thread or in a new one.
     *
     * @param request input request
     * @param sameThread true to execute in current thread
     */
    public final void executeRequest(final HttpRequest request,
    		final boolean sameThread) {
    	// check if we should start new thread or not
    	if (sameThread) {
    		// execute in the same thread
    		performRequest(request);
    	} else {
    		// start asynchronously
    		Thread t = new Thread(new RequestRunnable(this, request));
    		// No handle is returned. Results arrive only through the listeners, on the new thread.
    		t.start();
    	}
    }

    /**
     * Execute specified HTTP request.
     *
     * @param request input request
     */
    static void performRequest(final HttpRequest request) {
    	// This stays 0 until a response code is read. The catch block uses it to tell a failed
    	// connection apart from a later failure.
    	int resCode = 0;
        InputStream is = null;
        try {
            // open connection
            HttpURLConnection conn = (HttpURLConnection) request.url.openConnection();
            if (request.method == Method.GET) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
            }
            conn.setRequestProperty("Accept", request.acceptHeader);
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setRequestProperty("Accept-Charset", "ISO-8859-2, utf-8");
            conn.setRequestProperty("Accept-Language", "en-US");
            conn.setRequestProperty("User-Agent", MainApplication.userAgent);
            conn.setConnectTimeout(request.timeoutMillis);
            conn.setReadTimeout(request.timeoutMillis);

            // add debug log (if necessary)
            if (request.debug) {
            	HttpDebug.logRequest(conn);
            }

            // in case GET, we cannot post some data to this connection
            if (request.method == Method.GET && request.dataType != DataType.NO) {
            	// The exception is caught below with resCode still 0, so it shows the
            	// connection-error notice and reports onFailure(0, null).
            	throw new InvalidParameterException("executeRequest(" + request + "), " +
	                    "cannot set post data " + request.dataType + " for GET request");
            }

            // check if we should add data to connection
            if (request.dataType != DataType.NO) {
            	// validate data to post
            	if (request.postData == null || request.postData.length == 0) {
                	throw new InvalidParameterException("executeRequest(" + request + "), " +
                            "cannot send empty postData");
            	}

                // allow to post data
                conn.setDoOutput(true);

                // set type of data to really POST data
                if (request.dataType == DataType.XML) {
                    conn.setRequestProperty("Content-Type", "application/xml");
                } else if (request.dataType == DataType.TEXT) {
                    conn.setRequestProperty("Content-Type", "text/html");
                } else if (request.dataType == DataType.JSON) {
                    conn.setRequestProperty("Content-Type", "application/json");
                } else if (request.dataType == DataType.BINARY) {
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                }
                conn.setRequestProperty("Content-Length", Integer.toString(request.postData.length));
                // add post data
                OutputStream os = conn.getOutputStream();
                os.write(request.postData);
                os.flush();
                // The whole body must be written before getResponseCode, which completes the
                // request.
                os.close();
            }

            // For codes of 400 and above, getInputStream throws, so the error stream is read
            // instead.
            resCode = conn.getResponseCode();

            // select stream by response code
            if (resCode < 400) {
            	// get normal stream
            	is = conn.getInputStream();
            } else {
            	// get error stream
                is = conn.getErrorStream();
                if (is == null) {
                    is = new ByteArrayInputStream(new byte[0]);
                }
            }

            // handle response
            if (request.debug) {
            	HttpDebug.logResponse(conn, resCode);
            }

            // check if we can accept such answer
            if (!request.responseListener.acceptConnection(conn)) {
                // Neither onSuccess nor onFailure is called here. A rejecting listener must handle
                // the outcome itself.
                return;
            }

            // manage encoding on input stream
            String contentEncoding = conn.getContentEncoding();
            // A value of -1 means the length is unknown and turns progress into -1.
            int totalLenth = conn.getContentLength();

            // Inflater() reads deflate data wrapped in a zlib header.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(is);
                totalLenth = -1;

            } else if (contentEncoding != null && contentEncoding.equalsIgnoreCase("deflate")) {
                is = new InflaterInputStream(is, new Inflater());
                totalLenth = -1;
            }

            // check stream request
            if (request.streamListener != null) {
        		// trigger connection event
                if (resCode == 200) {
                    // The stream is closed in finally right after this returns, so onResponse must
                    // consume it before returning. onSuccess then gets null data.
                    request.streamListener.onResponse(resCode, conn.getHeaderFields(), is);
                    request.responseListener.onSuccess(resCode, null);
                } else {
                    request.responseListener.onFailure(resCode, conn.getResponseMessage());
                }

            } else if (request.outputFile != null) {
            	// delete old file
                if (resCode == 200) {
                    FileUtils.deleteFile(request.outputFile.getAbsolutePath());
                    request.outputFile.delete();

                    // write data for writing TEMP file
                    File tempFile = new File(request.outputFile.getAbsoluteFile() + "T");
                    tempFile.delete();
                    if (request.debug) {
                    	Logger.logDebug(TAG, "  download to:" + tempFile.getAbsolutePath());
                    }
                    FileOutputStream fos = new FileOutputStream(tempFile);

                    try {
                        // copy data to temp file
                        copyWithProgress(is, fos, totalLenth, request.responseListener);
                    } finally {
                        // release resources
                        StreamUtils.closeQuietly(fos);
                    }

                    // rename temp file to destination place
                	tempFile.renameTo(request.outputFile);

                    // trigger success connection
                    request.responseListener.onSuccess(resCode, null);

                } else {
                    request.responseListener.onFailure(resCode, conn.getResponseMessage());
                }

            } else {
                // download to ram memory
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The body is read for any response code. A non-200 body reaches onFailure as a
                // String in the platform default charset.
                copyWithProgress(is, baos, totalLenth, request.responseListener);
                baos.close();

            	// trigger right response listener
                if (resCode == 200) {
                    request.responseListener.onSuccess(resCode, baos.toByteArray());
                } else {
                    request.responseListener.onFailure(resCode, new String(baos.toByteArray()));
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, "executeRequest()", e);

            // check if we should show problem dialog
            if (resCode == 0 || e instanceof UnknownHostException) {
            	UtilsNotify.showConnectionError();
            } else if (e instanceof ConnectException) {
            	UtilsNotify.showDefault(R.string.problem_on_remote_server);
            }

        	// trigger on failure connection
            request.responseListener.onFailure(0, null);

        } finally {
            // close streams
        	StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly((Closeable) null);
        }
    }

    /**
     * Neither stream is closed here, so the caller owns both. onProgress fires after every read of
     * up to 10 KiB.
     */
    private static void copyWithProgress(InputStream is, OutputStream os, int totalLength,
                                         ResponseListener listener) throws IOException {
        final int BUFFER_SIZE = 10*1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        long dataLenth = 0;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
            dataLenth += len;

            // calculate percentage and load data
            int progressPercent;
            if (totalLength != -1) {
            	// Doubles avoid integer division. For example, 5,120 of 10,240 bytes gives 50.
            	progressPercent = (int) (dataLenth * 1.0 / (totalLength) * 100.0);
            } else {
            	progressPercent = -1;
            }

            // update progress
            listener.onProgress(progressPercent, dataLenth);
        }
        os.flush();
    }
}

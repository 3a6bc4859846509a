/*
 * Keeps the locals of TinyWebServer.handleConnection2, such as streams, socket, pending responses,
 * host name and retry count, between suspensions so that coroutine can continue. On resume,
 * invokeSuspend stores the incoming result and sets the sign bit of stateBits. It then calls
 * handleConnection2 again with this object as its continuation and returns whatever that call
 * returns.
 */
package app.webserver;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.net.Socket;
import java.util.LinkedHashMap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation object for {@link TinyWebServer#handleConnection2}
 */
public final class ConnectionContinuation extends ContinuationImpl {
  public Object result;
  public int stateBits;
  public final TinyWebServer server;
  public BufferedOutputStream writer;
  public BufferedReader reader;
  public Socket socket;
  public LinkedHashMap pendingResponses;
  public String hostName;
  public int retryCount;

  public ConnectionContinuation(TinyWebServer webServer, ContinuationImpl prev) {
    super(prev);
    this.server = webServer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.stateBits |= Integer.MIN_VALUE;

    return server.handleConnection2(null, this);
  }
}

package app.input5;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.compose.foundation.gestures.snapping.SnapPosition;

import app.ads.BillingClient;
import com.android.billingclient.api.BillingResult;
import app.ads.BillingResults;
import app.ads.SubscriptionUpdateParams;
import app.ads.TaskRunner;

import app.actionlist.TrackActions;

import adsclient.AdsClientLog;
import adsclient.PartnerInfo;

import adsconfig.FlagRegistry;

import adslog.AdsErrorLog;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;

import app.camera.Container;

import app.checks.ChecksKt;

import callbacks.ResultCallback;

import clients.ClientHolder;

import kotlin.collections.EmptyList;

import delegates.LazyFactory;

import app.dialog.BaseDrawerActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.camera4.CameraUtils;

import androidx.compose.runtime.MutableState;

import org.locationtech.jts.geom.Coordinate;

import kotlin.ranges.RangesKt;

import holders.Holders;

import app.lazylist.LazyListMeasureResult;
import androidx.compose.foundation.pager.PageInfo;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.pager.PagerSnapDistance;

import json.JsonSource;

import app.listing.ItemClickListener;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;

import app.locus.util2.LocusUtils;

import app.popup.PopupMenuHelper;

import org.locationtech.jts.geomgraph.EdgeIntersection;

import strings.StringConcat;

import app.saveable.ActionRunner;

import app.chart.track.TrackWaypointsFragment;

import app.util13.AppUtils;

import app.values.Lazy;
import app.values.LazyMode;

import com.google.android.gms.dynamic.ObjectWrapper;

import y0.TaggedRunnable;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.zzba;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.a2_2;
import com.google.android.gms.internal.ads.af_2;
import com.google.android.gms.internal.ads.b80_2;
import com.google.android.gms.internal.ads.bg0_2;
import com.google.android.gms.internal.ads.cn0_2;
import com.google.android.gms.internal.ads.d00_2;
import com.google.android.gms.internal.ads.d50_2;
import com.google.android.gms.internal.ads.dj0_2;
import com.google.android.gms.internal.ads.e30_2;
import com.google.android.gms.internal.ads.e70_2;
import com.google.android.gms.internal.ads.el_2;
import com.google.android.gms.internal.ads.eo0_2;
import com.google.android.gms.internal.ads.ez_2;
import com.google.android.gms.internal.ads.f40_2;
import com.google.android.gms.internal.ads.f90_2;
import com.google.android.gms.internal.ads.fn0_2;
import com.google.android.gms.internal.ads.fx_2;
import com.google.android.gms.internal.ads.go0_2;
import com.google.android.gms.internal.ads.gp1;
import com.google.android.gms.internal.ads.gv_2;
import com.google.android.gms.internal.ads.h8_2;
import com.google.android.gms.internal.ads.hq1;
import com.google.android.gms.internal.ads.ig0_2;
import com.google.android.gms.internal.ads.ip1;
import com.google.android.gms.internal.ads.ip_2;
import com.google.android.gms.internal.ads.iw_2;
import com.google.android.gms.internal.ads.j2_2;
import com.google.android.gms.internal.ads.jw_2;
import com.google.android.gms.internal.ads.k20_2;
import com.google.android.gms.internal.ads.k30_2;
import com.google.android.gms.internal.ads.k61;
import com.google.android.gms.internal.ads.kw_2;
import com.google.android.gms.internal.ads.l61;
import com.google.android.gms.internal.ads.lo0_2;
import com.google.android.gms.internal.ads.lq_2;
import com.google.android.gms.internal.ads.lw_2;
import com.google.android.gms.internal.ads.m10_2;
import com.google.android.gms.internal.ads.m90_2;
import com.google.android.gms.internal.ads.mw_2;
import com.google.android.gms.internal.ads.my_2;
import com.google.android.gms.internal.ads.p9_2;
import com.google.android.gms.internal.ads.pk0_2;
import com.google.android.gms.internal.ads.qi_2;
import com.google.android.gms.internal.ads.s01;
import com.google.android.gms.internal.ads.s3_2;
import com.google.android.gms.internal.ads.si_2;
import com.google.android.gms.internal.ads.tn0_2;
import com.google.android.gms.internal.ads.v70_2;
import com.google.android.gms.internal.ads.va0_2;
import com.google.android.gms.internal.ads.vo_2;
import com.google.android.gms.internal.ads.vr0_2;
import com.google.android.gms.internal.ads.vt_2;
import com.google.android.gms.internal.ads.w70_2;
import com.google.android.gms.internal.ads.z1_2;
import com.google.android.gms.internal.ads.zzcbv;
import com.google.android.gms.internal.play_billing.r3_2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import locus.api.objects.geoData.Point;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The roles of TaggedCallback other than the list-row click (kinds 8 and 11): copies of library
 * internals under shrunk names (Play Billing's client state, Play Services connection callbacks,
 * the Cloud Messaging API, ads SDK helpers, Compose pager snapping). No site of the program builds
 * TaggedCallback for them; the libraries run their own code. The lines stand here unchanged and
 * stay out of the build.
 *
 * One class serves many unrelated callback roles. kind selects the role, and target and extra hold
 * whatever that role needs, so every cast below assumes the matching constructor was used.
 */
final class TaggedCallbackLibraryCopies implements androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider, com.android.billingclient.api.BillingClientStateListener, a2_2, com.google.android.gms.common.internal.BaseGmsClient.BaseConnectionCallbacks, com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener, k61, ez_2, bg0_2, w70_2 {
  public final int kind;
  public Object target;
  public Object extra;

  /**
   * Kinds 9, 10 and 14 get fixed initial state. Any other kind fills target and extra from
   * DeviceQuirks lookups.
   */
  public TaggedCallbackLibraryCopies(int kind) {
    this.kind = kind;
    switch (kind) {
      case 9:
        {
          Container container = new Container();
          container.value = Holders.wrap(EmptyList.INSTANCE);
          target = container;
          extra = new b80_2(9);
          return;
        }
      case 10:
        target = null;
        extra = null;
        return;
      case 14:
        {
          // The DataOutputStream in extra writes into this stream, so bytes written through extra
          // are read back from target. 512 is only the starting capacity.
          ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
          target = stream;
          extra = new DataOutputStream(stream);
          return;
        }
      default:
        target = (ImageCaptureFailedForSpecificCombinationQuirk) DeviceQuirks.get(ImageCaptureFailedForSpecificCombinationQuirk.class);
        extra = (PreviewGreenTintQuirk) DeviceQuirks.get(PreviewGreenTintQuirk.class);
        return;
    }
  }

  /**
   * Leaves target and extra null. The boolean is not used.
   */
  public TaggedCallbackLibraryCopies(int index, boolean handler) {
    this.kind = index;

  }

  public TaggedCallbackLibraryCopies(View source) {
    this.kind = 0;
    target = source;
    extra = LazyFactory.create(LazyMode.NONE, (ActionRunner) (new ActionRunner(this, 18)));

  }

  public TaggedCallbackLibraryCopies(Handler handler, hq1 handleIntent) {
    this.kind = 13;
    // The handler is required only when handleIntent is given. Otherwise target stays null and
    // postUpdate does nothing.
    this.target = handleIntent != null ? Objects.requireNonNull(handler) : null;
    this.extra = handleIntent;

  }

  public TaggedCallbackLibraryCopies(boolean init) {
    this.kind = 10;

  }

  public TaggedCallbackLibraryCopies(String code, ResultCallback callback, com.google.android.gms.common.api.c_2 errorCallback) {
    this.kind = 12;
    this.extra = code;
    target = callback;
  }


  public TaggedCallbackLibraryCopies(PagerState node, Function3 fling2, PagerSnapDistance offset) {
    this.kind = 1;
    this.target = node;
    this.extra = fling2;

  }

  /**
   * The order differs from the field order: extra comes before target here.
   */
  public TaggedCallbackLibraryCopies(int kind, Object extra, Object target) {
    this.kind = kind;
    this.target = target;
    this.extra = extra;
  }

  /**
   * mainProvider, wrappedProvider and staticProvider are the same instances in both target and
   * extra, so the two share them.
   */
  public TaggedCallbackLibraryCopies(d00_2 target, Context context, String name) {
    this.kind = 20;
    ip1 contextFactory = ip1.a(context);
    gp1 firstProvider = target.L0;
    gp1 secondProvider = target.M0;
    cn0_2 combined = new cn0_2(contextFactory, firstProvider, secondProvider, 1);
    gp1 wrappedProvider = gp1.a(new pk0_2(firstProvider, 13));
    gp1 staticProvider = gp1.a(s01.K0);
    gp1 mainProvider = gp1.a(new m10_2(contextFactory, target.c, target.J, combined, wrappedProvider, staticProvider));
    this.target = gp1.a(new gv_2(mainProvider, wrappedProvider, staticProvider, 28));
    ip1 nameFactory = ip1.b(name);
    this.extra = gp1.a(new f90_2(nameFactory, mainProvider, contextFactory, wrappedProvider, staticProvider, target.h, target.K, target.m));

  }

  public TaggedCallbackLibraryCopies(fn0_2 target) {
    this.kind = 15;
    this.target = target;
    this.extra = new dj0_2();

  }

  public TaggedCallbackLibraryCopies(va0_2 target, String str, vo_2 statement) {
    this.kind = 25;
    this.target = str;
    this.extra = statement;
    // target is only checked for null and is not stored.
    Objects.requireNonNull(target);
  }

  /**
   * The second argument is not stored.
   */
  public TaggedCallbackLibraryCopies(int kind, Object ignored, Object target, Object extra) {
    this.kind = kind;
    this.target = target;
    this.extra = extra;
  }

  // Intentionally does nothing.
  private final void ignore(Throwable error) {}

  @Override
  public void onConnectionSuspended(int cause) {
    kw_2 baseImplementation = (kw_2)target;
    // Capacity covers the 23-character prefix plus the digits of cause. For example, cause 3 gives
    // 1 + 23 = 24.
    int causeLength = String.valueOf(cause).length();
    StringBuilder errorMessage = new StringBuilder(causeLength + 23);
    baseImplementation.d(new RuntimeException(StringConcat.appendInt(cause,"onConnectionSuspended: ",errorMessage)));
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    // The failure is reported while holding the lock object of extra. connectionResult itself is
    // not inspected.
    synchronized (((af_2)this.extra).d) {
      ((si_2)target).d(new RuntimeException("Connection failed."));
    }
  }

  @Override
  public void onConnected(Bundle bundle) {
    kw_2 firstMatch = (kw_2)this.target;
    // Only DeadObjectException is routed to d. Other exceptions propagate to the caller.
    try {
      qi_2 baseClientInterface = (qi_2) ((ClientHolder)this.extra).client;
      ip_2 baseClientAction = (ip_2) baseClientInterface.l();
      firstMatch.a(baseClientAction);
    } catch (DeadObjectException exception) {
      firstMatch.d(exception);
    }
  }

  @Override
  public void a(boolean touchExplorationEnabled, Context context, d50_2 contentViewCore) throws v70_2 {
    // Errors from S are first wrapped in go0_2 and then rethrown as v70_2 with the original cause.
    // Callers see one exception type whose cause is the real error.
    try {
      lo0_2 eventHandlerProxy = (lo0_2)((ig0_2)this.target).b;
      lo0_2 eventHandlerStub = eventHandlerProxy;
      eventHandlerStub.b(touchExplorationEnabled);
      try {
        eventHandlerStub.a.S(ObjectWrapper.wrap(context));
      } catch (Throwable error) {
        throw new go0_2(error);
      }
    } catch (go0_2 error) {
      Throwable cause = error.getCause();
      throw new v70_2(cause);
    }
  }

  @Override
  public void onBillingSetupFinished(BillingResult result) {
    com.google.android.gms.internal.play_billing.q_2.g("BillingClient",
        "Reconnection finished with result: " + result.getResponseCode());
    // A failure while setting the completer is logged and swallowed, so the state listener is
    // still notified.
    try {
      ((r3_2) target).a(result);
    } catch (Throwable error) {
      com.google.android.gms.internal.play_billing.q_2.i("BillingClient", "Exception setting completer.", error);
    }
    BillingClient client = (BillingClient) this.extra;
    if (client.stateListener != null) {
      l61 notifyTask = new l61(2, this, result);
      // Runs the notification inline when already on the main looper and otherwise posts it to the
      // client's handler. With no stateListener nothing is sent.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        notifyTask.run();
      } else {
        client.handler.post(notifyTask);
      }
    }
  }

  @Override
  public z1_2 c(j2_2 input, long targetTimestamp) {
    long searchStart = input.zzn();
    // For example, 5000 bytes left gives a 5000-byte window, while 1,000,000 bytes left is capped
    // at 20000.
    int bytesToSearch = (int) Math.min(20000L, input.zzo() - searchStart);
    dj0_2 buffer = (dj0_2) this.extra;
    buffer.y(bytesToSearch);
    input.o(0, bytesToSearch, buffer.a);
    int lastPackEnd = -1;
    int lastPackStart = -1;
    long lastTimestamp = -9223372036854775807L;
    while (buffer.B() >= 4) {
      // Look for the pack start code.
      if (s3_2.h(buffer.b, buffer.a) != 442) {
        // Not at a pack start, so advance one byte and retry.
        buffer.E(1);
        continue;
      }
      buffer.E(4);
      long clockReference = p9_2.a(buffer);
      if (clockReference != -9223372036854775807L) {
        long timestamp = ((fn0_2) this.target).c(clockReference);
        if (timestamp > targetTimestamp) {
          // The first readable pack already lies past the target, so its own timestamp is returned
          // with no earlier pack to fall back on.
          if (lastTimestamp == -9223372036854775807L) {
            return new z1_2(timestamp, -1, searchStart);
          }
          return new z1_2(-9223372036854775807L, 0, searchStart + lastPackStart);
        }
        lastPackStart = buffer.b;
        // A pack within 100000 below the target is close enough to stop at its start.
        if (100000L + timestamp > targetTimestamp) {
          return new z1_2(-9223372036854775807L, 0, searchStart + lastPackStart);
        }
        lastTimestamp = timestamp;
      }
      // Any header that runs past the buffer end makes the scan jump to the limit, which ends the
      // outer loop.
      int limit = buffer.c;
      skipPack: {
        if (buffer.B() < 10) {
          buffer.D(limit);
        } else {
          buffer.E(9);
          // Only the low three bits are used, so stuffing is 0 to 7 bytes.
          int stuffingLength = buffer.I() & 7;
          if (buffer.B() < stuffingLength) {
            buffer.D(limit);
          } else {
            buffer.E(stuffingLength);
            if (buffer.B() >= 4) {
              // Optional system header.
              if (s3_2.h(buffer.b, buffer.a) == 443) {
                buffer.E(4);
                int headerLength = buffer.J();
                if (buffer.B() < headerLength) {
                  buffer.D(limit);
                  break skipPack;
                }
                buffer.E(headerLength);
              }
              // Skip the packets that belong to this pack.
              while (buffer.B() >= 4) {
                int startCode = s3_2.h(buffer.b, buffer.a);
                // Stops at the next pack, at 441, or at any code whose top three bytes are not 00
                // 00 01.
                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                  break;
                }
                buffer.E(4);
                if (buffer.B() < 2) {
                  buffer.D(limit);
                  break;
                }
                int packetLength = buffer.J();
                // Clamped so that a packet length larger than the remaining data cannot move past
                // the limit.
                buffer.D(Math.min(buffer.c, buffer.b + packetLength));
              }
            } else {
              buffer.D(limit);
            }
          }
        }
      }
      // Recorded after each pack, so the final result can point just past the last pack walked.
      lastPackEnd = buffer.b;
    }
    // The window ended without passing the target, so the scan resumes after the last pack whose
    // timestamp was read.
    if (lastTimestamp != -9223372036854775807L) {
      return new z1_2(lastTimestamp, -2, searchStart + lastPackEnd);
    }
    return z1_2.d;
  }

  @Override
  public void onBillingServiceDisconnected() {
    com.google.android.gms.internal.play_billing.q_2.g("BillingClient", "Reconnection attempt failed.");
    // As in onBillingSetupFinished, a completer failure must not block notifying the listener.
    try {
      ((r3_2) target).a(BillingResults.RECONNECTION_FAILED);
    } catch (Throwable error) {
      com.google.android.gms.internal.play_billing.q_2.i("BillingClient", "Exception setting completer.", error);
    }
    BillingClient client = (BillingClient) this.extra;
    if (client.stateListener != null) {
      TaskRunner notifyTask = new TaskRunner(this, 0);
      if (Looper.myLooper() == Looper.getMainLooper()) {
        notifyTask.run();
      } else {
        client.handler.post(notifyTask);
      }
    }
  }

  public void addEntry(Coordinate point, int index, double value) {
    EdgeIntersection dataStoreItem = new EdgeIntersection(point, index, value);
    dataStoreItem.coord = new Coordinate(point);
    dataStoreItem.segmentIndex = index;
    dataStoreItem.dist = value;
    // target must be a TreeMap. An entry equal to an existing key under its ordering is dropped,
    // so the first one inserted wins.
    if (((TreeMap)this.target).get(dataStoreItem) == null) {
      ((TreeMap)this.target).put(dataStoreItem, dataStoreItem);
    }
  }

  @Override
  public float calculateSnapOffset(float initialVelocity) {
    PagerState snapLayoutInfoProvider = (PagerState)this.target;
    SnapPosition snapOffsets = snapLayoutInfoProvider.getLayoutInfo().getSnapPosition();
    List visibleItems = snapLayoutInfoProvider.getLayoutInfo().getVisiblePagesInfo();

    float rightSnapCandidate = Float.POSITIVE_INFINITY;
    float leftSnapCandidate = Float.NEGATIVE_INFINITY;

    int visibleItemCount = visibleItems.size();
    for (int i = 0; i<visibleItemCount; i++) {
      PageInfo visibleItem = (PageInfo) visibleItems.get(i);
      int viewportSize = androidx.compose.foundation.pager.PagerLayoutInfoKt.getMainAxisViewportSize(snapLayoutInfoProvider.getLayoutInfo());
      int beforeContentPadding = -snapLayoutInfoProvider.getLayoutInfo().getViewportStartOffset();
      int afterContentPadding = snapLayoutInfoProvider.getLayoutInfo().getAfterContentPadding();
      int itemSize = snapLayoutInfoProvider.getLayoutInfo().getPageSize();
      int itemOffset = visibleItem.getOffset();
      snapLayoutInfoProvider.getPageCount();
      float distance = (float) itemOffset - snapOffsets.position(viewportSize, itemSize, beforeContentPadding, afterContentPadding, visibleItem.getIndex(), snapLayoutInfoProvider.getPageCount());
      if (distance <= 0.0F && distance > leftSnapCandidate) {
        leftSnapCandidate = distance;
      }
      if (distance >= 0.0F && distance < rightSnapCandidate) {
        rightSnapCandidate = distance;
      }
    }

    // With pages on one side only, both candidates take that value. With no visible pages, both
    // end as positive infinity and the result below becomes 0.
    if (leftSnapCandidate == Float.NEGATIVE_INFINITY) { leftSnapCandidate= rightSnapCandidate;}
    if (rightSnapCandidate == Float.POSITIVE_INFINITY) {rightSnapCandidate=leftSnapCandidate;}
    
    // At the end of the content the forward candidate is zeroed, and both are zeroed when b_2.U
    // holds for this velocity.
    if ( !snapLayoutInfoProvider.getCanScrollForward()) {
      if (android.support.v4.media.session.b_2.U(snapLayoutInfoProvider, initialVelocity)) {
        leftSnapCandidate = 0.0f;
        rightSnapCandidate = 0.0f;
      } else {
        rightSnapCandidate = 0.0f;
      }
    }
    // At the start the backward candidate is always zeroed, and the forward one is zeroed too
    // unless b_2.U holds.
    if ( !snapLayoutInfoProvider.getCanScrollBackward()) {
      boolean flingForward = android.support.v4.media.session.b_2.U(snapLayoutInfoProvider, initialVelocity);
      leftSnapCandidate = 0.0f;
      if (!flingForward) {
        rightSnapCandidate = 0.0f;
      }
    }
    float snapOffset = ((Number)(((Function3)this.extra).invoke(initialVelocity,leftSnapCandidate,rightSnapCandidate))).floatValue();
    // The supplied lambda must pick one of the candidates or 0. Anything else is reported through
    // Checks.illegalState.
    if (snapOffset != leftSnapCandidate && snapOffset != rightSnapCandidate && snapOffset != 0.0f) {
      ChecksKt.throwIllegalState(("Final Snapping Offset Should Be one of " + leftSnapCandidate + ", " + rightSnapCandidate + " or 0.0"));
    }

    // An infinite candidate can still be chosen, so it is mapped to no movement.
    return (snapOffset == Float.POSITIVE_INFINITY || snapOffset == Float.NEGATIVE_INFINITY) ? 0.0f : snapOffset;
  }

  public void parseValue(String value) {
    SubscriptionUpdateParams paramsBuilder = new SubscriptionUpdateParams(2);
    JsonSource jsonReader = new JsonSource(value);
    jsonReader.prepare();
    target = paramsBuilder.read(jsonReader);
  }

  public InputMethodManager getInputMethodManager() {
    // Only valid after the View constructor, which is the one that sets extra to a lazy value.
    return (android.view.inputmethod.InputMethodManager) ((Lazy)this.extra).getValue();
  }

  @Override
  public float calculateApproachOffset(float initialVelocity, float remainingVelocity) {
    PagerState snapLayoutInfoProvider = (PagerState)this.target;
    int pageSpacing = snapLayoutInfoProvider.getLayoutInfo().getPageSpacing();
    MutableState layoutState = snapLayoutInfoProvider.layoutInfoState;
    int itemSpacing = snapLayoutInfoProvider.getLayoutInfo().getPageSize() + pageSpacing;
    // Guards the division below when pages have neither size nor spacing.
    if (itemSpacing == 0) {return 0.0f;}

    // A backward fling starts counting from the page after the current one.
    int currentValue = snapLayoutInfoProvider.getCurrentPage();
    if (initialVelocity < 0.0f) {
      currentValue++;
    }
    // For example, pageSize 400 and spacing 20 give 420. remainingVelocity 1000 from page 3 gives
    // 3 + 2 = 5, which is then clamped to pageCount and to 2..4.
    int targetValue = ((int)(remainingVelocity / itemSpacing))+currentValue;
    int pageCount = snapLayoutInfoProvider.getPageCount();
    int nextItemOffset = 0;
    int nearestTarget = RangesKt.coerceIn(targetValue, 0, pageCount);
    snapLayoutInfoProvider.getLayoutInfo().getPageSpacing();
    int pageSize = snapLayoutInfoProvider.getLayoutInfo().getPageSize();
    long currentPage = currentValue;
    long minPage = currentPage - 1L;
    long maxPage = currentPage + 1L;
    // Bounds are computed as long first, so currentPage - 1 and currentPage + 1 cannot overflow
    // int. The lower bound never goes below 0.
    int nextPage = RangesKt.coerceIn(nearestTarget, (int) (minPage < 0L ? 0L : minPage), (int) (maxPage > 2147483647L ? 2147483647L : maxPage));
    int pagesToFling = Math.abs(RangesKt.coerceIn(nextPage, 0, snapLayoutInfoProvider.getPageCount()) - currentValue);
    int distance = pagesToFling * itemSpacing - itemSpacing;
    if (distance >= 0) {nextItemOffset = distance;}
    // The sign comes from initialVelocity. A zero offset is returned unchanged.
    if (nextItemOffset == 0) {return nextItemOffset;}
    else {return (Math.signum(initialVelocity) * nextItemOffset);}
  }

  @Override
  public void m(String token, int type, String message, boolean consent) {
    m90_2 fragmentParams = (m90_2)this.target;
    Map<String, String> data = (Map<String, String>)extra;
    Map<String, String> eventData = new HashMap<>();
    eventData.put("messageType", "htmlLoaded");
    eventData.put("id", (String)data.get("id"));
    fragmentParams.b.d(eventData);
  }

  /**
   * Returns an immutable one-element set. buildFallbackSet builds the same thing.
   */
  public Set buildInitialSet(f40_2 input) {
    iw_2 contextSignal = jw_2.h;
    e70_2 entry = new e70_2(input, contextSignal);
    Set output = Collections.singleton(entry);  
    return output;
  }

  public Set buildFallbackSet(f40_2 input) {
    iw_2 contextSignal = jw_2.h;
    e70_2 entry = new e70_2(input,contextSignal);
    Set output = Collections.singleton(entry);
    return output;
  }

  @Override
  public void p(Throwable error) {
    // Kind 25 ignores failures. Kinds other than 19, 22 and 25 forward them to the vt_2 in extra.
    if (kind == 19) {      
      ((lw_2)extra).zza_2();
    } else if (kind == 22) {
      k30_2 iProfile = (k30_2)extra;
      jw_2.f.execute(new k20_2(iProfile, 1));
      ((h8_2)target).p(error);
    } else if (kind != 25) {
      try {
        vt_2 result = (vt_2)extra;
        zze failure = s01.e(error);
        // Falls back to the text from s01.e when fx_2.u rejects the throwable's own message.
        String failureMessage = fx_2.u(error.getMessage()) ? failure.b : error.getMessage();
        result.t2(new zzba(failureMessage, failure.a));
      } catch (RemoteException exception) {
        // A RemoteException is logged and not rethrown.
        AdsClientLog.logRemoteException();
      }
    }
  }


  public void postUpdate(lq_2 update) {
    Handler handler = (Handler) this.target;
    if (handler != null) {
      handler.post(new TaggedRunnable(16, this, update));
    }
  }

  public void dispatchError(String error) {
    try {
      JSONObject json = new JSONObject()
        .put("message", error)
        .put("action", (String) this.extra);
      ((my_2)this.target).e("onError", json);
    } catch (JSONException e) {
      // JSON errors are logged and the event is not sent. The same holds for the other dispatch
      // methods.
      AdsErrorLog.log("Error occurred while dispatching error event.", (Throwable) e);
    }
  }

  public void dispatchSizeChanged(int x, int y, int width, int height) {
    try {
      JSONObject json = new JSONObject()
        .put("x", x)
        .put("y", y)
        .put("width", width)
        .put("height", height);
      ((my_2)this.target).e("onSizeChanged", json);
    } catch (JSONException e) {
      AdsErrorLog.log("Error occurred while dispatching size change.", (Throwable) e);
    }
  }

  public void dispatchStateChanged(String state) {
    try {
      JSONObject json = new JSONObject().put("state", state);
      ((my_2)this.target).e("onStateChanged", json);
    } catch (JSONException e) {
      AdsErrorLog.log("Error occurred while dispatching state change.", (Throwable) e);
    }
  }

  public void dispatchScreenInfo(int width, int height, int maxSizeWidth, int maxSizeHeight, float density, int rotation) {
    try {
      JSONObject json = new JSONObject()
        .put("width", width)
        .put("height", height)
        .put("maxSizeWidth", maxSizeWidth)
        .put("maxSizeHeight", maxSizeHeight)
        .put("density", density)
        .put("rotation", rotation);
      ((my_2)this.target).e("onScreenInfoChanged", json);
    } catch (JSONException e) {
      AdsErrorLog.log("Error occurred while obtaining screen information.", (Throwable) e);
    }
  }

  @Override
  public Object zza_4() {
    int majorVersion = ((VersionInfoParcel)this.target).b;
    int minorVersion = ((VersionInfoParcel)this.target).c;
    // Capacity fits major, one separator and minor. For example, 21 and 4 give 2 + 1 + 1 = 4.
    StringBuilder sb = new StringBuilder(String.valueOf(majorVersion).length() + 1 + String.valueOf(minorVersion).length());
    String str = CameraUtils.intIntString(sb,".",majorVersion,minorVersion);
    if (!TextUtils.isEmpty("Google")) {
      // An empty version string is logged and gives null instead of a vr0_2.
      if (!TextUtils.isEmpty(str)) {
        PartnerInfo frameworkSignals = new PartnerInfo("Google", str);
        return new vr0_2(frameworkSignals, (WebView)this.extra);
      }
      util.ThrowHelpers.illegalArgument("Version is null or empty");
      return null;
    }
    util.ThrowHelpers.illegalArgument("Name is null or empty");
    return null;
  }

  @Override
  public tn0_2 zzb_2() {
    return (tn0_2)this.extra;
  }

  @Override
  public void zzb() {
    byte[] audioBytes = eo0_2.b;
    ((dj0_2)this.extra).z(0,audioBytes);
  }

  @Override
  public void zzb(Object input) {
    // Dispatch mirrors p(). Kinds 19 and 22 forward to target, kind 25 hands the stored string and
    // statement to the input, and all others call into vt_2.
    if (kind == 19) {      
      ((mw_2)target).zza(input);
    } else if (kind == 22) {
      k30_2 iProfile = (k30_2)extra;
      e30_2 response = (e30_2)input;
      jw_2.f.execute(new k20_2(iProfile, 1));
      ((h8_2)target).zzb(response);
    } else if (kind == 25) {
      ((my_2)input).C0((String)target,(vo_2)extra);
    } else {
      try {
        // Flag J2 picks the call that also passes the zzcbv. K2 stamps the start time only under
        // J2 and only when the bundle exists.
        if ((Boolean) FlagRegistry.INSTANCE.flags.a(el_2.J2)) {
          if ((Boolean) FlagRegistry.INSTANCE.flags.a(el_2.K2)) {
            BaseBundle bundle = ((zzcbv)this.target).H0;
            if (bundle != null) {
              bundle.putLong("binder-call-start", System.currentTimeMillis());
            }
          }
          ((vt_2)this.extra).O2((ParcelFileDescriptor)input, (zzcbv)this.target);
          
        } else {
          ((vt_2)this.extra).m3( (ParcelFileDescriptor)input);
        }
      } catch (RemoteException exception) {
        AdsClientLog.logRemoteException();
      }
    }
  }
}

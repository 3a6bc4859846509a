package app.loader;

import app.adapters.ContentHolder2;
import kotlinx.coroutines.CoroutineDispatcher;
import app.handlers.RenderQueue;
import map.zoom.MapSizeConfig;
import app.queue.QueueScope;
import app.routing.Projection;
import app.routing.RouteQuery;
import app.routing.RouteTile;
import app.scope.CancelableTask;
import kotlinx.coroutines.Dispatchers;
import app.scope.ScopeFactory;
import app.scope.ScopeJob;
import app.tile.io.TileReader;

import kotlin.collections.EmptyList;

import g70.c_2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScopedLoader {
   public final TileReader reader;
   public final MapSizeConfig writer;
   public final ContentHolder2 pool;
   public final QueueScope scope;
   /**
    * The volatile fields may be read across threads without a lock. job, offsets, tiles and
    * buffers are not volatile.
    */
   public volatile int counter;
   public volatile List listeners;
   public volatile Projection snapshot;
   public volatile RouteQuery hitsFlow;
   public volatile RouteQuery missFlow;
   public CancelableTask job;
   public int[] offsets;
   public RouteTile[] tiles;
   public c_2[] buffers;
   public final c_2 buffer;

   /**
    * Only writer is null-checked. reader is stored as given.
    */
   public ScopedLoader(RenderQueue queue, TileReader reader, MapSizeConfig writer) {
      Intrinsics.checkNotNullParameter(writer, "writer");
      this.reader = reader;
      this.writer = writer;
      this.pool = new ContentHolder2(4);
      CoroutineDispatcher   dispatcher = Dispatchers.getIO();
      ScopeJob parentJob = ScopeFactory.createJob();
      // Throws NullPointerException if the default dispatcher is unset, before any scope is
      // created.
      dispatcher.getClass();
      this.scope = ScopeFactory.createScope(android.support.v4.media.session.b_2.Z(dispatcher, parentJob));
      this.counter = -1;
      this.listeners = EmptyList.INSTANCE;
      // These arrays start empty rather than null, so code reading them before the first fill
      // needs no null check.
      this.offsets = new int[0];
      this.tiles = new RouteTile[0];
      this.buffers = new c_2[0];
      this.buffer = new c_2(128);
   }
}

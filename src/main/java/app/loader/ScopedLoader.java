/*
 * Holds a TileIndex reader, the DisplayModel, a ContentHolder2 pool and a coroutine scope of its
 * own on the IO dispatcher. The volatile fields can be replaced by one thread and seen by another
 * without locks, while the arrays and IntLists start empty.
 */
package app.loader;

import app.adapters.ContentHolder2;
import kotlinx.coroutines.CoroutineDispatcher;
import org.mapsforge.core.graphics.GraphicFactory;
import org.mapsforge.map.model.DisplayModel;
import kotlinx.coroutines.CoroutineScope;
import org.mapsforge.core.model.Rotation;
import org.mapsforge.core.model.Tile;
import org.mapsforge.core.model.Rectangle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;
import mapcache.TileIndex;

import kotlin.collections.EmptyList;

import app.collections.IntList;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScopedLoader {
   public final TileIndex reader;
   public final DisplayModel writer;
   public final ContentHolder2 pool;
   public final CoroutineScope scope;
   public volatile int counter;
   public volatile List listeners;
   public volatile Rotation snapshot;
   public volatile Tile hitsFlow;
   public volatile Tile missFlow;
   public Job job;
   public int[] offsets;
   public Rectangle[] tiles;
   public IntList[] buffers;
   public final IntList buffer;

   public ScopedLoader(GraphicFactory queue, TileIndex reader, DisplayModel writer) {
      // Only writer is null-checked; reader is stored as given.
      Intrinsics.checkNotNullParameter(writer, "writer");
      this.reader = reader;
      this.writer = writer;
      this.pool = new ContentHolder2(4);
      CoroutineDispatcher   dispatcher = Dispatchers.getIO();
      CompletableJob parentJob = JobKt.Job(null);
      dispatcher.getClass();
      // The scope has its own parent Job, so cancelling the scope stops only coroutines launched
      // in it.
      this.scope = CoroutineScopeKt.CoroutineScope(dispatcher.plus(parentJob));
      this.counter = -1;
      this.listeners = EmptyList.INSTANCE;
      // Empty arrays rather than null, so their length can be read before any are filled.
      this.offsets = new int[0];
      this.tiles = new Rectangle[0];
      this.buffers = new IntList[0];
      this.buffer = new IntList(null);
   }
}

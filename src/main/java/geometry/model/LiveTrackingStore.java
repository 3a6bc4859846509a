/*
 * Keeps one raw ArrayList, items, whose contents depend on how the instance was built. Two lazily
 * created shared instances hold account entries and live tracking items. The live tracking items
 * are read from a binary file under LocusUtils.rootPath, and save writes them back to the same
 * file. The same list also gathers JTS Points when the store acts as a GeometryFilter, backs a
 * kotlin Grouping through sourceIterator and keyOf, and takes values from the add helpers. The
 * finders cast every element to one type.
 */
package geometry.model;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

import accounts.AccountEntry;
import app.account2.AccountType;
import app.files2.FileUtils;
import app.locus.util2.LocusUtils;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;
import kotlin.collections.Grouping;
import xmlescape.EntityMapping;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryFilter;
import org.locationtech.jts.geom.Point;

public final class LiveTrackingStore implements GeometryFilter, Grouping {

    /**
     * Both fields are volatile so that the double-checked creation below publishes a fully built
     * store to other threads.
     */
    public static volatile LiveTrackingStore accountInstance;
    public static volatile LiveTrackingStore liveTrackingInstance;

    public ArrayList items;

    public LiveTrackingStore(int i) {
        this.items = new ArrayList(i);
    }

    /**
     * The mode value picks the list. Mode 2 seeds one new AccountEntry, mode 3 and the default
     * only preallocate 32 and 200 slots, and mode 6 loads saved live tracking items.
     */
    public LiveTrackingStore(int i, boolean z) {
        switch (i) {
            case 2:
                this.items = new ArrayList();
                this.items.add(new AccountEntry());
                break;
            case 3:
                this.items = new ArrayList(32);
                break;
            case 6:
                try {
                    File liveTrackingFile = new File(LocusUtils.rootPath + "data/config/live_tracking2.lb");
                    // When the file is absent, items stays null here and is replaced by an empty
                    // list after the try block.
                    if (liveTrackingFile.exists()) {
                        this.items = new ArrayList();
                        if (liveTrackingFile.exists()) {
                            byte[] rawData = FileUtils.INSTANCE.loadBytes3(-1, liveTrackingFile);
                            // Null or empty file contents keep the empty list made above and are
                            // not deserialized.
                            if (rawData != null && rawData.length > 0) {
                                this.items = new DataReaderBigEndian(rawData).readListStorable(LiveTrackingItem.class);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A read or parse failure is logged rather than thrown, so a bad file does not
                    // abort construction.
                    Logger.logError(e, "loadItems()");
                }
                // Ensures the list is non-null whichever path the load took, including a missing
                // file.
                if (this.items == null) {
                    this.items = new ArrayList();
                    break;
                }
                break;
            default:
                this.items = new ArrayList(200);
                break;
        }
    }

    public LiveTrackingStore(ArrayList arrayList) {
        this.items = arrayList;
    }

    public static LiveTrackingStore getLiveTracking() {
        if (liveTrackingInstance == null) {
            // Locks on the interned string literal, so any code that synchronizes on the same
            // literal shares this lock.
            synchronized ("LiveTrackingManager") {
                if (liveTrackingInstance == null) {
                    liveTrackingInstance = new LiveTrackingStore(6, false);
                }
            }
        }
        return liveTrackingInstance;
    }

    public static LiveTrackingStore getAccount() {
        // Reads the volatile field once into a local, so the value that was checked is the one
        // returned.
        LiveTrackingStore instance = accountInstance;
        if (instance == null) {
            synchronized ("AccountHelper") {
                instance = accountInstance;
                if (instance == null) {
                    instance = new LiveTrackingStore(2, false);
                    accountInstance = instance;
                }
            }
        }
        return instance;
    }

    public static void resetAccount() {
        // Clears the instance under the same lock as getAccount, so the next getAccount builds a
        // fresh store with a new AccountEntry.
        synchronized ("AccountHelper") {
            accountInstance = null;
        }
    }

    /**
     * Returns an immutable single-element list for Point. For GeometryCollection, leaves are gathered through filter
     * into a mutable list; anything else yields an empty mutable list.
     */
    public static List collectLeaves(Geometry geometry) {
        if (geometry instanceof Point) {
            return Collections.singletonList(geometry);
        }
        ArrayList points = new ArrayList();
        if (geometry instanceof Point) {
            points.add(geometry);
            return points;
        } else if (geometry instanceof GeometryCollection) {
            // The no-argument constructor leaves items null, so the result list is attached before
            // apply. apply calls filter on the collection and on each component, and filter keeps
            // only Points. A MultiPoint of three points therefore yields those three points.
            LiveTrackingStore collector = new LiveTrackingStore();
            collector.items = points;
            geometry.apply(collector);
            return points;
        } else {
            return points;
        }
    }

    @Override
    public final Iterator sourceIterator() {
        return this.items.iterator();
    }

    public final void add2(Object obj) {
        this.items.add(obj);
    }

    public final void addLabel(int i, String str) {
        this.items.add(new EntityMapping(str, i));
    }

    /**
     * Null input is ignored. Collection is tested before Iterable so that collections use bulk
     * addAll. A primitive array is not an Object[], so it reaches the exception.
     */
    public final void addSpread(Object obj) {
        ArrayList items = this.items;
        if (obj != null) {
            if (obj instanceof Object[]) {
                Object[] objs = (Object[]) obj;
                if (objs.length > 0) {
                    // Grows the backing array once for the whole batch: size 3 plus 2 elements
                    // ensures room for 5.
                    items.ensureCapacity(items.size() + objs.length);
                    Collections.addAll(items, objs);
                }
            } else if (obj instanceof Collection) {
                items.addAll((Collection) obj);
            } else if (obj instanceof Iterable) {
                Iterator it = ((Iterable) obj).iterator();
                while (it.hasNext()) {
                    items.add(it.next());
                }
            } else if (obj instanceof Iterator) {
                Iterator it2 = (Iterator) obj;
                while (it2.hasNext()) {
                    items.add(it2.next());
                }
            } else {
                throw new UnsupportedOperationException("Don't know how to spread " + obj.getClass());
            }
        }
    }

    @Override
    public final void filter(Geometry geometry) {
        // Only Points are kept. Collections are skipped because apply visits their children
        // separately.
        if (geometry instanceof Point) {
            this.items.add(geometry);
        }
    }

    public final AccountEntry findByProvider(AccountType accountType) {
        if (accountType != null) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                // Each element is cast to AccountEntry, so here items must hold only entries.
                AccountEntry entry = (AccountEntry) it.next();
                entry.getClass();
                // The test compares the argument with GOOGLE_EXTERNAL and ignores the entry. That
                // type returns the first entry, and any other type returns null after the scan.
                if (AccountType.GOOGLE_EXTERNAL == accountType) {
                    return entry;
                }
            }
            return null;
        }
        return null;
    }

    public final LiveTrackingItem findItemByName(String str) {
        // Null or empty names return null without a scan. Otherwise the first item whose name
        // matches, ignoring case, is returned.
        if (str == null || str.length() == 0) {
            return null;
        }
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            LiveTrackingItem item = (LiveTrackingItem) it.next();
            if (item.name.equalsIgnoreCase(str)) {
                return item;
            }
        }
        return null;
    }

    public final boolean save() {
        try {
            DataWriterBigEndian objectWriter = new DataWriterBigEndian();
            // Writes the whole list in the big-endian storable format that mode 6 reads, to the
            // same file.
            objectWriter.writeListStorable(this.items);
            FileUtils.INSTANCE.saveBytes3(objectWriter.toByteArray(), new File(LocusUtils.rootPath + "data/config/live_tracking2.lb"), false);
            return true;
        } catch (Exception e) {
            Logger.logError(e, "saveItems()");
            return false;
        }
    }

    @Override
    public final Object keyOf(Object obj) {
        // Elements are their own keys, so a non-String element throws ClassCastException.
        return (String) obj;
    }

    /**
     * Leaves items null, so callers must assign a list before using any other method, as
     * collectLeaves does.
     */
    public LiveTrackingStore() {
    }
}

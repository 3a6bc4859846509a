/*
 * Process-wide holder of the stored training events and of the single active one. The list is read
 * from a big-endian file under the root directory when the singleton is first created, and
 * saveToStorage writes it back. While an event is active, the manager listens to the GNSS source,
 * and each location update schedules a short delayed callback on the manager's own timer. destroy
 * unregisters the manager, saves the list and cancels the timer, so the next getInstance builds a
 * fresh instance and reloads the file.
 */
package app.screen;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import locus.api.objects.extra.Location;

import app.actions7.ActionRegistry2;
import app.compass.calibration.CallbackTask;
import app.files2.FileUtils;
import app.locus.util2.LocusUtils;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import altitude.GnssSourceManager;
import altitude.LocationListener2;
import altitude.Priority;
import altitude.UpdateMode;

public final class TrainingManager implements LocationListener2 {
    public static volatile TrainingManager instance;
    public TrainingEvent activeEvent;

    /**
     * Replaced wholesale when the file loads; getTrainings returns this same list, so changes made
     * through it are what saveToStorage writes.
     */
    public ArrayList<TrainingEvent> events;
    public final Timer refreshTimer;

    public TrainingManager() {
        this.events = new ArrayList();
        try {
            ArrayList arrayList = this.events;
            arrayList.clear();
            File file = new File(LocusUtils.getRootDirectory(), "data/config/trainingManager.lb");
            // In effect this passes whenever the file exists, because a missing file reports
            // length 0; empty or null bytes leave the list empty.
            if (file.exists() || file.length() != 0L) {
                byte[] bytes = FileUtils.INSTANCE.loadBytes(-1, new File(LocusUtils.getRootDirectory(), "data/config/trainingManager.lb"));
                if (bytes != null && bytes.length != 0) {
                    this.events = new DataReaderBigEndian(bytes).readListStorable(TrainingEvent.class);
                }
            }
        } catch (Exception e) {
            // Any read or parse failure is only logged and leaves events as the empty list, so a
            // corrupt file yields no trainings instead of a crash.
            Logger.logWarning(e, "loadFromStorage()");
        }
        refreshTimer = new Timer("training_manager_refresh");
    }

    public static void destroy() {
        // destroy and getInstance lock on the same interned string literal, so teardown and
        // creation cannot interleave.
        synchronized ("TrainingManager") {
            if (instance != null) {
                TrainingManager trainingManager = instance;
                trainingManager.getClass();
                GnssSourceManager.INSTANCE.removeListener(trainingManager);
                trainingManager.saveToStorage();
                trainingManager.refreshTimer.cancel();
            }
            instance = null;
        }
    }

    public static TrainingManager getInstance() {
        // Double-checked creation; the volatile field makes a fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized ("TrainingManager") {
                if (instance == null) {
                    instance = new TrainingManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onLocation(Location location) {
        // purge only drops cancelled tasks from the timer queue; every location update adds
        // another task that runs 100 ms later.
        this.refreshTimer.purge();

        // update scheduled task
        this.refreshTimer.schedule(new CallbackTask(this, 5), 100L);
    }

    @Override
    public final boolean isEnabled3() {
        return false;
    }

    /** The stored trainings: the {@link #events} list itself. */
    public final ArrayList<TrainingEvent> getTrainings() {
        return events;
    }

    public final TrainingEvent findEventById(long id) {
        // Linear search comparing the id with each event's createdAt; it returns the first match,
        // or null when none matches.
        ArrayList events = this.events;
        int size = events.size();
        for (int i = 0; i < size; i++) {
            TrainingEvent event = (TrainingEvent) events.get(i);
            if (event.createdAt == id) {
                return event;
            }
        }
        return null;
    }

    public final void saveToStorage() {
        try {
            DataWriterBigEndian objectWriter = new DataWriterBigEndian();
            ArrayList arrayList = this.events;
            objectWriter.writeListStorable(arrayList);
            // Rewrites the file from the whole current list; any failure is only logged.
            FileUtils.INSTANCE.saveBytes(objectWriter.toByteArray(), new File(LocusUtils.getRootDirectory(), "data/config/trainingManager.lb"), false);
        } catch (Exception e) {
            Logger.logWarning(e, "saveToStorage()");
        }
    }

    public final void setActiveEvent(TrainingEvent event) {
        // The field is set first, then notifications are triggered on the new event, and listener
        // registration follows.
        this.activeEvent = event;
        if (this.activeEvent != null) {
            TrainingEvent trainingEvent = this.activeEvent;
            trainingEvent.getClass();
            trainingEvent.triggerNotifications();
        }

        // A non-null event adds the manager as a GNSS listener and null removes it.
        if (this.activeEvent != null) {
            GnssSourceManager.INSTANCE.addListener(this);
        } else {
            GnssSourceManager.INSTANCE.removeListener(this);
        }

        // Action 10303 gets this state update on every call, whether an event was set or cleared.
        ActionRegistry2.setActionState(10303L, true);
    }

    @Override
    public final UpdateMode getUpdateMode() {
        return UpdateMode.FOREGROUND;
    }

    @Override
    public final Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public final void onStatus(int status, List satellites) {
    }
}

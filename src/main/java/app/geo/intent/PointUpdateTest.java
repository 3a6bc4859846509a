/*
 * Gets a per-point decision and runs the matching handler, blocking the caller until the decision
 * arrives. A forced test dispatches its stored choice at once. Otherwise execute publishes itself
 * and the point in the static fields, posts ScreenActions(host, 3) to the main thread and waits on
 * lock until code such as DialogResultAction writes choice and notifies. Choice 0 calls
 * onLoadPoint, 1 calls onSavePoint and 2 calls canEditPoint; any other value gives false.
 */
package app.geo.intent;

import app.content.ScreenActions;
import app.dialog.BaseDrawerActivity;
import app.ui4.ViewUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public abstract class PointUpdateTest {

    /**
     * Monitor for the choice handshake: execute waits on it, and the answering code notifies it
     * after setting choice.
     */
    public static final Object lock = new Object();

    // held across the wait in execute, so only one confirmation runs at a time
    private static final Object askLock = new Object();

    /**
     * Point to update.
     */
    public static Point currentPoint;
    /**
     * Test currently waiting for a choice.
     */
    public static PointUpdateTest current;

    /**
     * -1 marks a pending question, so a wait that ends with no answer written returns false.
     */
    public int choice;
    public boolean forced;
    public int defaultChoice;

    public final int kind;

    public PointUpdateTest(boolean forced, int defaultChoice) {
        this.kind = defaultChoice;
        // Holds a string resource id rather than the constructor's second argument, which goes to
        // kind.
        this.defaultChoice = R.string.skip;

        // A forced test starts with choice 1, so execute calls onSavePoint without asking.
        if (forced) {
            this.forced = true;
            this.choice = 1;
        }
    }

    public final boolean execute(BaseDrawerActivity host, Point point1, String name) {
        if (forced) {
            int temp = this.choice;
            switch (temp) {
                case 0:
                    return onLoadPoint(name, point1);
                case 1:
                    return onSavePoint(name, point1);
                case 2:
                    return canEditPoint(point1);
            }
            return false;
        } else {
            synchronized (askLock) {
                synchronized (lock) {
                    choice = -1;
                    current = this;
                    currentPoint = point1;

                    // No answer can arrive early: the notifying side must take lock, which is
                    // released only once wait starts.
                    ViewUtils.runOnMainThreadDelayed(0L, new ScreenActions(host, 3));

                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag. Execution then continues with choice still
                        // -1 unless an answer was written, giving false.
                        Thread.currentThread().interrupt();
                    }

                    LogCategory category = LogCategory.CORE;
                    if (category.level.priority <= 3) {
                        ILogger logger = Logger.logger;
                        (logger == null ? LoggerDefault.INSTANCE : logger).debug(
                                Logger.createTag(category, "UpdateDbPointTest"), "dismiss", null);
                    }
                    current = null;
                    currentPoint = null;

                    int temp2 = this.choice;
                    switch (temp2) {
                        case 0:
                            return onLoadPoint(name, point1);
                        case 1:
                            return onSavePoint(name, point1);
                        case 2:
                            return canEditPoint(point1);
                    }
                    return false;
                }
            }
        }
    }

    public abstract boolean canEditPoint(Point point1);

    public abstract boolean onLoadPoint(String str, Point point1);

    public abstract boolean onSavePoint(String str, Point point1);
}

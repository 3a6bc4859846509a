/*
 * Guides towards one Point and decides when to alert the user. Each fix passed to updateLocation
 * recomputes bearing and distance, stores the difference of the target's and the fix's d() values
 * as speed (or NaN), and adds the distance since the previous fix to accumulatedDistance.
 * manageNotify reads Prefs.guidancePointNotify and uses one of three modes: one alert, alerts on
 * distance bands, or timed beeps. notified, notifiedIndex, accumulatedDistance and lastNotifyTime
 * keep their values across calls and steer which alerts fire.
 */
package app.location.guidance;

import android.os.Vibrator;


import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyGuidancePoint;

import app.descriptor.NotifySettings;

import app.feedback.VibratorHelper;

import app.values.LazyValue;

import app.sound.SoundPlayer;

import app.core5.ResultHandler;

import app.navigation.voice.Condition;

import device.NavigationMode;

import geometry.LocationUtils;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public final class PointGuidance extends LocationTracker {

    public Point target;
    /**
     * Null until the first fix, so that fix adds nothing to accumulatedDistance.
     */
    public Location lastLocation;

    public float bearing;
    public float distance;

    /**
     * One-shot flag for the first mode; nothing in this class sets it back to false.
     */
    public boolean notified;
    /**
     * Starts at Integer.MAX_VALUE, so any band index is smaller and the first call in the second
     * mode always alerts.
     */
    public int notifiedIndex;
    public double speed;
    /**
     * Travel since the last alert in the second mode; it resets to zero on each such alert.
     */
    public double accumulatedDistance;

    /**
     * Starts at 0, so the first check in the beep mode passes whenever the period is finite.
     */
    public long lastNotifyTime;

    public PointGuidance(Point pGuide) {
        this.target = pGuide;
        this.notified = false;
        this.notifiedIndex = Integer.MAX_VALUE;
        this.accumulatedDistance = 0.0;
        this.lastNotifyTime = 0L;
    }

    @Override
    public final void updateLocation(Location location) {
        bearing = location.a(target.G0);
        distance = (float) LocationUtils.distance(location, target.G0);

        // speed is NaN unless both the fix and the target return a non-null d().
        if (location.d() != null) {
            speed = target.G0.d() != null ? target.G0.d() - location.d() : Double.NaN;
        } else {
            speed = Double.NaN;
        }
        Location prevLocation = lastLocation;
        if (prevLocation != null) {
            // For example, three fixes 10 m apart give 20 m, because the first fix only sets
            // lastLocation.
            accumulatedDistance += LocationUtils.distance(prevLocation, location);
        }
        lastLocation = new Location(location);
    }

    @Override
    public final Point getTarget() {
        return target;
    }

    @Override
    public final float getBearing() {
        return bearing;
    }

    @Override
    public final float getDistance() {
        return distance;
    }

    @Override
    public final String getName() {
        return target.b;
    }

    @Override
    public final long getTimeToTarget() {
        float minSpeed = altitude.LocationTracker.getSpeedThreshold();
        if (minSpeed > 0.0) {
            // For example, distance 300 and threshold 1.5 give 1000 × 200 = 200000; a threshold of
            // zero or below gives 0.
            return (long) (1000.0f * (distance / (minSpeed)));
        }
        return 0L;
    }

    @Override
    public final void manageNotify(double accumDist) {
        try {
            PrefNotifyGuidancePoint prefNotifySpeed = Prefs.guidancePointNotify;

            if (prefNotifySpeed.enabled) {
                NotifySettings guidancePointNotify = prefNotifySpeed.getItem();
                float dist = prefNotifySpeed.distance;
                int soundType = prefNotifySpeed.notifyType;

                if (soundType == ((Number) PrefNotifyGuidancePoint.soundTypeOne.getValue()).intValue()) {
                    // Alerts once, on the first call where accumDist is under the configured
                    // distance.
                    if (accumDist < dist && !notified) {
                        notifyGuidance(guidancePointNotify);
                        notified = true;
                        return;
                    }
                } else if (soundType == ((Number) PrefNotifyGuidancePoint.soundTypeTwo.getValue()).intValue()) {
                    // The band index is accumDist divided by dist, e.g. 350 / 100 = 3. An alert
                    // fires when the index falls (closer), jumps by more than one, or travel
                    // exceeds five bands. With notifiedIndex 5, 450 gives 4 and alerts, while 620
                    // gives 6 and does not.
                    int newIndex = (int) (accumDist / dist);
                    if (newIndex < notifiedIndex || newIndex > notifiedIndex + 1 || accumulatedDistance > dist * 5.0f) {
                        notifyGuidance(guidancePointNotify);
                        notifiedIndex = newIndex;
                        accumulatedDistance = 0.0;
                    }
                } else if (soundType == ((Number) PrefNotifyGuidancePoint.soundTypeThree.getValue()).intValue()) {
                    long currentTime = System.currentTimeMillis();
                    // beep period shrinks as the target gets closer
                    float period = accumDist < dist ? (long) (1000.0 * accumDist / 33.0) : Long.MAX_VALUE;
                    if (currentTime - lastNotifyTime > period) {
                        lastNotifyTime = currentTime;
                        // Sound and vibration are each enabled separately by a non-zero type in
                        // the profile.
                        if (guidancePointNotify.getSoundType() != 0) {
                            SoundPlayer.play(R.raw.sound_beep_01, 1);
                        }
                        if (guidancePointNotify.getVibrateType() != 0 && VibratorHelper.hasVibrator()) {
                            LazyValue vibratorService = VibratorHelper.vibratorService;
                            if ((Vibrator) vibratorService.getValue() != null) {
                                Vibrator vibrator = (Vibrator) vibratorService.getValue();
                                if (vibrator != null) {
                                    vibrator.vibrate(100L);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "manageNotify(" + accumDist + ")", e);
            }
        }
    }

    /**
     * Only a profile of sound type 3 gets text, formatted from distance and the bearing relative
     * to fixState.heading; the others play with null. The screen is then switched to waypoint
     * guidance mode.
     */
    public final void notifyGuidance(NotifySettings soundsProfile) {
        soundsProfile.play(soundsProfile.getSoundType() == 3
                ? ResultHandler.getGenerator(Condition.VERSION_2).formatDistanceUnits(distance, bearing - altitude.LocationTracker.fixState.heading)
                : null);

        Prefs.screenOnOff.startGuidance(NavigationMode.GUIDANCE_WPT);
    }
}

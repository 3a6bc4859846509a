package fitsport;

import com.garmin.fit.Sport;

/**
 * The FIT sport of a track's activity type (Track.K0, the ids of app.activity5.ActivityRegistry).
 * The pairs are the ones the FIT import (app.device.TrackRecorder) reads back, so an exported
 * track keeps its activity when imported again; mountain biking is written as cycling, as the TCX
 * writer does. Any other activity is written as GENERIC.
 */
public final class SportMapper {

    private SportMapper() {
    }

    public static Sport toFitSport(int activityType) {
        switch (activityType) {
            case 1:
                return Sport.CROSS_COUNTRY_SKIING;
            case 2:
                return Sport.ALPINE_SKIING;
            case 3:
                return Sport.SNOWSHOEING;
            case 4:
                return Sport.SWIMMING;
            case 5:
                return Sport.ROWING;
            case 6:
                return Sport.KAYAKING;
            case 12:
                return Sport.DRIVING;
            case 13:
                return Sport.MOTORCYCLING;
            case 15:
                return Sport.HIKING;
            case 17:
                return Sport.INLINE_SKATING;
            case 18:
                return Sport.RUNNING;
            case 19:
                return Sport.WALKING;
            case 20:
            case 22:
                return Sport.CYCLING;
            case 24:
                return Sport.HORSEBACK_RIDING;
            case 26:
                return Sport.SAILING;
            case 30:
                return Sport.TRAINING;
            case 33:
                return Sport.E_BIKING;
            case 36:
                return Sport.SNOWBOARDING;
            case 37:
                return Sport.SNOWMOBILING;
            default:
                return Sport.GENERIC;
        }
    }
}

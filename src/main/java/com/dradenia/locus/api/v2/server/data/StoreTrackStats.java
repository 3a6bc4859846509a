/*
 * Holds summary statistics of a store track: ascent, descent, distance, time, difficulty level and
 * shape. fromJson only overwrites fields whose keys are present, so missing keys leave the current
 * values, and toJson writes all six back. Setters return this so they can be chained.
 */
package com.dradenia.locus.api.v2.server.data;

import json.JsonObject;

import app.json2.JsonModel;

public class StoreTrackStats extends JsonModel {

    private float ascent;
    private float descent;
    private int difficultyLevel;
    private float distance;
    private long time;
    private TrackShape trackShape;

    public StoreTrackStats() {
    }

    public StoreTrackStats(JsonObject object) {
        super(object);
    }

    @Override
    public void fromJson(JsonObject object) {
        if (object.containsKey("trackShape")) {
            // The numeric code is matched against each TrackShape's code; a code with no match
            // becomes UNDEFINED rather than failing.
            int shapeCode = object.getNumber("trackShape").intValue();
            TrackShape trackShape = TrackShape.UNDEFINED;
            for (TrackShape check : TrackShape.values()) {
                if (check.code == shapeCode) {
                    trackShape = check;
                    break;
                }
            }
            this.trackShape = trackShape;
        }
        if (object.containsKey("distance")) {
            distance = object.getNumber("distance").floatValue();
        }
        // The short key difficLvl wins when both keys are present; toJson always writes
        // difficultyLevel, so a parsed object is written back under the long key.
        if (object.containsKey("difficLvl")) {
            difficultyLevel = object.getNumber("difficLvl").intValue();
        } else if (object.containsKey("difficultyLevel")) {
            difficultyLevel = object.getNumber("difficultyLevel").intValue();
        }
        if (object.containsKey("ascent")) {
            ascent = object.getNumber("ascent").floatValue();
        }
        if (object.containsKey("descent")) {
            descent = object.getNumber("descent").floatValue();
        }
        if (object.containsKey("time")) {
            // Time is read as a long, so large values keep full precision, unlike the float
            // fields.
            time = object.getNumber("time").longValue();
        }
    }

    public float getAscent() {
        return ascent;
    }

    public float getDescent() {
        return descent;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public float getDistance() {
        return distance;
    }

    public long getTime() {
        return time;
    }

    public TrackShape getTrackShape() {
        return trackShape;
    }

    @Override
    public void reset() {
        trackShape = TrackShape.UNDEFINED;
        distance = 0;
        // -1 marks an unset difficulty level, unlike the other numbers, which reset to zero.
        difficultyLevel = -1;
        ascent = 0;
        descent = 0;
        time = 0;
    }

    public StoreTrackStats setAscent(float ascent) {
        this.ascent = ascent;
        return this;
    }

    public StoreTrackStats setDescent(float descent) {
        this.descent = descent;
        return this;
    }

    public StoreTrackStats setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
        return this;
    }

    public StoreTrackStats setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public StoreTrackStats setTime(long time) {
        this.time = time;
        return this;
    }

    public StoreTrackStats setTrackShape(TrackShape trackShape) {
        this.trackShape = trackShape;
        return this;
    }

    @Override
    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        // The shape is stored as its numeric code, which fromJson maps back to the constant.
        object.put("trackShape", trackShape.code);
        object.put("distance", distance);
        object.put("difficultyLevel", difficultyLevel);
        object.put("ascent", ascent);
        object.put("descent", descent);
        object.put("time", time);
        return object;
    }
}

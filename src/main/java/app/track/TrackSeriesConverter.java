/*
 * Converts a track's range series between JSON rows and SpanBuilder ranges, with the value type
 * chosen by kind. Kind 0 carries a float, kind 1 a RoadSurface stored by its code, and any other
 * kind a RoadClass stored by its code. Each row is a three-element array of start index, end index
 * and value. parseItems turns rows into addRange calls, and toJsonArray writes pairs of
 * TrackRangeStats and value back in the same layout.
 */
package app.track;

import app.span.SpanBuilder;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import json.JsonArray;

import locus.api.objects.geoData.Track;

import app.convert.LooseValueParser;

public final class TrackSeriesConverter extends SpanBuilder {
    /**
     * Final, so reading and writing one converter's data always use the same row format.
     */
    public final int kind;

    public TrackSeriesConverter(Track track, int id, boolean isEditable, int graphIntent) {
        super(id, track, isEditable);
        this.kind = graphIntent;
        readFromTrack();
    }

    public TrackSeriesConverter(int kind, Track track) {
        // If kind == 1, use 125, otherwise 123.
        super(((kind == 1)? 125 : 123), track, false);
        this.kind = kind;
        readFromTrack();
    }

    @Override
    public final void parseItems(JsonArray input) {
        JsonArray jsonArray = input;

        Iterator iterator;
        switch (this.kind) {
            case 0:
                iterator = jsonArray.iterator();
                while(iterator.hasNext()) {
                    Object item = iterator.next();
                    JsonArray row = (JsonArray) item;
                    // Kind 0 reads through LooseValueParser with 0 as the fallback for both
                    // indices and the value, unlike the other kinds' direct Integer casts.
                    int startIndex = LooseValueParser.parseIntOr(0, row.get(0));
                    int endIndex = LooseValueParser.parseIntOr(0, row.get(1));
                    float value = LooseValueParser.parseFloatOrZero(row.get(2));
                    // addRange takes the value between the two indices: start, value, end.
                    this.addRange(startIndex, value, endIndex);
                }

                break;

            case 1:
                iterator = jsonArray.iterator();
                while(iterator.hasNext()) {
                    Object item = iterator.next();
                    JsonArray row = (JsonArray) item;

                    Object startRaw = row.get(0);
                    // These casts require Integer elements; another number type throws
                    // ClassCastException and a null throws NullPointerException on unboxing.
                    int startIndex = (Integer)startRaw;

                    Object endRaw = row.get(1);
                    int endIndex = (Integer)endRaw;

                    Object itemRaw = row.get(2);
                    int code = (Integer)itemRaw;

                    // Linear search of RoadSurface.ENTRIES for the first entry whose code equals
                    // the row's code; surface is null when the loop runs out without a match.
                    Iterator i = RoadSurface.ENTRIES.iterator();
                    RoadSurface surface;
                    do {
                        if (!i.hasNext()) {
                            surface = null;
                            break;
                        }

                        surface = (RoadSurface) i.next();
                    } while (surface.code != code);

                    if (surface == null) {
                        // A code matching no entry maps to UNDEFINED, so writing the range back
                        // stores UNDEFINED's code rather than the code that was read.
                        surface = RoadSurface.UNDEFINED;
                    }

                    this.addRange(startIndex, surface, endIndex);
                }

                break;

            default:
                iterator = jsonArray.iterator();
                while(iterator.hasNext()) {
                    Object item = iterator.next();

                    JsonArray row = (JsonArray) item;

                    Object startRaw  = row.get(0);
                    int startIndex = (Integer)startRaw;

                    Object endRaw = row.get(1);
                    int endIndex = (Integer)endRaw;

                    Object itemRaw = row.get(2);
                    int code = (Integer)itemRaw;

                    // Same lookup as the surface branch, over RoadClass.ENTRIES, with UNDEFINED as
                    // the fallback.
                    Iterator i = RoadClass.ENTRIES.iterator();
                    RoadClass roadClass;

                    do {
                        if (!i.hasNext()) {
                            roadClass = null;
                            break;
                        }

                        roadClass = (RoadClass) i.next();
                    } while (roadClass.code != code);

                    if (roadClass == null) {
                        roadClass = RoadClass.UNDEFINED;
                    }

                    this.addRange(startIndex, roadClass, endIndex);
                }
        }

    }

    @Override
    public final JsonArray toJsonArray(ArrayList input) {
        int kind = this.kind;
        ArrayList<Pair> arrayList = input;
        // Each input element must be a Pair whose first is a TrackRangeStats; rows come out in
        // list order with start and end index first, mirroring parseItems.
        JsonArray jsonArray = new JsonArray();

        Iterator iterator;
        switch(kind) {
            case 0:
                iterator = arrayList.iterator();
                while(iterator.hasNext()) {
                    Object target = iterator.next();
                    Pair pair2 = (Pair)target;

                    JsonArray array = new JsonArray();
                    Object first = pair2.getFirst();
                    array.add((Object)(((TrackRangeStats)first).startIndex));
                    array.add((Object)(((TrackRangeStats)first).endIndex));
                    // Kind 0 writes the second value as it is, while the other kinds write the
                    // enum's code.
                    array.add(pair2.getSecond());
                    jsonArray.add((Object)array);
                }
                return jsonArray;
            case 1:
                iterator = arrayList.iterator();

                while(iterator.hasNext()) {
                    Object target = iterator.next();

                    Pair pair2 = (Pair)target;

                    JsonArray array = new JsonArray();
                    Object first = pair2.getFirst();
                    array.add((Object)(((TrackRangeStats)first).startIndex));
                    array.add((Object)(((TrackRangeStats)first).endIndex));
                    array.add((Object)((RoadSurface)pair2.getSecond()).code);
                    jsonArray.add((Object)array);
                }
                return jsonArray;
            default:
                iterator = arrayList.iterator();
                while(iterator.hasNext()) {
                    Object target = iterator.next();
                    Pair pair2 = (Pair)target;

                    JsonArray array = new JsonArray();
                    Object first = pair2.getFirst();
                    array.add((Object)(((TrackRangeStats) first).startIndex));
                    array.add((Object)(((TrackRangeStats)first).endIndex));
                    array.add((Object)(((RoadClass)pair2.getSecond()).code));
                    jsonArray.add((Object)array);
                }
                return jsonArray;
        }
    }
}

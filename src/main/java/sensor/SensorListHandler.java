/*
 * Tracks radar samples by number across updates, decides which ones become visible, ages out the
 * unseen ones, and reports every sample with a signal level taken from the fastest visible one.
 * The state for each number is a SampleState kept in the tracker map. handleSamples expects the
 * single-argument constructor's setup, because it casts sink to MeasureSensor and tracker to
 * StringPrefMap.
 */
package sensor;

import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.MeasureSensor;
import app.bluetooth3.RadarThreat;
import app.bluetooth3.RadarThreats;
import app.bluetooth3.SampleState;
import app.bluetooth3.SensorValue;
import app.bluetooth3.SignalLevel;
import app.locus.util2.StringPrefMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SensorListHandler extends SensorDataBase {
  public final SensorValue sink;
  public Object secondarySink;
  public final Object tracker;

  public SensorListHandler(ConfiguredSensor sink, ConfiguredSensor secondarySink, MeasureSensor tracker) {
    this.sink = sink;
    this.secondarySink = secondarySink;
    this.tracker = tracker;
  }

  public SensorListHandler(MeasureSensor sink) {
    this.sink = sink;
    tracker = new StringPrefMap(1);
  }

  /**
   * id is passed through unchanged into the RadarThreats result.
   */
  public void handleSamples(int id, List samples) {
    MeasureSensor sink = (MeasureSensor) this.sink;
    HashMap values = ((StringPrefMap) tracker).values;

    Set seenNumbers = new HashSet(samples.size());

    List visibleThreats = new ArrayList(samples.size());
    Iterator iterator = samples.iterator();

    while (iterator.hasNext()) {
      RadarThreat sample = (RadarThreat) iterator.next();
      int number = sample.number;
      int distance = sample.distance;

      seenNumbers.add(number);
      Integer key = sample.number;
      Object stateObject = values.get(key);
      // The first sighting of a number creates its state from the current distance.
      if (stateObject == null) {
        SampleState newState = new SampleState(distance);

        values.put(key, newState);
        stateObject = newState;
      }
      SampleState state = (SampleState) stateObject;

      // Each sighting resets the missed-update counter.
      state.counter = 0;
      // value holds the largest distance seen. A sample becomes visible once that reaches 15, or
      // once the distance has fallen at least 4 below initialValue, for example from 10 to 6.
      // Visibility then stays on.
      state.value = Math.max(state.value, distance);
      if (!state.visible && (state.value >= 15 || state.initialValue - distance >= 4)) {
        state.visible = true;
      }
      if (state.visible) {
        visibleThreats.add(sample);
      }
    }
    Set set = values.entrySet();
    iterator = set.iterator();

    // drop states that were not seen for several updates
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();

      if (!seenNumbers.contains(entry.getKey())) {
        SampleState missingState = (SampleState) entry.getValue();
        // The counter counts consecutive updates without this number. It is removed at 8, so its
        // next sighting starts a fresh state.
        missingState.counter = missingState.counter + 1;
        if (((SampleState) entry.getValue()).counter >= 8) {
          iterator.remove();
        }
      }
    }

    Iterator visibleIterator = visibleThreats.iterator();

    Integer maxSpeed;
    if (!visibleIterator.hasNext()) {
      maxSpeed = null;

    } else {
      Integer speed = ((RadarThreat) visibleIterator.next()).speed;

      while (visibleIterator.hasNext()) {
        Integer nextSpeed = ((RadarThreat) visibleIterator.next()).speed;

        if (speed.compareTo(nextSpeed) < 0) {
          speed = nextSpeed;
        }
      }
      maxSpeed = speed;
    }

    SignalLevel level;
    if (maxSpeed != null) {
      // The fastest visible speed sets the level: below 20 is LOW, otherwise HIGH. Speeds 12 and
      // 25 give HIGH, and no visible sample gives NO.
      level = maxSpeed < 20 ? SignalLevel.LOW : SignalLevel.HIGH;
    } else {
      level = SignalLevel.NO;
    }

    // Every sample is sent, not just the visible ones; visibility only affects the level.
    sink.setValue(new RadarThreats(id, samples, level));
  }
}

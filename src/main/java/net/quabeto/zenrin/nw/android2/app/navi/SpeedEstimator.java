/*
 * Keeps up to ten recent location samples and turns them into a speed estimate in metres per
 * second. addSample appends a sample and restarts the window when the mode changes, when time runs
 * backwards, or when 108 seconds or more pass and stop has not been called. A sample that implies
 * an implausible speed is replaced by the previous one. estimate copies the samples under the
 * lock, averages them over short and whole windows, and then adjusts the result with limits that
 * depend on the mode. The samples, index, mode and stopped flag are read and written under lock.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.GeoMath;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

class SpeedEstimator {

  private int mode;
  private int lastIndex;
  private float speed;
  private boolean stopped;
  /**
   * Holds lastIndex + 1 samples, oldest first; once all ten slots are full, each new sample shifts
   * the oldest out.
   */
  private MapLocation[] samples = new MapLocation[10];

  private final Object lock = new Object();

  SpeedEstimator() {
    clear();
  }

  // Speed in metres per second between two samples.
  private static float speedBetween(MapLocation start, MapLocation end) {
    if (start == null || end == null)
      return 0.0f;
    long elapsed = end.elapsedRealtime - start.elapsedRealtime;
    int distance = GeoMath.distance(start.point.xMilliSec, start.point.yMilliSec, end.point.xMilliSec,
        end.point.yMilliSec);
    // Zero or negative elapsed time gives 0 instead of dividing by it.
    if (elapsed <= 0)
      return 0.0f;
    else
      return (float) (distance * 1000) / elapsed;
  }

  private static float averageSpeed(MapLocation[] samples, int start, int end) {
    MapLocation prev = samples[start];
    MapLocation curr;
    long elapsed = 0;
    int distance = 0;
    for (int i = start + 1; i <= end; i++) {
      curr = samples[i];
      if (prev == null || curr == null) {
        // A null sample is skipped and the previous sample kept; when prev is null and curr is
        // not, the walk starts again from curr.
        if (prev != null || curr == null)
          continue;
      } else {
        elapsed += curr.elapsedRealtime - prev.elapsedRealtime;
        distance += GeoMath.distance(prev.point.xMilliSec, prev.point.yMilliSec, curr.point.xMilliSec,
            curr.point.yMilliSec);
      }
      prev = curr;
    }
    if (elapsed <= 0)
      return 0.0f;
    else
      return (float) (distance * 1000) / elapsed;
  }

  private void restart(MapLocation location, int type) {
    synchronized (lock) {
      mode = type;
      samples[0] = location;
      lastIndex = 0;
    }
  }

  float estimate() {
    MapLocation[] samples = new MapLocation[10];
    int last;
    int type;
    synchronized (lock) {
      System.arraycopy(this.samples, 0, samples, 0, this.samples.length);
      last = lastIndex;
      type = mode;
    }
    // All limits are in metres per second.
    float uplim = 22.2222F;
    float downlim;
    float bandTop;
    float ovrlimn;
    float ovrthd;
    if (type == 2) {
      ovrlimn = 5.5556F;
      ovrthd = 2.7778F;
      downlim = 11.1111F;
      uplim = 36.1111F;
      bandTop = 22.2222F;
    } else {
      downlim = 8.3333F;
      bandTop = 13.8889F;
      ovrlimn = 1.3889F;
      ovrthd = 1.3889F;
    }
    float speed;
    // More than 5 means at least seven samples, enough for a five-step window.
    if (last > 5) {
      float speed2 = averageSpeed(samples, last - 1, last);
      speed = averageSpeed(samples, last - 5, last);
      float speed3 = averageSpeed(samples, 0, last);
      // The five-step average is kept only when it is below both the last-step and overall
      // averages, or at or above the last step and above the overall; otherwise the overall
      // average is used. Example: last step 10, five-step 8, overall 6 gives 6.
      if (speed < speed2 ? !(speed < speed3) : !(speed > speed3))
        speed = speed3;
      this.speed = speed;
    } else if (last >= 1) {
      speed = averageSpeed(samples, 0, last);
      this.speed = speed;
    } else {
      // With one sample or none, getSpeed reports -1 and the estimate starts from 0.
      this.speed = -1;
      speed = 0;
    }
    // Adds a fixed margin, caps the result at uplim, and raises it by ovrthd when it is below
    // ovrlimn. Example in mode 1: 0 becomes 1.3889, which is not below 1.3889, so it stays.
    float resultSpd = speed + 1.3889F;
    if (resultSpd > uplim)
      resultSpd = uplim;
    else if (resultSpd < ovrlimn)
      resultSpd += ovrthd;

    // Values inside the band move up to its top. Example in mode 1: 8 becomes 9.3889, which lies
    // between 8.3333 and 13.8889, so 13.8889 is returned.
    if (resultSpd > downlim && resultSpd < bandTop)
      return bandTop;
    else
      return resultSpd;
  }

  float getSpeed() {
    return speed;
  }

  void clear() {
    synchronized (lock) {
      for (int i = 0; i < samples.length; i++)
        samples[i] = null;
      lastIndex = -1;
      mode = 1;
      stopped = false;
      speed = -1;
    }
  }

  void addSample(MapLocation location, int type) {
    MapLocation[] tmpSamples = new MapLocation[10];
    int last;
    int oldType;
    boolean _stopped;
    synchronized (lock) {
      System.arraycopy(samples, 0, tmpSamples, 0, samples.length);
      last = lastIndex;
      oldType = mode;
      _stopped = stopped;
    }
    // The first sample after clear only starts the window.
    if (last == -1) {
      restart(location, type);
      return;
    }
    MapLocation prevMapLoc = tmpSamples[last];
    // With no earlier sample, elapsed becomes 0 and the jump check compares the location with
    // itself.
    if (prevMapLoc == null)
      prevMapLoc = location;

    long elapsed = location.elapsedRealtime - prevMapLoc.elapsedRealtime;
    // The gap limit is 108000 ms and applies only while stop has not been called since the last
    // sample.
    if (oldType != type
        || (!_stopped && elapsed >= 1000 * 108)
        || elapsed < 0) {
      clear();
      restart(location, type);
      return;
    }

    // An implausible jump repeats the previous sample instead.
    if (speedBetween(prevMapLoc, location) > ((oldType == 2) ? 36.1111F : 22.2222F) + 13.8889F)
      location = prevMapLoc;

    // A full window shifts every sample down one slot and puts the new one last, so lastIndex
    // stays 9.
    if (last >= 9) {
      System.arraycopy(tmpSamples, 1, tmpSamples, 0, 9);
      tmpSamples[9] = location;
    } else {
      last = last + 1;
      tmpSamples[last] = location;
    }
    synchronized (lock) {
      samples = tmpSamples;
      lastIndex = last;
      mode = oldType;
      // Clearing stopped makes the 108 second gap rule apply again to the next sample.
      stopped = false;
    }
  }

  /**
   * After this, a long gap before the next sample does not restart the window.
   */
  void stop() {
    synchronized (lock) {
      stopped = true;
    }
  }
}

/*
 * add stores a distance and its timestamp at head and moves tail on when the buffer wraps, so at
 * most 189 entries are kept. getRatio turns the rate over the last three minutes into a percentage
 * of an assumed rate, clamped to 50–120, or 100 when there is too little data.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

// Ring buffer of travelled distances with their timestamps.
class SpeedSampler {

  private final int[] distances = new int[190];
  private final long[] timestamps = new long[190];
  private int head;
  private int tail;

  // Distance per hour over the most recent three minutes, or -1 if not enough data.
  private int computeRate() {
    int index = previousIndex(head);
    long lasttime = timestamps[index];
    int i = 0;
    // Walks back from the newest entry, summing distances until an entry is at least three minutes
    // older than the newest. That entry's own distance is left out. Example: 1500 over 180000 ms
    // gives 1500 * 3600000 / 180000 = 30000.
    for (; index != tail; index = previousIndex(index)) {
      final long STAMP = 3 * 60 * 1000;
      long duration = lasttime - timestamps[index];
      if (duration >= STAMP)
        return (int) (i * 3600000L / duration);
      i += distances[index];
    }
    return -1;
  }

  private static int nextIndex(int index) {
    return (index + 1) % 190;
  }

  private static int previousIndex(int index) {
    return (index + 190 - 1) % 190;
  }

  void add(int dist, long movement) {
    distances[head] = dist;
    timestamps[head] = movement;
    head = nextIndex(head);
    // When head catches tail, the oldest entry is dropped, so head equal to tail means empty.
    if (head == tail)
      tail = nextIndex(tail);
  }

  int getRatio(int assumption) {
    int speeddiv = computeRate();
    if (speeddiv <= 0)
      return 100;

    // Example: a rate of 30000 with an assumption of 40000 gives 75; results are clamped to
    // 50–120.
    int ratio = 100 * speeddiv / assumption;
    if (ratio < 50)
      return 50;
    if (ratio > 120)
      return 120;
    return ratio;
  }
}

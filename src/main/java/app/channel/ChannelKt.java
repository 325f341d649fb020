/*
 * Maps a capacity and an overflow policy to either a BufferedChannel or a
 * ConflatedBufferedChannel, treating -2, -1, 0 and Integer.MAX_VALUE as special capacities.
 */
package app.channel;

import K2.l_2;

public abstract class ChannelKt {
    /**
     * Capacity -1 requires SUSPEND and becomes a capacity-1 DROP_OLDEST conflated channel; 0 with
     * a non-SUSPEND policy also becomes capacity 1, e.g. a(0, DROP_OLDEST, null) gives
     * ConflatedBufferedChannel(1, DROP_OLDEST, null); MAX_VALUE ignores the policy.
     */
    public static final Channel a(int capacity, BufferOverflow bufferOverflow, l_2 onUndelivered) {
        BufferedChannel bufferedChannel;
        if (capacity != -2) {
            if (capacity == -1) {
                if (bufferOverflow != BufferOverflow.SUSPEND) {
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
                }
                bufferedChannel = new ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, onUndelivered);
            } else if (capacity != 0) {
                bufferedChannel = capacity != Integer.MAX_VALUE ? bufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(capacity, onUndelivered) : new ConflatedBufferedChannel(capacity, bufferOverflow, onUndelivered) : new BufferedChannel(Integer.MAX_VALUE, onUndelivered);
            } else {
                bufferedChannel = bufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(0, onUndelivered) : new ConflatedBufferedChannel(1, bufferOverflow, onUndelivered);
            }
        } else if (bufferOverflow == BufferOverflow.SUSPEND) {
            // Capacity -2 with SUSPEND takes its capacity from Channel.a.a().
            bufferedChannel = new BufferedChannel(Channel.a.a(), onUndelivered);
        } else {
            bufferedChannel = new ConflatedBufferedChannel(1, bufferOverflow, onUndelivered);
        }
        return bufferedChannel;
    }

    // Bits of mask mark the arguments that take their default values
    public static Channel b(int capacity, BufferOverflow bufferOverflow, l_2 onUndelivered, int mask, Object marker) {
        // For example, mask 5 gives a(0, bufferOverflow, null), and mask 0 passes all three
        // arguments through unchanged.
        return a((mask & 1) != 0 ? 0 : capacity, (mask & 2) != 0 ? BufferOverflow.SUSPEND : bufferOverflow, (mask & 4) != 0 ? null : onUndelivered);
    }
}

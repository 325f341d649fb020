/*
 * Declares the receive side of a channel, including a ChannelIterator accessor.
 */
package app.channel;

import kotlin.coroutines.Continuation;

public interface ReceiveChannel {
    Object b();

    Object d(Continuation completion);

    ChannelIterator iterator();
}

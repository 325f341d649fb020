/*
 * Declares iteration over a channel, where hasNext takes a coroutine continuation.
 */
package app.channel;

import kotlin.coroutines.Continuation;

public interface ChannelIterator {
    Object hasNext(Continuation completion);

    Object next();
}

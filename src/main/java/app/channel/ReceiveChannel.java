package app.channel;

import C2.d_2;

public interface ReceiveChannel {
    Object b();

    /**
     * Only d receives a completion object; b takes no argument.
     */
    Object d(d_2 completion);

    ChannelIterator iterator();
}

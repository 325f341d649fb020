package app.channel;

import C2.d_2;

public interface ChannelIterator {
    /**
     * Only hasNext receives a completion object; next takes no arguments.
     */
    Object hasNext(d_2 completion);

    Object next();
}

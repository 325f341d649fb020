package app.channel;

import T2.N0_2;

final class Waiter {
    /**
     * Final, so a waiter keeps the same continuation for its whole life.
     */
    public final N0_2 continuation;

    public Waiter(N0_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + this.continuation + ")";
    }
}

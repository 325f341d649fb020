/*
 * Holds a kotlinx coroutines Waiter in a final field and prints it wrapped as WaiterEB(...).
 */
package app.channel;

final class Waiter {
    public final kotlinx.coroutines.Waiter continuation;

    public Waiter(kotlinx.coroutines.Waiter continuation) {
        this.continuation = continuation;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + this.continuation + ")";
    }
}

/*
 * Declares a two-call handler: cancel with a Throwable cause, and handle one element.
 */
package app.channel;

public interface UndeliveredHandler {
    boolean cancel(Throwable cause);

    Object handle(Object element);
}

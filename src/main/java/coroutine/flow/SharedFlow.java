/*
 * Marker subtype of SuspendFlow that adds no methods.
 */
package coroutine.flow;

public   interface SharedFlow extends SuspendFlow {
}

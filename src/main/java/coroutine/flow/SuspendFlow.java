/*
 * Core flow type: collect takes a collector and a continuation.
 */
package coroutine.flow;

public interface   SuspendFlow {
    Object collect(FlowCollector collector, kotlin.coroutines.Continuation continuation);
}

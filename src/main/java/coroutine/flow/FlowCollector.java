/*
 * Receiver of emitted values; emit takes the value and a continuation.
 */
package coroutine.flow;

public interface   FlowCollector {
    Object emit(Object value, kotlin.coroutines.Continuation continuation);
}

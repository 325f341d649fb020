package coroutine.flow;

/**
 * Receives each value; emit() may return the same marker as collect().
 */
public interface   FlowCollector {
    Object emit(Object value, C2.d_2 continuation);
}

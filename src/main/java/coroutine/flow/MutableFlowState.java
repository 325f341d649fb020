/*
 * Combines a shared flow and a collector with a value that can be read and set.
 */
package coroutine.flow;

public interface MutableFlowState extends SharedFlow, SuspendFlow, FlowCollector {

    void setValue(Object obj);


    Object getValue();

}

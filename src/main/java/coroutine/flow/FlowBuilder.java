/*
 * Builds a flow by wrapping the given block in a TransformFlow.
 */
package coroutine.flow;

 abstract class FlowBuilder {

    public static final SuspendFlow create(final K2.p_2 block) {
        return new TransformFlow(block);
    }
}

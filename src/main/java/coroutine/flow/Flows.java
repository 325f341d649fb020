/*
 * Static entry points that forward to other classes. flowOf goes through FlowBuilder to a
 * TransformFlow. emitAll goes to EmitAllImpl, which checks the collector first and then collects
 * the flow into it. The rest pass their arguments straight on and return the result.
 */
package coroutine.flow;

public abstract class Flows {

    public static  SuspendFlow cancellable(SuspendFlow $receiver) {
        return W2.h_2.a($receiver);
    }


    public static  SuspendFlow flowOf(K2.p_2 value) {
        return FlowBuilder.create(value);
    }


    public static  void ensureActive(FlowCollector $receiver) {
        W2.i_2.a($receiver);
    }


    public static  SuspendFlow withContext(SuspendFlow $receiver, K2.q_2 block) {
        return W2.j_2.a($receiver, block);
    }


    public static  Object collectSafely(SuspendFlow $receiver, FlowCollector collector, C2.d_2 continuation) {
        return W2.j_2.b($receiver, collector, continuation);
    }


    /**
     * Returns the suspension marker when collection suspends, otherwise a fixed completion value.
     */
    public static  Object emitAll(FlowCollector $receiver, SuspendFlow flow, C2.d_2 continuation) {
        return EmitAllImpl.emitAllImpl($receiver, flow, continuation);
    }

    public static  Object collectLatest(SuspendFlow $receiver, C2.d_2 continuation) {
        return W2.l_2.a($receiver, continuation);
    }

    public static  SuspendFlow transform(SuspendFlow $receiver, K2.p_2 transform) {
        return W2.k_2.a($receiver, transform);
    }


}

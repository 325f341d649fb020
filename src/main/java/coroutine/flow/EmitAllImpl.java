package coroutine.flow;

 abstract class EmitAllImpl {
    public static final Object emitAllImpl(FlowCollector $receiver, SuspendFlow flow, C2.d_2 continuation) {
        // The collector's active check runs before any value is collected.
        Flows.ensureActive($receiver);
        Object collect = flow.collect($receiver, continuation);
        // a suspended collection hands its marker back unchanged
        if (collect == D2.b_2.c()) {
            return collect;
        }
        // A collection that completed returns z2.p_2.a.
        return z2.p_2.a;
    }
}

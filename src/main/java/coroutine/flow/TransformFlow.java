/*
 * Flow built around one block, which a invokes with the collector and continuation.
 */
package coroutine.flow;

 final class TransformFlow extends W2.a_2 {
    private final K2.p_2 transform;


     public TransformFlow(K2.p_2 transform) {
        this.transform = transform;
    }


     @Override
     public Object a(FlowCollector collector, C2.d_2 continuation) {
        Object invoke = transform.invoke(collector, continuation);
        // A suspended call's marker is returned as is; otherwise a completion value is returned.
        if (invoke == D2.b_2.c()) {
            return invoke;
        }
        return z2.p_2.a;
    }
}

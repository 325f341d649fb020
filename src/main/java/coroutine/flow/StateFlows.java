package coroutine.flow;

import Y2.E_2;

public abstract class StateFlows {
    /**
     * Single shared instances, so every call to the getters returns the same object.
     */
    private static final E_2 NONE = new E_2("NONE");
    private static final E_2 PENDING = new E_2("PENDING");

     // a null value is stored as the shared null marker
     public static final MutableFlowState stateOf(Object value) {
        return new W2.p_2(value == null ? X2.g_2.a : value);
    }

     public static final E_2 getNONE() {
        return NONE;
    }

     public static final E_2 getPENDING() {
        return PENDING;
    }
}

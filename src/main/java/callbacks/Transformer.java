/*
 * Defines a callback that builds a result from a Producer it may call for a value.
 */
package callbacks;

public interface Transformer {

    Object transform( Producer producer );

    interface Producer {
        Object produce();
    }

}

/*
 * Abstract shape layer that adds a public LineStyle reference named target.
 */
package app.map.overlay2;

public abstract class ReferenceLayer extends ShapeLayer {
    public LineStyle target;
}

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Something drawn in a Dataset, with its extents in world coordinates.
 */
public abstract class Element {
    protected Rectangle2D extents; // in world coordinates

    public Rectangle2D getExtents() {
        return extents;
    }

    public abstract void draw(Graphics2D graph, AffineTransform trans);

    /**
     * The legend of this element if target lies within tolX, tolY of it; null otherwise.
     */
    public String legendFor(Point2D target, double tolX, double tolY) {
        return null;
    }
}

/*
 * Element that draws a text label, always in black, at a single world point. Its extents are a
 * zero-size rectangle at that point, so it counts towards the plot's bounds without adding any
 * size.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

// Draws a label at a point
public class LabelledPoint extends Element {
    protected Point2D pos;
    protected String label;
    protected Point2D transPos;

    public LabelledPoint(float x, float y, String label) {
        pos = new Point2D.Float(x, y);
        this.label = label;
        transPos = new Point2D.Double();
        extents = new Rectangle2D.Float(x, y, 0, 0);
    }

    public String getLabel() {
        return label;
    }

    public Point2D getPos() {
        return pos;
    }

    public void draw(Graphics2D graph, AffineTransform trans) {
        graph.setColor(Color.black);
        // Only transPos is written on each draw, so the stored world point never changes.
        trans.transform(pos, transPos);
        graph.drawString(label, (int)transPos.getX(), (int)transPos.getY());
    }

    public String toString() {
        return "LabelledPoint " + label;
    }
}

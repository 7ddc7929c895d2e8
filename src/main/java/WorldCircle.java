/*
 * Draws a circle given in world coordinates. The constructor keeps the centre and a point one
 * radius to its right, and draw maps both through the transform and uses their horizontal gap as
 * the pixel radius. A diameter of 4 at scale 10 gives a radius of 20 and a 40-pixel oval; the y
 * scale is not used, so the oval stays round.
 */
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class WorldCircle extends Element {

   protected Point2D pos, pos2;
   protected float radius;
   protected Style style;
   protected Point2D transPos, transPos2;

   public WorldCircle(float x, float y, float diameter, Style style) {
      pos = new Point2D.Float(x, y);
      pos2 = new Point2D.Float(x+diameter/2, y);
      this.style = style;
      transPos = new Point2D.Double();
      transPos2 = new Point2D.Double();
      extents = new Rectangle2D.Float(x-diameter/2, y-diameter/2, diameter, diameter);
   }

   public void draw(Graphics2D graph, AffineTransform trans) {
      style.apply(graph);
      trans.transform(pos, transPos);
      trans.transform(pos2, transPos2);
      int iRadius = (int)(transPos2.getX() - transPos.getX());
      graph.drawOval((int)transPos.getX()-iRadius, (int)transPos.getY()-iRadius,
                     2*iRadius, 2*iRadius);
   }

   public String toString() {
      return "WorldCircle";
   }
}

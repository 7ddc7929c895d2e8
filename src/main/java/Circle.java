/*
 * Draws an unfilled circle whose centre is a world point, while its diameter stays a fixed number
 * of pixels at any zoom.
 */
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Circle extends Element  {
    protected Point2D pos; // center
    protected int diameter;
    protected Style style;
    protected Point2D transPos; // for mem. recycling
    
    public Circle(float x, float y, int diameter, Style style) {  
        pos = new Point2D.Float(x, y);        
        // Raised to at least 3 pixels, so a diameter of 1 becomes 3.
        this.diameter = Math.max(diameter, 3);
        this.style = style;
        transPos = new Point2D.Double();
        // Zero-size extents at the centre, because the diameter is in pixels rather than world
        // units.
        extents = new Rectangle2D.Float(x, y, 0, 0);
    }
    
    
    public void draw(Graphics2D graph, AffineTransform trans) {
       style.apply(graph);
       trans.transform(pos, transPos);
       // Integer halving offsets the corner, so diameter 5 shifts it by 2.
       graph.drawOval((int)transPos.getX() - diameter/2, (int)transPos.getY() - diameter/2,
                      diameter, diameter);
    } 
    
    
    public String toString() {
        return "Circle";
    }
}

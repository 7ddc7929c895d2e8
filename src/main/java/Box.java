/*
 * Fills an axis-aligned rectangle, given in world coordinates, with one colour, and maps it to the
 * screen at draw time.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

// Draws a solid rectangle
public class Box extends Element {
    protected Rectangle2D rect;
    protected Color colour;
    
    public Box(float x, float y, float width, float height, Color colour) {
        rect = new Rectangle2D.Float(x, y, width, height);
        this.colour = colour;
        // A clone, so the extents and the drawn rectangle are separate objects.
        extents = (Rectangle2D)rect.clone();
    }
    
    
    public void draw(Graphics2D graph, AffineTransform trans)   {
        graph.setColor(colour);
        graph.fill(trans.createTransformedShape(rect));        
    }
      
    
    public String toString() { 
        return "Box"; 
    } 
}

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

// A box and whisker chart element: 
//
//   |     high
//   |  |  80 percentile
//   |  |  
//   |--|  median
//   |  |  
//   |  |  20 percentile
//   |     low  
//
// Only one X value is given, along with 5 y values.
public class BoxAndWhisker extends Element {
    protected Style style; 
    protected String legend;
    protected float[] data; // data (x,y) curve point coordinates
    protected float[] screen; // screen coordinates, as floats
       
    protected static final int boxWid = 4; // how many pixels to offset each side of the middle of the box
    
    public BoxAndWhisker(Style style, String legend, float x, float yMin, float y20, 
                         float yMedian, float y80, float yMax) {
        this.style = style;
        this.legend = legend;
        
        // Five (x,y) pairs share one x. The odd indices 1, 3, 5, 7, 9 hold yMin, y20, median, y80
        // and yMax.
        data = new float[10];
        data[0] = x; data[1] = yMin; data[2] = x; data[3] = y20; data[4] = x; data[5] = yMedian;
        data[6] = x; data[7] = y80; data[8] = x; data[9] = yMax;
        
        screen = new float[10];
        // The extents have zero width at x. The height assumes yMin is no larger than yMax.
        extents = new Rectangle2D.Float(x, yMin, 0, yMax-yMin);
    }
    
    
    
     // See if the point is reasonably close to this box and whisker
    public String legendFor(Point2D coord, double tolX, double tolY) {
        // This counts as a hit within tolX of the x, and from yMin to yMax widened by tolY.
        if((Math.abs(coord.getX() - data[0]) < tolX)  &&
            coord.getY() > (data[1]-tolY) && coord.getY() < (data[9]+tolY))
            return legend;
        else
            return null;
    }


    public void draw(Graphics2D graph, AffineTransform trans) {
        style.apply(graph);
        // Transform all five points at once into screen.
        trans.transform(data, 0, screen, 0, 5);  // x,y *5 pairs
       
        int x = (int) screen[0];
        
        // Draw vertical line (screen coordinates)
        graph.drawLine(x, (int)screen[1], x, (int)screen[3]);
        
        // Draw box (screen coordinates)
        graph.drawRect(x-boxWid, (int)screen[7], boxWid*2, 
                       (int)Math.abs(screen[7]-screen[3]));

        // Draw vertical line (screen coordinates)
        graph.drawLine(x, (int)screen[7], x, (int)screen[9]);

        // Draw median line (screen coordinates)
        graph.drawLine(x-boxWid, (int)screen[5], x+boxWid, (int)screen[5]);

        // Draw symbol on line
        style.getMarker().draw(graph, x, (int)screen[5]);
    }
    
    
    public String toString() { 
        return "BoxAndWhisker"; 
    } 
}

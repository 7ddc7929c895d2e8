/*
 * Defines point markers drawn centred on a pixel position: draw sets the marker's own 1-pixel
 * stroke and then calls the subclass's doDraw, which outlines a shape around x, y. Because the
 * stroke is replaced, code that draws lines afterwards must set its own stroke again, as
 * Style.apply does at the start of each Polyline draw. The name given to the constructor,
 * including the size, is what toString returns.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Point2D;

public abstract class Marker {

   protected String name;
   protected Stroke stroke;

   public Marker(String name) {
      this.name = name;
      stroke = new BasicStroke(1.0f);
   }

   /**
    * Subclasses override doDraw, not this method, so each shape here gets the stroke set before it
    * is drawn.
    */
   public void draw(Graphics2D graph, int x, int y) {
      graph.setStroke(stroke);
      doDraw(graph, x, y);
   }

   public abstract void doDraw(Graphics2D graph, int x, int y);

   /**
    * The int casts truncate toward zero, so a coordinate of 3.9 draws at 3.
    */
   public void draw(Graphics2D graph, Point2D pos) {
      draw(graph, (int)pos.getX(), (int)pos.getY());
   }

   public String toString() {
      return name;
   }

   /**
    * Draws nothing, giving a style a marker that can be drawn without leaving a mark.
    */
   static public class None extends Marker {
      public None() {
         super("None");
      }
      public void doDraw(Graphics2D graph, int x, int y) {
      }
   }


   static public class Square extends Marker {
      protected int size;
      public Square(int size) {
         super("Square(" + size + ")");
         this.size = size/2; // we want size to be width of marker
      }
      /**
       * Size 10 halves to 5 and yields a 10-by-10 outline starting at x-5, y-5; an odd size 7
       * halves to 3 and gives only 6 pixels.
       */
      public void doDraw(Graphics2D graph, int x, int y) {
         graph.drawRect(x - size, y - size, 2*size, 2*size);
      }
   }

   static public class UpTriangle extends Marker {
      protected int size;
      public UpTriangle(int size) {
         super("UpTriangle(" + size + ")");
         this.size = size;
      }
      public void doDraw(Graphics2D graph, int x, int y) {
         // Screen y grows downward, so the base runs along y + size/2 and the apex sits above it
         // at y - size/2; DownTriangle is the same shape mirrored about y.
         int lx = x - size/2;
         int ly = y + size/2;
         int rx = lx + size;
         int uy = y - size/2;
         graph.drawLine(lx, ly, rx, ly);
         graph.drawLine(rx, ly, x,  uy);
         graph.drawLine(x,  uy, lx, ly);
      }
   }  

   static public class DownTriangle extends Marker {
      protected int size;
      public DownTriangle(int size) {
         super("DnTriangle(" + size + ")");
         this.size = size;
      }
      /**
       * For size 10 at (50, 50) the base runs from (45, 45) to (55, 45) and the apex is at (50,
       * 55).
       */
      public void doDraw(Graphics2D graph, int x, int y) {
         int lx = x - size/2;
         int ly = y + size/2;
         int rx = lx + size;
         int uy = y - size/2;
         graph.drawLine(lx, uy, rx, uy);
         graph.drawLine(rx, uy, x,  ly);
         graph.drawLine(x,  ly, lx, uy);
      }
   }  

   static public class Star extends Marker {
      protected int size;
      public Star(int size) {
         super("Star(" + size + ")");
         this.size = size;
      }
      /**
       * Overlays the two diagonals of Cross and the horizontal and vertical lines of Plus, each
       * spanning size pixels across the centre.
       */
      public void doDraw(Graphics2D graph, int x, int y) {
         int lx = x - size/2;
         int ly = y - size/2;
         int rx = lx + size;
         int uy = ly + size;
         graph.drawLine(lx, ly, rx, uy);
         graph.drawLine(lx, uy, rx, ly);
         graph.drawLine(lx, y,  rx, y);
         graph.drawLine(x,  ly, x,  uy);
      }
   }  

   static public class Circle extends Marker {
      protected int size;
      public Circle(int size) {
         super("Circle(" + size + ")");
         this.size = size/2; // we want size to be width of marker
      }
      /**
       * Uses the same halving as Square, so the oval is inscribed in the box Square would draw for
       * the same size.
       */
      public void doDraw(Graphics2D graph, int x, int y) {
         graph.drawOval(x - size, y - size, 2*size, 2*size);
      }
   }

   static public class Plus extends Marker {
      protected int size;
      public Plus(int size) {
         super("Plus(" + size + ")");
         this.size = size;
      }
      /**
       * For size 10 at (50, 50) the vertical line runs from y 45 to 55 and the horizontal one from
       * x 45 to 55.
       */
      public void doDraw(Graphics2D graph, int x, int y) {
         int lx = x - size/2;
         int ly = y - size/2;
         int rx = lx + size;
         int uy = ly + size;
         graph.drawLine(x,  ly, x,  uy);
         graph.drawLine(lx, y,  rx, y);
      }
   }

   static public class Cross extends Marker {
      protected int size;
      public Cross(int size) {
         super("Cross(" + size + ")");
         this.size = size;
      }
      /**
       * Draws both diagonals of the size-by-size box around the centre.
       */
      public void doDraw(Graphics2D graph, int x, int y) {
         int lx = x - size/2;
         int ly = y - size/2;
         int rx = lx + size;
         int uy = ly + size;
         graph.drawLine(lx, ly, rx, uy);
         graph.drawLine(lx, uy, rx, ly);
      }
   }

   static public class SquareCross extends Marker {
      protected int size;
      public SquareCross(int size) {
         super("SquareCross(" + size + ")");
         this.size = size/2; // we want size to be width of marker
      }
      /**
       * Here size already holds half the width, so the diagonals span only half the square: size
       * 20 gives a 20-pixel square with a cross from x-5 to x+5.
       */
      public void doDraw(Graphics2D graph, int x, int y) {
         int lx = x - size/2;
         int ly = y - size/2;
         int rx = lx + size;
         int uy = ly + size;
         graph.drawLine(lx, ly, rx, uy);
         graph.drawLine(lx, uy, rx, ly);
         graph.drawRect(x - size, y - size, 2*size, 2*size);
      }
   }

   static public class SquarePlus extends Marker {
      protected int size;
      public SquarePlus(int size) {
         super("SquarePlus(" + size + ")");
         this.size = size/2; // we want size to be width of marker
      }
      /**
       * As in SquareCross, the inner plus spans half the outline's width.
       */
      public void doDraw(Graphics2D graph, int x, int y) {
         int lx = x - size/2;
         int ly = y - size/2;
         int rx = lx + size;
         int uy = ly + size;
         graph.drawLine(x,  ly, x,  uy);
         graph.drawLine(lx, y,  rx, y);
         graph.drawRect(x - size, y - size, 2*size, 2*size);
      }
   }

   static public class CirclePlus extends Marker {
      protected int size;
      public CirclePlus(int size) {
         super("CirclePlus(" + size + ")");
         this.size = size/2; // we want size to be width of marker
      }
      /**
       * The inner plus spans half the circle's diameter, as in SquarePlus.
       */
      public void doDraw(Graphics2D graph, int x, int y) {
         int lx = x - size/2;
         int ly = y - size/2;
         int rx = lx + size;
         int uy = ly + size;
         graph.drawLine(x,  ly, x,  uy);
         graph.drawLine(lx, y,  rx, y);
         graph.drawOval(x - size, y - size, 2*size, 2*size);
      }
   }
}

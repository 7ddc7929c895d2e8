/*
 * Builds a connected line element point by point and answers hit tests against it. moveTo and
 * lineTo append to a GeneralPath in data coordinates, record each added point in marks and grow
 * the inherited extents rectangle. draw maps the path and marks through a transform and paints
 * them with the Style's stroke, colour and marker. legendFor returns the legend text when a target
 * lies within per-axis tolerances of a recorded point or a line segment.
 */
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import scissor.GeomUtil;

public class Polyline extends Element {

   protected Style style;
   protected String legend;
   protected GeneralPath path;
   protected LinkedList<Point2D> marks;
   /**
    * coord, line and point are scratch buffers reused by legendFor and the draw methods, so calls
    * on one instance must not overlap. ident is an identity transform, so legendFor walks the path
    * in data coordinates.
    */
   protected float coord[];
   protected Line2D line;
   protected Point2D point;
   protected AffineTransform ident;
   protected int index;

   /**
    * Counts every Polyline constructed, giving each one a distinct index for toString.
    */
   private static int numPolylines = 0;

   public Polyline(Style style) {
      this.style = style;
      marks = new LinkedList<Point2D>();
      coord = new float[6];
      line = new Line2D.Float();
      point = new Point2D.Float();
      ident = new AffineTransform();
      legend = null;
      path = null;
      index = numPolylines++;
   }

   public Style getStyle() {
      return style;
   }

   public GeneralPath getPath() {
      return path;
   }

   public String getLegend() {
      return legend;
   }

   public void setLegend(String legend) {
      this.legend = legend;
   }


   /**
    * Marks are tested first because they hold every vertex. After that, each LINETO segment is
    * tested by its closest point to the target, and any other segment by its end point. A point
    * must already have been added, since path is read directly.
    */
   public String legendFor(Point2D target, double tolX, double tolY) {
      String str = legendForMarks(target, tolX, tolY);
      if (str != null) {
         return str;
      }
      PathIterator iter = path.getPathIterator(ident);
      float prevX = 0, prevY = 0;
      if (!iter.isDone()){
         iter.currentSegment(coord);
         prevX = coord[0];
         prevY = coord[1];
         if (isClose(target, prevX, prevY, tolX, tolY)) {
            return legend;
         }
      }
      while (!iter.isDone()) {
         int res = iter.currentSegment(coord);
         if (res == PathIterator.SEG_LINETO) {
            line.setLine(prevX, prevY, coord[0], coord[1]);
            GeomUtil.closestPoint(line, target, point);
            if (isClose(target, (float)point.getX(), (float)point.getY(), tolX, tolY)) {
               return legend;
            }
         } else {
            if (isClose(target, coord[0], coord[1], tolX, tolY)) {
               return legend;
            }
         }
         prevX = coord[0];
         prevY = coord[1];
         iter.next();
      }
      return null;
   }

   protected String legendForMarks(Point2D coord, double tolX, double tolY) {
      for (Point2D p : marks) {
         if (isClose(coord, (float)p.getX(), (float)p.getY(), tolX, tolY)) {
            return legend;
         }
      }
      return null;
   }

   /**
    * A box test with strict bounds: target (10, 10) against (10.5, 12) with tolerances 1 and 2
    * fails, because the y gap of 2 is not below 2.
    */
   private boolean isClose(Point2D target, float x, float y, double tolX, double tolY) {
      return Math.abs(target.getX() - x) < tolX && Math.abs(target.getY() - y) < tolY;
   }

   protected void addToExtents(float x, float y) {
      if (extents == null) {
         extents = new Rectangle2D.Float(x, y, 0, 0);
      } else {
         extents.add(x, y);
      }
   }

   public void lineTo(float x, float y) {
      // With no path yet, the first point starts one through moveTo, so a polyline may begin with
      // lineTo.
      if (path == null) {
         moveTo(x, y);
      } else {
         path.lineTo(x, y);
         marks.add(new Point2D.Float(x, y));
      }
      addToExtents(x, y);
   }

   public void moveTo(float x, float y) {
      if (path == null) {
         path = new GeneralPath();
      }
      path.moveTo(x, y);
      addToExtents(x, y);
      marks.add(new Point2D.Float(x, y));
   }

   public boolean isEmpty() {
      return path == null;
   }

   public int numPoints() {
      return marks.size();
   }

   public void draw(Graphics2D graph, AffineTransform trans) {
      style.apply(graph);
      Shape s = trans.createTransformedShape(path);
      graph.draw(s);
      for (Point2D mark : marks) {
         trans.transform(mark, point);
         style.getMarker().draw(graph, (int)point.getX(), (int)point.getY());
      }
   }

   public void oldDraw(Graphics2D graph, AffineTransform trans) {
      style.apply(graph);
      PathIterator iter = path.getPathIterator(trans);
      int prevX = 0, prevY = 0;
      if (!iter.isDone()){
         iter.currentSegment(coord);
         prevX = (int)coord[0];
         prevY = (int)coord[1];
         style.getMarker().draw(graph, prevX, prevY);
      }
      while (!iter.isDone()) {
         int res = iter.currentSegment(coord);
         if (res == PathIterator.SEG_LINETO) {
            graph.drawLine(prevX, prevY, (int)coord[0], (int)coord[1]);
         }
         prevX = (int)coord[0];
         prevY = (int)coord[1];
         iter.next();
      }
      for (Point2D mark : marks) {
         trans.transform(mark, point);
         style.getMarker().draw(graph, (int)point.getX(), (int)point.getY());
      }
   }

   public String toString() {
      return "Polyline" + index + " legend " + legend; 
   }
}

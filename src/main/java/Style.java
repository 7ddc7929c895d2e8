/*
 * Bundles the colour, marker and stroke an element is drawn with. apply sets only the stroke and
 * colour on a Graphics2D; the drawing code fetches the marker separately.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class Style {

   protected Color   colour;
   protected Marker  marker;
   protected Stroke  stroke;

   /**
    * Leaves colour and marker null with a 2-pixel stroke, so the marker must be set before a
    * Polyline draws with this style.
    */
   public Style() {
      colour = null;
      marker = null;
      stroke = new BasicStroke(2.0f);
   }

   public Style(Color colour, Marker marker, Stroke stroke) {
      this.colour = colour;
      this.marker = marker;
      this.stroke = stroke;
   }

   public void setColour(Color colour) { this.colour = colour; }
   public void setMarker(Marker marker) { this.marker = marker; }
   public void setStroke(Stroke stroke) { this.stroke = stroke; }

   public void set(Color colour, Marker marker, Stroke stroke) {
      this.colour = colour;
      this.marker = marker;
      this.stroke = stroke;
   }

   public Marker getMarker() { return marker; }

   public void apply(Graphics2D graph) {
      graph.setStroke(stroke);
      graph.setColor(colour);
   }

   public String toString() {
      return "Style " + marker + " " + colour + " " + stroke;
   }
}

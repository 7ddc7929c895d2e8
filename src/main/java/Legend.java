import java.awt.Color;
import java.awt.Graphics2D;

/**
 * One row of the legend window: a short sample of a line in its style and marker, then its label.
 */
public class Legend {
    protected String label;
    protected Style style;

    public Legend(String label, Style style) {
        this.label = label;
        this.style = style;
    }

    public String getLabel() {
        return label;
    }

    // Draws the sample line at lineY and the label with its baseline at textY.
    public void draw(Graphics2D graph, int lineY, int textY) {
        style.apply(graph);
        graph.drawLine(5, lineY, 35, lineY);
        style.getMarker().draw(graph, 20, lineY);
        graph.setColor(Color.black);
        graph.drawString(label, 40, textY);
    }

    public String toString() {
        return "Legend " + label;
    }
}

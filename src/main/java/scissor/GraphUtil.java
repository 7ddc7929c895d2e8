package scissor;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Routines for drawing graphs.
 */
public class GraphUtil {
    /**
     * The size of str in the current font of g, rounded to the nearest pixel.
     */
    public static Dimension stringSize(String str, Graphics2D g) {
        Rectangle2D bounds = g.getFont().getStringBounds(str, g.getFontRenderContext());
        // Adding 0.5 before the cast rounds the size to the nearest pixel.
        return new Dimension((int)(bounds.getWidth() + 0.5), (int)(bounds.getHeight() + 0.5));
    }
}

/*
 * Paints one row per legend of the shared Dataset and grows its own size to fit them, so an
 * enclosing scroller can reach every row. getPreferredSize reports the grown size, and getImage
 * renders the pane off screen at that size on a white background.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class LegendPane extends JComponent {

   private Dataset data;
   private Font legendFont;
   private Color legendColor;
   /**
    * These start at the constructor's width and height and only ever grow, inside paintComponent.
    */
   private int prefWidth, prefHeight;

   public LegendPane(Dataset data, int width, int height) {
      setBackground(Color.WHITE);
      this.data = data;
      legendFont = new Font("Arial", Font.PLAIN, 14);
      legendColor = Color.black;
      prefWidth = width;
      prefHeight = height;
      setPreferredSize(new Dimension(width, height));
      setSize(new Dimension(width, height));
      validate();
   }

   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D)g;
      g2.setFont(legendFont);
      int y = 0;
      FontRenderContext frc = g2.getFontRenderContext();
      double maxWidth = 0.0;
      // Each row advances y by the label's text height plus 4 pixels, so with 16-pixel text three
      // rows land at y = 20, 40 and 60.
      for (Legend legend : data.getLegends()) {
         Rectangle2D box = legendFont.getStringBounds(legend.getLabel(), frc);
         y += box.getHeight() + 4;
         if (box.getWidth() > maxWidth) {
            maxWidth = box.getWidth();
         }
         legend.draw(g2, y, y + (int)(box.getHeight()*.25));
      }
      // The pane grows to the last row's y plus 10 and to the widest label plus 40, and never
      // shrinks; a 180-pixel label widens a 150-wide pane to 220.
      if (y+10 > prefHeight) {
         prefHeight = y+10;
      }
      if ((int)maxWidth+40 > prefWidth) {
         prefWidth = (int)maxWidth+40;
      }
      setSize(new Dimension(prefWidth, prefHeight));
   }      

   public Dimension getPreferredSize() {
      return new Dimension(prefWidth, prefHeight);
   }

   public BufferedImage getImage() {
      Dimension prefSize = getPreferredSize();
      BufferedImage bufferedImage = new BufferedImage(prefSize.width, prefSize.height,
                                                      BufferedImage.TYPE_INT_RGB);
      Graphics2D g2d = bufferedImage.createGraphics();
      g2d.setColor(Color.white);
      g2d.fillRect(0, 0, prefSize.width, prefSize.height);
      paint(g2d);
      g2d.dispose();
      return bufferedImage;
   }
}

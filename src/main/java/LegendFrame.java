/*
 * Shows the legend in its own window: the constructor wraps a LegendPane built from the DigFrame's
 * data in an AWT ScrollPane, then sizes and shows the frame at the given position. Closing the
 * window calls removeLegend on that DigFrame. doUpdate repaints the pane and re-lays out the
 * scroller, and getImage hands out the pane's full rendering rather than just the visible part.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.ScrollPane;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

public class LegendFrame extends JFrame {

   public static final int prefWidth = 200;
   public static final int prefHeight = 300;

   private DigFrame dig;
   private LegendPane pane;
   private ScrollPane scroll;

   /**
    * Runs after the window is disposed, which DISPOSE_ON_CLOSE does when the user closes it.
    */
   private class CloseAdapter extends WindowAdapter {
      public void windowClosed(WindowEvent e) {
         dig.removeLegend();
      }
   }

   public LegendFrame(DigFrame dig, int xPos, int yPos) {
      super("Legend");

      this.dig = dig;

      Container content = getContentPane();
      content.setLayout(new BorderLayout());

      setBackground(Color.WHITE);
      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      addWindowListener(new CloseAdapter());

      pane = new LegendPane(dig.getData(), 150, 250);
      scroll = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
      scroll.add(pane);
      scroll.setSize(prefWidth, prefHeight);
      scroll.setBackground(Color.WHITE);
      content.add(scroll, BorderLayout.CENTER);

      setSize(prefWidth, prefHeight);
      pack();
      setBounds(xPos, yPos, prefWidth, prefHeight);
      setVisible(true);
   }

   public BufferedImage getImage() {
      return pane.getImage();
   }

   public void doUpdate() {
      pane.repaint();
      scroll.doLayout();
   }
}

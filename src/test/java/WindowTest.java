/*
 * Drives DigFrame windows the way a user would, through named buttons, menu items and shortcut
 * keys that the Gui helper finds. Results are checked in the Dataset's properties, the DigPanel's
 * zoom rectangle and transform, rendered pixels, files on disk and the frame's message text. Mouse
 * input is fed by calling the panel's listeners directly on the event thread, so no real pointer
 * is involved. save routes Save Image through Gui.choose, which answers the file chooser with a
 * path and an optional filter. Each test opens its own frames, and tearDown disposes them all
 * afterwards.
 */
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/**
 * Save Image, the View settings, the legend window, zoom and pan, the pointer
 * read-out and the Help dialogs.
 */
public class WindowTest {
    /**
     * Two lines with legends plus a labelled point. The running line rises to 10 30, which sets
     * the plot's height, and the legend gets two entries.
     */
    private static final String twoLines =
        "L walking\n0 0\n10 10\n\nL running\n0 0\n10 30\nLP 5 20 \"half way\"\n";

    @After
    public void tearDown() throws Exception {
        Gui.disposeAll();
    }

    /**
     * Opens the image chooser with the S key or the Save Image button, and has Gui.choose answer
     * the dialog titled Filename for image with the file and, when it is not null, a filter name.
     * Exceptions from the click are wrapped because the lambda passed to choose cannot throw
     * checked exceptions.
     */
    private static void save(DigFrame frame, File file, String filter, boolean key) throws Exception {
        Gui.choose(() -> {
            try {
                if (key)
                    Gui.key(frame, KeyEvent.VK_S);
                else
                    Gui.button(frame, "Save Image").doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "Filename for image", file, filter);
    }

    @Test
    public void saveImageWritesPlotAndLegendOrReportsTheName() throws Exception {
        DigFrame frame = Gui.plot(twoLines);
        File dir = Files.createTempDirectory("images").toFile();
        // A .png name writes the plot at the panel's width, plus a second file with -legend added
        // before the extension.
        save(frame, new File(dir, "plot.png"), null, false);
        BufferedImage plot = ImageIO.read(new File(dir, "plot.png"));
        assertEquals(Gui.panel(frame).getWidth(), plot.getWidth());
        assertNotNull(ImageIO.read(new File(dir, "plot-legend.png")));
        assertTrue(Gui.messages(frame).endsWith("Wrote image in plot.png\nWrote legend image in plot-legend.png\n"));

        // A bare name saved with the PNG filter still gets .png appended.
        save(frame, new File(dir, "shot"), "PNG", true);
        assertNotNull(ImageIO.read(new File(dir, "shot.png")));
        // An unknown extension is reported by name. A name with no extension and no filter is
        // refused with a hint to add one.
        save(frame, new File(dir, "plot.xyz"), null, false);
        assertTrue(Gui.messages(frame).endsWith("No support for xyz format files\n"));
        save(frame, new File(dir, "bare"), null, false);
        assertTrue(Gui.messages(frame).endsWith("Use filename extension to indicate image type\n"));
    }

    /**
     * Grabs the panel's rendered image as packed ARGB ints on the event thread, so two renders can
     * be compared pixel for pixel.
     */
    private static int[] pixels(DigFrame frame) throws Exception {
        return Gui.onEdt(() -> {
            BufferedImage image = Gui.panel(frame).getImage();
            return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        });
    }

    @Test
    public void displaySettingsRedrawThePlot() throws Exception {
        DigFrame frame = Gui.plot(twoLines);
        GraphProperties props = frame.getData().getProps();
        // The baseline has the grid off and labels and axis on. Each toggle below must change the
        // pixels, and its shortcut key must restore this baseline exactly.
        int[] plain = pixels(frame);
        Gui.click(frame, "Show Grid");
        assertTrue(props.drawGrid);
        assertFalse(Arrays.equals(plain, pixels(frame)));
        // G is the shortcut for the same grid toggle as the menu item.
        Gui.key(frame, KeyEvent.VK_G);
        assertArrayEquals(plain, pixels(frame));

        Gui.click(frame, "Show Labels");
        assertFalse(props.showLabels);
        assertFalse(Arrays.equals(plain, pixels(frame)));
        Gui.key(frame, KeyEvent.VK_B);
        assertTrue(props.showLabels);
        assertArrayEquals(plain, pixels(frame));

        Gui.click(frame, "Show Axis");
        assertFalse(props.showAxis);
        assertFalse(Arrays.equals(plain, pixels(frame)));
        Gui.key(frame, KeyEvent.VK_X);
        assertArrayEquals(plain, pixels(frame));

        // Grid on, then Zoom In. Each pixels call runs on the event thread after the preceding
        // action, so the image it returns reflects that action.
        Gui.key(frame, KeyEvent.VK_G);
        pixels(frame);
        Gui.click(frame, "Zoom In");
        int[] zoomed = pixels(frame);
        Gui.key(frame, KeyEvent.VK_G);
        pixels(frame);
        Gui.key(frame, KeyEvent.VK_G); // the grid drawn afresh at this zoom
        assertArrayEquals(zoomed, pixels(frame));
    }

    @Test
    public void viewSettingsRefitTheView() throws Exception {
        DigFrame frame = Gui.plot("5 5\n9 6\nW\n20 30\n");
        DigPanel panel = Gui.panel(frame);
        Gui.click(frame, "Show X Zero");
        // Show X Zero refits the view to take in x 0, so its left edge falls below zero. Show Y
        // Zero does the same for y.
        assertTrue(panel.getZoom().getMinX() < 0);
        Gui.click(frame, "Show Y Zero");
        assertTrue(panel.getZoom().getMinY() < 0);

        // The data is much wider in y than in x, so the two scales differ until Q squares the
        // aspect. The y scale is negative because screen y grows downward.
        assertNotEquals(panel.trans.getScaleX(), -panel.trans.getScaleY(), 1e-6);
        Gui.key(frame, KeyEvent.VK_Q);
        assertEquals(panel.trans.getScaleX(), -panel.trans.getScaleY(), 1e-6);
        // A second Q turns the square aspect off again.
        Gui.key(frame, KeyEvent.VK_Q);
        assertFalse(frame.getData().getProps().squareAspect);

        Gui.click(frame, "Auto Aspect");
        Gui.click(frame, "Zoom In");
        Rectangle2D zoom = panel.getZoom();
        Gui.click(frame, "Next");
        // Next leaves the zoom exactly where Zoom In put it.
        assertEquals(zoom, panel.getZoom());

        // Lat Long swaps every pair and turns on the square aspect. The pairs 5 5, 9 6 and 20 30
        // become 5 5, 6 9 and 30 20, which span 5 to 30 by 5 to 20.
        Gui.click(frame, "Lat Long");
        assertTrue(frame.getData().getProps().squareAspect);
        assertEquals(new Rectangle2D.Float(5, 5, 25, 15), frame.getData().getElements().iterator().next().getExtents());
        assertEquals("Frame: 2", Gui.label(frame, "Frame:"));
    }

    @Test
    public void legendWindowListsLegendsAndOpensAgain() throws Exception {
        // A plot with no L commands shows no legend window.
        Gui.plot("0 0\n1 1\n");
        for (java.awt.Window w : java.awt.Window.getWindows())
            assertFalse(w instanceof LegendFrame && w.isShowing());

        DigFrame frame = Gui.plot(twoLines);
        // With legends present, the legend window opens without being asked for.
        LegendFrame legend = Gui.waitFor(LegendFrame.class, "Legend");
        BufferedImage image = Gui.onEdt(legend::getImage);
        boolean red = false;
        // Scans the leftmost 40 columns for an exactly red pixel, masking off the alpha byte.
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < 40; x++)
                red |= (image.getRGB(x, y) & 0xffffff) == 0xff0000; // the running line's sample
        assertTrue(red);

        // WINDOW_CLOSING is the same event the title-bar close sends. Show Legend must then build
        // a new LegendFrame rather than reshow the old one.
        Gui.edt(() -> legend.dispatchEvent(new WindowEvent(legend, WindowEvent.WINDOW_CLOSING)));
        Gui.edt(() -> { }); // lets the window's closed event through
        assertFalse(legend.isShowing());
        Gui.click(frame, "Show Legend");
        LegendFrame again = Gui.waitFor(LegendFrame.class, "Legend");
        assertNotSame(legend, again);
    }

    /**
     * Builds a mouse event with the given modifiers, derives the button from them (left, right or
     * none), and hands it straight to the panel's listeners on the event thread instead of posting
     * it to the queue.
     */
    private static void mouse(DigPanel panel, int id, int x, int y, int modifiers) throws Exception {
        Gui.edt(() -> {
            int button = modifiers == InputEvent.BUTTON1_DOWN_MASK ? MouseEvent.BUTTON1
                       : modifiers == InputEvent.BUTTON3_DOWN_MASK ? MouseEvent.BUTTON3 : MouseEvent.NOBUTTON;
            MouseEvent e = new MouseEvent(panel, id, 0, modifiers, x, y, 1, false, button);
            for (MouseListener l : panel.getMouseListeners()) {
                if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(e);
                if (id == MouseEvent.MOUSE_RELEASED) l.mouseReleased(e);
            }
            for (MouseMotionListener l : panel.getMouseMotionListeners()) {
                if (id == MouseEvent.MOUSE_DRAGGED) l.mouseDragged(e);
                if (id == MouseEvent.MOUSE_MOVED) l.mouseMoved(e);
            }
        });
    }

    /**
     * A press, one drag to the end point and a release, all with the same modifiers.
     */
    private static void drag(DigPanel panel, int x1, int y1, int x2, int y2, int button) throws Exception {
        mouse(panel, MouseEvent.MOUSE_PRESSED, x1, y1, button);
        mouse(panel, MouseEvent.MOUSE_DRAGGED, x2, y2, button);
        mouse(panel, MouseEvent.MOUSE_RELEASED, x2, y2, button);
    }

    /**
     * Compares a zoom rectangle field by field with a small tolerance, since its values come from
     * floating-point arithmetic.
     */
    private static void assertZoom(double x, double y, double w, double h, Rectangle2D zoom) {
        assertEquals(x, zoom.getX(), 1e-6);
        assertEquals(y, zoom.getY(), 1e-6);
        assertEquals(w, zoom.getWidth(), 1e-6);
        assertEquals(h, zoom.getHeight(), 1e-6);
    }

    @Test
    public void zoomAndPan() throws Exception {
        // The data spans 100 by 50. Show All adds 5 percent on each side, giving -5 to 105 by -2.5
        // to 52.5.
        DigFrame frame = Gui.plot("0 0\n100 50\n");
        DigPanel panel = Gui.panel(frame);
        assertZoom(-5, -2.5, 110, 55, panel.getZoom());
        // Zoom In halves the width and height about the centre 50 25, giving 55 by 27.5 starting
        // at 22.5, 11.25.
        Gui.click(frame, "Zoom In");
        assertZoom(22.5, 11.25, 55, 27.5, panel.getZoom());
        // Zoom Out multiplies the size by 1.5 about the same centre, giving 82.5 by 41.25 starting
        // at 8.75, 4.375.
        Gui.click(frame, "Zoom Out");
        assertZoom(8.75, 4.375, 82.5, 41.25, panel.getZoom());
        // A returns to the Show All view.
        Gui.key(frame, KeyEvent.VK_A);
        assertZoom(-5, -2.5, 110, 55, panel.getZoom());
        // Left pans by a quarter of the width, 27.5, toward smaller x. Up then pans by a quarter
        // of the height, 13.75, toward larger y.
        Gui.key(frame, KeyEvent.VK_LEFT);
        assertZoom(-32.5, -2.5, 110, 55, panel.getZoom());
        Gui.key(frame, KeyEvent.VK_UP);
        assertZoom(-32.5, 11.25, 110, 55, panel.getZoom());
        Gui.click(frame, "Show All");

        // A left click without movement halves the view to 55 by 27.5, centred on the clicked
        // world point.
        Point2D at = panel.toWorld(new Point(300, 200));
        mouse(panel, MouseEvent.MOUSE_PRESSED, 300, 200, InputEvent.BUTTON1_DOWN_MASK);
        mouse(panel, MouseEvent.MOUSE_RELEASED, 300, 200, InputEvent.BUTTON1_DOWN_MASK);
        assertZoom(at.getX() - 27.5, at.getY() - 13.75, 55, 27.5, panel.getZoom());

        Gui.click(frame, "Show All");
        // A left drag zooms to the dragged rectangle. Screen y grows downward, so the lower screen
        // corner gives the smaller world y.
        Point2D corner1 = panel.toWorld(new Point(100, 100));
        Point2D corner2 = panel.toWorld(new Point(300, 250));
        drag(panel, 100, 100, 300, 250, InputEvent.BUTTON1_DOWN_MASK);
        assertZoom(corner1.getX(), corner2.getY(), corner2.getX() - corner1.getX(),
                   corner1.getY() - corner2.getY(), panel.getZoom());

        Gui.click(frame, "Show All");
        // A right click without movement multiplies the view by 1.5 to 165 by 82.5, centred on the
        // clicked point.
        at = panel.toWorld(new Point(300, 200));
        drag(panel, 300, 200, 300, 200, InputEvent.BUTTON3_DOWN_MASK);
        assertZoom(at.getX() - 82.5, at.getY() - 41.25, 165, 82.5, panel.getZoom());

        Gui.click(frame, "Show All");
        // A right drag pans by the world distance dragged, so the point under the press ends up
        // under the release.
        Point2D to = panel.toWorld(new Point(200, 300));
        at = panel.toWorld(new Point(300, 200));
        drag(panel, 300, 200, 200, 300, InputEvent.BUTTON3_DOWN_MASK);
        assertZoom(-5 + at.getX() - to.getX(), -2.5 + at.getY() - to.getY(), 110, 55, panel.getZoom());

        Gui.click(frame, "Show All");
        // A wheel rotation of -1 scales the view by 0.9, 110 to 99 and 55 to 49.5. The new corner
        // 0.5, 0.25 shows that the point 50 25 stays fixed.
        Gui.edt(() -> panel.mouseWheelMoved(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0,
                300, 200, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1)));
        assertZoom(0.5, 0.25, 99, 49.5, panel.getZoom());
    }

    @Test
    public void pointerShowsCoordinatesAndLegends() throws Exception {
        // XT 10 ten adds an x tic label that the read-out can show.
        DigFrame frame = Gui.plot(twoLines + "XT 10 \"ten\"\n");
        DigPanel panel = Gui.panel(frame);
        // Screen positions come from the panel's world-to-screen transform, cut to whole pixels by
        // the casts.
        Point2D screen = panel.trans.transform(new Point2D.Double(5, 5), null);
        mouse(panel, MouseEvent.MOUSE_MOVED, (int)screen.getX(), (int)screen.getY(), 0);
        // On the walking line at 5 5, only walking is listed.
        assertEquals("walking", Gui.label(frame, "walking"));
        screen = panel.trans.transform(new Point2D.Double(0, 0), null);
        mouse(panel, MouseEvent.MOUSE_MOVED, (int)screen.getX(), (int)screen.getY(), 0);
        // At 0 0 both lines meet, so both legends are listed in the order the lines were read.
        assertNotNull(Gui.label(frame, "walking, running"));
        assertNotNull(Gui.label(frame, "ten, "));

        // At 9 1, away from both lines, no legend is shown.
        screen = panel.trans.transform(new Point2D.Double(9, 1), null);
        mouse(panel, MouseEvent.MOUSE_MOVED, (int)screen.getX(), (int)screen.getY(), 0);
        assertNull(Gui.label(frame, "walking"));
    }

    @Test
    public void helpDialogsOpenAndClose() throws Exception {
        DigFrame frame = Gui.plot("0 0\n");
        // Each pair is a button name and the title of the dialog it opens.
        String[][] dialogs = {{"Help", "Dig Help"}, {"File Format", "Dig File Format"},
                              {"Shortcut Keys", "Dig Shortcut Keys"}, {"About", "About Dig"}};
        for (String[] d : dialogs) {
            // The button is clicked through invokeLater, so this thread is not held while the
            // dialog is up, and waitFor then finds the dialog by its title.
            javax.swing.SwingUtilities.invokeLater(() -> Gui.button(frame, d[0]).doClick());
            Dialog dialog = Gui.waitFor(Dialog.class, d[1]);
            Gui.click(dialog, "OK");
            assertFalse(dialog.isShowing());
        }
    }
}

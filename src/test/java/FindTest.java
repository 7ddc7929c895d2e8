/*
 * Tests the Find window on a plot with an unnamed line, a line whose legend is Second Line and a
 * point labelled target. Typing TARGET and pressing Enter centres the zoom on the point at half
 * the full width, so case is ignored. The Find button on second line zooms to that line, and an
 * unknown text adds a Not found message. After the window is closed, F opens a new one.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * Find zooms to a labelled point or a line by its legend.
 */
public class FindTest {
    @After
    public void tearDown() throws Exception {
        Gui.disposeAll();
    }

    private static void find(FindFrame find, String text, boolean enter) throws Exception {
        Gui.edt(() -> {
            JTextField field = Gui.one(find, JTextField.class);
            field.setText(text);
            if (enter)
                field.postActionEvent();
            else
                Gui.button(find, "Find").doClick();
        });
    }

    @Test
    public void findsPointsAndLegendsAndReportsAMiss() throws Exception {
        DigFrame frame = Gui.plot("0 0\n9 9\n\nL \"Second Line\"\n10 10\n20 30\n\nLP 4 6 target\n");
        DigPanel panel = Gui.panel(frame);
        Rectangle2D all = panel.getZoom();

        Gui.click(frame, "Find");
        FindFrame find = Gui.waitFor(FindFrame.class, "Find");
        find(find, "TARGET", true);
        assertEquals(4, panel.getZoom().getCenterX(), 1e-6);
        assertEquals(6, panel.getZoom().getCenterY(), 1e-6);
        assertEquals(all.getWidth() / 2, panel.getZoom().getWidth(), 1e-6);

        find(find, "second line", false);
        // That line runs from 10,10 to 20,30, so the expected zoom is panel.around of its 10 by 20
        // extents.
        assertEquals(panel.around(new Rectangle2D.Float(10, 10, 10, 20)), panel.getZoom());

        find(find, "nowhere", false);
        assertTrue(Gui.messages(frame).endsWith("Not found: nowhere\n"));

        Gui.edt(() -> find.dispatchEvent(new WindowEvent(find, WindowEvent.WINDOW_CLOSING)));
        assertFalse(find.isShowing());
        Gui.key(frame, KeyEvent.VK_F);
        FindFrame again = Gui.waitFor(FindFrame.class, "Find");
        assertNotSame(find, again);
    }
}

/*
 * Tests moving between the frames that W lines divide a file into, using buttons and keys. It also
 * covers reading new data through Reload, Open, drag-and-drop, standard input, no file and a
 * missing file. The state helper turns a frame into one string of frame label, enabled buttons and
 * total point count, which the tests compare with expected values.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Stepping through frames, Reload, Open and drop, and standard input.
 */
public class FramesTest {
    /**
     * Three frames: the first shows 0,0 and 1,1; the second adds 2,2 to the same line and a T
     * message. The third starts with WIPE, which drops the unfinished line and leaves just 5,5 and
     * 6,6, so the point counts run 2, 3, 2.
     */
    private static final String threeFrames =
        "0 0\n1 1\nW\nT \"second frame\"\n2 2\nW\nWIPE\n5 5\n6 6\n";

    @After
    public void tearDown() throws Exception {
        Gui.disposeAll();
    }

    // The frame label, the enabled First, Prev, Next and Last buttons, and the points drawn
    private static String state(DigFrame frame) throws Exception {
        return Gui.onEdt(() -> {
            String buttons = "";
            for (String name : new String[] {"First", "Prev", "Next", "Last"})
                buttons += Gui.button(frame, name).isEnabled() ? name.charAt(0) : '-';
            int points = 0;
            // Each element is cast to Polyline, so state suits only plots made of plain points and
            // lines.
            for (Element e : frame.getData().getElements())
                points += ((Polyline)e).numPoints();
            return Gui.label(frame, "Frame:") + " " + buttons + " " + points;
        });
    }

    @Test
    public void stepsThroughFramesWithButtonsAndKeys() throws Exception {
        DigFrame frame = Gui.plot(threeFrames);
        assertEquals("Frame: 1 --NL 2", state(frame));
        Gui.click(frame, "Next");
        assertEquals("Frame: 2 FPNL 3", state(frame));
        assertTrue(Gui.messages(frame).endsWith("second frame\n"));
        Gui.key(frame, KeyEvent.VK_SPACE);
        assertEquals("Frame: 3 FP-- 2", state(frame)); // WIPE cleared frames 1 and 2
        assertEquals(4.95, Gui.panel(frame).getZoom().getX(), 1e-6); // Auto Aspect refits
        Gui.key(frame, KeyEvent.VK_N);
        assertEquals("Frame: 3 FP-- 2", state(frame));
        Gui.key(frame, KeyEvent.VK_BACK_SPACE);
        assertEquals("Frame: 2 FPNL 3", state(frame));
        Gui.click(frame, "First");
        assertEquals("Frame: 1 --NL 2", state(frame));
        Gui.key(frame, KeyEvent.VK_END);
        assertEquals("Frame: 3 FP-- 2", state(frame));
        Gui.key(frame, KeyEvent.VK_PAGE_UP);
        assertEquals("Frame: 1 --NL 2", state(frame));
        Gui.click(frame, "Last");
        // After Last, the R key returns the view to frame 1.
        Gui.key(frame, KeyEvent.VK_R);
        assertEquals("Frame: 1 --NL 2", state(frame));
        // Frame 2 was read several times, but DigReader's reported mark lets its T message through
        // only once.
        assertEquals(1, Gui.messages(frame).split("second frame").length - 1); // shown once
    }

    @Test
    public void reloadRereadsTheFileAtTheSameFrame() throws Exception {
        File file = Gui.write(threeFrames);
        DigFrame frame = Gui.openFile(file.getPath());
        Gui.click(frame, "Next");
        // The new file has two frames, and frame 2 stays current: 0,0 to 3,3 in one line, four
        // points, with no frame after it.
        Files.writeString(file.toPath(), "0 0\nW\n1 1\n2 2\n3 3\nW\n");
        Gui.click(frame, "Reload");
        assertEquals("Frame: 2 FP-- 4", state(frame));
        // With one frame left, Reload falls back from frame 2 to frame 1; Reload itself stays
        // enabled for a named file.
        Files.writeString(file.toPath(), "7 7\n");
        Gui.click(frame, "Reload");
        assertEquals("Frame: 1 ---- 1", state(frame));
        assertTrue(Gui.button(frame, "Reload").isEnabled());
    }

    @Test
    public void openAndDropReadTheNewFileFromItsFirstFrame() throws Exception {
        DigFrame frame = Gui.plot(threeFrames);
        Dataset data = frame.getData();
        Gui.click(frame, "Last");
        Gui.choose(() -> Gui.button(frame, "Open").doClick(), "Select a plot file",
                   Gui.write("1 1\n2 2\n3 3\nW\n4 4\n"), "Dig files");
        // The opened file has two frames, the first with three points, and the frame keeps the
        // same Dataset object.
        assertEquals("Frame: 1 --NL 3", state(frame));
        assertSame(data, frame.getData());

        File dropped = Gui.write("H dropped\n8 8\n9 9\n");
        // Offers the file as a Java file list, the flavour used for dropped files.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
            public boolean isDataFlavorSupported(DataFlavor f) { return f.equals(DataFlavor.javaFileListFlavor); }
            public Object getTransferData(DataFlavor f) { return List.of(dropped); }
        };
        // The event is subclassed so acceptDrop does nothing and dropComplete checks that the drop
        // reports success.
        Gui.edt(() -> frame.drop(new DropTargetDropEvent(frame.getDropTarget().getDropTargetContext(),
                new Point(10, 10), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public Transferable getTransferable() { return files; }
            public void acceptDrop(int action) { }
            public void dropComplete(boolean ok) { assertTrue(ok); }
        }));
        assertEquals("Frame: 1 ---- 2", state(frame));
        assertEquals("dropped", frame.getData().getProps().title);
    }

    @Test
    public void standardInputNoFileAndAMissingFile() throws Exception {
        InputStream stdin = System.in;
        try {
            System.setIn(new ByteArrayInputStream("0 0\n1 1\nW\n2 2\n".getBytes()));
            DigFrame frame = Gui.openFile("-");
            Gui.click(frame, "Next");
            // Standard input held two frames, the second with three points; Reload is disabled
            // when the file name is -.
            assertEquals("Frame: 2 FP-- 3", state(frame));
            Gui.click(frame, "Prev");
            assertEquals("Frame: 1 --NL 2", state(frame));
            assertFalse(Gui.button(frame, "Reload").isEnabled());
        } finally {
            System.setIn(stdin);
        }
        // With no file there is one empty frame and nothing to reload.
        DigFrame empty = Gui.openFile(null, "showXZero=true");
        assertEquals("Frame: 1 ---- 0", state(empty));
        assertFalse(Gui.button(empty, "Reload").isEnabled());

        DigFrame missing = Gui.openFile("/no/such/file.dig");
        assertTrue(Gui.messages(missing).contains("Could not read /no/such/file.dig"));
    }
}

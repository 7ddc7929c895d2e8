/*
 * Tests the Animate window on an eight-frame plot with one point per frame. Start runs the frames
 * on their own and Pause holds the frame shown. Exit closes the window and ends the animator
 * thread, and Animate then opens a new window.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * View -> Animate steps through the frames by itself.
 */
public class AnimateTest {
    @After
    public void tearDown() throws Exception {
        Gui.disposeAll();
    }

    private static int frameNum(DigFrame frame) throws Exception {
        return Gui.onEdt(() -> frame.getData().getProps().frameNum);
    }

    @Test
    public void startStepsFramesAndPauseStops() throws Exception {
        DigFrame frame = Gui.plot("0 0\nW\n1 1\nW\n2 2\nW\n3 3\nW\n4 4\nW\n5 5\nW\n6 6\nW\n7 7\n"); // no H line
        Gui.click(frame, "Animate");
        AnimControl control = Gui.waitFor(AnimControl.class, "AnimControl");
        Gui.click(control, "Slower");
        Gui.click(control, "Start");
        // Polls every 20 ms, for at most about 2 s, until Start has moved the plot to frame 2.
        for (int i = 0; i < 100 && frameNum(frame) < 2; i++)
            Thread.sleep(20);
        Gui.click(control, "Pause");
        Thread.sleep(300); // a step under way when Pause is pressed still ends
        int paused = frameNum(frame);
        Thread.sleep(600);
        assertEquals(paused, frameNum(frame));
        // A frame below 8 shows the animation stopped before it ran out of frames.
        assertTrue(paused >= 2 && paused < 8);

        Gui.click(control, "Exit");
        assertFalse(control.isShowing());
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof Animator) {
                t.join(2000);
                assertFalse(t.isAlive()); // Exit ends the paused animator
            }
        Gui.click(frame, "Animate");
        AnimControl again = Gui.waitFor(AnimControl.class, "AnimControl");
        assertNotSame(control, again);
        assertEquals("Start", Gui.button(again, "Start").getText());
    }
}

/*
 * Builds a small fixed-size window of four buttons that drives one Animator. Faster and Slower
 * rescale its redraw interval. Start/Pause flips the stopped flag here and in the animator, and
 * Exit shuts the animator down and tells the DigFrame to drop it. On each cycle the animator's
 * thread calls updateGraph, which repaints the DigFrame on the Swing event thread and waits until
 * that call has run.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import scissor.Crash;

public class AnimControl extends JFrame {
    private Animator anim;
    private DigFrame digFrame;
    private JButton faster;
    private JButton slower;
    private JButton stopStart;
    private JButton exit;
    private boolean stopped; // true => graph stopped


    public AnimControl(Animator anim, DigFrame digFrame) {

        super("AnimControl " + anim.getName());

        this.anim = anim;
        this.digFrame = digFrame;
        // Starts stopped, which matches the Animator's own initial flag and the "Start" label; the
        // Start/Pause toggle only works if the two agree.
        stopped = true;

        getContentPane().setLayout(new BorderLayout());

        // Make and install the GUI components
        addButtonPanel();

        // Packing first gives the frame its preferred size, which getSize then reads for centring.
        pack();

        // Center the frame horizontally, near the bottom of the screen

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension mySize = getSize();
        // Example: on a 1920x1080 screen, a 200x80 window is placed at x = 960 - 100 = 860 and y =
        // 1080 - 80 - 100 = 900.
        setBounds(screenSize.width/2 - mySize.width/2,
                  screenSize.height - mySize.height - 100,
                  mySize.width, mySize.height);
        setResizable(false);
    }


    private void addButtonPanel() {
        // Zero columns lets the grid add columns as needed, so the four buttons form two rows of
        // two.
        JPanel p = new JPanel(new GridLayout(2, 0));
        faster = new JButton("Faster");
        faster.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The refresh rate is the gap between redraws, so a factor below 1 speeds things
                // up. For example, 100 ms becomes 67 ms, then 45 ms.
                anim.adjustRefreshRate(0.67);
            }
        });
        p.add(faster);

        slower = new JButton("Slower");
        slower.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A factor of 1.5 makes the interval longer, for example 100 ms becomes 150 ms.
                anim.adjustRefreshRate(3.0/2.0);
            }
        });
        p.add(slower);

        stopStart = new JButton("Start");
        stopStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The local flag and label change first, then the new value is sent, so the button
                // always names the action its next click will take.
                setStopped(!stopped);
                anim.setStopped(stopped);
            }
        });
        p.add(stopStart);

        exit = new JButton("Exit");
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                anim.setStopped(true);
                // Ends the animator's thread and this window; Animate then starts a new one.
                anim.dispose();
                digFrame.removeAnimator();
            }
        });
        p.add(exit);

        getContentPane().add(p, BorderLayout.NORTH);
    }


    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        if(stopped) {
            stopStart.setText("Start");
        }
        else {
            stopStart.setText("Pause");
        }
    }


    private Runnable updateTask = new Runnable() {
        public void run() {
            digFrame.repaint();
        }
    };


    // Update the graph on the screen
    public void updateGraph() {
        try  {
            // invokeAndWait blocks the animator's thread until repaint has been called, which
            // keeps the loop in step with the event thread.
            SwingUtilities.invokeAndWait(updateTask);
        }
        catch(InvocationTargetException e) {
            System.err.println(e.toString());
            Crash.warning(e.getCause());
        }
        catch(Exception e) {
            Crash.warning(e);
        }
    }
}

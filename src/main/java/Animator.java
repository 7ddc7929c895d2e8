import javax.swing.SwingUtilities;

import scissor.Crash;

public class Animator extends Thread {
    protected int currentFrame;
    protected DigFrame frame;
    protected AnimControl controller;
    
    public volatile int refreshRate; // interval between redraws (in milliseconds)
    public volatile boolean stopped; // if true thread is stopped    
    public volatile boolean finished; // if true, thread is finished and should terminate     
    

    public Animator(String name, DigFrame frame) {
        super(name);
        this.frame = frame;
        
        controller = new AnimControl(this, frame);
        controller.pack();
        controller.setVisible(true);
        
        refreshRate = 100;
        finished = false;
        stopped = true;
    }
    
    
    /**
     * Each pass repaints first, then waits while paused, then sleeps refreshRate and advances one
     * frame. A paused animation still shows its current frame.
     */
    public void run() {
        while(! finished) {
            controller.updateGraph();  

            if(stopped) {
                // Wait until animation begins again
                while(stopped && !finished) {
                    try {
                        // Check for a restart every 100 ms.
                        sleep(100);
                    }
                    catch(InterruptedException e) {
                        // An interrupt is reported through Crash.crash as "^C".
                        Crash.crash("^C");
                    }
                }
            }

            // Wait for the interval specified by refreshRate
            try {
                sleep(refreshRate);
            }
            catch(InterruptedException e) {
                Crash.crash("^C");
            }

            // The frame is stepped on the event thread, which also paints it; never after dispose.
            if(! finished)
                SwingUtilities.invokeLater(frame::doNext);
        }
    }


    public void adjustRefreshRate(double mult) {
        // Rounded, so 100 * 0.67 gives 67. Faster stops at 1 ms (0.67 rounds to 1), from which
        // Slower gives 2 ms.
        refreshRate = (int)Math.round(refreshRate * mult);
    }

        
    public void setStopped(boolean val) {
        stopped = val;
    }    
    
    
    public void dispose() {
        finished = true;
        controller.dispose();
    }
    
    
    public void setVisible(boolean value) {
        controller.setVisible(value);
    }
    
    
    public String toString() {
        return "Animator";
    }
}

import javax.swing.SwingUtilities;

import scissor.Crash;

public class Animator extends Thread {
    protected int currentFrame;
    protected DigFrame frame;
    protected AnimControl controller;
    
    public int refreshRate; // interval between redraws (in milliseconds)
    public boolean stopped; // if true thread is stopped    
    public boolean finished; // if true, thread is finished and should terminate     
    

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
                while(stopped) {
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

            // The frame is stepped on the event thread, which also paints it.
            SwingUtilities.invokeLater(frame::doNext);
        }
    }


    public void adjustRefreshRate(double mult) {
        // The cast truncates, so 100 * 0.67 gives 67. Once the rate reaches 0, Slower keeps it at
        // 0, since 0 * 1.5 is 0.
        refreshRate = (int)(refreshRate * mult);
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

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.LinkedList;

import scissor.GraphUtil;

public abstract class Axis {
    /**
     * This is 1/ln 10. log10 multiplies by it and exp10 divides by it, so exp10(2) is 100.
     */
    protected static final double LOG10SCALE = 1.0/Math.log(10.0);
    protected int ticLength;
    protected int maxTicks;
    protected Font labelFont;
    protected Stroke lineStroke;
    protected int maxLabelWidth;
    protected NumberFormat numberFormat;
    /**
     * pt and transPt are reused by every drawAxis call, so one Axis must not draw from two threads
     * at once.
     */
    protected Point2D pt;     // temporary
    protected Point2D transPt;// temporary

    protected final int MAX_TICKS = 10;
    protected final int TICK_LEN = 5;

    
    public Axis(int ticLength, int maxTicks) {
        this.ticLength = ticLength;
        this.maxTicks = maxTicks;
        numberFormat = NumberFormat.getInstance();
        pt = new Point2D.Float();
        transPt = new Point2D.Float();    

        labelFont = new Font("Arial", Font.PLAIN, 12);
        lineStroke = new BasicStroke(1);
    }


    abstract public void drawAxis(LinkedList<TicLabel> tics, int screenStart, int screenEnd, 
                                  int screenOffset, boolean logScale, int screenHeight,
                                  AffineTransform trans, Graphics2D g);


    abstract public LinkedList<TicLabel> computeTicks(Rectangle2D viewport);     


    // Given min and max values, create the tic labels and their positions
    public LinkedList<TicLabel> computeTicks(double ticMinVal, double ticMaxVal) {
        // Example: for 0 to 73 with maxTicks 10, the raw step 7.3 rounds up to 10. The tics are
        // then 0, 10, ... 70 with no decimals. If min equals max, the step is NaN and the list
        // comes back empty.
        double xStep = roundUp((ticMaxVal - ticMinVal)/maxTicks);
        int numfracdigits = numFracDigits(xStep);
        // The first tic is the smallest multiple of the step at or above the minimum. With a
        // minimum of 13 and a step of 5, it is 15.
        double xStart = xStep * Math.ceil(ticMinVal/xStep);
        
        LinkedList<TicLabel> labels = new LinkedList<TicLabel>();

        // The step is added repeatedly, so floating error can build up. The loop stops at the
        // first value above the maximum.
        for(double xpos = xStart; xpos <= ticMaxVal; xpos += xStep) {
            labels.add(new TicLabel((float)xpos, formatNum(xpos, numfracdigits)));
        }

        return labels;
    }


     /** 
     * Round up to value to 1, 2, 5, 10, 20, 50, etc
     */
    protected double roundUp(double val) {
        // Scale into the range 1 to 10, pick 1, 2, 5 or 10, then scale back. Example: 0.034 scales
        // to 3.4, which gives 5 and so 0.05. An exact 1, 2 or 5 stays as it is.
        int exponent = (int)Math.floor(log10(val));
        val *= Math.pow(10, -exponent);
        if(val > 5) val = 10;
        else if(val > 2) val = 5;
        else if(val > 1) val = 2;
        val *= Math.pow(10, exponent);

        return val;
    }


    /** 
     * Return the number of digits to the
     * right of the decimal for the given
     * number.
     */
    protected int numFracDigits(double num) {
        int numdigits = 0;
        // Count how many times the number must be multiplied by 10 to become whole. Example: 0.05
        // gives 2. The cap of 16 ends the loop for values that never come out exact.
        while((numdigits <= 15) && (num != Math.floor(num))) {
            num *= 10;
            numdigits++;
        }

        return numdigits;
    }
    

    protected String formatNum(double num, int numfracdigits) {
        // Fixing both the minimum and the maximum gives every label the same decimals, so a step
        // of 0.25 shows 0.50, not 0.5. This changes the shared numberFormat.
        numberFormat.setMinimumFractionDigits(numfracdigits);
        numberFormat.setMaximumFractionDigits(numfracdigits);

        return numberFormat.format(num);
    }    


    public int getMaxLabelWidth() {
        return maxLabelWidth;
    }


    public void setMaxLabelWidth(int maxLabelWidth) {
        this.maxLabelWidth = maxLabelWidth;
    }
    

    public static double log10(double val) {
        return Math.log(val) * LOG10SCALE;
    }


    public static  double exp10(double val) {
        return Math.exp(val / LOG10SCALE);
    }


    public static  float flog10(double val) {
        return (float)log10(val);
    }


    public static  float fexp10(double val) {
        return (float)exp10(val);
    }


    public Dimension stringSize(String str, Graphics2D g) {
        return GraphUtil.stringSize(str, g);
    }


    //-------------------------------------------------------------------------


    public static class XAxis extends Axis {
        public XAxis(int ticLength, int maxTicks) {
            super(ticLength, maxTicks);
        }
    
     
        // Given the min and max corners of a rectangle, returns a list of
        // TicLabel objects.  Do it dynamically -- don't store anything.
        public LinkedList<TicLabel> computeTicks(Rectangle2D viewport) {
            return computeTicks(viewport.getX(), viewport.getX() + viewport.getWidth());
        }     
        
    
        // Draw the horizontal axis and the axis labels.  The axis
        // labels are only drawn if they don't overlap the prevous
        // one, which makes the axis labels drawn left->right.
        //
        public void drawAxis(LinkedList<TicLabel> tics, int screenStart, int screenEnd, 
                             int screenOffset, boolean logScale, int screenHeight, 
                             AffineTransform trans, Graphics2D g) {
                   
            g.setStroke(lineStroke);
            // Screen y grows downward, so the axis sits screenOffset pixels above the bottom.
            g.drawLine(screenStart, screenHeight-screenOffset, screenEnd, screenHeight-screenOffset);

            // This is far to the left, so the first label is always drawn. Labels rely on the tics
            // arriving in ascending x.
            int last_label_end = -88888; // to make labels start
            g.setFont(labelFont);

            for(TicLabel tic : tics) {           
                Dimension str_size = stringSize(tic.label, g);

                pt.setLocation(tic.value, 0.0);
                trans.transform(pt, transPt);
                int tic_coord = (int)transPt.getX();

                // Draw tic
                g.drawLine(tic_coord, screenHeight-screenOffset, 
                           tic_coord, screenHeight-screenOffset+ticLength);

                // Draw label, if it doesn't overlap the last one
                if(tic_coord - str_size.width/2 > last_label_end) {
                    g.drawString(tic.label, tic_coord - str_size.width/2, 
                                 screenHeight-screenOffset + str_size.height + TICK_LEN);
                    // The recorded end adds half the label height as a gap before the next label.
                    last_label_end = tic_coord + str_size.width/2 + str_size.height/2;
                }
            }         
        }
    }     
    
    
    //------------------------------------------------------    
    
    
    public static class YAxis extends Axis {
        public YAxis(int ticLength, int maxTicks) {
            super(ticLength, maxTicks);
        }
    
    
        // Given the min and max corners of a rectangle, returns a list of
        // TicLabel objects.  Do it dynamically -- don't store anything.
        public LinkedList<TicLabel> computeTicks(Rectangle2D viewport) {
            return computeTicks(viewport.getY(), viewport.getY() + viewport.getHeight());
        }         
               
               
        // Draw the vertical axis and the axis labels.  The axis
        // labels are only drawn if they don't overlap the prevous
        // one, which makes the axis labels drawn bottom->top.
        // Records the maximum width of the labels.
        //    
        public void drawAxis(LinkedList<TicLabel> tics, int screenStart, int screenEnd, 
                             int screenOffset, boolean logScale, int screenHeight, 
                             AffineTransform trans, Graphics2D g) {
                   
            g.drawLine(screenOffset, screenStart, screenOffset, screenEnd);

            // Reset on every draw, so the value reflects only the labels just drawn.
            this.setMaxLabelWidth(0);

            // This is far below anything on screen, so the first label is always drawn.
            int last_label_end = 88888; // to make labels start
            g.setFont(labelFont);

            for(TicLabel tic : tics) {           
                Dimension str_size = stringSize(tic.label, g);

                if(str_size.width > this.getMaxLabelWidth())
                    this.setMaxLabelWidth(str_size.width);

                pt.setLocation(0.0, tic.value);
                trans.transform(pt, transPt);
                int tic_coord = (int)transPt.getY();

                // Draw tic
                g.drawLine(screenOffset-ticLength, tic_coord, 
                           screenOffset, tic_coord);

                // Draw label, if it doesn't overlap the previous one
                // Note: y values get smaller as we go up the screen
                if(tic_coord - str_size.height/3 < last_label_end) {                
                    // Right-align the label so it ends TICK_LEN pixels left of the tic's outer
                    // end.
                    g.drawString(tic.label, screenOffset-ticLength-str_size.width-TICK_LEN, 
                                 tic_coord + str_size.height/3);
                    // The next label is drawn only if its tic is more than two thirds of a label
                    // height further up.
                    last_label_end = tic_coord - str_size.height;
                }
            }
        }
    }    
}

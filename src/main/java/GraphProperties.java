/**
 * Settings and state of one plot: the view options from the config, the titles read from the
 * file and the frame position with the buttons it enables.
 */
public class GraphProperties {
    public boolean defaultMove;
    public boolean latLong;
    public boolean showAxis;
    public boolean drawGrid;
    public boolean showLabels;
    public boolean showXZero;
    public boolean showYZero;
    public boolean squareAspect;
    public boolean autoAspect;

    public boolean enableReload;
    public boolean enableFirst;
    public boolean enablePrev;
    public boolean enableNext;
    public boolean enableLast;

    public String title;
    public String xTitle;
    public String yTitle;
    public int frameNum;
}

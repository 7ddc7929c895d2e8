/*
 * Collects drawable elements, legends and optional explicit tic labels for one graph. Each added
 * element widens the running union of extents in world coordinates. draw paints the elements in
 * the order they were added, and wipe returns the object to its empty state.
 */
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

public class Dataset {
    protected String name;
    protected GraphProperties props;
    protected LinkedList<Element> list;
    protected LinkedList<Legend> legends;
    protected LinkedList<TicLabel> xTics;
    protected LinkedList<TicLabel> yTics;
    /**
     * Stays null until an element with non-null extents is added, and is reset to null by wipe.
     */
    protected Rectangle2D extents; // in world coordinates


    public Dataset(GraphProperties initProps) {
        name = "Dig";
        props = initProps;
        list = new LinkedList<Element>();
        legends =  new LinkedList<Legend>();
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public GraphProperties getProps() {
        return props;
    }


    public Iterable<Element> getElements() {
        return list;
    }


    public Iterable<Legend> getLegends() {
        return legends;
    }


    public boolean hasXTics() {
        return xTics != null;
    }


    public LinkedList<TicLabel> getXTics() {
        return xTics;
    }


    public boolean hasYTics() {
        return yTics != null;
    }


    public LinkedList<TicLabel> getYTics() {
        return yTics;
    }


    public int getNumLegends() {
        return legends.size();
    }

    
    // Gets rectangle for entire dataset.  Takes into account the
    // showXZero and showYZero properties!
    public Rectangle2D getExtents()  {        
        // Zero is added to a copy, so the stored extents stay unchanged. Example: x from 5 to 9
        // becomes 0 to 9 with showXZero. This returns null until an element with extents is added.
        if((props.showXZero || props.showYZero) && extents != null) {
            // Cloned so that adding zero never enlarges the stored extents.
            Rectangle2D rect = (Rectangle2D)extents.clone();
            if(props.showXZero) rect.add(0, extents.getY());
            if(props.showYZero) rect.add(extents.getX(), 0);
            return rect;            
        }
        else
            return extents;
    }



    public void add(Element elt) {
        list.add(elt);

        // Update extents
        if(extents == null) {
            // The first element that has extents seeds a clone, so later unions never change that
            // element's own rectangle.
            if(elt.getExtents() != null)
                extents = (Rectangle2D)elt.getExtents().clone();
        }
        else if(elt.getExtents() != null)
            extents.add(elt.getExtents());
    }


    public void add(Legend legend) {
        legends.add(legend);
    }


    public void addXTic(TicLabel tic) {
        // Created lazily, so hasXTics is false until the first tic is added.
        if(xTics == null)
            xTics = new LinkedList<TicLabel>();
        xTics.add(tic);
    }


    public void addYTic(TicLabel tic) {
        if(yTics == null)
            yTics = new LinkedList<TicLabel>();
        yTics.add(tic);
    }


    /**
     * Returns the label of the tic closest to pos by absolute distance; on a tie the earlier one
     * is kept. Example: with tics at 0 and 10, pos 6 gives the label at 10. A null or empty list
     * gives null.
     */
    public String findTicLabel(LinkedList<TicLabel> tics, double pos) {
        if(tics == null) return null;

        double minDist = Double.MAX_VALUE;
        String label = null;

        for(TicLabel tic: tics ) {
            double dist = Math.abs(tic.value - pos);

            if(dist < minDist) {
                minDist = dist;
                label = tic.label;
            }
        }

        return label;
    }


    public String findXTicLabel(double pos) {
        return findTicLabel(xTics, pos);
    }


    public String findYTicLabel(double pos) {
        return findTicLabel(yTics, pos);
    }


    public void draw(Graphics2D graph, AffineTransform trans) {
        // Later elements paint over earlier ones.
        for(Element elt : list) {
            elt.draw(graph, trans);
        }
    }


    // Delete stuff
    public void wipe() {
        // The tic lists and extents return to null, so hasXTics, hasYTics and getExtents behave as
        // for a new dataset.
        list.clear();
        legends.clear();
        xTics = null;
        yTics = null;
        extents = null;
    }


    public String toString() {
        return "Dataset with " + list.size() + " elements";
    }
}

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

import javax.swing.JPanel;

import scissor.GraphUtil;

/**
 * This is the panel the user draws on.  All drawing and interaction with the
 * user goes through this class.
 *
 */
public class DigPanel extends JPanel implements MouseWheelListener, KeyListener {

	/** The parent frame */
	protected final DigFrame frame;
	protected Dataset data;
	/** Transform from world coordinates to screen coordinates. */
	protected AffineTransform trans;

	// Variables
	private Axis xAxis;
	private Axis yAxis;
	private Font axisFont;
	
	private int xAxisOffset, yAxisOffset;
	/** The tics for the x-axis, in increasing order of datum */
	private LinkedList<TicLabel> xTics, yTics;

	/** The world coordinates of the current zoom box. */
	protected Rectangle2D zoom;
	/** A zoom prompted by mouse movements, in world coordinates. */
	private Rectangle2D pendingZoom;
	/* State info for the mouse handling */
	private Point2D startPoint, startPointScreen;
	
	/* Grid drawing space */
	private Point2D gridPoint, screenPoint;
	private double xGrid, yGrid;
	
	// Constants
	private static final Stroke lineStroke = new BasicStroke();
	private static final Color gridColour = Color.lightGray;
	
	protected static final int defaultWidth = 1000;
	protected static final int defaultHeight = 600;
	/**
	 * The amount of space in screen coordinates to keep at the edges of the
	 * graph for axes labels.
	 */
	protected static final int initialAxisOffset = 50;
	/** The length of a tick, in pixels. */
	protected static final int tickLen = 5;
	/** The maximum number of tics to draw along the axes. */
	protected static final int maxTicks = 12;
	/** The number of elements to move between for a page up/down. */
	protected static final int page = 10;
	
	/**
	 * Create a digitising panel
	 * @param frame The parent frame
	 */
	public DigPanel(final DigFrame frame) {
		this.frame = frame;
		
		xAxis = new Axis.XAxis(tickLen, maxTicks);
		yAxis = new Axis.YAxis(tickLen, maxTicks);
		axisFont = new Font("Arial", Font.PLAIN, 14);
		
		xAxisOffset = initialAxisOffset;
		yAxisOffset = initialAxisOffset;
		
		// This is how we transform coordinates from world to screen
		trans = new AffineTransform();

		// Scratch points and spacing used when drawing the grid
		gridPoint = new Point2D.Double(0, 0);
		screenPoint = new Point2D.Double(0, 0);
		xGrid = -1;
		yGrid = -1;
			
		// Called if the window is resized, if it is, we have to remake the
		// transform which maps the map to screen coordinates
		this.addComponentListener(new ComponentAdapter() {
			// The scale depends on the panel size, so the transform is rebuilt. Nothing happens
			// until a first zoom exists.
			public void componentResized(ComponentEvent e) {
				// Set the zoom box to be the correct shape and set up things to
				// convert from world to screen coordinates correctly
				if (zoom != null)
					setZoom(zoom);
			}
		});
		
		// Mouse presses and releases drive zooming and panning
		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mapPanelPressed(e);
			}
			public void mouseReleased(MouseEvent e) {
				mapPanelReleased(e);
			}
		});
		
		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				mapPanelDragged(e);
			}
			public void mouseMoved(MouseEvent e) {
				mapPanelMoved(e);
			}
		});
		
		// Keyboard shortcuts for navigation, zooming and display options
		this.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				switch (e.getKeyCode()) {
					// Previous point
					case KeyEvent.VK_BACK_SPACE :
					case KeyEvent.VK_P :
					case KeyEvent.VK_SUBTRACT :
						frame.doPrev();
						break;
					// Next point
					case KeyEvent.VK_SPACE :
					case KeyEvent.VK_N :
					case KeyEvent.VK_ADD :
						frame.doNext();
						break;
					// Move back a page
					case KeyEvent.VK_PAGE_UP:
						// A page is ten single steps through the frame.
						for (int i = 0; i < page; i++)
							frame.doPrev();
						break;
					// Move ahead a page
					case KeyEvent.VK_PAGE_DOWN:
						for (int i = 0; i < page; i++)
							frame.doNext();
						break;
					// First point
					case KeyEvent.VK_HOME:
					case KeyEvent.VK_R :
						frame.doFirst();
						break;
					// Last point
					case KeyEvent.VK_END:
					case KeyEvent.VK_L:
						frame.doLast();
						break;
					// Pan left
					case KeyEvent.VK_LEFT:
					case KeyEvent.VK_KP_LEFT:
						panLeft();
						break;
					case KeyEvent.VK_KP_UP:
					case KeyEvent.VK_UP:
						panUp();
						break;
					case KeyEvent.VK_RIGHT:
					case KeyEvent.VK_KP_RIGHT:
						panRight();
						break;
					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_KP_DOWN:
						panDown();
						break;
					// Zoom extents
					case KeyEvent.VK_A:
						zoomExtents();
						break;
					// Zoom out
					case KeyEvent.VK_O:
						zoomOut(1.5);
						break;
					// Zoom in
					case KeyEvent.VK_I:
						zoomIn();
						break;
					// Show / hide labels
					case KeyEvent.VK_B:
						frame.toggleLabels();
						break;
					case KeyEvent.VK_G:
						frame.toggleGrid();
						break;
					case KeyEvent.VK_Q:
						frame.toggleSquare();
						break;					
					case KeyEvent.VK_S:
						frame.saveImage();
						break;
					case KeyEvent.VK_X:
						frame.toggleAxis();
						break;
					case KeyEvent.VK_F:
						frame.showFindFrame();
						break;
					default :
				}
			}
			
		});
		
		this.addMouseWheelListener(this);
		
		// Make sure we are able to receive key events
		this.setFocusable(true);
		// Draw a white background
		this.setBackground(Color.white);
	}

	/**
	 * Set the dataset to display, then reset the zoom to its extents.
	 * @param data The data set
	 */
	public void setData(Dataset data) {
		this.data = data;
		// zoomExtents reads the data just stored, so the field has to be set first.
		zoomExtents();
	}
	
	/**
	 * Add text to our buffer
	 * @param text The text
	 */
	public void addText(String text) {
		frame.addText(text);
	}
	
	/**
	 * Returns the world coordinates of the current visible area.
	 * @return The zoom rectangle
	 */
	public Rectangle2D getZoom() {
		return zoom;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		Graphics2D g2 = (Graphics2D) g;

		// This is the width of the widest y label plus 10 pixels, and never less than 50. It is
		// set before the grid and axes are drawn so both use it, while setZoom uses whatever value
		// the last paint left.
		yAxisOffset = Math.max(initialAxisOffset, yAxis.getMaxLabelWidth() + 10);
		
		if (data.getProps().drawGrid)
			drawGrid(g2);
		else {
			xGrid = -1;
			yGrid = -1;
		}
		
		// Draw the elements
		for (Element elt : data.getElements()) {
			// Labelled points are skipped while labels are hidden.
			if (!data.getProps().showLabels && (elt instanceof LabelledPoint))
				continue;
			elt.draw(g2, trans);
		}
		
		// Draw the axes
		if (data.getProps().showAxis) {
			drawAxes(g2);
		}
		
		// Draw the zoom box
		if (pendingZoom != null)
			paintZoomBox(g2);
	}
	
	/**
	 * Paint the user's pending zoom box.
	 * @param g2 Graphics object
	 */
	private void paintZoomBox(Graphics2D g2) {
		g2.setColor(Color.black);
		g2.setStroke(lineStroke);
		g2.draw(trans.createTransformedShape(pendingZoom));
	}

	/**
	 * Draw the axes etc
	 * @param g2 The graphics object
	 */
	private void drawAxes(Graphics2D g2) {

		// Get size of window
		g2.setColor(Color.black);
		Dimension currSize = getCurrSize();
				
		// Draw the axes
		LinkedList<TicLabel> tics = xTics;
		// Tics supplied by the dataset replace the computed ones.
		if (data.hasXTics())
			tics = data.getXTics();
		xAxis.drawAxis(tics, yAxisOffset, currSize.width - 20, xAxisOffset, false, currSize.height, trans, g2);

		tics = yTics;
		if (data.hasYTics())
			tics = data.getYTics();
		yAxis.drawAxis(tics, 10, currSize.height - xAxisOffset, yAxisOffset, false, currSize.height, trans, g2);
		
		// Draw the x-axis title
		if (data.getProps().xTitle != null) {
			g2.setFont(axisFont);
			String str = data.getProps().xTitle;
			Dimension dim = GraphUtil.stringSize(str, g2);
			g2.drawString(str, (currSize.width - dim.width) / 2, currSize.height - dim.height);
		}
		
		// Draw the y-axis title
		if (data.getProps().yTitle != null) {
			g2.setFont(axisFont);
			String str = data.getProps().yTitle;			
			AffineTransform oldTrans = g2.getTransform();
			
			// Draw vertically.		
			Dimension dim = GraphUtil.stringSize(str, g2);
			int x = dim.height + 5;
			// Rotating by -90 degrees about (x, y) makes the text run upward from y. Starting half
			// its width below the middle of the plot therefore centres it: with height 600, offset
			// 50 and text 100 wide, y is 325 and the text spans 325 up to 225.
			int y = (currSize.height - xAxisOffset + dim.width) / 2;
			g2.rotate(-Math.PI / 2, x, y);
			g2.drawString(str, x, y);
			g2.setTransform(oldTrans);
		}
	}

	/**
	 * Draw the grid lines, spaced by the tic interval, or by a quarter of the
	 * zoom box if there are fewer than two tics.
	 */
	private void drawGrid(Graphics2D g2) {
		// The first thing to do is get the boundaries of window
		Dimension currSize = getCurrSize();
		g2.setStroke(lineStroke);
		g2.setColor(gridColour);
		
		// Compute grid size, if not already done.
		if (xGrid < 0) {
			// The spacing is cached until the zoom changes; -1 means not yet computed, and setZoom
			// and paintComponent (whenever the grid is off) reset it. It is the gap between the
			// first two tics, or else a quarter of the view.
			if (xTics.size() < 2) {
				xGrid = zoom.getWidth() / 4;
			} else {
				TicLabel tic0 = xTics.get(0);
				TicLabel tic1 = xTics.get(1);
				xGrid = tic1.value - tic0.value;
			}
		}
		if (yGrid < 0) {
			if (yTics.size() < 2) {
				yGrid = zoom.getHeight() / 4;
			} else {
				TicLabel tic0 = yTics.get(0);
				TicLabel tic1 = yTics.get(1);
				yGrid = tic1.value - tic0.value;
			}
		}
				
		// Grid lines for the x-axis
		
		TicLabel tic = xTics.getFirst();
		// Lines start at the first tic and step by the spacing up to the right edge of the zoom;
		// getFirst needs at least one tic. The world y of 0 does not matter, since the transform
		// has no rotation and screen x depends on world x alone.
		for (double x = tic.value; x < zoom.getX() + zoom.getWidth(); x += xGrid) {
			gridPoint.setLocation(x, 0);
			trans.transform(gridPoint, screenPoint);
			g2.drawLine((int) screenPoint.getX(), 10, (int) screenPoint.getX(), currSize.height - xAxisOffset);
		}

		// Grid lines for the y-axis
		tic = yTics.getFirst();
		for (double y = tic.value; y < zoom.getY() + zoom.getHeight(); y += yGrid) {
			gridPoint.setLocation(0, y);
			trans.transform(gridPoint, screenPoint);
			g2.drawLine(yAxisOffset, (int) screenPoint.getY(), currSize.width - 20, (int) screenPoint.getY());
		}
	}
	
	/**
	 * Given a bounding rectangle, return a slightly bigger rectangle for it.
	 * Used for setting the zoom extents.
	 * @param rect The rectangle to grow
	 * @return The grown rectangle
	 */
	public Rectangle2D around(Rectangle2D rect) {
		if (rect == null)
			rect = new Rectangle2D.Double(0, 0, 500, 500);
		// Grows by 5% on every side, so (0, 0, 100, 50) becomes (-5, -2.5, 110, 55). A null
		// rectangle is treated as the box from 0,0 to 500,500.
		return new Rectangle2D.Double(rect.getX() - rect.getWidth() * 0.05,
				rect.getY() - rect.getHeight() * 0.05,
				rect.getWidth() * 1.1, rect.getHeight() * 1.1);
	}
	
	/**
	 * Zoom out as far as possible.
	 */
	public void zoomExtents() {
		Rectangle2D extents = data.getExtents();
		// With no extents, the view becomes a 500 by 500 box from the origin, which around() turns
		// into -25 to 525.
		if (extents == null)
			extents = new Rectangle2D.Double(0, 0, 500, 500);
		setZoom(around(extents));
	}
	
	/**
	 * Set the zoom box (in world coordinates) to be the given rectangle and
	 * reconfigure the tics etc.
	 * @param zoom The rectangle
	 */
	public void setZoom(Rectangle2D zoom) {
		// A zero-width box would make the scale infinite, so it is widened on both sides. This
		// happens for a single point, which around() cannot grow. It widens by 0.5, or by 10% of x
		// when x is above 10, so a point at x = 200 gives 180 to 220. The passed rectangle is
		// changed in place.
		if (zoom.getWidth() < 0.000001) {
			double extra = 0.5;
			if (zoom.getX() > 10)
				extra = zoom.getX() * 0.1;
			zoom.add(zoom.getX() + extra, zoom.getY());
			zoom.add(zoom.getX() - extra, zoom.getY());
		}
		if (zoom.getHeight() < 0.000001) {
			double extra = 0.5;
			if (zoom.getY() > 10)
				extra = zoom.getY() * 0.1;
			zoom.add(zoom.getX(), zoom.getY() + extra);
			zoom.add(zoom.getX(), zoom.getY() - extra);
		}

		// Store the zoom itself
		this.zoom = zoom;
		// The stored zoom is the caller's own rectangle, and rescaleRectangle below reshapes it
		// further when squareAspect is set.
		Dimension currSize = getCurrSize();
		
		// Compute the scale for the axes
		if (data.getProps().showAxis) {
			// Reserves room for the axis labels; only the copy from getCurrSize changes, not the
			// panel.
			currSize.width -= yAxisOffset;
			currSize.height -= xAxisOffset;						
		}
		double xScale = currSize.width / zoom.getWidth();
		double yScale = currSize.height / zoom.getHeight();
		if (data.getProps().squareAspect) {
			xScale = rescaleRectangle(zoom, currSize);
			yScale = xScale;
		}

		// Now compute the transform. This happens in reverse order. But
		// essentially it's math. We compute a matrix which applies the
		// zoom, flips north/south then shifts the drawing region into the
		// usable window.
		trans.setToIdentity();
		// Points pass through these steps from the last call back to the first. With a
		// 600-pixel-high panel, xAxisOffset 50 and yScale 1, world y = zoom.getMinY() becomes 0,
		// then -600, flips to 600 and ends at 550, the top of the x-axis strip. The offset
		// translate comes before the flip, so it acts in screen pixels.
		if (data.getProps().showAxis)
			trans.translate(yAxisOffset, -xAxisOffset);
		trans.scale(1, -1);
		trans.translate(0, -getHeight());		
		trans.scale(xScale, yScale);
		trans.translate(-zoom.getMinX(), -zoom.getMinY());
		
		// Recompute the tics
		xTics = xAxis.computeTicks(zoom);
		yTics = yAxis.computeTicks(zoom);
		xGrid = -1;
		yGrid = -1;
		
		// And redraw everything
		repaint();
	}

	/**
	 * Given a minimum rectangle and the screen size available,
	 * expand the rectangle to be the correct aspect ratio.
	 * 
	 * @param rect The given rectangle
	 * @param currSize The size of the screen
	 * @return The scale factor to apply to the rectangle
	 */
	protected double rescaleRectangle(Rectangle2D rect, Dimension currSize) {
		double xScale = currSize.width / rect.getWidth();
		double yScale = currSize.height / rect.getHeight();
		double scale = 0;
		// The smaller scale is used so the whole rectangle fits, and the other world extent is
		// grown about its centre. For example, 900x500 pixels and a 100x100 box give scales 9 and
		// 5; 5 is used, the width becomes 180 and x moves left by 40.
		if (yScale > xScale) {
			// The area is relatively "too wide and short"
			scale = xScale;
			// Fix the width of the drawing region and work out the height
			// in world coordinates which will create the correct aspect ratio
			double newHeight = currSize.getHeight() * rect.getWidth() / currSize.getWidth();
			double baseDelta = (rect.getHeight() - newHeight) / 2;
			rect.setRect(rect.getX(), rect.getY() + baseDelta, rect.getWidth(), newHeight);
		} else {
			// The area is "too narrow and tall"
			scale = yScale;
			// Fix the height of the drawing region and work out the width
			// in world coordinates which will create the correct aspect ratio		
			double newWidth = currSize.getWidth() * rect.getHeight() / currSize.getHeight();
			double baseDelta = (rect.getWidth() - newWidth) / 2;
			rect.setRect(rect.getX() + baseDelta, rect.getY(), newWidth, rect.getHeight());
		}
		return scale;
	}
	
	/**
	 * @return The useable size of the drawing region
	 */
	protected Dimension getCurrSize() {
		Dimension currSize = getSize();
		// Before the panel is laid out its height is 0, so the default 1000x600 size is used.
		// getSize returns a new Dimension, so callers may change the result.
		if (currSize.height == 0) {
			currSize.height = defaultHeight;
			currSize.width = defaultWidth;
		}
		return currSize;
	}
		
	/**
	 * Return the preferred size of this component, 
	 * currently hard-wired at 1000 x 600.
	 * @return The dimensions
	 */
	public Dimension getPreferredSize() {
		return new Dimension(defaultWidth, defaultHeight);
	}

	/**
	 * Given a point expressed in screen coordinates return a point expressed in
	 * world coordinates.
	 * @param screen The point in screen coordinates
	 * @return The point in world coordinates, or null if the transform cannot be inverted
	 */
	public Point2D toWorld(Point2D screen) {
		try {
			return trans.inverseTransform(screen, null);
		} catch (NoninvertibleTransformException e) {
			frame.addText(e.toString());
			return null;
		}
	}
	
	/**
	 * Redraw the screen
	 */
	public void redraw() {
		setZoom(zoom);
	}
	
	/**
	 * Zoom in to two times the normal of the current zoom about the current
	 * zoom box.
	 */
	public void zoomIn() {
		zoomIn(new Point2D.Double(zoom.getCenterX(), zoom.getCenterY()));
	}

	/**
	 * Zoom in to two times the normal of the current zoom about the cursor
	 * position.
	 * @param centre The zoom centre, in world coordinates
	 */
	public void zoomIn(Point2D centre) {
		// Half the current width and height, centred on the given point rather than on the old
		// centre.
		double width = zoom.getWidth() / 2;
		double height = zoom.getHeight() / 2;
		double x = centre.getX() - width / 2;
		double y = centre.getY() - height / 2;
		Rectangle2D newZoom = new Rectangle2D.Double(x, y, width, height);
		setZoom(newZoom);
	}
	
	public void zoomOut(Point2D centre, double factor) {
		double width = zoom.getWidth() * factor;
		double height = zoom.getHeight() * factor;
		double x = centre.getX() - width / 2;
		double y = centre.getY() - height / 2;
		Rectangle2D newZoom = new Rectangle2D.Double(x, y, width, height);
		setZoom(newZoom);
	}
	
	public void zoomOut(double factor) {
		double x = zoom.getX() + zoom.getWidth() / 2;
		double y = zoom.getY() + zoom.getHeight() / 2;
		zoomOut(new Point2D.Double(x, y), factor);
	}	
	
	public boolean zoomInOn(String pointLabel) {
		for (Element elt : data.getElements()) {
			if (elt instanceof LabelledPoint) {
				LabelledPoint lp = (LabelledPoint) elt;
				// The first match wins, compared without case. A point zooms in two times about
				// itself; a polyline zooms to its padded extents.
				if (lp.getLabel().equalsIgnoreCase(pointLabel)) {
					zoomIn(lp.getPos());
					return true;
				}
			} else if (elt instanceof Polyline) {
				Polyline pl = (Polyline) elt;
				if (pointLabel.equalsIgnoreCase(pl.getLegend())) {
					setZoom(around(pl.getExtents()));
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Shifts the view by world units. Positive y moves the view up, since the transform flips y.
	 */
	public void pan(double x, double y) {
		Rectangle2D newZoom = new Rectangle2D.Double(zoom.getX() + x, zoom.getY() + y, 
				zoom.getWidth(), zoom.getHeight());
		setZoom(newZoom);
	}
	
	public void panUp() {
		pan(0, zoom.getHeight() / 4);
	}
	
	public void panDown() {
		pan(0, -zoom.getHeight() / 4);
	}
	
	public void panLeft() {
		pan(-zoom.getWidth() / 4, 0);
	}
	
	public void panRight() {
		pan(zoom.getWidth() / 4, 0);
	}
	
	/**
	 * Set a pending zoom from the user dragging the mouse. Note that this
	 * doesn't cause the zoom to actually change until the zoom is committed.
	 * 
	 * @param start Start point in world coordinates
	 * @param end End point in world coordinates
	 */
	public void setPendingZoom(Point2D start, Point2D end) {
		if (pendingZoom == null)
			pendingZoom = new Rectangle2D.Double();
		// The same rectangle is reused for the whole drag, and the corners may come in any order.
		pendingZoom.setFrameFromDiagonal(start, end);
		repaint();
	}
	
	/**
	 * Set the mouse zoom to be the current pending one.
	 */
	public void commitPendingZoom() {
		setZoom(pendingZoom);
		// setZoom keeps this same rectangle as the zoom, so the reference has to be dropped here.
		// Otherwise the next setPendingZoom would reuse it and move the live zoom during a drag.
		pendingZoom = null;
	}
	
	/**
	 * The previous pending zoom is cancelled.
	 */
	public void forgetPendingZoom() {
		pendingZoom = null;
	}
	
	/**
	 * Called when the mouse is pressed.
	 * @param e The mouse event
	 */
	private void mapPanelPressed(MouseEvent e) {
		Point2D world = toWorld(e.getPoint());
		int mods = e.getModifiers();
		// On mouse events the META and ALT modifier bits are also set by the right and middle
		// buttons, so this branch covers those buttons as well as the keys.
		if ((mods & MouseEvent.META_MASK) != 0 || (mods & MouseEvent.ALT_MASK) != 0) {
			// Right or middle mouse button
			startPoint = world;
			startPointScreen = e.getPoint();
		} else {
			startPoint = world;
			startPointScreen = e.getPoint();
			// A left press starts an empty pending box that dragging widens.
			setPendingZoom(world, world);
		}
	}
	
	/**
	 * Called when the mouse is released. If the mouse has moved until then it
	 * is assumed to be a drag and the zoom is redone around the rectangle
	 * dragged out by the user. If not, the map is zoomed in around the point
	 * clicked.
	 * 
	 * @param e The mouse event
	 */
	private void mapPanelReleased(MouseEvent e) {

		Point2D world = toWorld(e.getPoint());

		int mods = e.getModifiers();
		// This is the largest screen-pixel move on either axis since the press. Under tickLen (5
		// pixels), the release counts as a click rather than a drag.
		int boxSize = (int) Math.max(Math.abs(startPointScreen.getX() - e.getPoint().getX()),
				Math.abs(startPointScreen.getY() - e.getPoint().getY()));
		
		// A right or middle click zooms out 1.5 times about the point. A drag pans by start minus
		// end, so the content follows the pointer.
		if ((mods & MouseEvent.META_MASK) != 0 || (mods & MouseEvent.ALT_MASK) != 0) {
			// Right or middle mouse button
			if (boxSize < tickLen) {
				zoomOut(world, 1.5);
				forgetPendingZoom();
			} else {
				// Move about by the drag
				pan(startPoint.getX() - world.getX(), startPoint.getY() - world.getY());
			}
		} else {
			// Look at the size of the drag box. If it is big, use this as the
			// basis of a zoom.
			if (boxSize < tickLen) {
				zoomIn(world);
				// zoomIn only queues a repaint, so clearing the box straight after still happens
				// before that paint, and the box is not drawn.
				forgetPendingZoom();
			} else {
				commitPendingZoom();
			}
		}
	}
	
	/**
	 * Called when the mouse is being dragged on the canvas. We adjust the
	 * pending zoom if the left button is being dragged.
	 * @param e The event
	 */
	private void mapPanelDragged(MouseEvent e) {
		Point2D world = toWorld(e.getPoint());
				
		int mods = e.getModifiers();
		if ((mods & MouseEvent.META_MASK) == 0 && (mods & MouseEvent.ALT_MASK) == 0) {
			setPendingZoom(startPoint, world);
		}
	}

	/**
	 * Called when the mouse moves on the canvas. We check to see if we are over
	 * any of the polyline points and if so show their legend.
	 * @param e The event
	 */
	private void mapPanelMoved(MouseEvent e) {
		Point2D world = toWorld(e.getPoint());
		frame.setCoordLabel(world);

		// Use the zoom to work out a reasonable "how close to points are
		// we going to be if we consider it a match?" number.
		double padX = zoom.getWidth() / 100;
		double padY = zoom.getHeight() / 100;
		String legend = null;
		
		// For each point's extents, see if the mouse coordinates lie in it
		for (Element elt : data.getElements()) {
			// The match tolerance is 1% of the visible width and height in world units, so it
			// covers the same screen distance at every zoom.
			String str = elt.legendFor(world, padX, padY);

			if (str != null) {
				if (legend == null) {
					legend = str;
				} else {
					legend += ", " + str;  					
				}
			}
		}
		// Every matching element contributes, joined with ", ". An empty string clears the label.
		frame.setLegendLabel(legend == null ? "" : legend);
	}
	
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Each wheel notch changes the view by 10%: a rotation of 1 gives a factor of 1.1 (out),
		// and -1 gives 0.9 (in).
		zoomOut(1 + (double) e.getWheelRotation() / 10);
	}

	/**
	 * Key listener methods; these just log the key.
	 */
	public void keyPressed(KeyEvent e) {
		addText("Key pressed: " + e.getKeyChar());
	}
	public void keyReleased(KeyEvent e) {
		addText("Key released: " + e.getKeyChar());
	}
	public void keyTyped(KeyEvent e) {
		addText("Key typed: " + e.getKeyChar());
	}	
	
	public BufferedImage getImage() {
		Dimension currSize = getCurrSize();
		BufferedImage bufferedImage = new BufferedImage(currSize.width, currSize.height,
	            BufferedImage.TYPE_INT_RGB);
	    Graphics2D g2d = bufferedImage.createGraphics();
	    // Paints the panel into an RGB image of the size given by getCurrSize.
	    this.paint(g2d);
	    g2d.dispose();
	    return bufferedImage;
	}
	
	public void closeFindFrame() {
		frame.closeFindFrame();
	}
	
	public String toString() {
		return "DigPanel";
	}
}

package scissor;

import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This is a simple Node class as part of the Scissor graph processing package.
 * Nodes are mainly used in a Graph class.  Nodes are associated with edges (refer to
 * Edge).  Though the Graph class requires nodes for efficiency, they are recommended
 * for general purpose code.  An individual node is associated with a double precision
 * location.  This information is the most often used.  A pointer to an external object
 * can be used to add other useful information, however, keep in mind that this will slow
 * down operations.  Edges are always directed from one node source to a destination.
 */
public class ScisNode 
{
	/**
	 * May be null. It then leaves toString to fall back on the index.
	 */
	protected Object ref;					/* Optional reference to external details. */
	/**
	 * A mutable Point2D, changed in place by setLocation. It is handed out as-is by getLoc, so
	 * callers holding it see later moves.
	 */
	protected Point2D loc;					/* 2D location of this node. */

	/**
	 * Each edge is meant to sit in its source's outEdges and its destination's inEdges, so both
	 * ends must be updated together.
	 */
	protected LinkedList<ScisEdge> outEdges;	/* List of all edges that leave this node. */
	protected LinkedList<ScisEdge> inEdges;		/* List of all edges that enter this node. */
	
	/**
	 * Defaults to -1 when no graph has assigned one. ScisEdge.compareTo orders edges by these
	 * values.
	 */
	protected int index;					/* Index of node assigned by graph. */
	
	/**
	 * Construct a node given an optional object reference, the x,y location
	 * of this node and an ultimate index of this node.  The index should be
	 * unique for each node.
	 * 
	 * @param ref Optional reference to external details.  This may be null.
	 * @param x X coordinate.
	 * @param y Y coordinate.
	 * @param index Index of node to assigned by the graph that owns this node.
	 */
	public ScisNode(Object ref, double x, double y, int index)
	{
		this.ref = ref;
		this.loc = new Point2D.Double(x,y);
		this.index = index;
		outEdges = new LinkedList<ScisEdge>();
		inEdges  = new LinkedList<ScisEdge>();
	}

	/**
	 * Construct a copy of the given node.  The index of the given node however
	 * will be -1.  This constructor is typically used to pass in graph node, add
	 * them into a graph, but the option of editing node information or adding it
	 * to another graph.  Edges are not copied.
	 * 
	 * @param other Node to be copied.
	 */
	public ScisNode(ScisNode other)
	{
		// Only ref and the coordinates carry over. The new node gets a fresh location object and
		// empty edge lists, and its index is -1.
		this(other.ref, other.loc.getX(), other.loc.getY(), -1);
	}

	/**
	 * Construct a node given an optional object reference and the x,y location
	 * of this node.  A default index of -1 is used.
	 * 
	 * @param ref Optional reference to external details.  This may be null.
	 * @param x X coordinate.
	 * @param y Y coordinate.
	 */
	public ScisNode(Object ref, double x, double y)
	{
		this(ref, x, y, -1);
	}

	/**
	 * Get the reference object for this node.  It contains optional information
	 * that identifies this node externally (perhaps well known string or or
	 * integer id). 
	 * 
	 * @return Returns the ref field.
	 */
	public Object getRef()
	{
		return ref;
	}

	/**
	 * Get the location stored for this node.
	 * 
	 * @return Returns the loc field.
	 */
	public Point2D getLoc()
	{
		// Returns the live location object, not a copy. Changing it moves this node.
		return loc;
	}

	/**
	 * Get the x coordinate of this node's current location.
	 * 
	 * @return This node's x coordinate.
	 */
	public double getX()
	{
		return loc.getX();
	}

	/**
	 * Get the y coordinate of this node's current location.
	 * 
	 * @return This node's y coordinate.
	 */
	public double getY()
	{
		return loc.getY();
	}

	/**
	 * Get the number of directed edges which leave this node (i.e. the out-degree).
	 * 
	 * @return Return the number of edges leaving this node.
	 */
	public int getOutDegree()
	{
		return outEdges.size();
	}

	/**
	 * Get the number of directed edges which enter this node (i.e. the in-degree).
	 * 
	 * @return Return the number of edges entering this node.
	 */
	public int getInDegree()
	{
		return inEdges.size();
	}

	/**
	 * Get all of the edges that lead from this node.  In addition to
	 * looping through all of the edges, an iterator can be obtained as well.
	 * (The iterator can be used to remove edges during iteration.)
	 * 
	 * @return Return all of the outgoing edges.
	 */
	public Iterable<ScisEdge> getOutEdges()
	{
		return outEdges;
	}

	/**
	 * Get all of the edges that arrive at this node.  In addition to
	 * looping through all of the edges, an iterator can be obtained as well.
	 * (The iterator can be used to remove edges during use.)
	 * 
	 * @return Return all of the incoming edges.
	 */
	public Iterable<ScisEdge> getInEdges()
	{
		return inEdges;
	}
	
	/**
	 * Get the first incoming edge.
	 * 
	 * @return the first incoming edge for this node.
	 */
	public ScisEdge getFirstInEdge()
	{
		// LinkedList.getFirst throws NoSuchElementException when there are no incoming edges;
		// check getInDegree first.
		return inEdges.getFirst();
	}

	/**
	 * Get the first outgoing edge.
	 * 
	 * @return the first outgoing edge for this node.
	 */
	public ScisEdge getFirstOutEdge()
	{
		// Throws NoSuchElementException when there are no outgoing edges; check getOutDegree
		// first.
		return outEdges.getFirst();
	}

	/**
	 * Get the current index for this node.
	 * 
	 * @return Returns the index field.
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * Set the index of this node to a given value.
	 * 
	 * @param index The new index for this node.
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}

	/**
	 * Get the Euclidean distance from this node to another node.
	 * 
	 * @param toNode The node to get the distance to.
	 * @return The distance from this node to the given node.
	 */
	public double euclideanDistTo(ScisNode toNode)
	{
		return loc.distance(toNode.loc);
	}

	/**
	 * Get the Euclidean distance from this node to a point.
	 * 
	 * @param x X coordinate of the point.
	 * @param y Y coordinate of the point.
	 * @return The euclidean distance from this node to the point x,y.
	 */
	public double euclideanDistTo(double x, double y)
	{
		return loc.distance(x,y);
	}

	/**
	 * Change the co-ordinates of this node (e.g. for plotting purposes).
	 * 
	 * @param x X coordinate.
	 * @param y Y coordinate.
	 */
	public void setLocation(double x, double y)
	{
		loc.setLocation(x, y);
	}

	/**
	 * This is an internal method that adds an edge that has been added
	 * to the parent graph. 
	 * 
	 * @param edge The edge to be added to this node.
	 */
	public void addEdge(ScisEdge edge)
	{
		// The source test comes first, so a self-loop (from and to both this node) is put only in
		// outEdges. Duplicate edges are not checked for and are added again.
		if (edge.getFrom() == this)
			outEdges.add(edge);
		else if (edge.getTo() == this)
			inEdges.add(edge);
		else
			Crash.crash("Adding irrelevent edge " + edge + " to " + this);
	}

	/**
	 * This is an internal method that deletes an edge that has been removed
	 * from the parent graph.  After removing an edge, it's indices may need to
	 * be adjusted.
	 * 
	 * @param edge The edge to be removed from this node.
	 */
	public void removeEdge(ScisEdge edge)
	{
		// Mirrors addEdge: a self-loop is looked for only in outEdges.
		if (edge.getFrom() == this)
			removeEdge(edge, outEdges);
		else if (edge.getTo() == this)
			removeEdge(edge, inEdges);
		else
			Crash.crash("Removing irrelevent edge " + edge + " for " + this);
	}

	/**
	 * Delete the given edge from the given list (internal method).
	 * 
	 * @param target The edge to remove.
	 * @param list The list of edges to remove the edge from.
	 */
	protected void removeEdge(ScisEdge target, List<ScisEdge> list)
	{
		for (Iterator<ScisEdge> iter = list.iterator(); iter.hasNext(); )
		{
			ScisEdge edge = iter.next();
			// Removes only the first edge with the same endpoints, which need not be the target
			// object itself. If the same endpoints were added twice, one copy stays.
			if (edge.matches(target)) { iter.remove(); break; }
		}
	}

	/**
	 * Get the edge that is from this node to a given node.
	 * 
	 * @param to node we need an edge to.
	 * @return Return the edge, or null if there is none.
	 */
	protected ScisEdge getEdgeTo(ScisNode to)
	{
		// Returns the first match in insertion order if several edges lead to the same node.
		for (ScisEdge edge : outEdges)
			if (edge.getTo() == to) return edge;
		
		return null;
	}

	/**
	 * Get the edge that is from a given node into this node.
	 * 
	 * @param from node we need an edge from.
	 * @return Return the edge, or null if there is none.
	 */
	protected ScisEdge getEdgeFrom(ScisNode from)
	{
		for (ScisEdge edge : inEdges)
			if (edge.getFrom() == from) return edge;
		
		return null;
	}

	/**
	 * Convert this node into a string.
	 */
	public String toString() 
	{
		// A node with no ref and no assigned index prints as "-1".
		return ref == null ? String.valueOf(index) : ref.toString();
	}
}

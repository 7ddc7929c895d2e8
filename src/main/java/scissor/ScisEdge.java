package scissor;

/**
 * This is a simple Edge class as part of the Scissor graph processing package.
 * It is mainly used in a Graph class.  Edges are associated with nodes (refer to
 * Node) and edges are always directed from one node source to a destination.
 * An edge also associated with a cost.  This may be used for weighted graphs for 
 * algorithms such as Dijkstra.
 */
public class ScisEdge implements Comparable<ScisEdge>
{
	/**
	 * Edges are told apart by the identity of these nodes, not by their equality (see matches).
	 */
	protected ScisNode from;	/* Source for edge. */
	protected ScisNode to;		/* Destination for edge. */
	
	protected double cost;		/* Cost/weight associated with edge. */
	/**
	 * -1 means no index has been given; compareTo does not read this field.
	 */
	protected int index;		/* Index of edge among other edges, or -1. */

	/**
	 * Create an edge given the source node and destination nodes.  The
	 * cost is also passed as well as an index for creating an order for edges.
	 * 
	 * @param from Source for edge.
	 * @param to Destination for edge.
	 * @param cost Cost associated with using this edge.
	 * @param index Index of this edge in context of other edges.
	 */
	public ScisEdge(ScisNode from, ScisNode to,	double cost, int index)
	{
		set(from, to, cost);
		this.index = index;
	}

	/**
	 * Create an edge with a default index value of -1.
	 * The algorithm assumes with this constructor that no indices are needed.
	 * If it turns out indices are needed, then one can be assigned at anytime.
	 * A cost for the edge is also specified, as well as source and destination.
	 * 
	 * @param from Source for edge.
	 * @param to Destination for edge.
	 * @param cost Cost associated with using this edge.
	 */
	public ScisEdge(ScisNode from, ScisNode to, double cost)
	{
		this(from, to, cost, -1);
	}

	/**
	 * Get the source node of this edge.
	 * 
	 * @return Returns the from field.
	 */
	public ScisNode getFrom()
	{
		return from;
	}

	/**
	 * Get the destination node of this edge.
	 * 
	 * @return Returns the to field.
	 */
	public ScisNode getTo()
	{
		return to;
	}

	/**
	 * Get the cost for this edge.
	 * 
	 * @return Returns the cost field.
	 */
	public double getCost()
	{
		return cost;
	}

	/**
	 * This is an index for this edge.  Typically, it is used as an unique id
	 * in relation to other edges.  These indices will usually start at zero 
	 * and increase monotonically as each edge is created.  If an index is not
	 * used, then this value can just be -1 (for the 3-arg constructor).
	 * 
	 * @return Returns the index field.
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * Set the index of this edge
	 * 
	 * @param index validate and update the index field
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}

	/**
	 * Update the cost for this edge.
	 * 
	 * @param cost The new value for the cost field.
	 */
	public void setCost(double cost)
	{
		this.cost = cost;
	}

	/**
	 * Set the from, to and cost fields so set the edge.
	 * 
	 * @param from Source for edge.
	 * @param to Destination for edge.
	 * @param cost Cost associated with using this edge.
	 */
	public void set(ScisNode from, ScisNode to, double cost)
	{
		this.from = from;
		this.to   = to;
		this.cost = cost;
	}

	/**
	 * Compare two edges.  They are compared based on their cost, then the
	 * indices of their from node, next based on the index of the to node.
	 */
	public int compareTo(ScisEdge o)
	{
		// Order is by cost, then by the source node's index, then by the destination node's index.
		// Two edges whose costs and node indices are all equal compare as 0. This can happen when
		// the nodes still have the default index of -1.
		int cmp = DblUtil.cmp(cost, o.cost);
		if (cmp != 0) return cmp;
		cmp = IntUtil.cmp(from.getIndex(), o.from.getIndex());
		if (cmp != 0) return cmp;
		return IntUtil.cmp(to.getIndex(), o.to.getIndex());
	}

	/**
	 * Check if this edge matches another edge.  They match if they have the
	 * same source and destination.  The costs are ignored.
	 * 
	 * @param other The edge to compare with.
	 * @return True if they match, otherwise false.
	 */
	public boolean matches(ScisEdge other)
	{
		// Uses reference equality on the nodes. Copied nodes (see the ScisNode copy constructor)
		// never match the originals, and cost and index are ignored.
		return from == other.from && to == other.to;
	}

	/**
	 * Convert this edge to a string for display.
	 */
	public String toString() 
	{
		return "(" + from + "," + to + ":" + DblUtil.format4(cost) + ")";
	}
}

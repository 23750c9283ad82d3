package jo.util.astar;

import java.util.List;

/**
 * A node of the graph that AStarSearch walks.
 */
public abstract class AStarNode
{

	/**
	 * The cost of the step from this node to a neighbour.
	 */
	public abstract float getCost(AStarNode node);

	/**
	 * The estimated cost from this node to the goal; it must not overestimate.
	 */
	public abstract float getEstimatedCost(AStarNode node);

	public abstract List<AStarNode> getNeighbors();

}

/*
 * Finds the cheapest path between two graph nodes with A*. The open queue is ordered by cost so
 * far plus the node's estimate to the goal. Each improved node records the neighbour it was
 * reached from, so the path is rebuilt backwards once the goal is polled.
 */
package jo.util.astar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * A* search over AStarNode graphs.
 */
public class AStarSearch
{

	/**
	 * The cheapest path from start to goal, both included, or an empty list where there is none.
	 */
	public static List<AStarNode> findPath(AStarNode start, AStarNode goal)
	{
		List<AStarNode> path = new ArrayList<AStarNode>();
		if (start == null || goal == null)
		{
			return path;
		}
		Map<AStarNode, Float> cost = new HashMap<AStarNode, Float>();
		Map<AStarNode, AStarNode> cameFrom = new HashMap<AStarNode, AStarNode>();
		// Entries pair a node with its priority. A node may sit in the queue several times, and a
		// later poll expands it again using its current best cost.
		PriorityQueue<Object[]> open = new PriorityQueue<Object[]>((a, b) -> Float.compare((Float)a[1], (Float)b[1]));
		cost.put(start, 0f);
		open.add(new Object[] { start, start.getEstimatedCost(goal) });
		while (!open.isEmpty())
		{
			AStarNode node = (AStarNode)open.poll()[0];
			// The goal is matched by identity, not by equals.
			if (node == goal)
			{
				// Walks back through cameFrom to start, the node without an entry; when start is
				// the goal the path is just that one node.
				for (AStarNode n = goal; n != null; n = cameFrom.get(n))
				{
					path.add(n);
				}
				Collections.reverse(path);
				return path;
			}
			for (AStarNode next : node.getNeighbors())
			{
				float c = cost.get(node) + node.getCost(next);
				Float known = cost.get(next);
				if (known == null || c < known)
				{
					cost.put(next, c);
					cameFrom.put(next, node);
					open.add(new Object[] { next, c + next.getEstimatedCost(goal) });
				}
			}
		}
		return path;
	}

}

/*
 * One map cell for A* search, holding its coordinates, terrain move modifier and a neighbour list
 * that the AI classes fill when building the grid. Step cost combines both cells' modifiers with a
 * diagonal penalty, and the estimate uses the distance between coordinates.
 */
package dallevia.sixbooks.redqueen.gdx.logic.ai;

import java.util.ArrayList;
import java.util.List;

import jo.util.astar.AStarNode;
import jo.util.utils.MathUtils;

public class GridNode extends AStarNode {
	private int mX;
	private int mY;
	/** Terrain movement cost modifier */
	private float mTerrainMod;
	private List<AStarNode> mNeighbors;
	public GridNode(int x,int y,float terrainMod) {
		mX=x; mY=y;
		mTerrainMod=terrainMod;
		mNeighbors=new ArrayList<>();
	}
	public void addNeighbor(AStarNode neighbor) {
		// Null neighbours from off-map lookups are skipped, so edge cells keep fewer links.
		if(neighbor!=null) mNeighbors.add(neighbor);
	}
	@Override
	public float getCost(AStarNode node) {
		GridNode n=(GridNode)node;
		float base=getBaseCost(node);
		// Averages both cells' modifiers and scales by step length; a diagonal step between
		// modifiers 1 and 2 costs (1+2)*1.5/2 = 2.25.
		return (mTerrainMod+n.mTerrainMod)*base/2;
	}
	// diagonal steps cost more
	private float getBaseCost(AStarNode node) {
		GridNode n=(GridNode)node;
		// A step that changes both x and y is diagonal and costs 1.5; other steps cost 1.
		return (n.mX!=mX&&n.mY!=mY)?1.5f:1;
	}
	@Override
	public float getEstimatedCost(AStarNode node) {
		GridNode n=(GridNode)node;
		return (float)MathUtils.dist(mX,mY,n.mX,n.mY);
	}
	@Override
	public List<AStarNode> getNeighbors() { return mNeighbors; }
	public int getX() { return mX; }
	public void setX(int x) { mX=x; }
	public int getY() { return mY; }
	public void setY(int y) { mY=y; }
}

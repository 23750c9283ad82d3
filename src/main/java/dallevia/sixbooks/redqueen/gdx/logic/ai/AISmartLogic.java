/*
 * Same targeting as the simpler AI, but units move along A* paths over a grid of terrain cells
 * instead of heading straight at their target. setTarget finds a path from the unit's cell to the
 * target's cell and stores the remaining cells per unit. arrived then moves the unit's target to
 * the centre of the next stored cell each time it is called. Sightings work as before: setTargets
 * refreshes them, drops sightings of units that left the war, and reassigns only when something
 * changed. initMap rebuilds the grid and clears stored paths and sightings. Progress is also
 * printed to standard output.
 */
package dallevia.sixbooks.redqueen.gdx.logic.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import jo.util.astar.AStarNode;
import jo.util.astar.AStarSearch;
import jo.util.utils.PerformanceLogic;

import dallevia.sixbooks.redqueen.common.data.wm.Scenario;
import dallevia.sixbooks.redqueen.common.data.wm.TerrainType;
import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;
import dallevia.sixbooks.redqueen.common.logic.MagicLogic;
import dallevia.sixbooks.redqueen.common.logic.TerrainLogic;
import dallevia.sixbooks.redqueen.common.logic.WarMachineLogic;
import dallevia.sixbooks.redqueen.common.logic.WarSaveLogic;
import dallevia.sixbooks.redqueen.gdx.logic.RuntimeLogic;

public class AISmartLogic {
	public static final Random rnd=new Random();
	private static final Map<Integer,GridNode> mGrid=new HashMap<>();
	/**
	 * Unit id to the cells still to visit, next cell first; an entry is removed once its list is
	 * used up.
	 */
	private static final Map<String,List<AStarNode>> mTrajectories=new HashMap<>();
	private static final Map<String,float[]> mLastSighting=new HashMap<>();
	private static final Map<String,String> mTargeting=new HashMap<>();
	public static void initMap() {
		mGrid.clear();
		TerrainType[][] map=RuntimeLogic.getInstance().getMap();
		for(int x=0;x<map.length;x++) {
			for(int y=0;y<map[x].length;y++) {
				float terrainMod=map[x][y].getMoveMod();
				GridNode g=new GridNode(x,y,terrainMod);
				setGrid(x,y,g);
			}
		}
		for(int x=0;x<map.length;x++) {
			for(int y=0;y<map[x].length;y++) {
				GridNode g=getGrid(x,y);
				g.addNeighbor(getGrid(x-1,y-1));
				g.addNeighbor(getGrid(x-1,y));
				g.addNeighbor(getGrid(x-1,y+1));
				g.addNeighbor(getGrid(x,y-1));
				g.addNeighbor(getGrid(x,y+1));
				g.addNeighbor(getGrid(x+1,y-1));
				g.addNeighbor(getGrid(x+1,y));
				g.addNeighbor(getGrid(x+1,y+1));
			}
		}
		// Stored paths refer to the old grid's nodes, so they are dropped with it.
		mTrajectories.clear();
		mLastSighting.clear();
	}
	// grid cells are keyed by x*1024+y
	private static void setGrid(int x,int y,GridNode g) {
		mGrid.put(x*1024+y,g);
	}
	private static GridNode getGrid(int x,int y) {
		return mGrid.get(x*1024+y);
	}
	public static void setSeed(long seed) {
		rnd.setSeed(seed);
	}
	public static void setTargets(WarSave war,String side) {
		Scenario scenario=WarMachineLogic.getScenario(war);
		List<Unit> friends=new ArrayList<>();
		List<Unit> enemies=new ArrayList<>();
		PerformanceLogic.start("render.updateGame.setTargets.getFriendsAndEnemies");
		TerrainLogic.getFriendsAndEnemies(war,side,friends,enemies);
		PerformanceLogic.stop("render.updateGame.setTargets.getFriendsAndEnemies");
		// Prints friend and enemy counts on every call, before the early return.
		System.out.println("#friends="+friends.size()+", #enemies="+enemies.size());
		if(friends.size()==0) return;
		PerformanceLogic.start("render.updateGame.setTargets.findNearVisibleEnemies");
		Set<String> changed=updateSightings(war,friends,enemies);
		PerformanceLogic.stop("render.updateGame.setTargets.findNearVisibleEnemies");
		String[] ids=mLastSighting.keySet().toArray(new String[0]);
		for(String id:ids) {
			if(WarSaveLogic.findUnit(war,id)==null) {
				mLastSighting.remove(id);
				changed.add(id);
			}
		}
		if(changed.size()==0) return;
		// Followed by one character per reassigned unit: "e" for an enemy target, "r" for a random
		// point.
		System.out.print("Recalculating");
		PerformanceLogic.start("render.updateGame.setTargets.assign");
		for(Unit unit:friends) {
			String target=mTargeting.get(unit.getId());
			// Units with a target (targetX non-negative) whose chased enemy has not changed keep
			// their current path.
			if(unit.getTargetX()>=0&&!changed.contains(target)) continue;
			if(mLastSighting.size()>0) {
				float[] enemy=null; String enemyID=null; double dist=-1;
				for(String id:mLastSighting.keySet()) {
					float[] enemyPos=mLastSighting.get(id);
					double d=Math.abs(unit.getX()-enemyPos[0])+Math.abs(unit.getY()-enemyPos[1]);
					if(enemy==null||d<dist) {
						enemy=enemyPos; enemyID=id; dist=d;
					}
				}
				setTarget(unit,enemy[0],enemy[1],enemyID);
				System.out.print("e");
			} else {
				setTarget(unit,rnd.nextFloat()*scenario.getMap().getWidth(),rnd.nextFloat()*scenario.getMap().getHeight(),null);
				System.out.print("r");
			}
		}
		PerformanceLogic.stop("render.updateGame.setTargets.assign");
		System.out.println();
	}
	private static void setTarget(Unit unit,float tx,float ty,String enemyID) {
		// Positions are truncated to cells; a unit at (3.7,2.2) starts from cell (3,2).
		GridNode from=getGrid((int)unit.getX(),(int)unit.getY());
		GridNode to=getGrid((int)tx,(int)ty);
		List<AStarNode> path=AStarSearch.findPath(from,to);
		// The path begins with the start cell, which is dropped. With one cell or fewer, such as a
		// target in the unit's own cell, nothing is stored and the unit's target and chased enemy
		// stay as they were.
		if(path.size()>1) {
			path.remove(0);
			mTrajectories.put(unit.getId(),path);
			// Must follow the put: arrived takes the first stored cell and sets it as the unit's
			// target, so movement starts at once.
			arrived(unit);
			mTargeting.put(unit.getId(),enemyID);
		}
	}
	private static Set<String> updateSightings(WarSave war,List<Unit> friends,List<Unit> enemies) {
		List<Unit> visible=new ArrayList<>();
		if(enemies.size()<5) {
			visible.addAll(enemies);
		} else {
			for(Unit enemy:enemies) {
				float d=TerrainLogic.howVisibleFrom(enemy,friends);
				// With five or more enemies, only those whose howVisibleFrom result lies in 0..2
				// count as seen.
				if(d>=0&&d<=2) {
					visible.add(enemy);
				}
			}
		}
		Set<String> changed=new HashSet<>();
		for(Unit u:visible) {
			float[] at=mLastSighting.get(u.getId());
			if(at==null) {
				float[] sighting={u.getX(),u.getY()};
				mLastSighting.put(u.getId(),sighting);
				changed.add(u.getId());
			} else {
				float delta=(Math.abs(at[0]-u.getX())+Math.abs(at[1]-u.getY()));
				// Moves totalling 0.4 or less are ignored, so small drift does not trigger a new
				// path search.
				if(delta>0.4) {
					at[0]=u.getX(); at[1]=u.getY();
					changed.add(u.getId());
				}
			}
		}
		return changed;
	}
	public static void cureWounded(WarSave war,String side) {
		for(Unit unit:war.getUnits()) {
			if(unit.getSideID().equals(side)) {
				UnitType type=WarMachineLogic.getUnitType(unit);
				if(unit.getNumTroops()<type.getMaxTroops()) {
					MagicLogic.cureUnit(war,side,unit);
				}
			}
		}
	}
	public static void cureFatigue(WarSave war,String side) {
		for(Unit unit:war.getUnits()) {
			if(unit.getSideID().equals(side)&&unit.getStrength()<1) {
				MagicLogic.restoreUnit(war,side,unit);
			}
		}
	}
	public static void arrived(Unit u) {
		List<AStarNode> path=mTrajectories.get(u.getId());
		if(path!=null) {
			// Each call consumes one cell and aims at its centre; cell (4,7) gives target
			// (4.5,7.5). Once the list is empty, later calls leave the target unchanged.
			GridNode next=(GridNode)path.get(0);
			path.remove(0);
			if(path.size()==0) mTrajectories.remove(u.getId());
			u.setTargetX(next.getX()+0.5f);
			u.setTargetY(next.getY()+0.5f);
		}
	}
	public static void collide(Unit u1,Unit u2) {
		moveOpposite(u1,u2);
		moveOpposite(u2,u1);
	}
	private static void moveOpposite(Unit u1,Unit u2) {
		float dx=u2.getX()-u1.getX(), dy=u2.getY()-u1.getY();
		// Targets the point mirrored away from the other unit; collide applies this to both units.
		u1.setTargetX(u1.getX()-dx);
		u1.setTargetY(u1.getY()-dy);
	}
}

/*
 * Static AI for one side: it builds a grid of terrain cells, remembers where enemies were last
 * seen, and sends each friendly unit toward the nearest remembered enemy or, with no sightings, to
 * a random point on the map. setTargets refreshes sightings, drops sightings of units no longer in
 * the war, and reassigns targets only when some sighting changed. The grid, sighting and targeting
 * maps are static and shared across calls. initMap rebuilds the grid and clears sightings from the
 * runtime map, so it has to run after the map is loaded and before targeting starts.
 */
package dallevia.sixbooks.redqueen.gdx.logic.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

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

public class AILogic {
	/**
	 * Shared generator for random destinations; setSeed makes them repeatable.
	 */
	public static final Random rnd=new Random();
	private static final Map<Integer,GridNode> mGrid=new HashMap<>();
	/**
	 * Enemy unit id to its last recorded {x, y}; the arrays are updated in place when an enemy
	 * moves.
	 */
	private static final Map<String,float[]> mLastSighting=new HashMap<>();
	/**
	 * Friendly unit id to the enemy id it is heading for, or null when it was sent to a random
	 * point.
	 */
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
		// Linking is a second pass because every neighbour node must already exist.
		for(int x=0;x<map.length;x++) {
			for(int y=0;y<map[x].length;y++) {
				GridNode g=getGrid(x,y);
				// Off-map coordinates give keys with no entry (for columns under 1024 cells), so
				// getGrid returns null and addNeighbor drops it; edge cells get fewer than eight
				// neighbours.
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
		mLastSighting.clear();
	}
	// grid cells are keyed by x*1024+y
	private static void setGrid(int x,int y,GridNode g) {
		// Example: cell (3,5) gets key 3*1024+5 = 3077.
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
		// With no friendly units nothing is assigned, and stale sightings are not pruned this
		// call.
		if(friends.size()==0) return;
		PerformanceLogic.start("render.updateGame.setTargets.findNearVisibleEnemies");
		Set<String> changed=updateSightings(war,friends,enemies);
		PerformanceLogic.stop("render.updateGame.setTargets.findNearVisibleEnemies");
		// Keys are copied to an array so entries can be removed while looping.
		String[] ids=mLastSighting.keySet().toArray(new String[0]);
		for(String id:ids) {
			if(WarSaveLogic.findUnit(war,id)==null) {
				mLastSighting.remove(id);
				// A vanished enemy counts as changed so units chasing it are reassigned.
				changed.add(id);
			}
		}
		if(changed.size()==0) return;
		PerformanceLogic.start("render.updateGame.setTargets.assign");
		for(Unit unit:friends) {
			String target=mTargeting.get(unit.getId());
			// A unit keeps its current target if it has one (targetX non-negative) and the enemy
			// it chases has not changed.
			if(unit.getTargetX()>=0&&!changed.contains(target)) continue;
			if(mLastSighting.size()>0) {
				float[] enemy=null; String enemyID=null; double dist=-1;
				for(String id:mLastSighting.keySet()) {
					float[] enemyPos=mLastSighting.get(id);
					// Manhattan distance; a unit at (2,3) and a sighting at (5,1) give 3+2 = 5.
					// Strict < keeps the first sighting found on ties.
					double d=Math.abs(unit.getX()-enemyPos[0])+Math.abs(unit.getY()-enemyPos[1]);
					if(enemy==null||d<dist) {
						enemy=enemyPos; enemyID=id; dist=d;
					}
				}
				setTarget(unit,enemy[0],enemy[1],enemyID);
			} else {
				setTarget(unit,rnd.nextFloat()*scenario.getMap().getWidth(),rnd.nextFloat()*scenario.getMap().getHeight(),null);
			}
		}
		PerformanceLogic.stop("render.updateGame.setTargets.assign");
	}
	private static void setTarget(Unit unit,float tx,float ty,String enemyID) {
		unit.setTargetX(tx);
		unit.setTargetY(ty);
		mTargeting.put(unit.getId(),enemyID);
	}
	private static Set<String> updateSightings(WarSave war,List<Unit> friends,List<Unit> enemies) {
		List<Unit> visible=new ArrayList<>();
		// With fewer than five enemies all count as seen; otherwise only those whose
		// howVisibleFrom result lies in 0..2.
		if(enemies.size()<5) {
			visible.addAll(enemies);
		} else {
			for(Unit enemy:enemies) {
				float d=TerrainLogic.howVisibleFrom(enemy,friends);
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
				// Moves totalling 0.4 or less are ignored, so small drift does not trigger
				// reassignment; (1,1) to (1.3,1.2) gives 0.5 and counts.
				float delta=(Math.abs(at[0]-u.getX())+Math.abs(at[1]-u.getY()));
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
				// Only units below their type's maximum troop count are cured.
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
		// Forgets the chased enemy; the unit's target coordinates stay as they are.
		mTargeting.remove(u.getId());
	}
	public static void collide(Unit u1,Unit u2) {
		moveOpposite(u1,u2);
		moveOpposite(u2,u1);
	}
	private static void moveOpposite(Unit u1,Unit u2) {
		// Sets u1's target to the point mirrored away from u2: u1 at (4,4), u2 at (5,6) gives
		// dx=1, dy=2 and target (3,2). collide applies this both ways so the two units head apart.
		float dx=u2.getX()-u1.getX(), dy=u2.getY()-u1.getY();
		u1.setTargetX(u1.getX()-dx);
		u1.setTargetY(u1.getY()-dy);
	}
}

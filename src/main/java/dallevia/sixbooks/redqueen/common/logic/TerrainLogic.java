/*
 * Movement, collision and sight rules over the war map. moveUnits advances each mobile unit that
 * has a target along a finely subdivided path from interpolate. Each step is priced by the unit's
 * move rate times the terrain's move modifier, and units near the path are pushed aside.
 * timeToMove prices the same path without moving anything. The find methods split units into the
 * given side and all others, then filter by the sight or weapon range of observing units.
 */
package dallevia.sixbooks.redqueen.common.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jo.util.geom2d.Point2D;
import jo.util.geom2d.Point2DLogic;
import jo.util.utils.MathUtils;

import dallevia.sixbooks.redqueen.common.data.wm.TerrainType;
import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

public class TerrainLogic {
	public static final float PARAMATERIZATION_DISTANCE = 0.25f;

	public static void moveUnits(WarSave war, float ticks) {
		for (Unit u : war.getUnits()) {
			UnitType utype = WarMachineLogic.getUnitType(u);
			
			if (utype.getMove() <= 0)
				continue;

			// A negative target coordinate means no destination; arrival resets both to -1 so the
			// unit stops being moved.
			if (u.getTargetX() < 0 || u.getTargetY() < 0)
				continue;
			
			boolean arrived = moveToTarget(war, u, ticks);
			if (arrived) {
				u.setTargetX(-1);
				u.setTargetY(-1);
				EventLogic.arrived(war, u);
			}
			else {
				EventLogic.moved(war, u);
			}
		}
	}

	public static double timeToMove(WarSave war, Unit u, float maxDist) {
		Point2D p1 = new Point2D(u.getX(), u.getY());
		Point2D p2 = new Point2D(u.getTargetX(), u.getTargetY());
		
		float dist = (float) Point2DLogic.dist(p1, p2);
		// A positive maxDist caps the journey: with 10 to the target and maxDist 4, only the first
		// 40% of the way is priced.
		if (maxDist > 0 && dist < maxDist) {
			return TerrainLogic.timeToMove(war, u, u.getX(), u.getY(), u.getTargetX(), u.getTargetY());
		}
		else {
			Point2D p = Point2DLogic.between(p1, p2, maxDist / dist);
			return TerrainLogic.timeToMove(war, u, u.getX(), u.getY(), (float)p.x, (float)p.y);
		}
	}
	
	/**
	 * Sums segment length over move rate times the terrain modifier. The terrain is sampled at
	 * each segment's start point.
	 */
	public static double timeToMove(WarSave war, Unit u, float fromX, float fromY, float toX, float toY) {
		List<Point2D> journey = interpolate(fromX, fromY, toX, toY);
		float time = 0;
		for (int i = 1; i < journey.size(); i++) {
			Point2D p1 = journey.get(i - 1);
			Point2D p2 = journey.get(i);
			float dist = (float) p1.dist(p2);
			
			TerrainType terrain = WarSaveLogic.getTerrainAt(war, (float)p1.x, (float)p1.y);
			
			UnitType utype = WarMachineLogic.getUnitType(u);
			float move = utype.getMove() * terrain.getMoveMod();
			
			time += dist / move;
		}
		return time;
	}
	
	public static boolean moveToTarget(WarSave war, Unit u, float ticks) {
		// Candidates are gathered once, before moving: any other unit within distance 1 of the
		// line through start and target, with the two lists kept index-aligned.
		List<Point2D> colliders = new ArrayList<>();
		List<Unit> collidingUnit = new ArrayList<>();

		Point2D p1 = new Point2D(u.getX(), u.getY());
		Point2D p2 = new Point2D(u.getTargetX(), u.getTargetY());

		for (Unit u2 : war.getUnits()) {
			if (u2 == u)
				continue;

			Point2D m = new Point2D(u2.getX(), u2.getY());
			if (Point2DLogic.distPointToLine(m, p1, p2) <= 1) {
				colliders.add(m);
				collidingUnit.add(u2);
			}
		}
		
		List<Point2D> journey = interpolate(u.getX(), u.getY(), u.getTargetX(), u.getTargetY());

		int i = 1;
		while (i < journey.size()) {
			Point2D from = journey.get(i - 1);
			Point2D to = journey.get(i);

			int bonk;
			// Only the first collider within 1 of this step's end point is pushed, to one unit
			// from the closest point on the step, in the direction away from it. Its stored point
			// is not updated, so later steps still test its position from before the push.
			if  ((bonk = anyColliders(to, colliders)) >= 0) {
				Unit bump = collidingUnit.get(bonk);
				Point2D at = colliders.get(bonk);
				Point2D block = Point2DLogic.closestPointOnLineSegment(at, from, to);
				Point2D displace = Point2DLogic.sub(at, block);
				displace.normalize();
				bump.setX((float)(block.x + displace.x));
				bump.setY((float)(block.y + displace.y));
			}
			
			float dist = (float) from.dist(to);
			
			TerrainType terrain = WarSaveLogic.getTerrainAt(war, (float)from.x, (float)from.y);
			
			float move = WarMachineLogic.getUnitType(u).getMove() * terrain.getMoveMod();
			
			float time = dist / move;

			// Too little time for this step leaves the unit part way: a 0.25 step at speed 0.5
			// takes 0.5, so 0.2 remaining ticks stop it 40% along, with no arrival.
			if (time > ticks) {
				Point2D at = Point2DLogic.between(from, to, ticks / time);
				u.setX((float)at.x);
				u.setY((float)at.y);
				return false;
			}
			ticks -= time;
			i++;
		}
		u.setX(u.getTargetX());
		u.setY(u.getTargetY());
		return true;
	}

	/**
	 * Returns the index of the first collider within 1.0 of p, or -1; the same index selects the
	 * matching unit.
	 */
	private static int anyColliders(Point2D p, List<Point2D> colliders) {
		for (int i = 0; i < colliders.size(); i++) {
			Point2D c = colliders.get(i);
			if (c.dist(p) <= 1.0)
				return i;
		}
		return -1;
	}

	/**
	 * Path from the start to the target. Gaps are halved until none exceeds 0.25, so a 1-unit
	 * path gives 5 points.
	 */
	private static List<Point2D> interpolate(float fromX, float fromY, float toX, float toY) {
		List<Point2D> points = new ArrayList<Point2D>();
		points.add(new Point2D(fromX, fromY));
		points.add(new Point2D(toX, toY));

		for (int i = 1; i < points.size(); i++) {
			Point2D p1 = points.get(i - 1);
			Point2D p2 = points.get(i);
			if (p1.dist(p2) > PARAMATERIZATION_DISTANCE) {
				Point2D mid = Point2DLogic.between(p1, p2, 0.5);
				points.add(i, mid);
				// Stepping back after an insert rechecks the new first half before moving on, so
				// each gap is split until it fits.
				i--;
			}
		}

		return points;
	}

	public static List<Unit> findVisibleEnemies(WarSave war, String mySide) {
		List<Unit> enemies = new ArrayList<>();
		List<Unit> friends = new ArrayList<>();
		
		getFriendsAndEnemies(war, mySide, friends, enemies);
		
		Iterator<Unit> i = enemies.iterator();
		while (i.hasNext()) {
			if (!isVisibleFrom(i.next(), friends))
				i.remove();
		}
		
		return enemies;
	}

	/**
	 * Appends to the caller's lists without clearing them; any unit whose side ID does not equal
	 * mySide counts as an enemy.
	 */
	public static void getFriendsAndEnemies(WarSave war, String mySide, List<Unit> friends, List<Unit> enemies) {
		for (Unit unit : war.getUnits()) {
			if (unit.getSideID().equals(mySide))
				friends.add(unit);
			else
				enemies.add(unit);
		}
	}

	public static boolean isVisibleFrom(Unit target, List<Unit> observers) {
		for (Unit observer : observers) {
			if (isVisibleFrom(target, observer)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isVisibleFrom(Unit target, Unit observer) {
		double dist = MathUtils.dist(target.getX(), target.getY(), observer.getX(), observer.getY());
		UnitType utype = WarMachineLogic.getUnitType(observer);
		return dist <= utype.getSight();
	}

	public static Map<Unit, Float> findNearVisibleEnemies(WarSave war, String mySide, float fade) {
		List<Unit> enemies = new ArrayList<>();
		List<Unit> friends = new ArrayList<>();
		
		getFriendsAndEnemies(war, mySide, friends, enemies);
		
		Map<Unit, Float> visible = new HashMap<>();
		
		Iterator<Unit> i = enemies.iterator();
		while (i.hasNext()) {
			Unit enemy = i.next();
			float d;
			// A negative result means there were no friendly observers, so the enemy is left out.
			if ((d = howVisibleFrom(enemy, friends)) >= 0) {
				if (d <= fade) {
					// Units within sight score 1. Beyond it the score falls linearly, so with fade
					// 10 a unit 4 past sight scores 0.6 and one exactly 10 past scores 0. The zero
					// check also keeps fade 0 from dividing zero by zero.
					visible.put(enemy, d == 0 ? 1 : 1 - d / fade);
				}
			}
		}
		
		return visible;
	}

	/**
	 * Returns the smallest distance by which the target lies beyond any observer's sight, stopping
	 * early at 0 when some observer sees it. Returns -1 when the list is empty.
	 */
	public static float howVisibleFrom(Unit target, List<Unit> observers) {
		// Could be as side by side...
		float howVisible = -1;
		for (Unit observer : observers) {
			float d = howVisibleFrom(target, observer);
			if (d == 0) {
				howVisible = 0;
				break;
			}
			if (howVisible == -1 || d < howVisible)
				howVisible = d;
		}
		return howVisible;
	}
	
	private static float howVisibleFrom(Unit target, Unit observer) {
		double dist = MathUtils.dist(target.getX(), target.getY(), observer.getX(), observer.getY());
		UnitType utype = WarMachineLogic.getUnitType(observer);
		dist -= utype.getSight();
		if (dist < 0)
			dist = 0;
		return (float) dist;
	}
	
	public static List<Unit> findTargetableEnemies(WarSave war, Unit observer) {
		List<Unit> enemies = new ArrayList<>();
		// Unlike the sight checks, targeting uses only this one unit's weapon range.
		for (Unit unit : war.getUnits()) {
			if (!unit.getSideID().equals(observer.getSideID()))
				if (isTargetableFrom(unit, observer))
					enemies.add(unit);
		}
		return enemies;
	}

	public static boolean isTargetableFrom(Unit target, List<Unit> observers) {
		for (Unit observer : observers) {
			if (isTargetableFrom(target, observer)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isTargetableFrom(Unit target, Unit observer) {
		double dist = MathUtils.dist(target.getX(), target.getY(), observer.getX(), observer.getY());
		UnitType utype = WarMachineLogic.getUnitType(observer);
		return dist <= utype.getRange();
	}
}

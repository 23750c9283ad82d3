package dallevia.sixbooks.redqueen.common.logic.ai;

import java.util.List;
import java.util.Random;

import dallevia.sixbooks.redqueen.common.data.wm.Scenario;
import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;
import dallevia.sixbooks.redqueen.common.logic.MagicLogic;
import dallevia.sixbooks.redqueen.common.logic.TerrainLogic;
import dallevia.sixbooks.redqueen.common.logic.WarMachineLogic;

/**
 * Logic that does a very simple non-human decisions on what a side in a war should do.
 */
public class DumbLogic {
	/**
	 * One shared generator serves every side and call, so reseeding it through setSeed makes the
	 * whole run's AI choices repeatable for the same call order.
	 */
	private static final Random rnd = new Random();


	public static void setSeed(long seed) {
		rnd.setSeed(seed);
	}


	/**
	 * Set targets for all units on the given side.<br/>
	 * They are targeting the nearest enemy unit, OR a random location on the map if no enemies are visible.
	 * 
	 * @param war
	 *            War to set the targets in
	 * @param side
	 *            Targets are set for all of the units with this side ID
	 */
	public static void setTargets(WarSave war, String side) {
		setTargets(war, side, 1.0f);
	}


	/**
	 * Set targets for units on the given side.<br/>
	 * They are targeting the nearest enemy unit, OR a random location on the map if no enemies are visible.
	 * 
	 * @param war
	 *            War to set the targets in
	 * @param side
	 *            Targets are set for the units with this side ID
	 * @param pc
	 *            Chance (0..1) that a unit gets a new target
	 */
	public static void setTargets(WarSave war, String side, float pc) {
		Scenario scenario = WarMachineLogic.getScenario(war);

		// update targets
		for (Unit unit : war.getUnits()) {
			if (unit.getSideID().equals(side)) {
				// nextFloat() is in [0,1), so a pc of 1.0 never skips a unit. A pc of 0 still lets
				// a draw of exactly 0 through.
				if (rnd.nextFloat() > pc) {
					continue;
				}
				// This list is what the whole side can see, so it is the same for every unit of
				// that side.
				List<Unit> enemies = TerrainLogic.findVisibleEnemies(war, side);

				if (enemies.size() > 0) {
					// has target the nearest enemy!
					Unit enemy = enemies.get(0);
					// Nearest means the least travel time for this unit, not straight-line
					// distance. The strict < keeps the earlier enemy on ties.
					double dist = TerrainLogic.timeToMove(war, unit, unit.getX(), unit.getY(), enemy.getX(),
							enemy.getY());

					// find nearest enemy
					for (int i = 1; i < enemies.size(); i++) {
						Unit e = enemies.get(i);

						double d = TerrainLogic.timeToMove(war, unit, unit.getX(), unit.getY(), e.getX(), e.getY());
						if (d < dist) {
							enemy = e;
							dist = d;
						}
					}

					// has target on nearest enemy
					unit.setTargetX(enemy.getX());
					unit.setTargetY(enemy.getY());
				} else {
					// no enemy visible: targeting a random location :-)
					unit.setTargetX(rnd.nextFloat() * scenario.getMap().getWidth());
					unit.setTargetY(rnd.nextFloat() * scenario.getMap().getHeight());
				}
			}
		}
	}
	
	/**
	 * Cure the wounded in our units that are below their maximum troops.
	 * 
	 * @param war
	 *            War to change units in
	 * @param side
	 *            Units for this side ID will change only
	 */
	public static void cureWounded(WarSave war, String side) {
		for (Unit unit : war.getUnits()) {
			if (unit.getSideID().equals(side)) {
				UnitType type = WarMachineLogic.getUnitType(unit);
				// Units already at their type's maximum troops are left alone.
				if (unit.getNumTroops() < type.getMaxTroops()) {
					// heal unit
					MagicLogic.cureUnit(war, side, unit);
				}
			}
		}
	}

	
	/**
	 * Cure fatigue in our units that are below full strength.
	 * 
	 * @param war
	 *            War to change units in
	 * @param side
	 *            Units for this side ID will change only
	 */
	public static void cureFatigue(WarSave war, String side) {
		for (Unit unit : war.getUnits()) {
			if (unit.getSideID().equals(side)) {
				// A strength of 1.0 counts as fully rested, so only units below it are restored.
				if (unit.getStrength() < 1.0d) {
					// restore unit
					MagicLogic.restoreUnit(war, side, unit);
				}
			}
		}
	}
}

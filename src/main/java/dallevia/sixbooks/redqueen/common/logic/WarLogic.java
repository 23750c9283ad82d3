/*
 * Advances the war by a span of ticks: units move first, then every armed unit whose reload is
 * done attacks, and only then is the clock advanced. All events of the tick therefore carry its
 * starting time.
 */
package dallevia.sixbooks.redqueen.common.logic;

import java.util.List;

import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.ws.Event;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

public class WarLogic {
	public static void passTime(WarSave war, float ticks) {
		passIncrementalTime(war, ticks);
	}

	private static void passIncrementalTime(WarSave war, float ticks) {
		TerrainLogic.moveUnits(war, ticks);
		fightUnits(war, ticks);
		war.setTime(war.getTime() + ticks);
	}

	private static void fightUnits(WarSave war, float ticks) {
		// The first pass only records attacks, so every unit picks targets against the same state;
		// the new events are applied afterwards in recorded order.
		int eventMark = war.getEvents().size();
		
		for (Unit unit : war.getUnits()) {
			UnitType utype = WarMachineLogic.getUnitType(unit);
			if (utype.getAttack() <= 0)
				continue;
				
			float nextAttack = unit.getLastAttack() + utype.getReload();
			// A unit may fire if its reload ends by the end of this tick: last attack 3 plus
			// reload 2 gives 5, which time 4 plus 1 tick allows.
			if (nextAttack > war.getTime() + ticks)
				continue;
			
			List<Unit> enemies = TerrainLogic.findTargetableEnemies(war, unit);
			if (enemies.size() == 0)
				continue;
			
			CombatLogic.attack(war, unit, enemies);
		}
		
		// Go through new events and perform attack recordings.
		for (int i = eventMark; i < war.getEvents().size(); i++) {
			Event e = war.getEvents().get(i);
			if (e.getType() == EventLogic.ATTACK) {
				// unit1 is null if the attacker died earlier in this pass; performAttack still
				// applies the damage but skips the attacker's reload update.
				Unit unit1 = WarSaveLogic.findUnit(war, e.getUnit1());
				Unit unit2 = WarSaveLogic.findUnit(war, e.getUnit2());
				
				// Unit2 may already have been removed by an earlier attack.
				if (unit2 != null)
					CombatLogic.performAttack(war, unit1, e.getSide1(), unit2, e.getValue1());
			}
		}
	}
}

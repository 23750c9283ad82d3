/*
 * Turns an attacking unit's strength into damage in two phases. attack spreads the attacker's
 * factor over its targets and records only ATTACK events. performAttack later applies one such
 * share: losses become souls for the attacker's side, wiped-out units are removed, and the
 * attacker's last attack time is stamped.
 */
package dallevia.sixbooks.redqueen.common.logic;

import java.util.List;

import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

public class CombatLogic {
	public static final float DAMAGE_NERF = 0.1f;
	public static final float FATIGUE_RATE = 1.0f;
	
	public static void attack(WarSave war, Unit attacker, List<Unit> defenders) {
		float attackFactor = getAttackFactor(attacker);
		float totalDefense = 0.0f;
		for(Unit defender : defenders) {
			totalDefense += defender.getNumTroops();
		}
		for(Unit defender : defenders) {
			// Shares follow troop counts: a factor of 120 against defenders of 30 and 10 troops
			// gives 90 and 30.
			float thisAttackFactor = attackFactor * defender.getNumTroops() / totalDefense;
			EventLogic.attack(war, attacker, defender, thisAttackFactor);
		}
	}

	private static float getAttackFactor(Unit attacker) {
		UnitType type = WarMachineLogic.getUnitType(attacker);
		float factor = type.getAttack();
		// Example: attack 2, 100 troops, exponent 0.5 and strength 0.8 give 2 * 10 * 0.8 = 16.
		float troopStrength = (float)Math.pow(attacker.getNumTroops(), type.getLanchesterExponent());
		float fatigue = attacker.getStrength();
		return factor * troopStrength * fatigue;
	}
	
	public static void performAttack(WarSave war, Unit attacker, String attackerSide, Unit defender, float attackFactor) {
		UnitType dt = WarMachineLogic.getUnitType(defender);
		// Factor 90 against defense 3 gives 90 / 3 * 0.1 = 3 casualties.
		float casualties = (attackFactor / dt.getDefense()) * DAMAGE_NERF;
		if (casualties < defender.getNumTroops()) {
			defender.setNumTroops(defender.getNumTroops() - casualties);
			EventLogic.casualties(war, defender, attacker, casualties);
			MagicLogic.collectSouls(war, attackerSide, casualties);
		}
		else {
			// A killing blow yields souls only for the troops that were left, not for the full
			// casualty figure.
			MagicLogic.collectSouls(war, attackerSide, defender.getNumTroops());
			WarSaveLogic.removeUnit(war, defender);
			EventLogic.fatality(war, defender, attacker, casualties);
		}
		if (attacker != null) {
			attacker.setLastAttack(war.getTime());
			attacker.setStrength(attacker.getStrength() * FATIGUE_RATE);
		}
	}
}

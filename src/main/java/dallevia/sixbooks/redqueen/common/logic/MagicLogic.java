/*
 * Spells a side's player casts with mana, plus soul bookkeeping fed by combat. The three spell
 * methods look up the player by side and return false only when mana is already zero or below.
 * Otherwise they spend the smaller of what the unit needs and what the player has, logging an
 * event only when something was spent. A unit that needs nothing still returns true.
 */
package dallevia.sixbooks.redqueen.common.logic;

import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.ws.Player;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

public class MagicLogic {
	public static boolean cureUnit(WarSave war, String side, Unit unit) {
		boolean result = true;
		
		Player player = WarSaveLogic.findPlayer(war, side);
		
		if (player.getMana() <= 0)
			result = false;
		else {
			UnitType ut = WarMachineLogic.getUnitType(unit);
			float magicNeeded = ut.getMaxTroops() - unit.getNumTroops();
			if (!(magicNeeded <= 0)) {
				if (player.getMana() < magicNeeded)
					magicNeeded = player.getMana();
			
				player.setMana(player.getMana() - magicNeeded);
				// Added troops arrive at full strength, so strength becomes a troop-weighted
				// average: 50 troops at 0.6 plus 50 restored gives (30 + 50) / 100 = 0.8.
				float fatigue = unit.getStrength() * unit.getNumTroops();
				unit.setNumTroops(unit.getNumTroops() + magicNeeded);
				fatigue += magicNeeded;
				fatigue /= unit.getNumTroops();
				unit.setStrength(fatigue);
				EventLogic.ressurect(war, unit, magicNeeded);
			}
		}
		return result;
	}

	public static boolean hurtUnit(WarSave war, String side, Unit unit) {
		boolean result = true;
		
		Player player = WarSaveLogic.findPlayer(war, side);
		
		if (player.getMana() <= 0)
			result = false;
		else {
			float magicNeeded = unit.getNumTroops();
			if (!(magicNeeded <= 0)) {
				if (player.getMana() < magicNeeded) {
					magicNeeded = player.getMana();
				}
			
				player.setMana(player.getMana() - magicNeeded);
				unit.setNumTroops(unit.getNumTroops() - magicNeeded);
				// A remnant of 0.1 troops or less counts as destroyed, and the unit is removed
				// rather than left near zero.
				if (unit.getNumTroops() <= 0.1) {
					WarSaveLogic.removeUnit(war, unit);
					EventLogic.fatality(war, unit, null, magicNeeded);
				}
				else {
					EventLogic.casualties(war, unit, null, magicNeeded);
				}
			}
		}
		return result;
	}

	public static boolean restoreUnit(WarSave war, String side, Unit unit) {
		boolean result = true;
		
		Player player = WarSaveLogic.findPlayer(war, side);
		
		if (player.getMana() <= 0)
			result = false;
		else {
			// Cost is the missing strength times troops: 100 troops at 0.7 need 30, and 12 mana
			// lifts strength to 0.82.
			float magicNeeded = (1 - unit.getStrength()) * unit.getNumTroops();
			if (!(magicNeeded <= 0)) {
				if (player.getMana() < magicNeeded)
					magicNeeded = player.getMana();
			
				player.setMana(player.getMana() - magicNeeded);
				unit.setStrength(unit.getStrength() + magicNeeded / unit.getNumTroops());
				EventLogic.restore(war, unit, magicNeeded);
			}
		}
		return result;
	}

	public static void collectSouls(WarSave war, String sideID, float souls) {
		Player player = WarSaveLogic.findPlayer(war, sideID);
		// Souls are capped by remaining capacity and by mana: max 100, collected 90, mana 5 and 20
		// souls offered gives 5, costing 5 mana.
		float roomLeft = player.getMaxSouls() - player.getSoulsCollected();
		
		if (souls > roomLeft)
			souls = roomLeft;
		
		if (souls > player.getMana())
			souls = player.getMana();
		
		player.setSoulsCollected(player.getSoulsCollected() + souls);
		player.setMana(player.getMana() - souls);
	}

	public static void harvestSouls(WarSave war, String sideID, float souls) {
		Player player = WarSaveLogic.findPlayer(war, sideID);
		
		// Moves souls from collected to harvested, capped by what was collected and by mana, with
		// each soul also costing one mana.
		if (souls > player.getSoulsCollected())
			souls = player.getSoulsCollected();
		
		if (souls > player.getMana())
			souls = player.getMana();
		
		player.setSoulsCollected(player.getSoulsCollected() - souls);
		player.setSoulsHarvested(player.getSoulsHarvested() + souls);
		player.setMana(player.getMana() - souls);
	}
}

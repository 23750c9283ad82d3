/*
 * Checks the mana sums of spells one side casts: curing troops, restoring strength, hurting an
 * enemy unit, and collecting and harvesting souls. It includes what happens when mana or room for
 * souls runs short.
 */
package dallevia.sixbooks.redqueen.common.logic;

import static dallevia.sixbooks.redqueen.common.logic.TestWars.side;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dallevia.sixbooks.redqueen.common.data.ws.Player;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

public class MagicLogicTest {

	@Test
	public void cureRestoreAndHurtSpendManaWithinWhatIsLeft() throws Exception {
		WarSave war = TestWars.field();
		Player red = WarSaveLogic.findPlayer(war, "red");
		Unit unit = side(war, "red").get(0);
		unit.setNumTroops(50);
		unit.setStrength(0.6f);

		// new troops come fresh: (50 * 0.6 + 50) / 100
		assertTrue(MagicLogic.cureUnit(war, "red", unit));
		assertEquals(100, unit.getNumTroops(), 0.001f);
		assertEquals(0.8f, unit.getStrength(), 0.001f);
		// Fifty new troops cost 50 mana, one a troop.
		assertEquals(50, red.getMana(), 0.001f);

		// restoring 0.2 of 100 troops costs 20
		assertTrue(MagicLogic.restoreUnit(war, "red", unit));
		assertEquals(1, unit.getStrength(), 0.001f);
		assertEquals(30, red.getMana(), 0.001f);

		// only 30 mana is left for 40 missing troops
		unit.setNumTroops(60);
		MagicLogic.cureUnit(war, "red", unit);
		// The cure stops at 30 troops, as many as the mana pays for.
		assertEquals(90, unit.getNumTroops(), 0.001f);
		assertEquals(0, red.getMana(), 0.001f);
		// With no mana left, both a cure and a hurt fail and report false.
		assertFalse(MagicLogic.cureUnit(war, "red", unit));
		assertFalse(MagicLogic.hurtUnit(war, "red", side(war, "blue").get(0)));

		// hurting kills one troop a mana, and the unit goes once 0.1 or fewer are left
		red.setMana(60);
		Unit enemy = side(war, "blue").get(0);
		MagicLogic.hurtUnit(war, "red", enemy);
		// 60 mana kills 60 of the enemy's 100 troops.
		assertEquals(40, enemy.getNumTroops(), 0.001f);
		red.setMana(39.95f);
		// 39.95 mana leaves 0.05 troops, under the 0.1 limit, so the unit is removed and a
		// fatality is logged.
		MagicLogic.hurtUnit(war, "red", enemy);
		assertNull(WarSaveLogic.findUnit(war, enemy.getId()));
		assertEquals(1, war.getEvents().stream().filter(e -> e.getType() == EventLogic.FATALITY).count());
	}

	@Test
	public void soulsAreCollectedAndHarvestedWithinRoomAndMana() throws Exception {
		WarSave war = TestWars.field();
		Player red = WarSaveLogic.findPlayer(war, "red");
		assertEquals(200, red.getMaxSouls(), 0);

		// Collecting costs one mana a soul.
		MagicLogic.collectSouls(war, "red", 30);
		assertEquals(30, red.getSoulsCollected(), 0.001f);
		assertEquals(70, red.getMana(), 0.001f);

		red.setMana(1000);
		// Only 170 more souls fit under the 200 cap, so the rest of the 500 is not collected.
		MagicLogic.collectSouls(war, "red", 500);
		assertEquals(200, red.getSoulsCollected(), 0.001f);

		red.setMana(50);
		MagicLogic.collectSouls(war, "red", 10);
		// At the cap, collecting more does nothing.
		assertEquals(200, red.getSoulsCollected(), 0.001f);
		// Harvesting also costs one mana a soul, so 50 mana moves only 50 of the 200 souls.
		MagicLogic.harvestSouls(war, "red", 200);
		assertEquals(150, red.getSoulsCollected(), 0.001f);
		assertEquals(50, red.getSoulsHarvested(), 0.001f);
		assertEquals(0, red.getMana(), 0.001f);

		red.setMana(500);
		// Only 150 souls are left, so only 150 of the 500 mana is spent.
		MagicLogic.harvestSouls(war, "red", 400);
		assertEquals(0, red.getSoulsCollected(), 0.001f);
		assertEquals(200, red.getSoulsHarvested(), 0.001f);
		assertEquals(350, red.getMana(), 0.001f);
	}
}

/*
 * Checks the simple computer side. It sends a unit toward the enemy it can reach soonest given the
 * terrain, or to a random point in the field when no enemy is picked. It spends mana curing lost
 * troops and lost strength on its own side only.
 */
package dallevia.sixbooks.redqueen.common.logic.ai;

import static dallevia.sixbooks.redqueen.common.logic.TestWars.place;
import static dallevia.sixbooks.redqueen.common.logic.TestWars.side;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;
import dallevia.sixbooks.redqueen.common.logic.TestWars;
import dallevia.sixbooks.redqueen.common.logic.WarSaveLogic;

public class DumbLogicTest {

	@Test
	public void targetsTheEnemyQuickestToReachElseARandomPoint() throws Exception {
		WarSave war = TestWars.field();
		Unit unit = place(side(war, "red").get(0), 5.9f, 2.5f);
		WarSaveLogic.removeUnit(war, side(war, "red").get(1));
		// nearer, and the way west starts on the quick rock, but then crosses the mud at (3,2)
		place(side(war, "blue").get(0), 2.9f, 2.5f);
		// The west enemy is 3.0 away and the east one 3.2.
		Unit east = place(side(war, "blue").get(1), 9.1f, 2.5f);

		DumbLogic.setTargets(war, "red");
		// The target is the chosen enemy's exact position.
		assertEquals(east.getX(), unit.getTargetX(), 0);
		assertEquals(east.getY(), unit.getTargetY(), 0);

		// The random target can only be checked against the bounds of the 12x8 field.
		place(east, 11, 7);
		place(side(war, "blue").get(0), 11, 6);
		DumbLogic.setTargets(war, "red");
		assertTrue(unit.getTargetX() >= 0 && unit.getTargetX() < 12);
		assertTrue(unit.getTargetY() >= 0 && unit.getTargetY() < 8);
	}

	@Test
	public void curesTheWoundedAndTheTiredOfItsSideOnly() throws Exception {
		WarSave war = TestWars.field();
		Unit wounded = side(war, "red").get(0);
		Unit tired = side(war, "red").get(1);
		Unit enemy = side(war, "blue").get(0);
		wounded.setNumTroops(70);
		tired.setStrength(0.5f);
		enemy.setNumTroops(70);
		enemy.setStrength(0.5f);

		DumbLogic.cureWounded(war, "red");
		DumbLogic.cureFatigue(war, "red");
		assertEquals(100, wounded.getNumTroops(), 0.001f);
		assertEquals(1, tired.getStrength(), 0.001f);
		// The blue unit has the same losses but is left alone.
		assertEquals(70, enemy.getNumTroops(), 0);
		assertEquals(0.5f, enemy.getStrength(), 0);
		// 30 for the troops and 50 for half the strength of 100 troops
		assertEquals(20, WarSaveLogic.findPlayer(war, "red").getMana(), 0.001f);
	}
}

/*
 * Runs small wars on the test field and checks what a step of time produces. It covers troops lost
 * to both sides' fire, souls and mana, the pause for reload and the removal of the dead. It also
 * covers movement speed by terrain, pushing a blocker aside, and which enemies a side can see or
 * reach.
 */
package dallevia.sixbooks.redqueen.common.logic;

import static dallevia.sixbooks.redqueen.common.logic.TestWars.place;
import static dallevia.sixbooks.redqueen.common.logic.TestWars.side;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import dallevia.sixbooks.redqueen.common.data.ws.Event;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

/**
 * WarLogic.passTime with TerrainLogic's moves and sight and CombatLogic's attacks.
 */
public class BattleTest {

	/**
	 * Counts events of one type among all those the war has logged so far, so counts grow across
	 * calls to passTime.
	 */
	private static long count(WarSave war, int type) {
		return war.getEvents().stream().filter(e -> e.getType() == type).count();
	}

	@Test
	public void battleRunsToCasualtiesAndAFatality() throws Exception {
		WarSave war = TestWars.field();
		Unit red = place(side(war, "red").get(0), 1, 1);
		Unit blue = place(side(war, "blue").get(0), 2, 1);
		// With one unit left on each side, the only shots are between these two, one unit apart.
		WarSaveLogic.removeUnit(war, side(war, "red").get(1));
		WarSaveLogic.removeUnit(war, side(war, "blue").get(1));

		// both fire before either takes damage: 100 troops * attack 1 / defense 1 * 0.1
		WarLogic.passTime(war, 0.1f);
		assertEquals(90, red.getNumTroops(), 0.001f);
		assertEquals(90, blue.getNumTroops(), 0.001f);
		assertEquals(2, count(war, EventLogic.CASUALTIES));
		// Blue's ten dead come in as ten souls for red, and collecting them costs red ten of its
		// mana.
		assertEquals(10, WarSaveLogic.findPlayer(war, "red").getSoulsCollected(), 0.001f);
		assertEquals(90, WarSaveLogic.findPlayer(war, "red").getMana(), 0.001f);

		// no second shot before the reload
		WarLogic.passTime(war, 0.5f);
		assertEquals(90, red.getNumTroops(), 0.001f);

		// Red starts the loop stronger, so blue is the unit that dies; the loop stops at the first
		// fatality, with 100 half-second steps as a bound.
		red.setNumTroops(100);
		for (int i = 0; i < 100 && count(war, EventLogic.FATALITY) == 0; i++) {
			WarLogic.passTime(war, 0.5f);
		}
		assertEquals(1, count(war, EventLogic.FATALITY));
		assertNull(WarSaveLogic.findUnit(war, blue.getId()));
		assertEquals(Arrays.asList(red), war.getUnits());
		Event fatality = war.getEvents().stream().filter(e -> e.getType() == EventLogic.FATALITY).findFirst().get();
		// The printed event starts with its time, which the regex strips before comparing.
		assertEquals(blue.getId() + " <deceased> killed by " + red.getId() + " (Knights)",
				EventLogic.toString(war, fatality).replaceFirst("^[0-9.]+: ", ""));
	}

	@Test
	public void unitsMoveAtTheirTerrainsPaceAndArrive() throws Exception {
		WarSave war = TestWars.field();
		Unit onPlain = side(war, "red").get(0);
		// This unit stands on the mud tile at (3,2).
		Unit inMud = place(side(war, "red").get(1), 3, 2);
		onPlain.setTargetX(1);
		onPlain.setTargetY(6);
		inMud.setTargetX(3);
		inMud.setTargetY(7);

		WarLogic.passTime(war, 0.5f);
		// On plain the pace is one unit a second, as the last check shows, so half a second takes
		// this unit from y 1 to 1.5. The mud unit moves only 0.25, from y 2.
		assertEquals(1.5f, onPlain.getY(), 0.001f);
		assertEquals(2.25f, inMud.getY(), 0.001f);

		for (int i = 0; i < 20; i++) {
			WarLogic.passTime(war, 0.5f);
		}
		assertEquals(6, onPlain.getY(), 0.001f);
		// Arrival resets targetX to -1 and logs an ARRIVED event for each unit, two here.
		assertEquals(-1, onPlain.getTargetX(), 0);
		assertEquals(2, count(war, EventLogic.ARRIVED));

		// two ticks take it two units along a five-unit way, and no further
		onPlain.setTargetX(1);
		onPlain.setTargetY(1);
		WarLogic.passTime(war, 2);
		assertEquals(4, onPlain.getY(), 0.001f);
	}

	@Test
	public void aMovingUnitPushesABlockerAside() throws Exception {
		WarSave war = TestWars.field();
		// The blocker is one unit ahead of the mover and 0.2 above its line of travel.
		Unit mover = place(side(war, "red").get(0), 7, 6);
		Unit blocker = place(side(war, "red").get(1), 8, 6.2f);
		mover.setTargetX(10);
		mover.setTargetY(6);

		WarLogic.passTime(war, 0.5f);
		assertEquals(7.5f, mover.getX(), 0.001f);
		// The mover still advances its full 0.5. The blocker ends at least one unit away, pushed
		// up on the side of its offset.
		assertTrue(Math.hypot(blocker.getX() - mover.getX(), blocker.getY() - mover.getY()) >= 1);
		assertTrue(blocker.getY() > 6.3f);
	}

	@Test
	public void enemiesAreSeenWithinSightAndFadeBeyondIt() throws Exception {
		WarSave war = TestWars.field();
		// Red stands at (0,0) and (0,7); near blue is 5 along the bottom row, far blue is 6 along
		// the top.
		place(side(war, "red").get(0), 0, 0);
		place(side(war, "red").get(1), 0, 7);
		Unit near = place(side(war, "blue").get(0), 5, 0);
		Unit far = place(side(war, "blue").get(1), 6, 7);

		assertEquals(Arrays.asList(near), TerrainLogic.findVisibleEnemies(war, "red"));
		Map<Unit, Float> seen = TerrainLogic.findNearVisibleEnemies(war, "red", 2);
		// An enemy in sight maps to 1, and one beyond sight fades. With a margin of 2, far gets
		// 0.5; with a margin of 0.5 it drops out.
		assertEquals(1, seen.get(near), 0.001f);
		assertEquals(0.5f, seen.get(far), 0.001f);
		assertFalse(TerrainLogic.findNearVisibleEnemies(war, "red", 0.5f).containsKey(far));

		// reach is the attacker's range, 1.5
		place(far, 1.5f, 7);
		// Far is now exactly 1.5 from red's unit at (0,7), so a distance equal to the range still
		// counts.
		List<Unit> targets = TerrainLogic.findTargetableEnemies(war, side(war, "red").get(1));
		assertEquals(Arrays.asList(far), targets);
	}
}

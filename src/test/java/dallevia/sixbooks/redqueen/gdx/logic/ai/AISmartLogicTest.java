/*
 * Checks that the AI planner sends a blue unit around a costly cell to its red enemy, one waypoint
 * at a time. The terrain is copied from the test war into the runtime map before the planner's map
 * is set up, and both steps must come before targets are set. Each call to arrived then moves the
 * unit's target on to the next cell centre of the route.
 */
package dallevia.sixbooks.redqueen.gdx.logic.ai;

import static dallevia.sixbooks.redqueen.common.logic.TestWars.place;
import static dallevia.sixbooks.redqueen.common.logic.TestWars.side;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dallevia.sixbooks.redqueen.common.data.wm.TerrainType;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;
import dallevia.sixbooks.redqueen.common.logic.TestWars;
import dallevia.sixbooks.redqueen.common.logic.WarSaveLogic;
import dallevia.sixbooks.redqueen.gdx.logic.RuntimeLogic;

public class AISmartLogicTest {

	@Test
	public void followsAnAStarPathAroundCostlyTerrainToTheEnemy() throws Exception {
		WarSave war = TestWars.field();
		TerrainType[][] map = new TerrainType[12][8];
		for (int x = 0; x < 12; x++) {
			for (int y = 0; y < 8; y++) {
				map[x][y] = WarSaveLogic.getTerrainAt(war, x, y);
			}
		}
		RuntimeLogic.getInstance().setMap(map);
		AISmartLogic.initMap();
		// Removing each side's second unit leaves one blue and one red, so the route has a single
		// enemy to lead to.
		WarSaveLogic.removeUnit(war, side(war, "red").get(1));
		WarSaveLogic.removeUnit(war, side(war, "blue").get(1));
		Unit unit = place(side(war, "blue").get(0), 4.5f, 5.5f);
		place(side(war, "red").get(0), 6.5f, 5.5f);

		// the rock at (5,5) lies between: the way goes round it through (5,6)
		AISmartLogic.setTargets(war, "blue");
		assertEquals(5.5f, unit.getTargetX(), 0);
		assertEquals(6.5f, unit.getTargetY(), 0);
		AISmartLogic.arrived(unit);
		assertEquals(6.5f, unit.getTargetX(), 0);
		assertEquals(5.5f, unit.getTargetY(), 0);
		AISmartLogic.arrived(unit);
		assertEquals(6.5f, unit.getTargetX(), 0);
	}
}

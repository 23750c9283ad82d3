package dallevia.sixbooks.redqueen.common.logic;

import java.util.ArrayList;
import java.util.List;

import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

/**
 * The test war machine: a 12x8 field of plain with mud at (3,2) and a rock wall at x=5 from y=0 to
 * y=5; red and blue each have two knights of 100 troops and 100 mana.
 */
public class TestWars {

	public static WarSave field() throws WarMachineException {
		WarMachineLogic.load(TestWars.class.getResourceAsStream("/testmachine.xml"));
		return WarSaveLogic.newInstance(WarMachineLogic.getScenario("field"), 1L);
	}

	public static List<Unit> side(WarSave war, String side) {
		List<Unit> units = new ArrayList<>();
		for (Unit u : war.getUnits()) {
			if (u.getSideID().equals(side)) {
				units.add(u);
			}
		}
		return units;
	}

	public static Unit place(Unit unit, float x, float y) {
		unit.setX(x);
		unit.setY(y);
		return unit;
	}
}

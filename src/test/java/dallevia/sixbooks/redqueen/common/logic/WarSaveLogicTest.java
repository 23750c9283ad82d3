/*
 * Checks war saves end to end. A war built from the shipped machine with a given seed comes out
 * the same each time, and it survives a save and load through both a stream and a file. A loaded
 * war can be looked up and run. A save naming an id the machine lacks is refused, and so is a
 * scenario placing two fixed starts on one cell.
 */
package dallevia.sixbooks.redqueen.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.Consumer;

import org.junit.Test;

import dallevia.sixbooks.redqueen.common.data.wm.Scenario;
import dallevia.sixbooks.redqueen.common.data.ws.MapTile;
import dallevia.sixbooks.redqueen.common.data.ws.Player;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

public class WarSaveLogicTest {

	/**
	 * Loads the machine resource bundled with the tests and returns its first scenario.
	 */
	private static Scenario shipped() throws WarMachineException {
		WarMachineLogic.load(WarSaveLogicTest.class.getResourceAsStream("/warmachine.xml"));
		return WarMachineLogic.getScenarios().get(0);
	}

	/**
	 * Flattens a war into one line of its id, seed, tiles, players and units, so two wars compare
	 * by content with one string equality.
	 */
	private static String describe(WarSave war) {
		StringBuilder sb = new StringBuilder(war.getId() + " " + war.getSeed());
		for (MapTile t : war.getMap()) {
			sb.append(" ").append(t.getTerrainTypeID()).append("@").append(t.getX()).append(",").append(t.getY());
		}
		for (Player p : war.getPlayers()) {
			sb.append(" ").append(p.getId()).append(":").append(p.getMana()).append("/").append(p.getMaxSouls());
		}
		for (Unit u : war.getUnits()) {
			sb.append(" ").append(u.getUnitTypeID()).append("/").append(u.getSideID()).append("@").append(u.getX())
					.append(",").append(u.getY()).append("#").append(u.getNumTroops());
		}
		return sb.toString();
	}

	@Test
	public void seededWarFromShippedDataSavesAndLoadsBack() throws Exception {
		Scenario scenario = shipped();
		assertEquals("halphas", scenario.getSide().get(1).getId());
		WarSave war = WarSaveLogic.newInstance(scenario, 42L);
		// Two wars from seed 42 describe the same, so the built war depends only on the scenario
		// and seed.
		assertEquals(describe(war), describe(WarSaveLogic.newInstance(scenario, 42L)));
		assertEquals(8, war.getUnits().size());
		assertEquals(66, war.getMap().size());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WarSaveLogic.save(war, out);
		// Round trip through memory; the file round trip below uses the other save and load
		// overloads.
		assertEquals(describe(war), describe(WarSaveLogic.load(new ByteArrayInputStream(out.toByteArray()))));

		File file = File.createTempFile("war", ".xml");
		file.deleteOnExit();
		WarSaveLogic.save(war, file);
		WarSave loaded = WarSaveLogic.load(file);
		assertEquals(describe(war), describe(loaded));

		// the loaded war's tiles, players and units are looked up as the new war's are
		MapTile tile = loaded.getMap().get(0);
		assertEquals(tile.getTerrainTypeID(), WarSaveLogic.getTerrainAt(loaded, tile.getX(), tile.getY()).getId());
		assertEquals(war.getPlayers().get(1).getMana(), WarSaveLogic.findPlayer(loaded, "halphas").getMana(), 0);
		Unit unit = loaded.getUnits().get(0);
		assertSame(unit, WarSaveLogic.findUnit(loaded, unit.getId()));
		// Running a second of time on the loaded war must not throw.
		WarLogic.passTime(loaded, 1);
	}

	/**
	 * Builds a seed-7 war from the first loaded scenario, so a machine must already be loaded. The
	 * load must throw a WarMachineException whose cause carries exactly the given message.
	 */
	private static void assertRejected(String message, Consumer<WarSave> change) throws Exception {
		WarSave war = WarSaveLogic.newInstance(WarMachineLogic.getScenarios().get(0), 7L);
		change.accept(war);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WarSaveLogic.save(war, out);
		try {
			WarSaveLogic.load(new ByteArrayInputStream(out.toByteArray()));
			fail("loaded: " + message);
		} catch (WarMachineException e) {
			assertEquals(message, e.getCause().getMessage());
		}
	}

	@Test
	public void loadRejectsUnknownIds() throws Exception {
		// Loads the machine that assertRejected builds from.
		shipped();
		assertRejected("Unrecognized scenario 'nowhere'", war -> war.setId("nowhere"));
		assertRejected("Unrecognized terrain 'ice'", war -> war.getMap().get(0).setTerrainTypeID("ice"));
		assertRejected("Unrecognized side 'gods'", war -> war.getPlayers().get(1).setId("gods"));
		assertRejected("Unrecognized unit type 'angel'", war -> war.getUnits().get(0).setUnitTypeID("angel"));
	}

	@Test
	public void fixedStartsOnOneCellAreRefused() throws Exception {
		TestWars.field();
		Scenario scenario = WarMachineLogic.getScenario("field");
		// Blue's first fixed start moves onto 1,1, which another start already holds. The field()
		// call reads the machine again each time it is called.
		scenario.getSide().get(1).getUnitStart().get(0).setX(1);
		try {
			WarSaveLogic.newInstance(scenario, 1L);
			fail();
		} catch (WarMachineException e) {
			assertEquals("Cannot place unit at 1,1. Already occupied.", e.getMessage());
		}
	}
}

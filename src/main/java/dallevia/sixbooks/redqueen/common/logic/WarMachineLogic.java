/*
 * Loads one war-machine XML definition into static state and keeps lookup tables over its
 * scenarios, sides, unit types and terrain types. load parses the source into a WarMachine, and
 * index then rebuilds every list and map from it. Every getter depends on load having run first,
 * because until then the fields are null. The lists keep definition order, while the maps give
 * lookup by id.
 */
package dallevia.sixbooks.redqueen.common.logic;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Node;

import dallevia.sixbooks.redqueen.common.data.wm.Scenario;
import dallevia.sixbooks.redqueen.common.data.wm.Side;
import dallevia.sixbooks.redqueen.common.data.wm.TerrainType;
import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.wm.WarMachine;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

public class WarMachineLogic {
	private static WarMachine mData;
	private static Map<String,Scenario> mScenarioIndex;
	private static List<Scenario> mScenarioList;
	// keyed by scenario id + "$" + side id
	private static Map<String,Side> mSideIndex;
	private static Map<String,TerrainType> mTerrainTypeIndex;
	private static List<TerrainType> mTerrainTypeList;
	private static Map<String,UnitType> mUnitTypeIndex;
	private static List<UnitType> mUnitTypeList;

	public static void load(Object source) throws WarMachineException {
		Node data = null;
		// An InputStream, File or URL is parsed and its first child is taken as the root, while a
		// Node is used as given. A null source passes none of the instanceof tests and reaches the
		// else branch, where getClass throws NullPointerException.
		if (source instanceof InputStream) {
			data = XMLUtils.readStream((InputStream) source).getFirstChild();
		} else if (source instanceof File) {
			data = XMLUtils.readFile((File) source).getFirstChild();
		} else if (source instanceof Node) {
			data = (Node) source;
		} else if (source instanceof URL) {
			data = XMLUtils.readURL(((URL) source).toExternalForm()).getFirstChild();
		} else {
			throw new WarMachineException("Unexpected input source "+source.getClass().getName());
		}
		// A fresh WarMachine replaces any earlier one and index rebuilds every table, so a second
		// load discards everything from the first.
		mData = new WarMachine();
		mData.fromXML(data);
		index();
	}

	private static void index() {
		mScenarioList = new ArrayList<Scenario>();
		mScenarioIndex = new HashMap<String,Scenario>();
		mSideIndex = new HashMap<String,Side>();
		// If two entries share an id, both stay in the list but the map keeps the later one. The
		// same holds for unit and terrain types.
		for (Scenario s : mData.getScenarios()) {
			mScenarioList.add(s);
			mScenarioIndex.put(s.getId(), s);
			for (Side side : s.getSide()) {
				// Example: side red of scenario s1 is stored under s1$red, so the same side id can
				// appear in different scenarios.
				mSideIndex.put(s.getId()+"$"+side.getId(), side);
			}
		}
		mUnitTypeList = new ArrayList<UnitType>();
		mUnitTypeIndex = new HashMap<String,UnitType>();
		for (UnitType unitType : mData.getUnitTypes()) {
			mUnitTypeList.add(unitType);
			mUnitTypeIndex.put(unitType.getId(), unitType);
		}
		mTerrainTypeList = new ArrayList<TerrainType>();
		mTerrainTypeIndex = new HashMap<String,TerrainType>();
		for (TerrainType terrainType : mData.getTerrainTypes()) {
			mTerrainTypeList.add(terrainType);
			mTerrainTypeIndex.put(terrainType.getId(), terrainType);
		}
	}

	public static List<Scenario> getScenarios() {
		return mScenarioList;
	}

	public static Scenario getScenario(String id) {
		return mScenarioIndex.get(id);
	}

	/**
	 * Uses the save's id, which newInstance sets to the scenario id.
	 */
	public static Scenario getScenario(WarSave war) {
		return getScenario(war.getId());
	}

	/**
	 * Expects the full composite key, not a bare side id; getSide(Scenario, String) builds that
	 * key.
	 */
	public static Side getSide(String id) {
		return mSideIndex.get(id);
	}

	public static Side getSide(Scenario scenario, String id) {
		return mSideIndex.get(scenario.getId()+"$"+id);
	}

	public static List<TerrainType> getTerrainTypes() {
		return mTerrainTypeList;
	}

	public static TerrainType getTerrainType(String id) {
		return mTerrainTypeIndex.get(id);
	}

	public static List<UnitType> getUnitTypes() {
		return mUnitTypeList;
	}

	public static UnitType getUnitType(Unit unit) {
		return getUnitType(unit.getUnitTypeID());
	}

	/**
	 * The scenario, side and terrain lookups return null for an unknown id, but this one throws
	 * IllegalArgumentException, which WarSaveLogic.validate catches and converts.
	 */
	public static UnitType getUnitType(String id) {
		UnitType type = mUnitTypeIndex.get(id);
		if (type == null) {
			throw new IllegalArgumentException("Unknown unit type '"+id+"'");
		}
		return type;
	}

}

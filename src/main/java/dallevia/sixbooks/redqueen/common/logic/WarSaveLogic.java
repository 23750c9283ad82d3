/*
 * Creates, loads, saves and queries game saves for scenarios held by WarMachineLogic, which must
 * already be loaded. newInstance builds a save by placing terrain tiles, then players, then units
 * from the scenario's start lists, drawing random positions from one seeded Random. load instead
 * reads the save from XML and checks it with validate. Both paths fill per-save caches of tiles,
 * players and units that the query methods read, so those queries work only on saves created or
 * loaded in this process. removeUnit keeps the unit list and its cache in step.
 */
package dallevia.sixbooks.redqueen.common.logic;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import dallevia.sixbooks.redqueen.common.data.wm.Scenario;
import dallevia.sixbooks.redqueen.common.data.wm.Side;
import dallevia.sixbooks.redqueen.common.data.wm.TerrainStart;
import dallevia.sixbooks.redqueen.common.data.wm.TerrainType;
import dallevia.sixbooks.redqueen.common.data.wm.UnitStart;
import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.ws.Event;
import dallevia.sixbooks.redqueen.common.data.ws.MapTile;
import dallevia.sixbooks.redqueen.common.data.ws.Player;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

public class WarSaveLogic {
	// tiles are keyed by x*1024+y
	private final static Map<WarSave, Map<Integer, MapTile>> mTileCache = new WeakHashMap<WarSave, Map<Integer, MapTile>>();
	private final static Map<WarSave, Map<String, Unit>> mUnitCache = new WeakHashMap<WarSave, Map<String, Unit>>();
	private final static Map<WarSave, Map<String, Player>> mPlayerCache = new WeakHashMap<WarSave, Map<String, Player>>();
	/**
	 * Shared by every save made in the process and advanced only by addUnit, so ids handed out
	 * here do not repeat within one run.
	 */
	private static int mNextUnitID = 1;

	public static WarSave newInstance(Scenario scenario) throws WarMachineException {
		return newInstance(scenario, System.currentTimeMillis());
	}
	/**
	 * With the same scenario and seed, tile and unit positions repeat because all draws come from
	 * rnd in a fixed order; the created time and unit ids do not repeat.
	 */
	public static WarSave newInstance(Scenario scenario, long seed) throws WarMachineException {
		Random rnd = new Random(seed);
		WarSave war = new WarSave();
		war.setId(scenario.getId());
		war.setName("New WarSave");
		war.setCreated(System.currentTimeMillis());
		war.setLastModified(war.getCreated());
		war.setMap(new ArrayList<MapTile>());
		war.setPlayers(new ArrayList<Player>());
		war.setUnits(new ArrayList<Unit>());
		war.setEvents(new ArrayList<Event>());
		war.setTime(0f);
		// newPlayers must run before newUnits, because newUnits calls findPlayer, which reads the
		// player cache that newPlayers fills. The stored seed is drawn last, so it depends on
		// every earlier draw.
		newMap(war, scenario, rnd);
		newPlayers(war, scenario);
		newUnits(war, scenario, rnd);
		war.setSeed(rnd.nextLong());
		return war;
	}

	private static void newMap(WarSave war, Scenario scenario, Random rnd) throws WarMachineException {
		Map<Integer,MapTile> tileCache = new HashMap<Integer,MapTile>();
		// Registered before any tile is added, because addTile both reads and writes this map
		// through mTileCache.
		mTileCache.put(war, tileCache);
		for (TerrainStart ts : scenario.getMap().getTerrainStart()) {
			if ("random".equals(ts.getPos())) {
				for (int i=0 ; i<ts.getNumber() ; i++) {
					addRandomTile(war, scenario, rnd, ts.getTerrainID());
				}
			} else {
				// A fixed-position tile on an occupied cell aborts creation, whereas random tiles
				// are simply redrawn.
				boolean ok = addTile(war, ts.getX(), ts.getY(), ts.getTerrainID());
				if (!ok) {
					throw new WarMachineException("Cannot place tile at "+ts.getX()+","+ts.getY()+". Already occupied.");
				}
			}
		}
	}

	private static void addRandomTile(WarSave war, Scenario scenario, Random rnd,
			String id) {
		boolean ok;
		// Draws a fresh cell until addTile accepts one. Each rejected try still consumes two
		// values from rnd, so occupied cells shift every later draw.
		do {
			int x = rnd.nextInt(scenario.getMap().getWidth());
			int y = rnd.nextInt(scenario.getMap().getHeight());
			ok = addTile(war, x, y, id);
		} while (!ok);
	}

	private static boolean addTile(WarSave war, int x, int y, String id) {
		// Only cells that hold an explicit tile count as occupied; a cell showing the default
		// terrain is free.
		if (getTerrainAtInternal(war, x, y) != null) {
			return false;
		}
		MapTile tile = new MapTile();
		tile.setTerrainTypeID(id);
		tile.setX(x);
		tile.setY(y);
		war.getMap().add(tile);
		mTileCache.get(war).put(x*1024+y, tile);
		return true;
	}

	private static void newPlayers(WarSave war, Scenario scenario) {
		Map<String,Player> playerCache = new HashMap<String,Player>();
		for (Side side : scenario.getSide()) {
			Player player = new Player();
			player.setId(side.getId());
			player.setMana(side.getMana());
			war.getPlayers().add(player);
			playerCache.put(player.getId(), player);
		}
		mPlayerCache.put(war, playerCache);
	}
	private static void newUnits(WarSave war, Scenario scenario, Random rnd) throws WarMachineException {
		for (Side side : scenario.getSide()) {
			float sideTotal = 0;
			for (UnitStart unitStart : side.getUnitStart()) {
				// Resolving the type first makes an unknown unit id throw IllegalArgumentException
				// before any unit of this entry is placed.
				UnitType type = WarMachineLogic.getUnitType(unitStart.getUnitID());
				if ("random".equals(unitStart.getPos())) {
					for (int i=0 ; i<unitStart.getNumber() ; i++) {
						addRandomUnit(war, scenario, rnd, side.getId(), unitStart.getUnitID());
						// Example: a random entry with number 3 for a type with maxTroops 100 adds
						// 300. A fixed entry adds one maxTroops.
						sideTotal += type.getMaxTroops();
					}
				} else {
					boolean ok = addUnit(war, side.getId(), unitStart.getX(), unitStart.getY(), unitStart.getUnitID());
					if (!ok) {
						throw new WarMachineException("Cannot place unit at "+unitStart.getX()+","+unitStart.getY()+". Already occupied.");
					}
					sideTotal += type.getMaxTroops();
				}
			}
			// The player exists because newPlayers already made one per side.
			Player player = findPlayer(war, side.getId());
			player.setMaxSouls(sideTotal);
		}
		// Built once after all units exist. addUnit does not touch mUnitCache, and getUnitAt scans
		// the list instead.
		cacheUnits(war);
	}

	private static void cacheUnits(WarSave war) {
		Map<String,Unit> unitCache = new HashMap<String,Unit>();
		for (Unit unit : war.getUnits()) {
			unitCache.put(unit.getId(), unit);
		}
		mUnitCache.put(war, unitCache);
	}

	private static void addRandomUnit(WarSave war, Scenario scenario, Random rnd,
			String side, String id) {
		boolean ok;
		do {
			int x = rnd.nextInt(scenario.getMap().getWidth());
			int y = rnd.nextInt(scenario.getMap().getHeight());
			ok = addUnit(war, side, x, y, id);
		} while (!ok);
	}

	private static boolean addUnit(WarSave war, String side, int x, int y, String id) {
		// Occupancy compares exact coordinates against every unit already in the list, whatever
		// its side, and ignores terrain.
		if (getUnitAt(war, x, y) != null) {
			return false;
		}
		UnitType type = WarMachineLogic.getUnitType(id);
		Unit unit = new Unit();
		// Post-increment, so the first unit made in the process gets id 1.
		unit.setId(String.valueOf(mNextUnitID++));
		unit.setUnitTypeID(id);
		unit.setSideID(side);
		unit.setX(x);
		unit.setY(y);
		// Both targets start at -1, outside the placement range of 0..width-1 and 0..height-1.
		unit.setTargetX(-1);
		unit.setTargetY(-1);
		unit.setStrength(1);
		unit.setNumTroops(type.getMaxTroops());
		// Example: with reload 2, lastAttack is -2, so at time 0 exactly one reload period has
		// passed.
		unit.setLastAttack(-type.getReload());
		war.getUnits().add(unit);
		return true;
	}

	public static WarSave load(Object source)
			throws WarMachineException {
		try {
			Node data = null;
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
			WarSave war = new WarSave();
			war.fromXML(data);
			// Validation runs before any cache is built, so a save naming an unknown scenario,
			// terrain, side or unit type is rejected with nothing cached.
			validate(war);
			// The same per-save caches that newInstance fills.
			Map<Integer,MapTile> tileCache = new HashMap<Integer,MapTile>();
			for (MapTile tile : war.getMap()) {
				tileCache.put(tile.getX()*1024+tile.getY(), tile);
			}
			mTileCache.put(war, tileCache);
			Map<String,Player> playerCache = new HashMap<String,Player>();
			for (Player player : war.getPlayers()) {
				playerCache.put(player.getId(), player);
			}
			mPlayerCache.put(war, playerCache);
			cacheUnits(war);
			return war;
		} catch (Exception e) {
			throw new WarMachineException("Error trying to read WarSave", e);
		}
	}

	public static void save(WarSave war, Object destination) throws WarMachineException {
		try {
			Document doc = XMLUtils.newDocument();
			Node root = war.toXML(doc);
			// A stream or writer is only written here, not flushed or closed, so the caller owns
			// it. The OutputStream path encodes the text as UTF-8.
			if (destination instanceof OutputStream) {
				((OutputStream) destination).write(XMLUtils.writeString(root).getBytes("utf8"));
			} else if (destination instanceof File) {
				XMLUtils.writeFile(root, (File) destination);
			} else if (destination instanceof Writer) {
				((Writer) destination).write(XMLUtils.writeString(root));
			} else {
				throw new WarMachineException("Unexpected output source "+destination.getClass().getName());
			}
		} catch (Exception e) {
			throw new WarMachineException("Error trying to write WarSave", e);
		}
	}

	public static void validate(WarSave war) throws WarMachineException {
		// The scenario is checked first because the side lookups below need it.
		Scenario scenario = WarMachineLogic.getScenario(war);
		if (scenario == null)
			throw new WarMachineException("Unrecognized scenario '"+war.getId()+"'");
		for (MapTile tile : war.getMap()) {
			TerrainType terrain = WarMachineLogic.getTerrainType(tile.getTerrainTypeID());
			if (terrain == null)
				throw new WarMachineException("Unrecognized terrain '"+tile.getTerrainTypeID()+"'");
		}
		for (Player player : war.getPlayers()) {
			Side side = WarMachineLogic.getSide(scenario, player.getId());
			if (side == null)
				throw new WarMachineException("Unrecognized side '"+player.getId()+"'");
		}
		for (Unit unit : war.getUnits()) {
			try {
				// getUnitType throws instead of returning null, so the exception is caught here
				// and turned into a WarMachineException.
				WarMachineLogic.getUnitType(unit);
			} catch (IllegalArgumentException e) {
				throw new WarMachineException("Unrecognized unit type '"+unit.getUnitTypeID()+"'");
			}
		}
	}

	public static TerrainType getTerrainAtInternal(WarSave war, int x,
			int y) {
		// Throws NullPointerException for a save with no cache entry, meaning one not produced by
		// newInstance or load.
		MapTile tile = mTileCache.get(war).get(x*1024+y);
		return tile != null ? WarMachineLogic.getTerrainType(tile.getTerrainTypeID()) : null;
	}
	

	public static TerrainType getTerrainAt(WarSave war, int x,
			int y) {
		TerrainType terrain = getTerrainAtInternal(war, x, y);
		if (terrain == null) {
			Scenario scenario = WarMachineLogic.getScenario(war);
			// A cell without an explicit tile falls back to the scenario map's default terrain.
			terrain = WarMachineLogic.getTerrainType(scenario.getMap().getDefaultTerrain());
		}
		return terrain;
	}

	public static TerrainType getTerrainAt(WarSave war, float x,
			float y) {
		// Flooring maps a point to the cell that contains it: (2.7, 3.2) reads cell (2, 3), and
		// (-0.5, 1) reads (-1, 1).
		return getTerrainAt(war, (int)Math.floor(x), (int)Math.floor(y));
	}

	public static Unit getUnitAt(WarSave war, float x, float y) {
		// Exact equality, so only a point matching a unit's coordinates exactly finds it. The
		// first match in list order is returned.
		for (Unit unit : war.getUnits()) {
			if (x == unit.getX() && y == unit.getY()) {
				return unit;
			}
		}
		return null;
	}
	

	public static Unit getUnitNear(WarSave war, float x, float y) {
		for (Unit unit : war.getUnits()) {
			float dx = Math.abs(x-unit.getX());
			float dy = Math.abs(y-unit.getY());
			// Matches within half a cell on both axes, a square around the unit: (2.4, 3.6) finds
			// a unit at (2, 4). The first match in list order is returned.
			if (dx <= 0.5f && dy <= 0.5f) {
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * Reads the cache filled when the save was created by newInstance or read by load in this
	 * process.
	 */
	public static Player findPlayer(WarSave war, String side) {
		return mPlayerCache.get(war).get(side);
	}

	public static Unit findUnit(WarSave war, String id) {
		// Returns null for an unknown id.
		return mUnitCache.get(war).get(id);
	}

	/**
	 * unit1 must be non-null here and in the next overload. The event's position is taken from
	 * unit1.
	 */
	public static Event newEvent(Float time, int type, Unit unit1) {
		Event e = new Event();
		e.setTime(time);
		e.setType(type);
		e.setUnit1(unit1.getId());
		e.setSide1(unit1.getSideID());
		e.setX(unit1.getX());
		e.setY(unit1.getY());
		return e;
	}
	public static Event newEvent(Float time, int type, Unit unit1, float value1) {
		Event e = new Event();
		e.setTime(time);
		e.setType(type);
		e.setUnit1(unit1.getId());
		e.setSide1(unit1.getSideID());
		e.setX(unit1.getX());
		e.setY(unit1.getY());
		e.setValue1(value1);
		return e;
	}
	public static Event newEvent(Float time, int type, Unit unit1, Unit unit2, float value1) {
		Event e = new Event();
		e.setTime(time);
		e.setType(type);
		// Either unit may be null. When unit1 is null, the event gets no unit1, side1 or position.
		if (unit1 != null) {
			e.setUnit1(unit1.getId());
			e.setSide1(unit1.getSideID());
			e.setX(unit1.getX());
			e.setY(unit1.getY());
		}
		if (unit2 != null) {
			e.setUnit2(unit2.getId());
			e.setSide2(unit2.getSideID());
		}
		e.setValue1(value1);
		return e;
	}
	public static Event newEvent(Float time, int type, Unit unit1, Unit unit2) {
		Event e = new Event();
		e.setTime(time);
		e.setType(type);
		if (unit1 != null) {
			e.setUnit1(unit1.getId());
			e.setSide1(unit1.getSideID());
			e.setX(unit1.getX());
			e.setY(unit1.getY());
		}
		if (unit2 != null) {
			e.setUnit2(unit2.getId());
			e.setSide2(unit2.getSideID());
		}
		return e;
	}

	public static void removeUnit(WarSave war, Unit u) {
		// Removes the unit from both the list and the id cache. Removing it from the list alone
		// would leave findUnit still returning it.
		war.getUnits().remove(u);
		mUnitCache.get(war).remove(u.getId());
	}

}

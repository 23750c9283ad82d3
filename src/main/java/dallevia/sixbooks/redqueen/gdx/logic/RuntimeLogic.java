/*
 * Holds the one shared runtime state for a real-time war game and drives it. init loads engine
 * data, saved high scores and the first scenario, then reinit builds a fresh war and its terrain
 * grid. Each frame, updateGame recomputes the visible window, advances the simulation by dilated
 * time, reacts to newly added events, and on timers reruns AI targeting and checks troop levels.
 * When either side has no units left, endGame scores the player, saves the top ten scores and
 * switches to the final page. The translate helpers convert between map units and screen pixels
 * using the scale and the window set in updateGame.
 */
package dallevia.sixbooks.redqueen.gdx.logic;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

import jo.util.utils.PerformanceLogic;

import dallevia.sixbooks.redqueen.common.data.wm.Scenario;
import dallevia.sixbooks.redqueen.common.data.wm.Side;
import dallevia.sixbooks.redqueen.common.data.wm.TerrainType;
import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.ws.Event;
import dallevia.sixbooks.redqueen.common.data.ws.MapTile;
import dallevia.sixbooks.redqueen.common.data.ws.Player;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;
import dallevia.sixbooks.redqueen.common.logic.EventLogic;
import dallevia.sixbooks.redqueen.common.logic.MagicLogic;
import dallevia.sixbooks.redqueen.common.logic.WarLogic;
import dallevia.sixbooks.redqueen.common.logic.WarMachineException;
import dallevia.sixbooks.redqueen.common.logic.WarMachineLogic;
import dallevia.sixbooks.redqueen.common.logic.WarSaveLogic;
import dallevia.sixbooks.redqueen.gdx.RedQueenGame;
import dallevia.sixbooks.redqueen.gdx.data.RuntimeBean;
import dallevia.sixbooks.redqueen.gdx.data.Score;
import dallevia.sixbooks.redqueen.gdx.logic.ai.AILogic;
import dallevia.sixbooks.redqueen.gdx.logic.ui.FinalPageHandler;
import dallevia.sixbooks.redqueen.gdx.logic.ui.UILogic;

public class RuntimeLogic
{
	/**
	 * Minimum game-clock milliseconds between AI retargeting passes in updateGame.
	 */
	private static final long AI_PAUSE = 1000L;
	/**
	 * Minimum game-clock milliseconds between troop-level checks, which also decide whether the
	 * game has ended.
	 */
	private static final long TROOP_LEVEL_PAUSE = 1000L;
	/**
	 * Single RuntimeBean read and written by every method here; getInstance hands it to other
	 * classes.
	 */
	private static final RuntimeBean mRuntime =
			new RuntimeBean();

	/**
	 * Order matters: engine data must be loaded before the scenario list is read, and the scale
	 * must be set before reinit, which uses it to center the view.
	 */
	public static void init() throws WarMachineException
	{
		loadEngine();
		loadScores();

		// initialize the image cache
		ImageLogic.init();

		// set the initial scenario
		Scenario scenario =
				WarMachineLogic.getScenarios().get(0);
		mRuntime.setScenario(scenario);
		// The player's side defaults to the first side listed in the first scenario.
		mRuntime.setSideID(scenario.getSide().get(0)
				.getId());
		mRuntime.setScale(32);

		System.out.println("Density=" + Gdx.graphics.getDensity() +
				", x=" + Gdx.graphics.getPpcX() + ", y=" +
				Gdx.graphics.getPpcY());

		// setup the war
		reinit();
	}

	/**
	 * Each line of highscores.txt holds "date,score" as two longs, the format registerHighScore
	 * writes; a line missing a field or holding non-numeric text throws. A missing file leaves the
	 * list as it was.
	 */
	private static void loadScores()
	{
		FileHandle hs = Gdx.files.local("highscores.txt");
		if (hs.exists())
		{
			String scores = hs.readString();
			StringTokenizer lines =
					new StringTokenizer(scores, "\r\n");
			while (lines.hasMoreTokens())
			{
				String line = lines.nextToken();
				StringTokenizer fields =
						new StringTokenizer(line, ",");
				Score s = new Score();
				s.setDate(Long.parseLong(fields
						.nextToken()));
				s.setScore(Long.parseLong(fields
						.nextToken()));
				mRuntime.getHighScores().add(s);
			}
		}
	}

	/**
	 * On desktop, a warmachine.xml in the system temp directory takes precedence over the bundled
	 * internal asset; on other platforms the bundled file is used. IO errors are printed, not
	 * rethrown.
	 */
	private static void loadEngine() throws WarMachineException
	{
		// load the engine data
		FileHandle wm = null;
		if (Gdx.app.getType() == Application.ApplicationType.Desktop)
		{
			wm = Gdx.files.absolute(System
					.getProperty("java.io.tmpdir")
					+ System.getProperty("file.separator")
					+ "warmachine.xml");
			if (!wm.exists())
			{
				wm = null;
			}
		}
		if (wm == null)
		{
			wm = Gdx.files.internal("warmachine.xml");
		}
		try
		{
			InputStream stream = wm.read();
			WarMachineLogic.load(stream);
			stream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the war with a new instance of the current scenario, resets view, timers, time
	 * dilation and pause state, then rebuilds the terrain grid from the new war.
	 */
	public static void reinit() throws WarMachineException
	{
		// setup a fresh war
		WarSave war =
				WarSaveLogic.newInstance(mRuntime
						.getScenario());
		mRuntime.setWar(war);

		// center the view on the map
		mRuntime.setPixelOX(mRuntime.getScenario().getMap()
				.getWidth()
				* mRuntime.getScale() / 2);
		mRuntime.setPixelOY(mRuntime.getScenario().getMap()
				.getHeight()
				* mRuntime.getScale() / 2);

		// reset AI and troop level timestamps
		mRuntime.setLastAI(0L);
		mRuntime.setLastTroopLevel(0L);
		// Simulation time runs at half of real time; updateGame multiplies each frame's delta by
		// this.
		mRuntime.setTimeDilation(0.5f);

		// pause the game
		mRuntime.setPaused(true);
		// -1 marks that no tick has happened yet, so the first unpaused updateGame only starts the
		// clock and skips passTime.
		mRuntime.setLastTick(-1L);

		initMap();
	}

	public static void dispose()
	{
		ImageLogic.dispose();
	}

	public static RuntimeBean getInstance()
	{
		return mRuntime;
	}

	/**
	 * Builds a width-by-height grid indexed [x][y], fills it with the scenario's default terrain,
	 * then overwrites each cell that has a stored tile; a tile outside the bounds throws.
	 * AILogic.initMap runs only after the grid is stored.
	 */
	private static void initMap()
	{
		int[] size =
		{ mRuntime.getScenario().getMap().getWidth(),
				mRuntime.getScenario().getMap()
						.getHeight() };
		TerrainType[][] map =
				new TerrainType[size[0]][size[1]];

		TerrainType def =
				WarMachineLogic
						.getTerrainType(mRuntime
								.getScenario().getMap()
								.getDefaultTerrain());
		for (int x = 0; x < map.length; x++)
		{
			for (int y = 0; y < map[0].length; y++)
			{
				map[x][y] = def;
			}
		}

		for (MapTile tile : mRuntime.getWar().getMap())
		{
			TerrainType type =
					WarMachineLogic.getTerrainType(tile
							.getTerrainTypeID());
			map[tile.getX()][tile.getY()] = type;
		}

		mRuntime.setMap(map);

		AILogic.initMap();
	}

	/**
	 * Compares a map-unit point with the visible window widened outward to whole cells, edges
	 * inclusive. Example: window x 12.5, width 20 accepts x from 12 to 33.
	 */
	public static boolean isInScope(float x, float y)
	{
		if (x < Math.floor(mRuntime.getScopeCoords().x))
		{
			return false;
		}
		if (y < Math.floor(mRuntime.getScopeCoords().y))
		{
			return false;
		}
		if (x > Math.ceil(mRuntime.getScopeCoords().x +
				mRuntime.getScopeCoords().width))
		{
			return false;
		}
		if (y > Math.ceil(mRuntime.getScopeCoords().y +
				mRuntime.getScopeCoords().height))
		{
			return false;
		}
		return true;
	}

	/**
	 * Takes half a cell (integer division of the scale, 16 at scale 32) off the unit's pixel
	 * position.
	 */
	public static float translateX(Unit u)
	{
		return translateX(u.getX()) - mRuntime.getScale() / 2;
	}

	public static float translateY(Unit u)
	{
		return translateY(u.getY()) - mRuntime.getScale() / 2;
	}

	/**
	 * Map units to screen pixels: scale up, then subtract the window origin. Example: x 25 at
	 * scale 32 with origin 480 gives 320.
	 */
	public static float translateX(float x)
	{
		return (x * mRuntime.getScale())
				- mRuntime.getScopePixels().x;
	}

	public static float translateY(float y)
	{
		return (y * mRuntime.getScale())
				- mRuntime.getScopePixels().y;
	}

	/**
	 * Inverse of translateX(float): 320 with origin 480 at scale 32 gives back 25.
	 */
	public static float untranslateX(float x)
	{
		return (mRuntime.getScopePixels().x + x)
				/ mRuntime.getScale();
	}

	public static float untranslateY(float y)
	{
		return (mRuntime.getScopePixels().y + y)
				/ mRuntime.getScale();
	}

	/**
	 * A null unit counts as not ours.
	 */
	public static boolean isOurSide(Unit u)
	{
		return u == null ? false : u.getSideID()
				.equals(mRuntime.getSideID());
	}

	/**
	 * Returns at once while paused, so the window, clock and timers all stay frozen.
	 */
	public static void updateGame(float delta)
	{
		if (mRuntime.isPaused())
		{
			return;
		}

		// update scope pixels
		int scale = mRuntime.getScale();
		// The window is a design-size pixel rectangle centered on the view origin; scopeCoords is
		// the same rectangle in map units.
		Rectangle scopePixels =
				new Rectangle(
						(mRuntime.getPixelOX() - RedQueenGame.DESIGN_WIDTH / 2),
						(mRuntime.getPixelOY() - RedQueenGame.DESIGN_HEIGHT / 2),
						RedQueenGame.DESIGN_WIDTH, RedQueenGame.DESIGN_HEIGHT);
		Rectangle scopeCoords =
				new Rectangle(scopePixels.x / scale,
						scopePixels.y / scale,
						scopePixels.width / scale,
						scopePixels.height / scale);
		mRuntime.setScopePixels(scopePixels);
		mRuntime.setScopeCoords(scopeCoords);

		// update game
		WarSave war = mRuntime.getWar();
		// The game clock advances by undilated real milliseconds; AI and troop timers use it,
		// while the simulation gets the dilated delta.
		long now =
				mRuntime.getLastTick()
						+ (long) (delta * 1000);
		boolean updateTroopLevel =
				(now - mRuntime.getLastTroopLevel()) > TROOP_LEVEL_PAUSE;
		if (mRuntime.getLastTick() >= 0)
		{
			float dt =
					delta * mRuntime.getTimeDilation();
			// Events at index mark and later are handled as ones produced by this passTime step.
			int mark = war.getEvents().size();

			PerformanceLogic.start("render.updateGame.passTime");
			WarLogic.passTime(war, dt);
			PerformanceLogic.stop("render.updateGame.passTime");

			// evaluate events
			PerformanceLogic.start("render.updateGame.events");
			for (int i = mark; i < war.getEvents().size(); i++)
			{
				Event e = war.getEvents().get(i);
				if ((e.getType() == EventLogic.CASUALTIES) ||
						(e.getType() == EventLogic.FATALITY))
				{
					// Casualty markers are added only for events inside the visible window.
					if (isInScope(e.getX(), e.getY()))
					{
						ImageLogic.addCasualties(e.getX(),
								e.getY(), e.getValue1());
					}
				}
				else if (e.getType() == EventLogic.ARRIVED)
				{
					Unit u = WarSaveLogic.findUnit(war,
							e.getUnit1());
					AILogic.arrived(u);
				}
				else if (e.getType() == EventLogic.COLLIDE)
				{
					Unit u1 = WarSaveLogic.findUnit(war,
							e.getUnit1());
					Unit u2 = WarSaveLogic.findUnit(war,
							e.getUnit2());
					AILogic.collide(u1, u2);
				}
			}
			PerformanceLogic.stop("render.updateGame.events");
		}
		mRuntime.setLastTick(now);

		if ((now - mRuntime.getLastAI()) > AI_PAUSE)
		{
			// update AI
			PerformanceLogic.start("render.updateGame.setTargets");
			// AI targets are set for the fixed side ID "halphas".
			AILogic.setTargets(mRuntime.getWar(), "halphas");
			PerformanceLogic.stop("render.updateGame.setTargets");
			mRuntime.setLastAI(now);
		}

		if (updateTroopLevel)
		{
			// update troop levels
			PerformanceLogic.start("render.updateGame.updateTroops");
			boolean anyEnemy = false;
			boolean anyFriend = false;
			for (Unit unit : war.getUnits())
			{
				if (isOurSide(unit))
				{
					UnitType type = WarMachineLogic
							.getUnitType(unit);
					// Fraction of troops lost, times 6, truncated. Example: max 100 with 40 left
					// gives 0.6 * 6 = 3.6, so 3; full strength gives 0 and no troops gives 6, and
					// neither gets a marker.
					int factor =
							(int) (((type.getMaxTroops() - unit
									.getNumTroops()) / type
									.getMaxTroops()) * 6f);
					if ((factor > 0) && (factor <= 5))
					{
						ImageLogic.addTroopLevel(unit, factor,
								1000);
					}
					anyFriend = true;
				}
				else
				{
					anyEnemy = true;
				}
			}
			mRuntime.setLastTroopLevel(now);
			// No enemy or no friendly unit left ends the game; performance figures are dumped and
			// cleared first.
			if ((!anyEnemy) || (!anyFriend))
			{
				PerformanceLogic.dump();
				PerformanceLogic.clear();
				endGame();
			}
			PerformanceLogic.stop("render.updateGame.updateTroops");
		}
	}

	/**
	 * Pauses, passes each friendly unit to MagicLogic.cureUnit before adding its troops, runs
	 * ControlLogic.harvest before reading souls, then scores 2 x souls + mana / 4 + 2 x survivors,
	 * each part truncated. Example: 100 souls, 200 mana, 30 troops give 200 + 50 + 60 = 310.
	 */
	private static void endGame()
	{
		mRuntime.setPaused(true);
		WarSave war = mRuntime.getWar();
		String side = mRuntime.getSideID();
		Player player = WarSaveLogic.findPlayer(war, side);

		float survivors = 0f;
		for (Unit u : mRuntime.getWar().getUnits())
		{
			if (u.getSideID().equals(side))
			{
				MagicLogic.cureUnit(war, side, u);
				survivors += u.getNumTroops();
			}
		}
		ControlLogic.harvest();

		float souls = player.getSoulsHarvested();
		float mana = player.getMana();
		souls *= 2;
		mana *= 0.25f;
		survivors *= 2;

		mRuntime.setScoreSouls((long) souls);
		mRuntime.setScoreMana((long) mana);
		mRuntime.setScoreSurvivors((long) survivors);

		long score = mRuntime.getScoreSouls()
				+ mRuntime.getScoreMana()
				+ mRuntime.getScoreSurvivors();
		mRuntime.setScore(score);
		registerHighScore(score);
		UILogic.setPage(FinalPageHandler.class);
	}

	/**
	 * Adds the new score, sorts highest first, keeps ten and rewrites the whole file in the format
	 * loadScores reads.
	 */
	private static void registerHighScore(long score)
	{
		Score s = new Score();
		s.setDate(System.currentTimeMillis());
		s.setScore(score);
		mRuntime.getHighScores().add(s);
		Collections.sort(mRuntime.getHighScores(),
				new Comparator<Score>()
				{
					@Override
					public int compare(Score o1, Score o2)
					{
						// Taking the signum of the long difference yields -1, 0 or 1, so the int
						// cast cannot overflow; equal scores keep their order because
						// Collections.sort is stable.
						return (int) Math.signum(o2
								.getScore() - o1.getScore());
					}
				});
		// Removing index 10 repeatedly drops every entry past the tenth.
		while (mRuntime.getHighScores().size() > 10)
		{
			mRuntime.getHighScores().remove(10);
		}

		StringBuffer scores = new StringBuffer();
		for (Score hs : mRuntime.getHighScores())
		{
			scores.append(hs.getDate());
			scores.append(",");
			scores.append(hs.getScore());
			scores.append("\r\n");
		}
		FileHandle file = Gdx.files.local("highscores.txt");
		// false overwrites the file instead of appending.
		file.writeString(scores.toString(), false);
	}

	/**
	 * Empty when nothing is selected, otherwise the type name with attack, defense and troop count
	 * truncated to ints, such as "Name A:3 D:5 #:42".
	 */
	public static CharSequence getStatus()
	{
		// show some info
		String s;
		Unit sel = mRuntime.getSelected();
		if (sel == null)
		{
			s = "";
		}
		else
		{
			UnitType type =
					WarMachineLogic.getUnitType(sel);

			StringBuffer sb = new StringBuffer();
			sb.append(type.getName());
			sb.append(" A:");
			sb.append((int) type.getAttack());
			sb.append(" D:");
			sb.append((int) type.getDefense());
			sb.append(" #:");
			sb.append((int) sel.getNumTroops());

			s = sb.toString();
		}
		return s;
	}
}

/*
 * Holds the mutable state of one running game in a single bean: timing marks, the loaded war save,
 * its scenario and terrain grid, view scale and pixel offsets, UI selection and scope rectangles,
 * and result scores. Each getter returns its field as stored, and each setter replaces it with no
 * checks, copies or derived updates, so callers must keep related fields consistent. Only the
 * high-score list is built in the constructor; other object fields stay null and numbers stay zero
 * until set.
 */
package dallevia.sixbooks.redqueen.gdx.data;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

import jo.util.beans.PCSBean;

import dallevia.sixbooks.redqueen.common.data.wm.Scenario;
import dallevia.sixbooks.redqueen.common.data.wm.TerrainType;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

public class RuntimeBean extends PCSBean
{
	/**
	 * These time marks start at zero until a setter stores a value.
	 */
	private long mLastTick;
	private long mLastAI;
	private long mLastTroopLevel;
	/**
	 * Starts at 0.0f; no default multiplier is applied here.
	 */
	private float mTimeDilation;

	private WarSave mWar;
	private Scenario mScenario;
	/**
	 * getMap returns this same array, so edits made through it change the stored grid.
	 */
	private TerrainType[][] mMap;
	private int mScale;
	private int mPixelOX;
	private int mPixelOY;

	// UI
	private Unit mSelected;
	/**
	 * A libGDX Rectangle is mutable and the getter hands out this instance, so callers that change
	 * it alter the bean's scope.
	 */
	private Rectangle mScopePixels;
	private Rectangle mScopeCoords;
	private String mSideID;
	private boolean mPaused;

	// Result Data
	private List<Score> mHighScores;
	private long mScore;
	private long mScoreSouls;
	private long mScoreMana;
	private long mScoreSurvivors;

	/**
	 * Creating the list here keeps getHighScores non-null until setHighScores replaces it, which
	 * may pass null.
	 */
	public RuntimeBean()
	{
		mHighScores = new ArrayList<>();
	}

	public WarSave getWar()
	{
		return mWar;
	}

	public void setWar(WarSave war)
	{
		mWar = war;
	}

	public TerrainType[][] getMap()
	{
		return mMap;
	}

	public void setMap(TerrainType[][] map)
	{
		mMap = map;
	}

	public Scenario getScenario()
	{
		return mScenario;
	}

	public void setScenario(Scenario scenario)
	{
		mScenario = scenario;
	}

	public int getScale()
	{
		return mScale;
	}

	public void setScale(int scale)
	{
		mScale = scale;
	}

	public int getPixelOX()
	{
		return mPixelOX;
	}

	public void setPixelOX(int pixelOX)
	{
		mPixelOX = pixelOX;
	}

	public int getPixelOY()
	{
		return mPixelOY;
	}

	public void setPixelOY(int pixelOY)
	{
		mPixelOY = pixelOY;
	}

	public long getLastTick()
	{
		return mLastTick;
	}

	public void setLastTick(long lastTick)
	{
		mLastTick = lastTick;
	}

	public long getLastAI()
	{
		return mLastAI;
	}

	public void setLastAI(long lastAI)
	{
		mLastAI = lastAI;
	}

	public float getTimeDilation()
	{
		return mTimeDilation;
	}

	public void setTimeDilation(float timeDilation)
	{
		mTimeDilation = timeDilation;
	}

	public Unit getSelected()
	{
		return mSelected;
	}

	public void setSelected(Unit selected)
	{
		mSelected = selected;
	}

	public Rectangle getScopePixels()
	{
		return mScopePixels;
	}

	public void setScopePixels(Rectangle scopePixels)
	{
		mScopePixels = scopePixels;
	}

	public Rectangle getScopeCoords()
	{
		return mScopeCoords;
	}

	public void setScopeCoords(Rectangle scopeCoords)
	{
		mScopeCoords = scopeCoords;
	}
	
	public String getSideID()
	{
		return mSideID;
	}
	
	public void setSideID(String sideID)
	{
		mSideID = sideID;
	}
	
	public long getLastTroopLevel()
	{
		return mLastTroopLevel;
	}
	
	public void setLastTroopLevel(long lastTroopLevel)
	{
		mLastTroopLevel = lastTroopLevel;
	}
	
	public boolean isPaused()
	{
		return mPaused;
	}
	
	public void setPaused(boolean paused)
	{
		mPaused = paused;
	}

	public List<Score> getHighScores()
	{
		return mHighScores;
	}
	
	public void setHighScores(List<Score> highScores)
	{
		mHighScores = highScores;
	}
	
	public long getScore()
	{
		return mScore;
	}
	
	/**
	 * The total is stored as given; nothing here sums the souls, mana and survivor parts into it.
	 */
	public void setScore(long score)
	{
		mScore = score;	
	}

	public long getScoreSouls()
	{
		return mScoreSouls;
	}
	
	public void setScoreSouls(long scoreSouls)
	{
		mScoreSouls = scoreSouls;
	}

	public long getScoreMana()
	{
		return mScoreMana;
	}
	
	public void setScoreMana(long scoreMana)
	{
		mScoreMana = scoreMana;
	}
	
	public long getScoreSurvivors()
	{
		return mScoreSurvivors;
	}
	
	public void setScoreSurvivors(long scoreSurvivors)
	{
		mScoreSurvivors = scoreSurvivors;
	}
}

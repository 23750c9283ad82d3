/*
 * A libGDX application that draws a war and its UI. create sets up the runtime state, camera,
 * sprite batch, input and sound, then opens the welcome page. Each render call advances the game
 * by the clamped frame time and draws terrain, units and attacks inside one batch pass before the
 * UI draws. The camera works in a fixed 800x480 design space, and the static scale fields hold the
 * ratio of the real screen to that space. Map cells and units are drawn only when the current page
 * is neither the welcome page nor the info page.
 */
package dallevia.sixbooks.redqueen.gdx;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import java.util.Map;

import jo.util.utils.PerformanceLogic;

import dallevia.sixbooks.redqueen.common.data.wm.TerrainType;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.logic.TerrainLogic;
import dallevia.sixbooks.redqueen.common.logic.WarMachineException;
import dallevia.sixbooks.redqueen.common.logic.WarMachineLogic;
import dallevia.sixbooks.redqueen.gdx.data.RuntimeBean;
import dallevia.sixbooks.redqueen.gdx.logic.ImageLogic;
import dallevia.sixbooks.redqueen.gdx.logic.RuntimeLogic;
import dallevia.sixbooks.redqueen.gdx.logic.SoundLogic;
import dallevia.sixbooks.redqueen.gdx.logic.ui.InfoPageHandler;
import dallevia.sixbooks.redqueen.gdx.logic.ui.UILogic;
import dallevia.sixbooks.redqueen.gdx.logic.ui.WelcomePageHandler;

public class RedQueenGame extends ApplicationAdapter {
	public static final int DESIGN_WIDTH = 800;
	public static final int DESIGN_HEIGHT = 480;
	
	/**
	 * Screen pixels per design unit, set in create and resize; a 1600-pixel-wide screen gives 2.0.
	 */
	public static float SCALE_WIDTH;
	public static float SCALE_HEIGHT;
	
	private SpriteBatch mBatch;
	private OrthographicCamera mCamera;
	private RuntimeBean mRuntime;
	
	@Override
	public void create() {
		// A WarMachineException from init is only printed, and setup still goes on with whatever
		// getInstance returns.
		try {
			RuntimeLogic.init();
		} catch(WarMachineException e) {
			e.printStackTrace();
		}
		mRuntime = RuntimeLogic.getInstance();
		
		mBatch = new SpriteBatch();
		
		mCamera = new OrthographicCamera();
		// Passing false keeps y pointing up, with the origin at the bottom left of the design
		// space.
		mCamera.setToOrtho(false, DESIGN_WIDTH, DESIGN_HEIGHT);
		SCALE_WIDTH = Gdx.graphics.getWidth() / (float)DESIGN_WIDTH;
		SCALE_HEIGHT = Gdx.graphics.getHeight() / (float)DESIGN_HEIGHT;

		// setup game inputs
		InputMultiplexer mux = new InputMultiplexer();
		Gdx.input.setInputProcessor(mux);
		
		// setup UI
		UILogic.setupUI();
		
		// setup sound
		SoundLogic.init();
		
		// show welcome info page
		UILogic.setPage(WelcomePageHandler.class);
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		// Caps the step at 0.1 s, so a 0.5 s stall advances the game by only 0.1 s in that frame.
		if (delta > 0.1f) delta = 0.1f;
		
		PerformanceLogic.start("render");
		PerformanceLogic.start("render.updateGame");
		RuntimeLogic.updateGame(delta);
		PerformanceLogic.stop("render.updateGame");
		
		// clearScreen
	    Gdx.gl.glClearColor(1, 0, 0, 1);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

	    // setup projection
		mCamera.update();
		mBatch.setProjectionMatrix(mCamera.combined);
	    // Map, units and attacks share this single begin/end pair, and the batch is ended before
	    // UILogic.render receives it.
	    mBatch.begin();
	    
	    // draw map
		PerformanceLogic.start("render.renderMap");
	    renderMap();
		PerformanceLogic.stop("render.renderMap");

	    // draw units
		PerformanceLogic.start("render.renderUnits");
	    renderUnits();
		PerformanceLogic.stop("render.renderUnits");
	    
		// render attacks
		PerformanceLogic.start("render.drawAttacks");
	    ImageLogic.drawAttacks(mBatch, delta);
		PerformanceLogic.stop("render.drawAttacks");
	    
	    mBatch.end();

	    // render UI
		PerformanceLogic.start("render.ui");
		UILogic.render(mBatch, delta);
		PerformanceLogic.stop("render.ui");
		
		PerformanceLogic.stop("render");
	}

	private void renderMap() {
	    // Blending is off while opaque terrain tiles draw and is switched back on at the end, so
	    // the unit and attack sprites that follow blend.
	    mBatch.disableBlending();
		TextureRegion def = ImageLogic.getTerrain(WarMachineLogic.getTerrainType(mRuntime.getScenario().getMap().getDefaultTerrain()));
		float scale = mRuntime.getScale();
		if ((UILogic.getCurrentPage() != WelcomePageHandler.class) && (UILogic.getCurrentPage() != InfoPageHandler.class)) {
			TerrainType[][] map = mRuntime.getMap();
			Rectangle scopeCoords = mRuntime.getScopeCoords();
			
			// Floor and ceil widen the scope to whole tile indices, and the loops use <= so that
			// partly visible edge tiles are drawn; x 3.4 with width 5 gives tiles 3 to 9.
			int left = (int) Math.floor(scopeCoords.x);
			int right = (int) Math.ceil(scopeCoords.x + scopeCoords.width);
			int bottom = (int) Math.floor(scopeCoords.y);
			int top = (int) Math.ceil(scopeCoords.y + scopeCoords.height);
			
			for(int x = left; x <= right; x++) {
				for(int y = bottom; y <= top; y++) {
					TextureRegion img = def;
					// Cells outside the map array fall back to the default terrain, so the view
					// can pass the map edge without indexing out of bounds.
					if (x >= 0 && y >= 0 && x < map.length && y < map[0].length) {
						img = ImageLogic.getTerrain(map[x][y]);
					}
					mBatch.draw(img, RuntimeLogic.translateX(x), RuntimeLogic.translateY(y), scale, scale);
				}
			}
		} else {
			// On the welcome and info pages, the whole 800x480 design space is tiled with the
			// default terrain in steps of scale.
			for(float x = 0; x < DESIGN_WIDTH; x += scale) {
				for(float y = 0; y < DESIGN_HEIGHT; y += scale) {
					mBatch.draw(def, x, y, scale, scale);
				}
			}
		}
		mBatch.enableBlending();
	}

	private void renderUnits() {
		if ((UILogic.getCurrentPage() != WelcomePageHandler.class) && (UILogic.getCurrentPage() != InfoPageHandler.class)) {
			Unit selected = mRuntime.getSelected();
			float scale = mRuntime.getScale();
			
			// enemies
			Map<Unit, Float> enemies = TerrainLogic.findNearVisibleEnemies(mRuntime.getWar(), mRuntime.getSideID(), 2.0f);
			for(Unit unit : enemies.keySet()) {
				// draw selection if we selected the unit
				if (RuntimeLogic.isInScope(unit.getX(), unit.getY())) {
					if (selected == unit) {
						// The target marker is drawn only when target x is not negative, and it is
						// centred on the target point by subtracting half a tile.
						if (unit.getTargetX() >= 0) {
							mBatch.draw(ImageLogic.getTarget(), RuntimeLogic.translateX(unit.getTargetX()) - scale / 2.0f, RuntimeLogic.translateY(unit.getTargetY()) - scale / 2.0f, scale, scale);
						}
						mBatch.draw(ImageLogic.getSelected(), RuntimeLogic.translateX(unit), RuntimeLogic.translateY(unit), scale, scale);
					}
				
					TextureRegion img = ImageLogic.getUnit(unit);
					// The tint fades each enemy by its map value, and the colour is reset to
					// opaque after the loop so that own units draw at full alpha.
					mBatch.setColor(1.0f, 1.0f, 1.0f, enemies.get(unit).floatValue());
					// Enemy images go through drawToScale with 72 source pixels per tile, while
					// own units are drawn stretched to exactly one tile.
					drawToScale(img, RuntimeLogic.translateX(unit), RuntimeLogic.translateY(unit), 72.0f, scale);
				}
			}
			mBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			
			// own units
			for(Unit unit : mRuntime.getWar().getUnits()) {
				if (RuntimeLogic.isOurSide(unit)) {
					if (RuntimeLogic.isInScope(unit.getX(), unit.getY())) {
						// draw selection if we selected the unit
						if (selected == unit) {
							if (unit.getTargetX() >= 0) {
								mBatch.draw(ImageLogic.getTarget(), RuntimeLogic.translateX(unit.getTargetX()) - scale / 2.0f, RuntimeLogic.translateY(unit.getTargetY()) - scale / 2.0f, scale, scale);
							}
							mBatch.draw(ImageLogic.getSelected(), RuntimeLogic.translateX(unit), RuntimeLogic.translateY(unit), scale, scale);
						}
						
						TextureRegion img = ImageLogic.getUnit(unit);
						mBatch.draw(img, RuntimeLogic.translateX(unit), RuntimeLogic.translateY(unit), scale, scale);
					}
				}
			}
		}
	}

	private void drawToScale(TextureRegion img, float x, float y, float imageScale, float mapScale) {
		// Region pixels divided by imageScale give the size in tiles, and multiplying by mapScale
		// gives design units; a width of 144 with scale 32 gives 64.
		float scaleX = img.getRegionWidth() / imageScale * mapScale;
		float scaleY = img.getRegionHeight() / imageScale * mapScale;
		
		// X is shifted left by (scaleX - mapScale) / 2, centring the image over the tile; the shift
		// is zero when the region is exactly imageScale pixels wide.
		mBatch.draw(img, x + mapScale / 2.0f - scaleX / 2.0f, y, scaleX, scaleY);
	}

	@Override
	public void dispose() {
		// Runtime state is released first, then the batch that was created in create.
		RuntimeLogic.dispose();
		mBatch.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Recomputed from Gdx.graphics rather than from the arguments, while the camera keeps its
		// 800x480 viewport.
		SCALE_WIDTH = Gdx.graphics.getWidth() / (float)DESIGN_WIDTH;
		SCALE_HEIGHT = Gdx.graphics.getHeight() / (float)DESIGN_HEIGHT;

		UILogic.resize(width, height);
	}
}

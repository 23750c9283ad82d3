/*
 * Runs the game's application lifecycle. create initialises the runtime, a camera fixed to an 800
 * by 480 design space, an input multiplexer, the UI and sound, then opens the welcome page. Each
 * frame, render caps the time step and advances the simulation. It then draws terrain, units and
 * attacks in one batch pass under the camera, and the UI last, timing each stage. On the welcome
 * and info pages only a tiled default-terrain background is drawn. The static scale fields hold
 * the window-to-design size ratios and are refreshed in create and resize.
 */
package dallevia.sixbooks.rq.gdx;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.FPSLogger;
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

/**
 * Entry point for Red Queen.
 */
public class RQGame extends ApplicationAdapter {
    /** Base design width in pixels. */
    public static final int DESIGN_WIDTH = 800;
    /** Base design height in pixels. */
    public static final int DESIGN_HEIGHT = 480;
    /** Height multiplier. */
    static public float SCALE_HEIGHT;
    /** Width multiplier. */
    static public float SCALE_WIDTH;
    /**
     * One batch is shared by the map, unit and attack drawing and is then handed to the UI.
     */
    private SpriteBatch mBatch;
    private OrthographicCamera mCamera;
    /**
     * Cached once in create, after RuntimeLogic.init, and read by both render helpers.
     */
    private RuntimeBean mRuntime;
    /**
     * Called once per frame from render.
     */
    private FPSLogger mFPS = new FPSLogger();

    @Override
    public void create() {
        // A failed init is only printed, and startup carries on.
        try {
            RuntimeLogic.init();
        } catch (final WarMachineException e) {
            e.printStackTrace();
        }
        mRuntime = RuntimeLogic.getInstance();
        mBatch = new SpriteBatch();
        mCamera = new OrthographicCamera();
        // y points up from the bottom-left. The viewport is always 800 by 480 design units
        // whatever the window size, so the world is stretched to fit the window.
        mCamera.setToOrtho(false, DESIGN_WIDTH, DESIGN_HEIGHT);

        // For example, a 1600 by 960 window gives SCALE_WIDTH 2.0 and SCALE_HEIGHT 2.0.
        SCALE_WIDTH = Gdx.graphics.getWidth() / (float) DESIGN_WIDTH;
        SCALE_HEIGHT = Gdx.graphics.getHeight() / (float) DESIGN_HEIGHT;

        // Global input and UI.
        final InputMultiplexer mux = new InputMultiplexer();
        Gdx.input.setInputProcessor(mux);
        UILogic.setupUI();

        // Audio init
        SoundLogic.init();

        // UI setup and sound init come first. The welcome page reads SoundLogic.isPlaying to set
        // its mute toggle.
        UILogic.setPage(WelcomePageHandler.class);
    }

    @Override
    public void dispose() {
        // Releases the runtime and the batch, which holds native resources.
        RuntimeLogic.dispose();
        mBatch.dispose();
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // Caps the step at 0.1 seconds, so a 0.5 second stall advances the game by only 0.1
        // seconds rather than one large jump.
        if (delta > 0.1f)
            delta = 0.1f;

        PerformanceLogic.start("render");
        // Update the war game.
        PerformanceLogic.start("render.updateGame");
        RuntimeLogic.updateGame(delta);
        PerformanceLogic.stop("render.updateGame");

        // Any pixel that no terrain tile covers shows as this red.
        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Tell the camera to update its matrices.
        mCamera.update();

        // Tell the SpriteBatch to render in the
        // coordinate system specified by the camera.
        mBatch.setProjectionMatrix(mCamera.combined);

        // This begin/end pair covers map, units and attacks. UILogic.render is called only after
        // end, with the same batch.
        mBatch.begin();

        PerformanceLogic.start("render.renderMap");
        renderMap();
        PerformanceLogic.stop("render.renderMap");

        PerformanceLogic.start("render.renderUnits");
        renderUnits();
        PerformanceLogic.stop("render.renderUnits");

        PerformanceLogic.start("render.drawAttacks");
        ImageLogic.drawAttacks(mBatch, delta);
        PerformanceLogic.stop("render.drawAttacks");

        mBatch.end();

        // Draw UI.
        PerformanceLogic.start("render.ui");
        UILogic.render(mBatch, delta);
        PerformanceLogic.stop("render.ui");

        mFPS.log();
        PerformanceLogic.stop("render");
    }

    @Override
    public void resize(final int width, final int height) {
        // The camera is left unchanged, so drawing stays in design units while the scale ratios
        // follow the new window size.
        super.resize(width, height);
        SCALE_WIDTH = Gdx.graphics.getWidth() / (float) DESIGN_WIDTH;
        SCALE_HEIGHT = Gdx.graphics.getHeight() / (float) DESIGN_HEIGHT;
        UILogic.resize(width, height);
    }

    /**
     * Country, water, and cities.
     */
    private void renderMap() {
        // Default terrain for off-scope areas.
        mBatch.disableBlending();
        // Tiles are drawn with blending off; it is turned back on at the end so units and attacks
        // blend normally.
        TextureRegion image;
        final TextureRegion def = ImageLogic.getTerrain(WarMachineLogic.getTerrainType(mRuntime.getScenario().getMap()
                .getDefaultTerrain()));
        final float scale = mRuntime.getScale();

        // Draw the map terrain.
        if (UILogic.getCurrentPage() != WelcomePageHandler.class
                && UILogic.getCurrentPage() != InfoPageHandler.class) {
            final TerrainType[][] map = mRuntime.getMap();
            final Rectangle scopeCoords = mRuntime.getScopeCoords();
            // floor on the low edges and ceil on the high edges, with inclusive loops, cover
            // partly visible cells. For x 2.5 and width 10, left is 2 and right is 13, giving 12
            // columns.
            final int left = (int) Math.floor(scopeCoords.x);
            final int right = (int) Math.ceil(scopeCoords.x + scopeCoords.width);
            final int bottom = (int) Math.floor(scopeCoords.y);
            final int top = (int) Math.ceil(scopeCoords.y + scopeCoords.height);
            // Draw left to right, bottom to top.
            for (int x = left; x <= right; x++) {
                for (int y = bottom; y <= top; y++) {
                    // Fill in off-map coordinates with the default terrain.
                    image = def;
                    // Cells outside the map keep the default terrain. The height comes from the
                    // first column, and map[0] is only read once x is known to be below
                    // map.length.
                    if (x >= 0 && y >= 0 && x < map.length && y < map[0].length) {
                        image = ImageLogic.getTerrain(map[x][y]);
                    }
                    mBatch.draw(image, RuntimeLogic.translateX(x), RuntimeLogic.translateY(y),
                            scale, scale);
                }
            }
        } else {
            // Background pattern.
            // Scale must be positive, or these loops never end; the last row and column may run
            // past the edge.
            for (float x = 0; x < DESIGN_WIDTH; x += scale) {
                // With scale 32 the background is exactly 25 by 15 tiles. With scale 30 it is 27
                // columns, the last starting at 780 and ending at 810.
                for (float y = 0; y < DESIGN_HEIGHT; y += scale) {
                    mBatch.draw(def, x, y, scale, scale);
                }
            }
        }
        mBatch.enableBlending();
    }

    /**
     * Draw the visible enemy units and our own units within scope.
     */
    private void renderUnits() {
        // The welcome and info pages show no units.
        if (UILogic.getCurrentPage() == WelcomePageHandler.class
                || UILogic.getCurrentPage() == InfoPageHandler.class)
            return;
        TextureRegion image;
        final Unit selected = mRuntime.getSelected();
        final float scale = mRuntime.getScale();
        // Draw visible enemies scaled to portrait size.
        final Map<Unit, Float> enemies = TerrainLogic.findNearVisibleEnemies(mRuntime.getWar(), mRuntime.getSideID(), 20f);
        for (final Unit unit : enemies.keySet()) {
            if (RuntimeLogic.isInScope(unit.getX(), unit.getY())) {
                if (selected == unit) {
                    // A target is drawn only when its x is non-negative. The half-tile offset
                    // centres the marker on the target point.
                    if (unit.getTargetX() >= 0) {
                        // Draw target.
                        mBatch.draw(ImageLogic.getTarget(), RuntimeLogic.translateX(unit.getTargetX()) - scale / 2f,
                                RuntimeLogic.translateY(unit.getTargetY()) - scale / 2f, scale, scale);
                    }
                    // Draw selection marker.
                    mBatch.draw(ImageLogic.getSelected(), RuntimeLogic.translateX(unit),
                            RuntimeLogic.translateY(unit), scale, scale);
                }
                // Draw unit.
                image = ImageLogic.getUnit(unit);
                // Enemies are sized from their image with 72 image pixels per tile, while our
                // units below fill exactly one tile.
                drawToScale(image, RuntimeLogic.translateX(unit),
                        RuntimeLogic.translateY(unit), 72, scale);
            }
        }
        // Resets the batch tint to opaque white before drawing our side.
        mBatch.setColor(1, 1, 1, 1);
        // Walks every unit and keeps only our side; enemies were handled by the loop above.
        for (Unit unit : mRuntime.getWar().getUnits()) {
            // Only draw our side.
            if (RuntimeLogic.isOurSide(unit)) {
                if (RuntimeLogic.isInScope(unit.getX(), unit.getY())) {
                    if (selected == unit) {
                        if (unit.getTargetX() >= 0) {
                            // Draw target.
                            mBatch.draw(ImageLogic.getTarget(), RuntimeLogic.translateX(unit.getTargetX()) - scale / 2f,
                                    RuntimeLogic.translateY(unit.getTargetY()) - scale / 2f, scale, scale);
                        }
                        // Draw selection marker.
                        mBatch.draw(ImageLogic.getSelected(), RuntimeLogic.translateX(unit),
                                RuntimeLogic.translateY(unit), scale, scale);
                    }
                    // Draw unit.
                    image = ImageLogic.getUnit(unit);
                    // Each of our units in scope is drawn as one scale-by-scale tile at its
                    // translated position.
                    mBatch.draw(image, RuntimeLogic.translateX(unit),
                            RuntimeLogic.translateY(unit), scale, scale);
                }
            }
        }
    }

    /**
     * Scale the unit to reflect portrait size.
     */
    private void drawToScale(final TextureRegion img, final float x, final float y, final float imageScale,
                             final float mapScale) {
        // A 144x72 region with imageScale 72 and mapScale 32 gives 64x32; x moves by 16-32=-16,
        // centring it over the tile, with the bottom at y.
        final float scaleX = (img.getRegionWidth() / imageScale) * mapScale;
        // Dividing by imageScale makes imageScale pixels one tile. A region 72 high is one tile
        // tall, and taller regions extend upward from y.
        final float scaleY = (img.getRegionHeight() / imageScale) * mapScale;
        mBatch.draw(img, x + mapScale / 2f - scaleX / 2f, y, scaleX, scaleY);
    }
}

/*
 * Sets up and drives the whole UI as static state. setupUI loads the skin and fonts, creates one
 * Stage holding a full-screen Stack, instantiates each page handler by reflection and builds each
 * page into that stack. setPage calls hiding on the old handler and showing on the new one, then
 * leaves only the new page's actor visible. render refreshes the current page before acting and
 * drawing the stage. resize updates the viewport and forwards the size to each handler. setupUI
 * must run first and expects Gdx.input to already hold an InputMultiplexer.
 */
package dallevia.sixbooks.redqueen.gdx.logic.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.HashMap;
import java.util.Map;

import dallevia.sixbooks.redqueen.gdx.RedQueenGame;

public class UILogic {
    /**
     * One handler instance per page class, keyed by that class.
     */
    private static final Map<Class<?>, IPageHandler> mPageHandlers = new HashMap<Class<?>, IPageHandler>();
    /**
     * Root actor each handler returned from setupUI, used only for visibility switching.
     */
    private static final Map<Class<?>, Actor> mPageWindows = new HashMap<Class<?>, Actor>();

    private static Stage mStage;
    private static Stack mClient;
    private static Skin mSkin;
    /**
     * Null until setPage is first called; while null, nothing is refreshed and no hiding call is
     * made.
     */
    private static Class<?> mCurrentPage;

    public static void setupUI() {
        mSkin = new Skin(Gdx.files.internal("uiskin.json"));
        FreeTypeFontGenerator trajan = new FreeTypeFontGenerator(Gdx.files.internal("Trajan Pro Regular.ttf"));
        FreeTypeFontGenerator oldLondon = new FreeTypeFontGenerator(Gdx.files.internal("OldLondon.ttf"));

        // the title font only needs the glyphs of "Red Queen"
        FreeTypeFontGenerator.FreeTypeFontParameter titleParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        titleParam.size = 64;
        titleParam.characters = "RedQun";
        BitmapFont titleFont = oldLondon.generateFont(titleParam);
        mSkin.add("title.font", titleFont);

        FreeTypeFontGenerator.FreeTypeFontParameter defaultParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        defaultParam.size = 16;
        BitmapFont defaultFont = trajan.generateFont(defaultParam);
        mSkin.add("default-font", defaultFont);
        // The generators are only needed while generating, so they are disposed once both fonts
        // exist.
        trajan.dispose();
        oldLondon.dispose();
        // Overwrites the font of the skin's default label and button styles, so widgets built from
        // the skin use the generated font.
        mSkin.get(Label.LabelStyle.class).font = defaultFont;
        mSkin.get(TextButton.TextButtonStyle.class).font = defaultFont;
        // ExtendViewport keeps at least the design size visible and extends one axis to match the
        // screen's aspect ratio.
        mStage = new Stage(new ExtendViewport(RedQueenGame.DESIGN_WIDTH, RedQueenGame.DESIGN_HEIGHT));
        mClient = new Stack();
        mClient.setFillParent(true);
        mStage.addActor(mClient);

        addPage(WelcomePageHandler.class);
        addPage(MainPageHandler.class);
        addPage(FinalPageHandler.class);
        addPage(InfoPageHandler.class);
        // HashMap order decides build order, not registration order. All pages share one Stack,
        // and all stay visible until the first setPage.
        for (Class<?> pageClass : mPageHandlers.keySet()) {
            IPageHandler handler = mPageHandlers.get(pageClass);
            Actor window = handler.setupUI(mClient, mSkin);
            mPageWindows.put(pageClass, window);
        }
        // Routes input to the stage widgets; the cast throws ClassCastException if the processor
        // is not a multiplexer.
        InputMultiplexer mux = (InputMultiplexer) Gdx.input.getInputProcessor();
        mux.addProcessor(UILogic.getStage());
    }

    public static void render(SpriteBatch batch, float delta) {
        // Refreshing before act and draw means values set this frame are drawn in the same frame.
        updateUI();
        batch.begin();
        mStage.act(delta);
        mStage.draw();
        batch.end();
    }

    private static void updateUI() {
        if (mCurrentPage != null) {
            mPageHandlers.get(mCurrentPage).updateUI();
        }
    }

    private static void addPage(Class<?> pageClass) {
        try {
            // Needs an accessible no-argument constructor. On failure the trace is printed and the
            // class stays unregistered, so it gets no window.
            IPageHandler handler = (IPageHandler) pageClass.newInstance();
            mPageHandlers.put(pageClass, handler);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null hides every page and leaves none current.
     */
    public static void setPage(Class<?> pageClass) {
        if (mCurrentPage != null) {
            IPageHandler handler = mPageHandlers.get(mCurrentPage);
            handler.hiding();
        }
        mCurrentPage = pageClass;
        if (mCurrentPage != null) {
            IPageHandler handler = mPageHandlers.get(pageClass);
            handler.showing();
        }
        // Class identity decides visibility, so exactly the window of pageClass is shown, or none
        // if it has no window.
        for (Class<?> windowClass : mPageWindows.keySet())
            mPageWindows.get(windowClass).setVisible(windowClass == pageClass);
    }

    public static InputProcessor getStage() {
        return mStage;
    }

    public static Class<?> getCurrentPage() {
        return mCurrentPage;
    }

    public static void resize(int width, int height) {
        // The true argument recentres the camera on the resized world.
        mStage.getViewport().update(width, height, true);
        // Every handler gets the new size, whether or not its page is visible.
        for (IPageHandler handler : mPageHandlers.values()) {
            handler.resize(width, height);
        }
    }
}

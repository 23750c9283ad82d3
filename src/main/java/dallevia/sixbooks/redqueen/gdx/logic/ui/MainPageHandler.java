/*
 * Runs the in-game HUD: side columns with vertical mana and soul gauges and their action buttons,
 * and a centre column with mute, pause and a status line. Gauge ranges are fixed in setupUI from
 * the scenario side's mana and the player's maximum souls. updateUI, called from UILogic.render
 * while this is the current page, pushes the player's current values and enables or disables
 * buttons. showing and hiding add and remove an arena input processor on the global
 * InputMultiplexer, so arena input is live only while this page is shown.
 */
package dallevia.sixbooks.redqueen.gdx.logic.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import dallevia.sixbooks.redqueen.common.data.wm.Side;
import dallevia.sixbooks.redqueen.common.data.ws.Player;
import dallevia.sixbooks.redqueen.common.logic.WarMachineLogic;
import dallevia.sixbooks.redqueen.common.logic.WarSaveLogic;
import dallevia.sixbooks.redqueen.gdx.data.RuntimeBean;
import dallevia.sixbooks.redqueen.gdx.logic.ArenaInputProcessor;
import dallevia.sixbooks.redqueen.gdx.logic.ControlLogic;
import dallevia.sixbooks.redqueen.gdx.logic.ImageLogic;
import dallevia.sixbooks.redqueen.gdx.logic.RuntimeLogic;
import dallevia.sixbooks.redqueen.gdx.logic.SoundLogic;

public class MainPageHandler implements IPageHandler {

    /**
     * Cached once in setupUI; every later lookup of the war and side goes through this reference.
     */
    private RuntimeBean mRuntime;
    /**
     * Created once and reused across showings; resize reaches it even while the page is hidden.
     */
    private ArenaInputProcessor mArenaProcessor;
    private Table mMainPage;
    private Label mStatus;
    private ProgressBar mMana;
    private Label mTotalSouls;
    private ProgressBar mSouls;
    private TextButton mHarvest;
    private TextButton mCure;
    private TextButton mPause;
    private Button mMute;

    @Override
    public Actor setupUI(Stack client, Skin skin) {
        mArenaProcessor = new ArenaInputProcessor();
        mRuntime = RuntimeLogic.getInstance();
        mMainPage = new Table();
        mMainPage.setFillParent(true);
        client.add(mMainPage);

        Side side = WarMachineLogic.getSide(mRuntime.getScenario(), mRuntime.getSideID());
        Player player = WarSaveLogic.findPlayer(mRuntime.getWar(), mRuntime.getSideID());

        mStatus = new Label("Red Queen", skin);
        // Vertical bar from 0 to the side's mana in steps of 1. The maximum is read only here, and
        // updateUI only moves the value.
        mMana = new ProgressBar(0, side.getMana(), 1, true, skin);
        mCure = new TextButton("Cure", skin);
        // Same pattern for collected souls, capped at the player's maximum souls at setup time.
        mSouls = new ProgressBar(0, player.getMaxSouls(), 1, true, skin);
        mHarvest = new TextButton("Flush", skin);
        mTotalSouls = new Label("0", skin);
        mPause = new TextButton("Pause", skin);
        mMute = new Button(ImageLogic.getDrawable("ctrl/Music"), ImageLogic.getDrawable("ctrl/Music"), ImageLogic.getDrawable("ctrl/Stop"));

        Table rightControls = new Table();
        Table leftControls = new Table();
        Table middleControls = new Table();

        rightControls.add(new Label("Mana", skin));
        rightControls.row();
        rightControls.add(mMana).expandY().fillY();
        rightControls.row();
        rightControls.add(mCure);

        leftControls.add(new Label("Souls", skin));
        leftControls.row();
        leftControls.add(mSouls).expandY().fillY();
        leftControls.row();
        leftControls.add(mHarvest);
        leftControls.row();
        leftControls.add(mTotalSouls);

        middleControls.add(mMute).top();
        middleControls.add(mPause).top();
        middleControls.row();
        // expandY on this second row pushes the status label to the bottom of the middle column,
        // under mute and pause.
        middleControls.add(mStatus).bottom().expandY().expandX();

        // The side columns are pinned to the top and stretched to full height. The middle column
        // also expands horizontally, so it takes the remaining width.
        mMainPage.add(leftControls).top().expandY().fillY();
        mMainPage.add(middleControls).fillY().expandY().expandX();
        mMainPage.add(rightControls).top().expandY().fillY();

        mCure.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ControlLogic.cure();
            }
        });

        mHarvest.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ControlLogic.harvest();
            }
        });

        mPause.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ControlLogic.pause();
            }
        });

        mMute.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SoundLogic.setMusic(mMute.isChecked());
            }
        });
        return mMainPage;
    }

    @Override
    public void updateUI() {
        // The player is looked up again on each call rather than cached.
        Player player = WarSaveLogic.findPlayer(mRuntime.getWar(), mRuntime.getSideID());
        mStatus.setText(RuntimeLogic.getStatus());
        mMana.setValue(player.getMana());
        // Cure is enabled only with mana above 0.1 and a selection, so mana 0.05 or no selection
        // disables it.
        mCure.setDisabled(player.getMana() <= 0.1 || mRuntime.getSelected() == null);
        mSouls.setValue(player.getSoulsCollected());
        // Flush needs both mana and collected souls above 0.1.
        mHarvest.setDisabled(player.getMana() <= 0.1 || player.getSoulsCollected() <= 0.1);
        // The harvested total is truncated by the int cast, so 12.9 shows "12".
        mTotalSouls.setText(String.valueOf((int) player.getSoulsHarvested()));
        // The label names what a press will do: "Resume" while paused, otherwise "Pause".
        mPause.setText(mRuntime.isPaused() ? "Resume" : "Pause");
    }

    @Override
    public void hiding() {
        // The cast relies on the global input processor being an InputMultiplexer, as
        // UILogic.setupUI also assumes.
        InputMultiplexer mux = (InputMultiplexer) Gdx.input.getInputProcessor();
        mux.removeProcessor(mArenaProcessor);
    }

    @Override
    public void showing() {
        InputMultiplexer mux = (InputMultiplexer) Gdx.input.getInputProcessor();
        // Added after the stage processor that UILogic.setupUI registers, so stage widgets see
        // events before the arena does.
        mux.addProcessor(mArenaProcessor);
        mMute.setChecked(SoundLogic.isPlaying());
    }

    @Override
    public void resize(int width, int height) {
        // Only the arena processor needs the new size; the table layout follows the stage
        // viewport.
        mArenaProcessor.resize(width, height);
    }
}

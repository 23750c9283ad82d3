/*
 * Builds the end-of-game screen once into the shared stack, and each time it is shown fills it
 * with the score breakdown, the total score and a high-score list read from RuntimeLogic. setupUI
 * lays out a four-column table and wires buttons to replay, toggle music and open the info page.
 * showing writes into the labels and list created in setupUI, so it must run after it. updateUI,
 * hiding and resize do nothing, so the page stays unchanged between showings.
 */
package dallevia.sixbooks.redqueen.gdx.logic.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;
import java.util.Date;

import dallevia.sixbooks.redqueen.gdx.data.Score;
import dallevia.sixbooks.redqueen.gdx.logic.ControlLogic;
import dallevia.sixbooks.redqueen.gdx.logic.ImageLogic;
import dallevia.sixbooks.redqueen.gdx.logic.RuntimeLogic;
import dallevia.sixbooks.redqueen.gdx.logic.SoundLogic;

public class FinalPageHandler implements IPageHandler {

    /**
     * Root table of this page; UILogic shows or hides the whole page through this actor's
     * visibility.
     */
    private Table mFinalPage;
    private Button mMute;
    private List<String> mHighScores;
    private Label mScoreBreakdown;
    private Label mScore;
    private Button mInfo;

    @Override
    public Actor setupUI(Stack client, Skin skin) {
        mFinalPage = new Table();
        mFinalPage.setFillParent(true);
        client.add(mFinalPage);

        Label title = new Label("Red Queen", new Label.LabelStyle(skin.getFont("title.font"), skin.getColor("white")));
        // The third drawable is used while checked, and showing sets checked to match whether
        // music is playing.
        mMute = new Button(ImageLogic.getDrawable("ctrl/Music"), ImageLogic.getDrawable("ctrl/Music"), ImageLogic.getDrawable("ctrl/Stop"));
        mInfo = new Button(ImageLogic.getDrawable("ctrl/Info"));
        Label message = new Label("The Battle is Over", skin);
        TextButton run = new TextButton("Play Again", skin);
        // Placeholder text; showing replaces it before the page becomes visible.
        mScoreBreakdown = new Label("00000", skin);
        mScore = new Label("00000", skin);
        mHighScores = new List<>(skin);
        ScrollPane scroller = new ScrollPane(mHighScores, skin);

        // The first row fills four columns (mute, a two-column title, info), which is why every
        // later row spans four.
        mFinalPage.add(mMute).right();
        mFinalPage.add(title).pad(0, 0, 16, 0).colspan(2);
        mFinalPage.add(mInfo).left();
        mFinalPage.row();
        mFinalPage.add(message).colspan(4).pad(48, 0, 24, 0);
        mFinalPage.row();
        mFinalPage.add(mScoreBreakdown).colspan(4);
        mFinalPage.row();
        // The caption and the value each span two columns, aligned right and left, so they meet at
        // the middle.
        mFinalPage.add(new Label("Score:", skin)).right().colspan(2);
        mFinalPage.add(mScore).left().colspan(2);
        mFinalPage.row();
        mFinalPage.add(new Label("High Scores:", skin)).colspan(4).center().pad(24, 0, 0, 0);
        mFinalPage.row();
        // Only the scroll pane expands and fills, so it takes the leftover height and the list
        // scrolls once there are more scores than fit.
        mFinalPage.add(scroller).colspan(4).expand().fill().pad(24);
        mFinalPage.row();
        mFinalPage.add(run).colspan(4).pad(24, 0, 48, 0);

        run.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ControlLogic.rerunGame();
            }
        });
        mMute.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The button has already toggled when the change event fires. The setChecked call
                // in showing also fires this listener, which passes the current playing state
                // back.
                SoundLogic.setMusic(mMute.isChecked());
            }
        });
        mInfo.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ControlLogic.info();
            }
        });

        return mFinalPage;
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void hiding() {
    }

    @Override
    public void showing() {
        // The three parts are joined into one line shown above the total.
        mScoreBreakdown.setText("Mana: " + RuntimeLogic.getInstance().getScoreMana() +
                ", Souls: " + RuntimeLogic.getInstance().getScoreSouls() +
                ", Survivors: " + RuntimeLogic.getInstance().getScoreSurvivors());
        mScore.setText(String.valueOf(RuntimeLogic.getInstance().getScore()));
        java.util.List<String> highScores = new ArrayList<String>();
        for (Score score : RuntimeLogic.getInstance().getHighScores()) {
            // getDate is treated as epoch milliseconds, and Date's toString prints it in the
            // default time zone after the score and " - ". Entries keep the order getHighScores
            // returns, and an empty result leaves the list empty.
            Date d = new Date(score.getDate());
            String line = score.getScore() + " - " + d;
            highScores.add(line);
        }
        // setItems replaces everything from the previous showing rather than appending.
        mHighScores.setItems(highScores.toArray(new String[0]));
        // Syncs the toggle to the actual music state, which may have been changed on another page.
        mMute.setChecked(SoundLogic.isPlaying());
    }

    @Override
    public void resize(int width, int height) {

    }
}

/*
 * Builds the welcome screen: a title between a mute toggle and an info button, a randomly chosen
 * quote, and a Run button, all laid out in a full-size table added to the shared stack. setupUI
 * creates the widgets and wires their change listeners to starting the game, switching music and
 * opening info. showing reuses the fields that setupUI filled, so setupUI must run first. Each
 * time the page appears, showing draws a fresh quote and sets the mute toggle from the current
 * music state.
 */
package dallevia.sixbooks.redqueen.gdx.logic.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import dallevia.sixbooks.redqueen.gdx.data.Quotes;
import dallevia.sixbooks.redqueen.gdx.logic.ControlLogic;
import dallevia.sixbooks.redqueen.gdx.logic.ImageLogic;
import dallevia.sixbooks.redqueen.gdx.logic.SoundLogic;
import dallevia.sixbooks.redqueen.gdx.logic.ai.AILogic;

public class WelcomePageHandler implements IPageHandler {
    /**
     * UI unique to this page.
     */
    private Table mWelcomePage;
    /**
     * Kept as a field so showing can replace the quote text without rebuilding the page.
     */
    private Label mQuote;
    /**
     * Kept as fields so showing can resync the mute toggle; the info button is stored alongside
     * it.
     */
    private Button mInfo, mMute;

    @Override
    public Actor setupUI(final Stack client, final Skin skin) {
        mWelcomePage = new Table();
        mWelcomePage.setFillParent(true);
        client.add(mWelcomePage);
        // The random index runs from zero to one below the number of quotes, so each quote can be
        // picked.
        final String text = Quotes.RED_QUEEN[AILogic.rnd.nextInt(Quotes.RED_QUEEN.length)];
        final Label title = new Label("Red Queen",
                new Label.LabelStyle(skin.getFont("title.font"), skin.getColor("white")));
        // Mute.
        mMute = new Button(ImageLogic.getDrawable("ctrl/Music"), ImageLogic.getDrawable("ctrl/Music"),
                ImageLogic.getDrawable("ctrl/Stop"));
        // Info.
        mInfo = new Button(ImageLogic.getDrawable("ctrl/Info"));
        // Text.
        mQuote = new Label(text, skin);
        // Wrapping only works once the label's cell gives it a width, which the expandX and fill
        // on its cell supply.
        mQuote.setWrap(true);

        final TextButton run = new TextButton("Run", skin);

        // Layout.
        mWelcomePage.add(mMute).right();
        // Right-aligning mute and left-aligning info in their cells keeps both buttons hugging the
        // title in the first row.
        mWelcomePage.add(title).pad(0, 0, 16, 0);
        mWelcomePage.add(mInfo).left();
        mWelcomePage.row();
        // colspan(3) lets the quote span the three cells of the title row above it.
        mWelcomePage.add(mQuote).center().expandX().fill().pad(36, 36, 36, 36).colspan(3);
        mWelcomePage.row();
        mWelcomePage.add(run).pad(16, 0, 0, 0).colspan(3);

        run.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                ControlLogic.runGame();
            }
        });
        mMute.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                // The toggle's checked state is the music switch passed to SoundLogic.
                SoundLogic.setMusic(mMute.isChecked());
            }
        });
        mInfo.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                ControlLogic.info();
            }
        });

        return mWelcomePage;
    }

    @Override
    public void resize(final int width, final int height) {
    }

    @Override
    public void showing() {
        final String text = Quotes.RED_QUEEN[AILogic.rnd.nextInt(Quotes.RED_QUEEN.length)];
        mQuote.setText(text);
        // In libGDX setChecked normally fires the change listener, so this also calls
        // SoundLogic.setMusic with the state just read.
        mMute.setChecked(SoundLogic.isPlaying());
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void hiding() {
    }
}

/*
 * Shows a static info page with a wrapped book blurb, three buttons that open external store pages
 * through PlatformLogic, and a replay button. Everything is created in setupUI. The remaining
 * lifecycle methods are empty, so the page never changes after setup.
 */
package dallevia.sixbooks.redqueen.gdx.logic.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import dallevia.sixbooks.redqueen.gdx.logic.ControlLogic;
import dallevia.sixbooks.redqueen.gdx.logic.PlatformLogic;

public class InfoPageHandler implements IPageHandler {

    /**
     * Text of the wrapped blurb label; the embedded newline forces a break before the closing
     * sentence.
     */
    private static final String BLURB = "Red Queen is the first novel in the Six Books of Magic series. " +
            "Jesca, has reluctantantly take on the mantle of Queen after the death of " +
            "the charismatic general who wrought together the Second Empire of Romitu. " +
            "She is faced with an interminable insurgency, and deep moral questions over " +
            "how to use the knowledge in the Six Books of Magic, which has given them power to rival the gods.\n" +
            "This exciting fantasy novel is available for FREE from a number of e-book merchants!";
    private Table mInfoPage;
    private Label mQuote;
    private TextButton mAmazonBookLink;
    private TextButton mSmashwordsBookLink;
    private TextButton mGoogleBookLink;

    @Override
    public Actor setupUI(Stack client, Skin skin) {
        mInfoPage = new Table();
        mInfoPage.setFillParent(true);
        client.add(mInfoPage);

        // The skin's "title.font" is generated by UILogic with only the letters of the title, so
        // text in this style is limited to those glyphs.
        Label title = new Label("Red Queen", new Label.LabelStyle(skin.getFont("title.font"), skin.getColor("white")));
        mQuote = new Label(BLURB, skin);
        // Wrapping needs a width from the cell; the fill and expandX on its cell below supply it,
        // so the label does not run as one long line.
        mQuote.setWrap(true);
        mAmazonBookLink = new TextButton("Amazon", skin);
        mSmashwordsBookLink = new TextButton("Smashwords", skin);
        mGoogleBookLink = new TextButton("Google", skin);
        TextButton run = new TextButton("Play Again", skin);

        // The grid has two columns: the title and blurb span both, and the four buttons fill them
        // two per row.
        mInfoPage.add(title).pad(0, 0, 16, 0).colspan(2);
        mInfoPage.row();
        // The 36-unit padding on each side keeps the wrapped text away from the screen edges.
        mInfoPage.add(mQuote).center().expandX().fill().pad(36, 36, 36, 36).colspan(2);
        mInfoPage.row();
        mInfoPage.add(mSmashwordsBookLink).pad(16, 0, 0, 0);
        mInfoPage.add(mAmazonBookLink).pad(16, 0, 0, 0);
        mInfoPage.row();
        mInfoPage.add(mGoogleBookLink).pad(16, 0, 0, 0);
        mInfoPage.add(run).pad(16, 0, 0, 0);
        mInfoPage.row();

        // Same replay action as the final page's button.
        run.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ControlLogic.rerunGame();
            }
        });
        mSmashwordsBookLink.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Each store button passes a fixed address to PlatformLogic.gotoLink, which does
                // the actual opening.
                PlatformLogic.gotoLink("https://www.smashwords.com/books/view/495166");
            }
        });
        mAmazonBookLink.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                PlatformLogic.gotoLink("http://www.amazon.com/Red-Queen-Book-Books-Magic-ebook/dp/B00Q27OJC0");
            }
        });
        mGoogleBookLink.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                PlatformLogic.gotoLink("https://play.google.com/store/books/details/Jane_Doe_Red_Queen?id=R86aBQAAQBAJ");
            }
        });
        return mInfoPage;
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void hiding() {
    }

    @Override
    public void showing() {
    }

    @Override
    public void resize(int width, int height) {
    }

}

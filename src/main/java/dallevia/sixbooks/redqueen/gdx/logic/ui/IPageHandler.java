/*
 * Contract each page implements so UILogic can build it once, switch it, refresh it and resize it.
 */
package dallevia.sixbooks.redqueen.gdx.logic.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

public interface IPageHandler {

    void updateUI();

    Actor setupUI(Stack client, Skin skin);

    void hiding();

    void showing();

    void resize(int width, int height);
}

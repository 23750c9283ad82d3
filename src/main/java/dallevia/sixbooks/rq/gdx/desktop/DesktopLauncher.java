/*
 * Opens the game in a desktop window sized to its design width and height, through the LWJGL3
 * backend, whose constructor runs the game loop until the window closes.
 */
package dallevia.sixbooks.rq.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import dallevia.sixbooks.redqueen.gdx.RedQueenGame;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Red Queen");
		config.setWindowedMode(RedQueenGame.DESIGN_WIDTH, RedQueenGame.DESIGN_HEIGHT);
		new Lwjgl3Application(new RedQueenGame(), config);
	}
}

/*
 * Drives the running game through its pages as a player would. A daemon thread starts the desktop
 * launcher, and every read or touch is posted to the game's own thread and awaited. Tests run in
 * name order and share the one game and its runtime state, so each step starts where the previous
 * one left off. The steps go through the welcome page, a running war, orders and controls, two
 * wars played to the final page and the high-score file, the info page, a smaller window and a
 * re-created game.
 */
package dallevia.sixbooks.redqueen.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import dallevia.sixbooks.redqueen.common.data.ws.Player;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;
import dallevia.sixbooks.redqueen.common.logic.WarMachineLogic;
import dallevia.sixbooks.redqueen.common.logic.WarSaveLogic;
import dallevia.sixbooks.redqueen.gdx.data.RuntimeBean;
import dallevia.sixbooks.redqueen.gdx.logic.ImageLogic;
import dallevia.sixbooks.redqueen.gdx.logic.PlatformLogic;
import dallevia.sixbooks.redqueen.gdx.logic.RuntimeLogic;
import dallevia.sixbooks.redqueen.gdx.logic.SoundLogic;
import dallevia.sixbooks.redqueen.gdx.logic.ui.FinalPageHandler;
import dallevia.sixbooks.redqueen.gdx.logic.ui.InfoPageHandler;
import dallevia.sixbooks.redqueen.gdx.logic.ui.MainPageHandler;
import dallevia.sixbooks.redqueen.gdx.logic.ui.UILogic;
import dallevia.sixbooks.redqueen.gdx.logic.ui.WelcomePageHandler;
import dallevia.sixbooks.rq.gdx.desktop.DesktopLauncher;

/**
 * Plays the game in its desktop window (under Xvfb), one step a test, touching the screen as a
 * player does.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RedQueenGameTest {
	/**
	 * Shared runtime state of the game. Test-thread reads of it follow onGame round trips, so they
	 * see what the game thread last wrote.
	 */
	private static final RuntimeBean RUNTIME = RuntimeLogic.getInstance();
	/**
	 * The icon buttons are told apart by style: the music toggle has a checked drawable and the
	 * info button has none.
	 */
	private static final Predicate<Button> MUSIC = b -> !(b instanceof TextButton) && b.getStyle().checked != null;
	private static final Predicate<Button> INFO = b -> !(b instanceof TextButton) && b.getStyle().checked == null;

	@BeforeClass
	public static void startGame() throws Exception {
		// A fresh high-score file lets step 5 expect exactly one line and step 6 two.
		new File("highscores.txt").delete();
		// The launcher blocks while the game loop runs, so it gets a thread of its own; as a
		// daemon, that thread does not keep the JVM alive after the tests.
		Thread game = new Thread(() -> DesktopLauncher.main(new String[0]));
		game.setDaemon(true);
		game.start();
		// Waits up to 60 s, in 100 ms steps, for the backend to set Gdx.app.
		for (int i = 0; i < 600 && Gdx.app == null; i++) {
			Thread.sleep(100);
		}
		// This first round trip returns only once the loop is running and taking posted runnables.
		onGame(() -> null);
	}

	@Test
	public void step1StartShowsWelcomePage() throws Exception {
		assertSame(WelcomePageHandler.class, onGame(UILogic::getCurrentPage));
		assertTrue(RUNTIME.isPaused());
		assertEquals("hell", RUNTIME.getWar().getId());
		assertEquals("redqueen", RUNTIME.getSideID());
		assertTrue(onGame(SoundLogic::isPlaying));
		assertNotNull(onGame(() -> find(TextButton.class, shows("Run"))));
	}

	@Test
	public void step2RunShowsMainPage() throws Exception {
		tap("Run");
		assertSame(MainPageHandler.class, onGame(UILogic::getCurrentPage));
		assertFalse(RUNTIME.isPaused());
		// Half a second of unpaused play must advance the war clock.
		Thread.sleep(500);
		assertTrue(onGame(() -> RUNTIME.getWar().getTime()) > 0);
	}

	@Test
	public void step3TouchOrdersOurUnitAndSelectsEnemy() throws Exception {
		Unit unit = onGame(() -> {
			for (Unit u : RUNTIME.getWar().getUnits()) {
				// Picks one of our units that is on screen and right of x 3, and that the map
				// itself finds at its own point. That way the touch lands on it and not on a
				// neighbour.
				if (RuntimeLogic.isOurSide(u) && RuntimeLogic.isInScope(u.getX(), u.getY()) && u.getX() > 3
						&& WarSaveLogic.getUnitNear(RUNTIME.getWar(), u.getX(), u.getY()) == u) {
					// Pressing on the unit and releasing one unit to its left selects it and
					// orders it there.
					touch(u.getX(), u.getY(), u.getX() - 1, u.getY());
					return u;
				}
			}
			return null;
		});
		assertSame(unit, RUNTIME.getSelected());
		float startX = unit.getX();
		assertEquals(startX - 1, unit.getTargetX(), 0.1f);
		Thread.sleep(2000);
		assertTrue(onGame(unit::getX) < startX - 0.1f);

		// a drag on bare terrain scrolls the map by the finger's way, so the enemy comes to the middle
		int[] scrolled = onGame(() -> {
			Unit enemy = firstEnemy();
			// The enemy's position in pixels, less the current view origin.
			int dx = Math.round(enemy.getX() * RUNTIME.getScale()) - RUNTIME.getPixelOX();
			int dy = Math.round(enemy.getY() * RUNTIME.getScale()) - RUNTIME.getPixelOY();
			// Starts at the middle of the 800x480 screen and steps 40 pixels right until no unit
			// is under the finger, so the drag scrolls rather than orders. Screen y runs downward,
			// hence 480 - y.
			int x = 400, y = 240;
			while (WarSaveLogic.getUnitNear(RUNTIME.getWar(), RuntimeLogic.untranslateX(x), RuntimeLogic.untranslateY(480 - y)) != null) {
				x += 40;
			}
			int[] expected = { RUNTIME.getPixelOX() + dx, RUNTIME.getPixelOY() + dy };
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown(x, y, 0, 0);
			// Moving the finger left by dx and down by dy on screen should shift the origin by +dx
			// and +dy in map pixels.
			input.touchDragged(x - dx / 2, y + dy / 2, 0);
			input.touchUp(x - dx, y + dy, 0, 0);
			// Expected and actual origins are read after touchUp and returned in pairs, to be
			// asserted off the game thread.
			return new int[] { expected[0], RUNTIME.getPixelOX(), expected[1], RUNTIME.getPixelOY() };
		});
		assertEquals(scrolled[0], scrolled[1]);
		assertEquals(scrolled[2], scrolled[3]);
		Unit enemy = onGame(() -> {
			Unit e = firstEnemy();
			// Pressing and releasing on the enemy's own point only selects it.
			touch(e.getX(), e.getY(), e.getX(), e.getY());
			return e;
		});
		assertSame(enemy, RUNTIME.getSelected());
		String status = "(Imps|Fiends) A:\\d+ D:\\d+ #:\\d+";
		assertNotNull(onGame(() -> find(Label.class, l -> l.getText().toString().matches(status))));
	}

	@Test
	public void step4ControlsActOnTheWarAndTheSoundtrack() throws Exception {
		tap("Pause");
		assertTrue(RUNTIME.isPaused());
		assertNotNull(onGame(() -> find(TextButton.class, shows("Resume"))));

		Player player = onGame(() -> {
			Unit ours = RUNTIME.getWar().getUnits().stream().filter(RuntimeLogic::isOurSide).findFirst().get();
			// Twenty troops short of the type's maximum, so a cure should cost 20 mana at one a
			// troop.
			ours.setNumTroops(WarMachineLogic.getUnitType(ours).getMaxTroops() - 20);
			RUNTIME.setSelected(ours);
			Player p = WarSaveLogic.findPlayer(RUNTIME.getWar(), RUNTIME.getSideID());
			p.setSoulsCollected(30);
			return p;
		});
		Unit ours = RUNTIME.getSelected();
		float troops = ours.getNumTroops();
		float mana = player.getMana();
		// The troop and mana values taken before the tap let the checks below compare differences.
		// The tap is waited on, so both values are read after the cure has acted.
		tap("Cure");
		assertEquals(troops + 20, ours.getNumTroops(), 0.01f);
		assertEquals(mana - 20, player.getMana(), 0.01f);

		tap("Flush");
		assertEquals(0, player.getSoulsCollected(), 0.01f);
		assertEquals(30, player.getSoulsHarvested(), 0.01f);
		// Flushing moves all 30 collected souls to harvested at one mana each. With the cure's 20,
		// mana ends 50 below its start.
		assertEquals(mana - 50, player.getMana(), 0.01f);
		// The harvested count, 30, is shown in a label.
		assertNotNull(onGame(() -> find(Label.class, shows("30"))));

		// Toggling the music button twice stops and then restarts the soundtrack.
		tap(Button.class, MUSIC);
		assertFalse(onGame(SoundLogic::isPlaying));
		tap(Button.class, MUSIC);
		assertTrue(onGame(SoundLogic::isPlaying));

		tap("Resume");
		assertFalse(RUNTIME.isPaused());
	}

	@Test
	public void step5BattleEndShowsFinalPageAndHighScores() throws Exception {
		playToTheEnd();
		long score = RUNTIME.getScore();
		assertTrue(score > 0);
		// The score is exactly the sum of its mana, souls and survivors parts.
		assertEquals(RUNTIME.getScoreMana() + RUNTIME.getScoreSouls() + RUNTIME.getScoreSurvivors(), score);
		assertNotNull(onGame(() -> find(Label.class, shows(String.valueOf(score)))));
		List<String> lines = Files.readAllLines(new File("highscores.txt").toPath());
		assertEquals(1, lines.size());
		// The file holds one line for each finished war, ending with a comma and the score.
		assertTrue(lines.get(0).endsWith("," + score));
	}

	@Test
	public void step6PlayAgainStartsAFreshWar() throws Exception {
		WarSave old = RUNTIME.getWar();
		tap("Play Again");
		assertSame(WelcomePageHandler.class, onGame(UILogic::getCurrentPage));
		// A new war object, paused again, with all 8 units back.
		assertNotSame(old, RUNTIME.getWar());
		assertTrue(RUNTIME.isPaused());
		assertEquals(8, RUNTIME.getWar().getUnits().size());

		tap("Run");
		playToTheEnd();
		// The second finished war appends a second high-score line.
		assertEquals(2, Files.readAllLines(new File("highscores.txt").toPath()).size());
		// the final page's music button still answers on its second showing
		tap(Button.class, MUSIC);
		assertFalse(onGame(SoundLogic::isPlaying));
		tap(Button.class, MUSIC);
		assertTrue(onGame(SoundLogic::isPlaying));
	}

	@Test
	public void step7InfoPageButtonsOpenStoreLinks() throws Exception {
		List<String> links = new ArrayList<>();
		// Links go into this list instead of being opened, one for each button tap, in tap order.
		PlatformLogic.setPlatformListener(links::add);
		tap(Button.class, INFO);
		assertSame(InfoPageHandler.class, onGame(UILogic::getCurrentPage));
		for (String store : new String[] { "Smashwords", "Amazon", "Google" }) {
			tap(store);
		}
		assertEquals(3, links.size());
		assertTrue(links.get(0).contains("smashwords.com"));
		assertTrue(links.get(1).contains("amazon.com"));
		assertTrue(links.get(2).contains("play.google.com"));
		tap("Play Again");
		assertSame(WelcomePageHandler.class, onGame(UILogic::getCurrentPage));
	}

	@Test
	public void step8ASmallerWindowIsFilledAndTouchedWhereDrawn() throws Exception {
		// 600x360 is three quarters of 800x480 on both axes.
		resize(600, 360);
		// the terrain pattern reaches the far corner, where the clear colour is red
		byte[] corner = onGame(() -> {
			// A frame is rendered on request so the buffer holds a picture at the new size. Since
			// the buffer's origin is bottom-left, (599,359) is the top-right pixel.
			Gdx.app.getApplicationListener().render();
			return ScreenUtils.getFrameBufferPixels(599, 359, 1, 1, false);
		});
		assertFalse(corner[0] == (byte)255 && corner[1] == 0 && corner[2] == 0);
		// Run answers where it is drawn, at three quarters of its place in 800x480
		onGame(() -> {
			TextButton run = find(TextButton.class, shows("Run"));
			Vector2 at = run.localToStageCoordinates(new Vector2(run.getWidth() / 2, run.getHeight() / 2));
			// The stage position, scaled by 0.75 and with y flipped against the 360-pixel height,
			// gives the screen point where Run is drawn.
			int x = Math.round(at.x * 0.75f), y = Math.round(360 - at.y * 0.75f);
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown(x, y, 0, 0);
			input.touchUp(x, y, 0, 0);
			return null;
		});
		assertSame(MainPageHandler.class, onGame(UILogic::getCurrentPage));
		// Restores the size that screenX and screenY assume.
		resize(800, 480);
	}

	@Test
	public void step9TheGameCreatedAgainDrawsWithItsNewImages() throws Exception {
		TextureRegion terrain = onGame(() -> {
			ApplicationListener game = Gdx.app.getApplicationListener();
			// Dispose and create run on the game thread, between frames, so no frame draws a
			// half-built game.
			game.dispose();
			game.create();
			return ImageLogic.getTerrain(WarMachineLogic.getTerrainType(RUNTIME.getScenario().getMap().getDefaultTerrain()));
		});
		// A non-zero handle means the terrain texture was loaded again into GL.
		assertNotEquals(0, terrain.getTexture().getTextureObjectHandle());
		assertSame(WelcomePageHandler.class, onGame(UILogic::getCurrentPage));
	}

	private static void resize(int width, int height) throws Exception {
		// The new size shows up in getWidth only after some frames, so the width is polled for up
		// to 5 s before the height is checked.
		onGame(() -> Gdx.graphics.setWindowedMode(width, height));
		for (int i = 0; i < 50 && onGame(Gdx.graphics::getWidth) != width; i++) {
			Thread.sleep(100);
		}
		assertEquals(height, (int)onGame(Gdx.graphics::getHeight));
	}

	/** The enemy, worn down to nothing, stands beside our ready units; the war runs to its end. */
	private static void playToTheEnd() throws Exception {
		onGame(() -> {
			List<Unit> ours = new ArrayList<>();
			List<Unit> theirs = new ArrayList<>();
			for (Unit u : RUNTIME.getWar().getUnits()) {
				(RuntimeLogic.isOurSide(u) ? ours : theirs).add(u);
			}
			// A last attack at time -100 leaves our units' reload long over, so they fire at once.
			for (Unit u : ours) {
				u.setLastAttack(-100);
			}
			// Each enemy, down to half a troop, is set half a unit right of one of ours, going
			// round our units by index.
			for (int i = 0; i < theirs.size(); i++) {
				Unit enemy = theirs.get(i);
				Unit near = ours.get(i % ours.size());
				enemy.setNumTroops(0.5f);
				enemy.setX(near.getX() + 0.5f);
				enemy.setY(near.getY());
			}
			return null;
		});
		// Waits up to 3 s for the final page.
		for (int i = 0; i < 30 && onGame(UILogic::getCurrentPage) != FinalPageHandler.class; i++) {
			Thread.sleep(100);
		}
		assertSame(FinalPageHandler.class, onGame(UILogic::getCurrentPage));
		assertTrue(RUNTIME.isPaused());
	}

	private static Unit firstEnemy() {
		return RUNTIME.getWar().getUnits().stream().filter(u -> !RuntimeLogic.isOurSide(u)).findFirst().get();
	}

	/** Runs on the game's thread between frames and waits for the answer. */
	private static <T> T onGame(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		Gdx.app.postRunnable(task);
		// Waits at most 60 s; an exception thrown by the call comes back wrapped in an
		// ExecutionException.
		return task.get(60, TimeUnit.SECONDS);
	}

	/** Touches the arena at one map point and releases at another. */
	private static void touch(float fromX, float fromY, float toX, float toY) {
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown(screenX(fromX), screenY(fromY), 0, 0);
		// Map points go to screen pixels through the runtime's translation.
		input.touchUp(screenX(toX), screenY(toY), 0, 0);
	}

	private static int screenX(float x) {
		return Math.round(RuntimeLogic.translateX(x));
	}

	private static int screenY(float y) {
		// Screen y runs down from the top of a 480-pixel window while translated map y runs up, so
		// it is flipped here.
		return 480 - Math.round(RuntimeLogic.translateY(y));
	}

	/** Taps the shown text button with this text. */
	private static void tap(String text) throws Exception {
		tap(TextButton.class, shows(text));
	}

	private static <A extends Actor> Predicate<A> shows(String text) {
		// Compares the shown text of a Label or a TextButton with the given string.
		return a -> String.valueOf(a instanceof Label ? ((Label)a).getText() : ((TextButton)a).getText()).equals(text);
	}

	/** Presses and releases the shown widget through the game's input, as a finger does. */
	private static <A extends Actor> void tap(Class<A> type, Predicate<A> which) throws Exception {
		onGame(() -> {
			A actor = find(type, which);
			Stage stage = (Stage)UILogic.getStage();
			// The widget's centre goes from its own coordinates to stage coordinates and then to
			// screen pixels, which is what the input processor takes.
			Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
					new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int)at.x, (int)at.y, 0, 0);
			input.touchUp((int)at.x, (int)at.y, 0, 0);
			return null;
		});
		// One more round trip, so that work the tap queued on the game loop has run before the
		// caller checks state.
		onGame(() -> null);
	}

	private static <A extends Actor> A find(Class<A> type, Predicate<A> which) {
		A found = find(((Stage)UILogic.getStage()).getRoot(), type, which);
		// Fails the test when nothing matches.
		assertNotNull("no such widget shown", found);
		return found;
	}

	private static <A extends Actor> A find(Group group, Class<A> type, Predicate<A> which) {
		for (Actor child : group.getChildren()) {
			// Hidden actors and everything inside them are skipped, so only shown widgets are
			// found.
			if (!child.isVisible()) {
				continue;
			}
			// The search goes depth-first in child order, and the first match wins.
			if (type.isInstance(child) && which.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Group) {
				A found = find((Group)child, type, which);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

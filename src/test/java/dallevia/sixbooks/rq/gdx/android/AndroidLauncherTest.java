/*
 * Runs the Android launcher activity under Robolectric and checks that it hosts the game with the
 * expected title, theme and icon. It also checks that opening a link through the platform layer
 * starts a view intent. The libGDX graphics backend is instrumented so its GL 2.0 check can be
 * shadowed to pass without a device.
 */
package dallevia.sixbooks.rq.gdx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dallevia.sixbooks.redqueen.gdx.RedQueenGame;
import dallevia.sixbooks.redqueen.gdx.logic.PlatformLogic;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class,
		instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

	/** The device's GL is not here: the check for OpenGL ES 2.0 answers yes. */
	@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
	public static class ShadowAndroidGraphics {
		@Implementation
		protected boolean checkGL20() {
			return true;
		}
	}

	@Test
	public void launcherStartsTheGameAndOpensStoreLinks() {
		// Set before the activity is built, because setup runs the launcher's creation, which
		// would otherwise try to load native libraries.
		GdxNativesLoader.disableNativesLoading = true;
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

		assertTrue(launcher.getApplicationListener() instanceof RedQueenGame);
		assertEquals("Red Queen", launcher.getTitle().toString());
		assertEquals(R.style.GdxTheme, launcher.getApplicationInfo().theme);
		assertEquals(R.drawable.ic_launcher, launcher.getApplicationInfo().icon);

		String link = "https://www.smashwords.com/books/view/495166";
		PlatformLogic.gotoLink(link);
		// The activity's shadow records the started intent instead of opening a browser, so the
		// test can inspect it here.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(link), intent.getData());
	}
}

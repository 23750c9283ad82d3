/*
 * Starts the game on Android and lets game code open web links: a platform listener is registered
 * first, and it sends each URL to an outside app through a view intent.
 */
package dallevia.sixbooks.rq.gdx.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import dallevia.sixbooks.redqueen.gdx.RedQueenGame;
import dallevia.sixbooks.redqueen.gdx.logic.IPlatformListener;
import dallevia.sixbooks.redqueen.gdx.logic.PlatformLogic;

public class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before initialize, so the listener is set before the game object is handed to
		// the backend.
		PlatformLogic.setPlatformListener(new IPlatformListener() {
			@Override
			public void gotoLink(String url) {
				launchBrowser(url);
			}
		});
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(new RedQueenGame(), config);
	}

	private void launchBrowser(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The failure is only logged, so the game keeps running and nothing opens.
		try {
			startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
			// No installed app can view the URL.
			e.printStackTrace();
		}
	}
}

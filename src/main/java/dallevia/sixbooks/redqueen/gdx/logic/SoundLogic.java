/*
 * Loops the bundled soundtrack at 20% volume from init on; setMusic pauses or resumes it only when
 * the requested state differs. init must run before any other method here.
 */
package dallevia.sixbooks.redqueen.gdx.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class SoundLogic
{
	private static Music mSoundtrack;

	public static void init()
	{
		// start soundtrack
		mSoundtrack = Gdx.audio
				.newMusic(Gdx.files.internal("soundtrack.mp3"));
		mSoundtrack.setLooping(true);
		mSoundtrack.setVolume(0.2f);
		mSoundtrack.play();
	}

	public static void setMusic(boolean playing)
	{
		if (playing != mSoundtrack.isPlaying())
		{
			if (!playing)
			{
				mSoundtrack.pause();
			}
			else
			{
				mSoundtrack.play();
			}
		}
	}

	public static boolean isPlaying()
	{
		return mSoundtrack.isPlaying();
	}
}

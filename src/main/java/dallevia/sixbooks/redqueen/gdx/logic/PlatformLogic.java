package dallevia.sixbooks.redqueen.gdx.logic;

/**
 * An utility class for retrieving platform-specific information from the game.
 * In first place, is to open a HTML link
 *	
 */
public class PlatformLogic {

	private static IPlatformListener mPlatform = null;
	
	public static void setPlatformListener(IPlatformListener listener){
		mPlatform = listener;
	}
	
	/**
	 * Start the web browser and goto a link 
	 * 
	 * @param link
	 */
	public static void gotoLink(String link){
		// When no listener has been set, link requests are silently ignored.
		if (mPlatform != null){
			mPlatform.gotoLink(link);
		}
	}
}

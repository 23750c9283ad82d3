package dallevia.sixbooks.redqueen.gdx.logic;

/**
 * An interface for accessing platform-specific information
 *	
 */
public interface IPlatformListener {

	/**
	 * Open a HTML or related document
	 * 
	 * @param link
	 */
	public void gotoLink(String link);
}

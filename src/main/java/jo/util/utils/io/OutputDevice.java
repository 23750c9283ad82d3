package jo.util.utils.io;

/**
 * Basic output device.
 *
 */
public interface OutputDevice
{

	/**
	 * Writes the string without inserting a new line.
	 *
	 * @param text the text
	 */
	void print(String text);

	/**
	 * Inserts a new line.
	 */
	void println();

	/**
	 * Writes the string and inserts a new line.
	 *
	 * @param text the text
	 */
	void println(String text);

}

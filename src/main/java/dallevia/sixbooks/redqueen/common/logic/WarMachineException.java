/*
 * Checked exception type whose constructors each hand their arguments unchanged to the matching
 * Exception constructor, including the one that controls suppression and writable stack traces.
 */
package dallevia.sixbooks.redqueen.common.logic;

public class WarMachineException extends Exception {
	private static final long serialVersionUID = 4257753694056566564L;

	public WarMachineException() {
		super();
	}

	public WarMachineException(String message) {
		super(message);
	}

	public WarMachineException(Throwable cause) {
		super(cause);
	}

	public WarMachineException(String message, Throwable cause) {
		super(message, cause);
	}

	public WarMachineException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
}

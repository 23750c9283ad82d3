package jo.util.utils.js;

/**
 * Thrown when a function fails during evaluation.
 */
public class JSEvaluationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public JSEvaluationException(String message)
	{
		super(message);
	}

}

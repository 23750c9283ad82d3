/*
 * Evaluates a named call given its arguments and a map; getNames returns string names.
 */
package jo.util.utils.js;

import java.util.Map;

public interface IJSFunction
{

	Object evaluate(String name, Object[] args, Map<String, Object> p) throws JSEvaluationException;

	String[] getNames();

}

package jo.util.utils.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Changes to DOM trees.
 */
public class XMLEditUtils
{

	/**
	 * A null value writes no attribute, so it reads back as absent.
	 */
	public static void addAttribute(Node node, String name, String value)
	{
		if (value != null)
		{
			((Element)node).setAttribute(name, value);
		}
	}

}

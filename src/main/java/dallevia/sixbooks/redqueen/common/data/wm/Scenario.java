/*
 * Root of the scenario data: an id, a list of Side entries and one Map, serialized to and from DOM
 * XML. toXML nests each side's element inside one container element and then appends the map's
 * element. fromXML rebuilds the side list from the side nodes it finds and builds a new Map from
 * the first map node.
 */
package dallevia.sixbooks.redqueen.common.data.wm;

import java.util.ArrayList;
import java.util.List;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Scenario
 */
public class Scenario
{


//--------------------------------
// public methods
//--------------------------------


	public Node toXML(Document doc)
	{
		Node n = doc.createElement("scenario");

		XMLEditUtils.addAttribute(n, "id", mId);
		Node nSide = doc.createElement("side");
		n.appendChild(nSide);
		// Both mSide and mMap must be set before this, otherwise toXML throws
		// NullPointerException.
		for(Side iSide : mSide)
		{
			nSide.appendChild(iSide.toXML(doc));
		}
		n.appendChild(mMap.toXML(doc));

		return n;
	}

	public void fromXML(Node n)
	{
		mId = XMLUtils.getAttribute(n, "id", null);

		mSide = new ArrayList<Side>();
		for(Node nSide : XMLUtils.findNodes(n, "side"))
		{
			Side subSide = new Side();
			subSide.fromXML(nSide);
			mSide.add(subSide);
		}

		Node nMap = XMLUtils.findFirstNode(n, "map");
		mMap = new Map();
		mMap.fromXML(nMap);
	}


//--------------------------------
// fields (with accessors)
//--------------------------------


	private String     mId;
	public String      getId() { return mId; }
	public void        setId(String val) { mId = val; }

	private List<Side> mSide;
	public List<Side>  getSide() { return mSide; }
	public void        setSide(List<Side> val) { mSide = val; }

	private Map        mMap;
	public Map         getMap() { return mMap; }
	public void        setMap(Map val) { mMap = val; }


}

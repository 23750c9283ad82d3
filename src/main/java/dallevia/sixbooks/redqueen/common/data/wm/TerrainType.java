/*
 * Describes a terrain kind by id, name and a float move modifier, all stored as attributes of a
 * terrainType element. toXML writes all three, and fromXML reads them back, parsing moveMod as a
 * float.
 */
package dallevia.sixbooks.redqueen.common.data.wm;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * TerrainType
 */
public class TerrainType
{


//--------------------------------
// public methods
//--------------------------------


	public Node toXML(Document doc)
	{
		Node n = doc.createElement("terrainType");

		XMLEditUtils.addAttribute(n, "id", mId);
		// String.valueOf on a float gives text such as "1.5" for 1.5f, which Float.parseFloat in
		// fromXML reads back to the same value.
		XMLEditUtils.addAttribute(n, "moveMod", String.valueOf(mMoveMod));
		XMLEditUtils.addAttribute(n, "name", mName);

		return n;
	}

	public void fromXML(Node n)
	{
		mId = XMLUtils.getAttribute(n, "id", null);

		String strMoveMod = XMLUtils.getAttribute(n, "moveMod", null);
		if(strMoveMod != null)
		{
			mMoveMod = Float.parseFloat(strMoveMod);
		}

		mName = XMLUtils.getAttribute(n, "name", null);
	}


//--------------------------------
// fields (with accessors)
//--------------------------------


	private String     mId;
	public String      getId() { return mId; }
	public void        setId(String val) { mId = val; }

	private float      mMoveMod;
	public float       getMoveMod() { return mMoveMod; }
	public void        setMoveMod(float val) { mMoveMod = val; }

	private String     mName;
	public String      getName() { return mName; }
	public void        setName(String val) { mName = val; }


}

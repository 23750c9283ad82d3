/*
 * Records one terrain placement: a number, a terrain id, x and y integers and a pos string. These
 * are written as attributes of a terrainStart element and read back from one. Map builds its list
 * of these by calling fromXML on each node, and calls toXML when it writes itself out.
 */
package dallevia.sixbooks.redqueen.common.data.wm;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * TerrainStart
 */
public class TerrainStart
{


//--------------------------------
// public methods
//--------------------------------


	public Node toXML(Document doc)
	{
		Node n = doc.createElement("terrainStart");

		// Integer fields are always written, so an unset one appears as "0"; for example, an mX of
		// 3 gives x="3".
		XMLEditUtils.addAttribute(n, "number", String.valueOf(mNumber));
		XMLEditUtils.addAttribute(n, "terrainID", mTerrainID);
		XMLEditUtils.addAttribute(n, "y", String.valueOf(mY));
		XMLEditUtils.addAttribute(n, "x", String.valueOf(mX));
		XMLEditUtils.addAttribute(n, "pos", mPos);

		return n;
	}

	public void fromXML(Node n)
	{
		// Each integer attribute is parsed only when present; otherwise the field keeps its
		// current value, and bad text throws NumberFormatException.
		String strNumber = XMLUtils.getAttribute(n, "number", null);
		if(strNumber != null)
		{
			mNumber = Integer.parseInt(strNumber);
		}

		// String fields are assigned unconditionally, so they take the lookup's null default when
		// the attribute is absent.
		mTerrainID = XMLUtils.getAttribute(n, "terrainID", null);

		String strY = XMLUtils.getAttribute(n, "y", null);
		if(strY != null)
		{
			mY = Integer.parseInt(strY);
		}

		String strX = XMLUtils.getAttribute(n, "x", null);
		if(strX != null)
		{
			mX = Integer.parseInt(strX);
		}

		mPos = XMLUtils.getAttribute(n, "pos", null);
	}


//--------------------------------
// fields (with accessors)
//--------------------------------


	private int        mNumber;
	public int         getNumber() { return mNumber; }
	public void        setNumber(int val) { mNumber = val; }

	private String     mTerrainID;
	public String      getTerrainID() { return mTerrainID; }
	public void        setTerrainID(String val) { mTerrainID = val; }

	private int        mY;
	public int         getY() { return mY; }
	public void        setY(int val) { mY = val; }

	private int        mX;
	public int         getX() { return mX; }
	public void        setX(int val) { mX = val; }

	private String     mPos;
	public String      getPos() { return mPos; }
	public void        setPos(String val) { mPos = val; }


}

/*
 * Records one unit placement for a Side: a number, a unit id, x and y integers and a pos string,
 * all stored as attributes of a unitStart element. Side calls fromXML on each unitStart node it
 * finds, and calls toXML when it writes out its list.
 */
package dallevia.sixbooks.redqueen.common.data.wm;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * UnitStart
 */
public class UnitStart
{


//--------------------------------
// public methods
//--------------------------------


	public Node toXML(Document doc)
	{
		Node n = doc.createElement("unitStart");

		// Integers are written even when they were never set, so they appear as "0".
		XMLEditUtils.addAttribute(n, "number", String.valueOf(mNumber));
		XMLEditUtils.addAttribute(n, "unitID", mUnitID);
		XMLEditUtils.addAttribute(n, "y", String.valueOf(mY));
		XMLEditUtils.addAttribute(n, "pos", mPos);
		XMLEditUtils.addAttribute(n, "x", String.valueOf(mX));

		return n;
	}

	public void fromXML(Node n)
	{
		// Integer attributes are parsed only when present; absent ones leave the field unchanged,
		// and non-numeric text throws NumberFormatException.
		String strNumber = XMLUtils.getAttribute(n, "number", null);
		if(strNumber != null)
		{
			mNumber = Integer.parseInt(strNumber);
		}

		// Strings are assigned unconditionally, so they become null when the attribute is absent.
		mUnitID = XMLUtils.getAttribute(n, "unitID", null);

		String strY = XMLUtils.getAttribute(n, "y", null);
		if(strY != null)
		{
			mY = Integer.parseInt(strY);
		}

		mPos = XMLUtils.getAttribute(n, "pos", null);

		String strX = XMLUtils.getAttribute(n, "x", null);
		if(strX != null)
		{
			mX = Integer.parseInt(strX);
		}
	}


//--------------------------------
// fields (with accessors)
//--------------------------------


	private int        mNumber;
	public int         getNumber() { return mNumber; }
	public void        setNumber(int val) { mNumber = val; }

	private String     mUnitID;
	public String      getUnitID() { return mUnitID; }
	public void        setUnitID(String val) { mUnitID = val; }

	private int        mY;
	public int         getY() { return mY; }
	public void        setY(int val) { mY = val; }

	private String     mPos;
	public String      getPos() { return mPos; }
	public void        setPos(String val) { mPos = val; }

	private int        mX;
	public int         getX() { return mX; }
	public void        setX(int val) { mX = val; }


}

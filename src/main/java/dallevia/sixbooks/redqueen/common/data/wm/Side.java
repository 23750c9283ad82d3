/*
 * Holds a side's id, its list of UnitStart entries and an integer mana value, converted to and
 * from DOM XML. toXML puts id and mana on the element as attributes and nests each UnitStart
 * element inside one container element. fromXML rebuilds the list from the unitStart nodes it
 * finds, reading each one through UnitStart.fromXML.
 */
package dallevia.sixbooks.redqueen.common.data.wm;

import java.util.ArrayList;
import java.util.List;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Side
 */
public class Side
{


//--------------------------------
// public methods
//--------------------------------


	public Node toXML(Document doc)
	{
		Node n = doc.createElement("side");

		XMLEditUtils.addAttribute(n, "id", mId);
		Node nUnitStart = doc.createElement("unitStart");
		n.appendChild(nUnitStart);
		// The list is null on a new Side until fromXML or setUnitStart runs, and a null list
		// throws NullPointerException here.
		for(UnitStart iUnitStart : mUnitStart)
		{
			nUnitStart.appendChild(iUnitStart.toXML(doc));
		}
		XMLEditUtils.addAttribute(n, "mana", String.valueOf(mMana));

		return n;
	}

	public void fromXML(Node n)
	{
		mId = XMLUtils.getAttribute(n, "id", null);

		mUnitStart = new ArrayList<UnitStart>();
		for(Node nUnitStart : XMLUtils.findNodes(n, "unitStart"))
		{
			UnitStart subUnitStart = new UnitStart();
			subUnitStart.fromXML(nUnitStart);
			mUnitStart.add(subUnitStart);
		}

		String strMana = XMLUtils.getAttribute(n, "mana", null);
		// Without a mana value the previous mana stays (0 on a new Side), and non-numeric text
		// throws NumberFormatException.
		if(strMana != null)
		{
			mMana = Integer.parseInt(strMana);
		}
	}


//--------------------------------
// fields (with accessors)
//--------------------------------


	private String           mId;
	public String            getId() { return mId; }
	public void              setId(String val) { mId = val; }

	private List<UnitStart>  mUnitStart;
	public List<UnitStart>   getUnitStart() { return mUnitStart; }
	public void              setUnitStart(List<UnitStart> val) { mUnitStart = val; }

	private int              mMana;
	public int               getMana() { return mMana; }
	public void              setMana(int val) { mMana = val; }


}

/*
 * Holds a map's height, width, default terrain string and a list of TerrainStart entries, and
 * copies them to and from DOM XML. toXML writes the scalar values as attributes of a "map" element
 * and appends each TerrainStart's own element under one nested container element. fromXML reads
 * the attributes back and rebuilds the list by calling TerrainStart.fromXML on each node it finds.
 * Scenario drives both methods for its single map.
 */
package dallevia.sixbooks.redqueen.common.data.wm;

import java.util.ArrayList;
import java.util.List;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Map
 */
public class Map
{


//--------------------------------
// public methods
//--------------------------------


	public Node toXML(Document doc)
	{
		Node n = doc.createElement("map");

		XMLEditUtils.addAttribute(n, "height", String.valueOf(mHeight));
		XMLEditUtils.addAttribute(n, "width", String.valueOf(mWidth));
		XMLEditUtils.addAttribute(n, "defaultTerrain", mDefaultTerrain);
		// A new Map has a null list, so call fromXML or setTerrainStart before this, or the loop
		// below throws NullPointerException.
		Node nTerrainStart = doc.createElement("terrainStart");
		n.appendChild(nTerrainStart);
		for(TerrainStart iTerrainStart : mTerrainStart)
		{
			nTerrainStart.appendChild(iTerrainStart.toXML(doc));
		}

		return n;
	}

	public void fromXML(Node n)
	{
		String strHeight = XMLUtils.getAttribute(n, "height", null);
		// A null lookup leaves the field at its previous value (0 on a new object), and
		// non-numeric text throws NumberFormatException.
		if(strHeight != null)
		{
			mHeight = Integer.parseInt(strHeight);
		}

		String strWidth = XMLUtils.getAttribute(n, "width", null);
		if(strWidth != null)
		{
			mWidth = Integer.parseInt(strWidth);
		}

		mDefaultTerrain = XMLUtils.getAttribute(n, "defaultTerrain", null);

		// The list is replaced rather than appended to, so repeated calls do not pile up entries.
		mTerrainStart = new ArrayList<TerrainStart>();
		for(Node nTerrainStart : XMLUtils.findNodes(n, "terrainStart"))
		{
			TerrainStart subTerrainStart = new TerrainStart();
			subTerrainStart.fromXML(nTerrainStart);
			mTerrainStart.add(subTerrainStart);
		}
	}


//--------------------------------
// fields (with accessors)
//--------------------------------


	private int             mHeight;
	public int              getHeight() { return mHeight; }
	public void             setHeight(int val) { mHeight = val; }

	private int             mWidth;
	public int              getWidth() { return mWidth; }
	public void             setWidth(int val) { mWidth = val; }

	private String          mDefaultTerrain;
	public String           getDefaultTerrain() { return mDefaultTerrain; }
	public void             setDefaultTerrain(String val) { mDefaultTerrain = val; }

	private List<TerrainStart> mTerrainStart;
	public List<TerrainStart>  getTerrainStart() { return mTerrainStart; }
	public void                setTerrainStart(List<TerrainStart> val) { mTerrainStart = val; }


}

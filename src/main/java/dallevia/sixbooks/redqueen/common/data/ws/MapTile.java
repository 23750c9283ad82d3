/*
 * Holds one map cell (integer x and y plus the id string of its terrain type) and converts it to
 * and from a "mapTile" element with one attribute per field. fromXML leaves x or y unchanged when
 * that attribute is missing and sets the terrain id to the null default.
 */
package dallevia.sixbooks.redqueen.common.data.ws;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class MapTile {
    private int mY;
    private String mTerrainTypeID;
    private int mX;
    
    public Node toXML(Document doc) {
        Node n = doc.createElement("mapTile");
        XMLEditUtils.addAttribute(n, "y", String.valueOf(mY));
        XMLEditUtils.addAttribute(n, "terrainTypeID", mTerrainTypeID);
        XMLEditUtils.addAttribute(n, "x", String.valueOf(mX));
        return n;
    }
    
    public void fromXML(Node n) {
        String strY = XMLUtils.getAttribute(n, "y", null);
        if (strY != null) {
            // Coordinates are whole numbers, so y="3.5" makes Integer.parseInt throw
            // NumberFormatException.
            mY = Integer.parseInt(strY);
        }
        mTerrainTypeID = XMLUtils.getAttribute(n, "terrainTypeID", null);
        String strX = XMLUtils.getAttribute(n, "x", null);
        if (strX != null) {
            mX = Integer.parseInt(strX);
        }
    }
    
    /**
     * The y of this MapTile.
     */
    public int getY() {
        return mY;
    }
    
    /**
     * @see #getY
     */
    public void setY(int val) {
        mY = val;
    }
    
    /**
     * The terrainTypeID of this MapTile.
     */
    public String getTerrainTypeID() {
        return mTerrainTypeID;
    }
    
    /**
     * @see #getTerrainTypeID
     */
    public void setTerrainTypeID(String val) {
        mTerrainTypeID = val;
    }
    
    /**
     * The x of this MapTile.
     */
    public int getX() {
        return mX;
    }
    
    /**
     * @see #getX
     */
    public void setX(int val) {
        mX = val;
    }
}

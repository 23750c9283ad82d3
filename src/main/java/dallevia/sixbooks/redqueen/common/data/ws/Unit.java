/*
 * Holds the state of one unit: its id, the id strings of its unit type and side, a float position
 * and target position, a troop count, a strength and a last-attack value. These are converted to
 * and from a "unit" element with one attribute per field. toXML and fromXML share attribute names,
 * and the getters and setters expose each field directly without checks.
 */
package dallevia.sixbooks.redqueen.common.data.ws;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Unit {
    private float mLastAttack;
    private String mId;
    private float mTargetX;
    private float mStrength;
    private float mTargetY;
    /**
     * Stored only as a string, like sideID. The class never looks up the referenced type or side,
     * so an id with no matching object is kept and written back unchanged.
     */
    private String mUnitTypeID;
    private String mSideID;
    /**
     * A float rather than an int, so a fractional troop count such as 12.5 is stored and written
     * as "12.5".
     */
    private float mNumTroops;
    private float mY;
    private float mX;
    
    /**
     * Returns an element not yet attached to the document. A position of x=4, y=-2 is written as
     * "4.0" and "-2.0".
     */
    public Node toXML(Document doc) {
        Node n = doc.createElement("unit");
        XMLEditUtils.addAttribute(n, "lastAttack", String.valueOf(mLastAttack));
        XMLEditUtils.addAttribute(n, "id", mId);
        XMLEditUtils.addAttribute(n, "targetX", String.valueOf(mTargetX));
        XMLEditUtils.addAttribute(n, "strength", String.valueOf(mStrength));
        XMLEditUtils.addAttribute(n, "targetY", String.valueOf(mTargetY));
        XMLEditUtils.addAttribute(n, "unitTypeID", mUnitTypeID);
        XMLEditUtils.addAttribute(n, "sideID", mSideID);
        XMLEditUtils.addAttribute(n, "numTroops", String.valueOf(mNumTroops));
        XMLEditUtils.addAttribute(n, "y", String.valueOf(mY));
        XMLEditUtils.addAttribute(n, "x", String.valueOf(mX));
        return n;
    }
    
    /**
     * Updates the fields in place: an absent numeric attribute keeps the field's earlier value,
     * and an absent id, unitTypeID or sideID becomes the null default. Parsing runs top to bottom,
     * so a bad number such as strength="high" throws NumberFormatException after lastAttack, id
     * and targetX have already been set.
     */
    public void fromXML(Node n) {
        String strLastAttack = XMLUtils.getAttribute(n, "lastAttack", null);
        if (strLastAttack != null) {
            mLastAttack = Float.parseFloat(strLastAttack);
        }
        mId = XMLUtils.getAttribute(n, "id", null);
        String strTargetX = XMLUtils.getAttribute(n, "targetX", null);
        if (strTargetX != null) {
            // targetX and targetY are read independently, so an element carrying only one of them
            // changes just that coordinate.
            mTargetX = Float.parseFloat(strTargetX);
        }
        String strStrength = XMLUtils.getAttribute(n, "strength", null);
        if (strStrength != null) {
            mStrength = Float.parseFloat(strStrength);
        }
        String strTargetY = XMLUtils.getAttribute(n, "targetY", null);
        if (strTargetY != null) {
            mTargetY = Float.parseFloat(strTargetY);
        }
        mUnitTypeID = XMLUtils.getAttribute(n, "unitTypeID", null);
        mSideID = XMLUtils.getAttribute(n, "sideID", null);
        String strNumTroops = XMLUtils.getAttribute(n, "numTroops", null);
        if (strNumTroops != null) {
            mNumTroops = Float.parseFloat(strNumTroops);
        }
        String strY = XMLUtils.getAttribute(n, "y", null);
        if (strY != null) {
            mY = Float.parseFloat(strY);
        }
        String strX = XMLUtils.getAttribute(n, "x", null);
        if (strX != null) {
            mX = Float.parseFloat(strX);
        }
    }
    
    /**
     * The lastAttack of this Unit.
     */
    public float getLastAttack() {
        return mLastAttack;
    }
    
    /**
     * @see #getLastAttack
     */
    public void setLastAttack(float val) {
        mLastAttack = val;
    }
    
    /**
     * The id of this Unit.
     */
    public String getId() {
        return mId;
    }
    
    /**
     * @see #getId
     */
    public void setId(String val) {
        mId = val;
    }
    
    /**
     * The targetX of this Unit.
     */
    public float getTargetX() {
        return mTargetX;
    }
    
    /**
     * @see #getTargetX
     */
    public void setTargetX(float val) {
        mTargetX = val;
    }
    
    /**
     * The strength of this Unit.
     */
    public float getStrength() {
        return mStrength;
    }
    
    /**
     * @see #getStrength
     */
    public void setStrength(float val) {
        mStrength = val;
    }
    
    /**
     * The targetY of this Unit.
     */
    public float getTargetY() {
        return mTargetY;
    }
    
    /**
     * @see #getTargetY
     */
    public void setTargetY(float val) {
        mTargetY = val;
    }
    
    /**
     * The unitTypeID of this Unit.
     */
    public String getUnitTypeID() {
        return mUnitTypeID;
    }
    
    /**
     * @see #getUnitTypeID
     */
    public void setUnitTypeID(String val) {
        mUnitTypeID = val;
    }
    
    /**
     * The sideID of this Unit.
     */
    public String getSideID() {
        return mSideID;
    }
    
    /**
     * @see #getSideID
     */
    public void setSideID(String val) {
        mSideID = val;
    }
    
    /**
     * The numTroops of this Unit.
     */
    public float getNumTroops() {
        return mNumTroops;
    }
    
    /**
     * @see #getNumTroops
     */
    public void setNumTroops(float val) {
        mNumTroops = val;
    }
    
    /**
     * The y of this Unit.
     */
    public float getY() {
        return mY;
    }
    
    /**
     * @see #getY
     */
    public void setY(float val) {
        mY = val;
    }
    
    /**
     * The x of this Unit.
     */
    public float getX() {
        return mX;
    }
    
    /**
     * @see #getX
     */
    public void setX(float val) {
        mX = val;
    }
}

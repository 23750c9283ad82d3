/*
 * Holds the numeric and text properties of one unit type and converts them to and from a single
 * "unitType" DOM element, with one attribute per field. toXML builds a new element from the
 * current fields. fromXML reads an existing element back into the same fields, matching attributes
 * by name, so their order in the element does not matter. The remaining methods are plain
 * accessors with no checks, so any float (negative, NaN, infinite) and any string, including null,
 * can be stored.
 */
package dallevia.sixbooks.redqueen.common.data.wm;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class UnitType {
    private float mAttack;
    private float mDefense;
    private String mId;
    private String mImage;
    private float mLanchesterExponent;
    private float mMaxTroops;
    private float mMove;
    private String mName;
    private float mRange;
    private float mReload;
    private float mSight;
    private String mType;
    
    /**
     * Creates the element in the given document but does not attach it, so the caller must append
     * the returned node. Each float goes through String.valueOf, so a maxTroops of 250 is written
     * as "250.0" and 0.5 as "0.5". Float.parseFloat in fromXML reads that text back to the same
     * float.
     */
    public Node toXML(Document doc) {
        Node n = doc.createElement("unitType");
        XMLEditUtils.addAttribute(n, "maxTroops", String.valueOf(mMaxTroops));
        XMLEditUtils.addAttribute(n, "id", mId);
        XMLEditUtils.addAttribute(n, "sight", String.valueOf(mSight));
        XMLEditUtils.addAttribute(n, "defense", String.valueOf(mDefense));
        XMLEditUtils.addAttribute(n, "range", String.valueOf(mRange));
        XMLEditUtils.addAttribute(n, "lanchesterExponent", String.valueOf(mLanchesterExponent));
        XMLEditUtils.addAttribute(n, "name", mName);
        XMLEditUtils.addAttribute(n, "image", mImage);
        XMLEditUtils.addAttribute(n, "attack", String.valueOf(mAttack));
        XMLEditUtils.addAttribute(n, "type", mType);
        XMLEditUtils.addAttribute(n, "reload", String.valueOf(mReload));
        XMLEditUtils.addAttribute(n, "move", String.valueOf(mMove));
        return n;
    }
    
    /**
     * Updates fields in place rather than resetting them. A missing numeric attribute leaves the
     * field's earlier value (0 on a new object), while a missing text attribute sets the field to
     * the null default passed here. Fields are read top to bottom, so a malformed number throws
     * NumberFormatException; the fields read before it keep their new values and the later ones
     * stay unchanged.
     */
    public void fromXML(Node n) {
        String strMaxTroops = XMLUtils.getAttribute(n, "maxTroops", null);
        if (strMaxTroops != null) {
            // For example maxTroops="250" gives 250.0f, while text such as "abc" throws
            // NumberFormatException here.
            mMaxTroops = Float.parseFloat(strMaxTroops);
        }
        mId = XMLUtils.getAttribute(n, "id", null);
        String strSight = XMLUtils.getAttribute(n, "sight", null);
        if (strSight != null) {
            mSight = Float.parseFloat(strSight);
        }
        String strDefense = XMLUtils.getAttribute(n, "defense", null);
        if (strDefense != null) {
            mDefense = Float.parseFloat(strDefense);
        }
        String strRange = XMLUtils.getAttribute(n, "range", null);
        if (strRange != null) {
            mRange = Float.parseFloat(strRange);
        }
        String strLanchesterExponent = XMLUtils.getAttribute(n, "lanchesterExponent", null);
        if (strLanchesterExponent != null) {
            // Parsed like the other floats: Float.parseFloat also accepts forms such as "1e0" or
            // "NaN", and no range check is applied, so any value the text encodes is stored.
            mLanchesterExponent = Float.parseFloat(strLanchesterExponent);
        }
        mName = XMLUtils.getAttribute(n, "name", null);
        mImage = XMLUtils.getAttribute(n, "image", null);
        String strAttack = XMLUtils.getAttribute(n, "attack", null);
        if (strAttack != null) {
            mAttack = Float.parseFloat(strAttack);
        }
        // The "type" attribute is separate from the element name "unitType". Like id, name and
        // image, it is stored exactly as read, without validation.
        mType = XMLUtils.getAttribute(n, "type", null);
        String strReload = XMLUtils.getAttribute(n, "reload", null);
        if (strReload != null) {
            mReload = Float.parseFloat(strReload);
        }
        String strMove = XMLUtils.getAttribute(n, "move", null);
        if (strMove != null) {
            mMove = Float.parseFloat(strMove);
        }
    }
    
    /**
     * The maxTroops of this UnitType.
     */
    public float getMaxTroops() {
        return mMaxTroops;
    }
    
    /**
     * @see #getMaxTroops
     */
    public void setMaxTroops(float val) {
        mMaxTroops = val;
    }
    
    /**
     * The id of this UnitType.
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
     * The sight of this UnitType.
     */
    public float getSight() {
        return mSight;
    }
    
    /**
     * @see #getSight
     */
    public void setSight(float val) {
        mSight = val;
    }
    
    /**
     * The defense of this UnitType.
     */
    public float getDefense() {
        return mDefense;
    }
    
    /**
     * @see #getDefense
     */
    public void setDefense(float val) {
        mDefense = val;
    }
    
    /**
     * The range of this UnitType.
     */
    public float getRange() {
        return mRange;
    }
    
    /**
     * @see #getRange
     */
    public void setRange(float val) {
        mRange = val;
    }
    
    /**
     * The lanchesterExponent of this UnitType.
     */
    public float getLanchesterExponent() {
        return mLanchesterExponent;
    }
    
    /**
     * @see #getLanchesterExponent
     */
    public void setLanchesterExponent(float val) {
        mLanchesterExponent = val;
    }
    
    /**
     * The name of this UnitType.
     */
    public String getName() {
        return mName;
    }
    
    /**
     * @see #getName
     */
    public void setName(String val) {
        mName = val;
    }
    
    /**
     * The image of this UnitType.
     */
    public String getImage() {
        return mImage;
    }
    
    /**
     * @see #getImage
     */
    public void setImage(String val) {
        mImage = val;
    }
    
    /**
     * The attack of this UnitType.
     */
    public float getAttack() {
        return mAttack;
    }
    
    /**
     * @see #getAttack
     */
    public void setAttack(float val) {
        mAttack = val;
    }
    
    /**
     * The type of this UnitType.
     */
    public String getType() {
        return mType;
    }
    
    /**
     * @see #getType
     */
    public void setType(String val) {
        mType = val;
    }
    
    /**
     * The reload of this UnitType.
     */
    public float getReload() {
        return mReload;
    }
    
    /**
     * @see #getReload
     */
    public void setReload(float val) {
        mReload = val;
    }
    
    /**
     * The move of this UnitType.
     */
    public float getMove() {
        return mMove;
    }
    
    /**
     * @see #getMove
     */
    public void setMove(float val) {
        mMove = val;
    }
}

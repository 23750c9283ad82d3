/*
 * Holds a player's id and four float counters (maxSouls, soulsHarvested, soulsCollected and mana)
 * and converts them to and from a "player" element with one attribute per field. fromXML reads the
 * attributes that toXML writes, under the same names. No relation between the counters is enforced
 * in the class, so the setters accept any float, including values above maxSouls or below zero.
 */
package dallevia.sixbooks.redqueen.common.data.ws;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Player {
    private String mId;
    private float mMaxSouls;
    private float mSoulsHarvested;
    private float mSoulsCollected;
    private float mMana;
    
    /**
     * Creates the element but does not attach it. A mana of 7 is written as "7.0" by
     * String.valueOf.
     */
    public Node toXML(Document doc) {
        Node n = doc.createElement("player");
        XMLEditUtils.addAttribute(n, "id", mId);
        XMLEditUtils.addAttribute(n, "maxSouls", String.valueOf(mMaxSouls));
        XMLEditUtils.addAttribute(n, "soulsHarvested", String.valueOf(mSoulsHarvested));
        XMLEditUtils.addAttribute(n, "soulsCollected", String.valueOf(mSoulsCollected));
        XMLEditUtils.addAttribute(n, "mana", String.valueOf(mMana));
        return n;
    }
    
    /**
     * An absent id becomes the null default, while an absent counter keeps its earlier value
     * instead of returning to 0, so reusing one Player for several elements can carry counters
     * over. A malformed number throws NumberFormatException, and the fields parsed before it are
     * already changed.
     */
    public void fromXML(Node n) {
        mId = XMLUtils.getAttribute(n, "id", null);
        String strMaxSouls = XMLUtils.getAttribute(n, "maxSouls", null);
        if (strMaxSouls != null) {
            mMaxSouls = Float.parseFloat(strMaxSouls);
        }
        String strSoulsHarvested = XMLUtils.getAttribute(n, "soulsHarvested", null);
        if (strSoulsHarvested != null) {
            mSoulsHarvested = Float.parseFloat(strSoulsHarvested);
        }
        String strSoulsCollected = XMLUtils.getAttribute(n, "soulsCollected", null);
        if (strSoulsCollected != null) {
            mSoulsCollected = Float.parseFloat(strSoulsCollected);
        }
        String strMana = XMLUtils.getAttribute(n, "mana", null);
        if (strMana != null) {
            mMana = Float.parseFloat(strMana);
        }
    }
    
    /**
     * The id of this Player.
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
     * The maxSouls of this Player.
     */
    public float getMaxSouls() {
        return mMaxSouls;
    }
    
    /**
     * @see #getMaxSouls
     */
    public void setMaxSouls(float val) {
        mMaxSouls = val;
    }
    
    /**
     * The soulsHarvested of this Player.
     */
    public float getSoulsHarvested() {
        return mSoulsHarvested;
    }
    
    /**
     * @see #getSoulsHarvested
     */
    public void setSoulsHarvested(float val) {
        mSoulsHarvested = val;
    }
    
    /**
     * The soulsCollected of this Player.
     */
    public float getSoulsCollected() {
        return mSoulsCollected;
    }
    
    /**
     * @see #getSoulsCollected
     */
    public void setSoulsCollected(float val) {
        mSoulsCollected = val;
    }
    
    /**
     * The mana of this Player.
     */
    public float getMana() {
        return mMana;
    }
    
    /**
     * @see #getMana
     */
    public void setMana(float val) {
        mMana = val;
    }
}

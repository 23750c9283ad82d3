/*
 * Holds the fields of one event: a time, an integer type code, two unit references, two side
 * references, an x/y position and a numeric value. They are converted to and from an "event"
 * element with one attribute per field. toXML and fromXML use the same attribute names, so an
 * event written by one reads back through the other. Unit and side references are kept as plain
 * strings, and nothing in the class checks them against any other object.
 */
package dallevia.sixbooks.redqueen.common.data.ws;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Event {
    private float mTime;
    private String mUnit1;
    private String mUnit2;
    /**
     * The only integer field, and no meaning is assigned to its values in this class. It is
     * written as plain digits such as "3".
     */
    private int mType;
    private String mSide2;
    private String mSide1;
    private float mY;
    private float mValue1;
    private float mX;
    
    /**
     * Returns an element not yet attached to the document. Floats are written with String.valueOf,
     * so x=10 becomes "10.0", which fromXML parses back to 10.0f.
     */
    public Node toXML(Document doc) {
        Node n = doc.createElement("event");
        XMLEditUtils.addAttribute(n, "time", String.valueOf(mTime));
        XMLEditUtils.addAttribute(n, "unit1", mUnit1);
        XMLEditUtils.addAttribute(n, "unit2", mUnit2);
        XMLEditUtils.addAttribute(n, "type", String.valueOf(mType));
        XMLEditUtils.addAttribute(n, "side2", mSide2);
        XMLEditUtils.addAttribute(n, "side1", mSide1);
        XMLEditUtils.addAttribute(n, "y", String.valueOf(mY));
        XMLEditUtils.addAttribute(n, "value1", String.valueOf(mValue1));
        XMLEditUtils.addAttribute(n, "x", String.valueOf(mX));
        return n;
    }
    
    /**
     * A missing numeric attribute leaves the earlier field value (0 on a new object), and a
     * missing text attribute sets the field to the null default. A malformed number throws
     * NumberFormatException partway through, leaving the fields parsed before it already updated.
     */
    public void fromXML(Node n) {
        String strTime = XMLUtils.getAttribute(n, "time", null);
        if (strTime != null) {
            mTime = Float.parseFloat(strTime);
        }
        mUnit1 = XMLUtils.getAttribute(n, "unit1", null);
        mUnit2 = XMLUtils.getAttribute(n, "unit2", null);
        String strType = XMLUtils.getAttribute(n, "type", null);
        if (strType != null) {
            // Integer.parseInt rejects fractional text, so type="2.0" throws here even though the
            // float fields would accept that text.
            mType = Integer.parseInt(strType);
        }
        mSide2 = XMLUtils.getAttribute(n, "side2", null);
        mSide1 = XMLUtils.getAttribute(n, "side1", null);
        String strY = XMLUtils.getAttribute(n, "y", null);
        if (strY != null) {
            mY = Float.parseFloat(strY);
        }
        String strValue1 = XMLUtils.getAttribute(n, "value1", null);
        if (strValue1 != null) {
            mValue1 = Float.parseFloat(strValue1);
        }
        String strX = XMLUtils.getAttribute(n, "x", null);
        if (strX != null) {
            mX = Float.parseFloat(strX);
        }
    }
    
    /**
     * The time of this Event.
     */
    public float getTime() {
        return mTime;
    }
    
    /**
     * @see #getTime
     */
    public void setTime(float val) {
        mTime = val;
    }
    
    /**
     * The unit1 of this Event.
     */
    public String getUnit1() {
        return mUnit1;
    }
    
    /**
     * @see #getUnit1
     */
    public void setUnit1(String val) {
        mUnit1 = val;
    }
    
    /**
     * The unit2 of this Event.
     */
    public String getUnit2() {
        return mUnit2;
    }
    
    /**
     * @see #getUnit2
     */
    public void setUnit2(String val) {
        mUnit2 = val;
    }
    
    /**
     * The type of this Event.
     */
    public int getType() {
        return mType;
    }
    
    /**
     * @see #getType
     */
    public void setType(int val) {
        mType = val;
    }
    
    /**
     * The side2 of this Event.
     */
    public String getSide2() {
        return mSide2;
    }
    
    /**
     * @see #getSide2
     */
    public void setSide2(String val) {
        mSide2 = val;
    }
    
    /**
     * The side1 of this Event.
     */
    public String getSide1() {
        return mSide1;
    }
    
    /**
     * @see #getSide1
     */
    public void setSide1(String val) {
        mSide1 = val;
    }
    
    /**
     * The y of this Event.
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
     * The value1 of this Event.
     */
    public float getValue1() {
        return mValue1;
    }
    
    /**
     * @see #getValue1
     */
    public void setValue1(float val) {
        mValue1 = val;
    }
    
    /**
     * The x of this Event.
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

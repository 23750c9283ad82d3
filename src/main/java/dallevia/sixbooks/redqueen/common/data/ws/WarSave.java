/*
 * Holds an id and name, a float time, long created, lastModified and seed values, and four lists
 * of events, players, map tiles and units. toXML writes the scalars as attributes of a "warSave"
 * element and each list as a wrapper child filled by the entries' own toXML. fromXML reverses
 * this, building every list anew from those wrapper paths and handing each child element to a new
 * object's fromXML. The getters return the stored lists, so edits to them show up in the next
 * toXML.
 */
package dallevia.sixbooks.redqueen.common.data.ws;

import java.util.ArrayList;
import java.util.List;

import jo.util.utils.xml.XMLEditUtils;
import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class WarSave {
    private String mId;
    private float mTime;
    /**
     * created, lastModified and seed are longs and read back exactly, since String.valueOf(long)
     * writes plain digits that Long.parseLong accepts.
     */
    private long mLastModified;
    private long mCreated;
    private List<Event> mEvents;
    private long mSeed;
    private List<Player> mPlayers;
    private String mName;
    /**
     * The map is a flat list of tiles, each carrying its own x and y. Nothing sorts them or
     * rejects two tiles at the same position.
     */
    private List<MapTile> mMap;
    private List<Unit> mUnits;
    
    /**
     * All four lists must be non-null, or the loops throw NullPointerException. A new WarSave has
     * null lists until fromXML or the setters fill them. Attributes added between the child
     * appends do not change the child order, which is events, players, map, units.
     */
    public Node toXML(Document doc) {
        Node n = doc.createElement("warSave");
        XMLEditUtils.addAttribute(n, "id", mId);
        XMLEditUtils.addAttribute(n, "time", String.valueOf(mTime));
        XMLEditUtils.addAttribute(n, "lastModified", String.valueOf(mLastModified));
        XMLEditUtils.addAttribute(n, "created", String.valueOf(mCreated));
        Node nEvents = doc.createElement("events");
        n.appendChild(nEvents);
        for (Event iEvent : mEvents) {
            nEvents.appendChild(iEvent.toXML(doc));
        }
        XMLEditUtils.addAttribute(n, "seed", String.valueOf(mSeed));
        Node nPlayers = doc.createElement("players");
        n.appendChild(nPlayers);
        for (Player iPlayer : mPlayers) {
            nPlayers.appendChild(iPlayer.toXML(doc));
        }
        XMLEditUtils.addAttribute(n, "name", mName);
        Node nMap = doc.createElement("map");
        n.appendChild(nMap);
        for (MapTile iMapTile : mMap) {
            nMap.appendChild(iMapTile.toXML(doc));
        }
        Node nUnits = doc.createElement("units");
        n.appendChild(nUnits);
        for (Unit iUnit : mUnits) {
            nUnits.appendChild(iUnit.toXML(doc));
        }
        return n;
    }
    
    /**
     * Scalar numbers missing from the element keep their earlier values, text attributes fall back
     * to the null default, and all four lists are replaced, dropping any earlier entries. Steps
     * run in order, so a malformed seed throws NumberFormatException after the events list has
     * been rebuilt, while players, map and units still hold their old contents.
     */
    public void fromXML(Node n) {
        mId = XMLUtils.getAttribute(n, "id", null);
        String strTime = XMLUtils.getAttribute(n, "time", null);
        if (strTime != null) {
            mTime = Float.parseFloat(strTime);
        }
        String strLastModified = XMLUtils.getAttribute(n, "lastModified", null);
        if (strLastModified != null) {
            mLastModified = Long.parseLong(strLastModified);
        }
        String strCreated = XMLUtils.getAttribute(n, "created", null);
        if (strCreated != null) {
            mCreated = Long.parseLong(strCreated);
        }
        mEvents = new ArrayList<>();
        for (Node nEvent : XMLUtils.findNodes(n, "events/event")) {
            Event subEvent = new Event();
            subEvent.fromXML(nEvent);
            mEvents.add(subEvent);
        }
        String strSeed = XMLUtils.getAttribute(n, "seed", null);
        if (strSeed != null) {
            // Long.parseLong rejects decimal text, so seed="1.0" throws, though toXML only writes
            // integer digits here.
            mSeed = Long.parseLong(strSeed);
        }
        mPlayers = new ArrayList<>();
        for (Node nPlayer : XMLUtils.findNodes(n, "players/player")) {
            Player subPlayer = new Player();
            subPlayer.fromXML(nPlayer);
            mPlayers.add(subPlayer);
        }
        mName = XMLUtils.getAttribute(n, "name", null);
        mMap = new ArrayList<>();
        for (Node nMapTile : XMLUtils.findNodes(n, "map/mapTile")) {
            MapTile subMapTile = new MapTile();
            subMapTile.fromXML(nMapTile);
            mMap.add(subMapTile);
        }
        mUnits = new ArrayList<>();
        for (Node nUnit : XMLUtils.findNodes(n, "units/unit")) {
            Unit subUnit = new Unit();
            subUnit.fromXML(nUnit);
            mUnits.add(subUnit);
        }
    }
    
    /**
     * The id of this WarSave.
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
     * The time of this WarSave.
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
     * The lastModified of this WarSave.
     */
    public long getLastModified() {
        return mLastModified;
    }
    
    /**
     * @see #getLastModified
     */
    public void setLastModified(long val) {
        mLastModified = val;
    }
    
    /**
     * The created of this WarSave.
     */
    public long getCreated() {
        return mCreated;
    }
    
    /**
     * @see #getCreated
     */
    public void setCreated(long val) {
        mCreated = val;
    }
    
    /**
     * The events of this WarSave.
     */
    public List<Event> getEvents() {
        return mEvents;
    }
    
    /**
     * @see #getEvents
     */
    public void setEvents(List<Event> val) {
        mEvents = val;
    }
    
    /**
     * The seed of this WarSave.
     */
    public long getSeed() {
        return mSeed;
    }
    
    /**
     * @see #getSeed
     */
    public void setSeed(long val) {
        mSeed = val;
    }
    
    /**
     * The players of this WarSave.
     */
    public List<Player> getPlayers() {
        return mPlayers;
    }
    
    /**
     * @see #getPlayers
     */
    public void setPlayers(List<Player> val) {
        mPlayers = val;
    }
    
    /**
     * The name of this WarSave.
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
     * The map of this WarSave.
     */
    public List<MapTile> getMap() {
        // Returns the stored list itself, so adding a tile through it changes what the next toXML
        // writes.
        return mMap;
    }
    
    /**
     * @see #getMap
     */
    public void setMap(List<MapTile> val) {
        mMap = val;
    }
    
    /**
     * The units of this WarSave.
     */
    public List<Unit> getUnits() {
        return mUnits;
    }
    
    /**
     * @see #getUnits
     */
    public void setUnits(List<Unit> val) {
        mUnits = val;
    }
}

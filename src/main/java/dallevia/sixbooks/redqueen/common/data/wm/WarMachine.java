/*
 * Groups three lists (terrain types, scenarios and unit types) and converts them to and from a
 * "warMachine" element with one wrapper child per list. toXML delegates each entry to that entry's
 * own toXML. fromXML rebuilds all three lists from the wrapper children by calling each new
 * object's fromXML, so the layout written by one matches the paths read by the other.
 */
package dallevia.sixbooks.redqueen.common.data.wm;

import java.util.ArrayList;
import java.util.List;

import jo.util.utils.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class WarMachine {
    private List<Scenario> mScenarios;
    private List<TerrainType> mTerrainTypes;
    private List<UnitType> mUnitTypes;
    
    /**
     * Needs all three lists to be non-null. On a newly constructed object they stay null until
     * fromXML or the setters run, and the for-each loops would then throw NullPointerException.
     * Wrapper elements are written even for empty lists, and entries are appended in list order.
     */
    public Node toXML(Document doc) {
        Node n = doc.createElement("warMachine");
        Node nTerrainTypes = doc.createElement("terrainTypes");
        n.appendChild(nTerrainTypes);
        for (TerrainType iTerrainType : mTerrainTypes) {
            nTerrainTypes.appendChild(iTerrainType.toXML(doc));
        }
        Node nScenarios = doc.createElement("scenarios");
        n.appendChild(nScenarios);
        for (Scenario iScenario : mScenarios) {
            nScenarios.appendChild(iScenario.toXML(doc));
        }
        Node nUnitTypes = doc.createElement("unitTypes");
        n.appendChild(nUnitTypes);
        for (UnitType iUnitType : mUnitTypes) {
            nUnitTypes.appendChild(iUnitType.toXML(doc));
        }
        return n;
    }
    
    /**
     * Always replaces the three lists with new ArrayLists, discarding their earlier contents. The
     * search paths match the wrapper and child element names that toXML writes, so its output
     * reads back into these lists.
     */
    public void fromXML(Node n) {
        mTerrainTypes = new ArrayList<>();
        for (Node nTerrainType : XMLUtils.findNodes(n, "terrainTypes/terrainType")) {
            TerrainType subTerrainType = new TerrainType();
            subTerrainType.fromXML(nTerrainType);
            mTerrainTypes.add(subTerrainType);
        }
        mScenarios = new ArrayList<>();
        for (Node nScenario : XMLUtils.findNodes(n, "scenarios/scenario")) {
            Scenario subScenario = new Scenario();
            subScenario.fromXML(nScenario);
            mScenarios.add(subScenario);
        }
        mUnitTypes = new ArrayList<>();
        for (Node nUnitType : XMLUtils.findNodes(n, "unitTypes/unitType")) {
            UnitType subUnitType = new UnitType();
            subUnitType.fromXML(nUnitType);
            mUnitTypes.add(subUnitType);
        }
    }
    
    /**
     * The terrainTypes of this WarMachine.
     */
    public List<TerrainType> getTerrainTypes() {
        // Returns the stored list itself, not a copy, so changes made through it show up in the
        // next toXML.
        return mTerrainTypes;
    }
    
    /**
     * @see #getTerrainTypes
     */
    public void setTerrainTypes(List<TerrainType> val) {
        mTerrainTypes = val;
    }
    
    /**
     * The scenarios of this WarMachine.
     */
    public List<Scenario> getScenarios() {
        return mScenarios;
    }
    
    /**
     * @see #getScenarios
     */
    public void setScenarios(List<Scenario> val) {
        mScenarios = val;
    }
    
    /**
     * The unitTypes of this WarMachine.
     */
    public List<UnitType> getUnitTypes() {
        return mUnitTypes;
    }
    
    /**
     * @see #getUnitTypes
     */
    public void setUnitTypes(List<UnitType> val) {
        mUnitTypes = val;
    }
}

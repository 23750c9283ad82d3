/*
 * Records and formats the war's event log. Each factory method stamps a new event with the war's
 * current time, appends it to the war's event list through report and returns it, so list order is
 * call order. WarLogic later rescans this list for ATTACK entries. The toString methods render an
 * event as a time-prefixed sentence, resolving unit IDs against the war when one is given.
 */
package dallevia.sixbooks.redqueen.common.logic;

import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.ws.Event;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.data.ws.WarSave;

public class EventLogic {
	/**
	 * Event type codes stored in each event and switched on by toString; WarLogic matches ATTACK
	 * to find pending attacks.
	 */
	public static final int ARRIVED = 1;
	public static final int ATTACK = 2;
	public static final int CASUALTIES = 3;
	public static final int FATALITY = 4;
	public static final int MOVED = 5;
	public static final int RESURRECTION = 6;
	public static final int RESTORATION = 7;
	public static final int COLLIDE = 8;

	public static String toString(Event e) {
		// Without a war, units appear as their bare IDs, with no type names or deceased markers.
		return toString(null, e);
	}
	
	public static String toString(WarSave war, Event e) {
		String s;
		switch (e.getType()) {
		case ARRIVED:
			s = e.getTime() + ": " + unitToString(war, e.getUnit1()) + " arrived at destination";
			break;
		case ATTACK:
			s = e.getTime() + ": " + unitToString(war, e.getUnit1()) + " attacks " + 
					unitToString(war, e.getUnit2()) + " for " + e.getValue1();
			break;
		case CASUALTIES:
			s = e.getTime() + ": " + unitToString(war, e.getUnit1()) + " suffers " + 
					e.getValue1() + " casualties from " + unitToString(war, e.getUnit2());
			break;
		case FATALITY:
			s = e.getTime() + ": " + unitToString(war, e.getUnit1()) + " killed by " +
					unitToString(war, e.getUnit2()); 
			break;
		case MOVED:
			s = e.getTime() + ": " + unitToString(war, e.getUnit1()) + " moved";
			break;
		case RESURRECTION:
			s = e.getTime() + ": " + unitToString(war, e.getUnit1()) + " has " + e.getValue1() + " troops restored";
			break;
		case RESTORATION:
			s = e.getTime() + ": " + unitToString(war, e.getUnit1()) + " has " + e.getValue1() + " fatigue restored";
			break;
		case COLLIDE:
			s = e.getTime() + ": " + unitToString(war, e.getUnit1()) + " collides with " + unitToString(war, e.getUnit2());
			break;
		default:
			// Unknown type codes fall back to the event's own string form.
			s = e.toString();
		}
		return s;
	}

	/**
	 * A null ID prints as "<deceased>". With a war, an ID not found there gets " <deceased>"
	 * appended and a live one gets its unit type name in parentheses.
	 */
	private static String unitToString(WarSave war, String unitID) {
		if (unitID == null)
			unitID = "<deceased>";
		else if (war != null) {
			Unit u = WarSaveLogic.findUnit(war, unitID);
			if (u == null) {
				unitID += " <deceased>";
			}
			else {
				UnitType uType = WarMachineLogic.getUnitType(u);
				unitID += " (" + uType.getName() + ")";
			}
		}
		return unitID;
	}
	
	public static void report(WarSave war, Event event) {
		war.getEvents().add(event);
	}
	
	public static Event moved(WarSave war, Unit u1) {
		Event event = WarSaveLogic.newEvent(war.getTime(), EventLogic.MOVED, u1);
		report(war, event);
		return event;
	}
	public static Event arrived(WarSave war, Unit u1) {
		Event event = WarSaveLogic.newEvent(war.getTime(), EventLogic.ARRIVED, u1);
		report(war, event);
		return event;
	}
	
	public static Event attack(WarSave war, Unit attacker, Unit defender, float thisAttackFactor) {
		Event event = WarSaveLogic.newEvent(war.getTime(), ATTACK, attacker, defender, thisAttackFactor);
		report(war, event);
		return event;
	}

	/**
	 * Unit1 is the unit that lost troops and unit2 the cause, matching the "suffers ... from"
	 * wording; MagicLogic passes a null attacker here.
	 */
	public static Event casualties(WarSave war, Unit defender, Unit attacker, float casualties) {
		Event event = WarSaveLogic.newEvent(war.getTime(), CASUALTIES, defender, attacker, casualties);
		report(war, event);
		return event;
	}
	
	/**
	 * CombatLogic and MagicLogic call this after removing the dead unit, so formatting the event
	 * against the war marks that unit deceased.
	 */
	public static Event fatality(WarSave war, Unit defender, Unit attacker, float casualties) {
		Event event = WarSaveLogic.newEvent(war.getTime(), FATALITY, defender, attacker, casualties);
		report(war, event);
		return event;
	}
	
	public static Event ressurect(WarSave war, Unit unit, float number) {
		Event event = WarSaveLogic.newEvent(war.getTime(), RESURRECTION, unit, number);
		report(war, event);
		return event;	
	}
	
	public static Event restore(WarSave war, Unit unit, float number) {
		Event event = WarSaveLogic.newEvent(war.getTime(), RESTORATION, unit, number);
		report(war, event);
		return event;	
	}

	public static Event collide(WarSave war, Unit u1, Unit u2) {
		Event event = WarSaveLogic.newEvent(war.getTime(), COLLIDE, u1, u2);
		report(war, event);
		return event;
	}
}

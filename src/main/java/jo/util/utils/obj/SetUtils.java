/*
 * Static helpers over raw Sets: intersection copies the common elements into a new HashSet, and
 * isIntersection stops at the first common element it finds.
 */
package jo.util.utils.obj;

import java.util.HashSet;
import java.util.Set;

/**
 * SetUtils.
 *
 */
public class SetUtils {

	public static Set intersection(Set s1, Set s2) {
		Set<Object> both = new HashSet<Object>();
		for (Object o : s1) {
			if (s2.contains(o)) {
				both.add(o);
			}
		}
		return both;
	}
	
	public static boolean isIntersection(Set s1, Set s2) {
		boolean found = false;
		for (Object o : s1) {
			if (s2.contains(o)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
}

/*
 * Checks that intersection returns a new set of the shared elements and leaves both inputs at
 * their original size. It also checks that isIntersection is true only when the two sets share an
 * element, and false when one of them is empty.
 */
package jo.util.utils.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SetUtilsTest {

	@Test
	public void intersectionKeepsTheSharedElementsInANewSet() {
		Set<String> a = new HashSet<>(Arrays.asList("queen", "mage", "orc"));
		Set<String> b = new HashSet<>(Arrays.asList("orc", "imp", "queen"));
		assertEquals(new HashSet<>(Arrays.asList("queen", "orc")), SetUtils.intersection(a, b));
		assertEquals(3, a.size());
		assertEquals(3, b.size());
		assertTrue(SetUtils.isIntersection(a, b));
		assertFalse(SetUtils.isIntersection(a, Collections.singleton("imp")));
		assertFalse(SetUtils.isIntersection(Collections.emptySet(), b));
	}
}

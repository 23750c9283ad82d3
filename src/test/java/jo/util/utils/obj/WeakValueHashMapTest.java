/*
 * Checks that WeakValueHashMap behaves as an ordinary map for put, get, remove and size. It also
 * checks that entries whose values no other code holds disappear after garbage collection.
 */
package jo.util.utils.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class WeakValueHashMapTest {

	@Test
	public void actsAsAMap() {
		Map<String, String> map = new WeakValueHashMap<>();
		// Using new String gives distinct objects, so assertSame tests identity rather than
		// matching interned literals.
		String queen = new String("Jesca");
		assertNull(map.put("queen", queen));
		String general = new String("Alessa");
		assertSame(queen, map.put("queen", general));
		assertSame(general, map.get("queen"));
		assertTrue(map.containsKey("queen"));
		assertEquals(1, map.size());
		assertSame(general, map.remove("queen"));
		assertTrue(map.isEmpty());
	}

	@Test
	public void dropsValuesNothingElseHolds() throws Exception {
		Map<String, Object> map = new WeakValueHashMap<>();
		Object kept = new Object();
		map.put("kept", kept);
		map.put("lost", new Object());
		map.put("also lost", new Object());
		// Collection cannot be forced, so the loop requests it up to 50 times, 20 ms apart, until
		// only the held value is left.
		for (int i = 0; i < 50 && map.values().size() > 1; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertEquals(1, map.entrySet().size());
		assertEquals(1, map.size());
		assertNull(map.get("lost"));
		assertSame(kept, map.get("kept"));
	}
}

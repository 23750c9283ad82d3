/*
 * Map whose values are held through WeakReference in a backing HashMap, so a value can be garbage
 * collected while its key is still stored. Stale entries are purged by cleanup, which containsKey,
 * isEmpty, keySet and size run first, and by get when it meets a cleared reference. entrySet and
 * values return new snapshot collections of the live values, while keySet returns the backing key
 * set itself.
 */
package jo.util.utils.obj;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map that use weak reference for the value.
 *
 * @param <K> the object type of the key
 * @param <V> the object type of the value
 *
 */
public class WeakValueHashMap<K, V>
	implements Map<K, V>
{

	private Map<K, WeakReference<V>> mMap;

	public WeakValueHashMap()
	{
		mMap = new HashMap<K, WeakReference<V>>();
	}

	private void cleanup()
	{
		// Removing through the iterator avoids ConcurrentModificationException while walking the
		// key set.
		for (Iterator<K> i = mMap.keySet().iterator(); i.hasNext(); )
		{
			K key = i.next();
			WeakReference<V> ref = mMap.get(key);
			if (ref != null && ref.get() == null)
			{
				i.remove();
			}
		}
	}


	public void clear()
	{
		mMap.clear();
	}

	public boolean containsKey(Object key)
	{
		cleanup();
		return get(key) != null;
	}

	public boolean containsValue(Object value)
	{
		for (Iterator<WeakReference<V>> i = mMap.values().iterator(); i.hasNext(); )
		{
			WeakReference<V> ref = i.next();
			// Compares by identity (==) rather than equals, and skips cleanup, so a null argument
			// matches any cleared entry.
			if (ref.get() == value)
			{
				return true;
			}
		}
		return false;
	}

	public Set<Map.Entry<K, V>> entrySet()
	{
		Map<K, V> map = new HashMap<K, V>();
		for (Map.Entry<K, WeakReference<V>> e : mMap.entrySet())
		{
			V value = e.getValue().get();
			if (value != null)
			{
				map.put(e.getKey(), value);
			}
		}
		return map.entrySet();
	}

	public V get(Object key)
	{
		V ret = null;
		WeakReference<V> ref = mMap.get(key);
		if (ref != null)
		{
			if (ref.get() != null)
			{
				ret = ref.get();
			}
			else
			{
				mMap.remove(key);
			}
		}
		return ret;
	}

	public boolean isEmpty()
	{
		cleanup();
		return mMap.isEmpty();
	}

	public Set<K> keySet()
	{
		cleanup();
		return mMap.keySet();
	}

	public V put(K key, V value)
	{
		WeakReference<V> old = mMap.put(key, new WeakReference<V>(value));
		// Returns the old value only if it has not been collected yet; storing null creates an
		// entry that get reports as absent.
		return (old != null) ? old.get() : null;
	}

	public void putAll(Map<? extends K, ? extends V> map)
	{
		for (Iterator<? extends K> i = map.keySet().iterator(); i.hasNext(); )
		{
			K key = i.next();
			V val = map.get(key);
			this.put(key, val);
		}
	}

	public V remove(Object key)
	{
		WeakReference<V> ref =  mMap.remove(key);
		return (ref != null) ? ref.get() : null;
	}

	public int size()
	{
		cleanup();
		return mMap.size();
	}

	public Collection<V> values()
	{
		List<V> ret = new ArrayList<V>();
		for (Iterator<WeakReference<V>> i = mMap.values().iterator(); i.hasNext(); )
		{
			WeakReference<V> ref = i.next();
			if (ref.get() != null)
			{
				ret.add(ref.get());
			}
		}
		return ret;
	}

}

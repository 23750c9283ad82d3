package jo.util.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Adds up the time spent between start and stop under each name.
 */
public class PerformanceLogic
{
	private static final Map<String, Long> mStarted = new TreeMap<String, Long>();
	private static final Map<String, long[]> mTotals = new TreeMap<String, long[]>();

	public static void start(String name)
	{
		mStarted.put(name, System.nanoTime());
	}

	/**
	 * A stop with no start before it is ignored.
	 */
	public static void stop(String name)
	{
		Long started = mStarted.remove(name);
		if (started != null)
		{
			long[] total = mTotals.computeIfAbsent(name, k -> new long[2]);
			total[0] += System.nanoTime() - started;
			total[1]++;
		}
	}

	public static void dump()
	{
		for (Map.Entry<String, long[]> e : mTotals.entrySet())
		{
			System.out.println(e.getKey() + ": " + e.getValue()[0] / 1000000L + "ms in " + e.getValue()[1] + " calls");
		}
	}

	public static void clear()
	{
		mStarted.clear();
		mTotals.clear();
	}

}

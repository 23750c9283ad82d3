/*
 * Euclidean distance between two points given as separate coordinates.
 */
package jo.util.utils;

/**
 * Numeric helpers.
 */
public class MathUtils
{

	public static double dist(double x1, double y1, double x2, double y2)
	{
		return Math.hypot(x2 - x1, y2 - y1);
	}

}

package jo.util.geom2d;

/**
 * Operations on points.
 */
public class Point2DLogic
{

	public static double dist(Point2D p1, Point2D p2)
	{
		return p1.dist(p2);
	}

	/**
	 * The point the given fraction of the way from p1 to p2.
	 */
	public static Point2D between(Point2D p1, Point2D p2, double fraction)
	{
		return new Point2D(p1.x + (p2.x - p1.x) * fraction, p1.y + (p2.y - p1.y) * fraction);
	}

	public static Point2D sub(Point2D p1, Point2D p2)
	{
		return new Point2D(p1.x - p2.x, p1.y - p2.y);
	}

	/**
	 * Distance from p to the infinite line through l1 and l2, or to l1 where both are the same.
	 */
	public static double distPointToLine(Point2D p, Point2D l1, Point2D l2)
	{
		double len = l1.dist(l2);
		if (len == 0)
		{
			return p.dist(l1);
		}
		return Math.abs((l2.x - l1.x) * (l1.y - p.y) - (l1.x - p.x) * (l2.y - l1.y)) / len;
	}

	public static Point2D closestPointOnLineSegment(Point2D p, Point2D l1, Point2D l2)
	{
		double dx = l2.x - l1.x;
		double dy = l2.y - l1.y;
		double len2 = dx * dx + dy * dy;
		double t = len2 == 0 ? 0 : ((p.x - l1.x) * dx + (p.y - l1.y) * dy) / len2;
		return between(l1, l2, Math.max(0, Math.min(1, t)));
	}

}

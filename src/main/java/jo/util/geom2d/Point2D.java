package jo.util.geom2d;

/**
 * A point or vector in the plane.
 */
public class Point2D
{
	public double x;
	public double y;

	public Point2D(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double dist(Point2D p)
	{
		return Math.hypot(p.x - x, p.y - y);
	}

	/**
	 * Scales this vector to length 1; a zero vector stays zero.
	 */
	public void normalize()
	{
		double len = Math.hypot(x, y);
		if (len > 0)
		{
			x /= len;
			y /= len;
		}
	}

}

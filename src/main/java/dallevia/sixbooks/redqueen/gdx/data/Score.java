/*
 * Pairs a long date with a long score as one high-score entry; both start at zero.
 */
package dallevia.sixbooks.redqueen.gdx.data;

public class Score
{
	private long mDate;
	private long mScore;
	
	public long getDate()
	{
		return mDate;
	}
	
	public void setDate(long date)
	{
		mDate = date;
	}
	
	public long getScore()
	{
		return mScore;
	}
	
	public void setScore(long score)
	{
		mScore = score;
	}
}

/*
 * Groups a list of game events with a qid number and an error flag. The data list starts empty
 * rather than null, so callers can loop over it before setData is called.
 */
package th.co.fenmeren.slave.model;

import java.util.ArrayList;

public class GameRefresh
{
	public int qid = 0;
	public ArrayList<GameEvent> data = new ArrayList<GameEvent>();
	public int getQid()
	{
		return qid;
	}

	public void setQid(int qid)
	{
		this.qid = qid;
	}

	public ArrayList<GameEvent> getData()
	{
		return data;
	}

	public void setData(ArrayList<GameEvent> data)
	{
		this.data = data;
	}

	public boolean error = false;
	
	
	
}

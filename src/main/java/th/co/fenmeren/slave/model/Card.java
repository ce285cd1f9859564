/*
 * An image view for one playing card that also carries its serial number, its selected and enabled
 * flags, and a stored x and y position; the serial and position all start at -1.
 */
package th.co.fenmeren.slave.model;

import android.content.Context;
import android.widget.ImageView;

public class Card extends ImageView
{
	public int cardSerial = -1;
	public boolean isSelect = false;
	public boolean isEnable = true;
	public int old_x = -1;
	public int old_y = -1;
	
	
	
	public Card(Context context)
	{
		super(context);
		
	}

}

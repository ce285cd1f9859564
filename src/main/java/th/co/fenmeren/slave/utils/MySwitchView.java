/*
 * An image view holding a left or right switch state and a distance from centre. A private render
 * step crops a stored bitmap at an x position chosen by that state and shows the crop.
 */
package th.co.fenmeren.slave.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class MySwitchView extends ImageView
{
	private Bitmap image = null;
	private boolean isLeft = true;
	private int distance_from_center = 10;

	public MySwitchView(Context context) {
		super(context);

	}
	
	private void setMyImage(Bitmap bitmap)
	{
		image = bitmap;
		myRender();
	}

	private void myRender()
	{
		// The crop is wider than the image by the distance. For a 100-pixel image and the default
		// distance of 10, it is 110 wide, starting at x 0 when left and x 90 when right.
		int widthImage = image.getWidth() + distance_from_center;
		int x = 0;
		if (!isLeft)
		{
			x = (image.getWidth() - distance_from_center);
		}
		Bitmap bm = Bitmap.createBitmap(image, x, 0, widthImage, image.getHeight());
		setImageBitmap(bm);
		
	}
	
	/**
	 * This only stores the flag; the shown image changes only when myRender runs again.
	 */
	public void setLeft(boolean b)
	{
		isLeft = b;
		
	}
	public boolean isLeft()
	{
		return isLeft;
	}

	public void setDistance_from_center(int distance_from_center) {
		this.distance_from_center = distance_from_center;
	}

	public int getDistance_from_center() {
		return distance_from_center;
	}

}

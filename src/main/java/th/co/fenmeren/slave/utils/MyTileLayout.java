/*
 * A relative layout that inflates a nine-part background frame and fills it from one bitmap.
 * setMyBackground cuts the bitmap into a 3x3 grid of equal tiles. The four corner tiles become
 * image bitmaps, while the four edges and the centre become backgrounds of linear layouts so they
 * stretch to fill their space. getMyView maps a short position code to its view, and both setters
 * use it to find their target.
 */
package th.co.fenmeren.slave.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import th.co.fenmeren.slave.R;

public class MyTileLayout extends RelativeLayout
{
	private RelativeLayout my_background;
	
	public MyTileLayout(Context context) {
		super(context);
		my_background = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.my_background, null);
		addView(my_background);
		
	}
	/**
	 * Codes join t, m or b (top, middle, bottom) with l or r; any other string returns the whole
	 * background layout. A null position throws NullPointerException.
	 */
	public View getMyView(String position)
	{
		View v = null;
		if (position.equals("tl"))
		{
			v = my_background.findViewById(R.id.imgTopLeft);
		}
		else if (position.equals("t"))
		{
			v = my_background.findViewById(R.id.linearLayoutTop);
		}
		else if (position.equals("tr"))
		{
			v = my_background.findViewById(R.id.imgTopRight);
		}
		else if (position.equals("ml"))
		{
			v = my_background.findViewById(R.id.linearLayoutMiddleLeft);
		}
		else if (position.equals("m"))
		{
			v = my_background.findViewById(R.id.linearLayoutMiddle);
		}
		else if (position.equals("mr"))
		{
			v = my_background.findViewById(R.id.linearLayoutMiddleRight);
		}
		else if (position.equals("bl"))
		{
			v = my_background.findViewById(R.id.imgBottomLeft);
		}
		else if (position.equals("b"))
		{
			v = my_background.findViewById(R.id.linearLayoutBottom);
		}
		else if (position.equals("br"))
		{
			v = my_background.findViewById(R.id.imgBottomRight);
		}
		else
		{
			v = my_background;
		}
		return v;
		
	}
	
	/**
	 * The result is cast to LinearLayout, so the view for the given code must be one;
	 * setMyBackground passes t, b, m, ml and mr here.
	 */
	public void setMyBackgroundDrawable(Drawable drawable, String position)
	{
		LinearLayout v = (LinearLayout) getMyView(position);
		v.setBackgroundDrawable(drawable);
		
	}
	/**
	 * The result is cast to ImageView, so the view for the given code must be one; setMyBackground
	 * passes only the corner codes tl, tr, bl and br here.
	 */
	public void setMyImageBitmap(Bitmap bitmap, String position)
	{
		ImageView v = (ImageView) getMyView(position);
		v.setImageBitmap(bitmap);
		
	}
	
	// Splits the bitmap into a 3x3 grid and applies each tile to its position
	public void setMyBackground(Bitmap bitmap)
	{
		// Integer division drops any remainder. For a 100 by 50 bitmap each tile is 33 by 16, and
		// the last 1 column and 2 rows of pixels are never used.
		int widthS = bitmap.getWidth() / 3;
		int heightS = bitmap.getHeight() / 3; 
		
		// Tile origins on each axis are 0, one tile size and twice the tile size; with 33-pixel
		// tiles, x starts at 0, 33 and 66.
		Bitmap tl = Bitmap.createBitmap(bitmap, 0, 0, widthS, heightS);
		Bitmap t = Bitmap.createBitmap(bitmap, widthS, 0, widthS, heightS);
		Bitmap tr = Bitmap.createBitmap(bitmap, widthS * 2, 0, widthS, heightS);
		Bitmap ml = Bitmap.createBitmap(bitmap, 0, heightS, widthS, heightS);
		Bitmap m = Bitmap.createBitmap(bitmap, widthS, heightS, widthS, heightS);
		Bitmap mr = Bitmap.createBitmap(bitmap, widthS * 2, heightS, widthS, heightS);
		Bitmap bl = Bitmap.createBitmap(bitmap, 0, heightS * 2, widthS, heightS);
		Bitmap b = Bitmap.createBitmap(bitmap, widthS, heightS * 2, widthS, heightS);
		Bitmap br = Bitmap.createBitmap(bitmap, widthS * 2, heightS * 2, widthS, heightS);
		
		setMyImageBitmap(tl, "tl");
		setMyImageBitmap(tr, "tr");
		setMyImageBitmap(bl, "bl");
		setMyImageBitmap(br, "br");
		
		// The edge and centre tiles are set as backgrounds so they stretch with their layouts
		// instead of being drawn at the bitmap's own size.
		setMyBackgroundDrawable(new BitmapDrawable(t), "t");
		setMyBackgroundDrawable(new BitmapDrawable(b), "b");

		setMyBackgroundDrawable(new BitmapDrawable(m), "m");

		setMyBackgroundDrawable(new BitmapDrawable(ml), "ml");
		setMyBackgroundDrawable(new BitmapDrawable(mr), "mr");

	}

}

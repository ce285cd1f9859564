/*
 * Builds a check box out of existing views in an activity: a box image, a check-mark image, and
 * optionally a text label and a containing layout. A click on any of these views runs myOnClick,
 * which calls setCheck, which calls setCheckSub. Only setCheckSub changes isCheck and shows or
 * hides the check mark. Subclasses override myOnClick and setCheck to change behaviour, while
 * setCheckSub stays the plain setter. Calling setOnTouchListener is optional; it adds a darkening
 * effect while the views are pressed.
 */
package th.co.fenmeren.slave.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyCheckBox {
	ImageView imgCheckBox;
	ImageView imgCheck;
	TextView txt;
	
	/**
	 * This starts as true, but init never sets the check mark's visibility, so the layout must
	 * show the mark at first for the two to match.
	 */
	boolean isCheck = true;
	
	
	LinearLayout layout;
	
	public MyCheckBox(Activity activity, int idCheckBox, int idCheck, int idText, int idLinearLayout) {
		init(activity, idCheckBox, idCheck, idText, idLinearLayout);
		
		}
	/**
	 * An id of -1 means there is no such view; the shorter constructors pass it for the text and
	 * the layout.
	 */
	public MyCheckBox(Activity activity, int idCheckBox, int idCheck, int idText) {
		init(activity, idCheckBox, idCheck, idText, -1);
		
	}
	public MyCheckBox(Activity activity, int idCheckBox, int idCheck) {
		init(activity, idCheckBox, idCheck, -1, -1);
		
	}
	/**
	 * Looks up each view by id and leaves the text or layout field null when its id is -1. The box
	 * and check images are required, because their click listeners are set without a null check.
	 */
	private void init(Activity activity, int idCheckBox, int idCheck, int idText, int idLinearLayout)
	{
		imgCheckBox = (ImageView) activity.findViewById(idCheckBox);
		imgCheck = (ImageView) activity.findViewById(idCheck);
		if(idText != -1)
		{
			txt = (TextView) activity.findViewById(idText);
			txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myOnClick();
					
				}
			});
		}
		if(idLinearLayout != -1)
		{
			layout = (LinearLayout) activity.findViewById(idLinearLayout);
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myOnClick();
				}
			});
		}
		
		
		imgCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myOnClick();
				
			}
		});
		
		imgCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myOnClick();
				
			}
		});
		
		
	}
	/**
	 * Flips the current state; MyRadio overrides this so that a click can only turn it on.
	 */
	public void myOnClick()
	{
		setCheck(!isCheck);
	}
	
	/**
	 * Subclasses override this to do work before the change, as MyRadio does when it clears its
	 * sibling radios.
	 */
	public void setCheck(boolean b)
	{
		setCheckSub( b);
	}

	public boolean isCheck()
	{
		return isCheck;
		
	}
	
	/**
	 * Returns early when the state would not change, so repeated calls leave the view alone. It
	 * bypasses any override of setCheck, which lets a container uncheck radios without calling
	 * back into itself.
	 */
	public void setCheckSub(boolean b)
	{
		if (b == isCheck)
		{
			return;
		}
		else
		{
			isCheck = b;
		}
		if (isCheck)
		{
			imgCheck.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the mark's space in the layout, so the label does
			// not shift when it is unchecked.
			imgCheck.setVisibility(View.INVISIBLE);
		
		}
	}
	
	/**
	 * Attaches one shared touch listener to each view that exists. A touch on any of them tints
	 * the box, the mark and the text together, not only the touched view; the layout receives the
	 * listener but is never tinted itself.
	 */
	public void setOnTouchListener()
	{
		View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (imgCheckBox != null)
					onTouchSub(imgCheckBox, event);
				if (imgCheck != null)
					onTouchSub(imgCheck, event);
				if (txt != null)
					onTouchSub(txt, event);	
				// Returning false leaves the touch unconsumed, so the click listeners still fire.
				return false;
			}
			
			// Darkens the view while pressed and restores it on release
			public boolean onTouchSub(View v, MotionEvent event) {
				// mul is the filter multiply value applied on press; white is the text colour
				// restored on release.
				int mul = -7303024;
				int add = 0;
				// On press the filter multiplies colours by mul and the text takes mul as its
				// colour, so images and text darken together. On release the filter is removed and
				// the text is set to white.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					LightingColorFilter lcf = new LightingColorFilter(mul, add);
					setFilter(v, lcf, mul);
					v.invalidate();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					setFilter(v, null, Color.WHITE);
					v.invalidate();
				}
				return false;
			}
			
			// Button is a TextView subclass, and both branches tint the compound drawables and set
			// the text colour. An ImageView gets the filter directly, and any other view type is
			// only logged.
			private void setFilter(View v,ColorFilter f, int textColor)
			{
				if (v instanceof Button)
				{
					Drawable[] d = ((Button) v).getCompoundDrawables();
					for (int i=0; i<d.length; i++)
					{
						// Compound drawable slots with no drawable hold null and are skipped.
						if (d[i] != null)
						{
							d[i].setColorFilter(f);
						}
					}
					((Button) v).setTextColor(textColor);
				}
				else if (v instanceof TextView)
				{
					Drawable[] d = ((TextView) v).getCompoundDrawables();
					for (int i=0; i<d.length; i++)
					{
						if (d[i] != null)
						{
							d[i].setColorFilter(f);
						}
					}
					((TextView) v).setTextColor(textColor);
				}
				else if(v instanceof ImageView)
				{
					((ImageView) v).setColorFilter(f);
				}
				else
				{
					Log.e("toei", "setFilter" + v);
				}
					
				
			}
			
		};
		if (imgCheckBox != null)
			imgCheckBox.setOnTouchListener(myOnTouchListener);
		if (imgCheck != null)
			imgCheck.setOnTouchListener(myOnTouchListener);
		if (txt != null)
			txt.setOnTouchListener(myOnTouchListener);
		if (layout != null)
			layout.setOnTouchListener(myOnTouchListener);
	}

}

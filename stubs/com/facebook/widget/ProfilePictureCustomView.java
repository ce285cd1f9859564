// Stand-in for the Facebook profile picture view used in the settings layout: no picture is
// fetched; a profile id shows a plain grey square (passed through OnSetImageBitmap first), an
// empty id shows none.
package com.facebook.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ProfilePictureCustomView extends FrameLayout {
	public interface OnSetImageBitmap {
		Bitmap setImageBitmap(Bitmap imageBitmap, ImageView image);
	}

	private static final int PICTURE_SIZE = 100;

	public final ImageView image;
	private boolean cropped;
	private OnSetImageBitmap onSetImageBitmap;

	public ProfilePictureCustomView(Context context) {
		this(context, null);
	}

	public ProfilePictureCustomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProfilePictureCustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		image = new ImageView(context);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCropped(boolean cropped) {
		this.cropped = cropped;
	}

	public void setOnSetImageBitmap(OnSetImageBitmap onSetImageBitmap) {
		this.onSetImageBitmap = onSetImageBitmap;
	}

	public void setProfileId(String profileId) {
		Bitmap bitmap = null;
		if (profileId != null && profileId.length() > 0) {
			bitmap = Bitmap.createBitmap(PICTURE_SIZE, PICTURE_SIZE, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.LTGRAY);
		}
		if (onSetImageBitmap != null) {
			bitmap = onSetImageBitmap.setImageBitmap(bitmap, image);
		}
		image.setImageBitmap(bitmap);
	}
}

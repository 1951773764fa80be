/*
 * An ImageView used for the overlay animations. setMovieResource only sets the resource as the
 * view's image.
 */
package com.garvono.dongdong.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows an animation picture over the screen. */
public class GifView extends ImageView {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieResource(int resId) {
		setImageResource(resId);
	}
}

/*
 * Draws up to two concentric rings as strokes, then clips the canvas to the circle left inside
 * them and lets ImageView draw its picture through that clip. Attributes are read once in the
 * constructor; onDraw works the radius out from the view's current size each time.
 */
package com.android.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.android_custom_widget_master.R;

/**
 * ImageView that shows its picture in a circle, optionally inside an outer and an inner ring
 * (roundedimageview attributes: border_thickness, border_outside_color, border_inside_color;
 * a colour left unset draws no ring).
 */
public class RoundImageView extends ImageView {
	private int thickness, insideColor, outsideColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		thickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
		// Stroke width is the ring thickness; each ring is drawn centred half a thickness inside
		// its outer edge.
		paint.setStrokeWidth(thickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a 100x80 view with thickness 4 gives r 40; the outer ring spans radius 36 to
		// 40, the inner 32 to 36, and the picture is clipped to radius 32.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		if (thickness > 0 && outsideColor != 0) {
			paint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, r - thickness / 2f, paint);
			r -= thickness;
		}
		if (thickness > 0 && insideColor != 0) {
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, r - thickness / 2f, paint);
			r -= thickness;
		}
		clip.reset();
		clip.addCircle(cx, cy, r, Path.Direction.CW);
		// save and restore confine the clip to the picture alone.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}

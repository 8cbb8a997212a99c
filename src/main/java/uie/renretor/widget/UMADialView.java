package uie.renretor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial of characters turned by the rotary knob. The characters are the view's tag text, one per
 * position, spread evenly round the circle; a space in the tag is an empty position. The
 * character at 180 degrees (the bottom) is the selected one.
 */
public class UMADialView extends View {
	private final String[] keys;
	private int offset = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UMADialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Object tag = getTag();
		String chars = tag != null ? tag.toString() : "";
		keys = new String[chars.length()];
		for (int i = 0; i < chars.length(); i++) {
			char c = chars.charAt(i);
			keys[i] = c == ' ' ? "" : String.valueOf(c);
		}
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The character at the given angle in degrees, clockwise from the top; "" for an empty
	 * position or an empty dial.
	 */
	public String getKeyAt(int degrees) {
		if (keys.length == 0) {
			return "";
		}
		int step = Math.round(((degrees % 360) + 360) % 360 * keys.length / 360f);
		return keys[Math.floorMod(step + offset, keys.length)];
	}

	public void rotateForward() {
		offset++;
		invalidate();
	}

	public void rotateBackward() {
		offset--;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (keys.length == 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx, cy) * 0.8f;
		paint.setTextSize(Math.max(12f, r / 5f));
		for (int i = 0; i < keys.length; i++) {
			double a = Math.toRadians(i * 360.0 / keys.length);
			canvas.drawText(getKeyAt(i * 360 / keys.length), cx + (float) (r * Math.sin(a)), cy - (float) (r * Math.cos(a)), paint);
		}
	}
}

/*
 * Scales a view's width from xStart (0 by default) to full size at a linear rate, keeps the end
 * state, and can freeze and resume its progress.
 */
package uie.renretor.widget.internal;

import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

public class PausableScaleAnimation extends ScaleAnimation {

	private long timeOffset = 0;
	private boolean paused = false;

	public PausableScaleAnimation() {
		super(0f, 1f, 1f, 1f);
		setInterpolator(new LinearInterpolator());
		setFillAfter(true);
	}

	public PausableScaleAnimation(float xStart) {
		super(xStart, 1f, 1f, 1f);
		setInterpolator(new LinearInterpolator());
		setFillAfter(true);
	}

	public void togglePause()
	{
		if (paused)
			paused = false;
		else
		{
			timeOffset = 0;
			paused = true;
		}
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation)
	{
		// The first paused frame saves the elapsed time, and later paused frames move the start
		// time so that elapsed time stays fixed. Example: start 1000, paused at 1400, and the
		// frame at 1600 sets start to 1200.
		if (paused && timeOffset == 0)
			timeOffset = currentTime - getStartTime();

		if(paused)
			setStartTime(currentTime - timeOffset);

		return super.getTransformation(currentTime, outTransformation);
	}
}

/*
 * Draws an animated microphone button on a SurfaceView, using a background thread that redraws
 * roughly every 20 ms while the surface exists. Callers push loudness through setCurrentVolume;
 * each frame eases the shown volume toward that target and lets a secondary volume trail behind as
 * a decaying peak. Both volumes scale filled ovals that grow outward from a 60 dp centred circle
 * toward the view edges. surfaceCreated starts the thread, surfaceChanged sizes the circle, and
 * surfaceDestroyed stops and joins the thread, while updateMutex guards the volume fields shared
 * between the calling thread and the drawing thread.
 */
package com.fenvovel.scout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VoiceSearchView extends SurfaceView implements SurfaceHolder.Callback
{
	@SuppressWarnings("unused")
	private static final String TAG = "VoiceSearchView";
	private SurfaceHolder mSurfaceHolder;
	private SurfaceViewThread mThread;
	/**
	 * Volatile because surfaceCreated and surfaceDestroyed write it on the holder's callback
	 * thread while the drawing loop reads it on its own thread.
	 */
	private volatile boolean mIsRunning;
	private float mScreenWidth, mScreenHeight;
	private float mScreenDensity = 0;
	private RectF mRectTouch;
	private Canvas mCanvas;
	private Paint mPaint;
	private Bitmap microPhoneBmp;
	private float currentVolume;
	private float targetVolume;
	private float secondaryVolume;
	private float maxVolume;
	/**
	 * Only assigned in initial, where it becomes true, so the volume ovals are drawn on every
	 * frame.
	 */
	private boolean hasStartedVoiceRecognition;
	/**
	 * Guards targetVolume, currentVolume and secondaryVolume, which setCurrentVolume writes from
	 * the caller's thread and the drawing thread reads and updates.
	 */
	private final Object updateMutex = new Object();
	private boolean touchable = true;

	public VoiceSearchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initial(context);
	}

	private void initial(Context context)
	{
		Drawable d = ((Drawable)context.getResources().getDrawable(2131231125));
		microPhoneBmp = ((BitmapDrawable)d).getBitmap();
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);

		mScreenDensity = context.getResources().getDisplayMetrics().density;

		hasStartedVoiceRecognition = true;
		
		// This is the volume at which the ovals reach their full size; setCurrentVolume clamps to
		// it.
		maxVolume = 450.0f;
	}
	
	private int toPixel(float dipValue)
	{
		// Rounds to the nearest pixel; for example, at density 2.0, 60 dp gives 120.5, which
		// truncates to 120.
		return (int)(dipValue * mScreenDensity + 0.5f);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		mIsRunning = true;
		if (mThread == null)
			mThread = new SurfaceViewThread();
		mThread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		mScreenWidth = width;
		mScreenHeight = height;
		
		if (mRectTouch == null)
			mRectTouch = new RectF();
		
		// Centres a 60 dp square; with width 720 and density 2, left = (720 - 120) / 2 = 300 and
		// right = 420.
		float left = (mScreenWidth - toPixel(60)) / 2.0f;
		float top = (mScreenHeight - toPixel(60)) / 2.0f;
		float right = left + toPixel(60);
		float bottom = top + toPixel(60);
		mRectTouch.set(left, top, right, bottom);
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry = true;
		// Cleared before the join so the run loop exits after its current frame; the join is
		// retried until it is not interrupted, and the thread is dropped so the next
		// surfaceCreated builds a new one.
		mIsRunning = false;

		while (retry)
		{
			try
			{
				mThread.join();
				retry = false;
			}
			catch (InterruptedException ex)
			{
			}
		}
		mThread = null;
	}

	class SurfaceViewThread extends Thread
	{
		public void run()
		{
			super.run();
			long timeDelta = 0;
			while (mIsRunning)
			{
				try
				{
					timeDelta = System.currentTimeMillis();
					
					// lockCanvas returns null when the surface is not ready; updateView then
					// returns at once, and the finally block only posts a non-null canvas.
					mCanvas = mSurfaceHolder.lockCanvas();
					
					synchronized (mSurfaceHolder)
					{
						updateView();
					}
				}
				catch (Throwable t)
				{
				}
				finally
				{
					if(mCanvas != null)
						mSurfaceHolder.unlockCanvasAndPost(mCanvas);
				}
				// keep each frame at least 20 ms apart
				while(System.currentTimeMillis() - timeDelta < 20) Thread.yield();
			}
		}
		
		public void updateView()
		{
			if (mCanvas == null)
				return;
			
			final float centerX = mScreenWidth / 2;
			final float centerY = mScreenHeight / 2;
			Matrix m = new Matrix();

			// Clears to transparent so that the larger ovals from earlier frames do not linger.
			mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			
			if (hasStartedVoiceRecognition == true)
			{
				handleVolumeChange();
				m.reset();
				RectF oval = new RectF();
				{
					oval.left = 1;
					oval.top = 1;
					oval.right = mScreenWidth - 1;
					oval.bottom = mScreenHeight - 1;
				}
				mPaint.setColor(getContext().getResources().getColor(2131099811));
				mPaint.setStyle(Style.STROKE);
				mCanvas.drawOval(oval, mPaint);

				// The secondary oval is painted first so that the current-volume oval covers it;
				// handleVolumeChange keeps secondaryVolume at or above currentVolume.
				synchronized (updateMutex)
				{
					RectF currentSecondaryVolumeOval = new RectF(mRectTouch);
					// The growth is proportional to volume, and at maxVolume the delta equals
					// left, so the oval spans the full width; with left 300 and volume 225, the
					// delta is 150 and the oval runs from 150 to 570.
					float deltaWidth = mRectTouch.left * secondaryVolume / maxVolume;
					float deltaHeight = mRectTouch.top * secondaryVolume / maxVolume;

					currentSecondaryVolumeOval.left -= deltaWidth;
					currentSecondaryVolumeOval.right += deltaWidth;
					currentSecondaryVolumeOval.top -= deltaHeight;
					currentSecondaryVolumeOval.bottom += deltaHeight;
					
					mPaint.setColor(getContext().getResources().getColor(2131099812));
					mPaint.setStyle(Style.FILL);
					mCanvas.drawOval(currentSecondaryVolumeOval, mPaint);

					RectF currentVolumeOval = new RectF(mRectTouch);
					deltaWidth = mRectTouch.left * currentVolume / maxVolume;
					deltaHeight = mRectTouch.top * currentVolume / maxVolume;

					currentVolumeOval.left -= deltaWidth;
					currentVolumeOval.right += deltaWidth;
					currentVolumeOval.top -= deltaHeight;
					currentVolumeOval.bottom += deltaHeight;

					mPaint.setColor(getContext().getResources().getColor(2131099810));
					mPaint.setStyle(Style.FILL);
					mCanvas.drawOval(currentVolumeOval, mPaint);
				}
				
			}
			// The outline and the fill inset by 1 px are drawn after the volume ovals so that the
			// button sits on top.
			m.reset();
			mPaint.setColor(getContext().getResources().getColor(2131099809));
			mPaint.setStyle(Style.STROKE);
			mCanvas.drawOval(mRectTouch, mPaint);

			RectF smallOval = new RectF(mRectTouch);
			
			smallOval.left += 1;
			smallOval.right -= 1;
			smallOval.top += 1;
			smallOval.bottom -= 1;
			mPaint.setStyle(Style.FILL);
			mPaint.setColor(getContext().getResources().getColor(2131099808));
			mCanvas.drawOval(smallOval, mPaint);
			
			if (microPhoneBmp != null)
			{
				m.reset();
				// Offsets by half the bitmap size so the microphone is centred on the view.
				m.preTranslate(centerX - microPhoneBmp.getWidth() / 2.0f, centerY - microPhoneBmp.getHeight() / 2.0f);
				mCanvas.drawBitmap(microPhoneBmp, m, mPaint);
			}
			
			if(hasStartedVoiceRecognition)
			{
				// let the secondary ring shrink back towards the current volume by 1% of max per frame
				float unitVolume = maxVolume * 1.0f / 100;
				synchronized (updateMutex)
				{
					// With maxVolume 450, the unit is 4.5; a secondary of 100 against a current of
					// 50 becomes 95.5 next frame, and once it is within one unit it snaps to
					// current.
					if(secondaryVolume > (currentVolume + unitVolume))
					{
						secondaryVolume = secondaryVolume - unitVolume;
					}
					else
					{
						secondaryVolume = currentVolume;
					}
				}
			}			
		}
	}
	
	public void setCurrentVolume(float currentVolume)
	{
		synchronized (updateMutex)
		{
			// Only the upper bound is clamped; values below zero pass through unchanged.
			targetVolume = currentVolume > maxVolume ? maxVolume : currentVolume;
		}
	}
	
	protected void handleVolumeChange()
	{
		synchronized (updateMutex)
		{
			// Moves a fifth of the remaining gap per frame: with a target of 100 starting from 0,
			// the value goes 20, 36, 48.8. It then lifts secondaryVolume so that it tracks the
			// peak.
			currentVolume = currentVolume + (targetVolume - currentVolume) / 5;
			if(secondaryVolume < currentVolume)
			{
				secondaryVolume = currentVolume;
			}
		}
	}
	
	

}

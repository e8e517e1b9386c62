/*
 * Animated drawable that strokes two pairs of mirrored waves across its bounds. A repeating
 * animator only requests redraws. Each draw rebuilds four paths by sampling every stepSize pixels,
 * strokes them, then moves the phase so the next frame shifts. The secondary pair is sampled 35
 * pixels further along, with its distance from the centre line cut to two thirds. A parabola
 * scales the primary wave to zero at both edges and to full height in the middle.
 */
package com.zalnera.androidphone.layout.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.LinearInterpolator;

public class WaveDrawable extends Drawable implements Animatable
{
	private int width;
	private int height;
	private float amplitude = 0.5f; // 振幅 Amplitude
	private float frequency = 0.1875f;
	/**
	 * Starts one step back; each draw subtracts frequency again, giving -0.1875, -0.375 and so on.
	 */
	private float phase = frequency * -1;
	private float strokeWidth;
	
	private Paint strokePaintA; 
	private Paint strokePaintB; 
	private Paint strokePaintC;
	private Paint strokePaintD;
	
	private Path primaryWave;
	private Path primaryMirror;
	private Path secondaryWave;
	private Path secondaryMirror;	
		
	private ValueAnimator animator;
	private int stepSize; // x distance between sampled points
	
	public WaveDrawable(Context context)
	{
		initAnimator();
		initDimensions(context);
		initPaints();
	}

	private void initAnimator()
	{
		// The animated values are never read; the update listener only invalidates, so this acts
		// as a frame clock.
		animator = ValueAnimator.ofInt(0, 10);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new WaveAnimatorUpdateListener(this));
	}

	private void initDimensions(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		strokeWidth = 1f * dm.density;
		// Density rounded to the nearest whole pixel step, e.g. 1.5 gives 2 and 3.0 gives 3.
		stepSize = ((int)(dm.density+0.5));
		
		primaryWave = new Path();
		primaryMirror = new Path();
		secondaryWave = new Path();
		secondaryMirror = new Path();
	}

	private void initPaints()
	{
		strokePaintA = new Paint();
		strokePaintA.setStrokeWidth(strokeWidth);
		strokePaintA.setAntiAlias(true);
		strokePaintA.setStyle(Paint.Style.STROKE);
		strokePaintA.setColor(0xff00A3FF);
		
		strokePaintB = new Paint();
		strokePaintB.setStrokeWidth(strokeWidth);
		strokePaintB.setAntiAlias(true);
		strokePaintB.setStyle(Paint.Style.STROKE);
		strokePaintB.setColor(0xff11D4D4);
		
		strokePaintC = new Paint();
		strokePaintC.setStrokeWidth(strokeWidth);
		strokePaintC.setAntiAlias(true);
		strokePaintC.setStyle(Paint.Style.STROKE);
		strokePaintC.setColor(0xff004064);
		
		strokePaintD = new Paint();
		strokePaintD.setStrokeWidth(strokeWidth);
		strokePaintD.setAntiAlias(true);
		strokePaintD.setStyle(Paint.Style.STROKE);
		strokePaintD.setColor(0xff004064);
	}

	@Override
	public void draw(Canvas canvas)
	{
		Rect dim = getBounds();
		height = dim.bottom - dim.top;
		width = dim.right - dim.left;
	
		float halfHeight = height / 2f;
	    float halfWidth = width / 2f;
	    float xOffset = 0;
	    float yOffset = halfHeight;
	    // For a height of 200: halfHeight 100, maxAmplitude 46 and scaling 0.5, so the primary
	    // wave peaks at most 23 pixels from the centre line.
	    float maxAmplitude = halfHeight / 2f - 4;
	    float scaling = (1f * 1.5f - 0.5f) * amplitude;
	    float x;
	    float y;
	    
	    primaryWave.reset();
	    primaryMirror.reset();
	    secondaryWave.reset();
	    secondaryMirror.reset();
	    
	    // Runs one step past the width so the last sample reaches or passes the right edge, e.g.
	    // width 10 with step 3 samples 0, 3, 6, 9 and 12.
	    for(int i=0;i<width + stepSize;i+=stepSize)
	    {
	    	x = i;
	        // Envelope -(x/halfWidth - 1)^2 + 1 times the sine; for width 400 the sine argument
	        // grows by about 10.7 radians across the width, roughly 1.7 periods.
	        y = (float) (Math.pow(1 / halfWidth * (x - halfWidth), 2) * -1 + 1) * maxAmplitude * scaling * (float)Math.sin(180 * (frequency * x) / (width * Math.PI) + phase) + yOffset;
	        
	        // Only the first sample, at x 0, starts the paths.
	        if(x == xOffset)
	        {
	        	primaryWave.moveTo(x, y);
		        // Reflects y about the centre line for the mirror path, e.g. 130 becomes 70 when
		        // halfHeight is 100.
		        if (y >= halfHeight)
		            y -= 2 * (y - halfHeight);
		        else
		            y += 2 * (halfHeight - y);
		        primaryMirror.moveTo(x, y);
	        }
	        else
	        {
	        	primaryWave.lineTo(x, y);
	        	if (y >= halfHeight)
		            y -= 2 * (y - halfHeight);
		        else
		            y += 2 * (halfHeight - y);
	        	
	        	primaryMirror.lineTo(x, y);
	        }
	    }
	    
	    // second, flatter pair of waves, sampled 35px ahead
	    for(int i=0;i<width + stepSize;i+=stepSize)
	    {
	    	x = i + 35;
	        y = (float) (Math.pow(1 / halfWidth * (x - halfWidth), 2) * -1 + 1) * maxAmplitude * scaling * (float)Math.sin(180 * (frequency * x) / (width * Math.PI) + phase) + yOffset;
	        
	        // Drawn 35 pixels back so it lines up with the primary pair.
	        if(x - 35 == xOffset)
	        {
	        	float mirrorY;
	        	if (y >= halfHeight)
		            mirrorY = y - 2 * (y - halfHeight);
		        else
		            mirrorY = y + 2 * (halfHeight - y);
	        	// Cuts the distance from the centre line to two thirds, e.g. 130 becomes 120 and
	        	// its mirror 70 becomes 80.
	        	if (y >= halfHeight)
	        		y = halfHeight + 2f * (y - halfHeight) / 3f;
	            else
	            	y = halfHeight - 2f * (halfHeight - y) / 3f;
	        	
	        	secondaryWave.moveTo(x - 35, y);
		        if (mirrorY >= halfHeight)
		        	mirrorY = halfHeight + 2f * (mirrorY - halfHeight) / 3f;
	            else
	            	mirrorY = halfHeight - 2f * (halfHeight - mirrorY) / 3f;
		        secondaryMirror.moveTo(x - 35, mirrorY);
	        }
	        else
	        {
	        	float mirrorY;
	        	if (y >= halfHeight)
		            mirrorY = y - 2 * (y - halfHeight);
		        else
		            mirrorY = y + 2 * (halfHeight - y);
	        	if (y >= halfHeight)
	        		y = halfHeight + 2f * (y - halfHeight) / 3f;
	            else
	            	y = halfHeight - 2f * (halfHeight - y) / 3f;
	        	
	        	secondaryWave.lineTo(x - 35, y);
	        	
	        	if (mirrorY >= halfHeight)
	        		mirrorY = halfHeight + 2f * (mirrorY - halfHeight) / 3f;
	            else
	            	mirrorY = halfHeight - 2f * (halfHeight - mirrorY) / 3f;
	        	secondaryMirror.lineTo(x - 35, mirrorY);
	        }
	    }

	    // Secondary waves go down first so the primary pair is drawn over them.
	    canvas.drawPath(secondaryWave, strokePaintC);
        canvas.drawPath(secondaryMirror, strokePaintD);
	    
        canvas.drawPath(primaryWave, strokePaintA);
        canvas.drawPath(primaryMirror, strokePaintB);
        
	    // Phase moves once per draw, so the wave's speed follows how often the drawable is
	    // redrawn.
	    phase += frequency *-1;
	}

	/**
	 * Alpha and colour filter requests are ignored; the paints keep fixed colours.
	 */
	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start()
	{
		animator.setDuration(1333);
		animator.start();
	}

	@Override
	public void stop()
	{
		animator.cancel();
	}

	@Override
	public boolean isRunning()
	{
		return animator.isRunning();
	}
}

/*
 * Stand-in for the panorama (VR) player SDK's surface view (com.example.paranomicplayer
 * .VRSurfaceView), which draws a 360-degree video on a GL surface and turns it as the finger
 * drags. Here it is a plain GL surface view with a clear renderer: drags are taken, nothing is
 * drawn but the background.
 */
package com.example.paranomicplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VRSurfaceView extends GLSurfaceView {
	private float yaw;
	private float pitch;

	public VRSurfaceView(Context context) {
		super(context);
		init();
	}

	public VRSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setRenderer(new ClearRenderer());
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	/** Turns the view by the given angles, in degrees; pitch stays within +-90. */
	public void rotate(float dYaw, float dPitch) {
		yaw = (yaw + dYaw) % 360;
		pitch = Math.max(-90, Math.min(90, pitch + dPitch));
		requestRender();
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	private static class ClearRenderer implements Renderer {
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			gl.glClearColor(0f, 0f, 0f, 1f);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			gl.glViewport(0, 0, width, height);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		}
	}
}

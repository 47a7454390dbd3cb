/*
 * Runs the game's OpenGL ES 2 loop, with the view acting as its own renderer, so every frame,
 * resize and touch reaches JNINatives on the GL thread. The static flag decides whether a surface
 * change is the first one or a later one. The first one initialises the native side with the
 * resource directory. A later one only resizes it.
 */
package com.rentevo.gl2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.rentevo.cartoonwars.one.JNINatives;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game view: an OpenGL ES 2 surface whose renderer, touches, pause and resume go to the native side.
 */
public class GL2JNIView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	/** true once the native side has been given the first surface of this view */
	private static final AtomicBoolean isInitGlView = new AtomicBoolean(false);

	private final String resDirectory;

	public GL2JNIView(Context context, String resDirectory)
	{
		super(context);
		this.resDirectory = resDirectory;
		// Reset in each constructor so that a new view's first surface calls nativeInit again
		// rather than nativeResize.
		isInitGlView.set(false);
		setEGLContextClientVersion(2);
		setRenderer(this);
	}

	public static AtomicBoolean getIsInitGlView()
	{
		return isInitGlView;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		if (isInitGlView.get())
		{
			JNINatives.nativeResize(width, height);
		} else
		{
			JNINatives.nativeInit(width, height, resDirectory);
			isInitGlView.set(true);
		}
	}

	public void onDrawFrame(GL10 gl)
	{
		JNINatives.nativeUpdate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Coordinates are read here on the UI thread, from the pointer that caused the action,
		// because the event object may be recycled before the queued runnable runs on the GL
		// thread.
		final int index = event.getActionIndex();
		final int action = event.getActionMasked();
		final float x = event.getX(index);
		final float y = event.getY(index);
		final int pointer = event.getPointerId(index);
		queueEvent(new Runnable()
		{
			public void run()
			{
				JNINatives.nativeOnTouch(action, x, y, pointer);
			}
		});
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		JNINatives.nativeOnPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		JNINatives.nativeOnResume();
	}
}

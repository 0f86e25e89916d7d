package com.vellafen.galagase;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The GL view that main shows. It owns the renderer, hands it the activity and its pause,
 * resume and destroy, and queues touches for the renderer's next frame.
 */
public class mainGLSurfaceView extends GLSurfaceView
{
	public static mainGLSurfaceView s_view = null;

	mainRenderer m_renderer;

	public mainGLSurfaceView(Context context)
	{
		super(context);
		m_renderer = new mainRenderer(context);
		setRenderer(m_renderer);
		s_view = this;
	}

	public void setMainObject(main obj)
	{
		m_renderer.setMainObject(obj);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		m_renderer.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		m_renderer.onResume();
	}

	public void onDestroy(boolean closeAppClean)
	{
		m_renderer.appDestroy(closeAppClean);
	}

	public void ViewSetKeepScreenOn(boolean keepOn)
	{
		setKeepScreenOn(keepOn);
	}

	/** The finger state is the event's action (down, up, move); the next frame sends it on. */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		m_renderer.updateTouchEvent(event.getActionMasked(), event.getX(), event.getY());
		return true;
	}
}

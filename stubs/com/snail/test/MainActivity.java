// Working replacement for the vendor SDK's touch test helper (com.snail.test.MainActivity), which can't be had: real MotionEvents dispatched to the view on its UI thread.
package com.snail.test;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class MainActivity
{
	private static long downTime;

	public static void down(View view, float x, float y)
	{
		downTime = SystemClock.uptimeMillis();
		dispatch(view, MotionEvent.ACTION_DOWN, x, y);
	}

	public static void move(View view, float x, float y)
	{
		dispatch(view, MotionEvent.ACTION_MOVE, x, y);
	}

	public static void up(View view, float x, float y)
	{
		dispatch(view, MotionEvent.ACTION_UP, x, y);
	}

	private static void dispatch(final View view, final int action, final float x, final float y)
	{
		final long down = downTime;
		view.post(new Runnable()
		{
			public void run()
			{
				MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
				view.dispatchTouchEvent(event);
				event.recycle();
			}
		});
	}
}

/*
 * ViewPager that catches any exception thrown by the base class's touch interception, logs it, and
 * reports the event as not intercepted, so the gesture passes on instead of crashing.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ShareImageViewPager extends ViewPager
{
    private static final String TAG = "ImageViewPager";

    public ShareImageViewPager(Context paramContext)
    {
        super(paramContext);
    }

    public ShareImageViewPager(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
    {
        // Stays false when the base call throws.
        boolean flag1 = false;
        try
        {
            boolean flag = super.onInterceptTouchEvent(paramMotionEvent);
            flag1 = flag;
        }
        catch (Exception localException)
        {
            Log.e("ImageViewPager", localException.getMessage(), localException);
        }
        return flag1;
    }
}

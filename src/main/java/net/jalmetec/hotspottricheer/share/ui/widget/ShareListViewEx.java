/*
 * ListView whose check helpers send every change through the platform's setItemChecked, so the
 * list's own checked positions, count and ids stay the single record. The single-item and
 * select-all helpers act only in multiple-choice mode. setChoiceMode clears all checks and passes
 * the new mode to checkable child rows before the base class applies it.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * item要支持多选 
 */
public class ShareListViewEx extends ListView
{
	private final String TAG = "ShareListViewEx";
	
	public ShareListViewEx(Context context)
	{
		super(context);
	}

	public ShareListViewEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ShareListViewEx(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// Only this constructor sets the mode explicitly; the other two keep whatever mode the
		// base constructor set.
		setChoiceMode(ListView.CHOICE_MODE_NONE);
	}

	public void beginRefresh()
	{
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		try
		{
			super.dispatchDraw(canvas);
		}
		catch(IndexOutOfBoundsException ex)
		{
			// An index error while drawing children is logged, and the rest of that frame's child
			// drawing is skipped instead of the app crashing.
			Log.e(TAG, ex.toString(), ex);
		}
	}
	
	@Override
	public long[] getCheckedItemIds() 
	{
		return super.getCheckedItemIds();
	}

	public void onRefreshComplete()
	{
	}

	public void onRefreshComplete(CharSequence lastUpdated)
	{
	}
	
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
	}

	public void clearCurrentItemChecked(int position) {

        if (getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE && getAdapter() != null) 
        {
        	// Goes through setItemChecked so the checked count and id table stay in step
        	// with the position array.
        	super.setItemChecked(position, false);
        }
        requestLayout();
    }
	
	public void setCurrentItemChecked(int position) {

        if (getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE && getAdapter() != null) 
        {
            super.setItemChecked(position, true);
        }
        
        requestLayout();
    }
	
	public void setAllItemChecked(boolean isChecked){
	   
        if (getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE)
        {
            ListAdapter adapter = getAdapter();
            
            if (adapter != null) 
            {
                int N = adapter.getCount();
                // Header rows are skipped because, when headers exist, the adapter ListView
                // returns counts them: with one header and 11 reported rows, positions 1 to 10 are
                // set.
                int off=getHeaderViewsCount();
                for (int i = off; i < N; i++) 
                {
                   super.setItemChecked(i, isChecked);
                }
            }
        }
        
        requestLayout();
    }
	
	@Override
	public int getChoiceMode()
	{
		return super.getChoiceMode();
	}
	
	@Override
	public void setChoiceMode(int choiceMode)
	{
		// Checks are cleared before the base class switches mode, so none carry over.
		clearChoices();
		
		int childcount = getChildCount();

        for (int i = 0; i < childcount; i++)
        {
            final View child = getChildAt(i);

            if (child instanceof ShareCheckableItemLayout)
            {
            	((ShareCheckableItemLayout) child).setChoiceMode(choiceMode);
            }
        }
		
		super.setChoiceMode(choiceMode);
	}
	
	@Override
	public void clearChoices()
	{
	    super.clearChoices();
	}
}

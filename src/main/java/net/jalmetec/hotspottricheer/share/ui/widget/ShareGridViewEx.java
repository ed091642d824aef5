/*
 * GridView that keeps its own record of checked cells in two structures: a map from position to
 * flag, and a set of checked positions whose size serves as the checked count. performItemClick
 * flips a position in both and toggles the clicked cell. The set, clear and select-all methods
 * write both structures and push the state to cells that implement ShareICheckableItem. Click
 * toggling and select-all do nothing in CHOICE_MODE_NONE, so setChoiceMode must be called first,
 * and each mode change wipes all checks.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.HashSet;

public class ShareGridViewEx extends GridView
{
    private static final String TAG = "ShareGridViewEx";
    public static final int CHOICE_MODE_NONE = 0;
    public static final int CHOICE_MODE_SINGLE = 1;
    public static final int CHOICE_MODE_MULTIPLE = 2;
    private int mChoiceMode = CHOICE_MODE_NONE;
    private SparseBooleanArray mCheckStates;
    private HashSet<Integer> mCheckedIdStates;
    private Context context;
    
    public ShareGridViewEx(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        createState();
        this.context=context;
    }

    public ShareGridViewEx(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        this.context=context;
    }

    /**
     * 因为后面将覆盖performItemClick，因此加入状态记录
     */
    private void createState()
    {
        // Both structures stay null until this runs, which is why the other methods test them
        // before use.
        if (mCheckStates == null)
        {
            mCheckStates = new SparseBooleanArray();
        }

        if (mCheckedIdStates == null)
        {
            mCheckedIdStates = new HashSet<Integer>();
        }
    }

    @Override
    public void clearChoices()
    {
        final ListAdapter adapter = getAdapter();
        if (null != adapter && mCheckStates != null)
        {
            // Each index up to the adapter count is used both as a position and as a child index,
            // and any checkable child found there is unchecked; the map is then emptied below.
            int N = adapter.getCount();
            for (int i = 0; i < N; i++)
            {
                mCheckStates.put(i, false);
                final View v = getChildAt(i);
                if (v instanceof ShareICheckableItem)
                {
                    ((ShareICheckableItem) v).setChecked(false);
                }
            }
        }

        if (mCheckStates != null)
        {
            mCheckStates.clear();
        }

        if (mCheckedIdStates != null)
        {
            mCheckedIdStates.clear();
        }
    }

    @Override
    public SparseBooleanArray getCheckedItemPositions()
    {
        return mCheckStates;
    }

    @Override
    public int getCheckedItemCount()
    {	
    	// Counts the set rather than the map, because the map keeps false entries for positions
    	// that were unchecked.
    	return mCheckedIdStates.size();
    }

    @Override
    public int getChoiceMode()
    {
        return mChoiceMode;
    }

    @Override
    public void setChoiceMode(int choiceMode)
    {
        // The state is created and cleared before the new mode is stored, so no checks from the
        // old mode carry over.
        createState();
        clearChoices();
        mChoiceMode = choiceMode;

        int N = this.getChildCount();
        for (int i = 0; i < N; i++)
        {
            View child = this.getChildAt(i);
            if (child instanceof ShareICheckableItem)
            {
                ((ShareICheckableItem) child).setChoiceMode(choiceMode);
            }
        }
    }

    public boolean hasCheckId(int position)
    {
    	if(mCheckedIdStates != null)
    	{
    		return mCheckedIdStates.contains(position);
    	}
    	
    	return false;
    }

    public boolean isAllItemChecked()
    {
        // Example: with 12 adapter rows and 12 positions in the set this returns true; with one of
        // them unchecked it returns false.
        return getAdapter().getCount() == mCheckedIdStates.size();
    }

    @Override
    public boolean performItemClick(View view, int position, long id)
    {
        if (mChoiceMode != CHOICE_MODE_NONE && mCheckStates != null)
        {
            // The map decides the new state and the set follows it; the view is toggled rather
            // than set, so it relies on its own flag already matching the map.
            if (mCheckStates.get(position, false))
            {
                mCheckStates.put(position, false);
                mCheckedIdStates.remove(Integer.valueOf(position));
            }
            else
            {
                mCheckStates.put(position, true);
                mCheckedIdStates.add(Integer.valueOf(position));
            }

            if (view instanceof ShareICheckableItem)
            { 
            	((ShareICheckableItem) view).toggle();
            }
        }

        return super.performItemClick(view, position, id);
    }

    /**
     * @param position
     */
    public void clearCurrentItemChecked(int position)
    {
        if (getChoiceMode() == CHOICE_MODE_MULTIPLE && getAdapter() != null && mCheckStates != null)
        {
            mCheckStates.put(position, false);
            mCheckedIdStates.remove(Integer.valueOf(position));
            
            // Converts an adapter position to a child index: with the first visible position at
            // 12, position 15 is child 3; an off-screen position gives no child, so only the
            // stored state changes.
            View view=getChildAt(position - getFirstVisiblePosition());
            if (view instanceof ShareICheckableItem)
            {
            	((ShareICheckableItem) view).setChecked(false);
            }  
        }
        requestLayout();
    }
    
    /**
     * @param position
     */
    public void setCurrentItemChecked(int position)
    {
        if (getChoiceMode() == CHOICE_MODE_MULTIPLE && getAdapter() != null && mCheckStates != null)
        {
            mCheckStates.put(position, true);
            mCheckedIdStates.add(Integer.valueOf(position));
            View view=getChildAt(position - getFirstVisiblePosition());
            if (view instanceof ShareICheckableItem)
            { 
            	((ShareICheckableItem) view).setChecked(true);
            }
        }
        requestLayout();
    }

    /**
     * @param isChecked 是否全选
     */
    public void setAllItemChecked(boolean isChecked)
    {
    	// The set is emptied even when the mode is NONE, so after a call in that mode the checked
    	// count is zero.
    	if(mCheckedIdStates != null)
    	{
    		mCheckedIdStates.clear();
    	}
        
        if (getChoiceMode() == CHOICE_MODE_NONE)
            return;

        ListAdapter adapter = getAdapter();

        if (adapter != null && mCheckStates != null)
        {
            int N = adapter.getCount();
            for (int i = 0; i < N; i++)
            {
                mCheckStates.put(i, isChecked);

                if (isChecked)
                {
                    mCheckedIdStates.add(Integer.valueOf(i));
                }
                else
                {
                    mCheckedIdStates.remove(Integer.valueOf(i));
                }

                View view = getChildAt(i);
                if (view instanceof ShareICheckableItem)
                {
                    ((ShareICheckableItem) view).setChecked(isChecked);
                }
            }
        }

        requestLayout();
    }
}

/*
 * Extends Checkable with a choice-mode setter; the modes are 0 for none, 1 for single and 2 for
 * multiple.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.widget.Checkable;

public interface ShareICheckableItem extends Checkable
{
    public static final int CHOICE_MODE_NONE = 0;
    public static final int CHOICE_MODE_SINGLE = 1;
    public static final int CHOICE_MODE_MULTIPLE = 2;

    void setChoiceMode(int mode);
}

/*
 * Common base for pager pages: three required page hooks plus an updateVisibility hook that does
 * nothing by default.
 */
package ru.galnozo.yaplakal.fragments.photo;

import androidx.fragment.app.Fragment;

public abstract class BasePagerFragment extends Fragment {

    public abstract void pageSelected();
    public abstract void pageDeselected();
    public abstract void pageScroll();
    public void updateVisibility(boolean visible){
    }
}

/*
 * Supplies a view pager with fragments and tab titles held in two parallel lists. addFragment
 * appends to both at once, so one position indexes a fragment and its title alike. The pager reads
 * them through getCount, getItem and getPageTitle.
 */
package ru.galnozo.yaplakal.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.galnozo.yaplakal.fragments.photo.BasePagerFragment;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {

    private final List<BasePagerFragment> fragmentList = new ArrayList<>();
    private final List<String> fragmentTitleList = new ArrayList<>();

    public FragmentPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount(){
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position){
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position){
        return fragmentTitleList.get(position);
    }

    public void addFragment(BasePagerFragment fragment, String title){
        fragmentList.add(fragment);
        fragmentTitleList.add(title);
    }

    public BasePagerFragment getFragment(int num){
        return fragmentList.get(num);
    }


    /**
     * Returns the backing list itself rather than a copy.
     */
    public List<BasePagerFragment> getFragmentList() {
        return fragmentList;
    }
}

/*
 * Supplies two fragment tabs, "职位" (positions) and "简历" (resumes), with a MyPushJobFragment on the
 * first and a MyPushResumeFragment on the second.
 */
package com.jaldevex.shoearttown.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaldevex.shoearttown.fragment.MyPushJobFragment;
import com.jaldevex.shoearttown.fragment.MyPushResumeFragment;

public class MyCollectPagerAdapter extends FragmentPagerAdapter{
    /**
     * The length of this array sets getCount, so adding a title adds a page.
     */
    private String tabTitles[] = new String[] { "职位", "简历"};
    public MyCollectPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        if (position == 0) {
            return new MyPushJobFragment();
        } else if(position==1){
            return new MyPushResumeFragment();
        }
        // Reached only for positions other than 0 or 1, which ViewPager does not request while
        // getCount is 2.
        return new MyPushJobFragment();
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position of 2 or more throws ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
}

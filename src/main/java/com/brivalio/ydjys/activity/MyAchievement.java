/*
 * Shows three achievement pages in a ViewPager kept in step with a RadioGroup of tab buttons.
 * initWidget creates the three fragments once and hands the list to SectionsPagerAdapter, which
 * returns them by index. In initEvent, swiping checks the radio button at the same index, and
 * checking a button moves the pager and recolours the tabs. Each side acts only when the other is
 * out of step, so the two listeners do not trigger each other endlessly.
 */
package com.brivalio.ydjys.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.fragment.MyAchievement_Fragment2;
import com.brivalio.ydjys.fragment.MyAchievement_Fragment3;
import com.brivalio.ydjys.fragment.MyAchievement_fragment1;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class MyAchievement extends LXActivity {


    @BindView(id = R.id.container)
    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    public List<Fragment> fragmentList = new ArrayList<>();

    @BindView(id = R.id.radioGroup)
    private RadioGroup radioGroup;
    /**
     * Titles by page index; only titles[0] is ever set as the action title, in initEvent, and
     * paging does not change it.
     */
    String[] titles = {"扫码次数", "首次关注", "新增会员"};

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_achievement);
    }

    @Override
    public void initWidget() {
        // The order of these adds fixes the page index (0, 1, 2), which must match the order of
        // rb1, rb2 and rb3 inside radioGroup.
        fragmentList.add(new MyAchievement_fragment1());
        fragmentList.add(new MyAchievement_Fragment2());
        fragmentList.add(new MyAchievement_Fragment3());


        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mSectionsPagerAdapter);

    }

    @Override
    public void initEvent() {
        setActionTitle(titles[0]);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {  // 页面选择响应函数
                // Page positions map to the group's children by index, so every child must be a
                // RadioButton in page order; checking only when unchecked stops onCheckedChanged
                // from firing again for the same page.
                if (!((RadioButton) radioGroup.getChildAt(position)).isChecked()) {
                    radioGroup.check(radioGroup.getChildAt(position).getId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {  // 滑动状态改变
            }
        });


        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // All tabs are first reset to gray, and then only the checked one gets its
                        // own colour.
                        for (int i = 0; i < group.getChildCount(); i++) {
                            ((RadioButton) group.getChildAt(i)).setTextColor(getResources().getColor(R.color.textcolor_gray));
                        }
                        switch (checkedId) {
                            case R.id.rb1:
                                // setCurrentItem is called only when the pager is on another page;
                                // the resulting onPageSelected finds the button already checked
                                // and stops there.
                                if (mViewPager.getCurrentItem() != 0) {
                                    mViewPager.setCurrentItem(0);
                                }
                                if (checkedId != 0) {
                                    ((RadioButton) group.getChildAt(0)).setTextColor(getResources().getColor(R.color.employee_scan_code_main));
                                }
                                break;
                            case R.id.rb2:
                                if (mViewPager.getCurrentItem() != 1) {
                                    mViewPager.setCurrentItem(1);
                                }
                                if (checkedId != 0) {
                                    ((RadioButton) group.getChildAt(1)).setTextColor(getResources().getColor(R.color.employee_follow_main));
                                }
                                break;
                            case R.id.rb3:
                                if (mViewPager.getCurrentItem() != 2) {
                                    mViewPager.setCurrentItem(2);
                                }
                                if (checkedId != 0) {
                                    ((RadioButton) group.getChildAt(2)).setTextColor(getResources().getColor(R.color.employee_vip_main));
                                }
                                break;
                            case R.id.rb4:
                                if (mViewPager.getCurrentItem() != 3) {
                                    mViewPager.setCurrentItem(3);
                                }
                                if (checkedId != 0) {
                                    ((RadioButton) group.getChildAt(3)).setTextColor(getResources().getColor(R.color.employee_chat_main));
                                }

                                break;
                            default:
                                break;
                        }
                    }
                });


    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same list instance as the activity's fragmentList, so fragments added to it later
         * are also seen here.
         */
        List<Fragment> listfg;

        public SectionsPagerAdapter(FragmentManager fm, List<Fragment> listfg) {
            super(fm);
            this.listfg = listfg;
        }


        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return listfg.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return listfg == null ? 0 : listfg.size();
        }


    }

}

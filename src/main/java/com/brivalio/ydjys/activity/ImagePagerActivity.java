/*
 * Builds a full-screen ViewPager in code and merges the two path lists from the intent into one
 * photo list. Each page is a fit-centered ImageView loaded by PhotoUtils, and the action title
 * tracks the position as "n/total".
 */
package com.brivalio.ydjys.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipes through pictures full size: extras urlPhotoPaths (URLs) and cachePhotoPaths (local
 * files, used where a URL is missing), either may be null, and photoIndex.
 */
public class ImagePagerActivity extends LXActivity {

    private ViewPager pager;
    private final List<String> photos = new ArrayList<String>();

    @Override
    public void setRootView() {
        pager = new ViewPager(this);
        // A generated id gives the pager an id, which a view needs for its state to be saved and
        // restored.
        pager.setId(View.generateViewId());
        setContentView(pager);
    }

    @Override
    public void initWidget() {
        List<String> urls = getIntent().getStringArrayListExtra("urlPhotoPaths");
        List<String> caches = getIntent().getStringArrayListExtra("cachePhotoPaths");
        // The photo list is as long as the longer input; for example, 3 URLs and 5 cached paths
        // give 5 pages, and the last two come from the cache list.
        int n = Math.max(urls == null ? 0 : urls.size(), caches == null ? 0 : caches.size());
        for (int i = 0; i < n; i++) {
            String url = urls != null && i < urls.size() ? urls.get(i) : null;
            // An empty or null URL falls back to the cache entry at the same index; when neither
            // exists the page gets null, and that null is passed on to displayImage.
            photos.add(TextUtils.notEmpty(url) ? url : caches != null && i < caches.size() ? caches.get(i) : null);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView that instantiateItem returned, so an
                // identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ImagePagerActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                PhotoUtils.displayImage(ImagePagerActivity.this, photos.get(position), iv, R.drawable.defaultp);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This removal pairs with addView in instantiateItem; without it, pages scrolled
                // out of range would stay in the container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setActionTitle((position + 1) + "/" + photos.size());
            }
        });
        // The title is set here directly because the page listener does not fire when the index is
        // already the current one, as with the default of 0.
        int index = getIntent().getIntExtra("photoIndex", 0);
        pager.setCurrentItem(index);
        setActionTitle((index + 1) + "/" + photos.size());
    }
}

// Stand-in for com.youth.banner's Banner (unserved library): a pager of images drawn by the ImageLoader,
// moving on every delay while auto play is on, with an "n/m" indicator whatever the style, reporting taps by
// position.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final List<Object> images = new ArrayList<>();
    private final ViewPager pager;
    private final TextView indicator;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 3000;
    private boolean autoPlay = true;
    private boolean started;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), pager.getCurrentItem() + 1 < images.size());
            schedule();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(0xFFFFFFFF);
        indicator.setBackgroundColor(0x66000000);
        indicator.setPadding(12, 2, 12, 2);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    /**
     * The style argument is ignored here, and the indicator is always the n/m text. In the
     * library, the style chooses the indicator: none, dots, a number, or one with a title.
     */
    public void setBannerStyle(int bannerStyle) {
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.OnBannerClick(position);
                    }
                });
                container.addView(iv);
                if (imageLoader != null) imageLoader.displayImage(getContext(), images.get(position), iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showIndicator();
        schedule();
    }

    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        if (pager.getAdapter() != null) pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        showIndicator();
        schedule();
    }

    private void showIndicator() {
        indicator.setVisibility(images.size() > 1 ? VISIBLE : GONE);
        indicator.setText((pager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void schedule() {
        removeCallbacks(next);
        if (started && autoPlay && images.size() > 1) postDelayed(next, delayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}

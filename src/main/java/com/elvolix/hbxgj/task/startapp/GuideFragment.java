package com.elvolix.hbxgj.task.startapp;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvolix.hbxgj.R;
import com.elvolix.hbxgj.common.BaseFragment;

/**
 * 首次启动的引导页, 最后一页的按钮进入闪屏
 */
public class GuideFragment extends BaseFragment {

    /**
     * Page order; the last entry gets the entry button, so adding an image moves the button to the
     * new last page.
     */
    private static final int[] IMAGES = {R.mipmap.img_guide_1, R.mipmap.img_guide_2, R.mipmap.img_guide_3};

    /**
     * Arguments are only stored; onCreateView does not read them.
     */
    public static GuideFragment getInstance(Bundle bundle) {
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(getActivity());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                FrameLayout page = new FrameLayout(parent.getContext());
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(IMAGES[position]);
                // -1 is MATCH_PARENT for width and height.
                page.addView(image, -1, -1);
                if (position == IMAGES.length - 1) {
                    Button button = new Button(parent.getContext());
                    button.setText("立即体验");
                    // The hosting activity must implement FragmentListener, or this cast throws
                    // ClassCastException on click.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((FragmentListener) getActivity()).showSplash();
                        }
                    });
                    // -2 is WRAP_CONTENT; the 120 margin is in pixels, not dp.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    lp.bottomMargin = 120;
                    page.addView(button, lp);
                }
                // The adapter adds the page to the parent itself; destroyItem removes that same
                // view.
                parent.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }
        });
        return pager;
    }

    public interface FragmentListener {
        void showSplash();
    }
}

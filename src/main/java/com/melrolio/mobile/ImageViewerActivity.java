/*
 * Full-screen pager for a serializable list of ImgBean passed as "imageList", opening at
 * "imageIndex". onCreate reads the intent and stops if no list came. Otherwise setupViews attaches
 * the adapter and, when there is more than one image, builds a row of dot indicators and an
 * "n/total" label that the page listener keeps in step with the current page. The adapter builds a
 * zoomable PhotoView for each page and loads its image by path. Tapping an image closes the
 * activity.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.viewModel.ImgBean;
import com.melrolio.mobile.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看界面
 */
public class ImageViewerActivity extends Activity {
    private static String TAG = ImageViewerActivity.class.getName();
    /**
     * Static, so the list and the index are shared with every instance and are overwritten by each
     * readIntent.
     */
    private static List<ImgBean> imageList = null;
    private static int imageIndex = 0;
    private TextView whichText;
    private ProgressBar loadingBar = null;
    private ViewPager viewPager;
    LinearLayout indicatorLayout;
    private ImageView[] indicatorViews;




    /**
     * Kept so that the tap listener inside the adapter can finish this activity.
     */
    public Context context;

    /**
     * 处理意图
     */
    private void readIntent() {
        imageList = (ArrayList<ImgBean>) getIntent().getSerializableExtra(
                "imageList");
        if (imageList == null) {
            Toast.makeText(this, "image path list is null!",
                    Toast.LENGTH_SHORT).show();
            // finish only schedules the close, so onCreate checks for the null list itself and
            // returns before setupViews.
            finish();
        }
        imageIndex = getIntent().getIntExtra("imageIndex", 0);
    }

    public void setupViews() {
        LinearLayout.LayoutParams params;

        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        viewPager = (ViewPager) findViewById(R.id.image_view_vp);
        whichText = (TextView) findViewById(R.id.image_which);
        viewPager.setAdapter(new ImagePagerAdapter());

        loadingBar = (ProgressBar) findViewById(R.id.loading);
        // With a single image, no listener, dots or counter text are set up, and the pager alone
        // shows the image.
        if (imageList.size() > 1) {
            // Keeps up to four pages alive on each side, so nearby images are not rebuilt when
            // swiping back and forth.
            viewPager.setOffscreenPageLimit(4);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {



                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageSelected(int position) {
                    imageIndex = position;
                    // Example: with 3 images, selecting position 1 shows "2/3", turns the second
                    // dot yellow and turns the rest white.
                    whichText.setText((imageIndex + 1) + "/"
                            + imageList.size());
                    for (int i = 0; i < imageList.size(); i++) {
                        if (i == position) {
                            indicatorViews[i]
                                    .setBackgroundResource(R.drawable.shape_circle_yellow);
                        } else {
                            indicatorViews[i]
                                    .setBackgroundResource(R.drawable.shape_circle_white);
                        }
                    }
                }
            });
            // There is one dot per image, indexed like the pages, so onPageSelected can address
            // indicatorViews[position] directly.
            indicatorViews = new ImageView[imageList.size()];

            for (int i = 0; i < imageList.size(); i++) {
                ImageView imageView = new ImageView(this);
                params = new LinearLayout.LayoutParams(10, 10);
                params.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(params);
                if (i == imageIndex)
                    imageView.setBackgroundResource(R.drawable.shape_circle_yellow);
                else
                    imageView.setBackgroundResource(R.drawable.shape_circle_white);
                indicatorViews[i] = imageView;
                indicatorLayout.addView(indicatorViews[i]);
            }
            // The counter is also written directly here. With imageIndex 0 the pager is already on
            // that page, so onPageSelected does not fire.
            viewPager.setCurrentItem(imageIndex);
            whichText.setText((imageIndex + 1) + "/" + imageList.size());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        context=this;
        readIntent();
        // the activity is already finishing when no image list was passed
        if (imageList == null) {
            return;
        }
        setupViews();

    }


    private class ImagePagerAdapter extends PagerAdapter {



        @Override
        public int getCount() {
            // Reports zero pages while no list is present.
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is keyed by its own view: instantiateItem returns the PhotoView, and
            // destroyItem removes that same object.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        public View createPage(ViewGroup container, final int position) {
            PhotoView image = new PhotoView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().loadImage(container.getContext(),imageList.get(position).getPath(),image);
            image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    ((Activity) context).finish();
                }
            });
            // The view is added to the container before it is returned, as PagerAdapter expects
            // from instantiateItem.
            container.addView(image,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}

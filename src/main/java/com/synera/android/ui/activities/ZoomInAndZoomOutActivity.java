package com.synera.android.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.models.productDetail.Image;

import java.util.ArrayList;

/**
 * Full-screen product images ("getimg"), opened at "position"; pinch zooms the shown image.
 */
public class ZoomInAndZoomOutActivity extends AnimationActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_in_and_zoom_out);
        ArrayList<Image> images = (ArrayList<Image>) getIntent().getSerializableExtra("getimg");
        ViewPager viewPager = findViewById(R.id.zoomViewPager);
        viewPager.setAdapter(new ZoomPagerAdapter(images));
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        findViewById(R.id.closeImageView).setOnClickListener(v -> finish());
    }

    private static class ZoomPagerAdapter extends PagerAdapter {
        private final ArrayList<Image> mImages;

        ZoomPagerAdapter(ArrayList<Image> images) {
            mImages = images;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressLint("ClickableViewAccessibility")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(container.getContext()).load(Utils.addHttpSchemeIfMissing(mImages.get(position).getSizes().getOriginal())).into(imageView);
            ScaleGestureDetector detector = new ScaleGestureDetector(container.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector scaleDetector) {
                    float scale = Math.max(1f, Math.min(4f, imageView.getScaleX() * scaleDetector.getScaleFactor()));
                    imageView.setScaleX(scale);
                    imageView.setScaleY(scale);
                    return true;
                }
            });
            imageView.setOnTouchListener((v, event) -> {
                detector.onTouchEvent(event);
                return imageView.getScaleX() > 1f || event.getPointerCount() > 1;
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

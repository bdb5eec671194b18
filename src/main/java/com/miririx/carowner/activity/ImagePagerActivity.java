/*
 * Pages through the photo URLs of extra image_urls. Each page is a fresh ImageView that
 * DownloadService fills when the pager asks for it. The indicator text tracks the selected page as
 * position+1 over the count.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miririx.carowner.R;
import com.miririx.carowner.service.DownloadService;

import org.pelvotro.ee.app.ActivityBase;

/**
 * The photos given in extra image_urls, one page each, starting at extra image_index; the line below
 * tells which one of how many is shown.
 */
public class ImagePagerActivity extends ActivityBase {
	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		// A missing extra becomes an empty array, so the pager has no pages and the indicator
		// stays blank.
		if (urls == null) {
			urls = new String[0];
		}
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so plain identity is
				// the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				DownloadService.getInstance().init(urls[position], image, ImagePagerActivity.this);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setText((position + 1) + "/" + urls.length);
			}
		});
		// The indicator is set here as well because moving to the page that is already current,
		// such as index 0, fires no onPageSelected; with index 2 of five URLs it reads 3/5.
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		indicator.setText(urls.length == 0 ? "" : (index + 1) + "/" + urls.length);
	}
}

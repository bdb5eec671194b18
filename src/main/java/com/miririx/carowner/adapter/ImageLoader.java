package com.miririx.carowner.adapter;

import android.widget.ImageView;

import com.miririx.carowner.service.DownloadService;

/**
 * Shows an image from its URL in a view (through DownloadService).
 */
public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void loadImage(String url, ImageView view) {
		DownloadService.getInstance().display(url, view);
	}
}

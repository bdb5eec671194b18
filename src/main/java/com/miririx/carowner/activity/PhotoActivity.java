package com.miririx.carowner.activity;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The receipt photos picked on the order detail (OrderDetailRptActivity adds each one and recycles
 * them when it closes).
 */
public class PhotoActivity {
	public static List<Bitmap> bitmap = new ArrayList<Bitmap>();
}

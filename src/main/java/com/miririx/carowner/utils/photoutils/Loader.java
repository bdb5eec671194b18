/*
 * Decodes an image file from the app's assets into a Bitmap, getting the AssetManager either from
 * a View's resources or directly from an Activity.
 */
package com.miririx.carowner.utils.photoutils;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class Loader {
	
	public static Bitmap loadBitmap(String fileName ,View mImgv ){
		AssetManager am = mImgv.getResources().getAssets();  
		Bitmap bitmap = null;
		try {  
	        InputStream is = am.open(fileName);  
	        bitmap = BitmapFactory.decodeStream(is);  
	    } catch (IOException e) {          
	        //TODO handle exception  
	    }  
		// Stays null when the asset cannot be opened, because the IOException is swallowed, so
		// callers must check for null.
		return bitmap;
	}
	
	public static Bitmap loadBitmap(String fileName ,Activity act ){
		AssetManager am = act.getAssets();  
		Bitmap bitmap = null;
		try {  
	        InputStream is = am.open(fileName);  
	        bitmap = BitmapFactory.decodeStream(is);  
	    } catch (IOException e) {          
	        //TODO handle exception  
	    }  
		return bitmap;
	}
	
	
	
}

/*
 * Shows three text blocks, each read in full from an asset file ("introduction", "introduction_b"
 * and "introduction_c"), in scrollable text views, and the back button closes the screen.
 */
package com.miririx.carowner.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.widget.MyTextView2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.pelvotro.ee.app.ActivityBase;

/**
 * 关于我们
 */
public class UserAboutUsFragment extends ActivityBase {
	static final String TAG = "UserAboutUs";
	RelativeLayout btn_Back;
	TextView text_a,text_b,text_c;
	MyTextView2 view,view1,view2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_about_us_fragment);
		findViews();
	}

	private void findViews() {

		btn_Back = (RelativeLayout) findViewById(R.id.btn_Back);
		
		view = (MyTextView2) findViewById(R.id.text_a); 
		view.setText(this.getAssetsString(this, "introduction"));
		// A ScrollingMovementMethod lets long text scroll inside the view itself.
		view.setMovementMethod(ScrollingMovementMethod.getInstance());   
		
		view1 = (MyTextView2) findViewById(R.id.text_b); 
		view1.setText(this.getAssetsString(this, "introduction_b"));
		view1.setMovementMethod(ScrollingMovementMethod.getInstance());   
		
		view2 = (MyTextView2) findViewById(R.id.text_c); 
		view2.setText(this.getAssetsString(this, "introduction_c"));
		view2.setMovementMethod(ScrollingMovementMethod.getInstance());   
	    
		Log.i("Text", this.getAssetsString(this, "introduction"));
		btn_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
    /**
     * Reads the asset line by line and adds "\n" after every line, so the text always ends with a
     * newline. If reading throws, the exception is printed and whatever was read so far is
     * returned, which is empty if the file cannot be opened.
     */
    public String getAssetsString(Context context,String fileName){  
        StringBuffer sb=new StringBuffer();  
        try {  
            AssetManager am=context.getAssets();  
            InputStream is=am.open(fileName);  
            String info="";  
            BufferedReader br=new BufferedReader(new InputStreamReader(is));  
            while((info=br.readLine())!=null){  
                info=info+"\n";  
                sb.append(info);  
            }  
            br.close();  
            is.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return sb.toString();  
    }  
}

package org.pelvotro.ee.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import net.tsz.afinal.FinalActivity;

/**
 * The base of the app's plain screens: afinal fills their @ViewInject fields and click methods in
 * setContentView; they are their own click listener (subclasses override onClick and call super);
 * baseActivity and baseContext are the screen itself.
 */
public class ActivityBase extends FinalActivity implements View.OnClickListener, Prompts {

	protected Activity baseActivity = this;
	protected Context baseContext = this;

	@Override
	public Context promptContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * Stand-in for afinal's FinalActivity: an Activity whose setContentView overloads, after setting the
 * content, fill every @ViewInject field declared by its subclasses with findViewById(id), and give
 * each field that names a click method an OnClickListener calling that method (taking a View) on
 * the activity. It injects nothing else (no resources, no long clicks, no item clicks).
 */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		injectViews();
	}

	private void injectViews() {
		for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				field.setAccessible(true);
				try {
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (inject.click().length() > 0 && view != null) {
					view.setOnClickListener(new ClickMethod(inject.click()));
				}
			}
		}
	}

	/** Calls the named method (View) of this activity, looked up at the click. */
	private class ClickMethod implements View.OnClickListener {
		private final String name;

		ClickMethod(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			try {
				Method method = FinalActivity.this.getClass().getMethod(name, View.class);
				method.invoke(FinalActivity.this, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("No public method " + name + "(View)", e);
			}
		}
	}
}

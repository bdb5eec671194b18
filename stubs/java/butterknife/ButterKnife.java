/*
 * Stand-in for ButterKnife (butterknife.ButterKnife), holding both APIs the app's committed helper
 * classes use: the 6.x one (inject/reset, Name$$ViewInjector implements Injector) and the 7.x one
 * (bind, Name$$ViewBinder implements ViewBinder). It runs those hand-written helpers by name; it has
 * no annotation processor and reads no annotations. A target without a helper is left as it is.
 */
package butterknife;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class ButterKnife {
	private ButterKnife() {
	}

	/** Implemented by the 6.x helpers (Name$$ViewInjector). */
	public interface Injector<T> {
		void inject(Finder finder, T target, Object source);

		void reset(T target);
	}

	/** Implemented by the 7.x helpers (Name$$ViewBinder). */
	public interface ViewBinder<T> {
		void bind(Finder finder, T target, Object source);

		void unbind(T target);
	}

	/** Looks views up in the source a helper is given: an Activity or a View. */
	public enum Finder {
		VIEW {
			@Override
			View findView(Object source, int id) {
				return ((View) source).findViewById(id);
			}
		},
		ACTIVITY {
			@Override
			View findView(Object source, int id) {
				return ((Activity) source).findViewById(id);
			}
		};

		abstract View findView(Object source, int id);

		/** The view with this id; throws when the source holds none. */
		public <T> T findRequiredView(Object source, int id, String who) {
			View view = findView(source, id);
			if (view == null) {
				throw new IllegalStateException("Required view with id " + id + " for " + who + " was not found.");
			}
			return castView(view, id, who);
		}

		@SuppressWarnings("unchecked")
		public <T> T castView(View view, int id, String who) {
			return (T) view;
		}
	}

	private static final String INJECTOR = "$$ViewInjector";
	private static final String BINDER = "$$ViewBinder";
	private static final Object NONE = new Object();
	private static final Map<String, Object> HELPERS = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public static void inject(Activity target) {
		Object helper = helper(target, INJECTOR);
		if (helper != null) {
			((Injector<Object>) helper).inject(Finder.ACTIVITY, target, target);
		}
	}

	@SuppressWarnings("unchecked")
	public static void inject(Object target, View source) {
		Object helper = helper(target, INJECTOR);
		if (helper != null) {
			((Injector<Object>) helper).inject(Finder.VIEW, target, source);
		}
	}

	@SuppressWarnings("unchecked")
	public static void reset(Object target) {
		Object helper = helper(target, INJECTOR);
		if (helper != null) {
			((Injector<Object>) helper).reset(target);
		}
	}

	@SuppressWarnings("unchecked")
	public static void bind(Activity target) {
		Object helper = helper(target, BINDER);
		if (helper != null) {
			((ViewBinder<Object>) helper).bind(Finder.ACTIVITY, target, target);
		}
	}

	/** The helper of the target's class, or of the nearest superclass that has one; null when none has. */
	private static Object helper(Object target, String suffix) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			Object helper;
			synchronized (HELPERS) {
				helper = HELPERS.get(name + suffix);
				if (helper == null) {
					helper = create(c.getClassLoader(), name + suffix);
					HELPERS.put(name + suffix, helper);
				}
			}
			if (helper != NONE) {
				return helper;
			}
		}
		return null;
	}

	private static Object create(ClassLoader loader, String name) {
		try {
			return Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			return NONE;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Unable to create " + name, e);
		}
	}
}

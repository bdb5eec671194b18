package org.pelvotro.ee.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The base of the app's fragments (support library), loading lazily:
 * onCreateView inflates getLayoutId() into rootView; once the view is made, init() runs (after a
 * subclass's onCreateView has returned, so views it injects there are set). lazyLoad() runs each
 * time the fragment is shown to the user (isVisible: the user visible hint a ViewPager gives its
 * pages, true for a fragment outside a pager) while its view exists and getIsPrepared() answers
 * true.
 */
public abstract class FragmentBase extends Fragment implements Prompts {

	protected Activity baseActivity;
	protected View rootView;
	protected boolean isVisible;

	protected abstract int getLayoutId();

	protected abstract void init();

	protected abstract boolean getIsPrepared();

	protected abstract void lazyLoad();

	@Override
	public Context promptContext() {
		return baseActivity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
		isVisible = getUserVisibleHint();
		loadIfShown();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		loadIfShown();
	}

	private void loadIfShown() {
		if (isVisible && getView() != null && getIsPrepared()) {
			lazyLoad();
		}
	}
}

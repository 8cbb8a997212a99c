/*
 * Builds projector content in one FrameLayout that collects added views and an optional status
 * bar, then places that container in a Presentation window.
 */
package uie.renretor.service;

import android.app.Presentation;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import uie.renretor.widget.internal.StatusBar;

/**
 * A class to provide projector window and its variety including user interfaces.
 */
public class UMAWindowManager {
	public static final int STATUS_BAR_STYLE_NONE = 0;
	public static final int STATUS_BAR_STYLE_BLACK = 1;

	private Context context;
	private FrameLayout container;

	private StatusBar statusBar;
	private int style;

	public UMAWindowManager(Context context) {
		this.context = context;
		container = new FrameLayout(context);
	}

	/**
	 * The first style other than NONE creates the StatusBar with that style. Later non-NONE calls
	 * only show it again, so the bar keeps its first style while getStatusBarStyle reports the new
	 * one.
	 */
	public void setStatusBarStyle(int style) {
		if (style == STATUS_BAR_STYLE_NONE) {
			if (statusBar != null) {
				statusBar.setVisibility(View.GONE);
			}
		} else if (statusBar == null) {
			statusBar = new StatusBar(context, style);
			container.addView(statusBar);
		} else {
			statusBar.setVisibility(View.VISIBLE);
		}

		this.style = style;
	}

	public int getStatusBarStyle() {
		return this.style;
	}

	public void addView(View view) {
		container.addView(view);
	}

	public void shutdown() {
		if (statusBar != null) statusBar.stop();
	}

	public void attach(Presentation window) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// A view can have only one parent, so the container is detached from any earlier window
		// before it is added to this one.
		if (container.getParent() != null) {
			ViewGroup parent = (ViewGroup) container.getParent();
			parent.removeView(container);
		}

		window.addContentView(container, params);
	}
}

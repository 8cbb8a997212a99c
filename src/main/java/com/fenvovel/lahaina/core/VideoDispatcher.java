/*
 * Shows the top page of a traversal's destination inside a frame that a subclass supplies,
 * replacing the view the frame held before. dispatch inflates the page's layout through a scoped
 * context and looks for a tagged video view inside it. It reports measurement and transition steps
 * through abstract hooks that subclasses implement. workFor lets a dispatcher claim only
 * video-mode traversals whose screen type the subclass accepts.
 */
package com.fenvovel.lahaina.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.core.mortar.LayoutUtils;
import com.fenvovel.lahaina.core.mortar.MortarContextFactory;
import com.fenvovel.lahaina.core.pm.Dispatcher;
import com.fenvovel.lahaina.core.pm.Flow;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.core.pm.Traversal;
import com.fenvovel.lahaina.core.pm.TraversalCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class VideoDispatcher implements Dispatcher {

    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    @Override
    public void dispatch(Traversal traversal, TraversalCallback callback) {
        final PageModel frontEndPm = (PageModel) traversal.destination.top();
        ViewGroup frame = getFrame();
        logger.debug("VIDEO dispatch {}", frontEndPm);
        PageManager.PAGE_MANAGER_LOGGER.debug("{} VideoDispatcher dispatch destTag= {}", "PageManagerLoggerTag", frontEndPm);


        // Find the current view, inflated from its key, if it exists.
        View from = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
        // Only the first child is inspected. A previous view showing the same page is removed
        // here, so the code below takes the fresh-add path instead of the replace path.
        if (from != null) {
            // If our previous page is the same as the new pm data,
            // drop the old view and treat it as if there was none
            final PageModel fromPm = (PageModel) Flow.getPageModel(from);
            if (frontEndPm.page.equals(fromPm.page)) {
                frame.removeAllViews();
                from = null;
            }
        }

        final Object pageData = traversal.getPageObject(frontEndPm);
        // Throws IllegalArgumentException when the page object's class has no @Layout annotation.
        int layout = LayoutUtils.getLayout(pageData);

        // Set up the context for the new child.

        // Inflate the new child.
        LayoutInflater inflater = LayoutInflater.from(traversal.createContext(frontEndPm, MortarContextFactory.setUpContext(pageData, frame.getContext())));
        // The view is inflated without attaching, so onTransitionStart sees the new view before it
        // is added to the frame.
        final View to = inflater.inflate(layout, frame, false);

        // look for the view tagged as the video activity (string resource 2131821404)
        final View isVideoView = getViewsByTag(to, to.getContext().getResources().getString(2131821404));

        // Measurement is awaited on the video view when one is found, and otherwise on the whole
        // inflated view.
        final View visibleView = isVideoView != null ? isVideoView : to;

        ViewMeasureUtils.waitForMeasure(visibleView, new ViewMeasureUtils.OnMeasuredCallback() {
            @Override
            public void onMeasured(View view, int width, int height) {
                if (isVideoView != null) {
                    onViewMeasured(isVideoView, true);
                } else {
                    onViewMeasured(isVideoView, false);
                }
            }
        });

        // Both paths run the hooks in the same order: onTransitionStart, then the view swap, then
        // callback.onTraversalCompleted, then onTransitionCompleted.
        if (from == null) {
            onTransitionStart(from, to);
            frame.addView(to);
            callback.onTraversalCompleted(frontEndPm);
            onTransitionCompleted(from, to);
        } else {
            // When a different page is being replaced, the hook is told that no video view is
            // present. The old view's scoped context is then torn down before that view leaves the
            // frame.
            onViewMeasured(null, false);
            MortarContextFactory.tearDownContext(from.getContext());
            onTransitionStart(from, to);
            frame.removeAllViews();
            frame.addView(to);
            callback.onTraversalCompleted(frontEndPm);
            onTransitionCompleted(from, to);
        }
    }

    /**
     * Searches depth-first: each child's subtree is searched before the child's own tag is
     * checked. The root's own tag is checked only when the root is not a ViewGroup. Returns the
     * first match, or null if nothing matches.
     */
    private static View getViewsByTag(View to, String tag) {
        if (to instanceof ViewGroup) {
            ViewGroup parent = ((ViewGroup) to);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ViewGroup) {
                    View result = getViewsByTag((ViewGroup) child, tag);
                    if (result != null) {
                        return result;
                    }
                }
                Object tagObj = child.getTag();
                if (tagObj != null && tagObj.equals(tag)) {
                    return child;
                }
            }
        } else {
            if (to != null) {
                Object tagObj = to.getTag();
                if (tagObj != null && tagObj.equals(tag)) {
                    return to;
                }
            }
        }
        return null;
    }

    @Override
    public boolean workFor(String playMode, String screenType) {
        // playMode must not be null. The dispatcher accepts only VIDEO_MODE together with the
        // subclass's screen-type test.
        return playMode.equals("VIDEO_MODE") && checkSize(screenType);
    }

    /**
     * Called with the video view and true, or with null and false. It is called once after
     * measurement, and also while a different page is being replaced.
     */
    protected abstract void onViewMeasured(View view, boolean isVideo);

    protected abstract void onTransitionStart(View from, View to);

    protected abstract void onTransitionCompleted(View from, View to);

    /**
     * The container that dispatch empties and then fills with the new page view.
     */
    protected abstract ViewGroup getFrame();

    protected abstract boolean checkSize(String screenType);
}

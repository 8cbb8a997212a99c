/*
 * Supplies a ViewPager with one mini POI card fragment per map annotation, in list order. A
 * placeholder "more" annotation can be appended and removed on demand. Each notifyDataSetChanged
 * makes the pager call getItemPosition for every live fragment, which drops the placeholder's page
 * once it is gone and pushes the current panel slide state into the remaining pages. restoreState
 * is overridden with an empty body, so saved pager state is not applied.
 */
package com.fenvovel.scout.module.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.module.IBaseFragment;
import com.fenvovel.scout.widget.map.GLMapEntityAnnotation;
import com.fenvovel.scout.widget.swipelist.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.ListIterator;

class MapMiniPoiPagerAdapter extends FragmentStatePagerAdapter {

    private MapActivity activity;

    /**
     * Position i of the pager shows annotations.get(i); holds both real entity annotations and
     * placeholder "more" annotations.
     */
    private ArrayList<GLMapAnnotation> annotations = new ArrayList<>();

    private SlidingUpPanelLayout.SlideState slideState = SlidingUpPanelLayout.SlideState.COLLAPSED;

    public MapMiniPoiPagerAdapter(MapActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must notify the pager after adding.
     */
    public void addAnnotations(ArrayList<GLMapEntityAnnotation> dummyAnnotations) {
        this.annotations.addAll(dummyAnnotations);
    }

    /**
     * Walks from the end and removes through the iterator, so removal does not skip elements and
     * every placeholder is dropped; the notify then lets getItemPosition return POSITION_NONE for
     * the placeholder page.
     */
    public void removeMoreAnnotation() {
        ListIterator<GLMapAnnotation> iterator = this.annotations.listIterator(this.annotations.size());
        while (iterator.hasPrevious()) {
            GLMapAnnotation annotation = iterator.previous();
            if (annotation instanceof GLMapMoreAnnotation) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void addMoreAnnotation() {
        // The placeholder has id -100; because indexOf matches by id, a lookup with any annotation
        // of id -100 finds this entry.
        this.annotations.add(new GLMapMoreAnnotation(activity, -100));
        this.notifyDataSetChanged();
    }

    /**
     * Returns true if any entry is a placeholder, scanning the whole list from the end.
     */
    public boolean hasMoreAnnotation() {
        for (int i = annotations.size() - 1; i >= 0; --i) {
            GLMapAnnotation annotation = annotations.get(i);
            if (annotation instanceof GLMapMoreAnnotation) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<GLMapAnnotation> getAnnotations() {
        return annotations;
    }

    /**
     * Matches on getId() rather than object identity and returns the first match, or -1 when
     * nothing matches or the list is empty; a null argument throws NullPointerException.
     */
    public int indexOf(GLMapAnnotation annotation) {
        int index = 0;
        for (GLMapAnnotation poiAnno : annotations) {
            if (poiAnno.getId() == annotation.getId()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Notifying makes getItemPosition run for each live page, which updates its mini bar for the
     * new state.
     */
    public void setSlideState(SlidingUpPanelLayout.SlideState slideState) {
        this.slideState = slideState;
        this.notifyDataSetChanged();
    }

    public SlidingUpPanelLayout.SlideState getSlideState() {
        return this.slideState;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // do nothing
    }

    /**
     * Reads the category and search session id from the activity's intent at creation time, so
     * each fragment keeps the values present when its page was built.
     */
    @Override
    public Fragment getItem(int position) {
        GLMapAnnotation annotation = annotations.get(position);
        CategoryNode queryCategory = activity.getIntent().getParcelableExtra(IBaseFragment.CommonKeys.searchCategory.name());
        String searchSessionId = activity.getIntent().getStringExtra(IBaseFragment.CommonKeys.searchRequestId.name());

        return MapMiniPoiPageItemFragment.newInstance(annotation, position, slideState, queryCategory, searchSessionId);
    }

    @Override
    public int getCount() {
        return annotations.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The cast holds because getItem only ever creates MapMiniPoiPageItemFragment instances.
        MapMiniPoiPageItemFragment fragment = (MapMiniPoiPageItemFragment) object;
        // POSITION_NONE makes the pager destroy this page, so a placeholder page disappears after
        // removeMoreAnnotation.
        if (fragment.isMore() && !hasMoreAnnotation()) {
            return POSITION_NONE;
        }
        // Passes true only when the state is COLLAPSED; in any other state the mini bar is told to
        // hide.
        fragment.updateMiniBarVisibility(SlidingUpPanelLayout.SlideState.COLLAPSED.equals(slideState));
        // The base PagerAdapter returns POSITION_UNCHANGED, so real pages stay where they are.
        return super.getItemPosition(object);
    }

    /**
     * Trailing "more" entry in the pager list; every rendering and touch hook returns null or
     * false, so it contributes no drawing or touch handling.
     */
    static class GLMapMoreAnnotation extends GLMapAnnotation {

        public GLMapMoreAnnotation(Activity activity, int annotationId) {
            super(activity, annotationId);
        }

        @Override
        public boolean needRefresh() {
            return false;
        }

        @Override
        public boolean onTouch(int mapX, int mapY, GLMapAnnotation.TouchType touchType) {
            return false;
        }

        @Override
        public GLMapAnnotation.AnnotationType getAnnotationType() {
            return null;
        }

        @Override
        public GLMapAnnotation.AnnotationLayer getAnnotationLayer() {
            return null;
        }

        @Override
        public GLMapAnnotation.AnnotationStyle getAnnotationStyle() {
            return null;
        }

        @Override
        protected Bitmap toAnnotationBitmap() {
            return null;
        }
    }
}

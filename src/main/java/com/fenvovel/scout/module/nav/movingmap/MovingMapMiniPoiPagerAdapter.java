/*
 * Supplies a pager of mini POI pages from an ordered list of map annotations, building one page
 * fragment per entry with the current map color. It can also append or strip entries of the nested
 * placeholder annotation type. Every change except addAnnotations calls notifyDataSetChanged.
 * Because getItemPosition answers POSITION_NONE, each notify makes the pager rebuild all pages.
 * Entries from addAnnotations show only after a later notify.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.scout.widget.map.GLMapEntityAnnotation;

import java.util.ArrayList;
import java.util.ListIterator;

class MovingMapMiniPoiPagerAdapter extends FragmentStatePagerAdapter
{
    private MovingMapActivity activity;

    /**
     * The list is handed out by reference through getAnnotations, so a caller's edits change what
     * the pager shows.
     */
    private ArrayList<GLMapAnnotation> annotations = new ArrayList<>();
    private GLMapSurfaceView.MapColor mapColor;

    public MovingMapMiniPoiPagerAdapter(MovingMapActivity context)
    {
        super(context.getSupportFragmentManager());
        activity = context;
    }

    public void addAnnotations(ArrayList<GLMapEntityAnnotation> annotations)
    {
        this.annotations.addAll(annotations);
    }

    public void removeMoreAnnotation()
    {
        // Removes every placeholder in the list, not only the last one, then notifies once.
        ListIterator<GLMapAnnotation> iterator = annotations.listIterator(annotations.size());
        while(iterator.hasPrevious())
        {
            GLMapAnnotation a = iterator.previous();
            if(a instanceof GLMapMoreAnnotation)
            {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    void setMapColor(GLMapSurfaceView.MapColor mapColor)
    {
        this.mapColor = mapColor;
        notifyDataSetChanged();
    }

    public void addMoreAnnotation()
    {
        // Appends without checking hasMoreAnnotation, so repeated calls add more than one
        // placeholder.
        annotations.add(new GLMapMoreAnnotation(activity, -100));
        notifyDataSetChanged();
    }

    public boolean hasMoreAnnotation()
    {
        // Scans from the end, where addMoreAnnotation puts placeholders, and stops at the first
        // one found.
        for(int i = annotations.size() - 1; i >= 0; --i)
        {
            GLMapAnnotation a = annotations.get(i);
            if(a instanceof GLMapMoreAnnotation)
            {
                return true;
            }
        }
        return false;
    }

    public ArrayList<GLMapAnnotation> getAnnotations()
    {
        return annotations;
    }

    /**
     * Matches by getId rather than by reference and returns the first matching position, or -1.
     * For ids 7, 3, 9, an entity with id 9 gives 2.
     */
    public int indexOf(GLMapAnnotation entity)
    {
        int i = 0;
        for(GLMapAnnotation a : annotations)
        {
            if(a.getId() == entity.getId())
            {
                return i;
            }
            ++i;
        }
        return -1;
    }

    @Override
    public Fragment getItem(int position)
    {
        return MovingMapMiniPoiPageItemFragment.newInstance(annotations.get(position), mapColor);
    }


    @Override
    public int getCount()
    {
        return annotations.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    /**
     * Left empty so saved fragment state is dropped, and pages after recreation come fresh from
     * getItem.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    /**
     * Placeholder entry whose layer, style, type and bitmap are null and which reports no refresh
     * or touch.
     */
    static class GLMapMoreAnnotation extends GLMapAnnotation
    {
        public GLMapMoreAnnotation(Activity activity, int defaultResId)
        {
            super(activity, defaultResId);
        }

        @Override
        public AnnotationLayer getAnnotationLayer()
        {
            return null;
        }

        @Override
        public AnnotationStyle getAnnotationStyle()
        {
            return null;
        }

        @Override
        public AnnotationType getAnnotationType()
        {
            return null;
        }

        @Override
        protected Bitmap toAnnotationBitmap()
        {
            return null;
        }

        @Override
        public boolean needRefresh()
        {
            return false;
        }

        @Override
        public boolean onTouch(int eventX, int eventY, TouchType touchType)
        {
            return false;
        }
    }

}

package com.fenvovel.scout.module.login.signup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Suggests complete email addresses by appending the rest of a fixed provider domain to whatever
 * the user has typed.
 */
public class EmailFilterArrayAdapter extends BaseAdapter implements Filterable {


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Contains the list of objects that represent the data of this
     * ArrayAdapter. The content of this list is referred to as "the array" in
     * the documentation.
     */
    private List<String> mObjects;

    /**
     * Lock used to modify the content of {@link #mObjects}. Any write operation
     * performed on the array should be synchronized on this lock. This lock is
     * also used by the filter (see {@link #getFilter()} to make a synchronized
     * copy of the original array of data.
     */
    private final Object mLock = new Object();

    /** The resource indicating what views to inflate to display the content of this array adapter. */
    private int mResource;

    /** The resource indicating what views to inflate to display the content of this array adapter in a drop down widget. */
    private int mDropDownResource;

    /**
     * If the inflated resource is not a TextView, {@link #mFieldId} is used to find a TextView to use.
     */
    private int mFieldId = 0;

    private LayoutInflater mInflater;

    /** Holds a reference on the current filter instance. */
    private ArrayFilter mFilter;

    /**
     * Copy of {@link #mObjects}, populated in a lazy manner when the filter runs for the first time.
     */
    private ArrayList<String> mOriginalValues;
    private static final String[] EMAIL_PROVIDERS = new String[] { "@gmail.com", "@yahoo.com", "@hotmail.com", "@aol.com", "@outlook.com", "@facebook.com" };
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Constructor.
     *
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when instantiating views.
     */
    public EmailFilterArrayAdapter(Context context, int resource) {
        init(context, resource, 0, Arrays.asList(EMAIL_PROVIDERS));
    }

    private void init(Context context, int resource, int textViewResourceId, List<String> objects) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list rows and the drop-down rows use the same layout.
        mDropDownResource = mResource = resource;
        mObjects = objects;
        mFieldId = textViewResourceId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return mObjects.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // Positions act as ids, because the list is rebuilt on every filter pass.
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mResource);
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            view = mInflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        if (view == null) {
            return null;
        }
        try {
            // The constructor always passes 0, so the inflated root view itself must be a
            // TextView.
            if (mFieldId == 0) {
                // If no custom field is assigned, assume the whole resource is
                // a TextView
                text = (TextView) view;
            } else {
                // Otherwise, find the TextView field within the layout
                text = (TextView) view.findViewById(mFieldId);
            }
        } catch (ClassCastException e) {
            logger.error("ArrayAdapter: You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }
        String item = getItem(position);

        text.setText(item);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mDropDownResource);
    }

    /**
     * Returns the filter of this adapter.
     *
     * @return The filter
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    /**
     * <p>
     * Completes the typed text with every email provider domain whose beginning matches the end of the text.
     * </p>
     */
    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Snapshots the full provider list on the first run. publishResults later replaces
            // mObjects with the filtered suggestions, so without this copy every later filter
            // would start from the previous results.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<String>(mObjects);
                }
            }

            // With no typed text, the bare domains themselves are offered.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<String> list;
                synchronized (mLock) {
                    list = new ArrayList<String>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString();
                ArrayList<String> values;
                synchronized (mLock) {
                    values = new ArrayList<String>(mOriginalValues);
                }

                final int count = values.size();
                final ArrayList<String> newValues = new ArrayList<String>();

                for (int i = 0; i < count; i++) {
                    final String item = values.get(i);
                    for (int k = 0; k < item.length(); k++) {
                        String s = item.substring(0, k + 1);
                        // The break keeps at most one suggestion per provider. Text that already
                        // ends with a full domain matches at the last k and is suggested
                        // unchanged.
                        if (prefixString.endsWith(s)) {
                            newValues.add(prefixString + item.substring(k + 1));
                            break;
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The adapter now shows the suggestions instead of the providers. With zero results
            // the view is invalidated rather than just refreshed.
            mObjects = (List<String>) results.values;

            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}

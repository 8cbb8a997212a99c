/*
 * Shows the turn maneuvers of one path of a route as list rows, followed by one extra row for the
 * destination. setRoute copies the selected path's guidance segments into the list. getView then
 * builds each row in three parts. The name comes from the change between the previous and current
 * segment. The distance is the current segment's length, formatted in the user's units. The icon
 * comes from the previous segment's turn type. The last row is replaced with the destination's
 * name cut at its first comma. A row gets the highlighted background only when its index equals a
 * non-negative selectedSegmentIndex.
 */
package com.fenvovel.scout.module.nav.routelist;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.TurnType;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.nav.TurnIconHelper;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceUtil;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.StringConverter;

import java.util.ArrayList;

/**
 * Adapter for displaying list of turn maneuvers that are in the guidance.
 */
public class TurnsSummaryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, ListAdapter {

    /**
     * Segment rows map one to one onto this list: row i shows segments.get(i), and row
     * segments.size() is the destination row.
     */
    private ArrayList<GuidanceSegment> segments;
    /**
     * Starts at -1, which matches no row, so every row gets the normal background.
     */
    private int selectedSegmentIndex = -1;

    private Entity dest;
    private Context owner;
    private LayoutInflater inflater;

    public TurnsSummaryAdapter(Context context, Route route, Entity dest) {
        segments = new ArrayList<GuidanceSegment>();
        this.owner = context;
        this.inflater = LayoutInflater.from(context);
        this.dest = dest;
        // Always starts on the first path (index 0); callers pick another path through setRoute.
        setRoute(route, 0, dest);
    }

    /**
     * Clears the old segments first, so if the route has no paths only the destination row remains
     * (getCount returns 1); pathIdx is expected to be in range of the route's paths.
     */
    public void setRoute(Route r, int pathIdx, Entity dest) {
        segments.clear();
        this.dest = dest;

        if (r.getPaths().isEmpty()) return;

        Path currentPath = r.getPaths().get(pathIdx);
        for (GuidanceSegment seg : currentPath.getGuidanceSegments()) {
            segments.add(seg);
        }
    }

    @Override
    public int getCount() {
        // The extra row is the destination: 3 segments give 4 rows, indexes 0 to 2 for segments
        // and 3 for the destination.
        return segments.size() + 1;
    }

    @Override
    public Object getItem(int index) {
        // Only valid below segments.size(); getView checks this before it calls here, so the
        // destination row never asks for an item.
        return segments.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View v = null;
        // Reuses the recycled row when one is given, otherwise inflates the row layout without
        // attaching it to a parent.
        if (convertView == null) {
            convertView = inflater.inflate(2131493177, null);
        }
        v = convertView;
        if (v == null) return null;

        ImageView iconImageView = (ImageView) v.findViewById(R.id.routeList0TurnsSummary0ItemTurnIconView);
        TextView streetNameView = (TextView) v.findViewById(R.id.routeList0TurnsSummary0ItemStreetNameView);
        TextView distView = (TextView) v.findViewById(R.id.routeList0TurnsSummary0ItemDistranceView);

        String displayName = "";
        String distString = "";
        int size = segments.size();
        // Name and distance are filled only for segment rows; the destination row keeps an empty
        // distance.
        if (index < size) {
            GuidanceSegment prev = null;
            // The first row has no earlier segment, so null is passed as prev when the name is
            // derived.
            if (index != 0) prev = (GuidanceSegment) getItem(index - 1);
            GuidanceSegment cur = (GuidanceSegment) getItem(index);

            displayName = NavGuidanceUtil.displayNameForRouteTurnFromSegment(prev, cur);
            // A null or blank name becomes an empty string, so setText never receives null.
            if (displayName == null || displayName.trim().isEmpty()) displayName = "";

            StringConverter converter = StringConverter.getInstance();
            Application app = (Application) owner.getApplicationContext();
            // The length is truncated to whole meters before it is formatted in the unit system
            // stored in the user profile.
            distString = converter.convertDistance(app, (int) cur.getLengthInMeter(), UserProfileDao.getInstance()
                    .getUnitsType());
        }

        int iconResId = 0;
        // A row's icon shows the turn that ends the segment before it, so row 2 uses segment 1's
        // turn type and the destination row uses the last segment's turn; row 0 has nothing before
        // it and gets a fixed icon.
        if (index == 0) {
            iconResId = 2131232299;
        } else {
            GuidanceSegment s = (GuidanceSegment) getItem(index - 1);
            TurnType turnType = s.getTurnType();
            iconResId = TurnIconHelper.getTurnTypeResId(turnType, TurnIconHelper.TurnIconMode.summary);
        }

        // if last one, set the display name to destination name if existing otherwise set to its address
        if (index == getCount() - 1) {
            String name;
            // dest is dereferenced here, so it must be non-null whenever the destination row is
            // drawn.
            String destName = dest.getName();
            if (destName != null && !destName.isEmpty()) {
                name = destName;
            } else {
                name = AddressUtil.formulateAddress(dest.getAddress());
            }

            // we only want to display the first portion of the name
            int commaIdx = name.indexOf(",");
            // For example, "Main St, Springfield" becomes "Main St"; a name with no comma is kept
            // whole.
            if (commaIdx != -1) {
                name = name.substring(0, commaIdx);
            }
            displayName = name;
        }

        // With no positive resource id, the icon is left unchanged, so a recycled row keeps its
        // earlier image.
        if (iconResId > 0) {
            iconImageView.setImageResource(iconResId);
        }
        streetNameView.setText(displayName);
        distView.setText(distString);

        if ((selectedSegmentIndex >= 0) && (index == selectedSegmentIndex)) {
            v.setBackgroundResource(2131231470);
        } else {
            v.setBackgroundResource(2131231471);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> p1, View view, int pos, long id) {

    }
}

/*
 * Shows the upcoming maneuvers of one route path as swipeable rows with traffic speed and incident
 * details, followed by a destination row. The full segment list is kept in origSegments. The rows
 * shown start two entries after currentSegmentIndex, and previousSegment is the entry just before
 * that window, supplying row 0's name change, distance and icon. setTrafficSegmentList can replace
 * the rows with TrafficSegment objects filtered to the same window. configTrafficSegmentInfo then
 * shows either an average speed or a low/high pair, colored against the speed limits, plus either
 * a plain street name or a traffic line with incidents. setRoute and setSelection rebuild the rows
 * from origSegments and drop any traffic segments, so traffic data has to be applied again after
 * either call.
 */
package com.fenvovel.scout.module.nav.routelist;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.TurnType;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.data.store.MovingMapDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.nav.TurnIconHelper;
import com.fenvovel.scout.module.nav.navguidance.TrafficEdge;
import com.fenvovel.scout.module.nav.navguidance.TrafficSegment;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.StringConverter;
import com.fenvovel.scout.widget.nav.TrafficLineView;
import com.fenvovel.scout.widget.swipelist.SwipeListAdapter;
import com.fenvovel.scout.widget.swipelist.SwipeListItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TurnsTrafficSummaryAdapter extends SwipeListAdapter implements AdapterView.OnItemClickListener, ListAdapter {

    /**
     * The rows being shown: either plain guidance segments copied from origSegments or
     * TrafficSegment objects from setTrafficSegmentList.
     */
    private ArrayList<GuidanceSegment> segments;
    /**
     * Every guidance segment of the selected path; the source that setSelection rebuilds the rows
     * from.
     */
    private ArrayList<GuidanceSegment> origSegments;
    /**
     * Position in origSegments; the rows shown begin at currentSegmentIndex + 2.
     */
    private int currentSegmentIndex = 0;

    private Entity dest;
    private Context owner;
    private LayoutInflater inflater;

    /**
     * Equals origSegments.get(currentSegmentIndex + 1) when that exists, otherwise null; row 0
     * uses it for its name, distance and icon.
     */
    private GuidanceSegment previousSegment = null;
    /**
     * Set when the last traffic update was null or empty; the existing rows are kept but their
     * speed and traffic views are hidden.
     */
    private boolean isEmptyTrafficData = false;

    public TurnsTrafficSummaryAdapter(Context context, Route route, Entity dest) {
        segments = new ArrayList<GuidanceSegment>();
        origSegments = new ArrayList<GuidanceSegment>();

        this.owner = context;
        this.inflater = LayoutInflater.from(context);
        this.dest = dest;
        setRoute(route, 0, dest);
    }

    /**
     * The first two guidance segments of the path are skipped for display.
     */
    public void setRoute(Route r, int pathIdx, Entity dest) {
        origSegments.clear();
        this.dest = dest;

        // With no paths, origSegments ends up empty while the shown rows are left untouched.
        if (r.getPaths().isEmpty()) return;

        Path currentPath = r.getPaths().get(pathIdx);
        if (currentPath != null && currentPath.getGuidanceSegments() != null) {
            for (GuidanceSegment seg : currentPath.getGuidanceSegments()) {
                origSegments.add(seg);
            }
            currentSegmentIndex = 0;
            segments.clear();
            // Example: with 5 segments the rows show origSegments 2, 3 and 4, and previousSegment
            // is origSegments 1; with 0 or 1 segments only the destination row shows and
            // previousSegment is null.
            for (int i = currentSegmentIndex + 2; i < origSegments.size(); i++) {
                segments.add(origSegments.get(i));
            }
            previousSegment = origSegments.size() >= 2 ? origSegments.get(1) : null;
        }
    }

    /**
     * A non-empty list replaces the rows with the traffic segments whose route segment index is at
     * least currentSegmentIndex + 2, the same window setSelection uses; a null or empty list only
     * sets the flag. Both paths refresh the list.
     */
    public void setTrafficSegmentList(ArrayList<TrafficSegment> trafficList) {
        if (trafficList == null || trafficList.isEmpty()) {
            isEmptyTrafficData = true;
        } else {
            segments.clear();
            for (TrafficSegment traffSeg : trafficList) {
                if (traffSeg.getRouteSegmentIndex() >= currentSegmentIndex + 2) {
                    segments.add(traffSeg);
                }
            }
            isEmptyTrafficData = false;
        }
        notifyDataSetChanged();
    }

    public void setOrientationChanged() {
        // Refreshing makes getItemView run again, which reapplies the widths for the new
        // orientation.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra row is the destination, so an empty segment list still shows one row.
        return segments.size() + 1;
    }

    @Override
    public Object getItem(int index) {
        return segments.get(index);
    }

    public int getSelection() {
        return currentSegmentIndex;
    }

    /**
     * Example: index 3 shows origSegments from 5 on with previousSegment origSegments 4; index -1
     * shows from 1 on with previousSegment origSegments 0. Any traffic segments are replaced by
     * plain ones.
     */
    public void setSelection(int index) {
        segments.clear();
        for (int i = index + 2; i < origSegments.size(); i++) {
            segments.add(origSegments.get(i));
        }

        if ((index + 1) >= 0 && (index + 1) < origSegments.size()) {
            previousSegment = origSegments.get(index + 1);
        } else {
            previousSegment = null;
        }
        currentSegmentIndex = index;
        notifyDataSetChanged();
    }

    boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return owner.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {
            // Reuses the recycled row when one is given, otherwise inflates the row layout without
            // a parent.
            convertView = inflater.inflate(2131493178, null);
        }
        v = convertView;
        if (v == null) return null;

        /*
         * adjust layout width for the current orientation (landscape or portrait).
         */
        View trafficStatusContainer = v.findViewById(R.id.routeList0TurnsSummary0TableTitleContainer);

        View speedEmptyView = v.findViewById(R.id.routeList0TurnsSummary0ItemSpeedEmpty);
        View speedAverageView = v.findViewById(R.id.routeList0TurnsSummary0ItemSpeedAverage);
        View speedLowHighView = v.findViewById(R.id.routeList0TurnsSummary0ItemSpeedLowHigh);

        // Widths are set on every bind because a recycled row may have been laid out under the
        // other orientation; the three speed views always share one width.
        if (isPortrait()) {
            ViewGroup.LayoutParams lp = trafficStatusContainer.getLayoutParams();
            lp.width = owner.getResources().getDimensionPixelOffset(2131166577);

            lp = speedEmptyView.getLayoutParams();
            lp.width = owner.getResources().getDimensionPixelOffset(2131166558);
            lp = speedAverageView.getLayoutParams();
            lp.width = owner.getResources().getDimensionPixelOffset(2131166558);
            lp = speedLowHighView.getLayoutParams();
            lp.width = owner.getResources().getDimensionPixelOffset(2131166558);
        } else {
            ViewGroup.LayoutParams lp = trafficStatusContainer.getLayoutParams();
            lp.width = owner.getResources().getDimensionPixelOffset(2131166576);

            lp = speedEmptyView.getLayoutParams();
            lp.width = owner.getResources().getDimensionPixelOffset(2131166557);
            lp = speedAverageView.getLayoutParams();
            lp.width = owner.getResources().getDimensionPixelOffset(2131166557);
            lp = speedLowHighView.getLayoutParams();
            lp.width = owner.getResources().getDimensionPixelOffset(2131166557);
        }

        ImageView iconImageView = (ImageView) v.findViewById(R.id.routeList0TurnsSummary0ItemTurnIconView);
        TextView distView = (TextView) v.findViewById(R.id.routeList0TurnsSummary0ItemDistanceView);

        String displayName = "";
        String distString = "";
        int size = segments.size();
        if (index < size) {
            GuidanceSegment prev = null;
            // Row 0 compares against previousSegment, so its road name reflects the change from
            // the segment just before the window.
            if (index == 0) {
                prev = previousSegment;
            } else {
                prev = (GuidanceSegment) getItem(index - 1);
            }
            GuidanceSegment cur = (GuidanceSegment) getItem(index);
            displayName = LahainaNavUtils.getTurnRoadNameForSegmentChange(prev, cur);

            // The distance shown is the length of the preceding segment, the stretch driven before
            // this row's turn; row 0 with a null previousSegment gets no distance.
            if (prev != null) {
                StringConverter converter = StringConverter.getInstance();
                Application app = (Application) owner.getApplicationContext();
                distString = converter.convertDistance(app, (int) prev.getLengthInMeter(), UserProfileDao.getInstance().getUnitsType());
            }
        }

        int iconResId = 0;
        // Row 0 shows previousSegment's turn, or a fixed icon when there is none; later rows show
        // the turn of the row above, as in row 2 using row 1's segment.
        if (index == 0) {
            if (previousSegment != null) {
                TurnType turnType = previousSegment.getTurnType();
                iconResId = TurnIconHelper.getTurnTypeResId(turnType, TurnIconHelper.TurnIconMode.summary);
            } else {
                iconResId = 2131232299;
            }
        } else {
            GuidanceSegment s = (GuidanceSegment) getItem(index - 1);
            TurnType turnType = s.getTurnType();
            iconResId = TurnIconHelper.getTurnTypeResId(turnType, TurnIconHelper.TurnIconMode.summary);
        }

        // The inflated row's root must be a SwipeListItem for this cast to work.
        SwipeListItem swipeV = (SwipeListItem) v;
        // if last one, set the display name to the destination's name with label
        if (index == getCount() - 1) {
            String name = "";
            String destName = AddressUtil.displayPoiNameWithLabel(dest);

            // we only want to display the first portion of the name
            int commaIdx = destName.indexOf(",");
            if (commaIdx != -1) {
                name = destName.substring(0, commaIdx);
            } else {
                name = destName;
            }

            displayName = name;

            // The destination row gets a fixed resource string in the distance column and cannot
            // be swiped; swiping is turned back on for every other row, since rows are recycled.
            distString = owner.getResources().getString(2131820652);
            swipeV.setSwipeEnable(false);
        } else {
            swipeV.setSwipeEnable(true);
        }

        if (iconResId > 0) {
            iconImageView.setImageResource(iconResId);
        }

        distView.setText(distString);

        View swipeViewFront = v.findViewById(R.id.movingMap0RouteListSwipeViewFront);
        // The front background is reset on every bind so a recycled row starts from the same look.
        swipeViewFront.setBackgroundResource(2131231471);

        // The hint is shown only on row 0 when it is a real segment row, meaning at least one
        // segment is listed.
        if (index == 0 && index != getCount() - 1) {
            // show the detour animation on swipe view for only 1 time
            if (!MovingMapDao.getInstance().isRouteListDetourAnimationDisplayed()) {
                TextView swipeViewBack = (TextView) v.findViewById(R.id.movingMap0RouteListSwipeAnimationBack);
                swipeViewBack.setVisibility(View.VISIBLE);
                // The front view slides left by a dimension resource and then back to x = 0;
                // setDuration applies 500 ms to each of the two animations, which play one after
                // the other.
                AnimatorSet animSet = new AnimatorSet();
                ObjectAnimator moveLeft = ObjectAnimator.ofFloat(swipeViewFront, "X",
                        -convertView.getResources().getDimension(2131166552));
                ObjectAnimator moveBack = ObjectAnimator.ofFloat(swipeViewFront, "X", 0);
                animSet.play(moveLeft).before(moveBack);
                animSet.setDuration(500);
                animSet.start();
                // The flag is stored as soon as the animation starts, so later binds of row 0 skip
                // it.
                MovingMapDao.getInstance().setRouteListDetourAnimationDisplayed(true);
            }
        }

        // The destination row passes null, which sends configTrafficSegmentInfo down its
        // no-traffic path.
        GuidanceSegment currentSegment = null;
        if (index < segments.size()) {
            currentSegment = (GuidanceSegment) getItem(index);
        }
        configTrafficSegmentInfo(v, displayName, currentSegment);

        /* setup back view */
        TextView swipeViewBack = (TextView) v.findViewById(R.id.movingMap0RouteListSwipeViewBack);
        if (swipeViewBack != null) {
            // The back view carries the row's segment as its tag, or null for the destination row.
            swipeViewBack.setTag(currentSegment);
        }

        return convertView;
    }

    /**
     * The traffic layout is used only for a TrafficSegment with at least one edge, traffic flow,
     * and a non-empty last update; every other row gets the plain street name and the empty-speed
     * placeholder.
     */
    private void configTrafficSegmentInfo(View view, String displayName, GuidanceSegment currentSegment) {
        View segViewWithoutTraffic = view.findViewById(R.id.routeList0TurnsSummary0ItemStreetNameNoTrafficContainer);
        View segViewWithTraffic = view.findViewById(R.id.routeList0TurnsSummary0ItemStreetNameTrafficContainer);

        View speedAverage = view.findViewById(R.id.routeList0TurnsSummary0ItemSpeedAverage);
        View speedLowHigh = view.findViewById(R.id.routeList0TurnsSummary0ItemSpeedLowHigh);
        View speedEmpty = view.findViewById(R.id.routeList0TurnsSummary0ItemSpeedEmpty);

        boolean isTrafficSeg = false;

        if (currentSegment instanceof TrafficSegment) {
            TrafficSegment trafficSegment = (TrafficSegment) currentSegment;
            if (trafficSegment.getTrafficEdges() != null && trafficSegment.getTrafficEdges().size() > 0 && trafficSegment.isHasTrafficFlow() && !isEmptyTrafficData) {
                isTrafficSeg = true;
                ArrayList<TrafficEdge> edgeList = trafficSegment.getTrafficEdges();
                speedEmpty.setVisibility(View.GONE);

                boolean displayAverageSpeed = false;
                // One edge always shows the average speed. Otherwise the average is shown only
                // when both speeds are positive and the low speed is above half the high speed.
                // For example, high 80 and low 50 gives 40 < 50, so the average is shown; with a
                // low of 30 the low/high pair is shown.
                if (edgeList.size() == 1) {
                    displayAverageSpeed = true;
                } else {
                    if (trafficSegment.getHighSpeedInKph() > 0 && trafficSegment.getLowSpeedInKph() > 0
                            && trafficSegment.getHighSpeedInKph() * 0.5 < trafficSegment.getLowSpeedInKph()) {
                        displayAverageSpeed = true;
                    }
                }

                if (displayAverageSpeed) {
                    speedAverage.setVisibility(View.VISIBLE);
                    speedLowHigh.setVisibility(View.GONE);

                    double speed = trafficSegment.getAverageSpeedInKph();
                    double speedLimit = trafficSegment.getAverageSpeedLimitInKph();
                    TextView averageSpeedTextView = (TextView) view.findViewById(R.id.routeList0TurnsSummary0ItemAverageSpeedTextView);
                    averageSpeedTextView.setText(formatDisplaySpeed(speed));
                    int speedColor = getColorBySpeed(speed, speedLimit);
                    averageSpeedTextView.setTextColor(speedColor);
                } else {
                    speedAverage.setVisibility(View.GONE);
                    speedLowHigh.setVisibility(View.VISIBLE);

                    double speed = trafficSegment.getLowSpeedInKph();
                    double speedLimit = trafficSegment.getLowSpeedLimitInKph();
                    TextView lowSpeedTextView = (TextView) view.findViewById(R.id.routeList0TurnsSummary0ItemSpeedLowTextView);
                    lowSpeedTextView.setText(formatDisplaySpeed(speed));
                    int speedColor = getColorBySpeed(speed, speedLimit);
                    lowSpeedTextView.setTextColor(speedColor);

                    speed = trafficSegment.getHighSpeedInKph();
                    speedLimit = trafficSegment.getHighSpeedLimitInKph();
                    TextView highSpeedTextView = (TextView) view.findViewById(R.id.routeList0TurnsSummary0ItemSpeedHighTextView);
                    highSpeedTextView.setText(formatDisplaySpeed(speed));
                    speedColor = getColorBySpeed(speed, speedLimit);
                    highSpeedTextView.setTextColor(speedColor);

                }
                // Without incidents the plain street name is shown next to the speeds; with
                // incidents the traffic container shows the name, an audio icon tagged with the
                // first incident, and a traffic line drawn from the edges and incidents.
                boolean isTrafficIncidentsExisted = trafficSegment.getEdgeIncidents().size() > 0 ? true : false;
                if (!isTrafficIncidentsExisted) {
                    segViewWithoutTraffic.setVisibility(View.VISIBLE);
                    segViewWithTraffic.setVisibility(View.GONE);
                    TextView streetNameView = (TextView) view.findViewById(R.id.routeList0TurnsSummary0ItemStreetNameView);
                    streetNameView.setText(displayName);
                } else {
                    segViewWithoutTraffic.setVisibility(View.GONE);
                    segViewWithTraffic.setVisibility(View.VISIBLE);

                    TextView streetView = (TextView) view.findViewById(R.id.routeList0TurnsSummary0ItemStreetNameViewWithTraffic);
                    streetView.setText(displayName);
                    View audioIcon = view.findViewById(R.id.routeList0TurnsSummary0TrafficAudioIcon);

                    if (trafficSegment.getEdgeIncidents().size() > 0) {
                        audioIcon.setTag(trafficSegment.getEdgeIncidents().get(0));
                    } else {
                        audioIcon.setTag(null);
                    }

                    TrafficLineView trafficLineView = (TrafficLineView) view.findViewById(R.id.routeList0TurnsSummary0ItemTrafficLine);
                    trafficLineView.setTrafficEdgeList(edgeList);
                    trafficLineView.setTrafficIncidentDataList(trafficSegment.getEdgeIncidents());

                    // The line's length is measured from the current position rather than being
                    // the full segment length.
                    trafficLineView.setLengthInMeter(trafficSegment.getLengthInMeterFromCurrentPos());
                }
            }
        }

        // Reached for non-traffic segments, the destination row, and traffic segments that fail
        // the checks above.
        if (!isTrafficSeg) {
            segViewWithoutTraffic.setVisibility(View.VISIBLE);
            segViewWithTraffic.setVisibility(View.GONE);

            TextView streetNameView = (TextView) view.findViewById(R.id.routeList0TurnsSummary0ItemStreetNameView);
            streetNameView.setText(displayName);

            speedAverage.setVisibility(View.GONE);
            speedLowHigh.setVisibility(View.GONE);
            speedEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts km/h to mph when the profile uses imperial units, then formats with no decimal
     * places; for example, 100 km/h in imperial gives 62.137, shown as "62".
     */
    private String formatDisplaySpeed(double speedInKph) {
        UserProfileDao.UnitsType ut = UserProfileDao.getInstance().getUnitsType();
        double value = speedInKph;
        if (UserProfileDao.UnitsType.imperial == ut) {
            // kilometers to miles
            value = speedInKph * 0.621371192;
        }

        DecimalFormat df = new DecimalFormat("###");
        return df.format(value);
    }

    /**
     * Picks one of three colors. A speed of at least 5/6 of the limit keeps the first color, a
     * speed below that gets the second, and a speed at or below 1/3 of the limit gets the third.
     * With a limit of 90 the thresholds are 75 and 30, so 80, 50 and 30 get the first, second and
     * third colors. A limit of 0 gives the first color for any non-negative speed.
     */
    private int getColorBySpeed(double speed, double speedLimit) {
        int color = owner.getResources().getColor(2131100163);
        if (speed < speedLimit * (5.0 / 6.0)) {
            color = owner.getResources().getColor(2131100164);
            if (speed <= speedLimit * (1.0 / 3.0)) {
                color = owner.getResources().getColor(2131100165);
            }
        }
        return color;
    }

    @Override
    public long getItemId(int index) {
        // The row position doubles as its id, so ids are not stable once the rows are rebuilt.
        return index;
    }

    @Override
    public void onItemClick(AdapterView<?> p1, View view, int pos, long id) {

    }
}

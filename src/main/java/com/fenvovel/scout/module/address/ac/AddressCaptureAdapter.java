/*
 * Supplies suggestions to one capture field by querying the entity suggestion service from its
 * Filter, whose performFiltering runs on a worker thread. performFiltering shows the field's
 * progress bar and calls requestSuggestion, which keeps labels by how many ", " separators they
 * contain and logs a service event. publishResults hides the progress bar, shows the clear button
 * again when the field has text, and replaces the list. Each field has its own adapter, and
 * suggestionViewId picks both the label rule and which progress bar and clear button are toggled.
 */
package com.fenvovel.scout.module.address.ac;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.entity.vo.EntitySuggestionsRequest;
import com.fenvovel.entity.vo.EntitySuggestionsResponse;
import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.entity.vo.SuggestionType;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.vo.logevent.ServiceLogEvent;
import com.fenvovel.scout.log.TnDomainLog;
import com.fenvovel.scout.module.common.CommonSearchOriginator;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.widget.TnAutoCompleteTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class AddressCaptureAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Must be the street or city field id; any other id is treated as the street field for
     * progress and clear-button lookups, and no label passes its filter.
     */
    private int suggestionViewId;

    /**
     * Replaced whole in publishResults; getCount and getItem read this list, not ArrayAdapter's
     * own storage.
     */
    private ArrayList<String> mData;

    private Activity activity;

    public AddressCaptureAdapter(Activity activity, int suggestionViewId) {
        super(activity, android.R.layout.simple_dropdown_item_1line);
        this.activity = activity;
        this.suggestionViewId = suggestionViewId;
        mData = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int index) {
        return mData.get(index);
    }

    /**
     * Blocks on the service call. It asks for CITYSTATE suggestions, at most 10, with the last
     * known device location when one exists. Labels are kept without duplicates and in service
     * order: "1 Main St, Springfield, IL" has two separators and suits the street field,
     * "Springfield, IL" has one and suits the city field, and "Springfield" has none and is
     * dropped for both. On a service or JSON exception the error is logged and the list built so
     * far is returned.
     */
    private ArrayList<String> requestSuggestion(String keyword) {

        ArrayList<String> result = new ArrayList<String>();

        EntitySuggestionsRequest request = new EntitySuggestionsRequest();
        ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("EntitySuggestions");
        request.setContext(context);
        request.setKeyword(keyword);
        request.setSuggestionType(SuggestionType.CITYSTATE);

        // get device's current location
        Location currentLocation = TnLocationManager.getInstance().getLastKnownLocation();
        if (null != currentLocation) {
            LatLon location = new LatLon();
            location.setLat(currentLocation.getLatitude());
            location.setLon(currentLocation.getLongitude());
            request.setCurrentLocation(location);
        }

        // set limit
        request.setLimit(10);

        try {
            // These attributes feed only the log event: lat and lon are 0.0 without a location,
            // and count is the service's raw result count before filtering, or 0 when the status
            // is not OK.
            JSONObject serviceAttributes = new JSONObject();
            serviceAttributes.put("query",
                    request.getKeyword() == null ? "" : request.getKeyword());
            serviceAttributes
                    .put("lat", (currentLocation == null ? 0.0 : currentLocation.getLatitude()));
            serviceAttributes.put("lon", (currentLocation == null ? 0.0
                    : currentLocation.getLongitude()));
            serviceAttributes.put("type", "ALL");

            EntitySuggestionsResponse response = ServiceManager.getInstance().getEntityService().suggestion(request);
            int statusCode = response.getStatus().getStatusCode();
            if (statusCode == EntityServiceStatus.OK.value()) {

                serviceAttributes.put("count", response.getResults().size());

                if (!response.getResults().isEmpty()) {
                    for (EntitySuggestionsResult element : response.getResults()) {
                        String address = element.getSuggestion().getDisplayLabel();

                        int dotCount = getDotCount(address);

                        if (!result.contains(address)) {
                            if (suggestionViewId == R.id.addressCaptureStreetView && dotCount > 1) {
                                result.add(address);
                            } else if (suggestionViewId == R.id.addressCaptureCityView && dotCount > 0 && dotCount < 2) {
                                result.add(address);
                            }
                        }
                    }
                }
            } else {
                serviceAttributes.put("count", 0);
            }
            // Logged only after a response arrives; if the service call throws, no service event
            // is recorded.
            CommonSearchOriginator searchOriginator =
                    CommonSearchOriginator.searchOriginatorFromClass(context, AddressCaptureActivity.class.getName(), 0);
            TnDomainLog.processServiceEvent(new ServiceLogEvent.Builder().serviceContext(context).
                    domain(LogEnum.FunctionalDomain.places).
                    statusCode(statusCode).
                    serviceAttributes(serviceAttributes).
                    eventSource(searchOriginator.name()).
                    duration(response.getElapsedTime()).
                    metaData(response.getMetaData()).
                    build());
        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildSuggestionRequest", e);
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "buildSuggestionRequest", e);
        }
        return result;
    }

    /**
     * Each ", " removed shortens the string by two characters, so half the length difference is
     * the separator count: "A, B, C" has length 7, "ABC" has length 3, and (7 - 3) / 2 = 2.
     */
    private int getDotCount(String address) {
        String temp = address.replace(", ", "");
        int dotCount = (address.length() - temp.length()) / 2;
        return dotCount;
    }

    /**
     * Posted to the UI thread because performFiltering calls it off that thread; the clear button
     * is hidden while the bar is shown.
     */
    private void showProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = (ProgressBar) activity
                        .findViewById(suggestionViewId == R.id.addressCaptureCityView ? R.id.addressCaptureCityProgress
                                : R.id.addressCaptureStreetProgress);
                progressBar.setVisibility(View.VISIBLE);
                activity.findViewById(
                        suggestionViewId == R.id.addressCaptureCityView ?
                                R.id.addressCaptureCityClearButton :
                                R.id.addressCaptureStreetClearButton).setVisibility(View.GONE);
            }
        });
    }

    /**
     * The clear button comes back only when the field holds text, so an empty field keeps it
     * hidden.
     */
    private void hideProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = (ProgressBar) activity
                        .findViewById(suggestionViewId == R.id.addressCaptureCityView ? R.id.addressCaptureCityProgress
                                : R.id.addressCaptureStreetProgress);
                progressBar.setVisibility(View.GONE);
                View addressCaptureClearButtonView = activity.findViewById(
                        suggestionViewId == R.id.addressCaptureCityView
                                ? R.id.addressCaptureCityClearButton
                                : R.id.addressCaptureStreetClearButton
                );

                TnAutoCompleteTextView addressCaptureEditTextView = (TnAutoCompleteTextView) activity.findViewById(
                        suggestionViewId == R.id.addressCaptureCityView ?
                                R.id.addressCaptureCityView :
                                R.id.addressCaptureStreetView
                );
                String addressValue = addressCaptureEditTextView.getText().toString();
                if (addressValue != null && addressValue.length() > 0) {
                    addressCaptureClearButtonView.setVisibility(View.VISIBLE);
                } else {
                    addressCaptureClearButtonView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String> suggestedAddresses = new ArrayList<String>();
                FilterResults filterResults = new FilterResults();
                // A null constraint skips the request and the progress bar and yields an empty
                // list, though publishResults still hides the bar.
                if (constraint != null) {
                    showProgress();
                    suggestedAddresses = requestSuggestion(constraint.toString());
                }
                filterResults.values = suggestedAddresses;
                filterResults.count = suggestedAddresses.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                hideProgress();
                if (results != null) {
                    // The list is replaced even when empty; zero results invalidate the data set
                    // instead of reporting a change. Null results leave the old list in place.
                    mData = (ArrayList<String>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            }
        };
        return filter;
    }
}

/*
 * Binds the saved user items carried in the owning AddressListActivity's intent to list rows, with
 * group items drawn as title rows and all others as detailed place rows. notifyDataSetChanged
 * reloads the items from the intent extra, and each item that SPIUtil reports as permanently
 * closed gets a dialog (when it has a name and address) and is passed to the owner for deletion.
 * getView fills each place row with its icon, localized name, address or event venue, category or
 * event date, and either a date (recent list) or a distance (other lists), plus ratings. For the
 * favorite list a popup menu starts an inline rename, and m_editingEntityName tracks the one field
 * being edited so it can be restored. Saved labels go to UserItemDao and are synced on a
 * background thread.
 */
package com.fenvovel.scout.module.address.list;

import android.content.res.Resources;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.ReviewRatingItem;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.place.PlaceHelper;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.FacetsUtil;
import com.fenvovel.scout.util.SortUtil;
import com.fenvovel.scout.util.StringConverter;
import com.fenvovel.scout.widget.ItemEditTextView;
import com.fenvovel.user.vo.SystemMarker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class AddressListAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Backing list for every adapter query; it is only refilled by notifyDataSetChanged, so the
     * adapter reports zero rows until that has been called once.
     */
    private ArrayList<UserItem> userItems = new ArrayList<>();

    /**
     * Activity that supplies the inflation context, the list type, the intent data, dialogs,
     * keyboard control, deletion and row click handling.
     */
    private AddressListActivity owner;
    
    /**
     * Last Edittext view which is being edited. 
     */
    private EditText m_editingEntityName;  

    // For the French locale the date format is "d MMM"
    private SimpleDateFormat simpleDateFormatUS = new SimpleDateFormat("MMM d", Resources.getSystem().getConfiguration().locale);
    /**
     * Both formats take the system locale when the adapter is built; getView picks the day-first
     * pattern only when the system language is "fr", so the 5th of a month reads like "5 Mar"
     * instead of "Mar 5".
     */
    private SimpleDateFormat simpleDateFormatFR = new SimpleDateFormat("d MMM", Resources.getSystem().getConfiguration().locale);

    /**
     * Only stores the owner; rows appear after notifyDataSetChanged loads them.
     */
    public AddressListAdapter(AddressListActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        ArrayList<UserItem> list = getUserItems();
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        ArrayList<UserItem> list = getUserItems();
        // Positions past the end yield null rather than throwing.
        if (list != null && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item after the list is reloaded.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle group title rows and place rows separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a group title row; any other item, or an out-of-range position, is type 1.
        ArrayList<UserItem> list = getUserItems();
        if (list != null && position < list.size()) {
            UserItem uItem = list.get(position);
            if (uItem.isGroup()) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArrayList<UserItem> list = getUserItems();

        View view = convertView;
        if (list != null && position < list.size()) {
            UserItem uItem = list.get(position);

            if (uItem.isGroup()) {
                view = convertView;
                // A recycled view is reused only if it contains the title id; otherwise a fresh
                // title layout is inflated.
                if (convertView == null || convertView.findViewById(R.id.addressList0TitleItem) == null) {
                    // Group rows share the list with item rows but use their own title layout.
                    view = LayoutInflater.from(owner).inflate(R.layout.addresslist0_group_title_item, null);
                }
                TextView titleView = (TextView) view.findViewById(R.id.addressList0TitleItem);

                String title = uItem.getItem().getName();
                titleView.setText(title);
            } else {
                // The item layout is detected by its name view id, so a recycled title row is
                // never reused as a place row.
                if (convertView == null || convertView.findViewById(R.id.addressList0Item) == null) {
                    view = LayoutInflater.from(owner).inflate(R.layout.addresslist_0_item, null);
                } else {
                    view = convertView;
                }
                // This tag holds the item id only briefly; it is replaced by the Tags.userItem
                // name further down.
                view.setTag(uItem.getItem().getItemId());

                //Setup Category Icon Indicator by checking Category
                ImageView entityIcon = (ImageView) view.findViewById(R.id.addressList0ItemIconIndicator);
                // A missing entity passes null categories, leaving PlaceHelper to choose the icon
                // without them.
                int resId = com.fenvovel.scout.module.place.PlaceHelper.getIconIndicatorRes(uItem.getEntity() != null ? uItem.getEntity().getCategories() : null, PlaceHelper.PlaceIconType.list);
                entityIcon.setImageResource(resId);

                /*
                 * Home / work 's name is stored as "Home" or "Work", so look up the
                 * matching localized string resource.
                 */
                String name = uItem.getItem().getName();

                try {
                    if (name != null && !TextUtils.isEmpty(name.trim())) {
                        // The stored name, lowercased, is looked up as a string resource name;
                        // "Home" becomes "home". If no resource matches, getIdentifier returns 0,
                        // getString throws NotFoundException, and the raw name is kept.
                        int identifier = TnApplication.application.getResources().getIdentifier(name.toLowerCase(), "string", TnApplication.application.getPackageName());
                        name = TnApplication.application.getString(identifier);
                    } else {
                        Log.e("AddressList", "home/work name is NULL or empty.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("AddressList", e.getMessage(), e);
                }

                // If name is not home nor work, re-extracting object's name is necessary.
                if (name == null || name.length() == 0) {
                    name = AddressUtil.extractEntityName(uItem.getEntity());
                }

                ItemEditTextView nameView = (ItemEditTextView) view.findViewById(R.id.addressList0ItemNameView);
                nameView.setText(name);

                //update view name if this view has been set visible before view recycle
                nameView.setVisibility(View.VISIBLE);

                if (name.length() == 0) {
                    nameView.setVisibility(View.GONE);
                }

                //Update Item Address Info
                if (uItem.getEntity() != null) {
                    TextView addressView = (TextView) view.findViewById(R.id.addressList0ItemAddressView);
                    String address = getAddress(uItem.getEntity());

                    // The distance/date view is made visible here and filled later for every row.
                    addressView.setSingleLine(true);
                    View distView = view.findViewById(R.id.addressList0ItemDistanceOrDateView);
                    distView.setVisibility(View.VISIBLE);

                    addressView.setText(address);
                    // For events a non-empty venue replaces the formatted address.
                    if (uItem.getEntity().getEntityType() == EntityType.Event) {
                        String venue = EntityUtil.getEventVenue(uItem.getEntity());
                        if (!TextUtils.isEmpty(venue)) {
                            addressView.setText(venue);
                        }
                    }

                    //Update Category Name
                    TextView categoryView = (TextView) view.findViewById(R.id.addressList0ItemCategoryView);

                    // Update Item Category Info
                    String category = AddressUtil.extractCategoryName(uItem.getEntity());
                    try {
                        // Same resource lookup as the name: the lowercased category is tried as a
                        // string resource, and on NotFoundException the raw category text stays.
                        int identifier = TnApplication.application.getResources().getIdentifier(AddressUtil.extractCategoryName(uItem.getEntity()).toLowerCase(),
                                "string", TnApplication.application.getPackageName());
                        category = TnApplication.application.getString(identifier);
                    } catch (Resources.NotFoundException e) {
                        Log.e("AddressList", e.getMessage(), e);
                    }
                    // Events show their date in place of the category.
                    categoryView.setText(category);
                    // Events overwrite the category text with their date, after it has been set.
                    if (uItem.getEntity().getEntityType() == EntityType.Event) {
                        String date = EntityUtil.getEventDate(uItem.getEntity());
                        categoryView.setText(date);
                    }
                }

                //Update Distance or Date
                if (owner.getType() == AddressListActivity.Types.recent) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(SortUtil.getUpdateTimeForItem(uItem, SystemMarker.RECENT_STOP));
                    // The language is checked on every bind, so the choice follows the system
                    // locale at draw time.
                    String date = Resources.getSystem().getConfiguration().locale.getLanguage().equals("fr") ?
                            simpleDateFormatFR.format(cal.getTime()) : simpleDateFormatUS.format(cal.getTime());
                    TextView distView = (TextView) view.findViewById(R.id.addressList0ItemDistanceOrDateView);
                    distView.setText(date);
                } else {
                    String dist = getDistance(uItem);
                    TextView distView = (TextView) view.findViewById(R.id.addressList0ItemDistanceOrDateView);
                    distView.setText(dist);
                }

                //set categoryView visible if this view has been set visible before view recycle
                view.findViewById(R.id.addressList0ItemCategoryView).setVisibility(View.VISIBLE);
                // Final tag of a place row is the Tags.userItem name, overwriting the item id set
                // above.
                view.setTag(AddressListActivity.Tags.userItem.name());
                
                ImageButton imageButton = (ImageButton) view.findViewById(R.id.listitem_more_menu);
                // The more button and its rename menu exist only on the favorite list.
                if (owner.getType() == AddressListActivity.Types.favorite) {//only show for favorite type.
                    imageButton.setVisibility(View.VISIBLE);
                    imageButton.setOnClickListener((v) -> {
                        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                        // Delete, share, call and report are removed, and the click listener below
                        // ignores which remaining item was chosen, so any of them starts renaming.
                        popupMenu.inflate(R.menu.place_detail_0_more);
                        popupMenu.getMenu().removeItem(R.id.placeDetail0MenuDelete);
                        popupMenu.getMenu().removeItem(R.id.placeDetail0MenuShare);
                        popupMenu.getMenu().removeItem(R.id.placeDetail0MenuCall);
                        popupMenu.getMenu().removeItem(R.id.placeDetail0MenuReport);
                        //show add label menu
                        popupMenu.setOnMenuItemClickListener(item -> {
                            //make EditText editable
                            resetEditingEntityName(m_editingEntityName); 
                            m_editingEntityName = nameView;
                            // The current text is kept in the tag so resetEditingEntityName can
                            // put it back on cancel.
                            nameView.setTag(nameView.getText().toString());
                            nameView.setClickable(true);
                            nameView.setFocusableInTouchMode(true);
                            // Focus, select-all and showing the keyboard are posted 50 ms later
                            // rather than done inside the menu callback.
                            nameView.postDelayed(() -> {
                                nameView.requestFocus();
                                nameView.setSelection(0, nameView.length());
                                owner.showVirtualKeyboard(nameView); //show virtual keyboard
                                }, 50);
                            
                            //handle key stroke
                            nameView.setOnKeyPreImeListener((keyCode, event) -> {
                                // Only the release of the back key before the IME handles it ends
                                // editing and restores the old text; every other key is ignored.
                                if (keyCode != KeyEvent.KEYCODE_BACK) {
                                    return;
                                }

                                final int action = event.getAction();
                                if (action != KeyEvent.ACTION_UP) {
                                    return;
                                }

                                resetEditingEntityName(nameView);
                            });

                            //handle push finish button
                            nameView.setOnEditorActionListener((textView, actionId, event) -> {
                                // The label is trimmed; an empty result just cancels and restores
                                // the previous name from the tag.
                                String labelName = nameView.getText().toString().trim();
                                if (!TextUtils.isEmpty(labelName)) {
                                    // The tag is set to the new label before cancelEditingName,
                                    // because resetting writes the tag back as the text; the other
                                    // order would show the old name again.
                                    uItem.getItem().setName(labelName);
                                    nameView.setTag(labelName);
                                    cancelEditingName(nameView);
                                    
                                    //update favorite label
                                    UserItemDao.getInstance().addUserItemWithName(uItem.getEntity(), SystemMarker.FAVORITE, labelName);
                                    //sync to server  
                                    new TnThread("SYNC_NEW_FAVORITE_LABEL", () -> UserItemDao.getInstance().syncItem(new ResponseStatus())).start();
                                } else {
                                    cancelEditingName(nameView);
                                }
                                // Returning true consumes the editor action for both the save and
                                // the cancel paths.
                                return true;
                            });
                            
                            return true;
                        });
                        
                        // show menu
                        popupMenu.show();
                    });
                }else{
                    // Clearing the listener keeps a recycled favorite row from carrying its rename
                    // menu into another list type.
                    imageButton.setVisibility(View.GONE);
                    imageButton.setOnClickListener(null);
                }

                // A row click first abandons any edit in this row, then hands the view and the
                // position captured at bind time to the owner.
                view.setOnClickListener((v)->{
                   cancelEditingName(nameView);//cancel
                   owner.onItemClick(v, position);
                });

                //setup the item selected action
                view.setLongClickable(true);

                // Ratings are bound last, on every place row, so a recycled row never keeps
                // another item's stars.
                setupRatingReview(view, uItem);
            }
        }
        return view;
    }

    /**
     * Formats the entity address; when that is empty and a rooftop geocode exists, it falls back
     * to "lat,lon", such as "37.1,-122.0".
     */
    private String getAddress(Entity entity) {
        String address = AddressUtil.formulateAddress(entity.getAddress());
        if ((address == null || address.length() == 0) && entity.getRooftopGeocode() != null) {
            address = entity.getRooftopGeocode().getLat() + "," + entity.getRooftopGeocode().getLon();
        }
        return address;
    }

    private void setupRatingReview(View curView, UserItem data) {
        LinearLayout ratingReviewView = (LinearLayout) curView.findViewById(R.id.rating_review_view);
        TextView yelpReviews = (TextView) curView.findViewById(R.id.yelp_reviews);
        ImageView yelpStars = (ImageView) curView.findViewById(R.id.yelp_stars);

        // The rating block is hidden unless the item has facets and they contain a review rating.
        if (data.getFacets() != null) {
            ReviewRatingItem ratingReview = FacetsUtil.getReviewRatingFacets(data.getFacets());

            if (ratingReview != null) {
                ratingReviewView.setVisibility(View.VISIBLE);
                // Shows the review count through the reviews format string and the star image
                // chosen for the average rating.
                yelpReviews.setText(owner.getResources().getString(R.string.reviews, ratingReview.getTotalReviews()));
                yelpStars.setImageResource(LahainaUtils.getImageForRating(ratingReview.getAverageStars()));
            } else {
                ratingReviewView.setVisibility(View.GONE);
            }
        } else {
            ratingReviewView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Restores the field text and hides the keyboard; used when a row is clicked or an edit
     * finishes.
     */
    private void cancelEditingName(EditText nameView){
        resetEditingEntityName(nameView); 
        owner.hideVirtualKeyboard(nameView);
    }
    
    private void resetEditingEntityName(EditText nameView){//restore the text and text view
        // Acts only on a focused field, so calling it with an old or unfocused view does nothing.
        // It puts back the text saved in the tag, locks the field and clears the tag.
        if (nameView != null && nameView.isFocused()) {
            nameView.setText((CharSequence)nameView.getTag());
            nameView.setClickable(false);
            nameView.setFocusable(false);
            nameView.setSelection(0);
            nameView.clearFocus();
            nameView.setTag(null);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds the backing list from the intent extra each time; with no extra the adapter
        // stays empty.
        userItems.clear();
        if (owner.getIntent().hasExtra(AddressListActivity.Keys.userItemList.name())) {
            // This local list shadows the field; its items are copied into the field list below.
            ArrayList<UserItem> userItems = owner.getIntent().getParcelableArrayListExtra(AddressListActivity.Keys.userItemList.name());
            if (userItems != null) {
                // The items SPIUtil returns as permanently closed are kept for the popup and
                // deletion step.
                ArrayList<UserItem> poiClosed = SPIUtil.filterOutPermanentlyClosedItems(userItems);

                this.userItems.addAll(userItems);

                displayPermanentlyClosedItemsPopups(poiClosed);
            }
        }
    }

    /**
     * display popup alerts for permanently closed entities and delete them.
     * 
     * @param poiClosed the entities that are permanently closed.
     */
    private void displayPermanentlyClosedItemsPopups(ArrayList<UserItem> poiClosed) {
        // Each closed item is passed to handleUserItemDelete; the dialog is shown only when both
        // its address and its name are non-empty.
        if (poiClosed != null && !poiClosed.isEmpty()) {
            for (UserItem ui : poiClosed) { //first must loop through the entities that are permanently closed
                final Entity entity = ui.getEntity();

                if (!TextUtils.isEmpty(getAddress(entity)) && !TextUtils.isEmpty(entity.getName())) {
                    // Message is the address followed by the localized permanently-closed text,
                    // with one cancel button.
                    owner.showMessageDialog(
                        "",
                        null,
                        entity.getName(),
                        0,
                        getAddress(entity) + " " + owner.getString(R.string.permanently_closed),
                        0,
                        new int[]{R.string.TPMS_Cancel},
                        true,
                        false);
                }

                owner.handleUserItemDelete(ui);
            }
        }
    }

    private ArrayList<UserItem> getUserItems() {
        return userItems;
    }

    /**
     * Returns an empty string when the last fix is more than 24 hours old (86,400,000 ms). Without
     * a fix or an entity it returns "N/A". Otherwise the distance to the rooftop geocode is
     * formatted by StringConverter in the user's chosen units.
     */
    private String getDistance(UserItem uItem) {
        String distance = "";
        Location location = TnLocationManager.getInstance().getLastKnownLocation();
        if(location != null && System.currentTimeMillis()-location.getTime()>24*60*60*1000){
            return distance;
        }
        if (location != null && uItem.getEntity() != null) {
            UserProfileDao.UnitsType type = UserProfileDao.getInstance().getUnitsType();
            int dis = DistanceUtil.getDistance(uItem.getEntity().getRooftopGeocode(), location);
            distance = StringConverter.getInstance().convertDistance(owner.getApplication(), dis, type);
        } else {
            distance = "N/A";
        }
        return distance;
    }
}

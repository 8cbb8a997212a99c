/*
 * Shows one level of a category tree as a list and lets the user drill down, filter by text or
 * open a place list. The parent node arrives as an intent extra under Keys.parentCategory, and
 * onCreate hands it to a PlaceCategoryAdapter. Each text change swaps the adapter's parent for
 * either that original node or a new node filled with matches by filterCategory. Clicking a row
 * with children starts another instance of this activity for that row, while clicking a leaf
 * starts PlaceListActivity with the search extras this activity received. A RESULT_OK that comes
 * back has its searchCategory extra passed on to this activity's caller, and the activity then
 * finishes.
 */
package com.fenvovel.scout.module.place.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.place.list.PlaceListActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PlaceCategoryActivity extends BaseFragmentActivity implements TextWatcher,
    AdapterView.OnItemClickListener {
    
    /**
     * Enum constant names serve as intent extra keys, so the writer in execute and the readers in
     * onCreate and onTextChanged use the same string.
     */
    enum Keys {
        parentCategory
    }
    
    /**
     * Builds the launch intent with BaseFragmentActivity.getBaseIntent, stores the node under
     * Keys.parentCategory and starts the activity; it returns true in every case.
     */
    public static boolean execute(Activity activity, CategoryNode parentCategory) {
        Intent intent = BaseFragmentActivity.getBaseIntent(activity, PlaceCategoryActivity.class);
        intent.putExtra(Keys.parentCategory.name(), parentCategory);
        activity.startActivity(intent);
        
        return true;
    }
    
    /**
     * Supplies no model; onPreExecute and onPostExecuteSuccessful below are pass-through hooks.
     */
    @Override
    protected BaseModel createModel() {
        return null;
    }
    
    @Override
    public boolean onPreExecute(String request) {
        return true;
    }
    
    @Override
    public void onPostExecuteSuccessful(String request) {

    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493148);
        
        // The parent is read from the launch intent, and the rest of onCreate uses it without a
        // null check, so every launcher must supply it, as execute does.
        CategoryNode parentCat = getIntent().getParcelableExtra(Keys.parentCategory.name());
        
        TextView searchText = (TextView) findViewById(R.id.commonFilterBoxTextView);
        searchText.setHint(2131820987);
        // Registering this activity as the TextWatcher routes every edit of the filter box to
        // onTextChanged.
        searchText.addTextChangedListener(this);
        
      //set the title to the current category
        TextView categoryTitle = (TextView) findViewById(R.id.pageTitle);
        categoryTitle.setText(parentCat.getLabel());
        
        ListView catListView = (ListView) findViewById(R.id.placeCategoryListView);
        catListView.setOnItemClickListener(this);

        ListAdapter adapter = new PlaceCategoryAdapter(this, parentCat);
        catListView.setAdapter(adapter);
    
        //display the hierarchy for the sub categories
        if(parentCat.getChildren() != null && !parentCat.getChildren().isEmpty()) {
            // Each child's title becomes "Parent (Child)", for example "Food (Pizza)"; this
            // changes the child nodes themselves, and no title is set when the parent label is
            // empty.
            for(CategoryNode node : parentCat.getChildren()) {
                if(!TextUtils.isEmpty(parentCat.getLabel())) {
                    node.setTitle(parentCat.getLabel() + " (" + node.getLabel() + ")");
                }
            }
        }
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The node is taken from the row's tag, which PlaceCategoryAdapter.getView sets, rather
        // than from position, so it matches the row even while a filtered list is shown.
        CategoryNode clickedNode = (CategoryNode) view.getTag();
        CategoryNode node = clickedNode;
        
        // for sub category list
        if (node.getChildren() != null && !node.getChildren().isEmpty()) {
            // A node with children opens one level deeper in the tree.
            execute(this, node);
        } else {
            // for point category list
            CommonSearchResultContainer searchResultContainer =
                getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
            
            // A leaf opens the place list and forwards the searchRequestId and
            // searchResultContainer extras from this activity's own intent; getStringExtra yields
            // null if the launcher did not set the id.
            PlaceListActivity.execute(this, node,
                getIntent().getStringExtra(CommonKeys.searchRequestId.name()),
                searchResultContainer);
        }
    }
    
    /**
     * after user has selected it's category
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only RESULT_OK is handled: the chosen searchCategory is copied into a new result intent
        // for this activity's caller. Any other result code leaves this screen open.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra(CommonKeys.searchCategory.name(),
                (Parcelable) data.getParcelableExtra(CommonKeys.searchCategory.name()));
            setResult(RESULT_OK, intent);
            finish();
        }
        
    }
    
    @Override
    protected void onClickDelegate(View clickedView) {
        if (clickedView.getId() == R.id.oneboxClearButton) {
            EditText filterBox = (EditText) findViewById(R.id.commonFilterBoxTextView);
            // Setting empty text calls onTextChanged, which restores the unfiltered list and hides
            // the clear button.
            filterBox.setText("");
        }
    }
    
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        
    }
    
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String inputValue;
        if (charSequence != null) {
            inputValue = charSequence.toString();
        } else {
            inputValue = "";
        }
        
        // Each keystroke starts again from the full node in the intent, so filtering never narrows
        // an earlier result.
        CategoryNode selectedCatNode =
            (CategoryNode) getIntent().getParcelableExtra(Keys.parentCategory.name());
        
        View clearButton = findViewById(R.id.oneboxClearButton);
        if (inputValue.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        
        // For non-empty input this empty node becomes the result container that filterCategory
        // fills. For empty input it is replaced by the original parent.
        CategoryNode node = new CategoryNode();
        if (charSequence == null || charSequence.length() == 0) {
            // no filter action
            node = selectedCatNode;
        } else {
            HashMap<String, CategoryNode> resultCategories = new HashMap<String, CategoryNode>();
            // Upper-casing with Locale.US matches the same conversion of labels in filterCategory;
            // typing "piz" searches for "PIZ" and matches a "Pizza" label.
            this.filterCategory(node, resultCategories, selectedCatNode, charSequence.toString()
                .toUpperCase(Locale.US), false);
        }
        
        ListView catListView = (ListView) findViewById(R.id.placeCategoryListView);
        PlaceCategoryAdapter catAdapter = (PlaceCategoryAdapter) catListView.getAdapter();
        // The adapter keeps no list of its own, so swapping its parent and notifying is enough to
        // redraw the rows.
        catAdapter.setParentCategory(node);
        catAdapter.notifyDataSetChanged();
    }
    
    /**
     * Walks superCat's children depth first and adds each child whose upper-cased label contains
     * filterValue. A matching child's subtree is not searched further, while a non-matching child
     * with children is searched with checkMatchSubCat true. resultCaches, keyed by node id, keeps
     * a node reached twice from being added twice. Example: filter "BAR" on Food with children
     * Bars and Restaurants, where Restaurants has the child Sushi Bar, adds Bars, then descends
     * into Restaurants and adds Sushi Bar.
     */
    private void filterCategory(CategoryNode resultCatNode, Map<String, CategoryNode> resultCaches,
        CategoryNode superCat, String filterValue, boolean checkMatchSubCat) {
        for (CategoryNode cat : superCat.getChildren()) {
            // filter box letters matched with category label (case insensitive)
            if (cat.getLabel().toUpperCase(Locale.US).contains(filterValue)) {
                
                boolean discardSearchCat = false;
                // Only matches found below the top level are compared with this string resource;
                // such a match whose upper-cased label equals it is left out, while the same label
                // at the top level is kept.
                if (checkMatchSubCat && getString(2131820642).equals(cat.getLabel()
                    .toUpperCase())) {
                    // not include this category for sub category matches
                    discardSearchCat = true;
                }
                // add the matched category to result once
                if (!resultCaches.containsKey(cat.getId()) && !discardSearchCat) {
                    resultCatNode.addChild(cat);
                    resultCaches.put(cat.getId(), cat);
                }
                
            } else if (cat.getChildren() != null && !cat.getChildren().isEmpty()) {
                // search the sub categories
                this.filterCategory(resultCatNode, resultCaches, cat, filterValue, true);
            }
        }
        
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        
    }
    
}

/*
 * Builds the rows of category tiles for the place board from the poi category list and appends one
 * extra fixed tile at the end. Drawables are looked up by icon name and kept in a static cache
 * keyed by drawable id. preload can fill that cache ahead of time, so that load mostly reuses the
 * cached drawables.
 */
package com.fenvovel.scout.module.place.board;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.data.vo.CategoryNode;

import java.util.ArrayList;
import java.util.List;

public class PlaceBoardLoader
{

    // Drawable cache.
    private static SparseArray<Drawable> caches = new SparseArray<Drawable>();

    /**
     * Fills the shared cache before the board is shown, so later load calls find the drawables
     * already there.
     */
    public static void preload(Context context)
    {
        loadDrawable(context);
    }

    private static void loadDrawable(Context context)
    {
        ArrayList<CategoryNode> categories =
            EntityServiceAsset.getInstance().getCategories(EntityServiceAsset.JsonCategoryRes.poi);
        for (CategoryNode categoryNode : categories)
        {
            // getIdentifier returns 0 for an icon name with no drawable, and getDrawable(0) then
            // throws Resources.NotFoundException.
            int drawableId =
                context.getResources().getIdentifier(categoryNode.getIcon(), "drawable",
                    context.getPackageName());
            Drawable drawable = context.getResources().getDrawable(drawableId);
            // Entries stay in the static cache and are shared by every later load, whatever
            // context that call receives.
            caches.put(drawableId, drawable);
        }
    }

    static List<LinearLayout> load(Context context, LayoutInflater layoutInflater,
        boolean isLandscapeMode)
    {
        int horizontalColumns = isLandscapeMode ? 6 : 4;

        List<LinearLayout> placeBoradPoiContainers = new ArrayList<LinearLayout>();
        LinearLayout currentContainer = null;

        ArrayList<CategoryNode> categories =
            EntityServiceAsset.getInstance().getCategories(EntityServiceAsset.JsonCategoryRes.poi);
        LayoutParams rowLayoutParams =
            new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        rowLayoutParams.bottomMargin =
            context.getResources().getDimensionPixelSize(2131166450);
        for (int i = 0; i < categories.size(); i++)
        {
            // A new row starts at every multiple of the column count, so 10 categories in 4
            // columns start rows at 0, 4 and 8, giving rows of 4, 4 and 2 tiles.
            if (i % horizontalColumns == 0)
            {
                currentContainer = new LinearLayout(context);
                currentContainer.setBaselineAligned(false);
                currentContainer.setGravity(Gravity.CENTER);
                currentContainer.setOrientation(LinearLayout.HORIZONTAL);
                // All rows share one LayoutParams object: full width, with the same bottom margin.
                currentContainer.setLayoutParams(rowLayoutParams);
                placeBoradPoiContainers.add(currentContainer);
            }

            CategoryNode categoryNode = categories.get(i);

            View child = layoutInflater.inflate(2131493146, null);
            // PlaceBoardActivity.onClickPoiItem reads this index back to pick the category from
            // the same list.
            child.setTag(i);
            ImageView imageView =
                (ImageView)child.findViewById(R.id.placeBoard0Poi0ItemImage);

            int drawableId =
                context.getResources().getIdentifier(categoryNode.getIcon(), "drawable",
                    context.getPackageName());
            // indexOfKey is non-negative only when the id is already cached.
            if (caches.indexOfKey(drawableId) >= 0)
            {
                Drawable drawable = caches.get(drawableId);
                imageView.setImageDrawable(drawable);
            } else
            {
                Drawable drawable = context.getResources().getDrawable(drawableId);
                caches.put(drawableId, drawable);
                imageView.setImageDrawable(drawable);
            }
                        
            ((TextView)child.findViewById(R.id.placeBoard0Poi0ItemText)).setText(categoryNode
                .getLabel());
            // Zero width with weight 1 makes the tiles of a row share its width equally, so in a
            // row of 2 tiles each gets half.
            LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            currentContainer.addView(child, layoutParams);
        }

        // The extra tile has no tag and joins the last row instead of starting a new one, so with
        // 8 categories in 4 columns the second row gets 5 tiles. An empty category list leaves
        // currentContainer null, so at least one category is required.
        View child = layoutInflater.inflate(2131493146, null);
        ((ImageView)child.findViewById(R.id.placeBoard0Poi0ItemImage)).setImageResource(2131231990);
        ((TextView)child.findViewById(R.id.placeBoard0Poi0ItemText)).setText(context.getString(2131820687));
        LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        currentContainer.addView(child, layoutParams);

        return placeBoradPoiContainers;
    }
}

package com.fenvovel.scout.util;

import android.text.TextUtils;

import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.data.vo.CategoryNode;

import java.util.List;

public class CategoryUtil {
    private CategoryUtil() {
    }

    /**
     * Find out the most preferred category node from all categories.
     * The logic is: first to find out all matched categories by the given ids. Then the last one with valid icon is the most preferred category node;
     * if no one has icon, then just return the one matching the first id.
     *
     * @param ids all possible category ids
     * @return the most preferred one, or null if no category found.
     */
    public static CategoryNode preferredCategory(List<String> ids) {
        CategoryNode result = null;
        if (ids != null && ids.size() != 0) {
            List<CategoryNode> nodes = EntityServiceAsset.getInstance().getCategories(EntityServiceAsset.JsonCategoryRes.all);
            if (nodes != null && nodes.size() != 0) {
                // Later ids overwrite earlier matches, so the last id whose node has an icon wins.
                // For example, ids [a, b] where both have icons yields b.
                for (String id : ids) {
                    CategoryNode node = CategoryNode.findCategoryById(nodes, id);
                    if (node != null && !TextUtils.isEmpty(node.getIcon())) {
                        result = node;
                    }
                }

                // The fallback checks only the first id. If it has no node, null is returned even
                // when later ids matched without icons.
                if (result == null) {
                    result = CategoryNode.findCategoryById(nodes, ids.get(0));
                }
            }
        }
        return result;
    }
}

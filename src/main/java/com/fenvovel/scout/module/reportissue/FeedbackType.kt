package com.fenvovel.scout.module.reportissue

/**
 * 1: category search
 * 2: POI Details
 * 3: Profile - menu
 */
enum class FeedbackType(val type: Int) {
    /**
     * Each type value matches the number listed in the comment above.
     */
    CATEGORY_SEARCH(1),
    POI_DETAILS(2),
    PROFILE_MENU(3)
}

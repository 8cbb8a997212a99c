/*
 * Keeps the remaining guidance segments of the current route, with the segment being driven at
 * position 0. setRouteSegmentsList loads a full list; updateCurrentRouteSegmentList reloads it
 * from a fresh list and trims passed segments whenever the current index changes. The getters
 * return the first three entries or a copy.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.map.vo.GuidanceSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class HUNavRouteSegmentsProcessor {
	private static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

	private List<GuidanceSegment> currentRouteSegmentList;
	private int lastCurrentSegmentIndex;
	private boolean segmentChanged;

	HUNavRouteSegmentsProcessor() {
		currentRouteSegmentList = new Vector<>();
		// Sets the index to -1 so the first update always counts as a change.
		clearCurrentRouteSegmentList();
	}

	void setRouteSegmentsList(List<GuidanceSegment> segments) {
		clearCurrentRouteSegmentList();

		if (segments != null)
			currentRouteSegmentList.addAll(segments);

	}

	void clearCurrentRouteSegmentList() {
		lastCurrentSegmentIndex = -1;
		segmentChanged = true;
		if (currentRouteSegmentList != null) {
			currentRouteSegmentList.clear();
		}
	}

	void updateCurrentRouteSegmentList(int newCurrentIndex, List<GuidanceSegment> updatedSegments) {
		logger.info("JW updateCurrentRouteSegmentList index= {} lastCurrentSegmentIndex={}",
				newCurrentIndex, lastCurrentSegmentIndex);
		segmentChanged = lastCurrentSegmentIndex != newCurrentIndex;

		// Nothing is replaced while the list is empty, so updates take effect only after a
		// non-empty setRouteSegmentsList; updatedSegments must be non-null whenever this branch
		// runs.
		if (currentRouteSegmentList != null && !currentRouteSegmentList.isEmpty() && isSegmentChanged()) {
			currentRouteSegmentList.clear();
			currentRouteSegmentList.addAll(updatedSegments);

			// Removes passed segments from the front: index 2 with five updated segments leaves
			// the last three, making the third the current one; an index beyond the size empties
			// the list.
			for (int i = 0; i < newCurrentIndex; ++i) {
				if (!currentRouteSegmentList.isEmpty()) {
					logger.debug("JW turn was passed. remove it from the list");
					currentRouteSegmentList.remove(0);
				}
			}
		}

		lastCurrentSegmentIndex = newCurrentIndex;
	}

	List<GuidanceSegment> getCopyOfCurrentRouteSegmentList() {
		return new ArrayList<>(currentRouteSegmentList);
	}

	boolean isCurrentRouteSegmentsListEmpty() {
		return currentRouteSegmentList.isEmpty();
	}

	int getLastCurrentSegmentIndex() {
		return lastCurrentSegmentIndex;
	}

	int getCurrentRouteSegmentsSize() {
		return currentRouteSegmentList.size();
	}

	boolean isSegmentChanged() {
		return segmentChanged;
	}

	GuidanceSegment getCurrentSegment() {
		if (!currentRouteSegmentList.isEmpty()) {
			return currentRouteSegmentList.get(0);
		}
		return null;
	}

	GuidanceSegment getNextSegment() {
		if (currentRouteSegmentList.size()>1) {
			return currentRouteSegmentList.get(1);
		}
		return null;
	}

	GuidanceSegment getNextNextSegment() {
		if (currentRouteSegmentList.size()>2) {
			return currentRouteSegmentList.get(2);
		}
		return null;
	}
}

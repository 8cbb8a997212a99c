/*
 * Shows a list of strings as a strip of inflated TextViews inside a FrameLayout, with the selected
 * item centred: horizontally in portrait, vertically in landscape. The strings live in texts, and
 * onLayout turns them into views and ListItem records whenever the frame changes or a rebuild was
 * requested; each rebuild resets the selection to the first item. slideNext and slidePrevious
 * shift every item by one item size plus padding with a 300 ms animation, then lay each view out
 * at its new stored position when its animation ends. The item mutators only edit texts and post a
 * rebuild to the main thread.
 */
package uie.renretor.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uie.renretor.R;

public class UMASoftwareKeyboardListView extends FrameLayout {

	/**
	 * baseY and baseX are the offsets that centre the first item in the frame, recomputed on each
	 * layout pass.
	 */
	private int baseY;
	private int baseX;
	/**
	 * Gap in pixels between neighbouring items, read from the list_padding attribute; -1 when the
	 * attribute is absent.
	 */
	private double padding;
	private boolean needsRebuild;
	/**
	 * Set once in the constructor from the configuration at that time; it picks both the
	 * arrangement axis and the slide axis.
	 */
	private boolean landscape = false;
	private Context context;
	private String tag;
	/**
	 * Source of the labels; items holds the views built from them in the same order, and only
	 * onLayout rebuilds it.
	 */
	private ArrayList<String> texts;
	private ArrayList<ListItem> items;
	private int selectedIndex;
	

	public UMASoftwareKeyboardListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setWillNotDraw(false);
		
		this.context = context;
		
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			landscape = true;
		
		tag = (String) getTag();

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.diallistview);
		padding = array.getDimensionPixelSize(R.styleable.diallistview_list_padding, -1);
		array.recycle();
		items = new ArrayList<ListItem>();
		texts = new ArrayList<String>();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// A size change rebuilds too, so a resize also drops the selection back to index 0.
		if(changed || needsRebuild) {
			needsRebuild = false;
			removeAllViews();
			items.clear();
			selectedIndex = 0;
			for(String text : texts) {
				TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.skb_list_item, this, false);
				view.setText(text);
				addView(view);

				ListItem item = new ListItem();
				item.view = view;
				items.add(item);				
			}
		}

		if(items.size() > 0) {
			// Example: a 200 px tall frame and a 40 px item give baseY 80. Only the first item's
			// size is used here.
			baseY = (b - t) / 2 - items.get(0).view.getHeight() / 2;
			baseX = (r - l) / 2 - items.get(0).view.getWidth() / 2;

			layoutItems();
		}		
	}

	/**
	 * Item i is offset by (i-selectedIndex)*(size+padding). With width 100, padding 10 and the
	 * first item selected, x is baseX, baseX+110,
	 * baseX+220. In portrait baseX goes into x here; in landscape baseY is added in setLayout.
	 */
	private void layoutItems() {
		int y = (int) (-selectedIndex * (items.get(0).view.getHeight() + padding)),
				x = (int) (baseX - selectedIndex * (items.get(0).view.getWidth() + padding));
		for(ListItem item : items) {
			item.y = y;
			item.x = x;
			setLayout(item);
			y += item.view.getHeight() + padding;
			x += item.view.getWidth() + padding;
		}
	}

	private void setLayout(ListItem item) {
		// Views are placed directly with layout() at their measured size; the cross axis is pinned
		// to 0, so items sit at the left edge in landscape and the top edge in portrait.
		if(landscape)
			item.view.layout(0, item.y + baseY, 0 + item.view.getMeasuredWidth(), item.view.getMeasuredHeight() + item.y + baseY);
		else
			item.view.layout(item.x, 0, item.x + item.view.getMeasuredWidth(), item.view.getMeasuredHeight());		
		// This also runs at the end of each slide animation, after selectedIndex has moved, so the
		// backgrounds switch to the new selection only then.
		int selected = selectedIndex == indexOf(item) ?
				R.drawable.skb_list_selected : R.drawable.skb_list;
		item.view.setBackgroundResource(selected);
	}

	/**
	 * Matches by view, so the temporary ListItem built in the slide methods still resolves to its
	 * real index; -1 when the view is not in items.
	 */
	private int indexOf(ListItem item) {
		int index = 0;
		for(ListItem i : items) {
			if(i.view.equals(item.view))
				return index;
			++index;
		}
		return -1;
	}

	/**
	 * x and y are target offsets along each axis; prevX and prevY are the targets from before the
	 * latest slide.
	 */
	private class ListItem {
		public View view;
		public int y;
		public int prevY;
		public int x;
		public int prevX;
	}

	/**
	 * items stays empty until onLayout rebuilds after an add, and get throws
	 * IndexOutOfBoundsException while it is empty.
	 */
	public String getSelectedText() {
		return (String) ((TextView)items.get(selectedIndex).view).getText();
	}

	public boolean slideNext() {
		// Returns false on the last item; with no items the bound is -1, so it also returns false.
		if(selectedIndex >= items.size() - 1)
			return false;

		for(final ListItem item : items) {

			// With width 100 and padding 10, an item whose target was baseX now targets baseX-110.
			item.prevY = item.y;
			item.prevX = item.x;
			item.y -= item.view.getHeight() + padding;
			item.x -= item.view.getWidth() + padding;

			TranslateAnimation animation = new TranslateAnimation(0, 0.0f,
					0, (float) ((item.view.getWidth() + padding) * -1d),
					0, 0.0f, 0, 0.0f);
			if(landscape)			
				animation = new TranslateAnimation(0, 0.0f, 0, 0.0f, 
						0, 0.0f, 0, (float) ((item.view.getHeight() + padding) * -1d));

			animation.setDuration(300);
			animation.setInterpolator(new DecelerateInterpolator());
			// Fill-after keeps the view drawn at the shifted spot until onAnimationEnd clears the
			// animation and lays the view out at its new target.
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					item.view.setAnimation(null);
					setLayout(item);
				}
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationStart(Animation animation) {
				}
			});

			//cancel a running animation and put the view back at its previous position first
			if(item.view.getAnimation() != null) {
				// Dropping the old listener stops its onAnimationEnd from laying the view out
				// later; instead the view snaps to prevX/prevY, the target of the interrupted
				// slide, and the new animation starts from there.
				item.view.getAnimation().setAnimationListener(null);
				item.view.clearAnimation();
				item.view.setAnimation(null);

				ListItem temp = new ListItem();
				temp.y = item.prevY;
				temp.x = item.prevX;
				temp.view = item.view;
				setLayout(temp);
			}

			item.view.startAnimation(animation);

		}

		// Incremented only after every animation has started, so the snap relayout above still
		// marks the old selection.
		++selectedIndex;
		return true;
	}

	public boolean slidePrevious() {
		if(selectedIndex <= 0)
			return false;

		for(final ListItem item : items) {		
			
			item.prevY = item.y;
			item.prevX = item.x;
			// Mirrors slideNext: targets move one step toward positive positions, and the
			// animation shifts by the same distance.
			item.y += item.view.getHeight() + padding;
			item.x += item.view.getWidth() + padding;
			
			TranslateAnimation animation = new TranslateAnimation(0.0f,
					(float) (item.view.getWidth() + padding), 0.0f, 0.0f);
			if(landscape)			
				animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 
						(float) (item.view.getHeight() + padding));
			
			animation.setDuration(300);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					item.view.setAnimation(null);
					setLayout(item);
				}
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationStart(Animation animation) {
				}
			});
			
			//cancel a running animation and put the view back at its previous position first
			if(item.view.getAnimation() != null) {
				item.view.getAnimation().setAnimationListener(null);
				item.view.clearAnimation();
				item.view.setAnimation(null);
				
				ListItem temp = new ListItem();
				temp.y = item.prevY;
				temp.x = item.prevX;
				temp.view = item.view;
				setLayout(temp);
			}
			
			item.view.startAnimation(animation);
			
		}
		
		--selectedIndex;
		return true;
	}

	public void addItems(ArrayList<String> texts) {
		// Only texts changes here; the views appear after the posted rebuild and the next layout.
		this.texts.addAll(texts);
		requestRefresh();
	}

	public void addItem(String text) {
		this.texts.add(text);
		requestRefresh();
	}

	public void clearItems() {
		// The lists are cleared at once, but the views are removed later on the main thread.
		selectedIndex = 0;
		items.clear();
		texts.clear();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				removeAllViews();
			}
		});
	}

	public void removeItem(int position) {
		// position indexes texts and must be in range, or ArrayList throws
		// IndexOutOfBoundsException.
		texts.remove(position);
		requestRefresh();
	}

	private void requestRefresh() {
		// Posting to the main looper lets callers on any thread ask for a rebuild; needsRebuild is
		// set before requestLayout, so the coming onLayout rebuilds even if the frame size is
		// unchanged.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				needsRebuild = true;
				requestLayout();
				invalidate();
			}
		});
	}
}

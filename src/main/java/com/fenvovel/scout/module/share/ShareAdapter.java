/*
 * Renders ShareItem rows into the share_item layout, reusing a recycled row when one is given. A
 * row shows the resolved app's own icon and label when the item carries a ResolveInfo. Otherwise
 * it shows a fixed icon and string chosen by item type. Each row is tagged with its item type so a
 * click handler can read the type back from the view.
 */
package com.fenvovel.scout.module.share;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;

import java.util.List;

public class ShareAdapter extends ArrayAdapter<ShareItem> {
	private Activity activity;
	public ShareAdapter(Activity _activity, List<ShareItem> _shareItems) {
		super(_activity, R.layout.share_item, _shareItems);
		activity = _activity;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but with attachToRoot false gives the row the list's
            // layout params without adding it to the parent.
            convertView = activity.getLayoutInflater().inflate(R.layout.share_item, parent, false);
        }

		if (null == convertView) {
			return convertView;
		}

        ImageView icon = (ImageView)convertView.findViewById(R.id.shareListItemActivityIcon);
        TextView name = (TextView)convertView.findViewById(R.id.shareListItemActivityName);
		ShareItem localItem = getItem(position);
		// A ResolveInfo takes precedence over the type; facebook and twitter have no fixed icon or
		// label in the switch below.
		if (localItem.getResolveInfo() != null) {
			final PackageManager pm = activity.getPackageManager();
			icon.setImageDrawable(localItem.getResolveInfo().loadIcon(pm));
			name.setText(localItem.getResolveInfo().loadLabel(pm));
		} else {
			switch (localItem.getItemType()) {
                case facebook:
                case twitter:
                    break;
				case email:
                    icon.setImageResource(R.drawable.more_drawer_compose_mail_icon);
					name.setText(R.string.sdk_mail);
					break;
				case messaging:
                    icon.setImageResource(R.drawable.more_drawer_compose_message_icon);
					name.setText(R.string.text_messagae);
					break;
                case more:
                    icon.setImageResource(R.drawable.more_drawer_more_icon);
				    name.setText(R.string.action_more);
					break;
				default:
					break;
			}
		}
		// ShareMainListActivity.onItemClick casts this tag back to ShareItemType. A null type sets
		// no tag, so the view keeps whatever tag it already had.
		if (localItem.getItemType() != null) {
			convertView.setTag(localItem.getItemType());
		}
		return convertView;
	}
}

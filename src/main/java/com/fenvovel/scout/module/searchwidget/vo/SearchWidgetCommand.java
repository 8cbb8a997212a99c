/*
 * Value object for one widget tap: widget id, tapped view id, command kind and an optional search
 * term. toServiceIntent packs it into an intent for SearchWidgetService, both as a parcelable
 * extra and as a data URI, and fromIntent reads the extra back. The Parcelable implementation is
 * what carries it through that extra.
 */
package com.fenvovel.scout.module.searchwidget.vo;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.scout.module.searchwidget.widget.SearchWidgetApp;

public class SearchWidgetCommand implements Parcelable {

	private int searchWidgetId;
	private int viewId;
	private Command command;
	private String term;

	public SearchWidgetCommand(int searchWidgetId, int viewId, Command command) {
		this.searchWidgetId = searchWidgetId;
		this.viewId = viewId;
		this.command = command;
	}

	public int getSearchWidgetId() {
		return searchWidgetId;
	}

	public int getViewId() {
		return viewId;
	}

	public Command getCommand() {
		return command;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getTerm() {
		return term;
	}

	public static Intent toServiceIntent(SearchWidgetCommand command) {
		Intent intent = new Intent();
		// Limits delivery to this app's own package; SearchWidgetApp.init must already have set
		// the context.
		intent.setPackage(SearchWidgetApp.getInstance().getAppContext().getPackageName());
		intent.setAction("com.fenvovel.searchwidget.action.service");
		StringBuilder sb = new StringBuilder();
		// The data URI makes intents for different widgets, views or commands unequal under
		// Intent.filterEquals, which compares data but ignores extras. For widget 5, view 12 and
		// command map, the path ends in widgetId=5&viewId=12&action=map.
		sb
				.append("widget")
				.append("://")
				.append("widget.host.example")
				.append("/")
				.append("service")
				.append("/")
				.append("widgetId=")
				.append(command.searchWidgetId)
				.append("&")
				.append("viewId=")
				.append(command.viewId)
				.append("&")
				.append("action=")
				.append(command.command.name());
		intent.setData(Uri.parse(sb.toString()));
		intent.putExtra("command", command);
		return intent;
	}

	public static SearchWidgetCommand fromIntent(Intent intent) {
		// Returns null when the intent carries no "command" extra, which SearchWidgetService
		// treats as nothing to do.
		return intent.getParcelableExtra("command");
	}

	/**
	 * refresh is handled inside the controller, setupHome and setupWork go out as a plain extra,
	 * and the rest become URIs in MaiTaiCommand.
	 */
	public enum Command {
		refresh, catSearch, oneBoxSearch, setupHome, setupWork, driveHome, driveWork, map
	}

	/**
	 * Fields are read in the same order writeToParcel writes them: two ints, then the command
	 * name. Command.valueOf throws if the name is unknown.
	 */
	protected SearchWidgetCommand(Parcel in) {
		searchWidgetId = in.readInt();
		viewId = in.readInt();
		command = Command.valueOf(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(searchWidgetId);
		dest.writeInt(viewId);
		dest.writeString(command.name());
	}

	public static final Parcelable.Creator<SearchWidgetCommand> CREATOR = new Parcelable.Creator<SearchWidgetCommand>() {
		@Override
		public SearchWidgetCommand createFromParcel(Parcel in) {
			return new SearchWidgetCommand(in);
		}

		@Override
		public SearchWidgetCommand[] newArray(int size) {
			return new SearchWidgetCommand[size];
		}
	};
}

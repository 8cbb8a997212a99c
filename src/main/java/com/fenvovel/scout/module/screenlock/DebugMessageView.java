/*
 * Captures messages passing through MqttMessenger and log lines from SPIService, lists them, and
 * shows the full text of the newest or the clicked entry. Each listener callback checks the stop
 * flag and then posts to the main looper, where onMessage applies the lowercase filter, trims the
 * list and refreshes the adapter. Nothing arrives until start() registers the listeners.
 * onFinishInflate must first bind the views that onMessage and the click handlers write to. The
 * stop, call-stack, clear and filter handlers flip or reset the state that these paths read.
 */
package com.fenvovel.scout.module.screenlock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.SPIService;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DebugMessageView extends FrameLayout {
	static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

	@BindView(R.id.list)
	ListView listview;

	@BindView(R.id.filter_inputbox)
	EditText filterBox;

	@BindView(com.google.android.material.R.id.stop)
	Button stopBtn;

	@BindView(R.id.contents)
	TextView tvContents;

	/**
	 * Both callbacks hand off to onMessage on the main looper because it changes the list, the
	 * adapter and tvContents. The stop flag is checked before posting, so messages that arrive
	 * while capture is stopped are dropped rather than queued.
	 */
	private MqttMessenger.ReceivedMessageListener receivedMessageListener = new MqttMessenger.ReceivedMessageListener() {
		@Override
		public void onMethod(final String ts, final String method, final String name, final String raw) {
			if (bStopCapture)
				return;

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onMessage(ts, method, name, raw);
				}
			});
		}

		@Override
		public void onSend(final String ts, final String method, final String name, final String raw) {
			if (bStopCapture)
				return;

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onMessage(ts, method, name, raw);
				}
			});
		}
	};

	private SPIService.LogListener logListener = new SPIService.LogListener() {
		@Override
		public void onLog(final String ts, final String tag, final String name, final String raw) {
			if (bStopCapture)
				return;

			// The stack is taken here, on the thread that calls onLog, so it shows where the log
			// came from; taken inside the posted Runnable it would only show main-looper frames.
			String _raw = raw;
			if (bShowStack) {
				StringBuilder sb = new StringBuilder();
				for (StackTraceElement s : Thread.currentThread().getStackTrace()) {
					sb.append(s.getClassName() + ":" + s.getMethodName() + " " + s.getLineNumber() + "\n");
				}
				_raw += "\n" + sb.toString();
			}
			final String finalRaw = _raw;

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// The tag is prepended to the text, so the filter's match on raw also covers
					// the tag.
					onMessage(ts, name, name, tag + finalRaw);
				}
			});
		}
	};

	/**
	 * One list entry; toString returns method only.
	 */
	private static class RecvMsg {
		String ts;
		String method;
		String name;
		String raw;

		RecvMsg(String t, String m, String n, String r) {
			ts = t;
			method = m;
			name = n;
			raw = r;
		}

		@Override
		public String toString() {
			return method;
		}
	}

	/**
	 * Newest entry is last and the list never exceeds 101 entries. It is only changed on the main
	 * thread, by onMessage and onClear.
	 */
	private List<RecvMsg> lists = new LinkedList<RecvMsg>();

	private boolean bStopCapture = false;

	private boolean bShowStack = false;

	/**
	 * Always lowercase; when empty, every message is accepted.
	 */
	private String filter = "";

	private Adapter adapter = new Adapter();

	public DebugMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Arguments are stored shifted: tid becomes the entry's method and method becomes its name,
	 * which the adapter's "ButtonTouch" check relies on. Nulls are turned into "" so the contains
	 * calls and the adapter's equals never see null.
	 */
	private void onMessage(String ts, String tid, String method, String raw) {
		logger.debug("MESSAGE Filter={},{}", filter, raw);
		if (method == null)
			method = "";
		if (tid == null)
			tid = "";
		if (raw == null)
			raw = "";
		if (this.filter.length() == 0 || raw.toLowerCase().contains(filter) || method.toLowerCase().contains(filter) || tid.toLowerCase().contains(filter)) {
			// Trimming happens before the add, so the list peaks at 101: with 101 entries, one is
			// removed to reach 100, then the new one brings it back to 101.
			while (lists.size() > 100)
				lists.remove(0);

			lists.add(new RecvMsg(ts, tid, method, raw));
			adapter.notifyDataSetChanged();
			// Each accepted message replaces whatever a list click last showed here.
			tvContents.setText(ts + ": " + raw);
		}
	}

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int index) {
			return lists.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			RecvMsg m = lists.get(index);

			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
			}
			// A "ButtonTouch" row shows name when it is non-empty; every other row shows method.
			// Reused views keep old text, so setText must run on every call.
			if (m.method.equals("ButtonTouch") && m.name != null && m.name.length() > 0)
				((TextView) view).setText(m.name);
			else
				((TextView) view).setText(m.method);

			return view;
		}
	}

	public void start() {
		MqttMessenger.getMqttMessenger().setReceivedMessageListener(receivedMessageListener);
		SPIService.setLogListener(logListener);
	}

	/**
	 * Runnables posted before the toggle still add their entries after capture is stopped.
	 */
	@OnClick
	void onStopStart() {
		bStopCapture = !bStopCapture;
		stopBtn.setText(bStopCapture ? TnApplication.application.getString(R.string.resume) : TnApplication.application.getString(R.string.stop));
	}

	@OnClick
	void onCallStack() {
		bShowStack = !bShowStack;
		stopBtn.setText(bStopCapture ? "Start" : "Stop");
	}

	@OnClick
	void onClear() {
		lists.clear();
		adapter.notifyDataSetChanged();
	}

	@OnTextChanged
	void onTextChanged(Editable editable) {
		filter = editable.toString().toLowerCase();
		// Clearing removes entries that matched the old filter, so the list only holds ones
		// matching the current text.
		onClear();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.debugmessage, this, true);
		ButterKnife.bind(this);

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				RecvMsg m = lists.get(i);
				tvContents.setText(m.ts + ": " + m.raw);
			}
		});
		// Returning true consumes touches that reach this view, so they don't fall through to
		// views behind the panel.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});

		// The label follows bStopCapture's starting value.
		stopBtn.setText(bStopCapture ? TnApplication.application.getString(R.string.resume) : TnApplication.application.getString(R.string.stop));
	}
}

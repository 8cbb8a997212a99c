/*
 * Shows a single search box launched with a search widget command and enables search only while
 * the box has text. Tapping search, or pressing Enter with text, finishes the screen, hides the
 * keyboard and hands the command with the typed term to MaitaiConnect. BackEventLinearLayout
 * catches the back key: key down hides the keyboard and key up closes the screen. Widget events
 * are logged to KontagentLogger when the command is a one-box search.
 */
package com.fenvovel.scout.module.searchwidget.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.searchwidget.maitai.MaitaiConnect;
import com.fenvovel.scout.module.searchwidget.vo.SearchWidgetCommand;
import com.fenvovel.scout.module.searchwidget.widget.SearchWidgetApp;

/**
 * onebox search widget activity
 */
public class SearchWidgetOneBoxActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener, BackEventLinearLayout.BackEventListener {

	private EditText inputView;
	private ImageView searchButton, cancelButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Initialized with the application context before the layout is set.
        SearchWidgetApp.getInstance().init(this.getApplicationContext());

		setContentView(2131493206);

		final BackEventLinearLayout inputLayout = (BackEventLinearLayout) findViewById(R.id.searchwidget_onebox_layout);
				inputLayout.setBackEventListener(this);

				inputView = (EditText) findViewById(R.id.searchwidget_input);
				inputView.addTextChangedListener(this);
				inputView.setOnEditorActionListener(this);

				searchButton = (ImageView) findViewById(R.id.searchwidget_search);
				// Stays disabled until afterTextChanged sees non-empty text.
				searchButton.setEnabled(false);
				searchButton.setOnClickListener(this);

				cancelButton = (ImageView) findViewById(R.id.searchwidget_cancel);
				cancelButton.setOnClickListener(this);

		SearchWidgetCommand command = getCommand();
		// getCommand never returns null and defaults to oneBoxSearch, so a launch without a
		// command also logs this event.
		if (command != null && command.getCommand() == SearchWidgetCommand.Command.oneBoxSearch) {
            KontagentLogger.INSTANCE.addCustomEvent("ScoutWidget", "Search_icon_clicked");
        }
	}

	@Override
	public void onBackEvent(boolean keyUp) {
		// One back press delivers both calls in order, so the keyboard is hidden before the screen
		// closes.
		if (!keyUp) {
			this.hideInputMethod();
		} else {
			this.finish();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field rather than the Editable argument; null or empty text disables search
		// and hides the cancel button.
		CharSequence inputText = inputView.getText();
		String sString = null;
		if (inputText != null) {
			sString = inputText.toString();
		}
		if (sString != null && sString.length() > 0) {
			searchButton.setEnabled(true);
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			searchButton.setEnabled(false);
			cancelButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected BaseModel createModel() {
		return null;
	}

	@Override
	public void onPostExecuteSuccessful(String request) {
		
	}

	@Override
	protected void onClickDelegate(View v) {
		if(v.getId()==R.id.searchwidget_search){
            SearchWidgetCommand command = getCommand();
            // getCommand parses again here, so the term set below goes on a newly built command.
            if(command.getCommand()== SearchWidgetCommand.Command.oneBoxSearch){
                KontagentLogger.INSTANCE.addCustomEvent("ScoutWidget","One_Box_Search");
            }

            // finish only requests closing, so the input view and its window token are still
            // usable for the steps after it.
            finish();
            hideInputMethod();
            CharSequence inputText = inputView.getText();
            if (inputText != null) {
                command.setTerm(inputText.toString());
                new MaitaiConnect().handleSearchWidgetCommand(command);
            }

        } else if(v.getId()==R.id.searchwidget_cancel) {
            // Clearing the text triggers afterTextChanged, which disables search and hides this
            // button.
            inputView.setText("");
        }
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only an Enter key event counts; editor actions that arrive with a null event are
        // ignored.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String sString = null;
            CharSequence inputText = v.getText();
            if (inputText != null) {
                sString = inputText.toString();
            }
            if (sString != null && sString.length() > 0) {
                // Handled as a tap on the search button, and only when the box has text.
                onClick(searchButton);
            }
        }
        // Returns false, so the action is reported as not handled.
        return false;
    }

    @Override
    public boolean onPreExecute(String request) {
        return false;
    }

    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service is unavailable.
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    private SearchWidgetCommand getCommand() {
        // Built from the launching intent on every call. If the intent carries no command, a new
        // oneBoxSearch command with zero values is returned, so the result is never null.
        SearchWidgetCommand command = SearchWidgetCommand.fromIntent(getIntent());
        if (command != null) {
            return  command;
        }
        return new SearchWidgetCommand(0, 0, SearchWidgetCommand.Command.oneBoxSearch);
    }
}

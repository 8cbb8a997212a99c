/*
 * A debug panel that starts on a row of buttons and swaps it for one of three sub-views: map,
 * message capture or memory. onFinishInflate inflates the panel layout into itself and binds the
 * views. After that, the click handlers only change visibility; back returns to the buttons and
 * close hides the whole panel.
 */
package com.fenvovel.scout.module.screenlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;

public class DebugView extends FrameLayout {
	@BindView(R.id.buttoncontainer)
	LinearLayout buttonContainer;

	@BindView(R.id.dbgmapview)
	DbgMapView dbgMapView;

	@BindView(R.id.messageview)
	DebugMessageView dbgMsgView;

	@BindView(R.id.memoryview)
	DebugMemoryView dbgMemView;

    private View[] viewsInLayer;


    public DebugView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public DebugView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.debugpanel, this, true);
	    ButterKnife.bind(this);
	    // Built only after bind, since the fields are null before it; back and onDebugMemory loop
	    // over this array.
	    viewsInLayer = new View[] {
			dbgMapView, dbgMsgView, dbgMemView
	    };
    }

  	@OnClick
	void onDebugReceivedMessage() {
	  	dbgMsgView.setVisibility(View.VISIBLE);
	  	// The message view registers its listeners only in start, so capture begins when this
	  	// button is pressed.
	  	dbgMsgView.start();
	  	buttonContainer.setVisibility(View.GONE);
	}

    @OnClick
    void onDebugMapClicked() {
      buttonContainer.setVisibility(View.GONE);

      dbgMapView.setVisibility(View.VISIBLE);
    }

    @OnClick
    void showSetting() {
      dbgMapView.setVisibility(View.VISIBLE);
      buttonContainer.setVisibility(View.GONE);
    }

    @OnClick
    void back() {
      // Every sub-view is hidden, not just the open one, so back works whichever view was showing.
      for(int i = 0; i < viewsInLayer.length; i++)
        viewsInLayer[i].setVisibility(View.GONE);
      buttonContainer.setVisibility(View.VISIBLE);
    }

		@OnClick
		void close() {
			setVisibility(GONE);
		}

    @OnClick
    void onDebugMemory(){
	  for(int i = 0; i < viewsInLayer.length; i++)
	  	viewsInLayer[i].setVisibility(View.GONE);

	  dbgMemView.setVisibility(View.VISIBLE);
    }
}

/*
 * Lets the user pick how many grids to scan, then opens the capture screen with that count. The
 * increment and decrement image buttons share one touch-and-click listener that feeds a count
 * handler. That handler owns the counter text view and the back and scan buttons. Pressing Scan
 * seeds the ticket manager with the count, resets the ticket analysers, passes the count in the
 * intent extras and closes this screen. Back simply closes it.
 */
package fr.melvetix.lof;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.melvetix.lof.analyser.EMTicketAnalyser;
import fr.melvetix.lof.handler.GridToScanCountHandler;
import fr.melvetix.lof.listener.OnCounterItemTouchAndClickListener;
import fr.melvetix.lof.manager.EMTicketManager;

public class ChooseGridsNbActivity extends Activity {

	private ImageView mIncButton;
	 
    private ImageView mDecButton;
     
    private TextView tvCounter;
     
    private OnCounterItemTouchAndClickListener counterItemTouchAndClickListener;
     
    private GridToScanCountHandler countHandler;
    
    private LinearLayout llMain;
    
    private TextView btnBack;
    
    private TextView btnScan;
    
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.grids_count);
        
        llMain = (LinearLayout)findViewById(R.id.llMain);
        // An alpha of 45 out of 255 leaves the layout background about 18% opaque.
        llMain.getBackground().setAlpha(45);
      
        mIncButton = (ImageView)findViewById(R.id.inc_button);
        mDecButton = (ImageView)findViewById(R.id.dec_button);
        btnBack = (TextView)findViewById(R.id.buttonBack);
        btnScan = (TextView)findViewById(R.id.buttonScan);
        
        tvCounter = (TextView)findViewById(R.id.text);
        // The handler is built before the listener below because the listener forwards counter
        // changes to it.
        countHandler = new GridToScanCountHandler(tvCounter, btnScan, btnBack);
         
        // A single listener instance, given only the increment button, is attached to both buttons
        // for touch and for click.
        counterItemTouchAndClickListener = new OnCounterItemTouchAndClickListener(mIncButton, countHandler);
        mIncButton.setOnTouchListener(counterItemTouchAndClickListener);
        mIncButton.setOnClickListener(counterItemTouchAndClickListener);
 
        mDecButton.setOnTouchListener(counterItemTouchAndClickListener);
        mDecButton.setOnClickListener(counterItemTouchAndClickListener);
        
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        
        btnBack.setOnTouchListener(new View.OnTouchListener() {
        	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN: {
	            	v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtns_on));
	                break;
	            }
	            case MotionEvent.ACTION_UP:
	            	v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtns));
	            	break;
		   		 }
				return false;
			}
        });
        
        btnScan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), CaptureActivity.class);
                Bundle b = new Bundle();
                // The manager and the analysers are prepared here, before the capture activity
                // starts, so that it begins with the chosen count and no leftover analysis state.
                EMTicketManager.getInstance().initGridCountToScan(countHandler.findCounterValue());
                EMTicketAnalyser.getInstance().resetTicketAnalysers();
                b.putInt("keyGridCount", countHandler.findCounterValue());
                i.putExtras(b);
                startActivity(i);
                // Finishing removes this screen from the back stack, so leaving the capture screen
                // does not return here.
                ChooseGridsNbActivity.this.finish();
            }
        });
        
        btnScan.setOnTouchListener(new View.OnTouchListener() {
        	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		         switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN: {
						v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtns_on));
		                break;
		            }
		            case MotionEvent.ACTION_UP:
						v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtns));
		            	break;
			   		 }
				return false;
			}
        });
        
        // This is registered after the empty listener set earlier, so it is the one that runs when
        // Back is clicked.
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChooseGridsNbActivity.this.finish();
            }
        });
    }
     
    @Override
    protected void onResume() {
        super.onResume();
    }
}

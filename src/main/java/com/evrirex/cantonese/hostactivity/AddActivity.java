/*
 * Lets the user build a personal phrase list on three ViewFlipper pages: a form for entering a
 * phrase pair and recording audio, the list of saved phrases, and a detail page for one phrase.
 * The activity opens on the list page. The add button flips back to the form, and saving stores a
 * row through DataEncapsulation and returns to the list. A what 0 message to updateHandler, which
 * the adapter is given, opens the detail page with play and delete. The field view_type mirrors
 * the page shown and must be updated with every flip, since the back key, onPause and the handler
 * all branch on it. Phrase ids and recording file names come from one counter kept in
 * SharedPreferences.
 */
package com.evrirex.cantonese.hostactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.data.Constant;
import com.evrirex.cantonese.dataadapter.addAdapter;
import com.evrirex.cantonese.database.DataEncapsulation;
import com.evrirex.cantonese.dataprocessing.Animations;
import com.evrirex.cantonese.dataprocessing.Mp3Player;
import com.evrirex.cantonese.dataprocessing.RecordManage;
import com.sharkmobi.arabic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddActivity extends Activity {
	private DataEncapsulation dataEncapsulation           = null;
	private Mp3Player mp3Player                           = null;
	private RecordManage mRecordManage                    = null;
	private addAdapter mAddAdapter                        = null;
	/**
	 * Which flipper page is showing: FIRST is the form, SECOND the list, THIRD the detail page.
	 * Every showNext or showPrevious call is paired with an update here, and the back key and
	 * onPause read it to decide what to undo.
	 */
	private Constant.View_type view_type;
	private ViewFlipper addViewFlipper                    = null;
	private SaveButtonClickListener mSaveButtonClickListener= null;
	/**
	 * Index of the extra row the adapter inserts below a tapped phrase, or -1 when none is open.
	 * The row that owns it is newItemPosition-1. Every reload of the list sets this back to -1.
	 */
	private int newItemPosition;
	
	// first flipper
	private EditText targetLanguageEditText          = null;
	private EditText sourceLanguageEditText          = null;
	private ImageButton imageButton01_playRecord     = null;
	private ImageButton imageButton01_record         = null;
	private ImageButton imageButton01_save           = null;
	private ImageView recordImageView_record         = null;  

	//second flipper
	private ImageButton addButton                    = null;
	private ListView addListView                     = null;
	private TextView addListNumberTextView           = null;
	
	// third flipper
	private TextView targetLanguageTextView          = null;
	private TextView sourceLanguageTextView          = null;
	private ImageView soundPronounceImageButton      = null;
	private ImageButton imageButton_delete           = null;
	
	/**
	 * Rows for the list page, filled from the database and given to addAdapter. Before each
	 * notifyDataSetChanged the list is cleared and handed back to getDataForAddListView to refill.
	 */
	private List<Map<String,Object>> mDataForListView= null;
	/**
	 * Row shown on the detail page, set by the what 0 message. The play and delete listeners read
	 * this field when they are clicked, not when they are created.
	 */
	private Map<String,Object> thirdViewMap          = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		
		setupWidgets();
		init();
	}
	
	private void setupWidgets()
	{
		addViewFlipper                  = (ViewFlipper)findViewById(R.id.addFlipper);
		
		//first flipper
		targetLanguageEditText   = (EditText)findViewById(R.id.add_02_targetLanguageText);
		sourceLanguageEditText   = (EditText)findViewById(R.id.add_03_sourceLanguageText);
		imageButton01_playRecord = (ImageButton)findViewById(R.id.add_04_listionButton);
		imageButton01_record     = (ImageButton)findViewById(R.id.add_04_recordButton);
		imageButton01_save       = (ImageButton)findViewById(R.id.add_04_saveButton);
		recordImageView_record   = (ImageView)findViewById(R.id.add_04_recordImage);
		
		//second flipper
		addListNumberTextView           = (TextView)findViewById(R.id.add_12_number);
		addListView                     = (ListView)findViewById(R.id.add_12_listView);
		addButton                       = (ImageButton)findViewById(R.id.add_11_addButton);
		
		//third flipper
		targetLanguageTextView          = (TextView)findViewById(R.id.add_21_targetLanguageText);
		sourceLanguageTextView          = (TextView)findViewById(R.id.add_22_sourceLanguageText);
		soundPronounceImageButton       = (ImageButton)findViewById(R.id.add_24_play);
		imageButton_delete              = (ImageButton)findViewById(R.id.add_24_delete);
		
	}
	
	public void init()
	{
		// The flips elsewhere treat the children as form, list, detail, so one showNext here opens
		// the activity on the list page.
		addViewFlipper                             .showNext();
		view_type                                   =Constant.View_type.VIEW_TYPE_SECOND;
		
		dataEncapsulation                           =new DataEncapsulation(AddActivity.this);
		mp3Player                                   =new Mp3Player(getApplicationContext());
		mRecordManage                               =new RecordManage(getApplicationContext());
			
		mDataForListView                            =new ArrayList<Map<String,Object>>();
		mDataForListView                            =dataEncapsulation.getDataForAddListView(mDataForListView);
		mAddAdapter                                 =new addAdapter(getApplicationContext(),mDataForListView,updateHandler);
		addListView                                 .setAdapter(mAddAdapter);
		addListView                                 .setOnItemClickListener(listViewClickListener);
		// The heading shows the row count, e.g. "Phrases(5)" for five saved phrases. It is
		// rewritten after each save and delete.
		addListNumberTextView.setText                     ("Phrases("+mDataForListView.size()+")");
		newItemPosition                             =-1;
		
		addButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) { 

				// Only acts from the list page, so a tap while the form or detail page is showing
				// does nothing.
				if(AddActivity.this.view_type==Constant.View_type.VIEW_TYPE_SECOND)
				{
					addViewFlipper.setInAnimation           (Animations.rightInAnimation);
					addViewFlipper.setOutAnimation          (Animations.rightOutAnimation);
					addViewFlipper.showPrevious();
					
					view_type                               =Constant.View_type.VIEW_TYPE_FIRST;
					
					targetLanguageEditText.setText         ("");
				    sourceLanguageEditText.setText         ("");
				    
				    // Clears the path of the last recording, so a phrase saved without recording
				    // gets a null soundFileName instead of the previous phrase's audio.
				    RecordManage.recentRecordSoundPathString=null;
				    
				    // A new listener is made on each visit to the form. Its sentence fields are
				    // read at click time, and the category and favorite values are fixed.
				    mSaveButtonClickListener                =new SaveButtonClickListener();
				    imageButton01_save.setOnClickListener      (mSaveButtonClickListener);
				    
				    imageButton01_record.setOnClickListener(recordClickListener);
				    imageButton01_playRecord.setOnClickListener(recordClickListener);
				   
				}

			}
			
		});
		
		
	}
	
	/**
	 * Reads the last used phrase number, stored as a string under "addNumber". When nothing is
	 * stored yet it returns 2000, so the first saved phrase gets 2001.
	 */
	private int getNumber()
	{
		SharedPreferences preSettings=getApplicationContext().getSharedPreferences("addNumber", Context.MODE_WORLD_READABLE);
		String str=preSettings.getString("addNumber", "2000");
		return Integer.parseInt(str);
	}
	
	/**
	 * Stores the number just used, so the next getNumber() returns it and the next phrase id is
	 * one higher. commit() writes the value before returning.
	 */
	private void setNumber(int number)
	{
		SharedPreferences pref=getApplicationContext().getSharedPreferences("addNumber", Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor edit=pref.edit();
		edit.putString("addNumber", number+"");
		edit.commit();
	}
	
	/**
	 * Validates the form and saves one phrase. Both trimmed fields must be non-empty. Each of the
	 * three empty cases shows its own toast and saves nothing.
	 */
	public class SaveButtonClickListener implements View.OnClickListener {
		
		String phraseId      =null;
	    String EnglishSentence    =null;
	    String nativesentence=null;
	    String soundFileName =null;
	    /**
	     * Every phrase saved here gets category 14 named "recording" and starts with favoriteFlag
	     * "0".
	     */
	    String categoryId    ="14";
	    String categoryName  ="recording";
	    String favoriteFlag  ="0";

		@Override
		public void onClick(View v) {

			EnglishSentence = sourceLanguageEditText.getText().toString().trim();
			nativesentence = targetLanguageEditText.getText().toString().trim();
			
			if(EnglishSentence.equals("")&&!nativesentence.equals(""))
			{
				Toast.makeText(AddActivity.this, "English Phrase can't be empty!", 3000).show();  
			}

			else  if(nativesentence.equals("")&&!EnglishSentence.equals(""))
			{
				Toast.makeText(AddActivity.this, "Arabic Phrase can't be empty!", 3000).show();  
			}
		
			else  if(nativesentence.equals("")&&EnglishSentence.equals(""))
			{
				Toast.makeText(AddActivity.this, "Arabic Phrase and English Phrase can't be empty!", 3000).show();  
			}
			else
			{
		         // Null when nothing was recorded since the add button was pressed, and stored as
		         // is.
		         soundFileName     =RecordManage.recentRecordSoundPathString;
		         
		         ContentValues cv=new ContentValues();
		         
		         // The id is the stored counter plus one, the same number recordClickListener used
		         // for the file name. For example, counter 2003 gives id 2004 and recording
		         // "record_2004".
		         int phraseNumber=AddActivity.this.getNumber()+1;
		         cv.put("phraseId",         phraseNumber+"");
		         cv.put("EnglishSentence",  EnglishSentence);
		         cv.put("nativesentence",   nativesentence);
		         cv.put("soundFileName",    soundFileName);
		         cv.put("categoryId",       categoryId);
		         cv.put("categoryName",     categoryName);
		         cv.put("favoriteFlag",     favoriteFlag);

		         dataEncapsulation.addRecord(cv);
		         
		         // The counter is advanced only after addRecord, so the next recording name and
		         // the next id again share one number.
		         setNumber(phraseNumber);
		    
		         imageButton01_playRecord.setEnabled(false);
		         imageButton01_playRecord.setBackgroundResource (R.drawable.control_playunabled);
		         
		         // Closes any expanded row before the list is rebuilt from the database, so the
		         // next tap starts with no extra row.
		         newItemPosition                         =-1;
		         mDataForListView                        .clear();
		         mDataForListView                        =dataEncapsulation.getDataForAddListView(mDataForListView);
		         
		         mAddAdapter.notifyDataSetChanged();
		         addListNumberTextView.setText           ("Phrases("+mDataForListView.size()+")");
		       
		         
		         // Returns to the list only if the form is still showing. view_type changes with
		         // the flip so that back and onPause see the list page.
		         if(view_type==Constant.View_type.VIEW_TYPE_FIRST)
		         {
		        	 addViewFlipper.setInAnimation           (Animations.leftInAnimation);
		        	 addViewFlipper.setOutAnimation          (Animations.leftOutAnimation);
		        	 addViewFlipper.showNext();
		        	 view_type =Constant.View_type.VIEW_TYPE_SECOND;
		         }
			}
	}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is handled. Other keys get the default handling.
		switch(keyCode)
		{
		// Back undoes one flip: the form returns to the list, stopping any recording, and the
		// detail page also returns to the list. On the list page the key is reported as not
		// handled.
		case KeyEvent.KEYCODE_BACK:
        	 switch(view_type)
        	 {
        	 case VIEW_TYPE_FIRST:
        		 addViewFlipper.setInAnimation           (Animations.leftInAnimation);
        		 addViewFlipper.setOutAnimation          (Animations.leftOutAnimation);
        		 addViewFlipper.showNext();
        		 view_type                                   =Constant.View_type.VIEW_TYPE_SECOND;
        		 // Stops an unfinished recording so it does not keep running after the form is
        		 // left. The record controls then get their idle look and save is re-enabled.
        		 if(mRecordManage.mediaState==RecordManage.MediaState.MEDIASTATE_RECORDING)
        		 {
        			 mRecordManage.stopRecord();
        		 }
        		 recordImageView_record.setVisibility        (View.INVISIBLE);
        		 recordImageView_record.clearAnimation();
        		 imageButton01_record.setBackgroundResource   (R.drawable.control_startrecord);
        		 imageButton01_playRecord.setBackgroundResource(R.drawable.control_playunabled);
        		 imageButton01_save.setBackgroundResource     (R.drawable.control_save);
        		 imageButton01_save.setEnabled                (true);
        		 return true;
        		 
        	 // Returns false without calling super, so this method does not consume the key on the
        	 // list page.
        	 case VIEW_TYPE_SECOND:
        		 return false;
        		 
        	 case VIEW_TYPE_THIRD:
        		 addViewFlipper.setInAnimation           (Animations.rightInAnimation);
        		 addViewFlipper.setOutAnimation          (Animations.rightOutAnimation);
        		 addViewFlipper.showPrevious();
        		 view_type                                   =Constant.View_type.VIEW_TYPE_SECOND;
        		 return true;
        		 
        	 // Any other state swallows the key.
        	 default: 
        		 return true;
        	 }
		}
		return super.onKeyDown(keyCode, event);

	}
	

	/**
	 * Receives messages from addAdapter, which was given this handler in init. what 0 carries a
	 * row map to open. what 1 and 2 carry a key passed to updateForFavorite with flag "1" or "0".
	 */
	Handler updateHandler    =new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what) {
            case 0:  
            	// Fills the detail page from the row and rebinds its buttons each time, so play
            	// and delete act on the row just opened.
            	thirdViewMap                                          =(Map<String,Object>)msg.obj;
    			targetLanguageTextView.setText                        (thirdViewMap.get("EnglishSentence").toString());
    	        sourceLanguageTextView.setText                        (thirdViewMap.get("nativesentence").toString());
    	        soundPronounceImageButton.setOnClickListener           (new View.OnClickListener(){
     	        	
     				@Override
     				public void onClick (View v) {
     					 // A row without a recording holds null here and shows a toast instead of
     					 // playing.
     					 if(thirdViewMap.get("soundFileName")!=null)
     					 {
     	                   mp3Player.play(thirdViewMap.get("soundFileName").toString(),1);
     					 }
     				     else
     				     {
     				    	 Toast.makeText(getApplicationContext(), "No audio found! ", 2000).show();
     				     }
     						
     				}  
     			});
    	      
    	        imageButton_delete.setOnClickListener (new View.OnClickListener(){ 
     	        	 
      	        	
     				@Override
     				public void onClick (View v) { 
     					
     					
     					 // Deletion waits for confirmation. "No" closes the dialog and changes
     					 // nothing.
     					 new AlertDialog.Builder(AddActivity.this)
     					   .setTitle("Delete")
     					   .setMessage("Are you sure to delete?")
     					   .setPositiveButton("Yes",new DialogInterface.OnClickListener(){
     						  public void onClick(DialogInterface dialog,int which)
     						  {
     							 // The database row and the recording file are both removed by the
     							 // phrase id. Then the list is reloaded, the count rewritten and
     							 // the flipper sent back to the list page.
     							 String phraseId=(String)thirdViewMap.get("phraseId");
     							 dataEncapsulation.deleteRow(phraseId);
     							 mRecordManage.deleteRecordFile(phraseId);
    	           	        	 newItemPosition                                  =-1;
    	           	        	 mDataForListView                                 .clear();
    	           	        	 mDataForListView                                 =dataEncapsulation.getDataForAddListView(mDataForListView);
    	           	             mAddAdapter.notifyDataSetChanged();
    	           	             addListNumberTextView.setText                       ("Phrases("+mDataForListView.size()+")");
    	           	             
    	           	          addViewFlipper.setInAnimation           (Animations.rightInAnimation);
   	        				  addViewFlipper.setOutAnimation          (Animations.rightOutAnimation);
   	        				  addViewFlipper.showPrevious();
   	        				  view_type =Constant.View_type.VIEW_TYPE_SECOND;
     							 
     						  } 
     					   })  
     					   .setNegativeButton("No",new DialogInterface.OnClickListener() { 
     						  public void onClick(DialogInterface dialog, int which) { 
     							 
     						  } 
     					  }) 
     					  .show();									
     						

     				}
     			});
    	        // Flips forward only from the list page. If the detail page is already showing,
    	        // its contents are replaced in place.
    	        if(view_type==Constant.View_type.VIEW_TYPE_SECOND) {
					view_type                                             =Constant.View_type.VIEW_TYPE_THIRD;
					addViewFlipper.setInAnimation                            (Animations.leftInAnimation);
					addViewFlipper.setOutAnimation                           (Animations.leftOutAnimation);
					addViewFlipper.showNext(); }
    	        break;
            // The favorite flag is written straight to the database and the adapter redrawn.
            // mDataForListView is not reloaded here.
            case 1:
            	dataEncapsulation.updateForFavorite("1",msg.obj.toString());
            	mAddAdapter.notifyDataSetChanged();
      	    	break;
            case 2:
            	dataEncapsulation.updateForFavorite("0",msg.obj.toString());
            	mAddAdapter.notifyDataSetChanged();
       	    	break;
		}
	}
	};
    
	/**
	 * Plays the tapped phrase's recording, then toggles an extra row below it through the adapter.
	 */
	AdapterView.OnItemClickListener  listViewClickListener              = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
 
			//play sound
			try
			{
				// Any failure while reading or playing the sound is swallowed, so the expand step
				// below still runs.
				String soundFileName=(String) (mDataForListView.get(position).get("soundFileName"));
				
				if(soundFileName!=null)
				{
					mp3Player.play(soundFileName.trim(),1);
				}
			}catch(Exception e)
			{	
			}
			
	      
	        // There are four cases: no extra row open, a tap above the open one, a tap below it,
	        // or a tap on its owner row. Tapping the extra row itself (position ==
	        // newItemPosition) matches no branch and changes nothing.
	        if(newItemPosition!=-1)
	        {                         
	          // Tapped above: removing the extra row leaves the tapped index unchanged, so the new
	          // extra row goes right after position. Example: with the extra row at 6 (owner 5),
	          // tapping 2 puts it at 3.
	          if(position!=newItemPosition&&position!=newItemPosition-1&&position<newItemPosition){
		       
			   mAddAdapter.deleteListViewData(newItemPosition);
		       mAddAdapter.addListViewData(position);
		       newItemPosition                            =position+1;
		       
		       runOnUiThread(new Runnable()
		        { 
		            @Override 
		            public void run() { 
		        	mAddAdapter.notifyDataSetChanged(); 
		            } 
		        }); 
	          }
	          else if(position!=newItemPosition&&position!=newItemPosition-1&&position>newItemPosition)
	          {

			   // Tapped below: removing the extra row shifts the tapped row up by one, so it is
			   // now at position-1. Example: with the extra row at 4 (owner 3), tapping 7 moves
			   // that row to 6, and the new extra row lands at 7.
			   mAddAdapter.deleteListViewData(newItemPosition);
			   mAddAdapter.addListViewData(position-1);
			   newItemPosition                            =position;
	           
			   runOnUiThread(new Runnable()
			   { 
			            @Override 
			            public void run() { 
			            mAddAdapter.notifyDataSetChanged(); 
			            } 
			    });
	          }
	          else if(position==newItemPosition-1)
	          { 
	        	  // Tapping the owner again closes its extra row.
	        	  mAddAdapter.deleteListViewData(newItemPosition);
	        	  newItemPosition                                  =-1;
	        	  
	        	  runOnUiThread(new Runnable()
	        	  {  
	            @Override 
	            public void run() { 
	        	mAddAdapter.notifyDataSetChanged(); 
	            } 
	        	   });
	          }
	        }
	        else
	        {
		     // Nothing is open, so the extra row goes right after the tapped row. For example,
		     // tapping 3 puts it at 4.
		     mAddAdapter.addListViewData(position);			
		     newItemPosition                           =position+1;
		     
		     runOnUiThread(new Runnable()
		     {   
	            @Override 
	            public void run() { 
	        	mAddAdapter.notifyDataSetChanged(); 
			        } 
			});
	        }
		}
	   };
	   // the record Listener                                   
	   View.OnClickListener                                     recordClickListener = new View.OnClickListener() {

		@Override
		public void onClick (View v) {
			
			// One listener serves the record and play buttons, which are told apart by the view.
			// Without an SD card, as reported by RecordManage, it only shows a warning. Otherwise
			// mediaState chooses between start, stop and play.
			if(RecordManage.isSDCardExist) {
	
			 // Starting is allowed after a finished recording or before any. Play and save are
			 // disabled until the recording stops, so neither can run while recording.
			 if(v==imageButton01_record&&(mRecordManage.mediaState==RecordManage.MediaState.MEDIASTATE_RECORDED
					 ||mRecordManage.mediaState==RecordManage.MediaState.MEDIASTATE_NEVERRECORD)) {
				 recordImageView_record                     .setVisibility     (View.VISIBLE);
				 recordImageView_record                     .startAnimation   (Animations.recordAnimation);
				 imageButton01_record                       .setBackgroundResource   (R.drawable.control_stop);
				 
				 imageButton01_playRecord                   .setBackgroundResource(R.drawable.control_playunabled);
				 imageButton01_playRecord                   .setEnabled       (false);
				 
				 imageButton01_save                         .setBackgroundResource(R.drawable.control_saveunabled);
				 imageButton01_save                         .setEnabled       (false);
				 
				 // The file name uses the id the next save will assign (counter plus one), so a
				 // recording and the phrase saved after it share a number. Recording again before
				 // saving reuses the same name.
				 mRecordManage                              .startRecord      ("record_"+(AddActivity.this.getNumber()+1));
				 mRecordManage                              .stopPlayRecord   ();
				 
			 }
			 else if(v==imageButton01_record&&mRecordManage.mediaState==RecordManage.MediaState.MEDIASTATE_RECORDING) {
				 recordImageView_record                     .setVisibility    (View.INVISIBLE);
				 recordImageView_record                     .clearAnimation   ();
				 imageButton01_record                       .setBackgroundResource   (R.drawable.control_startrecord);
				 
				 imageButton01_playRecord                   .setBackgroundResource(R.drawable.control_play);
				 imageButton01_playRecord                   .setEnabled       (true);
				 
				 imageButton01_save                         .setBackgroundResource(R.drawable.control_save);
				 imageButton01_save                         .setEnabled       (true);
				 
				 // Stopping re-enables play and save for the finished recording.
				 mRecordManage                              .stopRecord       ();
			 }
			 else if(v==imageButton01_playRecord
					 &&mRecordManage.mediaState==RecordManage.MediaState.MEDIASTATE_RECORDED
					 &&RecordManage.recentRecordSoundPathString!=null)
			 {  
				 // Plays only a finished recording whose path is known.
				 mRecordManage.playRecord(RecordManage.recentRecordSoundPathString);
			 }
		    
		}
		else
		{
			Toast.makeText(AddActivity.this, "NO SD CARD!!", Toast.LENGTH_LONG).show();
		}

			
		}};
	
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// Reloads on each return to the activity and closes any expanded row, so the list matches
		// the database. An empty list shows a hint to use the add button.
		newItemPosition                                  =-1;
 	    mDataForListView                                 .clear();
 	    mDataForListView                                 =dataEncapsulation.getDataForAddListView(mDataForListView);
 	    
 	    if(mDataForListView.size()==0)
 	    {
 	    	Toast.makeText(getApplicationContext(), "press Add button to add your words!", 2000).show();
 	    }
 	    
        mAddAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
			
		// Only the form page can be recording, so only that page stops it here and resets the
		// record controls, leaving the finished recording ready to play and save as the stop
		// button does. The case then falls through to default, which does nothing more.
		switch(view_type)
		{
		case VIEW_TYPE_FIRST:
			
		 if(mRecordManage.mediaState==RecordManage.MediaState.MEDIASTATE_RECORDING)
		 {
			 mRecordManage                                  .stopRecord   ();  

			 recordImageView_record                         .setVisibility(View.INVISIBLE);
			 recordImageView_record                         .clearAnimation();
    		 imageButton01_record                           .setBackgroundResource(R.drawable.control_startrecord);
    		 imageButton01_playRecord                       .setBackgroundResource(R.drawable.control_play);
    		 imageButton01_playRecord                       .setEnabled           (true);
    		 imageButton01_save                             .setBackgroundResource(R.drawable.control_save);
    		 imageButton01_save                             .setEnabled           (true);
		 }
		 
		default:
			break;
		}
		
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}

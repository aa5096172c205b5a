/*
 * Runs the favourites screen: a list of saved phrases loaded from the database, and a detail
 * screen on the same ViewFlipper with the phrase texts, a play button and record/listen controls.
 * A row tap plays the phrase sound and opens or moves an extra row the adapter inserts, tracked by
 * newItemPosition. The adapter talks back through the handler: message 0 opens a phrase on the
 * detail screen, and messages 1 and 2 write a favourite flag to the database. view_type records
 * which screen is showing so the back key can flip back and reset the recorder controls, and
 * onResume reloads the list.
 */
package com.evrirex.cantonese.hostactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.data.Constant;
import com.evrirex.cantonese.dataadapter.FavoriteAdapter;
import com.evrirex.cantonese.database.DataEncapsulation;
import com.evrirex.cantonese.dataprocessing.Animations;
import com.evrirex.cantonese.dataprocessing.Mp3Player;
import com.evrirex.cantonese.dataprocessing.RecordManage;
import com.sharkmobi.arabic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteActivity extends Activity {

	//初始化变量
	private DataEncapsulation dataEncapsulation = null;//数据库处理
	private Mp3Player mp3Player = null;//表示声音播放器
	private RecordManage mRecordManage = null;//负责录音的变量
	private ListView favoriteListView = null;//显示第一个主界面的listView
	private ViewFlipper favoriteViewFlipper = null;//负责显示两个界面的变量
	private TextView targetLanguageTextView = null;//表示第二界面显示目地语言的textView
	private TextView sourceLanguageTextView = null;//表示第二界面显示源语言的textView
	private ImageView soundPronounceImageButton = null;//表示第二界面的播放按钮
	private TextView firstViewNumberTextView = null;//表示第一界面上的单词项的数量
	private ImageButton imageButton_record = null;//表示第三界面的"录音"按钮
	private ImageButton imageButton_listen = null;//表示第三界面的"试听"按钮
	private ImageView recordImageView = null;//表示第二界面显示的录音图片
	/**
	 * Rows from DataEncapsulation, one map per phrase; the row tap reads its "soundFileName"
	 * entry, which may be null.
	 */
	private List<Map<String, Object>> mDataForListView = null;
	private int newItemPosition;//新插入项的位置标识，-1表示没有
	View.OnClickListener recordClickListener;//第三个界面的listener
	private Map<String,Object> thirdViewMap = null;//第三个界面的数据
	/**
	 * Built in init with the handler, so adapter events arrive as handler messages.
	 */
	private FavoriteAdapter favoriteAdapter;
	/**
	 * Set to the second screen by handler message 0 and back to the first by the back key;
	 * onKeyDown switches on it.
	 */
	private Constant.View_type view_type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_view);
		//获得页面的控件
		favoriteListView = (ListView) findViewById(R.id.favourite_row_listView);
		favoriteViewFlipper = (ViewFlipper) findViewById(R.id.favouriteFlipper);
		soundPronounceImageButton = (ImageView) findViewById(R.id.favourite_view_secondview_soundPronounceImageButton);
		targetLanguageTextView = (TextView) findViewById(R.id.favourite_view_secondview_targetLanguageTextView);
		sourceLanguageTextView = (TextView) findViewById(R.id.favourite_view_secondview_sourceLanguageTextView);
		firstViewNumberTextView = (TextView) findViewById(R.id.favorite_first_number);
		imageButton_record = (ImageButton) findViewById(R.id.fav_thirdLinearLayout_03_Record);
		//第三界面的录音按钮和试听按钮事件监听
		recordClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				//检查SD卡
				if(RecordManage.isSDCardExist){
					// A record click while a take exists, or before the first take, starts a new
					// recording. Playback of both the word sound and the old take is stopped first
					// so recording does not overlap output.
					if(v == imageButton_record && (mRecordManage.mediaState == RecordManage.MediaState.MEDIASTATE_RECORDED
							|| mRecordManage.mediaState == RecordManage.MediaState.MEDIASTATE_NEVERRECORD)){
						//开始录音:===========begin=============================
						mp3Player.stopPlaying();
						mRecordManage.stopPlayRecord();
						mRecordManage.startRecord();
						imageButton_record.setBackgroundResource(R.drawable.control_stop);
						imageButton_listen.setBackgroundResource(R.drawable.control_listenunabled);
						soundPronounceImageButton.setBackgroundResource(R.drawable.control_playunabled);
						soundPronounceImageButton.setEnabled(false);
						recordImageView.setVisibility(View.VISIBLE);//设置录音动画可见
						//播放话筒动画：===================================
						recordImageView.startAnimation(Animations.recordAnimation);
					}else if(v == imageButton_listen && mRecordManage.mediaState == RecordManage.MediaState.MEDIASTATE_RECORDED){
						mRecordManage.playRecord();
					}else if(v == imageButton_record && mRecordManage.mediaState == RecordManage.MediaState.MEDIASTATE_RECORDING){
						//结束录音
						mRecordManage.stopRecord();
						imageButton_record.setBackgroundResource(R.drawable.control_startrecord);
						imageButton_listen.setBackgroundResource(R.drawable.control_listen);
						soundPronounceImageButton.setBackgroundResource(R.drawable.control_play);
						soundPronounceImageButton.setEnabled(true);
						recordImageView.setVisibility(View.INVISIBLE);
						recordImageView.clearAnimation();
					}
					
				}else{			
					Toast.makeText(FavoriteActivity.this, "NO SD CARD!!", Toast.LENGTH_LONG).show();
				}
			}
		};
		imageButton_listen = (ImageButton) findViewById(R.id.fav_thirdLinearLayout_03_Listen);//试听
		imageButton_listen.setOnClickListener(recordClickListener);
		imageButton_record.setOnClickListener(recordClickListener);
		recordImageView = (ImageView) findViewById(R.id.fav_recordImage);
		//调用初始化方法
		init();
	}

	
	/**
	 * Called once from onCreate after the views are found, since the adapter and item listener
	 * need favoriteListView. The list is filled here and again in onResume, which also runs on
	 * first start.
	 */
	private void init(){
		//初始化变量
		view_type = Constant.View_type.VIEW_TYPE_FIRST;
		dataEncapsulation=new DataEncapsulation(this);
		mp3Player = new Mp3Player(getApplicationContext());
		mRecordManage = new RecordManage(getApplicationContext());
		//数据项
		mDataForListView = new ArrayList<Map<String,Object>>();
		mDataForListView = dataEncapsulation.getDataForFavoriteListView(mDataForListView);
		favoriteAdapter = new FavoriteAdapter(this,mDataForListView,handler);
		favoriteListView.setAdapter(favoriteAdapter);	
		//事件的监听
		favoriteListView.setOnItemClickListener(onItemClickListener);
		//设置词典项的个数
		firstViewNumberTextView.setText("Favourites("+favoriteListView.getCount()+")");
		newItemPosition = -1;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is cleared and refilled from the database, and the marker is reset with it, so
		// a tap after the reload does not delete a row at an old position.
		mDataForListView.clear();
		mDataForListView = dataEncapsulation.getDataForFavoriteListView(mDataForListView);
		newItemPosition = -1;
		favoriteAdapter.notifyDataSetChanged();
		firstViewNumberTextView.setText("Favourites("+favoriteListView.getCount()+")");
	}
	
	//KeyDown事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key. Only on the first screen is false returned so the
		// default back handling closes the activity; other keys get the default handling.
		boolean result = true;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			switch(view_type){
			case VIEW_TYPE_FIRST:
				result = false;
				break;
			// Back from the detail screen flips to the list and resets the record controls; an
			// active recording is stopped so it does not keep running unseen, and the take is
			// forgotten so listen on the next word does not play it.
			case VIEW_TYPE_SECOND:
				favoriteViewFlipper.setInAnimation(Animations.rightInAnimation);
				favoriteViewFlipper.setOutAnimation(Animations.rightOutAnimation);
				favoriteViewFlipper.showPrevious();
				view_type = Constant.View_type.VIEW_TYPE_FIRST;
				//跳转回第一层的时候，初始化
				imageButton_listen.setBackgroundResource(R.drawable.control_listenunabled);
				soundPronounceImageButton.setBackgroundResource(R.drawable.control_play);
				soundPronounceImageButton.setEnabled(true);
				imageButton_record.setBackgroundResource(R.drawable.control_startrecord);
				if(mRecordManage.mediaState ==RecordManage.MediaState.MEDIASTATE_RECORDING){
					mRecordManage.stopRecord();
				}
				mRecordManage.mediaState = RecordManage.MediaState.MEDIASTATE_NEVERRECORD;
				recordImageView.setVisibility(View.INVISIBLE);
				recordImageView.clearAnimation();
				break;
			default:
				break;
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}	
		return result;
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen mid-recording stops the take and puts the controls back in their idle
		// look. Unlike the back key, mediaState is not forced to the never-recorded state here.
		if(mRecordManage.mediaState ==RecordManage.MediaState.MEDIASTATE_RECORDING){
			//设置btn的背景图片
			imageButton_listen.setBackgroundResource(R.drawable.control_listenunabled);
			imageButton_record.setBackgroundResource(R.drawable.control_startrecord);
			soundPronounceImageButton.setBackgroundResource(R.drawable.control_play);
			soundPronounceImageButton.setEnabled(true);
			//设置图片的动画停止
			recordImageView.setVisibility(View.INVISIBLE);
			recordImageView.clearAnimation();	
			if(mRecordManage.mediaState ==RecordManage.MediaState.MEDIASTATE_RECORDING){
				mRecordManage.stopRecord();
			}
		}
	}



	@Override
	protected void onRestart() {
		super.onRestart();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	@Override
	protected void onStart() {
		super.onStart();
	}



	@Override
	protected void onStop() {
		super.onStop();
		// Logs each stop under the tag "TAG" at verbose level.
		Log.v("TAG", "onStop");
	}


	//异步处理
	Handler handler = new Handler(){
		// Runs on the main thread, so the view changes below can happen directly.
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				// The phrase map sent with the message is kept in a field, so the play button
				// reads whichever phrase was opened last.
				thirdViewMap = (Map<String, Object>) msg.obj;
				targetLanguageTextView.setText(thirdViewMap.get("EnglishSentence").toString());
				sourceLanguageTextView.setText(thirdViewMap.get("nativesentence").toString());
				// Set before the flip so a back key press during the animation already returns to
				// the list.
				view_type = Constant.View_type.VIEW_TYPE_SECOND;
				// A new listener replaces the old one on each open. A phrase with no
				// "soundFileName" shows a toast instead of playing.
				soundPronounceImageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(thirdViewMap.get("soundFileName")!=null){
							mp3Player.play(thirdViewMap.get("soundFileName").toString());							
						}else{
							Toast.makeText(getApplicationContext(), "No record file to play! Please check ", Toast.LENGTH_LONG).show();
						}
					}
				});
				//设置动画效果
				favoriteViewFlipper.setInAnimation(Animations.leftInAnimation);
				favoriteViewFlipper.setOutAnimation(Animations.leftOutAnimation);
				favoriteViewFlipper.showNext();
				break;
			case 1:
				// Message 1 passes flag "1" and message 2 passes "0", with the message object's
				// string as the second argument; the list is then refreshed.
				dataEncapsulation.updateForFavorite("1",msg.obj.toString());
				favoriteAdapter.notifyDataSetChanged();
				break;
			case 2:
				dataEncapsulation.updateForFavorite("0",msg.obj.toString());
				favoriteAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	//第一个页面listView的事件监听器
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		// The sound plays first whatever happens to the inserted row.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//播放单词的声音：==================================================
				String soundFileName = (String) mDataForListView.get(position).get("soundFileName");
				if(soundFileName!=null){
					mp3Player.play(soundFileName);
				}
			// The code records the inserted row one below the tapped row. For example, tapping row
			// 3 with none open inserts it and sets the marker to 4.
			if(newItemPosition != -1){
				// Tapping above the open row: with the marker at 4, tapping row 1 deletes row 4,
				// inserts for row 1 and sets the marker to 2. Rows above 4 do not shift on the
				// delete, so the tapped position is used as it is.
				if(position != (newItemPosition) && position != (newItemPosition-1) && position <newItemPosition){					
					favoriteAdapter.deleteListViewData(newItemPosition);
					favoriteAdapter.addListViewData(position);
					newItemPosition = position + 1;
					favoriteAdapter.notifyDataSetChanged();
				}else if(position !=(newItemPosition) && position != (newItemPosition-1) && position >newItemPosition){				
					favoriteAdapter.deleteListViewData(newItemPosition);
					favoriteAdapter.addListViewData(position-1);
					newItemPosition = position ;
					favoriteAdapter.notifyDataSetChanged();
				}else if(position == newItemPosition - 1){					
					favoriteAdapter.deleteListViewData(newItemPosition);
					newItemPosition = -1;
					favoriteAdapter.notifyDataSetChanged();
				}
			}else{				
				favoriteAdapter.addListViewData(position);
				newItemPosition = position + 1;
				favoriteAdapter.notifyDataSetChanged();
			}
		}
	};
	
	
	//返回第一个界面的onClickListener
	View.OnClickListener backBtnOnclickListener = new View.OnClickListener() {
		// Flips back to the list with the right-side animations only; view_type and the record
		// controls are not changed, unlike the back key path.
		public void onClick(View v) {
			favoriteViewFlipper.setInAnimation(Animations.rightInAnimation);
			favoriteViewFlipper.setOutAnimation(Animations.rightOutAnimation);
			favoriteViewFlipper.showPrevious();
		}
	};
	
}

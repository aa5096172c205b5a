/*
 * Browses phrases on three pages held in a ViewFlipper: a category list, the phrase list for the
 * chosen category, and a detail page with the target and native sentence, sound playback and a
 * record/listen practice pair. Lists come from DataEncapsulation as lists of maps. A first-list
 * tap builds the second list. A second-list tap plays the phrase and expands an inline detail row.
 * The second adapter opens the detail page and toggles favorites by sending messages to
 * updateHandler. view_type records the page shown, and the back key steps one page back. Recording
 * state in RecordManage.mediaState decides what the record and listen buttons do.
 */
package com.evrirex.cantonese.hostactivity;

import static com.evrirex.cantonese.data.Constant.ISPURCHASE;
import static com.evrirex.cantonese.data.Constant.ISPURCHASEFIRST;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.data.Constant.View_type;
import com.evrirex.cantonese.dataadapter.FirstCategoryViewAdapter;
import com.evrirex.cantonese.dataadapter.SecondCategoryViewAdapter;
import com.evrirex.cantonese.database.DataEncapsulation;
import com.evrirex.cantonese.dataprocessing.Animations;
import com.evrirex.cantonese.dataprocessing.Mp3Player;
import com.evrirex.cantonese.dataprocessing.RecordManage;
import com.evrirex.cantonese.dataprocessing.RecordManage.MediaState;
import com.evrirex.dungeons.Dungeons;
import com.sharkmobi.arabic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryActivity extends Activity {

	private DataEncapsulation dataEncapsulation = null;// 数据库操作接口
	private Mp3Player mp3Player = null;// 声音播放器
	private RecordManage mRecordManage = null;// 录音播放器
	private ViewFlipper mViewFlipper;// 所有的视图包含在ViewFlipper容器内
	private ListView firstCategoryListView = null;// 一级目录listview
	private ImageButton rateButton = null;
	private ListView secondCategoryListView = null;// 二级目录listview
	private TextView category_view_seconddview_title = null;// 二级视图标题
	// 三级视图
	private TextView thirdViewTargetLanguageTextView = null;// 三级视图目标语言的Text
	private TextView thirdViewSourceLanguageTextView = null;// 三级视图原语言的Text
	private ImageButton thirdViewSoundPronounceImageButton = null;// 三级视图播放声音的imagebutton
	private TextView category_view_thirdview_title = null;// 三级视图内容类别标签
	private TextView category_view_seconddview_number = null;// 二级视图内容数量
	private ImageButton imageButton_record = null;// 录音imgbtn
	private ImageButton imageButton_listen = null;// 试听imgbtn
	private ImageView recordImageView = null;// 当前录音版mageview

	private List<Map<String, Object>> mDataForFirstListView = null;// 一级目录list
	private List<Map<String, Object>> mDataForSecondListView = null;// 二级目录list
	private Map<String, Object> thirdViewMap = null;// 存储三级视图内容的HashMap

	private FirstCategoryViewAdapter firstCategoryViewAdapter;// 一级目录adapter
	private SecondCategoryViewAdapter secondCategoryViewAdapter;// 二级目录adapter
	private View_type view_type;// 当前视图标签

	/**
	 * The detail row sits one index below the phrase it expands, so the phrase itself is at
	 * newListPosition - 1; the second-list listener relies on this offset.
	 */
	private int newListPosition;// 展开的详细内容所在的位置，-1表示没有展开
	/**
	 * Equals the first-list position passed to getDataForSecondListView; onResume reuses it to
	 * rebuild the same second list.
	 */
	private int categoryId = 0;// 当前所处的二级视图的id值

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_view);
		// Widgets must be looked up before init, which attaches listeners to rateButton and
		// firstCategoryListView.
		setupWidgets();
		init();
	}

	/**
	 * 初始化widgets
	 */
	private void setupWidgets() {
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.flipper);
		// 一级目录
		firstCategoryListView = (ListView) this
				.findViewById(R.id.category_list_first);
		// 二级目录
		secondCategoryListView = (ListView) this
				.findViewById(R.id.category_list_second);
		// rate button
		rateButton = (ImageButton) findViewById(R.id.rateButton);
		// 三级目录
		thirdViewTargetLanguageTextView = (TextView) this
				.findViewById(R.id.category_view_thirdview_targetLanguageTextView);
		thirdViewSourceLanguageTextView = (TextView) this
				.findViewById(R.id.category_view_thirdview_sourceLanguageTextView);
		thirdViewSoundPronounceImageButton = (ImageButton) this
				.findViewById(R.id.category_view_thirdview_soundPronounceImageButton);

		//二级视图title
		category_view_seconddview_title = (TextView) this
				.findViewById(R.id.category_view_seconddview_title);
		//三级视图title
		category_view_thirdview_title = (TextView) this
				.findViewById(R.id.category_view_thirdview_title);
		//二级视图number
		category_view_seconddview_number = (TextView) this
				.findViewById(R.id.category_view_seconddview_number);

		// 录音按钮
		imageButton_record = (ImageButton) this
				.findViewById(R.id.thirdLinearLayout_03_Record);
		imageButton_record.setOnClickListener(recordClickListener);
		// 试听按钮
		imageButton_listen = (ImageButton) this
				.findViewById(R.id.thirdLinearLayout_03_Listen);
		imageButton_listen.setOnClickListener(recordClickListener);
		// 录音动画按钮
		recordImageView = (ImageView) this.findViewById(R.id.cat_recordImage);

	}

	/**
	 * 初始化
	 */
	private void init() {
		view_type = View_type.VIEW_TYPE_FIRST;
		// 启动数据库操作接口
		dataEncapsulation = new DataEncapsulation(this);
		// 声音播放器初始化
		mp3Player = new Mp3Player(getApplicationContext());

		// 录音播放器初始化
		mRecordManage = new RecordManage(this);
		
		//rate app
		rateButton.setOnClickListener (new OnClickListener () {
			@Override
			public void onClick(View v) {
				launchMarket();
				
			}
		});

		// 取得一级目录数据
		mDataForFirstListView = new ArrayList<Map<String, Object>>();
		// ISPURCHASE picks which query fills the first list; when it is false the item click
		// listener also treats positions from 3 on as locked.
		if (ISPURCHASE) {
			mDataForFirstListView = dataEncapsulation
					.getDataForFirstListView(mDataForFirstListView);
		}else {
			mDataForFirstListView = dataEncapsulation
					.getDataForFirstListView_unPurchased(mDataForFirstListView);
		}

		// 设置一级目录数据
		firstCategoryViewAdapter = new FirstCategoryViewAdapter(
				CategoryActivity.this, mDataForFirstListView);
		firstCategoryListView.setAdapter(firstCategoryViewAdapter);
		firstCategoryListView
				.setOnItemClickListener(firstCategoryListViewClickListener);
		// No phrase starts expanded.
		newListPosition = -1;
	}
	
	 public void launchMarket() {
		 // The market URI points at this app's own store page, built from the running package
		 // name. If nothing installed handles it, startActivity throws ActivityNotFoundException
		 // and a toast is shown instead.
		 Uri uri = Uri.parse("market://details?id=" + getPackageName());
		 Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		 try {
		     startActivity(goToMarket);
		 } catch (ActivityNotFoundException e) {
		     Toast.makeText(getApplicationContext(),
		          "Could not connect the Play", Toast.LENGTH_LONG).show();
		 }
	   }
	

	/**
	 * 刷新listview
	 */
	private void updateUI() {
		// 更新一级列表内容
		mDataForFirstListView.clear();
		// Always uses the purchased query regardless of ISPURCHASE; its only caller is the update
		// receiver.
		mDataForFirstListView = dataEncapsulation
				.getDataForFirstListView(mDataForFirstListView);
		firstCategoryViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 注册广播接收器
	 */
	private void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Matches only the custom update action that the receiver below checks for.
		myIntentFilter.addAction("com.evrirex.update");
		// 注册广播
		this.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 更新一级列表内容的广播接收器
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 收到更新广播后刷新一级列表并注销接收器
			if (intent.getAction().equals("com.evrirex.update")) {
				// The receiver unregisters itself after one refresh, so each registration serves a
				// single update.
				updateUI();
				CategoryActivity.this.unregisterReceiver(mBroadcastReceiver);
			}
		}
	};

	/**
	 * 一级目录按钮点击事件,次事件处理完成显示二级内容
	 */
	OnItemClickListener firstCategoryListViewClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Locked categories open the purchase screen instead. The receiver is registered first
			// so an update broadcast can refresh the first list while this activity is still
			// alive.
			if (ISPURCHASE == false && position >= 3) {
				registerBroadcastReceiver();
				Intent intent = new Intent();
				intent.setClass(CategoryActivity.this, Dungeons.class);
				startActivity(intent);
			} else {
				// Kept so onResume can reload this same category later.
				categoryId = position;
				mDataForSecondListView = new ArrayList<Map<String, Object>>();

				// 生成二级目录的数据
				mDataForSecondListView = dataEncapsulation
						.getDataForSecondListView(mDataForSecondListView,
								position);
				// 设置二级目录数据
				secondCategoryViewAdapter = new SecondCategoryViewAdapter(
						CategoryActivity.this, mDataForSecondListView,
						updateHandler);

				// A new adapter is built on every category tap and given updateHandler, through
				// which it drives the detail page and favorite changes.
				secondCategoryListView.setAdapter(secondCategoryViewAdapter);
				secondCategoryListView
						.setOnItemClickListener(secondCategoryListViewClickListener);
				
				//补充TEXTVIEW

				category_view_seconddview_number.setText(mDataForSecondListView.get(0).get("categoryName").toString()+"("+secondCategoryListView.getCount()+")");

				// Both labels read categoryName from row 0, so the category needs at least one
				// row; an empty list makes get(0) throw. The count label uses the ListView count,
				// e.g. 12 rows give "Name(12)".
				category_view_seconddview_title.setText(mDataForSecondListView.get(0).get("categoryName").toString());


				view_type = View_type.VIEW_TYPE_SECOND;

				// Left animations mean moving forward; the back key uses the right ones to move
				// back.
				mViewFlipper.setInAnimation(Animations.leftInAnimation);
				mViewFlipper.setOutAnimation(Animations.leftOutAnimation);
				mViewFlipper.showNext();
			}
		}
	};

	/**
	 * 二级目录按钮点击事件,播放声音并展开或收起详细内容
	 */
	OnItemClickListener secondCategoryListViewClickListener = new OnItemClickListener() {
		// Each tap first tries to play the row's sound. A missing key or playback error is
		// swallowed so the expand logic below still runs.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 播放声音
			try {
				// 取得MP3文件名
				String soundFileName = mDataForSecondListView.get(position)
						.get("soundFileName").toString();
				// 播放声音
				mp3Player.play(soundFileName);
			} catch (Exception e) {
			}


			// 展开详细语言内容

			
			if (newListPosition != -1) {

				// With a detail row open at N, a tap above its phrase (position < N-1) is
				// unaffected by removing row N, so the detail is inserted for position and N
				// becomes position+1; e.g. N=5, tap 1 gives N=2.
				if (position != newListPosition && position != newListPosition-1 &&position < newListPosition) {

					secondCategoryViewAdapter.deleteListViewData(newListPosition);
					secondCategoryViewAdapter.addListViewData(position);
					newListPosition = position + 1;

					// Item clicks already arrive on the UI thread, so runOnUiThread runs the
					// refresh immediately.
					runOnUiThread(new Runnable() {
						public void run() {
							secondCategoryViewAdapter.notifyDataSetChanged();
						}
					});
				}else if (position != newListPosition && position != newListPosition-1&& position >newListPosition){

					// A tap below the detail row: removing it shifts lower rows up by one, so the
					// tapped phrase is now at position-1. E.g. N=3, tap 5: delete 3, insert for 4,
					// N becomes 5.
					secondCategoryViewAdapter.deleteListViewData(newListPosition);
					secondCategoryViewAdapter.addListViewData(position-1);
					newListPosition = position;

					runOnUiThread(new Runnable() {
						public void run() {
							secondCategoryViewAdapter.notifyDataSetChanged();
						}
					});
				}else if(position ==newListPosition-1){
					// Tapping the expanded phrase (N-1) collapses it. A tap on the detail row
					// itself (position == N) matches no branch and only the sound attempt happens.
					secondCategoryViewAdapter.deleteListViewData(newListPosition);
					newListPosition = -1;

					runOnUiThread(new Runnable() {
						public void run() {
							secondCategoryViewAdapter.notifyDataSetChanged();
						}
					});
				}
			}else{
				// Nothing expanded yet: open the detail under the tapped phrase.
				secondCategoryViewAdapter.addListViewData(position);
				newListPosition = position + 1;
				runOnUiThread(new Runnable() {
					public void run() {
						secondCategoryViewAdapter.notifyDataSetChanged();
					}
				});
			}
		}
	};


	/**
	 * Messages come from the second adapter. what 0 carries a row map for the detail page; 1 and 2
	 * pass msg.obj's text to updateForFavorite with flag "1" or "0" and then redraw the list.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				thirdViewMap = (Map<String, Object>) msg.obj;
				thirdViewTargetLanguageTextView.setText(thirdViewMap.get(
						"EnglishSentence").toString());

				thirdViewSourceLanguageTextView.setText(thirdViewMap.get(
						"nativesentence").toString());

				// The listener is replaced on each message and reads the thirdViewMap field at
				// click time, so it plays the most recently shown row.
				thirdViewSoundPronounceImageButton
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// 播放当前MP3文件名的声音
						mp3Player.play(thirdViewMap.get("soundFileName")
								.toString());
					}
				});

				// 三级视图title
				category_view_thirdview_title.setText(thirdViewMap.get(
						"categoryName").toString());

				// Flips only when coming from the second page; a repeat message while the detail
				// page is up just refreshes its text.
				if (view_type == View_type.VIEW_TYPE_SECOND) {
					view_type = View_type.VIEW_TYPE_THIRD;
					mViewFlipper.setInAnimation(Animations.leftInAnimation);
					mViewFlipper.setOutAnimation(Animations.leftOutAnimation);
					mViewFlipper.showNext();
				}
				break;
			case 1://change the listview content
				dataEncapsulation.updateForFavorite("1",msg.obj.toString());
				secondCategoryViewAdapter.notifyDataSetChanged();
				break;
			case 2:
				dataEncapsulation.updateForFavorite("0",msg.obj.toString());
				secondCategoryViewAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 录音按钮和试听按钮点击事件
	 */
	OnClickListener recordClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The buttons follow mediaState. Record starts from NEVERRECORD or RECORDED, record
			// stops from RECORDING, and listen plays only from RECORDED. Every other button and
			// state pair does nothing.
			if (RecordManage.isSDCardExist) {
				// 录音
				if (v == imageButton_record
						&& (mRecordManage.mediaState == MediaState.MEDIASTATE_RECORDED || mRecordManage.mediaState == MediaState.MEDIASTATE_NEVERRECORD)) {
					// 停止播放之前已经录好的音频
					mRecordManage.stopPlayRecord();
					// 停止播放声音
					mp3Player.stopPlaying();
					// 启动录音器
					mRecordManage.startRecord();

					// 录音按键变成停止
					imageButton_record
							.setBackgroundResource(R.drawable.control_stop);
					// 试听按钮变成不可用
					imageButton_listen
							.setBackgroundResource(R.drawable.control_listenunabled);

					// 播放原始声音的按钮不可用
					thirdViewSoundPronounceImageButton
							.setBackgroundResource(R.drawable.control_playunabled);
					// The original-sound button stays disabled while recording and is enabled
					// again when recording stops, the page is left, or the activity pauses
					// mid-recording.
					thirdViewSoundPronounceImageButton.setEnabled(false);

					// 显示录音动画
					recordImageView.setVisibility(ImageView.VISIBLE);
					recordImageView
							.startAnimation(Animations.recordAnimation);

				} else if (v == imageButton_listen
						&& mRecordManage.mediaState == MediaState.MEDIASTATE_RECORDED) {
					// 播放录音
					mRecordManage.playRecord();

				} else if (v == imageButton_record
						&& mRecordManage.mediaState == MediaState.MEDIASTATE_RECORDING) {
					// 当前状态为正在录音，则停止录音
					mRecordManage.stopRecord();

					// 录音按键会复原
					imageButton_record
							.setBackgroundResource(R.drawable.control_startrecord);
					// 试听按钮变成可用
					imageButton_listen
							.setBackgroundResource(R.drawable.control_listen);
					// 播放原音按钮变成可用
					thirdViewSoundPronounceImageButton
							.setBackgroundResource(R.drawable.control_play);
					thirdViewSoundPronounceImageButton.setEnabled(true);

					// 隐藏录音动画
					recordImageView.setVisibility(ImageView.INVISIBLE);
					recordImageView.clearAnimation();
				}

			} else {
				Toast.makeText(CategoryActivity.this, "NO SD CARD!!",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 当Activity被销毁时关闭数据库接口
	 */
	@Override
	protected void onDestroy() {
		// Closes the database however the activity ends; the exit dialog's Yes also closes it
		// before calling finish().
		super.onDestroy();
		// 关闭数据库接口
		dataEncapsulation.closeDataBase();
	}

	/**
	 * 监听回退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (view_type) {
			case VIEW_TYPE_FIRST:
				// 退出提示
				exitAffirm();
				break;
			case VIEW_TYPE_SECOND:
				// Leaving the second page drops the expansion index; the next category tap builds
				// a fresh adapter.
				newListPosition = -1;
				mViewFlipper.setInAnimation(Animations.rightInAnimation);
				mViewFlipper.setOutAnimation(Animations.rightOutAnimation);
				mViewFlipper.showPrevious();
				view_type = View_type.VIEW_TYPE_FIRST;
				firstCategoryListView.startLayoutAnimation();
				break;
			case VIEW_TYPE_THIRD:
				// 录音相关的变复原
				// 录音按键会复原
				imageButton_listen
						.setBackgroundResource(R.drawable.control_listenunabled);
				imageButton_record
						.setBackgroundResource(R.drawable.control_startrecord);
				// 播放原音按钮会复原
				thirdViewSoundPronounceImageButton
						.setBackgroundResource(R.drawable.control_play);
				thirdViewSoundPronounceImageButton.setEnabled(true);
				// 如果录音器正在录音，就停止录音
				if (mRecordManage.mediaState == MediaState.MEDIASTATE_RECORDING) {
					// Stops the recorder before the state is forced to NEVERRECORD below, so it is
					// not left running.
					mRecordManage.stopRecord();
				}
				// the take belongs to this word, so listen on the next word must not play it
				mRecordManage.mediaState = MediaState.MEDIASTATE_NEVERRECORD;

				// 隐藏录音显示器
				recordImageView.setVisibility(ImageView.INVISIBLE);
				recordImageView.clearAnimation();
				mViewFlipper.setInAnimation(Animations.rightInAnimation);
				mViewFlipper.setOutAnimation(Animations.rightOutAnimation);
				mViewFlipper.showPrevious();
				view_type = View_type.VIEW_TYPE_SECOND;
				break;
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Back is reported as handled, so it never closes the activity directly. It leaves only
		// through the exit dialog. Other keys get the default handling.
		return true;
	}

	/**
	 * 退出确认
	 */
	private void exitAffirm() {
		// Only Yes closes the database and finishes; No just dismisses the dialog.
		new AlertDialog.Builder(CategoryActivity.this)
		.setTitle("Exit")
		.setMessage("Are you sure to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 关闭数据库接口
				dataEncapsulation.closeDataBase();
				CategoryActivity.this.finish();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Only the first page replays its layout animation on resume.
		switch (view_type) {
		case VIEW_TYPE_FIRST:
			firstCategoryListView.startLayoutAnimation();
			break;
		case VIEW_TYPE_SECOND:
			break;
		case VIEW_TYPE_THIRD:
			break;
		}
		
		// update the content if purchased
		if (ISPURCHASEFIRST == false) {
			//update the first content
			mDataForFirstListView.clear();
			// Unless ISPURCHASEFIRST is set, every resume reloads the first list with the query
			// matching ISPURCHASE.
			if (ISPURCHASE) {
				mDataForFirstListView = dataEncapsulation
						.getDataForFirstListView(mDataForFirstListView);
			}else {
				mDataForFirstListView = dataEncapsulation
						.getDataForFirstListView_unPurchased(mDataForFirstListView);
			}
			firstCategoryViewAdapter.notifyDataSetChanged();
			
		}
		//update the second content list
		if (mDataForSecondListView != null) {
			// mDataForSecondListView stays null until the first category tap, so this reload runs
			// only once a second list exists. Resetting newListPosition marks the reloaded list as
			// having no expanded row.
			mDataForSecondListView.clear();
			mDataForSecondListView = dataEncapsulation
					.getDataForSecondListView(mDataForSecondListView,
							categoryId);
			newListPosition = -1;
			secondCategoryViewAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pausing mid-recording restores the detail-page buttons, hides the animation and stops
		// the recorder.
		if (mRecordManage.mediaState == MediaState.MEDIASTATE_RECORDING) {
			// 录音按键会复原
			imageButton_listen
					.setBackgroundResource(R.drawable.control_listenunabled);
			imageButton_record
					.setBackgroundResource(R.drawable.control_startrecord);
			// 播放原音按钮会复原
			thirdViewSoundPronounceImageButton
					.setBackgroundResource(R.drawable.control_play);
			thirdViewSoundPronounceImageButton.setEnabled(true);

			// 隐藏录音显示器
			recordImageView.setVisibility(ImageView.INVISIBLE);
			recordImageView.clearAnimation();
			// 当前状态为正在录音，则停止录音
			mRecordManage.stopRecord();
		}
	}
}

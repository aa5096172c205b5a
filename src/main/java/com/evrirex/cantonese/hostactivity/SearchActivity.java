package com.evrirex.cantonese.hostactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.data.Constant;
import com.evrirex.cantonese.dataadapter.SearchListViewAdapter;
import com.evrirex.cantonese.database.DataEncapsulation;
import com.evrirex.cantonese.dataprocessing.Animations;
import com.evrirex.cantonese.dataprocessing.Mp3Player;
import com.sharkmobi.arabic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Search screen: the word is looked up in the English phrases (Search_type.TYPE_SOURCE) or in the
 * Arabic ones (TYPE_TARGET), by the button pressed. The flipper holds the result list (first) and
 * the detail of one result (second).
 */
public class SearchActivity extends Activity {

	private DataEncapsulation dataEncapsulation = null;//数据库处理
	private Mp3Player mp3Player = null;//声音播放器
	private EditText keyWordEditText = null;
	private ListView searchListView = null;
	private ViewFlipper searchViewFlipper = null;
	private TextView targetLanguageTextView = null;
	private TextView sourceLanguageTextView = null;
	private ImageView soundPronounceImageButton = null;
	private List<Map<String, Object>> mDataForListView = null;
	private int newItemPosition;//新插入项的位置标识，-1表示没有
	private Map<String,Object> thirdViewMap = null;
	private SearchListViewAdapter searchAdapter;
	/**
	 * VIEW_TYPE_FIRST while the list shows and VIEW_TYPE_SECOND on the detail page. onKeyDown and
	 * the handler keep it in step with the flipper.
	 */
	private Constant.View_type view_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_view);
		keyWordEditText = (EditText) findViewById(R.id.search_keyword);
		searchListView = (ListView) findViewById(R.id.search_row_listView);
		searchViewFlipper = (ViewFlipper) findViewById(R.id.searchFlipper);
		targetLanguageTextView = (TextView) findViewById(R.id.search_view_secondview_targetLanguageTextView);
		sourceLanguageTextView = (TextView) findViewById(R.id.search_view_secondview_sourceLanguageTextView);
		soundPronounceImageButton = (ImageView) findViewById(R.id.search_view_secondview_soundPronounceImageButton);
		Button sourceButton = (Button) findViewById(R.id.search_source_button);
		sourceButton.setText(Constant.SEARCH_SOURCE);
		sourceButton.setOnClickListener(searchClickListener);
		Button targetButton = (Button) findViewById(R.id.search_target_button);
		targetButton.setText(Constant.SEARCH_TARGET);
		targetButton.setOnClickListener(searchClickListener);
		init();
	}

	private void init(){
		view_type = Constant.View_type.VIEW_TYPE_FIRST;
		dataEncapsulation = new DataEncapsulation(this);
		mp3Player = new Mp3Player(getApplicationContext());
		mDataForListView = new ArrayList<Map<String,Object>>();
		// The adapter gets the handler. The messages it receives are read in handleMessage below.
		searchAdapter = new SearchListViewAdapter(this, mDataForListView, handler);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(onItemClickListener);
		// No note row is open at the start.
		newItemPosition = -1;
	}

	//搜索按钮: the button pressed chooses the side searched
	View.OnClickListener searchClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Trimmed, so a word of only spaces counts as empty.
			String keyWord = keyWordEditText.getText().toString().trim();
			if(keyWord.equals("")){
				Toast.makeText(SearchActivity.this, "Please enter a word to search!", Toast.LENGTH_SHORT).show();
				return;
			}
			Constant.Search_type searchType = v.getId() == R.id.search_source_button
					? Constant.Search_type.TYPE_SOURCE : Constant.Search_type.TYPE_TARGET;
			// The adapter holds this list object, so it is refilled in place.
			mDataForListView.clear();
			// getDataForSearchListView must fill and return the list passed in, since the adapter
			// shows that object.
			mDataForListView = dataEncapsulation.getDataForSearchListView(mDataForListView, keyWord, searchType);
			// A new result list has no note row, so any open one is forgotten.
			newItemPosition = -1;
			searchAdapter.notifyDataSetChanged();
			// An empty result still clears the list shown before.
			if(mDataForListView.size() == 0){
				Toast.makeText(SearchActivity.this, "No phrase found for \"" + keyWord + "\"", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the detail page returns to the list; on the list it, like any other key, is left
		// to the system.
		if(keyCode == KeyEvent.KEYCODE_BACK && view_type == Constant.View_type.VIEW_TYPE_SECOND){
			// Right-moving animations for going back, the mirror of the left ones used when the
			// detail opens.
			searchViewFlipper.setInAnimation(Animations.rightInAnimation);
			searchViewFlipper.setOutAnimation(Animations.rightOutAnimation);
			searchViewFlipper.showPrevious();
			view_type = Constant.View_type.VIEW_TYPE_FIRST;
			return true;
		}
		// For Back, super.onKeyDown is skipped and false is returned, so this activity leaves the
		// key unhandled.
		return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database handle this screen used.
		dataEncapsulation.closeDataBase();
	}

	//异步处理: what 0 opens the detail page for the map in obj, what 1 and 2 write "1" or "0"
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				// msg.obj must be a row map holding EnglishSentence and nativesentence. A missing
				// one throws on toString.
				thirdViewMap = (Map<String, Object>) msg.obj;
				targetLanguageTextView.setText(thirdViewMap.get("EnglishSentence").toString());
				sourceLanguageTextView.setText(thirdViewMap.get("nativesentence").toString());
				// A new listener on every open reads thirdViewMap when tapped, so it plays the row
				// shown last.
				soundPronounceImageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A row with no sound file name plays nothing and says so.
						if(thirdViewMap.get("soundFileName")!=null){
							mp3Player.play(thirdViewMap.get("soundFileName").toString());
						}else{
							Toast.makeText(getApplicationContext(), "No record file to play! Please check ", Toast.LENGTH_SHORT).show();
						}
					}
				});
				// A second open while the detail shows only changes its text. The flipper moves
				// only from the list.
				if(view_type == Constant.View_type.VIEW_TYPE_FIRST){
					view_type = Constant.View_type.VIEW_TYPE_SECOND;
					searchViewFlipper.setInAnimation(Animations.leftInAnimation);
					searchViewFlipper.setOutAnimation(Animations.leftOutAnimation);
					searchViewFlipper.showNext();
				}
				break;
			case 1:
				dataEncapsulation.updateForFavorite("1",msg.obj.toString());
				searchAdapter.notifyDataSetChanged();
				break;
			case 2:
				dataEncapsulation.updateForFavorite("0",msg.obj.toString());
				searchAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	//结果listView的事件监听器
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The sound is read before the note row changes, so position still indexes the list as
			// tapped.
			String soundFileName = (String) mDataForListView.get(position).get("soundFileName");
			if(soundFileName!=null){
				mp3Player.play(soundFileName);
			}
			// Same rules as FavoriteActivity: the note row sits at newItemPosition, under its
			// owner at newItemPosition-1. A tap on the owner closes it, a tap on the note itself
			// does nothing, a tap elsewhere moves it under the row tapped.
			if(newItemPosition == -1){
				// The note goes right under the row tapped.
				searchAdapter.addListViewData(position);
				newItemPosition = position + 1;
			}else if(position == newItemPosition - 1){
				searchAdapter.deleteListViewData(newItemPosition);
				newItemPosition = -1;
			}else if(position != newItemPosition){
				searchAdapter.deleteListViewData(newItemPosition);
				// a row below the note moves up one when the note is removed
				int row = position < newItemPosition ? position : position - 1;
				searchAdapter.addListViewData(row);
				// Example: with the note at 3 under row 2, a tap on row 5 removes the note, row 5
				// becomes 4, and the note is added at 5.
				newItemPosition = row + 1;
			}
			// Runs for every tap, even a tap on the note, which changes no row.
			searchAdapter.notifyDataSetChanged();
		}
	};
}

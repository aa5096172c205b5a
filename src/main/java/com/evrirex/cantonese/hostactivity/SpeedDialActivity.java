/*
 * Runs a two-screen phrase player inside a ViewFlipper: a grid of categories, and a table of
 * sentence buttons built for whichever category is tapped. A tap on the grid loads that category's
 * rows, splits them by EnglishSentence length, packs them into rows of three, two or one button,
 * and flips forward. A tap on a sentence button plays its sound and moves the blue highlight to
 * it. Back on the second screen empties the table and flips back. view_type tracks which screen is
 * showing and decides what Back does.
 */
package com.evrirex.cantonese.hostactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.data.Constant;
import com.evrirex.cantonese.dataadapter.FirstSpeedDialViewAdapter;
import com.evrirex.cantonese.database.DataEncapsulation;
import com.evrirex.cantonese.dataprocessing.Animations;
import com.evrirex.cantonese.dataprocessing.Mp3Player;
import com.evrirex.dungeons.Dungeons;
import com.sharkmobi.arabic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpeedDialActivity extends Activity{

    /**
     * Set to VIEW_TYPE_SECOND only after the table is built and the flipper has advanced, and set
     * back to VIEW_TYPE_FIRST by onKeyDown; onKeyDown switches on it.
     */
    private Constant.View_type view_type;//当前视图
    private ViewFlipper mViewFlipper;
    private DataEncapsulation dataEncapsulation = null;
    private Mp3Player mp3Player = null;
    private GridView firstViewGridView = null;
    private FirstSpeedDialViewAdapter firstSpeedDialAdapter = null;
    private TableLayout tableLayout = null;
    private DisplayMetrics dm;

    private List<Map<String,Object>> mDataForFirstListView = null;
    private List<Map<String,Object>> mDataForSecondListView = null;
    /**
     * The three lists are rebuilt on each category tap by sortWord and then only read by
     * setTableLayout.
     */
    private List<Map<String,Object>> mDataForSecondListView_oneWord = null;
    private List<Map<String,Object>> mDataForSecondListView_twoWord = null;
    private List<Map<String,Object>> mDataForSecondListView_threeWord = null;

    /**
     * The button currently shown in blue; PlayOnclickListener turns it back to black before
     * highlighting the newly tapped one, so at most one button is blue.
     */
    private Button storeButton = null;//记录最近点击的按钮.

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speeddial_view);
        mViewFlipper = (ViewFlipper)this.findViewById(R.id.speeddial_view_flipper);

        firstViewGridView = (GridView)findViewById(R.id.speeddial_firstview_gridview);

        tableLayout = (TableLayout)findViewById(R.id.speeddial_tableLayout);
        init();
    }

    /**
     * Loads the category list, chosen by purchase state, binds it to the grid adapter and reads
     * the display metrics that setTableLayout later uses for fixed button widths.
     */
    private void init(){
        view_type = Constant.View_type.VIEW_TYPE_FIRST;
        dataEncapsulation = new DataEncapsulation(this);
        mp3Player = new Mp3Player(getApplicationContext());

        mDataForFirstListView = new ArrayList<Map<String, Object>>();
        if(Constant.ISPURCHASE)
            mDataForFirstListView = dataEncapsulation.getDataForFirstSpeedDialList(mDataForFirstListView);
        else
            mDataForFirstListView = dataEncapsulation.getDataForFirstSpeedDialList_unPurchased(mDataForFirstListView);
        firstSpeedDialAdapter = new FirstSpeedDialViewAdapter(this,mDataForFirstListView);
        firstViewGridView.setAdapter(firstSpeedDialAdapter);
        firstViewGridView.setOnItemClickListener(firstListViewClickListener);

        // dm must be filled before any table is built, because the last partial row of each group
        // is sized from dm.widthPixels.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

   AdapterView.OnItemClickListener firstListViewClickListener = new AdapterView.OnItemClickListener(){

       @Override
       public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
           // When not purchased, positions 0 to 2 open normally and any later position starts
           // Dungeons instead, after arming the update receiver so the grid reloads when it
           // broadcasts.
           if(!Constant.ISPURCHASE&&position>=3){
               registerBroadcastReceiver();
               Intent intent = new Intent();
               intent.setClass(SpeedDialActivity.this,Dungeons.class);
               startActivity(intent);
           }
           else{
               // The category position is passed straight to the data layer, so grid order must
               // match the order it expects.
               mDataForSecondListView = new ArrayList<Map<String, Object>>();
               mDataForSecondListView = dataEncapsulation.getDataForSecondSpeedDialList(mDataForSecondListView, position);
               sortWord(mDataForSecondListView);
               view_type = Constant.View_type.VIEW_TYPE_SECOND;
               mViewFlipper.setInAnimation(Animations.leftInAnimation);
               mViewFlipper.setOutAnimation(Animations.leftOutAnimation);
               mViewFlipper.showNext();
           }
       }
    };

   /**
    * Listens only for the "com.evrirex.update" action; the receiver removes itself after the first
    * such broadcast.
    */
   private void registerBroadcastReceiver(){
       IntentFilter myIntentFilter = new IntentFilter();
       myIntentFilter.addAction("com.evrirex.update");
       registerReceiver(mBroadcastReceiver,myIntentFilter);
   }

   private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
       @Override
       public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.evrirex.update")){
                   //重新更新GridView
                updateUI();
                // Unregistering here means each registration serves one update; the next locked
                // tap registers it again.
                unregisterReceiver(mBroadcastReceiver);
            }
       }
   };

    /**
     * Always reloads the full (purchased) list, whatever ISPURCHASE holds, then tells the adapter
     * to redraw.
     */
    private void updateUI(){
        mDataForFirstListView.clear();
        mDataForFirstListView = dataEncapsulation.getDataForFirstSpeedDialList(mDataForFirstListView);
        firstSpeedDialAdapter.notifyDataSetChanged();
    }

    //按句子长度对读取的句子进行分组,方便在布局的时候进行不同位置的布局.
    private void sortWord(List<Map<String,Object>> mData){
        // Lengths of 0 to 8 characters go to the three-per-row list, 9 to 16 to the two-per-row
        // list and over 16 to the one-per-row list; for example "Thank you" (9) lands in the
        // two-per-row list. Each map must hold a String under "EnglishSentence".
        mDataForSecondListView_threeWord = new ArrayList<Map<String, Object>>();
        mDataForSecondListView_twoWord = new ArrayList<Map<String, Object>>();
        mDataForSecondListView_oneWord = new ArrayList<Map<String, Object>>();

        for(int i = 0;i<mData.size();i++){
            String EnglishSentence = (String)mData.get(i).get("EnglishSentence");
            if(EnglishSentence.length()<=8){
                mDataForSecondListView_threeWord.add(mData.get(i));
            }else if(EnglishSentence.length()>8&&EnglishSentence.length()<=16){
                mDataForSecondListView_twoWord.add(mData.get(i));
            }else if(EnglishSentence.length()>16){
                mDataForSecondListView_oneWord.add(mData.get(i));
            }
        }
        setTableLayout(tableLayout,mDataForSecondListView_oneWord,mDataForSecondListView_twoWord,mDataForSecondListView_threeWord);
    }

    private void setTableLayout(TableLayout tableLayout,List<Map<String,Object>> mDataForSecondListView_oneWord,List<Map<String,Object>> mDataForSecondListView_twoWord,List<Map<String,Object>> mDataForSecondListView_threeWord){
        // The row count is size/3+1, so 7 items give 3 rows and 6 items also give 3 rows, the last
        // one empty; an empty list still adds one empty row.
        int threeWordLengthRowNumber = mDataForSecondListView_threeWord.size()/3+1;
        int twoWordLengthRowNumber = mDataForSecondListView_twoWord.size()/2+1;
        int oneWordLengthRowNumber = mDataForSecondListView_oneWord.size();
        // j is not reset per row, so it runs over the whole list; each row takes indexes up to
        // (i+1)*3.
        int j = 0;
        for(int i=0;i<threeWordLengthRowNumber;i++){
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for(;j<(i+1)*3;j++){
                // Items before size/3*3 fill complete rows and share the row equally through
                // weight 1; with 7 items that covers indexes 0 to 5.
                if(j<(mDataForSecondListView_threeWord.size()/3*3)){
                    Button b = new Button(this);
                    b.setText((String)mDataForSecondListView_threeWord.get(j).get("EnglishSentence"));
                    b.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT,1));
                    PlayOnclickListener playOnclickListener = new PlayOnclickListener((String)mDataForSecondListView_threeWord.get(j).get("soundFileName"),b);
                    b.setOnClickListener(playOnclickListener);
                    linearLayout.addView(b);
                }else if(j>=(mDataForSecondListView_threeWord.size()/3*3)&&j<mDataForSecondListView_threeWord.size()){
                    Button b = new Button(this);
                    b.setText((String)mDataForSecondListView_threeWord.get(j).get("EnglishSentence"));
                    b.setLayoutParams(new TableRow.LayoutParams(dm.widthPixels/3,TableRow.LayoutParams.WRAP_CONTENT));
                    PlayOnclickListener playOnclickListener = new PlayOnclickListener((String) mDataForSecondListView_threeWord.get(j).get("soundFileName"), b);
                    b.setOnClickListener(playOnclickListener);
                    linearLayout.addView(b);
                }
            }
            tableLayout.addView(linearLayout);
        }

        // The two-per-row group repeats the same scheme with half widths: 5 items give 3 rows,
        // with indexes 0 to 3 weighted and index 4 at dm.widthPixels/2.
        int x = 0;
        for(int i=0;i<twoWordLengthRowNumber;i++){
            LinearLayout linearLayout  = new LinearLayout(this);
            linearLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for(;x<(i+1)*2;x++){
                if(x<(mDataForSecondListView_twoWord.size()/2*2)){
                    Button b = new Button(this);
                    b.setText((String)mDataForSecondListView_twoWord.get(x).get("EnglishSentence"));
                    b.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT,1));
                    PlayOnclickListener playOnclickListener = new PlayOnclickListener((String)mDataForSecondListView_twoWord.get(x).get("soundFileName"),b);
                    b.setOnClickListener(playOnclickListener);
                    linearLayout.addView(b);
                }else if(x>=(mDataForSecondListView_twoWord.size()/2*2)&&x<mDataForSecondListView_twoWord.size()){
                    Button b = new Button(this);
                    b.setText((String)mDataForSecondListView_twoWord.get(x).get("EnglishSentence"));
                    b.setLayoutParams(new TableRow.LayoutParams(dm.widthPixels/2, TableRow.LayoutParams.WRAP_CONTENT));
                    PlayOnclickListener playOnclickListener = new PlayOnclickListener((String) mDataForSecondListView_twoWord.get(x).get("soundFileName"), b);
                    b.setOnClickListener(playOnclickListener);
                    linearLayout.addView(b);
                }
            }
            tableLayout.addView(linearLayout);
        }
        // Long sentences get one full-width button each, added directly to the table rather than
        // inside a row layout.
        if(oneWordLengthRowNumber>0){
            for(int i=0;i<oneWordLengthRowNumber;i++){
                Button b = new Button(this);
                b.setText((String)mDataForSecondListView_oneWord.get(i).get("EnglishSentence"));
                b.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                PlayOnclickListener playOnclickListener = new PlayOnclickListener((String) mDataForSecondListView_oneWord.get(i).get("soundFileName"), b);
                b.setOnClickListener(playOnclickListener);
                tableLayout.addView(b);
            }
        }
    }

    /**
     * Holds the sound name and its own button so a tap can both play and highlight without looking
     * anything up.
     */
    private class  PlayOnclickListener implements View.OnClickListener{
        private String soundName;
        private Button button;
        public PlayOnclickListener(String soundName,Button button){
            this.soundName = soundName;
            this.button = button;
        }
        @Override
        public void onClick(View v) {
            // Any playback exception is swallowed, so the highlight still moves even when the
            // sound fails.
            try{
                mp3Player.play(soundName);
            }catch (Exception e){
            }
            if(storeButton!=null)
            storeButton.setTextColor(Color.BLACK);
            storeButton = button;
            button.setTextColor(Color.BLUE);
        }
    }

    /**
     * Back is consumed on the second screen; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                switch (view_type){
                    case VIEW_TYPE_FIRST:
                        // On the grid screen Back returns false without calling the superclass.
                        return false;
                    case VIEW_TYPE_SECOND:
                        // setTableLayout only appends, so the table must be emptied here or the
                        // next category's buttons would pile under the old ones.
                        tableLayout.removeAllViews();
                        mViewFlipper.setInAnimation(Animations.rightInAnimation);
                        mViewFlipper.setOutAnimation(Animations.rightOutAnimation);
                        mViewFlipper.showPrevious();
                        view_type = Constant.View_type.VIEW_TYPE_FIRST;
                        break;
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Reloads the grid on each resume unless ISPURCHASEFIRST is set, picking the purchased or
     * unpurchased list by ISPURCHASE, then replays the grid's layout animation.
     */
    @Override
    protected void onResume(){
        super.onResume();
        if(!Constant.ISPURCHASEFIRST){
            mDataForFirstListView.clear();
            if(Constant.ISPURCHASE)
                mDataForFirstListView = dataEncapsulation.getDataForFirstSpeedDialList(mDataForFirstListView);
            else
                mDataForFirstListView = dataEncapsulation.getDataForFirstSpeedDialList_unPurchased(mDataForFirstListView);
            firstSpeedDialAdapter.notifyDataSetChanged();
        }
        firstViewGridView.startLayoutAnimation();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

}

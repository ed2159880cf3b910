/*
 * Runs a search screen whose one container holds one of three fragments: a main fragment shown
 * when the field is empty, a suggestion fragment rebuilt on each text change, and a result
 * fragment for a submitted keyword. The keyword field drives the swaps through TextWatcherImpl,
 * while the soft keyboard's search action and the fragments' OnSearchListener callbacks both end
 * in doSearch. Three booleans record which fragment is showing, and every path that swaps
 * fragments sets all three together. Typed searches go into a per-user history, stored as a
 * serialized ArrayList of at most ten strings, newest first, in an app-private file named
 * search_history plus the user id.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SearchActivity extends FragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = "SearchActivity";

    /**
     * Base file name; the current user id is appended, so each user has a separate history.
     */
    public static final String SEARCH_HISTORY_FILE = "search_history";
    private static final int MAX_HISTORY_SIZE = 10;
    /**
     * Created on the main thread, so the delayed focus runnable runs there.
     */
    private Handler mHandler = new Handler();
    public static final String SEARCH_KEY = "search_key";
    private FragmentManager mFragManager;
    /**
     * Kept as a field; doSearch only commits when it is non-null, which holds once onCreate has
     * run.
     */
    private FragmentTransaction mTrans;

    private SearchMainFragment mMainFragment;
    private SearchImagineFragment mImagineFragment;
    private SearchResultFragment mResultFragment;

    private ArrayList<String> mSearchHistoryList;
    private GEditText mSearchEditView;
    private GButton mSearchBtn;
    private Runnable mRunnable;
    private InputMethodManager mInputMethodManager;
    /**
     * Exactly one of these three flags is true after each swap; requestFocus's runnable and
     * doSearch read them to see which fragment is on screen.
     */
    private boolean isMainFragment = false;
    private boolean isImagineFragment = false;
    private boolean isResultFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_search);
        initview();
        mFragManager = getSupportFragmentManager();
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The main fragment is added rather than replaced because the container starts empty.
        mTrans = mFragManager.beginTransaction();
        mMainFragment = new SearchMainFragment();
        mImagineFragment = new SearchImagineFragment();
        mImagineFragment.setOnSearchListener(new OnSearchListenerImpl());
        mResultFragment = new SearchResultFragment();
        mMainFragment.setOnSearchListener(new OnSearchListenerImpl());
        mTrans.add(R.id.search_fragment_container, mMainFragment);
        mTrans.commitAllowingStateLoss();
        isMainFragment = true;
        isImagineFragment = false;
        isResultFragment = false;
        // Shows the keyboard on the empty field once the layout has had a moment to settle.
        requestFocus();
    }

    private void initview() {
        mSearchBtn = (GButton) findViewById(R.id.btn_search_title_search);
        mSearchEditView = (GEditText) findViewById(R.id.et_search_title_keyword);
        PublicUtils.openKeybord(mSearchEditView,this);
        mSearchEditView.setOnEditorActionListener(this);
        mSearchBtn.setOnClickListener(this);
        mSearchEditView.addTextChangedListener(new TextWatcherImpl());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PublicUtils.closeKeybord(mSearchEditView,this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存fragment状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending focus runnable so it cannot touch views after the screen is gone.
        if(mRunnable!=null&&mRunnable!=null){
            mHandler.removeCallbacks(mRunnable);
        }
        // Detaches the listeners from the fragments the fields now point to, which for suggestions
        // is the latest instance built by setData.
        mImagineFragment.setOnSearchListener(null);
        mMainFragment.setOnSearchListener(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = mSearchEditView;
            // Any ACTION_DOWN outside the keyword field's visible rectangle hides the keyboard and
            // clears focus; the event is still dispatched, so the touched view also gets it.
            float x = ev.getX();
            float y = ev.getY();
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);//将v的坐标放到r中
            if (!r.contains((int) x, (int) y)) {
                Utils.hideSoftInput(v, SearchActivity.this);
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    public void requestFocus() {

        // The runnable is built once and reposted, removing any pending copy first, so rapid calls
        // leave a single focus request 50ms later.
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Skips focusing if another fragment has replaced the main one during the
                    // delay.
                    if (isMainFragment) {
                        mSearchEditView.setFocusable(true);
                        mSearchEditView.setFocusableInTouchMode(true);
                        mSearchEditView.requestFocus();
                        mInputMethodManager.showSoftInput(mSearchEditView, 0);
                    }
                }
            };
        }
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 50);
    }
    public void clearFocus() {
        if (mSearchEditView != null) {
            mSearchEditView.clearFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // From the suggestion or result fragment, Back returns to the main fragment and clears the
        // field instead of closing; clearing the text also runs TextWatcherImpl, which replaces
        // the container with the main fragment again.
        if (!isMainFragment && mMainFragment != null) {
            isResultFragment = false;
            isImagineFragment = false;
            isMainFragment = true;
            mSearchEditView.setText("");
            mTrans = mFragManager.beginTransaction();
            mTrans.replace(R.id.search_fragment_container, mMainFragment);
            mTrans.commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title button closes the screen rather than running a search.
            case R.id.btn_search_title_search:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            PublicUtils.closeKeybord(mSearchEditView, this);
            String searchContent = v.getText().toString();
            // Content and key are the same typed text, and isFromHotSearch is false, so it is
            // added to the history.
            doSearch(searchContent, searchContent, false);
            if (!TextUtils.isEmpty(searchContent)) {
                Utils.hideSoftInput(v.getWindowToken(), SearchActivity.this);
            }
        }
        // Returns true for every action id, so the editor never runs its default handling.
        return true;
    }

    /**
     * searchContent is what goes into history, while key is what is searched and put in the field;
     * hot searches skip the history.
     */
    public void doSearch(String searchContent,String key,boolean isFromHotSearch) {
        if(!isFromHotSearch){
            addSearchHistory(searchContent.trim());
        }
        // Setting the text runs TextWatcherImpl, which for a non-empty key shows a new suggestion
        // fragment and sets the flags for it before the checks below run.
        mSearchEditView.setText(key);
        mSearchEditView.setSelection(mSearchEditView.getText().length());
        if (!TextUtils.isEmpty(key) && mResultFragment != null) {
            // A result fragment not yet on screen is created fresh with the key in its arguments;
            // one already showing just gets the new key.
            if (!isResultFragment) {
                isResultFragment = true;
                isImagineFragment = false;
                isMainFragment = false;
                mResultFragment = SearchResultFragment.createInstance();
                Bundle bundle=new Bundle();
                bundle.putString(SEARCH_KEY,key);
                mResultFragment.setArguments(bundle);
                if (mTrans != null) {
                    mTrans = mFragManager.beginTransaction();
                    mTrans.replace(R.id.search_fragment_container, mResultFragment);
                    mTrans.commitAllowingStateLoss();
                }
            } else if (isResultFragment && !isMainFragment && !isImagineFragment && mResultFragment != null) {
                mResultFragment.setSearchText(key);
            }

        }
    }

    public void addSearchHistory(String searchContent) {
        // Reloads the history from disk on each call, so the list always starts from what was last
        // saved.
        if (!TextUtils.isEmpty(searchContent.trim())) {
            mSearchHistoryList = restoreSearchHistoryList();
            if (mSearchHistoryList == null) {
                mSearchHistoryList = new ArrayList<String>();
            }
            // A repeat moves to the front; e.g. [b, a, c] with "a" gives [a, b, c], while a repeat
            // already first returns without rewriting the file.
            if (mSearchHistoryList.contains(searchContent)) {
                int size = mSearchHistoryList.indexOf(searchContent);
                if (size == 0) return;
                mSearchHistoryList.remove(size);
            }
            mSearchHistoryList.add(0, searchContent);
            saveSearchHistoryList(mSearchHistoryList);
        }
    }

    /**
     * Returns null when the file is absent or cannot be read as an object, and any read exception
     * is only printed; addSearchHistory treats null as an empty history.
     */
    private synchronized ArrayList<String> restoreSearchHistoryList() {
        ArrayList<String> searchHistoryList = null;
        File searchHistoryFile = getFileStreamPath(SEARCH_HISTORY_FILE + UserManager.getUserID());
        if (searchHistoryFile.exists()) {
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(searchHistoryFile);
                ois = new ObjectInputStream(fis);
                searchHistoryList = (ArrayList<String>) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseUtils.close(ois);
                CloseUtils.close(fis);
            }
        }
        return searchHistoryList;
    }

    private synchronized void saveSearchHistoryList(ArrayList<String> searchHistoryList) {
        if (searchHistoryList != null) {
            ArrayList<String> history = new ArrayList<String>();
            ObjectOutputStream oos = null;
            try {
                File file = getFileStreamPath(SEARCH_HISTORY_FILE + UserManager.getUserID());
                // The file is deleted and recreated so each save rewrites it whole.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                oos = new ObjectOutputStream(new FileOutputStream(file));
                // Lists longer than MAX_HISTORY_SIZE are cut to their first ten entries; since new
                // searches go in at index 0, the oldest are dropped, e.g. eleven entries lose the
                // last one.
                if (searchHistoryList.size() > MAX_HISTORY_SIZE || searchHistoryList.size() < 0) {
                    history.addAll(searchHistoryList.subList(0, 10));
                    oos.writeObject(history);
                } else {
                    oos.writeObject(searchHistoryList);
                }
                oos.close();
            } catch (Exception e) {
            } finally {
                CloseUtils.close(oos);
            }
        }
    }

    private class TextWatcherImpl implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final String str = s.toString();
            // Each non-empty edit swaps in a new suggestion fragment for the current text; an
            // empty field brings back the main fragment.
            if (!TextUtils.isEmpty(str)) {
                //输出联想列表
                setData(str);
            } else {
                if (mMainFragment != null) {
                    //输出搜索历史和热门搜索
                    isResultFragment = false;
                    isImagineFragment = false;
                    isMainFragment = true;
                    mTrans = mFragManager.beginTransaction();
                    mTrans.replace(R.id.search_fragment_container, mMainFragment);
                    mTrans.commitAllowingStateLoss();
                }
            }
        }
    }

    private void setData(String str) {
        if(mImagineFragment!=null&&mFragManager!=null){
            isResultFragment = false;
            isImagineFragment = true;
            isMainFragment = false;
            mSearchEditView.setFocusable(true);
            // A new instance per change carries the text in its arguments under SEARCH_KEY and
            // gets its own listener, since the old instance is replaced.
            mImagineFragment =SearchImagineFragment.createInstance();
            mImagineFragment.setOnSearchListener(new OnSearchListenerImpl());
            Bundle bundle=new Bundle();
            bundle.putString(SEARCH_KEY,str);
            mImagineFragment.setArguments(bundle);
            mTrans = mFragManager.beginTransaction();
            mTrans.replace(R.id.search_fragment_container, mImagineFragment);
            mTrans.commitAllowingStateLoss();
        }
    }


    private class OnSearchListenerImpl implements OnSearchListener {

        @Override
        public void onSearch(String searchContent, String key, boolean isFromHotSearch) {
            Log.e("ping", "TAGTAGTAG");
            // Routes searches chosen inside the main or suggestion fragment through the same
            // doSearch path as the keyboard action.
            doSearch(searchContent, key, isFromHotSearch);
        }
    }


}

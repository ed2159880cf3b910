/*
 * Shows search suggestions for the text the user is typing and highlights the matched keyword in
 * each one. onCreate creates the HomeRequest and registers for events. setSearchText sends a
 * prompt request and empties the list. The answer arrives later as a SearchPromptResolve event on
 * the main thread. It is accepted only if its key still equals the current text. Each row is drawn
 * with every match of the accepted key coloured, and a tap passes that key plus the chosen
 * suggestion to the OnSearchListener.
 */
package com.eldanex.commerce.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SearchPromptResolve;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.ui.LiveBaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchImagineFragment extends LiveBaseFragment implements AdapterView.OnItemClickListener {
	private static final String TAG = "SearchImagineFragment";

	/**
	 * The adapter holds this same list instance, so clearing or filling it and then calling
	 * notifyDataSetChanged is how the rows change.
	 */
	private ArrayList<String> mDataList = new ArrayList<>();
	private HomeRequest mHomeRequest;
	private ImagineListAdapter mAdapter;
	private ListView mListView;
	private OnSearchListener mOnSearchListener;
	private ArrayList<String> mSearchImagine;
	private String mSearchText;
	private static final String HL_COLOR = "#F92E3F";
	/**
	 * Key of the last accepted response. It drives highlighting in getView and is the keyword
	 * given to the listener on a tap.
	 */
	private String mKeyWord;

	public SearchImagineFragment() {
	}

	public static SearchImagineFragment createInstance() {
		SearchImagineFragment imageFragment = new SearchImagineFragment();
		return imageFragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHomeRequest = new HomeRequest();
		// Paired with unregister in onDestroy, so events are delivered for the whole created
		// lifetime, not just while visible.
		EventBusManager.getInstance().register(this);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogUtils.d(TAG, "SearchMainFragment onCreateView");
		View view = inflater.inflate(R.layout.li_fragment_search_imagine, container, false);
		// initView must run before setSearchText below, because setSearchText calls
		// notifyDataSetChanged on mAdapter.
		initView(view);
		Bundle arguments = getArguments();
		if (arguments != null) {
			mSearchText = arguments.getString("search_key");
			setSearchText(mSearchText);
		}
		return view;
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.list_search_imagine);
		mAdapter = new ImagineListAdapter(mDataList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Null or whitespace-only text is ignored and the old list stays shown. Otherwise the text is
	 * trimmed, so "  shoe " is requested as "shoe". Callers must wait until onCreate and
	 * onCreateView have run, because this needs mHomeRequest and mAdapter.
	 */
	public void setSearchText(String searchText) {
		if (searchText != null) {
			mSearchText = searchText.trim();
			if (!TextUtils.isEmpty(mSearchText)) {
				LogUtils.d(TAG, "Search Prompt " + mSearchText + " " + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime()));
				mHomeRequest.reqSearchAutoPrompt(mSearchText);
				// Old suggestions disappear as soon as a new query is sent, and the list stays
				// empty until the matching response arrives.
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.mOnSearchListener = onSearchListener;
	}

	@Override public void onResume() {
		super.onResume();

	}

	@Override public void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	@Override public void onStart() {
		super.onStart();
	}


	@Override public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Returns the text with a coloured span on every case-insensitive match. For "Red Shoes" and
	 * keyword "shoe", the span covers indices 4 to 8.
	 */
	public SpannableStringBuilder replaceWithColor(String imagineText, String imagineText_keyWord) {
		LogUtils.d(TAG, "Imagine content " + imagineText);
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(imagineText);
		try {
			// The keyword is matched as literal, case-insensitive text. A null keyword
			// throws. The exception is caught, and the text comes back without
			// highlighting.
			Pattern pattern = Pattern.compile(Pattern.quote(imagineText_keyWord), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(imagineText);
			// Each find resumes after the previous match, so matches never overlap.
			while (matcher.find()) {
				stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HL_COLOR)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return stringBuilder;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSearchAutoPromptFinish(SearchPromptResolve searchPromptResolve) {
		// While the current text is empty, responses are ignored and the list is left as it is.
		if (!TextUtils.isEmpty(mSearchText)) {
			mDataList.clear();
			if (searchPromptResolve != null) {
				// A late answer for an older query is dropped, leaving the list empty. If the user
				// typed "sh" then "sho", the "sh" response is discarded while mSearchText is
				// "sho".
				if (mSearchText.equals(searchPromptResolve.searchKey)) {
					LogUtils.d(TAG, "Search Prompt finish " + searchPromptResolve.searchKey + " " + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime()));
					mDataList.addAll(searchPromptResolve.searchPromptList);
					mKeyWord = searchPromptResolve.searchKey;
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rejects positions outside the current list, whose size can change between layout and the
		// tap.
		if (position >= 0 && position < mDataList.size()) {
			if (mOnSearchListener != null) {
				LogUtils.d(TAG, "Search Data List At " + position + ": " + mDataList.get(position));
				mOnSearchListener.onSearch(mKeyWord, mDataList.get(position), false);
			} else {
				LogUtils.d(TAG, "mOnSearchListener == null");
			}
		}
	}

	/**
	 * Cached on each row through setTag, so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		private TextView textView;
	}

	private class ImagineListAdapter extends BaseAdapter {
		private List<String> mList;

		private ImagineListAdapter(List<String> list) {
			this.mList = list;
		}

		@Override public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override public Object getItem(int position) {
			return mList != null && position < mList.size() ? mList.get(position) : null;
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (mList != null && position < mList.size()) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				ViewHolder viewHolder;
				// A null convertView means a new row is inflated. Otherwise the recycled row and
				// its holder are reused.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.li_adapter_search_imagine_item, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_search_imagine);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				String imagine = mList.get(position);
				LogUtils.d(TAG, "Imagine mKeyWord " + mKeyWord);
				viewHolder.textView.setText(replaceWithColor(imagine, mKeyWord));
				view = convertView;
			}
			return view;
		}
	}
}

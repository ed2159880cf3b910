/*
 * Shows the current user's saved search history as a wrap-around row of tappable tags.
 * initFlowLayout reads the history back with Java serialization from a per-user file in the app's
 * private files directory. It adds one TextView per entry, then a delete control. Tapping a tag
 * sends its text to the OnSearchListener as both keyword and query. Deleting takes two taps on the
 * delete control, or a confirmed dialog from the clear button. Either way the history file is
 * removed through cleanSearchHistoryList.
 */
package com.eldanex.commerce.ui.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.SearchHistoryAdapter;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.ui.WrapHeightGridLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.lib.widget.utils.Utils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.LiveBaseFragment;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.FlowLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class SearchMainFragment extends LiveBaseFragment implements View.OnClickListener, SearchHistoryAdapter.OnItemClickListener {
	private static final String TAG = "SearchMainFragment";
	private SearchHistoryAdapter mSearchHistoryAdapter;
	private RecyclerView mGridView;
	/**
	 * Backs the RecyclerView adapter, and cleanSearchHistoryList also empties it. The flow layout
	 * instead uses its own list returned by restoreSearchHistoryList.
	 */
	private ArrayList<String> mSearchHistoryList = new ArrayList<>();
	private View mSearchHistoryContainer;
	private TextView mSearchHistoryClean;
	private OnSearchListener mOnSearchListener;
	private FlowLayout flowlayout_hissearch;

	public SearchMainFragment() {
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogUtils.d(TAG, "SearchMainFragment onCreateView");
		View view = inflater.inflate(R.layout.li_fragment_search_main, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mSearchHistoryContainer = view.findViewById(R.id.rl_search_history_container);
		mSearchHistoryAdapter = new SearchHistoryAdapter(mSearchHistoryList);
		mSearchHistoryAdapter.setOnItemClickListener(this);
		mGridView = (RecyclerView) view.findViewById(R.id.recycler_search_history);
		// Two columns laid out vertically. The adapter is passed in as well as set on the view
		// below.
		WrapHeightGridLayoutManager layoutManager = new WrapHeightGridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false, mSearchHistoryAdapter);
		mGridView.setLayoutManager(layoutManager);
		mSearchHistoryClean = (TextView) view.findViewById(R.id.tv_search_clear);
		mSearchHistoryClean.setOnClickListener(this);
		if (mSearchHistoryList == null) {
			mSearchHistoryList = new ArrayList<>();
		}
		mGridView.setAdapter(mSearchHistoryAdapter);
		// the history grid is hidden either way; the flow layout below shows the history
		if (mSearchHistoryAdapter.getItemCount() == 0) {
			mSearchHistoryContainer.setVisibility(View.GONE);
		} else {
			mSearchHistoryContainer.setVisibility(View.GONE);
		}
		flowlayout_hissearch = (FlowLayout) view.findViewById(R.id.flowlayout_hissearch);
		flowlayout_hissearch.setLeftAlignment(true);
		flowlayout_hissearch.setIsHaveDelView(true);
		// Must follow the findViewById above, because initFlowLayout adds children to
		// flowlayout_hissearch.
		initFlowLayout();
	}

	private void initFlowLayout() {
		// A null result (no file, or a read failure) and an empty list both hide the flow layout.
		ArrayList<String> searchHistoryList = restoreSearchHistoryList();
		if (searchHistoryList != null && searchHistoryList.size() != 0) {
			flowlayout_hissearch.setVisibility(View.VISIBLE);
			//动态添加个TextView
			for (int i = 0; i < searchHistoryList.size(); i++) {
				final TextView itemFlowView = new TextView(getContext());
				itemFlowView.setText(searchHistoryList.get(i));
				// Padding is 2dp top and bottom and 10dp left and right, converted to pixels for
				// the current screen.
				int paddingV = Utils.convertDpToPixel(getMActivity(), 2);
				int paddingV_ = Utils.convertDpToPixel(getMActivity(), 10);
				itemFlowView.setPadding(paddingV_, paddingV, paddingV_, paddingV);
				itemFlowView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				itemFlowView.setGravity(Gravity.CENTER);
				itemFlowView.setTextSize(12);
				itemFlowView.setBackgroundResource(R.drawable.li_btn_searchhistory_bg);
				itemFlowView.setTextColor(Color.parseColor("#FF666666"));
				itemFlowView.setTag(i);
				itemFlowView.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						if (mOnSearchListener != null) {
							// The tag's own text is used as both the keyword and the query. The
							// index stored with setTag is not read here.
							mOnSearchListener.onSearch(itemFlowView.getText().toString(), itemFlowView.getText().toString(), false);
						}
					}
				});
				flowlayout_hissearch.addView(itemFlowView);
			}
			// Added after every tag, so it always sits at the end of the flow.
			final TextView delView = new TextView(getMActivity());
			delView.setTextSize(13);
			delView.setText("删除");
			delView.setTextColor(Color.parseColor("#FF666666"));
			flowlayout_hissearch.addView(delView);
			delView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Log.e(TAG, "删除");
					// First tap arms deletion: it sets the label to "全部删除", turns it red and calls
					// setIsAllDelView(true). Second tap restores the label to "删除" and deletes the
					// whole history file. onResume disarms it.
					if (!isAllDel) {
						isAllDel = true;
						delView.setText("全部删除");
						flowlayout_hissearch.setIsAllDelView(true);
						delView.setTextColor(getResources().getColor(R.color.red));
					} else {
						isAllDel = false;
						delView.setText("删除");
						flowlayout_hissearch.setIsAllDelView(false);
						cleanSearchHistoryList();//删除全部
					}

				}
			});
		} else {
			flowlayout_hissearch.setVisibility(View.GONE);
		}

	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.mOnSearchListener = onSearchListener;
	}

	/**
	 * The file name is "search_history" plus the user ID, so each user has a separate file. Any
	 * exception while opening, reading or casting returns null, as a missing file does. The
	 * element type of the list is not checked by the cast.
	 */
	@SuppressWarnings("unchecked") private ArrayList<String> restoreSearchHistoryList() {
		File searchHistoryFile;
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		ArrayList<String> searchHistoryList = null;
		searchHistoryFile = getContext().getFileStreamPath("search_history" + UserManager.getUserID());
		if (!searchHistoryFile.exists()) {
			return null;
		}
		try {
			fis = new FileInputStream(searchHistoryFile);
			ois = new ObjectInputStream(fis);
			if (ois != null) {
				searchHistoryList = (ArrayList<String>) ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The object stream is closed before the file stream it wraps.
			CloseUtils.close(ois);
			CloseUtils.close(fis);
		}
		return searchHistoryList;
	}

	private boolean isAllDel = false;

	/**
	 * Returns true only if the file existed and was deleted. Only then are the in-memory list
	 * cleared and the flow layout hidden. The success toast is shown in every case.
	 */
	private boolean cleanSearchHistoryList() {
		boolean cleared = false;
		File searchHistoryFile = getContext().getFileStreamPath("search_history" + UserManager.getUserID());
		if (searchHistoryFile.exists()) {
			cleared = searchHistoryFile.delete();
		}
		if (mSearchHistoryList != null && cleared) {
			mSearchHistoryList.clear();
			flowlayout_hissearch.requestLayout();
			flowlayout_hissearch.setVisibility(View.GONE);
		}
		ToastUtils.showToast(getContext(), getString(R.string.li_search_clean_success));
		return cleared;
	}

	@Override public void onClick(View v) {
		if (v.getId() == R.id.tv_search_clear) {
			// The positive button runs cleanSearchHistoryList, and the negative button only
			// dismisses the dialog.
			UIUtils.showDialog(getContext(), getString(R.string.tips_search_clear), getString(R.string.tips_search_will_clear_history), getString(R.string.tips_search_clear), getString(R.string.tips_search_keep), new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							if (dialog != null) dialog.dismiss();
							break;
						case DialogInterface.BUTTON_POSITIVE:
							cleanSearchHistoryList();
							break;
						default:
							break;
					}
				}
			}, null, true);
		}
	}

	/**
	 * Grid items search exactly as flow tags do, with the item as both keyword and query.
	 */
	@Override public void onSearchHistoryItemClick(String item) {
		if (mOnSearchListener != null) {
			mOnSearchListener.onSearch(item, item, false);
		}
	}

	@Override public void onResume() {
		super.onResume();
		// Returning to the screen always starts with the delete control unarmed. Its label and
		// colour are not reset here.
		isAllDel = false;
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override public void onStart() {
		super.onStart();
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
	}
}

/*
 * Shows a two-column grid page named 关注 built from a fixed list of ComplexObject rows: a spacer,
 * seven attention rows, a title row and nine recommend cells. Each row's layoutType drives three
 * things that must stay in step. It sets the span size, where recommend cells take one column and
 * all others the full width. It sets the spacing added by the item decoration and the layout the
 * adapter inflates. The adapter binds no data, so each item shows its layout exactly as inflated.
 */
package com.eldanex.commerce.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class NewAttention extends PageModel {

	private RecyclerView recycler;

	/**
	 * The item decoration, the span lookup and the adapter all read this one list. It is filled
	 * before setAdapter, so none of them queries it while it is still null.
	 */
	private List<ComplexObject> datalist;


	@Override
	public void onCreate(Bundle savedIntanceState) {
		super.onCreate(savedIntanceState);
		setContentView(R.layout.new_attention);
		recycler = (RecyclerView) findViewById(R.id.recycler);
		recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// The layout position is an index into datalist, because the adapter holds the
				// same list object.
				int position = parent.getChildLayoutPosition(view);

				switch (datalist.get(position).layoutType) {
					case TYPE_EMPTYVIEW: {
						outRect.bottom = dipToPixels(20);
					}
					break;
					case TYPE_ATTENTION: {
						outRect.bottom = dipToPixels(5);
					}
					break;
					case TYPE_TITLEVIEW:{
						outRect.bottom = dipToPixels(10);
					}
					break;
					// Even groupIndex cells sit in the left column, because the full-width title
					// row ends the row before them. For example, at density 2, unitySize is 20 px.
					// The even cell gets left 20 and right 10, and the odd cell gets left 10 and
					// right 20. The outer edges then match the 20 px gap between the columns.
					case TYPE_RECOMMEND:{
						outRect.bottom = dipToPixels(5);
						int unitySize = dipToPixels(10);
						int groupIndex = datalist.get(position).groupIndex ;
						outRect.left = groupIndex % 2 == 0 ? unitySize : unitySize/2;
						outRect.right = groupIndex % 2 == 0 ? unitySize/2 : unitySize;
					}
					break;
				}
			}
		});

		// Two spans: getSpanSize gives recommend cells 1, so two share a row, and gives every
		// other type 2, so it fills the row.
		GridLayoutManager lm = new GridLayoutManager(getApplicationContext(), 2);
		lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return datalist.get(position).layoutType == TYPE_RECOMMEND ? 1 : 2;
			}
		});

		recycler.setLayoutManager(lm);
		datalist = new ArrayList<>();
		datalist.add(new ComplexObject(TYPE_EMPTYVIEW, 0, null)); //第一个空行
		datalist.add(new ComplexObject(TYPE_ATTENTION, 0, null));
		datalist.add(new ComplexObject(TYPE_ATTENTION, 1, null));
		datalist.add(new ComplexObject(TYPE_ATTENTION, 2, null));
		datalist.add(new ComplexObject(TYPE_ATTENTION, 3, null));
		datalist.add(new ComplexObject(TYPE_ATTENTION, 4, null));
		datalist.add(new ComplexObject(TYPE_ATTENTION, 5, null));
		datalist.add(new ComplexObject(TYPE_ATTENTION, 6, null));
		datalist.add(new ComplexObject(TYPE_TITLEVIEW, 0, null));

		// Recommend groupIndex values run 0 to 8, so their parity alternates left and right
		// columns. Reordering or inserting full-width rows among them would mismatch the margins.
		datalist.add(new ComplexObject(TYPE_RECOMMEND, 0, null));
		datalist.add(new ComplexObject(TYPE_RECOMMEND, 1, null));
		datalist.add(new ComplexObject(TYPE_RECOMMEND, 2, null));
		datalist.add(new ComplexObject(TYPE_RECOMMEND, 3, null));
		datalist.add(new ComplexObject(TYPE_RECOMMEND, 4, null));
		datalist.add(new ComplexObject(TYPE_RECOMMEND, 5, null));
		datalist.add(new ComplexObject(TYPE_RECOMMEND, 6, null));
		datalist.add(new ComplexObject(TYPE_RECOMMEND, 7, null));
		datalist.add(new ComplexObject(TYPE_RECOMMEND, 8, null));
		recycler.setAdapter(new ComplexAdapter(datalist));
	}

	/**
	 * Rounds to the nearest pixel. For example, 5 dp at density 1.5 gives 7.5, plus 0.5 is 8.0,
	 * which is cast to 8.
	 */
	private int dipToPixels(float dip){
		float density = getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * One grid row. layoutType is one of the TYPE_ constants, and groupIndex is the row's position
	 * within its own run of that type, which only the recommend spacing reads.
	 */
	static class ComplexObject {
		final int layoutType;
		final int groupIndex;
		final Object holdObject;

		public ComplexObject(int layoutType, int groupIndex, Object holdObject) {
			this.layoutType = layoutType;
			this.groupIndex = groupIndex;
			this.holdObject = holdObject;
		}

	}

	/**
	 * These values also serve as RecyclerView view types through getItemViewType, so each needs a
	 * case in onCreateViewHolder.
	 */
	final static int TYPE_EMPTYVIEW = 0;
	final static int TYPE_ATTENTION = 1;
	final static int TYPE_TITLEVIEW = 2;
	final static int TYPE_RECOMMEND = 3;

	/**
	 * Used for both the spacer and the title rows, since neither keeps references to child views.
	 */
	static class EasyPlaceHolder extends RecyclerView.ViewHolder {

		public EasyPlaceHolder(View itemView) {
			super(itemView);
		}
	}

	static class AttentionHolder extends RecyclerView.ViewHolder {

		public AttentionHolder(View itemView) {
			super(itemView);
		}
	}

	static class RecommendHolder extends RecyclerView.ViewHolder {

		public RecommendHolder(View itemView) {
			super(itemView);
		}
	}

	static class ComplexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		List<ComplexObject> datalist;

		public ComplexAdapter(List<ComplexObject> datalist) {
			this.datalist = datalist;
		}

		/**
		 * Each of the four TYPE_ values inflates its own item layout. The spacer and the title
		 * rows share EasyPlaceHolder.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			RecyclerView.ViewHolder holder = null;
			switch (viewType) {
				case TYPE_EMPTYVIEW: {
					View content = inflater.inflate(R.layout.item_attention_empty, parent, false);
					holder = new EasyPlaceHolder(content);
				}
				break;
				case TYPE_ATTENTION: {
					View content = inflater.inflate(R.layout.item_attention_ancher, parent, false);
					holder = new AttentionHolder(content);
				}
				break;
				case TYPE_TITLEVIEW:{
					View content = inflater.inflate(R.layout.item_attention_title, parent, false);
					holder = new EasyPlaceHolder(content);
				}
				break;
				case TYPE_RECOMMEND: {
					View content = inflater.inflate(R.layout.item_attention_follow, parent, false);
					holder = new RecommendHolder(content);
				}
				break;
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		}

		@Override
		public int getItemViewType(int position) {
			return datalist.get(position).layoutType;
		}

		@Override
		public int getItemCount() {
			return datalist.size();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public String getPageName() {
		return "关注";
	}
}

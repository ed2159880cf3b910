/*
 * Binds a list of Gift items to item_livegift cells for a grid, reusing cells through a
 * ViewHolder. Each bind sets the image, label, price or count, and an optional property tag, then
 * sets the cell's alpha from the gift's price and the current balance. Both setters replace their
 * state and call notifyDataSetChanged so every cell is rebound.
 */
package com.eldanex.commerce.sdk.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.bean.Gift;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift shelf the anchor sees during a 1v1 call (pages of PageGridView): the gifts of the call and
 * their prices. Once the caller's balance is known (setUserCurrentCoin), gifts the caller cannot
 * afford are shown dimmed.
 */
public class OneLiveAnchorGiftAdapter extends BaseAdapter {

	/**
	 * Alpha given to a cell whose giftPrice is above the known balance.
	 */
	private static final float DIMMED_ALPHA = 0.4f;

	/**
	 * Never null: both the constructor and setDatalist replace null with an empty list, so
	 * getCount then returns 0.
	 */
	private List<Gift> datalist;
	private final boolean showPrice;
	/** Balance of the caller; negative while unknown (nothing dimmed). */
	private double userCurrentCoin = -1;

	/**
	 * @param showPrice true shows each gift's price, false its count
	 */
	public OneLiveAnchorGiftAdapter(List<Gift> datalist, boolean showPrice) {
		this.datalist = datalist != null ? datalist : new ArrayList<Gift>();
		this.showPrice = showPrice;
	}

	public void setDatalist(List<Gift> datalist) {
		this.datalist = datalist != null ? datalist : new ArrayList<Gift>();
		notifyDataSetChanged();
	}

	public void setUserCurrentCoin(double coin) {
		this.userCurrentCoin = coin;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setDatalist.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh cell is inflated and its views are looked up once. Recycled cells reuse the
		// ViewHolder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livegift, parent, false);
			holder = new ViewHolder();
			holder.giftImage = (SimpleDraweeView) convertView.findViewById(R.id.giftImage);
			holder.giftImageMask = convertView.findViewById(R.id.giftImage_mask);
			holder.giftPrice = (TextView) convertView.findViewById(R.id.giftPrice);
			holder.giftLable = (TextView) convertView.findViewById(R.id.giftLable);
			holder.giftCount = convertView.findViewById(R.id.giftCount);
			holder.giftProperty = (TextView) convertView.findViewById(R.id.tv_gift_property);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Gift gift = datalist.get(position);
		// Prefers giftViewSrc and falls back to giftSrc when it is empty.
		String image = !TextUtils.isEmpty(gift.giftViewSrc) ? gift.giftViewSrc : gift.giftSrc;
		if (!TextUtils.isEmpty(image)) {
			holder.giftImage.setImageURI(Uri.parse(image));
		}
		holder.giftImageMask.setVisibility(View.GONE);
		holder.giftCount.setVisibility(View.GONE);
		holder.giftPrice.setText(String.valueOf(showPrice ? gift.giftPrice : gift.giftNum));
		holder.giftLable.setText(gift.name);
		// Visibility is set in both branches because a recycled cell may still show the previous
		// gift's property.
		if (TextUtils.isEmpty(gift.property)) {
			holder.giftProperty.setVisibility(View.GONE);
		} else {
			holder.giftProperty.setVisibility(View.VISIBLE);
			holder.giftProperty.setText(gift.property);
		}
		// With a balance of -1 every gift passes. With a balance of 50, a gift priced 50 stays
		// opaque and one priced 80 drops to alpha 0.4.
		boolean affordable = userCurrentCoin < 0 || gift.giftPrice <= userCurrentCoin;
		// Alpha is set on every bind, so a recycled dimmed cell becomes opaque again.
		convertView.setAlpha(affordable ? 1f : DIMMED_ALPHA);
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView giftImage;
		View giftImageMask;
		TextView giftPrice;
		TextView giftLable;
		View giftCount;
		TextView giftProperty;
	}
}

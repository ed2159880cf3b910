/*
 * Fills a horizontal list with RoomUser rows showing the head image, name, compere icon and a
 * private-mic label. getView reuses rows through a Holder stored in each view's tag and rebinds
 * every field, so a recycled row shows nothing from its previous user.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.room.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter {
	ArrayList<RoomUser> mList;
	Context mContext;

	public HorizontalListViewAdapter(Context context, ArrayList<RoomUser> list) {
		this.mList = list;
		this.mContext = context;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setList(ArrayList<RoomUser> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with no parent, so the row's root layout parameters come from the list
			// rather than the XML.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_private_view, null);
			holder.userHeadImg = (SimpleDraweeView) convertView.findViewById(R.id.li_user_head);
			holder.uerNameTv = (TextView) convertView.findViewById(R.id.tv_private_names);
			holder.userPriType = (TextView) convertView.findViewById(R.id.tv_private_type);
			holder.imgCompereicon=(ImageView) convertView.findViewById(R.id.img_compereicon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		RoomUser user = mList.get(position);
		// The head image is loaded only for a non-null URL; otherwise the view is cleared so a
		// recycled row does not keep the previous image.
		if(user.m_szFaceUrl!=null){
			holder.userHeadImg.setImageURI(Uri.parse(user.m_szFaceUrl));
		} else {
			holder.userHeadImg.setImageURI((Uri) null);
		}
		holder.uerNameTv.setText(user.name);
		// The compere grade is derived from m_i64EquipState by UserGradeUtils, cast to int and
		// mapped to a drawable by PublicUtils.
		holder.imgCompereicon.setBackgroundResource(PublicUtils
				.getCompereIcon((int)UserGradeUtils.getCompereGrade(user.m_i64EquipState)));
		// A mic type of 1 gets the orange "VIP私麦" label, and any other value gets the blue "需确认私麦"
		// label.
		if (user.getMicType(user.m_lMicState) == 1) {
			holder.userPriType.setText("VIP私麦");
			holder.userPriType.setTextColor(Color.parseColor("#FF6600"));
		} else {
			holder.userPriType.setText("需确认私麦");
			holder.userPriType.setTextColor(Color.parseColor("#5796E9"));
		}

		return convertView;
	}

	public static class Holder {
		SimpleDraweeView userHeadImg;
		TextView uerNameTv;
		TextView userPriType;
		ImageView imgCompereicon;
	}
}

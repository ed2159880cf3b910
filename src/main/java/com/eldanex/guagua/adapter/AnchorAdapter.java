/*
 * Turns a list of AnchorItem into follow-list rows. getCount and getItem read the list held at
 * construction, which is kept rather than copied, so edits to it show after notifyDataSetChanged.
 * getView fills the gg_anchor_item layout with the anchor's name and either his live title or the
 * offline text, and passes his face URL with the row's image view to the f object it was given.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.f;
import com.eldanex.guagua.R;
import com.eldanex.guagua.model.AnchorItem;

import java.util.List;

/** Rows of the follow lists: the anchor's picture, name and whether he is live. */
public class AnchorAdapter extends BaseAdapter {

	private final List<AnchorItem> anchors;
	private final Context context;
	private final f imageLoader;

	public AnchorAdapter(List<AnchorItem> anchors, Context context, f imageLoader) {
		this.anchors = anchors;
		this.context = context;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return anchors.size();
	}

	@Override
	public AnchorItem getItem(int position) {
		return anchors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : View.inflate(context, R.layout.gg_anchor_item, null);
		AnchorItem a = anchors.get(position);
		((TextView) v.findViewById(R.id.gg_anchor_name)).setText(a.name);
		// An anchor counts as live only when roomId is non-null, non-empty and not "0".
		// AnchorItem.from turns a missing roomid into "0", so such an anchor shows the offline
		// string instead of a title.
		boolean live = !"0".equals(a.roomId) && a.roomId != null && !a.roomId.isEmpty();
		((TextView) v.findViewById(R.id.gg_anchor_state)).setText(live ? a.title : context.getString(R.string.gg_anchor_offline));
		imageLoader.a(a.face, (ImageView) v.findViewById(R.id.gg_anchor_face));
		return v;
	}
}

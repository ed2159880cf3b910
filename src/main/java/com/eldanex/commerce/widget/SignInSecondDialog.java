/*
 * Shows the gifts just claimed in a horizontal list, under the day text passed in, with a button
 * that only closes the dialog. Like SignInDialog, it posts SignEvent(3) when shown and
 * SignEvent(2) when dismissed. Its inner adapter binds each Sign to an icon loaded from its image
 * URL and a "name+count" label.
 */
package com.eldanex.commerce.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.Sign;
import com.eldanex.commerce.bean.SignEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SignInSecondDialog extends Dialog implements View.OnClickListener ,DialogInterface.OnDismissListener,DialogInterface.OnShowListener{
	private static final String Tag = "SignInSecondDialog";
	private final ArrayList<Sign> mSignData;
	private RecyclerView recyclerView;
	private int lineSize =2;
	private Button btnSign;
	private TextView tvSignTip;
	private Context mCtx;
	private String mDayDescStr;
	public SignInSecondDialog(Context context,ArrayList<Sign> sign,String dayDescStr ) {
		super(context,R.style.signDlgTheme);
		mCtx = context;
		mSignData = sign;
		mDayDescStr = dayDescStr;
		setContentView(R.layout.dlg_second_signin);
		initView();
	}
	
	private void initView() {
		btnSign = (Button)findViewById(R.id.btn_sign);
		tvSignTip = (TextView)findViewById(R.id.tv_sign_tip);
		tvSignTip.setText(mDayDescStr);
		recyclerView = (RecyclerView) findViewById(R.id.rcl_sign2);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
		// Only a two-item list gets spacing: a 48dp gap to the right of the first item. Other
		// counts use no decoration.
		if (mSignData.size()==2) {
			recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				//设置item间的间距
				@Override
				public void getItemOffsets(Rect outRect, int itemPosition,
						RecyclerView parent) {
					super.getItemOffsets(outRect, itemPosition, parent);
					// The 48dp value is converted to pixels for the screen density.
					int border = Utils.dip2px(getContext(), 48.0F);
					if(itemPosition == 0){
						outRect.right = border;
					}
				}

			});
		}
		// The adapter reads the same list that was passed to the constructor.
		SignSecodAdapter  adapter = new SignSecodAdapter(mSignData);
		recyclerView.setAdapter(adapter);

		setOnDismissListener(this);
		setOnShowListener(this);
		btnSign.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		getWindow().setBackgroundDrawableResource(R.color.transparent_color);
		getWindow().setWindowAnimations(R.style.signDlgAnim);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign:
			// Dismissing triggers onDismiss, so closing here also posts SignEvent(2).
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		EventBusManager.getInstance().post(new SignEvent(2));
	}

	@Override
	public void onShow(DialogInterface dialog) {
		EventBusManager.getInstance().post(new SignEvent(3));
	}

	class SignSecodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		private List<Sign> mData;
		public SignSecodAdapter(List<Sign> mData) {
			this.mData = mData;
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_second, parent, false);
			SingItemHolder vh = new SingItemHolder(v);
			return vh;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((SingItemHolder)holder).bindData(position);
		}

		@Override
		public int getItemCount() {
			// A null list shows no items.
			return mData == null? 0 : mData.size();
		}
		private class SingItemHolder extends RecyclerView.ViewHolder{
			public SimpleDraweeView sdvGift;
			private TextView tvGifDesc;
			public SingItemHolder(View itemView) {
				super(itemView);
				initView(itemView);
			}
			private void initView(View itemView) {
				sdvGift = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gift_icon);
				tvGifDesc = (TextView) itemView.findViewById(R.id.tv_gift_desc);
			}
			public void bindData(int postion) {

				// Uses the adapter's list, which is the list passed to the dialog.
				Sign data = mData.get(postion);
				String imgUrl = data.getImgUrl();
				// imgUrl must be non-null, because Uri.parse throws on null.
				sdvGift.setImageURI(Uri.parse(imgUrl));
				// A name "Coins" with draw count 5 shows "Coins+5".
				tvGifDesc.setText(data.getGoodsName()+"+"+data.getDrawNum());
			}
		}	
	}
}

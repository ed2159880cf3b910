/*
 * Builds one flat list for a RecyclerView that holds up to two sections, each made of a title row
 * followed by room rows, and picks a layout for each row from the type stored in its FixedObject.
 * replaceHotList puts the hot section at the front, replaceALLList removes the all section and
 * adds it again after the rows that remain, and appendALLList adds room rows at the end.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all read datalist, so each entry's data
 * must be a String for a title type and a RoomModel for a room type. Tapping a room image calls
 * enterRoom.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RoomModel;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomFixAdapter extends RecyclerView.Adapter {
    /**
     * These four values are both the FixedObject types and the RecyclerView view types.
     */
    public static int VIEW_HOT_TITLE = 0;
    public static int VIEW_ALL_TITLE = 1;
    public static int VIEW_TYPE_HOT = 2;
    public static int VIEW_TYPE_ALL = 3;
    /**
     * Row heights in pixels, written into each room row's layout params when it is bound.
     */
    int hotHeight;
    int allHeight;
    RoomRequest mRequest;

    public RoomFixAdapter(int hotHeight, int allHeight) {
        this.hotHeight = hotHeight;
        this.allHeight = allHeight;
        mRequest = new RoomRequest();
        datalist = new ArrayList<FixedObject>();
    }

    /**
     * Turns an adapter position into an index among the hot room rows by subtracting the index of
     * the first hot room row, or 0 if there is none. Example: title at 0 and hot rooms from 1, so
     * position 3 gives 2.
     */
    public int getHotPosition(int position) {
        int pos = 0;
        for (int i = 0, datasize = datalist.size(); i < datasize; i++) {
            FixedObject o = datalist.get(i);
            if (o.type == VIEW_TYPE_HOT) {
                pos = i;
                break;
            }
        }
        int hotPos = position - pos;
        return hotPos;
    }

    /**
     * Same as getHotPosition for all rows. Example: hot title and three hot rooms fill 0 to 3, the
     * all title is at 4 and the first all room is at 5, so position 7 gives 2.
     */
    public int getAllPosition(int position) {
        int pos = 0;
        for (int i = 0, datasize = datalist.size(); i < datasize; i++) {
            FixedObject o = datalist.get(i);
            if (o.type == VIEW_TYPE_ALL) {
                pos = i;
                break;
            }
        }
        int allPos = position - pos;
        return allPos;
    }

    /**
     * Walks backward so that removing an entry does not shift the indices still to be visited.
     */
    private void clearType(int type) {
        for (int i = datalist.size() - 1; i >= 0; i--) {
            if (datalist.get(i).type == type) {
                datalist.remove(i);
            }
        }
    }

    /**
     * Rows go in at 0 to n-1 and the title is then put in at 0, so the hot section leads the list.
     * Example: 2 rooms before an all section of title plus 3 rows gives hotTitle, h1, h2,
     * allTitle, a1, a2, a3. An empty list leaves no hot title.
     */
    public void replaceHotList(List<RoomModel> list) {
        clearType(VIEW_HOT_TITLE);
        clearType(VIEW_TYPE_HOT);
        for (int i = 0, datasize = list.size(); i < datasize; i++) {
            RoomModel data = list.get(i);
            FixedObject o = new FixedObject(VIEW_TYPE_HOT, data);
            datalist.add(i, o);
        }
        if (list.size() > 0) {
            FixedObject o = new FixedObject(VIEW_HOT_TITLE, "热门房间");
            datalist.add(0, o);
        }
    }

    /**
     * After clearing, addstart is the list size, which is just after any hot section. The rows go
     * in from there and the title is put in at addstart, before them. An empty list leaves no all
     * section.
     */
    public void replaceALLList(List<RoomModel> list) {
        clearType(VIEW_ALL_TITLE);
        clearType(VIEW_TYPE_ALL);
        int addstart = datalist.size();
        for (int i = 0, datasize = list.size(); i < datasize; i++) {
            RoomModel data = list.get(i);
            FixedObject o = new FixedObject(VIEW_TYPE_ALL, data);
            datalist.add(addstart + i, o);
        }
        if (list.size() > 0) {
            FixedObject o = new FixedObject(VIEW_ALL_TITLE, "全部房间");
            datalist.add(addstart, o);
        }
    }

    /**
     * Adds room rows only, with no title, so if no all section exists yet these rows appear
     * without one.
     */
    public void appendALLList(List<RoomModel> list) {
        for (int i = 0, datasize = list.size(); i < datasize; i++) {
            RoomModel data = list.get(i);
            FixedObject o = new FixedObject(VIEW_TYPE_ALL, data);
            datalist.add(o);
        }
    }

    public List<FixedObject> getDatalist() {
        return datalist;
    }

    /**
     * Replaces the list reference, so later replace and append calls change the list passed in
     * here.
     */
    public void setDatalist(List<FixedObject> datalist) {
        this.datalist = datalist;
    }

    List<FixedObject> datalist;

    /**
     * isFollowRoom is called before the network check, so the call happens even when the room is
     * not opened. On Wi-Fi the room always opens. Otherwise the "network_flow_state" preference
     * decides, and it defaults to true when it has never been saved. When it is false, a toast is
     * shown instead.
     */
    public void enterRoom(Context context, final RoomModel room) {
        mRequest.isFollowRoom(room.uid);

        final boolean isWifi = PreferencesUtils.isWifi(context);
        final SharedPrefUtil mSharedPrefUtil = new SharedPrefUtil(context, "network_flow");
        final boolean openOrClose = mSharedPrefUtil.getBoolean("network_flow_state", true);
        String liveData = "";
        if (isWifi) {
            RoomUtils.enterRoom(context, room.uid, room.name, room.roomface, room.guagua_id, liveData);
        } else {
            if (openOrClose) {
                RoomUtils.enterRoom(context, room.uid, room.name, room.roomface, room.guagua_id, liveData);
            } else {
                Toast.makeText(context, context.getString(R.string.tips_please_open_network_wifi), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder = null;
        // Both title types share one bar layout, and a viewType matching none of the constants
        // returns a null holder.
        if (viewType == VIEW_HOT_TITLE || viewType == VIEW_ALL_TITLE) {
            View content = inflater.inflate(R.layout.item_liveroombar, parent, false);
            BarViewHolder bar = new BarViewHolder(content);
            holder = bar;
        } else if (viewType == VIEW_TYPE_HOT) {
            View content = inflater.inflate(R.layout.item_liveroomhot, parent, false);
            HotViewHolder hot = new HotViewHolder(content);
            holder = hot;
        } else if (viewType == VIEW_TYPE_ALL) {
            View content = inflater.inflate(R.layout.item_liveroomall, parent, false);
            AllViewHolder all = new AllViewHolder(content);
            holder = all;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type comes from the same datalist entry, so the holder cast matches the class
        // that onCreateViewHolder made for this type.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_HOT_TITLE || viewType == VIEW_ALL_TITLE) {
            String title = (String) datalist.get(position).data;
            BarViewHolder barHolder = (BarViewHolder) holder;
            barHolder.barLable.setText(title);
        } else if (viewType == VIEW_TYPE_HOT) {
            final RoomModel model = (RoomModel) datalist.get(position).data;
            HotViewHolder hotHolder = (HotViewHolder) holder;
            hotHolder.roomLable.setText(model.roomname);
            hotHolder.roomImage.setImageURI(Uri.parse(model.imgurl_hd));
            // The height is written straight into the view's existing layout params object on
            // every bind.
            ViewGroup.LayoutParams params = hotHolder.itemView.getLayoutParams();
            params.height = hotHeight;

            // A new listener is made on every bind and captures this row's model, so a reused
            // holder opens the room it now shows.
            hotHolder.roomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterRoom(v.getContext(), model);
                }
            });
        } else if (viewType == VIEW_TYPE_ALL) {
            final RoomModel model = (RoomModel) datalist.get(position).data;
            AllViewHolder allHolder = (AllViewHolder) holder;
            allHolder.roomLable.setText(model.roomname);
            allHolder.roomImage.setImageURI(Uri.parse(model.imgurl_hd));
            ViewGroup.LayoutParams params = allHolder.itemView.getLayoutParams();
            params.height = allHeight;
            allHolder.roomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterRoom(v.getContext(), model);
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        return datalist.get(position).type;
    }

    static class HotViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView roomImage;
        TextView roomLable;

        public HotViewHolder(View itemView) {
            super(itemView);
            roomImage = (SimpleDraweeView) itemView.findViewById(R.id.roomImage);
            roomLable = (TextView) itemView.findViewById(R.id.roomLable);
        }
    }

    static class AllViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView roomImage;
        TextView roomLable;

        public AllViewHolder(View itemView) {
            super(itemView);
            roomImage = (SimpleDraweeView) itemView.findViewById(R.id.roomImage);
            roomLable = (TextView) itemView.findViewById(R.id.roomLable);
        }
    }

    static class BarViewHolder extends RecyclerView.ViewHolder {
        TextView barLable;

        public BarViewHolder(View itemView) {
            super(itemView);
            barLable = (TextView) itemView.findViewById(R.id.lable);
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

}

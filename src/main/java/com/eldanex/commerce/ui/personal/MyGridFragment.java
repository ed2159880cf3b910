/*
 * Manages a fixed grid of four photo slots for anchor certification: uploading, deleting and
 * drag-reordering images. Every slot has a PhotoBean in results and a PhotoPidBean in photoPidList
 * with the same index, and the adapter draws both. Tapping a slot records it, shows an
 * album/camera sheet, checks permissions and starts the picker; the picked image comes back
 * through onActivityResult to AnchorCertificationPhotoGraphingUtil, which uploads it and reports
 * back through onBeginUploadImg and UploadAnchorPhotoCallBack. A delete click sends a request
 * whose outcome arrives as an EventBus event, and both flows write to the slot held in
 * currentImgPosition.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.MyGridRecyclerAdapter;
import com.eldanex.commerce.bean.AnchorCertificationImgDelEvent;
import com.eldanex.commerce.bean.PhotoBean;
import com.eldanex.commerce.bean.PhotoPidBean;
import com.eldanex.commerce.bean.UploadImg;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.utils.DividerGridItemDecoration;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.OnRecyclerItemClickListener;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.utils.UploadUserHeadUtils;
import com.eldanex.commerce.utils.VibratorUtil;
import com.eldanex.commerce.utils.camera.AnchorCertificationPhotoGraphingUtil;
import com.eldanex.commerce.widget.ActionSheetDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGridFragment extends Fragment implements MyItemTouchCallback.OnDragListener, AnchorCertificationPhotoGraphingUtil.UploadImgListener {

    private RecyclerView recyclerView;
    private MyGridRecyclerAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Holder of the slot last tapped; the upload callback draws the new image into it, since the
     * result arrives long after the tap.
     */
    private MyGridRecyclerAdapter.MyViewHolder curentClickViewHolder;
    private Handler mHandler;
    private Dialog loadingDialog;
    private ActionSheetDialog mActionSheetDialog;
    protected Activity mActivity;
    /**
     * Built once in onCreate and reused for every upload; its callback field routes upload results
     * to UploadAnchorPhotoCallBack.
     */
    private UploadImg mUploadParams;
    private AnchorCertificationPhotoGraphingUtil anchorCertificationPhotoGraphingUtil;
    /**
     * Passed unchanged to the photo util on every activity result.
     */
    private String imgType = "";
    /**上传图片最大限制数量**/
    public static final int UPLOAD_IMG_MAX_SIZE = 4;
    private HomeRequest mHomeRequest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so mActivity is already set when onCreate builds the
        // action sheet with it.
        mActivity = (Activity) context;
    }

    /**当前点击的图片位置**/
    private int currentImgPosition;

    /**
     * results and photoPidList are index-aligned per slot and hold four entries after onCreate;
     * updateView rebuilds both together.
     */
    private List<PhotoBean> results = new ArrayList<>();
    private List<PhotoPidBean> photoPidList = new ArrayList<>();
    /**
     * Maps slot index plus one to the pid of an image uploaded through this fragment; it is filled
     * only from the upload callback.
     */
    private Map<Integer,String> priPhotoMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Placeholder slots: slot 2, for example, gets pos "2", an empty image URL, pid "2" and
        // commit false, while its PhotoPidBean holds an empty pid.
        for (int i = 0; i < UPLOAD_IMG_MAX_SIZE; i++) {
            PhotoBean photoBean = new PhotoBean();
            photoBean.setPos( "" + i );
            photoBean.setImgurl( "");
            photoBean.setGuagua_id(String.valueOf( UserManager.getUserID()));
            photoBean.setPid("" + i);
            photoBean.setCommit(false);
            results.add(photoBean);
        }

        for(int i=0;i<UPLOAD_IMG_MAX_SIZE;i++){
            PhotoPidBean photoPidBean = new PhotoPidBean();
            photoPidBean.setPid("");
            photoPidBean.setPosition(i);
            photoPidList.add(photoPidBean);
        }

        // The sheet is built once; which 1 picks from the album and which 2 takes a photo, as
        // handled in MySheetItemClickListener.
        if (mActionSheetDialog == null) {
            MySheetItemClickListener mySheetItemClickListener = new MySheetItemClickListener();
            mActionSheetDialog = new ActionSheetDialog(mActivity).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(getString(R.string.modify_head_image_select_photo_from_album), ActionSheetDialog.SheetItemColor.Gray,
                            mySheetItemClickListener)
                    .addSheetItem(getString(R.string.tips_take_one_photo), ActionSheetDialog.SheetItemColor.Gray,
                            mySheetItemClickListener);
        }

        // Created in onCreate on the main thread, so runnables the upload callback posts to it run
        // on the UI thread.
        mHandler = new Handler();
        mUploadParams = new UploadImg();
        mUploadParams.uploadType = "imgBig";
        mUploadParams.userId = UserManager.getUserID();
        mUploadParams.callback = new UploadAnchorPhotoCallBack();
        anchorCertificationPhotoGraphingUtil = AnchorCertificationPhotoGraphingUtil.getInstace();
        // The util holds this fragment as its listener until onDestroy clears it.
        anchorCertificationPhotoGraphingUtil.setUploadImgListener(this);
        mHomeRequest = new HomeRequest();
        // Registered here and unregistered in onDestroy, so delete events are delivered for the
        // whole lifetime of the fragment.
        EventBusManager.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view is one RecyclerView; onViewCreated casts it back to set it up.
        RecyclerView recyclerView = new RecyclerView( container.getContext() );
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new MyGridRecyclerAdapter(R.layout.item_grid, results,photoPidList);
        recyclerView = (RecyclerView)view;
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Four columns match the four slots, so all slots sit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,4));
        recyclerView.addItemDecoration(new DividerGridItemDecoration());

        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(adapter).setOnDragListener(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView){
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // A long press starts a drag, with a 70ms vibration, unless the holder sits at
                // position results.size(), one past the last slot.
                if(vh.getLayoutPosition()!= results.size()){
                    itemTouchHelper.startDrag(vh);
                    VibratorUtil.Vibrate(mActivity, 70);
                }
            }
        });

        adapter.setOnItemClickListener(new MyGridRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MyGridRecyclerAdapter.MyViewHolder myViewHolder, int postion) {
                // Slot and holder are recorded before the sheet opens, because the image comes
                // back asynchronously through onActivityResult and the upload callback, which read
                // these fields.
                curentClickViewHolder = myViewHolder;
                /**获取当前点击图片位置**/
                currentImgPosition = postion;
                if(mActionSheetDialog != null)
                    mActionSheetDialog.show();
            }
        });

        adapter.setDeleteBtnListener(new MyGridRecyclerAdapter.DeleteBtnListener() {
            @Override
            public void deleteBtnClick(int position) {
                // The position is kept for onDeleteAnchorCertificationImgEvent, which clears that
                // slot once the server replies; the pid comes from photoPidList, so an empty slot
                // sends an empty pid.
                currentImgPosition = position;
                mHomeRequest.reqDeleteAnchorCertificationImg(photoPidList.get(position).getPid());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to the util along with the upload parameters and the slot
        // being filled, so it can start the upload for that position.
        anchorCertificationPhotoGraphingUtil.onActiviyResultMethod(mActivity, requestCode, resultCode, data, mUploadParams,imgType,false,currentImgPosition);
    }

    /**
     * Returns the live list, so later uploads, deletes and updateView calls show up in what the
     * caller holds.
     */
    public List<PhotoPidBean> getPhotoPidList(){
        return photoPidList;
    }

    public Map<Integer,String> getPriPhotoMapPosPid(){
       return priPhotoMap;
    }

    /**
     * Replaces all slots with the given photos; a null or empty list is ignored and leaves the
     * current slots as they are.
     */
    public void updateView(ArrayList<PhotoBean> photoList){
        if(photoList !=null && photoList.size() > 0){
            results.clear();
            results.addAll(photoList);

            photoPidList.clear();
            for(PhotoBean photoBean : photoList){
                PhotoPidBean photoPidBean = new PhotoPidBean();
                // Each photo's pos must be a decimal integer string, or parseInt throws and the
                // rebuild stops part way.
                photoPidBean.setPosition(Integer.parseInt(photoBean.getPos()));
                photoPidBean.setPid(photoBean.getPid());
                photoPidList.add(photoPidBean);
            }

            // Pads up to four slots: with two photos, placeholders are added for slots 2 and 3 in
            // both lists. With more than four photos nothing is padded and the grid holds more
            // than four slots.
            if(photoList.size() < 4){
                for(int i=photoList.size();i<UPLOAD_IMG_MAX_SIZE;i++){
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setPos( "" + i );
                    photoBean.setImgurl( "");
                    photoBean.setGuagua_id(String.valueOf( UserManager.getUserID()));
                    photoBean.setPid("" + i);
                    photoBean.setCommit(false);
                    results.add(photoBean);

                    PhotoPidBean photoPidBean = new PhotoPidBean();
                    photoPidBean.setPid("");
                    photoPidBean.setPosition(i);
                    photoPidList.add(photoPidBean);
                }

            }

            adapter.notifyDataSetChanged();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAnchorCertificationImgEvent(AnchorCertificationImgDelEvent anchorCertificationImgDelEvent){
        // The event does not say which image it refers to, so the slot cleared is whatever
        // currentImgPosition holds when the reply arrives, normally the one set in deleteBtnClick.
        if(anchorCertificationImgDelEvent.isSuccess()){
            ToastUtils.showToast(mActivity,"删除成功");
            photoPidList.get(currentImgPosition).setPid("");
            results.get(currentImgPosition).setImgurl("");
            adapter.notifyDataSetChanged();
        }else{
            ToastUtils.showToast(mActivity,"删除失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        // Detaches the fragment from the util so it is no longer called after destruction.
        anchorCertificationPhotoGraphingUtil.setUploadImgListener(null);
    }

    @Override
    public void onFinishDrag() {
    }

    @Override
    public void onBeginUploadImg() {
        showAnimLoading();
    }

    protected void showAnimLoading() {
        // Only one loading dialog is shown at a time; a second upload start while it is open does
        // nothing.
        if (loadingDialog == null)
            loadingDialog = UIUtils.showAnimLoading(mActivity, "", false, false);
    }

    protected void dismissAnimLoading() {
        UIUtils.dismissAnimLoading(loadingDialog);
        // Nulling the field lets the next upload create a fresh dialog.
        loadingDialog = null;
    }

    class UploadAnchorPhotoCallBack implements UploadUserHeadUtils.OnUploadImgCallback {

        @Override
        public void onUploadResult(final String result) {
            // Hops to the main thread before touching views and the slot lists.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    dismissAnimLoading();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject resObj = new JSONObject(result);
                            if (resObj.has("state")) {
                                // Temporary photo files are removed whenever the reply carries a
                                // state, whether the upload succeeded or not.
                                anchorCertificationPhotoGraphingUtil.deleteTempPhotoFiles();
                                int retcode = resObj.getInt("state");
                                // A state of 0 means success; any other value only shows the
                                // failure toast.
                                if (retcode == 0) {
                                    if (resObj.has("content")) {
                                        JSONObject retObj = resObj.getJSONObject("content");
                                        String photoUrl = "";
                                        if (retObj.has("imgurl")) {
                                            photoUrl = retObj.getString("imgurl");
                                            if (!TextUtils.isEmpty(photoUrl)) {
                                                if (curentClickViewHolder != null) {
                                                    curentClickViewHolder.coverLinearlayout.setVisibility(View.GONE);
                                                    curentClickViewHolder.imageView.setImageURI(Uri.parse(photoUrl));
                                                }

                                                // With no tapped holder recorded, the return also
                                                // skips the pid bookkeeping below for this reply.
                                                if(curentClickViewHolder == null) return;

                                                // Slot 0 gets the upload icon while every other slot
                                                // gets the delete icon.
                                                if(currentImgPosition ==0){
                                                    curentClickViewHolder.operateIv.setBackgroundResource(R.drawable.upload_img_icon);
                                                }else {
                                                    curentClickViewHolder.operateIv.setBackgroundResource(R.drawable.delete_img);
                                                }
                                                curentClickViewHolder.operateIv.setVisibility(View.VISIBLE);

                                                ToastUtils.showToast(mActivity, R.string.tips_upload_success);
                                            }
                                        }

                                        // photoUrl is still empty here if the reply had no imgurl,
                                        // so the slot then gets a pid but an empty URL. The map
                                        // key is the slot plus one, so slot 0 is stored under key
                                        // 1.
                                        if(retObj.has("pid")){
                                            photoPidList.get(currentImgPosition).setPid(retObj.getString("pid"));
                                            results.get(currentImgPosition).setImgurl(photoUrl);
                                            /**存储主播上传图片，pid和位置的关系**/
                                            priPhotoMap.put(currentImgPosition + 1,retObj.getString("pid"));
                                        }

                                    }

                                } else {
                                    ToastUtils.showToast(mActivity, R.string.tips_upload_failed);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

        @Override
        public void onUploadError(int code) {
            // Any error code gets the same handling: close the loading dialog and show the failure
            // toast.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    dismissAnimLoading();
                    ToastUtils.showToast(mActivity, R.string.tips_upload_failed);
                }
            });
        }

    }

    private class MySheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {

        @Override
        public void onClick(final int which) {
            // Runtime permissions are needed only from API 23. The album needs storage alone, the
            // camera also camera and audio; a denial does nothing.
            if (Build.VERSION.SDK_INT >= 23) {
                AndPermission.with(getContext()).runtime().permission(which == 1
                        ? new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}
                        : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}).onDenied(new
                        Action<List<String>>() {

                            @Override
                            public void onAction(List<String> data) {
                            }
                        }).onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> data) {
                        // Only 1 and 2 start an action; any other index is ignored once permission
                        // is granted.
                        if (which == 1)
                            MediaUtils.pickFromGallery(mActivity);
                        else if (which == 2) {
                            anchorCertificationPhotoGraphingUtil.startTakePhoto(mActivity);
                        }
                    }
                }).start();
            } else {
                if (which == 1) {
                    MediaUtils.pickFromGallery(mActivity);
                } else if (which == 2) {
                    anchorCertificationPhotoGraphingUtil.startTakePhoto(mActivity);
                }

            }
        }

    }

}

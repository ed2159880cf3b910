/*
 * Turns chat-room message beans into styled one-line entries for a RecyclerView. Each bind builds
 * a plain prefix made of an optional time, an optional private tag, the sender, a connector word,
 * the receiver and a say word. The message text follows the prefix, and the code lays
 * ForegroundColorSpan, ClickSpan and MyImageSpan ranges over the result at offsets taken from the
 * prefix lengths, chosen by messageType. The SpannableString is stored back on the bean and shown
 * in a transparent name view and the visible message view. Name spans look up the room user and
 * open a lazily created user-info dialog, posting an event-bus notice. Emoji codes become asset
 * bitmaps, and gift icons are fetched through Fresco with memory and file cache fallbacks.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.DateUtils;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.room.ShareUtils;
import com.eldanex.commerce.sdk.ui.RoomUserInfoDialog;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.utils.MemoryCacheUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the caller's list by reference and never calls a notify method itself, so whoever edits
 * the list must notify the adapter. The isQiQi flag, fixed at construction, turns off user clicks,
 * anchor lookups and message background colours.
 */
public class ChatAreaMessageAdapter extends RecyclerView.Adapter<ChatAreaMessageAdapter.ViewHolder> {

    protected ArrayList<RoomMessageBean> mMessageList;

	private RoomUserInfoDialog dialog;
    private Context mContext;

    private static final String TAG = "MessagePanelAdapter";
	/**
	 * Jump types passed to ClickSpan. Each one picks the click action in onClick and the link
	 * colour in updateDrawState. Type 0 opens the game page, and types 1 to 3 all open the user
	 * card with the same colour.
	 */
	private final int CAR_FLY_JUMP_TYPE = 0;// 打开游戏页面
	private final int TOER_INFO_JUMP_TYPE = 1;// 从被@的人跳转
	private final int TOER_INFO_GIFT_JUMP_TYPE = 2;// 跳转到被赠送者
	private final int FORMER_INFO_JUMP_TYPE = 3;// 从发送者开始跳转
	
	/**
	 * When true, ClickSpan skips the anchor lookup and ignores clicks, and bindData leaves the
	 * message view's background colour untouched.
	 */
	private boolean isQiQi;


    public ChatAreaMessageAdapter(ArrayList<RoomMessageBean> messageList, boolean isQiQi) {
        this.isQiQi = isQiQi;
        mMessageList = messageList;
    }
    
    /**
     * mContext is read while binding, for dip conversion, strings, assets, image spans and the
     * dialog. So this must be set before any item is bound; getImageFromAssetsFile, for one,
     * dereferences it directly.
     */
    public void setContext(Context ct){
    	this.mContext = ct;
    }
    

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_layout_room_message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // pos indexes straight into the shared list. Binding rewrites fields on the bean in place
        // (fromName, message, mSpannableString, imageSpan, imageHeaderSpan), so the same bean is
        // rebuilt again on every rebind.
        final RoomMessageBean data = mMessageList.get(pos);
        holder.bindData( data);
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }


    private void setSpannable(SpannableString spannable, int start, int end, String url) {
	}


    /**
     * Scans the finished text for emoji codes and lays an image span over each whole code, so the
     * code characters stay in the string but draw as a picture. Because it runs over the full
     * line, a code typed into a name is replaced as well.
     */
    private void dealIcon(SpannableString spannableString) {
        String msg = spannableString.toString();
        if (msg.contains("[emid:")) {
            // Matches exactly five digits in the form [emid:NNNNN]. A code with four or six digits
            // is left as text.
            Pattern pattern = Pattern.compile("\\[emid:(\\d{5})\\]");
            Matcher matcher = pattern.matcher(msg);
            while (matcher.find()) {
                String val = matcher.group(1);
                matcher.start();
                int id = Integer.valueOf(val);
                // Only ids 20000 to 20079 have images. For example, [emid:20005] loads
                // emoji/20005.png and covers all 12 characters of the code, while [emid:30000]
                // stays as plain text.
                if (id >= 20000 && id <= 20079) {
                    Bitmap bitmap = getImageFromAssetsFile("emoji/" + val + ".png");
                    MyImageSpan imageSpan = new MyImageSpan(mContext, bitmap);
                    spannableString.setSpan(imageSpan, matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
	/**
	 * Returns null when the asset cannot be opened. The IOException is only printed, so callers
	 * get no other sign of a missing file.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = mContext.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}




	/**
	 * Image span that centres its drawable on the text line instead of sitting it on the baseline.
	 * Only draw is overridden, so width measuring still comes from ImageSpan.
	 */
	public class MyImageSpan extends ImageSpan {
		public MyImageSpan(Context context, int resourceId) {
			super(context, resourceId);
		}

		public MyImageSpan(Context context, Bitmap b) {
			super(context, b);
		}

		public MyImageSpan(Context context, Uri uri) {
			super(context, uri);
		}

		@Override
		public void draw(@NonNull Canvas canvas, CharSequence text,
						 int start, int end, float x,
						 int top, int y, int bottom, @NonNull Paint paint) {
			try {
				Drawable drawable = getDrawable();
				Paint.FontMetricsInt fm = paint.getFontMetricsInt();
				// The text's vertical centre is y + (ascent + descent) / 2, and half the drawable
				// height is subtracted from it. With y = 100, ascent = -30, descent = 8 and a 36px
				// drawable, (8 + 200 - 30) / 2 = 89, and 89 - 18 = 71, so the image spans 71 to
				// 107 centred at 89.
				int transY = (fm.descent + y + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
				// save and restore keep the translation local to this drawable, so later spans and
				// text are drawn from the canvas's original origin.
				canvas.save();
				canvas.translate(x, transY);
				drawable.draw(canvas);
				canvas.restore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * A single dialog is created on first use and reused, with its data replaced on each call. A
     * null user, as returned when the room has no record for the id, shows a failure toast
     * instead. Both paths post a RoomUserInfoDialogEvent carrying whether the card was shown.
     */
    private void showUserInfoCard(RoomUser userInfo) {
        if(userInfo != null) {
            if(dialog == null) {
                dialog = new RoomUserInfoDialog(mContext);
            }

            dialog.setData(userInfo);
            dialog.show();

            EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(true));
        } else {
            ToastUtils.showToast(mContext, R.string.sdk_get_userinfo_failed);
            EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(false));
        }
    }

    /**
     * Fetches the gift image from giftUrl, decoded at an 18dp square, and stores a copy on
     * giftBean.bitmap. Both results and failures are delivered by the Fresco data source to the
     * subscriber below.
     */
    private void getbitmap(final RoomMessageBean giftBean){
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(giftBean.giftUrl))
                .setResizeOptions(new ResizeOptions(Utils.dip2px(mContext, 18), Utils.dip2px(mContext, 18)))
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, ChatAreaMessageAdapter.this);
        // CallerThreadExecutor runs the callback on whatever thread delivers the result, so
        // giftBean.bitmap may be written off the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Fallback order when the pipeline gives no bitmap: first the app's memory cache
                // keyed by URL, then a file from the share cache. That file is scaled to 18dp and
                // put into the memory cache so a later lookup with the same URL finds it.
                if (bitmap == null) {
                    bitmap = MemoryCacheUtil
                            .getInstance().getBitmap(giftBean.giftUrl);
                }
                if (bitmap == null) {
                    String path = ShareUtils.getImagetFromCache(giftBean.giftUrl);
                    Bitmap bigmap =  BitmapFactory.decodeFile(path);
                    if (bigmap != null) {
                        Bitmap zoomImage = zoomImage(bigmap, Utils.dip2px(
                                mContext, 18),Utils.
                                dip2px(mContext, 18));
                        MemoryCacheUtil
                                .getInstance()
                                .putBitmap(giftBean.giftUrl, zoomImage);
                        // The full-size decode is recycled once the scaled copy is in the cache,
                        // unless scaling returned the decode itself.
                        if (zoomImage != bigmap) {
                            bigmap.recycle();
                        }
                    }
                }
                if (bitmap != null) {
                    // Fresco's bitmap is only valid during this callback, so an immutable
                    // ARGB_8888 copy is kept on the bean for the image span to use.
                    giftBean.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                }
            }
            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }
    /**
     * Scales the source to exactly newWidth by newHeight, stretching it if the aspect ratio
     * differs. For example, a 72x72 source scaled to 54x54 (18dp at density 3) uses 0.75 on both
     * axes. The filter flag smooths the result.
     */
    private static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                    double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
	/**
	 * Link span that carries a user id and a jump type. The name argument is not stored; txt is
	 * kept but not read in this class.
	 */
	public class ClickSpan extends ClickableSpan {
		private String txt;
		private int jumpType;
		private boolean anchorUid;
		private long userId;
		
		public ClickSpan(String name, String txt, int jumpType, long userId) {
			this.txt = txt;
			this.jumpType = jumpType;
			this.userId = userId;
			// The anchor lookup is skipped entirely in QiQi mode.
			if (!isQiQi) {
				anchorUid = UserManager.isAnchorUid(userId);
			} else {
				anchorUid = false;
			}
		}

		@Override
		public void onClick(View widget) {
			// Clicks do nothing in QiQi mode or when the span's user id is 0. That covers every
			// span built with id 0, whatever its jump type.
			if (!isQiQi && userId != 0) {
                // The user is fetched before the switch, even for the game-page type that does not
                // use it. A null result reaches showUserInfoCard, which then shows the failure
                // toast.
                RoomUser userInfo = LiveRoomManager.getInstance().getUser(userId);
				switch (jumpType) {
				case CAR_FLY_JUMP_TYPE:
					LiveSDKManager.getInstance().getmRoomCallBack().openGamePage();
					break;
				case TOER_INFO_JUMP_TYPE:
					showUserInfoCard(userInfo);
					break;
				case TOER_INFO_GIFT_JUMP_TYPE:
					showUserInfoCard(userInfo);
					break;
				case FORMER_INFO_JUMP_TYPE:
					showUserInfoCard(userInfo);
					break;
				default:
					break;
				}
			}
		}

		/**
		 * 改变颜色
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// Sets the link colour by jump type. Any unknown type keeps the paint's current
			// colour.
			switch (jumpType) {
			case CAR_FLY_JUMP_TYPE:
				ds.setColor(0xFFFEF301);
				break;
			case TOER_INFO_JUMP_TYPE:
				ds.setColor(0xFFFFDB80);
				break;
			case TOER_INFO_GIFT_JUMP_TYPE:
				ds.setColor(0xFFFFDB80);
				break;
			case FORMER_INFO_JUMP_TYPE:
				ds.setColor(0xFFFFDB80);//赠送者的字体颜色
				break;
			default:
				break;
			}
			// Underline is removed for every jump type, so links look like coloured text only.
			ds.setUnderlineText(false);
		}
	}


    /**
     * The two StringBuilders live as long as the holder and are cleared at the start of each bind
     * rather than reallocated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mMessageItemRel;
        public TextView mMessageTV;
        public TextView mNameTV;

        private StringBuilder nameMsgBuilder;
        private StringBuilder fromerNameSb;//发送者名字及连接词
        
        public ViewHolder(View itemView) {
            super(itemView);
            mMessageItemRel = ((RelativeLayout )itemView.findViewById(R.id.message_item_rel));
            mMessageTV = (TextView) itemView.findViewById(R.id.tv_message);
            mNameTV = (TextView) itemView.findViewById(R.id.tv_name);
            // The name view stays in the layout but draws nothing visible, even though it receives
            // the prefix text.
            mNameTV.setAlpha(0.0f);
            // 让textview的镶嵌文本可以设置点击事件
            mMessageTV.setMovementMethod(LinkMovementMethod.getInstance());
            // 消除文本点击时的底色
            mMessageTV.setHighlightColor(Color.TRANSPARENT);
        }

        /**
         * Builds two strings in step. nameMsgBuilder holds the whole line, while fromerNameSb
         * holds only the sender part up to the connector word, and its length marks where the
         * receiver part begins. All later span offsets are sums of msgTimeLen, the private tag
         * length, fromerNameSb.length() and nameLen. Any change to the text assembly must
         * therefore keep these offsets in line.
         */
        public void bindData(RoomMessageBean data) {
            if (data != null) {
                mMessageTV.setTag(data.fromId);
                
                if(nameMsgBuilder == null){
                	nameMsgBuilder = new StringBuilder();
                }
                if(fromerNameSb == null){
                	fromerNameSb = new StringBuilder();;
                }
                // Default words for a directed chat line. Some message types replace them below,
                // and the spans depend on their lengths: the connector is 3 characters and the say
                // word is 4.
                String betweenWord  = " 对 ";
                String sayStr  = " 说: ";
                String priTip  = "[悄] ";
                String msgTime = " " + DateUtils.getDateOfHour(data.msgTime) + " ";
                int nameLen  = 0, msgLen = 0, msgTimeLen = 0;
                
                
                // Every span is shifted by msgTimeLen. It is the length of the time prefix when
                // isAboutMsg is set, and 0 otherwise.
                msgTimeLen = (data.isAboutMsg) ? msgTime.length() : 0;
                nameMsgBuilder.delete(0, nameMsgBuilder.length());
                fromerNameSb.delete(0, fromerNameSb.length());

                // fromName must not be null here, because trim() is called on it before the check.
                // A blank name is replaced by the numeric fromId.
                if(PublicUtils.trimIsEmpty(data.fromName.trim())){
                	data.fromName = data.fromId + "";
                	LogUtils.e(TAG, "昵称为空：" + data.fromName);
                }
                
                int toNotility = 0;
                int fromNotility = data.fromerNoble;

                // Gift lines (3) use the give word and no say word. Types 7 and 4 drop the say
                // word, so any colon must already be in the message itself.
                if (data.messageType == 3) {
                    betweenWord  = " 送 ";
                    sayStr  = "";
                } else if (data.messageType == 7) {
					sayStr  = "";//不要用冒号，需要冒号的语句要加在数据里
                } else if (data.messageType == 4) {
                    sayStr  = "";
                }
                if (data.isAboutMsg) {
                    nameMsgBuilder.append(msgTime).toString();
                }

                if (data.messageType == 8) {
                    nameMsgBuilder.append(" ").append(priTip).toString();
                }
				

                // A non-zero noble value on either side inserts two spaces before that name. These
                // spaces are later covered by the noble badge span, which is why the four branches
                // differ only in where the double spaces go.
                if (data.toerId != 0) {
                	toNotility = data.toerNoble;
                    if(fromNotility != 0 && toNotility != 0){
                        // Example with both sides noble, no time, fromName Ann and toerName Bob.
                        // fromerNameSb becomes "  Ann 对 " (8 characters), so Bob's two padding
                        // spaces sit at offsets 8 and 9.
                        fromerNameSb.append("  ").append(
                                data.fromName).append(betweenWord).toString();
                        nameMsgBuilder.append("  ").
                                append(data.fromName).
                                append(betweenWord).
                                append("  ").
                                append(data.toerName).
                                append(sayStr);
                    } else if(fromNotility != 0 && toNotility == 0){
                        fromerNameSb.append("  ").append(data.fromName).append(betweenWord).toString();
                        nameMsgBuilder.append("  ").
                                append(data.fromName).
                                append(betweenWord).
                                append(data.toerName).
                                append(sayStr);
                    } else if(fromNotility == 0 && toNotility != 0){
                        fromerNameSb.append(data.fromName).append(betweenWord).toString();
                        nameMsgBuilder.append(data.fromName).
                                append(betweenWord).
                                append("  ").
                                append(data.toerName).
                                append(sayStr);
                    } else {
                        fromerNameSb.append(data.fromName).append(betweenWord).toString();
                        nameMsgBuilder.append(data.fromName).
                                append(betweenWord).
                                append(data.toerName).
                                append(sayStr);
                    }
                } else {
                	// No receiver id: the line is a room-wide or system message. Only the sender
                	// gets padding, and only when noble.
                	if(fromNotility != 0){
                		// Room-entry lines show just the name, since the message already carries
                		// the wording and needs no colon.
                		if(data.message.contains("进入房间，欢迎~")){//这种情况是不需要 冒号的
                			fromerNameSb.append("  ").append(data.fromName).append(betweenWord).toString();
                        	nameMsgBuilder.append("  ").append(data.fromName);
                		}else if(data.isPrivate){//处理私聊
                			fromerNameSb.append("  ").append(data.fromName).toString();
                			nameMsgBuilder.append("  ").append(data.fromName).append(betweenWord).append(data.toerName).append(sayStr);
                		}else{
                			if(data.mType == 1){
                				fromerNameSb.append("  ").append(data.fromName).append(betweenWord).toString();
                            	nameMsgBuilder.append("  ").append(data.fromName);
                			}else{
                				fromerNameSb.append("  ").append(data.fromName).append(betweenWord).toString();
                            	nameMsgBuilder.append("  ").append(data.fromName).append(betweenWord).append(data.toerName).append(sayStr);
                			}
                		}
                	}else{
                		fromerNameSb.append(data.fromName).append(betweenWord).toString();
                		// Types 1 and 5 wrap the sender in brackets with a trailing space. For
                		// example, Ann becomes "[Ann] ", so nameLen is 8 once the two closing
                		// spaces are added.
                		if (data.messageType == 1
                				|| data.messageType == 5) {
                        	nameMsgBuilder.append("[" + data.fromName + "] ");
                        }else if("大家".equals(data.toerName)){
                        	nameMsgBuilder.append(data.fromName).append(betweenWord).append(data.toerName).append(sayStr);
                        } else if("神秘人".equals(data.toerName)){
                        	nameMsgBuilder.append(data.fromName).append(betweenWord).append(data.toerName).append(sayStr);
                        } else {
                        	nameMsgBuilder.append(data.fromName);
                        }                        
                	}
                	
                }
               
                // nameStr is the whole prefix plus two spaces, and its length becomes nameLen. The
                // message text then occupies nameLen up to nameLen + msgLen, which is also the cut
                // point between the name view and the message view.
                String nameStr = nameMsgBuilder.append("  ").toString();//这个地方是截取的地方
                nameMsgBuilder.append(data.message);

                // The default background and padding are set on every bind, before the switch.
                // This way a recycled holder does not keep the gift or mood styling from an
                // earlier item.
                mMessageItemRel.setBackgroundResource(R.drawable.message_normal_item_bg);// 保证不为同一样色
                mMessageItemRel.setPadding(Utils.dip2px(mContext, 2),0 ,
                		Utils.dip2px(mContext, 15),Utils.dip2px(mContext, 3));

                // Each case sets nameLen and msgLen and builds the SpannableString. Unhandled
                // types, including 2, leave both lengths at 0 and mSpannableString as whatever the
                // bean held before, which the badge and text steps after the switch still read.
                switch (data.messageType) {
                    case 0:
                        // 评论
                        nameLen = nameStr.length();
                        msgLen = data.message.length();
                        // Comment line example with no time, no noble and a receiver: "Ann 对 Bob
                        // 说:   hi". fromerNameSb is 6 characters and nameLen is 15. The sender
                        // link covers 0 to 6, the receiver link covers 5 to 15, and the grey
                        // connector covers offset 4, the character 对.
                        data.mSpannableString = new SpannableString(nameMsgBuilder
                                .toString());

                        // 字体颜色处理
                        //处理头部的点击
                        data.mSpannableString.setSpan(new ClickSpan(data.fromName, fromerNameSb.toString(), 3, data.fromId), msgTimeLen, fromerNameSb.length() + msgTimeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //处理尾部的点击
                        data.mSpannableString.setSpan(new ClickSpan(data.fromName, fromerNameSb.toString(), 1, data.toerId), fromerNameSb.length() + msgTimeLen - 1, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if(data.toerId != 0){
        					data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), fromerNameSb.length() - 2, fromerNameSb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        				}
                        // Emoji are replaced before the colour spans are added. The image spans
                        // cover the code text and are not disturbed by the later
                        // ForegroundColorSpans.
                        dealIcon(data.mSpannableString);
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), 0, msgTimeLen,
                        		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if(data.fromId == 0){
							data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFC746E5), msgTimeLen, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else{
	                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), msgTimeLen,
	                                nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
						if(data.toerId == 0){
							data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFC746E5), fromerNameSb.length() + msgTimeLen - 1,
			                        nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else{
							data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), fromerNameSb.length() + msgTimeLen - 1,
			                        nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						//中间文字变色
						data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), fromerNameSb.length() + msgTimeLen - 2,
								fromerNameSb.length() + msgTimeLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The message body is greyed from nameLen to its end, after the name
                        // colours, so the spans do not overlap.
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), nameLen, nameLen + msgLen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    	//这个地方是改变 大家的颜色
						if(data.toerId == 0 && data.toerName.equals("大家")) {
							// For a line addressed to everyone, this greys from one character
							// before the say word to nameLen. In "Ann 对 大家 说:  " that covers
							// offsets 9 to 14: the say word, the colon and the trailing spaces.
							data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), nameLen - sayStr.length() - 1, nameLen,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

                        break;
                    case 1:
                        // 进出房间
                        nameLen = nameStr.length();
                        msgLen = data.message.length();
                        // 网络不佳提示
                        if (data.message
                                .contains(mContext.getString(R.string.tips_bad_net_try_reconnection))) {
                            // For the bad-network notice, nameLen is 0. The name view then gets
                            // empty text, and the green colour runs from offset 0 over msgLen
                            // characters.
                            nameLen = 0;
                            data.mSpannableString = new SpannableString(nameMsgBuilder
                                    .toString());
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF71B800), nameLen,
                                    nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            data.mSpannableString = new SpannableString(nameMsgBuilder
                                    .toString());
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFFF3B0E),
                                    0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9),
                                    nameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (data.msgType == 1) {
                                // msgType 1 turns the last four characters of the message into a
                                // game-page link with user id 0.
                                data.mSpannableString.setSpan(new ClickSpan(data.fromName, data.message, 0, 0), nameLen
                                        + msgLen - 4, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (data.msgType == 2) {
                                data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFABCE57), nameLen, nameLen
                                        + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        break;
                    case 3:
                        mMessageItemRel.setBackgroundResource(R.drawable.message_normal_item_bg);

                        nameLen = nameStr.length();
                        if(!TextUtils.isEmpty(data.message)){
                        	 msgLen = data.message.length();
						}else{
							msgLen = 0;
						}

						// The gift icon is fetched only for live-room gifts with a URL. The span
						// wraps data.bitmap as it stands when getbitmap returns, which may be a
						// copy stored by an earlier bind.
						if (data.giftUrl != null && data.isLiveRoom) {
							getbitmap(data);
							data.imageSpan = new MyImageSpan(mContext, data.bitmap);
						}
                        data.mSpannableString = new SpannableString(nameMsgBuilder
                                .toString());
                        //送礼用户的点击事件
                        data.mSpannableString.setSpan(new ClickSpan(data.fromName, fromerNameSb.toString(), FORMER_INFO_JUMP_TYPE, data.fromId), 
								msgTimeLen, 
								fromerNameSb.length() + msgTimeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //目标用户的点击事件
                        data.mSpannableString.setSpan(new ClickSpan(data.fromName, fromerNameSb.toString(), TOER_INFO_GIFT_JUMP_TYPE, data.toerId), 
                    		fromerNameSb.length() + msgTimeLen - 1, 
                    		nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999),
                                0, msgTimeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //送礼用户的字体颜色
                        if(data.fromId == 0){
	                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFC746E5), msgTimeLen,
	                                nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else{
                        	data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), msgTimeLen,
	                                nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
						if(data.toerId == 0){
	                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFC746E5), fromerNameSb.length() + msgTimeLen - 1,
	                                nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else{
							data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), fromerNameSb.length() + msgTimeLen - 1,
	                                nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFFF3B0E), fromerNameSb.length() + msgTimeLen - 2,
								fromerNameSb.length() + msgTimeLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFFF3B0E), nameLen, nameLen + msgLen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The gift icon replaces one character that is num.length() + 3 characters
                        // before the end of the line. With giftNum 12 that is the fifth-last
                        // character. The flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
                        if (data.imageSpan != null) {
                        	  String num = data.giftNum + "";
                        	  data.mSpannableString.setSpan(data.imageSpan, nameLen + msgLen - num.length() - 3,
                                      nameLen + msgLen - num.length() - 2, 18);
						}
                        break;
                    case 4:
                        nameLen = nameStr.length();
                        msgLen = data.message.length();
                        data.mSpannableString = new SpannableString(nameMsgBuilder
                                .toString());
                        //发送者的点击事件
                        data.mSpannableString.setSpan(new ClickSpan(data.fromName, fromerNameSb.toString(), FORMER_INFO_JUMP_TYPE, data.fromId), msgTimeLen, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999),
                                0, msgTimeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if(data.fromId == 0){
                        	data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFC746E5), msgTimeLen,
	                                nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else{
                        	data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), msgTimeLen,
	                                nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), nameLen, nameLen + msgLen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 5:
                        nameLen = nameStr.length();
                        msgLen = data.message.length();
                        // Length of the message text before its first colon, plus one for the
                        // colon itself. For example, "Bob:was muted" gives 3 + 1 = 4, so the link
                        // and blue colour cover "Bob:".
                        int toUserNameLen = data.message.split(":")[0].length() + 1;
                        data.mSpannableString = new SpannableString(nameMsgBuilder
                                .toString());

                        // 贵族
                        if (data.roomNoble != 0) {
							data.mSpannableString.setSpan(new ClickSpan(data.fromName, fromerNameSb.toString(), FORMER_INFO_JUMP_TYPE, data.fromId), nameLen, 
									nameLen + toUserNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999),
                                    0, msgTimeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // With a room noble, the green sender colour stops two characters
                            // early, leaving the padding spaces where the room badge is drawn
                            // after the switch.
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF71B800),
                                    msgTimeLen, msgTimeLen + nameLen - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), nameLen,
                            		nameLen + toUserNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF333333), nameLen
                                    + toUserNameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
							data.mSpannableString.setSpan(new ClickSpan(data.fromName, fromerNameSb.toString(), FORMER_INFO_JUMP_TYPE, data.fromId), nameLen, 
									nameLen + toUserNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置点击事件
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999),
                            		0, msgTimeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//时间颜色
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF71B800),
                                    msgTimeLen, msgTimeLen + nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//主持人的颜色
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), nameLen,
                            		nameLen + toUserNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//被操作者
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF333333), nameLen
                                    + toUserNameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//文字提示信息
                        }
                        break;
                    case 6:
						//关注、分享、成为真爱粉提示
						if(data.mType == 1){
							// These message types replace the bean's message with fixed wording.
							// Any other mType keeps the text that arrived.
							data.message = "关注了房间，从此不迷路";
						}else if(data.mType == 2){
							data.message = mContext.getString(R.string.tips_share_live_by_anchor);
						}else if(data.mType == 3){
							data.message = mContext.getString(R.string.tips_beacome_real_fans);
						}
						
						// The builder is cut back to the prefix and the new message appended, so
						// the displayed text and msgLen both match the replaced wording.
						nameMsgBuilder.setLength(nameStr.length());
						nameMsgBuilder.append(data.message);
						
						nameLen = nameStr.length();
                        msgLen = data.message.length();
                        data.mSpannableString = new SpannableString(nameMsgBuilder.toString());
						data.mSpannableString.setSpan(new ClickSpan(data.fromName, fromerNameSb.toString(), FORMER_INFO_JUMP_TYPE, data.fromId), msgTimeLen, fromerNameSb.length() + msgTimeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), 0, msgTimeLen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), msgTimeLen,
                                nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//关注者或主持
						data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), nameLen, nameLen + msgLen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 8:
                        nameLen = nameStr.length();
                        msgLen = data.message.length();
                        data.mSpannableString = new SpannableString(nameMsgBuilder.toString());
				
                        // Private lines shift the sender and receiver spans by the private tag
                        // length. The sender link runs from after the tag to the end of the sender
                        // part, and the receiver link starts one character before that end.
                        data.mSpannableString.setSpan(new ClickSpan(data.fromName, fromerNameSb.toString(), FORMER_INFO_JUMP_TYPE, data.fromId), priTip.length() + msgTimeLen, 
								priTip.length() + msgTimeLen + fromerNameSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        
                        data.mSpannableString.setSpan(new ClickSpan(data.fromName, fromerNameSb.toString(), TOER_INFO_GIFT_JUMP_TYPE, data.toerId), 
								priTip.length() + msgTimeLen + fromerNameSb.length() - 1, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                      
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999),
                                0, msgTimeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                       //悄悄话标识的颜色
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF71B800), msgTimeLen,
                        		priTip.length() + msgTimeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        
                        if(data.fromerNoble == 0 && data.fromId == 0){
                        	data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFC746E5),
                                    priTip.length() + msgTimeLen, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else{
                        	data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9),
                                    priTip.length() + msgTimeLen, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if(data.roomNoble == 0 && data.toerId == 0){
                        	data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFC746E5), priTip.length() + msgTimeLen + fromerNameSb.length() - 1,
                                    nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else{
                        	data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), priTip.length() + msgTimeLen + fromerNameSb.length() - 1,
                                    nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), priTip.length() + msgTimeLen + fromerNameSb.length() - 2,
                        		priTip.length() + msgTimeLen + fromerNameSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF333333), nameLen, nameLen + msgLen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Greys from one character before the say word up to nameLen, so the say
                        // word, colon and trailing spaces appear neutral.
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), nameLen - sayStr.length() - 1,
                        		nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 7:
                        // 心情
                        mMessageItemRel.setBackgroundResource(R.drawable.message_flower_item_bg);
                        // Mood lines use a flower background with wider side padding. Because the
                        // background is reset before the switch, this look does not carry over to
                        // other items.
                        mMessageItemRel.setPadding(Utils.dip2px(mContext, 10), 0, Utils.dip2px(mContext, 10),
                        		Utils.dip2px(mContext, 1));

                        nameLen = nameStr.length();
                        msgLen = data.message.length();
                        data.mSpannableString = new SpannableString(nameMsgBuilder
                                .toString());
                        // Greys the span from 0 to msgTimeLen + msgLen first; the blue name span
                        // and the grey message span laid after it paint over parts of that range.
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), 0, msgTimeLen + msgLen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        		
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF5796E9), msgTimeLen,
                                nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF999999),
                                nameLen,
                                nameLen+msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;

                    default:
                        break;
                }

                // 贵族头像
                if(fromNotility != 0 && toNotility != 0){
					// Noble badges: each noble value is passed to MyImageSpan as a drawable
					// resource id. The badge covers one of the two padding spaces inserted
					// earlier. For private lines the offsets also add the private tag length.
					if(data.isPrivate){
						data.imageHeaderSpan = new MyImageSpan(mContext, fromNotility);
						data.mSpannableString.setSpan(data.imageHeaderSpan, priTip.length() + msgTimeLen + 1,
								priTip.length() + msgTimeLen + 2, 18);
						
						data.imageHeaderSpan = new MyImageSpan(mContext, toNotility);
						data.mSpannableString.setSpan(data.imageHeaderSpan, fromerNameSb.length() + msgTimeLen + priTip.length() + 1,
								fromerNameSb.length() + msgTimeLen + priTip.length() + 2, 18);
					}else{
						data.imageHeaderSpan = new MyImageSpan(mContext, fromNotility);
						data.mSpannableString.setSpan(new MyImageSpan(mContext, fromNotility), msgTimeLen + 1,
								msgTimeLen + 2, 18);
						
						data.imageHeaderSpan = new MyImageSpan(mContext, toNotility);
						data.mSpannableString.setSpan(data.imageHeaderSpan, fromerNameSb.length() + msgTimeLen + 1,
								fromerNameSb.length() + msgTimeLen + 2, 18);
					}
                }else if(fromNotility != 0 && toNotility == 0){
                	if(data.isPrivate){
						data.imageHeaderSpan = new MyImageSpan(mContext, fromNotility);
						data.mSpannableString.setSpan(data.imageHeaderSpan, priTip.length() + msgTimeLen + 1,
								priTip.length() + msgTimeLen + 2, 18);
					}else{
						data.imageHeaderSpan = new MyImageSpan(mContext, fromNotility);
						// In this non-private case the badge covers the first padding space, at
						// msgTimeLen, rather than the second.
						data.mSpannableString.setSpan(data.imageHeaderSpan, msgTimeLen,
								msgTimeLen + 1, 18);
					}
                    
                }else if(fromNotility == 0 && toNotility != 0){
                     
                    if(data.isPrivate){
						data.imageHeaderSpan = new MyImageSpan(mContext, toNotility);
						data.mSpannableString.setSpan(data.imageHeaderSpan, priTip.length() + fromerNameSb.length() + msgTimeLen + 1,
								priTip.length() + fromerNameSb.length() + msgTimeLen + 2, 18);
					}else{
						data.imageHeaderSpan = new MyImageSpan(mContext, toNotility);
						data.mSpannableString.setSpan(data.imageHeaderSpan, fromerNameSb.length() + msgTimeLen + 1,
								fromerNameSb.length() + msgTimeLen + 2, 18);
					}
                }else if (data.roomNoble != 0 && data.messageType == 5) {
					data.imageHeaderSpan = new MyImageSpan(mContext, data.roomNoble);
					// The room badge covers the first of the two spaces that close the prefix,
					// nameLen - 2 to nameLen - 1.
					data.mSpannableString.setSpan(data.imageHeaderSpan, nameLen - 2, nameLen - 1, 18);
				}

                // The name view gets only the prefix; because its alpha is 0, this text takes
                // space without being seen.
                mNameTV.setText(data.mSpannableString.subSequence(0, nameLen));

                // In QiQi mode the message view's background colour is left as it was. Gift lines
                // get a tinted background and tighter padding, and all other lines get a light
                // grey one.
                if(!isQiQi){
	                if (data.messageType == 3) {//只有礼物信息使用特殊背景色
	                    mMessageItemRel.setPadding(Utils.dip2px(mContext, 2), 0,
	                    		Utils.dip2px(mContext, 0), Utils.dip2px(mContext, 0));
	                    mMessageTV.setBackgroundColor(Color.parseColor("#FAF0EC"));
					}else{
	                    mMessageTV.setBackgroundColor(Color.parseColor("#F5F5F5"));
					}
                }
                // The message view shows the whole line from offset 0, prefix and message
                // together, cut at nameLen + msgLen.
                mMessageTV.setText(data.mSpannableString.subSequence(0, nameLen + msgLen));
            }
        }
    }
}

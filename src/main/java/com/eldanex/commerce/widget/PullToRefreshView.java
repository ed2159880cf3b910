/*
 * Wraps one content view with a pull-down refresh header and bottom pull and auto-load behaviour,
 * and moves the whole container through its own scroll offset rather than moving the child.
 * dispatchTouchEvent records the gesture start and running displacement for every event.
 * onInterceptTouchEvent decides when to take the gesture from the content, and onTouchEvent either
 * scrolls this view or hands the stream back to the content through the redispatch flag. On
 * release, onTouchFinish picks a resting offset and may fire the refresh listener; computeScroll
 * animates there and then polls for about 2.5 seconds to trigger load-more. Callers end a refresh
 * with setRefreshing(false) and a page load with loadComplete.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.ui.home.square.widget.RvScrollEntity;

/**
 * 默认fling和pull皆有效
 */
public class PullToRefreshView extends FrameLayout {
    /**
     * Fired at most once per refresh, when the header is pulled past its height or flung open;
     * refreshing stays true until setRefreshing(false).
     */
    public static interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Fired from computeScroll when shouldLoadNextPage passes; there is no further call until
     * loadComplete clears isLoadPage.
     */
    public static interface OnGetMoreListener {
        public void onGetMore();
    }


    public static String TAG = "PullToRefreshView";

    OnRefreshListener rlistener = null;
    OnGetMoreListener mlistener = null;
    /**
     * Created lazily on the first event that reaches onTouchEvent and dropped on UP or CANCEL;
     * onTouchFinish reads its Y velocity.
     */
    VelocityTracker mTracker = null;  //速度计算器
    Scroller mScroller = null;    // 滑动器
    TextView pagelable = null;

    /**
     * Set by callReferesh or setRefreshing. While true, a slow release inside the header zone
     * leaves the header where it is instead of springing back, and further pulls do not fire the
     * listener again.
     */
    boolean refreshing = false;
    /**
     * Cleared by loadComplete(false), after which shouldLoadNextPage can no longer pass.
     */
    boolean hasMorePage = true;
    /**
     * True from the onGetMore call until loadComplete, so the polling in computeScroll cannot
     * request the same page twice.
     */
    boolean isLoadPage = false;

    /**
     * Laid out above the top edge, so it only shows while this view's scroll Y is negative.
     */
    View headerView = null;
    View footerView = null;

    /**
     * The first child that is neither header nor footer, picked lazily by ensureTarget; every
     * scroll check and every forwarded event goes to it.
     */
    View targetView = null;

    //事件相关
    boolean mAllowSlop = false;    // 是否允许产生滑动
    /**
     * While true, MOVE events go to targetView and this view does not scroll; it is set when a
     * drag reaches a point where the content can scroll again.
     */
    boolean redispatch = false;    // 重新分发出去如果为真，此控件不拦截
    /**
     * Position of the tracked pointer at ACTION_DOWN; distances are measured from here, not from
     * the previous event.
     */
    float touchFromX = 0;
    float touchFromY = 0;
    /**
     * Y of the previous MOVE, used only to tell the drag direction between two consecutive events.
     */
    float touchLastY = 0;
    /**
     * Updated in dispatchTouchEvent on every move so that requestDisallowInterceptTouchEvent can
     * judge the gesture direction.
     */
    int distanceX = 0;     // X像素位移距离
    int distanceY = 0;     // Y像素位移距离
    /**
     * Id, not index, of the tracked pointer; it is converted to an index on each event because
     * indices shift when other fingers go down or up.
     */
    int pointer_id = 0;

    /**
     * Fling limits in pixels per second and the touch slop in pixels, all scaled for screen
     * density by ViewConfiguration.
     */
    int maxumFling = 0;
    int minumFling = 0;
    int mTouchSlop = 0;

    /**
     * This view's scroll Y at ACTION_DOWN, so a drag that starts with the header already open
     * continues from that offset.
     */
    int scrollFromY = 0;    // 用于储存Y轴现在位置

    /**
     * Set on ACTION_UP; while set, computeScroll keeps checking for load-more after the settle
     * animation ends, until 2500 ms past observeTime.
     */
    boolean observeLoad = false;      // 监察加载开始
    long observeTime = 0;   // 监察时间

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public PullToRefreshView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PullToRefreshView);
        a.recycle();
        // 创建滑动器
        mScroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        maxumFling = conf.getScaledMaximumFlingVelocity();
        minumFling = conf.getScaledMinimumFlingVelocity();
        mTouchSlop = conf.getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching and then added here, so the header is child 0 and any content
        // declared in XML comes after it.
        headerView = inflater.inflate(R.layout.refresh_ui_header, this, false);
        this.addView(headerView);

        ImageView image = ((ImageView) headerView.findViewById(R.id.iv_refresh_header));
        // Starts the header image's drawable if it animates; any failure is printed and ignored so
        // construction still completes.
        try {
            if (image.getDrawable() != null && image.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) image.getDrawable();
                drawable.start();
            } else if (image.getDrawable() != null && image.getDrawable() instanceof Animatable) {
                Animatable drawable = (Animatable) image.getDrawable();
                drawable.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnRefreshListener(OnRefreshListener mlistener) {
        this.rlistener = mlistener;
    }

    public void setOnGetMoreListener(OnGetMoreListener mlistener) {
        this.mlistener = mlistener;
    }

    /**
     * 激发加载页面完毕
     */
    public void loadComplete(boolean hasMore) {
        // Clearing isLoadPage lets the next poll request another page, unless hasMore is false.
        hasMorePage = hasMore;
        isLoadPage = false;
    }

    /**
     * 刷新完毕
     *
     * @param refresh
     */
    public void setRefreshing(boolean refresh) {
        // Passing true only marks the state and does not open the header. Passing false scrolls
        // back to zero at 4 ms per pixel, capped at 1000 ms, so from -150 the return takes 600 ms;
        // the invalidate makes computeScroll drive it.
        refreshing = refresh;
        if (!refreshing) {
            int startY = this.getScrollY();
            int finalY = 0;
            int duration = Math.abs(finalY - startY) * 4;
            duration = Math.min(1000, duration);
            mScroller.startScroll(0, startY, 0, finalY - startY, duration);
            postInvalidate();
        }
    }

    /**
     * Caches the first non-header, non-footer child once and does not re-pick it later. Because it
     * runs from measure and layout, targetView stays null until the first measure pass, and
     * onTouchEvent ignores events before then.
     */
    private void ensureTarget() {
        if (targetView == null) {
            int count = this.getChildCount();
            View view = null;
            for (int i = 0; i < count; i++) {
                view = this.getChildAt(i);
                if (view != headerView && view != footerView) {
                    targetView = view;
                    return;
                }
            }
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureTarget();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Positions children like FrameLayout, using gravity and margins. The header is instead
        // placed from minus its height to 0, above the top edge, and the footer just below the
        // bottom edge, with their gravity and margins ignored, so both are revealed only by
        // scrolling this view.
        ensureTarget();
        final int count = this.getChildCount();
        int parentLeft = getPaddingLeft();
        int parentRight = right - left - getPaddingRight();

        int parentTop = getPaddingTop();
        int parentBottom = bottom - top - getPaddingBottom();
        boolean forceLeftGravity = false;
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int childLeft;
                int childTop;
                int gravity = lp.gravity;
                // -1 means the layout params carry no gravity, so top-start is used.
                if (gravity == -1) {
                    gravity = Gravity.TOP | Gravity.START;
                }
                final int layoutDirection = ViewCompat.getLayoutDirection(this);
                final int absoluteGravity = Gravity.getAbsoluteGravity(gravity,
                        layoutDirection);
                final int verticalGravity = gravity
                        & Gravity.VERTICAL_GRAVITY_MASK;

                switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = parentLeft
                                + (parentRight - parentLeft - width) / 2
                                + lp.leftMargin - lp.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        if (!forceLeftGravity) {
                            childLeft = parentRight - width - lp.rightMargin;
                            break;
                        }
                    case Gravity.LEFT:
                    default:
                        childLeft = parentLeft + lp.leftMargin;
                }

                switch (verticalGravity) {
                    case Gravity.TOP:
                        childTop = parentTop + lp.topMargin;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        childTop = parentTop
                                + (parentBottom - parentTop - height) / 2
                                + lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = parentBottom - height - lp.bottomMargin;
                        break;
                    default:
                        childTop = parentTop + lp.topMargin;
                }
                if (child == headerView) {
                    int child_width = child.getMeasuredWidth();
                    child.layout(0, -child.getMeasuredHeight(), child_width, 0);
                } else if (child == footerView) {
                    int parentHeight = getMeasuredHeight();
                    int child_width = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();
                    child.layout(0, parentHeight, child_width, parentHeight + childHeight);
                } else {
                    child.layout(childLeft, childTop, childLeft + width, childTop + height);
                }
            }
        }
    }

    /**
     * 是否应该读取下一页
     *
     * @return
     */
    public boolean shouldLoadNextPage() {
        // Passes only when a target and a load-more listener exist, more pages remain and no page
        // load is in flight; for lists it then turns true once the last visible position is within
        // 10 of the end.
        boolean result = false;
        if (targetView != null && mlistener != null && hasMorePage && !isLoadPage) {
            if (targetView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) targetView;
                if (recyclerView.getLayoutManager() != null) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    int itemCount = lm.getItemCount();
                    int childCount = lm.getChildCount();
                    if (childCount > 0) {
                        View child = lm.getChildAt(0);
                        int firstVisiPos = lm.getPosition(child);

                        child = lm.getChildAt(childCount - 1);
                        int lastVisiPos = lm.getPosition(child);
                        int maxVisiPos = Math.max(firstVisiPos, lastVisiPos);
                        //小于10个item即开始load
                        if (itemCount <= 0 || childCount <= 0 || maxVisiPos + 10 < itemCount) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                }
            } else if (targetView instanceof AbsListView) {
                AbsListView lv = (AbsListView) targetView;
                int itemCount = lv.getCount();
                int childCount = lv.getChildCount();
                int position = lv.getLastVisiblePosition();
                //小于10个item即开始load
                if (itemCount <= 0 || childCount <= 0 || position + 10 < itemCount) {
                    result = false;
                } else {
                    result = true;
                }
            } else if (!ViewCompat.canScrollVertically(targetView, 1)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True when the content can still scroll toward its end. Before Ice Cream Sandwich, lists are
     * checked by hand: either the last item is not shown yet, or the last child's bottom sits
     * above the measured height less bottom padding; other views fall back to a positive scroll Y.
     * Later versions ask ViewCompat.canScrollVertically with direction 1.
     */
    public boolean targetCanScrollFoot() {
        boolean result = false;
        if (targetView == null) {
            result = false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (targetView instanceof AbsListView) {
                AbsListView lv = (AbsListView) targetView;
                int itemCount = lv.getCount();
                int childCount = lv.getChildCount();
                if (childCount > 0 && (lv.getLastVisiblePosition() < itemCount - 1
                        || lv.getChildAt(childCount - 1).getBottom() < lv.getMeasuredHeight() - getPaddingBottom())) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = targetView.getScrollY() > 0;
            }
        } else {
            result = ViewCompat.canScrollVertically(targetView, 1);
        }
        return result;
    }

    /**
     * Mirror of targetCanScrollFoot for the top: true when the first shown item is past position 0
     * or the first child's top is above the list's top padding, or, on later versions, when
     * canScrollVertically with direction -1 is true.
     */
    public boolean targetCanScrollHead() {
        boolean result = false;

        if (targetView == null) {
            result = false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (targetView instanceof AbsListView) {
                AbsListView lv = (AbsListView) targetView;
                int childCount = lv.getChildCount();
                if (childCount > 0 && (lv.getFirstVisiblePosition() > 0 || lv.getChildAt(0).getTop() < lv.getPaddingTop())) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = targetView.getScrollY() > 0;
            }
        } else {
            result = ViewCompat.canScrollVertically(targetView, -1);
        }
        return result;
    }

    // -------------------------------------->>

    float getMotionEventX(MotionEvent ev, int pointer_id) {
        // Returns -1 instead of throwing when the tracked pointer id is not in this event.
        int pointerIndex = ev.findPointerIndex(pointer_id);
        if (pointerIndex < 0) {
            return -1;
        }
        return ev.getX(pointerIndex);
    }

    float getMotionEventY(MotionEvent ev, int pointer_id) {
        int pointerIndex = ev.findPointerIndex(pointer_id);
        if (pointerIndex < 0) {
            return -1;
        }
        return ev.getY(pointerIndex);
    }

    /**
     * When the tracked finger lifts while another stays down, tracking moves to the other pointer,
     * index 1 if the lifted one was 0 and index 0 otherwise. touchFromX/Y are not reset, so
     * displacements keep counting from the first finger's start point.
     */
    void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == pointer_id) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            pointer_id = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Forwards a child's request only for clearly horizontal drags, at least the slop sideways
        // and more than twice the vertical distance; otherwise the request is dropped so vertical
        // pulls can still be intercepted. With slop 16, dx 30 and dy 10 forward the request, while
        // dx 30 and dy 20 do not.
        int absx = Math.abs(distanceX);
        int absy = Math.abs(distanceY);
        if (absx >= mTouchSlop && absx > absy * 2) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //更新手指的位移
        final int action = MotionEventCompat.getActionMasked(ev);
        // Runs before intercept and touch handling for every event, so the start point, distances
        // and per-gesture flags are set here whichever child ends up consuming the gesture.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pointer_id = ev.getPointerId(0);
                touchFromX = getMotionEventX(ev, pointer_id);
                touchFromY = getMotionEventY(ev, pointer_id);
                touchLastY = touchFromY;
                //初始化可以下拉的view：
                scrollFromY = getScrollY();

                // Each new gesture starts with no slop passed, no redispatch and no load polling.
                observeLoad = false;
                mAllowSlop = false;
                redispatch = false;
                break;
            case MotionEvent.ACTION_UP:
                // Release opens the load-more poll window; the invalidate makes computeScroll run
                // even when no settle animation is started.
                observeTime = AnimationUtils.currentAnimationTimeMillis();
                observeLoad = true;
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getMotionEventX(ev, pointer_id);
                float y = getMotionEventY(ev, pointer_id);

                distanceX = (int) (x - touchFromX);
                distanceY = (int) (y - touchFromY);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        boolean interceptTouch = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN during a settle animation stops it and takes the gesture at once, so the
                // user can grab the moving header.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    interceptTouch = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float ey = getMotionEventY(ev, pointer_id);
                // mAllowSlop is shared with onTouchEvent; once set, it stays set until the next
                // ACTION_DOWN.
                if (!mAllowSlop) {
                    int distanceY = (int) (ey - touchFromY);
                    mAllowSlop = Math.abs(distanceY) >= mTouchSlop;
                }
                // Intercepts when the content is at its top and the finger moves down, when it is
                // at its bottom and the finger moves up, or when this view is already scrolled off
                // zero; otherwise the content keeps the move.
                if (mAllowSlop) {
                    // 不能向上获取更新数据的话就拦截slide-up
                    if (!targetCanScrollHead()) {
                        if (ey > touchLastY) {
                            interceptTouch = true;
                        }
                    }
                    // 不能向下获取更新数据的话就拦截slide-down
                    if (!targetCanScrollFoot()) {
                        if (ey < touchLastY) {
                            interceptTouch = true;
                        }
                    }
                    //如果被推开就拦截
                    if (getScrollY() != 0) {
                        interceptTouch = true;
                    }
                }
                // Advanced on every check so that direction is always taken between consecutive
                // events.
                touchLastY = ey;
                break;
            default:
                break;
        }
        return interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Consumes every event once a target exists, and returns false only before the first
        // measure.
        if (targetView != null) {
            if (mTracker == null) {
                mTracker = VelocityTracker.obtain();
            }
            mTracker.addMovement(ev);
            final int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // If the content was handed the gesture, UP goes to it so it can finish its
                    // own scroll or fling; otherwise, if a pull was under way, onTouchFinish
                    // settles the offset.
                    if (redispatch) {
                        targetView.onTouchEvent(ev);
                        redispatch = false;
                    } else if (mAllowSlop) {
                        onTouchFinish();
                    }
                    mTracker.clear();
                    mTracker = null;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = getMotionEventX(ev, pointer_id);
                    float y = getMotionEventY(ev, pointer_id);
                    int distanceX = (int) (x - touchFromX);
                    int distanceY = (int) (y - touchFromY);
                    if (!mAllowSlop) {
                        // This slop test also needs the vertical distance to exceed twice the
                        // horizontal one, unlike the intercept test, which checks only the
                        // vertical distance.
                        mAllowSlop = Math.abs(distanceY) >= mTouchSlop && distanceY > distanceX * 2;
                    }
                    if (mAllowSlop) {
                        // While redispatching, moves go to the content. Once the content reaches
                        // an end and the finger keeps pushing past it, the content gets a CANCEL
                        // and the next move scrolls this view again; the action is set back to
                        // MOVE so the event stays intact afterwards.
                        if (redispatch) {
                            // 如果重新分发，则重新分发带滑动，此控件不滑动
                            targetView.onTouchEvent(ev);
                            // 不能向上获取更新数据的话就拦截slide-up
                            if (!targetCanScrollHead()) {
                                if (y > touchLastY) {
                                    ev.setAction(MotionEvent.ACTION_CANCEL);
                                    targetView.onTouchEvent(ev);
                                    ev.setAction(MotionEvent.ACTION_MOVE);
                                    redispatch = false;
                                }
                            }

                            // 不能向下获取更新数据的话就拦截slide-down
                            if (!targetCanScrollFoot()) {
                                if (y < touchLastY) {
                                    ev.setAction(MotionEvent.ACTION_CANCEL);
                                    targetView.onTouchEvent(ev);
                                    ev.setAction(MotionEvent.ACTION_MOVE);
                                    redispatch = false;
                                }
                            }
                        } else {

                            // The offset follows the finger from the start offset: starting at 0,
                            // dragging 150 px down gives -150, and dragging up gives positive
                            // values that reveal the bottom.
                            int scrollY = scrollFromY - distanceY;
                            // 往底部滑动，且目标控件还能向底部滚动时，交给目标控件处理
                            if (scrollY > 0
                                    && y < touchLastY // 正在往底部滑动
                            ) {
                                if (targetCanScrollFoot()) {
                                    ev.setAction(MotionEvent.ACTION_DOWN);
                                    float ox = x;
                                    ev.setLocation(ox, mTouchSlop + y);
                                    targetView.onTouchEvent(ev);
                                    ev.setAction(MotionEvent.ACTION_MOVE);
                                    ev.setLocation(ox, y);
                                    redispatch = true;
                                    // 现在event的位置还是原来的 所以应该把最后一行的位置也设置好
                                    scrollY = 0;
                                }
                            }

                            // Mirror case: dragging down with the header partly open while the
                            // content can scroll up gives the gesture to the content, with the
                            // DOWN placed one slop above the finger.
                            if (scrollY < 0 // header没有完全被推出来
                                    && y > touchLastY // 正在往顶部滑
                            ) {
                                if (targetCanScrollHead()) {
                                    ev.setAction(MotionEvent.ACTION_DOWN);
                                    float ox = x;
                                    ev.setLocation(ox, y - mTouchSlop);
                                    targetView.onTouchEvent(ev);
                                    ev.setAction(MotionEvent.ACTION_MOVE);
                                    ev.setLocation(ox, y);
                                    redispatch = true;
                                    scrollY = 0;
                                }
                            }
                            // 越拉越紧
                            if (scrollY < 0) {

                                scrollY = (int) (scrollY * 0.33f);

                            }
                            scrollTo(0, scrollY);
                        }
                    }
                    touchLastY = y;
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL is handled like UP, including settling the offset.
                    if (redispatch) {
                        targetView.onTouchEvent(ev);
                        redispatch = false;
                    } else if (mAllowSlop) {
                        onTouchFinish();
                    }
                    mTracker.clear();
                    mTracker = null;
                    break;
            }
            result = true;
        }
        return result;
    }

    private void onTouchFinish() {
        // Chooses where the offset settles from the release velocity, in px/s capped at the
        // maximum fling, and the release position. With a 150 px header, a slow release at -200
        // settles at -150 and refreshes, and a slow release at -100 returns to 0 unless a refresh
        // is running. A fast downward fling at any non-positive offset opens the header and
        // refreshes. An upward fling, or a release with the bottom showing, returns to 0.
        mTracker.computeCurrentVelocity(1000, maxumFling);
        float flingSpeed = mTracker.getYVelocity();
        int height = 0;
        height = headerView.getMeasuredHeight();
        int startY = this.getScrollY();
        int finalY = 0;
        if (Math.abs(flingSpeed) > minumFling) {
            // 向上甩过
            if (flingSpeed < 0) {
                finalY = 0;
            }
            // 底部被拉出来时向下甩，不产生刷新
            else if (startY > 0) {
                finalY = 0;
            }
            // 向下甩出header，触发刷新
            else {
                finalY = -height;
                callReferesh();
            }
        }
        // 底部被拉出来的回弹效果
        else if (startY > 0) {
            finalY = 0;
        }
        // 被pull出超过header高度，可以获取刷新
        else if (startY < -height) {
            finalY = -height;
            callReferesh();
        }
        // 正在刷新时保持当前位置，其他皆回弹
        else if (refreshing) {
            finalY = startY;
        } else {
            finalY = 0;
        }
        // 4 ms per pixel, at most 360 ms; the -200 to -150 case takes 200 ms.
        int duration = Math.min(Math.abs(finalY - startY) * 4, 360);
        mScroller.startScroll(0, startY, 0, finalY - startY, duration);
        this.invalidate();
    }


    private void callReferesh() {
        // The flag is set before calling out and stays set until setRefreshing(false), so repeated
        // pulls do not refresh again. The event bus post happens only when a refresh listener is
        // registered.
        if (!refreshing) {
            refreshing = true;

            if (rlistener != null) {
                rlistener.onRefresh();
                EventBusManager.getInstance().post(new RvScrollEntity(true, 0));
            }
        }
    }

    /**
     * 滑动回调
     */
    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current Y and schedules another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            int scrollY = mScroller.getCurrY();
            this.scrollTo(0, scrollY);
            postInvalidate();
        } else if (targetView != null) {
            // 底部监视加载
            if (observeLoad) {
                if (shouldLoadNextPage()){
                    isLoadPage = true;
                    mlistener.onGetMore();
                }
                if (AnimationUtils.currentAnimationTimeMillis() - observeTime < 2500) {
                    this.postInvalidateDelayed(200);
                } else {
                    observeLoad = false;
                }
            }
        }
    }
}

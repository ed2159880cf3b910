/*
 * Shows adapter pages in a vertical, wrap-around pager that keeps up to three child pages
 * attached: the current one at base_line and its neighbours one item height above and below it. A
 * vertical drag, recognised in onInterceptTouchEvent and onTouchEvent, scrolls the whole group. On
 * release, touchEventEnd animates mScroller to the nearest page line, computeScroll drives that
 * animation, and scrollFinish moves base_line and the current index before updateExpired rebuilds
 * the pages around it. updateExpired keeps pages whose position still fits, recycles the rest by
 * view type and asks the adapter for the missing ones, while insert and delete notices reach
 * onItemInsert and onItemDelete through DataObserver.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class PageLiveView extends  ViewGroup {

    /**
     * When false, both touch handlers return false at once, so drags are neither intercepted nor
     * turned into page scrolls.
     */
    boolean turnable = true;
    /**
     * The attached pages, all null before an adapter is installed and after destroyPager. With two
     * items previous and nextpage show the same position in separate views, and with one item all
     * three show item 0.
     */
    ViewInfo mCurrent = null,previous,nextpage;

    PagerAdapter mAdapter;
    OnPageListener listener;

    int mDefault;
    /**
     * initlist marks an adapter set before the first layout, so that onMeasure installs it once
     * the size is known.
     */
    boolean islayout = false,initlist;
    int pointer_id;
    float touchFromX,touchFromY;
    /**
     * getScrollY when the drag started; each move sets the scroll to this plus the finger's
     * travel.
     */
    int slideFromY;
    VelocityTracker ev_tracker;
    int flingspeed,pagingslop;
    Scroller scroller;
    /**
     * Detached page views with their view type, handed back last-in-first-out by installChild.
     */
    List<Recycler> recylist;
    boolean haveSloped;
    /**
     * Scratch list used only inside updateExpired: it holds the old pages while new positions are
     * matched, and it is emptied before that method returns.
     */
    List<ViewInfo> savelist;
    Scroller mScroller;
    /**
     * Scroll Y at which the current page sits; only scrollFinish changes it, by one item height
     * per turn, so it keeps growing or shrinking as pages are turned.
     */
    int base_line;
    DataObserver observer;
    public PageLiveView(Context context) {
        this(context,null);
    }

    public PageLiveView(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PageLiveView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);

        scroller = new Scroller(context);
        recylist = new ArrayList<Recycler>();
        savelist = new ArrayList<ViewInfo>();

        mScroller = new Scroller(context);

        observer = new DataObserver(this);

        ViewConfiguration conf = ViewConfiguration.get(context);
        flingspeed = conf.getScaledMinimumFlingVelocity();
        pagingslop = conf.getScaledPagingTouchSlop();
        mTouchSlop = conf.getScaledTouchSlop();
        pagingslop = conf.getScaledPagingTouchSlop();

        // Stays true after the first global layout; until then setPageAdapter defers installation
        // and DataObserver drops notices.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                public void onGlobalLayout() {
                    islayout = true;
                }
            });
    }

    public void setTurnable(boolean turnable) {
        this.turnable = turnable;
    }

    /**
     * Returns -1 while no page is installed.
     */
    public int getCurrentIndex() {
        return mCurrent != null ? mCurrent.position : -1;
    }
    public View getCurrentItem() {
        return mCurrent != null ? mCurrent.holdview:null;
    }

    public void setOnPageListener(OnPageListener l) {
        listener = l;
    }

    /**
     * Jumps to num without animation and fires onPageChanged if a different page becomes current;
     * a negative num removes every page.
     */
    public void setPosition(int num) {
        updateExpired(num);
    }

    /**
     * The old adapter's pages and its recycled views are dropped first. Before the first layout
     * the item height is not known, so installation waits for onMeasure.
     */
    public void setPageAdapter(PagerAdapter adapter,int def) {
        if(mAdapter != null) {
            mAdapter.setDataObserver(null);
            destroyPager();
        }
        if(adapter != null)  {
            mAdapter = adapter;
            mDefault = def;
            mAdapter.setDataObserver(observer);
            if(islayout) installPager();
            else initlist = true;
        }
    }

    public void setPageAdapter(PagerAdapter p) {
        setPageAdapter(p,0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        checkSizeChange();

        // Runs after this view's own size is measured, so getItemHeight is valid when the first
        // pages are placed, and before the pages are measured, so what the page listener adds to
        // them is measured too.
        if(initlist) {
            initlist = false;
            installPager();
        }

        if(previous != null) measureChild(previous);
        if(mCurrent != null) measureChild(mCurrent);
        if(nextpage != null) measureChild(nextpage);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        checkSizeChange();

        // Each page is placed at its own view_top, so the group's scroll offset decides which one
        // is on screen.
        if(previous != null) layoutChild(previous);
        if(mCurrent != null) layoutChild(mCurrent);
        if(nextpage != null) layoutChild(nextpage);
    }

    /**
     * Keeps the neighbours one item height from mCurrent: with mCurrent at 2000 and a new height
     * of 900, previous moves to 1100 and nextpage to 2900.
     */
    private void checkSizeChange() {
        if(mCurrent != null) {
            int height = getItemHeight();
            int view_top;
            if(previous != null) {
                view_top = mCurrent.view_top - height;
                if(previous.view_top != view_top) previous.view_top = view_top;
            }
            if(nextpage != null) {
                view_top = mCurrent.view_top + height;
                if(nextpage.view_top != view_top) nextpage.view_top = view_top;
            }
        }
    }

    /**
     * Each page gets exactly this view's size minus padding, whatever it asks for.
     */
    private void measureChild(ViewInfo vi) {
        int width = getItemWidth();
        int height = getItemHeight();

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.EXACTLY);

        vi.holdview.measure(widthMeasureSpec,heightMeasureSpec);
    }

    /**
     * Horizontal position comes from the left padding; vertical position comes only from view_top.
     */
    private void layoutChild(ViewInfo vi) {
        int width = getItemWidth();
        int height = getItemHeight();

        int left = getPaddingLeft();
        int right = left + width;

        int top = vi.view_top;
        int bottom = top + height;

        vi.holdview.layout(left,top,right,bottom);
    }

    /**
     * The recycler is emptied after the pages go into it, so their views are discarded as well.
     */
    private void destroyPager() {
        if(previous != null) { removeExpired(previous); previous = null; }
        if(mCurrent != null) { removeExpired(mCurrent); mCurrent = null; }
        if(nextpage != null) { removeExpired(nextpage); nextpage = null; }
        recylist.clear();
    }

    /**
     * Builds the first pages around mDefault; an empty adapter installs nothing.
     */
    private void installPager() {
        if(getItemCount() > 0) updateExpired(mDefault);
    }

    private int getItemCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    private int getItemWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getItemHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Removes the view without requesting a layout and files it under its view type, for
     * installChild to pass back to the adapter as convertView.
     */
    private void removeExpired(ViewInfo vi) {
        removeViewInLayout(vi.holdview);
        cleanupLayoutState(vi.holdview);
        recylist.add(new Recycler(vi.viewtype,vi.holdview));
    }

    /**
     * Gets a view for item number and places it at view_top, reusing the most recently recycled
     * view of the same type if there is one.
     */
    private ViewInfo installChild(int number,int view_top) {
        View convertView = null;
        int viewtype = mAdapter.getViewType(number);

        int size = recylist.size();
        for(int i=size-1;i>=0;--i) {
            Recycler r = recylist.get(i);
            if(r.viewtype == viewtype) {
                convertView = r.holdview;
                recylist.remove(i);
                break;
            }
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        convertView = mAdapter.getView(number,convertView,this);
        // addViewInLayout requests no layout, so the new page would have no size until a later
        // pass; it is measured and laid out right here instead.
        addViewInLayout(convertView,getChildCount(),params);

        ViewInfo vi = new ViewInfo(number,viewtype,view_top,convertView);
        // child view 强制布局
        measureChild(vi);
        layoutChild(vi);
        return vi;
    }

    /**
     * Removes and returns the saved page showing number, or null. Because the page is removed, a
     * second lookup of the same position finds nothing, which is how duplicated neighbours get
     * separate views.
     */
    private ViewInfo getViewInfo(int number) {
        ViewInfo result = null;
        int datasize = savelist.size();
        for(int i=datasize-1;i>=0;--i) {
            ViewInfo vi = savelist.get(i);
            if(vi.position == number) {
                result = savelist.remove(i);
                break;
            }
        }
        return result;
    }

    private void fillsaveList(ViewInfo ... arrs) {
        for(ViewInfo vi : arrs) {
            if(vi != null) savelist.add(vi);
        }
    }

    /**
     * With 5 items, mid 0 gives previous 4 and next 1, and mid 4 gives previous 3 and next 0. Kept
     * pages are only relaid when their top has moved.
     */
    private void updateExpired(int mid) {
        Log.i("PageLiveView","updateExpired:" + mid);
        if(mid < 0) {
            destroyPager();
        } else {
            // The current page is added last so the reverse search in getViewInfo finds it first
            // when two saved pages share a position.
            fillsaveList(previous,nextpage,mCurrent);

            int itemcount = getItemCount();
            int qnumber = mid + 1;
            int pnumber = mid - 1;
            // 循环处理
            if(qnumber >= itemcount) qnumber = 0;
            if(pnumber < 0) {
                if(itemcount > 2) pnumber = itemcount - 1;
                else pnumber = qnumber;
            }
            if(pnumber < 0) pnumber = 0;
            ViewInfo cur = mCurrent;
            mCurrent = getViewInfo(mid);
            previous = getViewInfo(pnumber);
            nextpage = getViewInfo(qnumber);

            // Saved pages that matched none of the three positions go to the recycler.
            int datasize = savelist.size();
            for(int i=datasize-1;i>=0;--i) {
                ViewInfo vi = savelist.get(i);
                savelist.remove(i);
                removeExpired(vi);
            }

            // Current sits on base_line, previous one item height above it, nextpage one below.
            int view_top = base_line;
            if(mCurrent == null) mCurrent = installChild(mid,view_top);
            else if(mCurrent.view_top != view_top) {
                mCurrent.view_top = view_top;
                layoutChild(mCurrent);
            }
            view_top = base_line - getItemHeight();
            if(previous == null) previous = installChild(pnumber,view_top);
            else if(previous.view_top != view_top) {
                previous.view_top = view_top;
                layoutChild(previous);
            }
            view_top = base_line + getItemHeight();
            if(nextpage == null) nextpage = installChild(qnumber,view_top);
            else if(nextpage.view_top != view_top) {
                nextpage.view_top = view_top;
                layoutChild(nextpage);
            }
            // Fires only when a different ViewInfo becomes current; a page that stays current
            // keeps its object, so an index shift from an insert or delete reports nothing.
            if(cur != mCurrent && listener != null) {
                int newPosition = mCurrent != null ? mCurrent.position : -1;
                listener.onPageChanged(newPosition);
            }
        }
    }
    
    /**
     * The adapter's count must already include the new item. Neighbours get position -1 so
     * updateExpired rebuilds them, while the current page keeps its view and shifts its index:
     * current 3 with an insert at 2 becomes 4 and stays on screen.
     */
    private void onItemInsert(int index) {
        if(previous != null) previous.position = -1;
        if(mCurrent != null && mCurrent.position >= index) ++mCurrent.position;
        if(nextpage != null) nextpage.position = -1;
        int mid = 0,itemcount = getItemCount();
        if(mCurrent != null) mid = mCurrent.position;
        if(mid >= itemcount) mid = itemcount - 1;
        updateExpired(mid);

        postInvalidate();
    }

    /**
     * If the current item was deleted, the item that moves into its index becomes current.
     * Deleting the shown last item of 5 gives mid 4, clamped to 3; deleting the only item gives
     * -1, which removes all pages.
     */
    private void onItemDelete(int index) {
        if(previous != null) previous.position = -1;
        if(mCurrent != null) {
            int value = mCurrent.position;
            if(value == index) mCurrent.position = -1;
            if(value > index) --mCurrent.position;
        }
        if(nextpage != null) nextpage.position = -1;
        int mid = 0,itemcount = getItemCount();
        if(mCurrent != null) mid = mCurrent.position < 0 ? index : mCurrent.position;
        if(mid >= itemcount) mid = itemcount - 1;
        updateExpired(mid);

        postInvalidate();
    }
    /**
     * The snap animation ends on base_line or one item height from it, so the half-height test
     * only tells which. With height 1000 and base_line 0, an end at 1000 moves base_line to 1000
     * and goes to the next item, wrapping from the last to 0; an end at 0 keeps the page.
     */
    private void scrollFinish() {
        int itemcount = getItemCount(),mid = -1;
        if(mCurrent != null) mid = mCurrent.position;
        else if(getItemCount() > 0) mid = 0;
        int cur = getScrollY();
        int height = getItemHeight();

        if(cur >= base_line + height/2) { // 往上翻页
            base_line += height;
            ++mid;
            if(mid >= itemcount) mid = 0;
        } else if(cur <= base_line - height/2) { // 往下翻页
            base_line -= height;
            --mid;
            if(mid < 0) mid = itemcount -1;
        }
        updateExpired(mid);
        postInvalidate();
    }
    
    /**
     * When the tracked finger lifts, follows the other of the first two pointers and re-anchors
     * the touch start and slideFromY at the current scroll, so the page does not jump.
     */
    public void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        final int id = ev.getPointerId(pointerIndex);
        if(id == pointer_id) {
            if(ev_tracker != null) ev_tracker.clear();

            final int new_index = pointerIndex == 0 ? 1 : 0;
            pointer_id = ev.getPointerId(new_index);
            touchFromX = ev.getX(new_index);
            touchFromY = ev.getY(new_index);
            slideFromY = getScrollY();
        }
    }

    int mTouchSlop;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down during the snap animation is claimed at once so that onTouchEvent can stop the
        // animation.
        if(!turnable || !isEnabled()) return false;
        int action = ev.getActionMasked();
        int pointerIndex,diffx,diffy;
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                pointer_id = ev.getPointerId(0);
                if(!mScroller.isFinished()) {
                    return true;
                }
                else {
                    slideFromY = getScrollY();
                    touchFromX = ev.getX();
                    touchFromY = ev.getY();
                }
                break;

            case 2/*MotionEvent.ACTION_MOVE*/:
                pointerIndex = ev.findPointerIndex(pointer_id);
                diffx = (int)(touchFromX - ev.getX(pointerIndex));
                diffy = (int)(touchFromY - ev.getY(pointerIndex));

                // Takes the drag only when it passes the slop vertically and is more than twice as
                // vertical as horizontal, leaving sideways swipes to children: dy 25 with dx 10
                // qualifies given a smaller slop, dy 25 with dx 15 does not.
                if(Math.abs(diffy) > mTouchSlop && Math.abs(diffy) > Math.abs(diffx) * 2) {
                    final ViewParent parent = getParent();
                    if(parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    Log.i("onTouchEvent","will intercept event");
                    // Re-anchoring here starts the scroll at the point of interception instead of
                    // jumping by the slop.
                    touchFromY = ev.getY(pointerIndex);
                    haveSloped = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when there is no current page leaves the gesture to other views.
        if(mCurrent == null || !turnable || !isEnabled()) return false;
        if(ev_tracker == null) ev_tracker = VelocityTracker.obtain();
        ev_tracker.addMovement(ev);

        int pointerIndex,diffx,diffy;
        int action = ev.getActionMasked();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                // Stops the animation where it is and lets the finger continue from that scroll.
                // scrollFinish is then skipped, so base_line is unchanged and the release snaps
                // relative to it.
                if(!mScroller.isFinished()) {
                    final ViewParent parent = getParent();
                    if(parent != null) parent.requestDisallowInterceptTouchEvent(true);

                    mScroller.abortAnimation();
                    haveSloped = true;
                } else haveSloped = false;

                pointer_id = ev.getPointerId(0);
                slideFromY = getScrollY();
                touchFromX = ev.getX();
                touchFromY = ev.getY();
                break;

            case 2/*MotionEvent.ACTION_MOVE*/:
                pointerIndex = ev.findPointerIndex(pointer_id);

                diffx = (int)(touchFromX - ev.getX(pointerIndex));
                diffy = (int)(touchFromY - ev.getY(pointerIndex));
                if(!haveSloped) {
                    haveSloped = Math.abs(diffy) > mTouchSlop && Math.abs(diffy) > Math.abs(diffx) * 2;
                    if(haveSloped) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        touchFromY = ev.getY(pointerIndex);
                        diffy = 0;
                    }
                }
                if(haveSloped) {
                    // Scroll follows the finger one to one: moving up 100 px past the anchor sets
                    // the scroll 100 px past slideFromY, pulling the next page into view.
                    diffy = slideFromY + diffy;
                    scrollTo(0,diffy);
                }
                break;

            case MotionEvent.ACTION_UP:
                if(haveSloped) touchEventEnd();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
                if(haveSloped) touchEventEnd();
                break;
        }
        // Returns true for every event so the rest of the gesture arrives here.
        return true;
    }

    /**
     * Snaps to the neighbouring page line once the drag passes two fifths of a page, else back to
     * base_line. With height 1000 and base_line 0, a release at 450 animates over 240 ms to 1000
     * and one at 300 returns to 0; at exactly the line nothing runs, and scrollFinish is not
     * called.
     */
    public void touchEventEnd() {
        ev_tracker.computeCurrentVelocity(1000);
        ev_tracker.getYVelocity();
        ev_tracker.recycle();
        ev_tracker = null;

        int height = getItemHeight();
        int cur = getScrollY();
        int linex = base_line;
        if(cur >= base_line + height*2/5) linex = base_line + height ;
        else if(cur <= base_line - height*2/5) linex = base_line - height;
        if(cur != linex) {
            mScroller.startScroll(0,cur,0,linex-cur,240);
            invalidate();
        }
    }

    /**
     * scrollFinish runs on the frame the animation completes, not after abortAnimation.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollTo(0, y);
            invalidate();
            if (mScroller.isFinished()) scrollFinish();
        }
    }

    /**
     * getViewType groups views for reuse, and the default puts every position in one type.
     * getCount must already reflect a change when a notice is sent, because the view reads it
     * while updating.
     */
    public static abstract class PagerAdapter {
        DataObserver observer;
        void setDataObserver(DataObserver input) {
            observer = input;
        }
        public final void noticeInsertData(int index) {
            if(observer != null) observer.onInsertData(index);
        }
        public final void noticeDeleteData(int index) {
            if(observer != null) observer.onDeleteData(index);
        }
        public abstract int getCount();
        public abstract View getView(int position,View convertView,ViewGroup parent);
        public int getViewType(int position) { return 0; }
    }

    /**
     * Receives the new current index, or -1 if there is none.
     */
    public interface OnPageListener {
        public void onPageChanged(int mid);
    }

    /**
     * position is set to -1 during insert and delete handling so the page is not matched again;
     * view_top is in scrolled content coordinates.
     */
    static class ViewInfo {
        int position,viewtype;
        int view_top;
        View holdview;

        public ViewInfo(int position,int viewtype,int view_top,View child) {
            this.position = position;
            this.viewtype = viewtype;
            this.view_top = view_top;
            this.holdview = child;
        }
    }

    static class Recycler {
        int viewtype;
        View holdview;

        public Recycler(int viewtype,View child) {
            this.viewtype = viewtype;
            this.holdview = child;
        }
    }

    /**
     * Notices that arrive before the first layout are dropped; the pages installed at that layout
     * read the current count.
     */
    static class DataObserver {
        PageLiveView pageview;
        public DataObserver(PageLiveView parent) {
            this.pageview = parent;
        }
        public void onInsertData(int index) {
            if(pageview.islayout)  pageview.onItemInsert(index);
        }
        public void onDeleteData(int index) {
            if(pageview.islayout) pageview.onItemDelete(index);
        }
    }


}

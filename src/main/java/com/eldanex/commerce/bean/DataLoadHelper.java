/*
 * Collects paged results that arrive as bus events and hands them to a listener once every
 * requested page has answered. A subclass binds T and implements loadDataImp to start each page's
 * load under a tag. loadData or loadOnePageData builds a Request holding that tag and one entry
 * per page. onDataGet accepts only matching events, counts successes and failures, and then calls
 * onFailed or onSuccess with results sorted by page index. A new load replaces the current
 * Request, so events still carrying the old tag are dropped.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多页加载收集处理数据Helper类
 * <T>需要添加 pageIndex 参数到返回类中
 * <p/>
 * 加载多页数据时需要执行 loadData(pageCount) 方法
 * 加载一页数据时需要执行 loadOnePageData(pageIndex) 方法
 * <p/>
 * loadDataImp 为需要实现的加载数据的抽象方法(每页需要loadData一次)
 * <p/>
 * loadData和loadOnePageData使用前需设置监听器DataLoadListener，监听器泛型的参数类型必须
 * 和获取页面数据的泛型类参数一致，不然有可能发生类型转换错误的异常
 * <p/>
 * 使用完成之后需要执行 release 方法
 */
public abstract class DataLoadHelper<T extends PageData> {
    private static final String Tag = "DataLoadHelper";
    private String mClassName;
    /**
     * Records whether the latest load came from loadData; it is passed to onFailed.
     */
    private boolean loadMultipage;

    private Request currentRequest;

    DataLoadListener mListener;

    public DataLoadHelper() {
        // T is read from the generic superclass, so the concrete class must extend DataLoadHelper
        // directly with a concrete type argument. Otherwise one of the casts throws.
        Type type = this.getClass().getGenericSuperclass();
        ParameterizedType pt = (ParameterizedType) type;
        Class clz = (Class) pt.getActualTypeArguments()[0];
        mClassName = clz.getSimpleName();
        EventBusManager.getInstance().register(this);
    }

    /**
     * 设置加载完成之后的回调监听
     *
     * @param listener
     */
    public void setListener(DataLoadListener listener) {
        mListener = listener;
    }

    /**
     * 加载多页数据
     *
     * @param pageCount
     */
    public void loadData(int pageCount) {
        loadMultipage = true;

        // The current time in milliseconds becomes the tag; each result event must return it from
        // getTag for onDataGet to accept it.
        String tag = "" + System.currentTimeMillis();
        Request request = new Request(tag, new ArrayList<T>());
        for (int i = 1; i <= pageCount; i++) {
            loadDataImp(i, tag);
            request.getPages().add(i);
        }
        // This is assigned only after every loadDataImp call returns, so an event delivered during
        // those calls is checked against the previous request.
        currentRequest = request;
    }

    /**
     * 加载一页数据
     *
     * @param page
     */
    public void loadOnePageData(int page) {
        loadMultipage = false;

        String tag = "" + System.currentTimeMillis();
        Request request = new Request(tag, new ArrayList<T>());
        loadDataImp(page, tag);
        request.getPages().add(page);
        currentRequest = request;
    }


    /**
     * 获取数据回调，需要自行添加PageData 的实现对象
     * <p/>
     * 此方法只能处理一次一个类型的加载,如果loadData会触发多次网络加载，那么会进行类型判断和请求链接的判断，
     * 然后会依次返回这几次请求的数据，如果有一次请求失败，那么会直接返回网络访问失败，不会加载前面的数据
     *
     * @param data PageData的实现对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataGet(T data) {
        // Events are accepted only if their simple class name equals T's, a request exists and the
        // tags match; events after release are ignored.
        if (mClassName.equals(data.getClass().getSimpleName()) && currentRequest != null && data.getTag().equals(currentRequest.getTag())) {
            if (data.isSuccess()) {
                LogUtils.e(Tag, "=======>onDataGet:" + data.getClass().getSimpleName() + ":" + data.getPageIndex());
                currentRequest.getResultList().add(data);
            } else {
                int num = currentRequest.getFailedTaskNum();
                currentRequest.setFailedTaskNum(++num);
            }
            // One entry is removed per matching event whatever its page, so the list counts down
            // outstanding responses: loadData(3) finishes on the third matching event.
            currentRequest.getPages().remove(0);
            if (currentRequest.isRequestFinish()) {
                LogUtils.e(Tag, "=======>send result to client");
                if(mListener != null) {
                    // Any failure decides the outcome. If pages 1 to 3 are loaded and page 2
                    // fails, onFailed(true) fires after all three events and the two successes are
                    // not delivered.
                    if(currentRequest.isRequestFail()) {
                        mListener.onFailed(loadMultipage);
                    }else {
                        sortData(currentRequest.getResultList());
                        mListener.onSuccess(currentRequest.getResultList());
                    }
                }
            }
        }
    }

    private void sortData(List<T> datas) {
        Collections.sort(datas, new ResultCompartor());
    }

    /**
     * Sorts by page index ascending and returns 1 only when lhs has the larger index; for example,
     * indices 3, 1, 2 come out as 1, 2, 3.
     */
    static class ResultCompartor implements Comparator<PageData> {
        @Override
        public int compare(PageData lhs, PageData rhs) {

            return lhs.getPageIndex() > rhs.getPageIndex() ? 1 : -1;
        }

        @Override
        public boolean equals(Object object) {
            return false;
        }
    }

    /**
     * 完成结束之后调用
     */
    public void release() {
        EventBusManager.getInstance().unregister(this);
        // With no request, onDataGet ignores any event still in flight.
        currentRequest = null;
    }

    /**
     * Must start loading one page and post a T carrying this tag; that T's page index is what the
     * results are sorted by.
     */
    public abstract void loadDataImp(int page, String tag);

    public interface DataLoadListener<T> {
        void onSuccess(List<T> datas);
        void onFailed(boolean multipage);
    }

    /**
     * Bookkeeping for one load: tag, failure count, pages still awaited and collected successes.
     */
    class Request {
        String tag;
        int failedTaskNum;
        List<Integer> pages = new ArrayList<>();
        List<T> mResultList;
        public Request(String tag, List<T> resultList) {
            this.tag = tag;
            mResultList = resultList;
        }

        public String getTag() {
            return tag;
        }

        public List<Integer> getPages() {
            return pages;
        }

        public void setFailedTaskNum(int num) {
            failedTaskNum = num;
        }

        public int getFailedTaskNum() {
            return failedTaskNum;
        }

        public boolean isRequestFail() {
            return failedTaskNum != 0;
        }

        public List<T> getResultList() {
            return mResultList;
        }


        public boolean isRequestFinish() {
            return pages == null || pages.size() == 0;
        }
    }
}

/*
 * Loads a paged list over HTTP GET or POST on a background thread and reports to a BatchesCallback
 * on the main thread. getmore fetches the page after the last loaded one. refresh refetches pages
 * one through the last loaded page and merges them. Every page response needs state 0 and a
 * content object, from which parsePageInfo and parseDataList read paging and items. One task is
 * tracked at a time; the completion handlers update the counters and clear it.
 */
package com.eldanex.commerce.lib.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分页读取操作： 可进行分页读取获取更多或者刷新操作。<br>
 * 刷新时从第一页读取到当前已加载的页，例如已获取到第三页的数据，进行刷新返回的是从第一页到第三页的数据。
 */
public abstract class BatchesRequest<T> {
	/**
	 * Total page count from the last successful response; 0 until then.
	 */
	private int pageSize;
	/**
	 * Current page from the last successful response; 0 until a load succeeds, and getmore
	 * requests this plus one.
	 */
	private int pageLoad;
	private boolean postHttp;
	/**
	 * Stored as given, so addParams writes into a map passed to the constructor; it stays null
	 * until a parameter is added.
	 */
	private Map<String,String> argument ;
	private BatchesCallback callback;
	/**
	 * The running task, or null. Aborted tasks post nothing, so they never clear a newer task
	 * stored here.
	 */
	private BatchesRequest<T>.InnerThread pageTask;
	private Handler mHandler;
	public BatchesRequest(){
		this(false);
	}
	public BatchesRequest(boolean postHttp){
		this(postHttp,null);
	}
	public BatchesRequest(boolean postHttp,Map <String,String> argument){
		this.postHttp=postHttp;
		this.argument=argument;
	}
	public abstract String getPageUrl(int pageNum);
	public abstract ArrayList<T> parseDataList(JSONObject jObject)throws Exception;
	
	public void cancleBatchesTask(){
		if(pageTask!=null){
			pageTask.abortTask();
			pageTask = null;
		}
	}
	
	/**
	 * 设置监听器，获取分页操作的结果。
	 * @param callback  
	 */
	public void setBatchesCallback(BatchesCallback callback){
		this.callback=callback;
	}
	
	/**
	 * True before any load (pageLoad 0) or while the current page is below the total, e.g. 3 of 5
	 * gives true, 5 of 5 gives false.
	 */
	public boolean canLoadMore(){
		return(pageLoad <=0||pageLoad<pageSize);
	}
	
	public void addParams(String key,String value){
		if(argument==null){
			argument=new HashMap<String,String>();
		}
		argument.put(key, value);
	}
	
	/**
	 * 从第一页重新读取到当前已加载的页。已有任务执行中时不发起新的请求。
	 */
	public void refresh(){
		// Created on the main looper so results are delivered on the main thread.
		if(mHandler ==null){
			mHandler = new Handler(Looper.getMainLooper());
		}
		// Reloads at least page one; with pageLoad 3 it refetches pages 1 to 3.
		int pageLoad1=1;
		if(pageLoad >0){
			pageLoad1=pageLoad;
		}
		// Any running task, including a getmore, makes refresh do nothing.
		if(pageTask ==null){
			pageTask = new RefreshTask(pageLoad1, mHandler);
			pageTask.start();
		}
	}
	
	/**
	 * 读取下一页。如果执行中的任务请求的不是下一页，则取消该任务并重新请求下一页。
	 */
	public void getmore(){
		if(mHandler ==null){
			mHandler = new Handler(Looper.getMainLooper());
		}
		int pageLoad1 = pageLoad + 1;
		if(pageTask==null){
			pageTask = new GetMoreTask(pageLoad1, mHandler);
			pageTask.start();
		}else if(pageTask.getPagerNum()!=pageLoad1){
			pageTask.abortTask();
			pageTask = new GetMoreTask(pageLoad1, mHandler);
			pageTask.start();
		}
	}
	
	/**
	 * Runs on the main thread through mHandler. Clearing pageTask lets the next refresh or getmore
	 * start.
	 */
	private void refreshDone(int pageLoad,int pageSize,ArrayList<T> list){
		this.pageLoad=pageLoad;
		this.pageSize=pageSize;
		if(callback!=null){
			callback.refreshResult(list);
		}
		pageTask = null;
	}
	
	
	private void getMoreDone(int pageLoad,int pageSize,ArrayList<T> list) {
		this.pageLoad=pageLoad;
		this.pageSize=pageSize;
		if(callback!=null){
			callback.getMoreResult(list);
		}
		pageTask = null;
	}
	
	
	/**
	 * Leaves pageLoad and pageSize unchanged, so a retry asks for the same pages.
	 */
	private void requestFail(){
		if(callback!=null){
			callback.requestFailed();
		}
		pageTask = null;
	}
	
	/**
	 * 用于解析当前也的分页信息，返回值包括  当前页（PageInfo.load）和总页（PageInfo.size）。
	 * @param jsonObj  请求网络返回的json数据 
	 * @return  包括当前页和总页
	 */
	public PageInfo parsePageInfo(JSONObject jsonObj)throws Exception{
		// A missing page object throws, which the tasks turn into a failure. A missing curpage or
		// totalpage defaults to 0 or 20.
		JSONObject obj = jsonObj.getJSONObject("page");
		int load = 0, size = 20;
		if(obj.has("curpage")){
			load = obj.getInt("curpage");
		}
		if(obj.has("totalpage")){
			size = obj.getInt("totalpage");
		}
		return new PageInfo(load, size);
	}
	
	private Map<String,String> getParams(){
		return argument;
	}

	public static class PageInfo{
		int load;
		int size;
		public PageInfo(int load,int size) {
			this.load=load;
			this.size=size;
		}
	}
	
	class InnerThread extends Thread{
		int pagerNum;
		Handler mHandler;
		/**
		 * Volatile because abortTask sets it on the caller's thread while run reads it on this
		 * worker.
		 */
		volatile boolean isCancle;
		public InnerThread(int pagerNum,Handler mHandler) {
			this.pagerNum=pagerNum;
			this.mHandler=mHandler;
		}
		
		public int getPagerNum(){
			return pagerNum;
		}
		
		public void abortTask(){
			isCancle=true;
		}
	}
	
	class RefreshTask extends InnerThread {
		public RefreshTask(int pagerNum,Handler mHandler) {
			super(pagerNum,mHandler);
		}

		public void run() {
			ArrayList<T> refreshList = new ArrayList<T>();
			boolean isSuccess = false;
			int pageLoad = 0;
			int pageSize = 0;
			// Stops after a failed page, on cancel, or once i reaches the server's total, e.g.
			// pagerNum 3 with totalpage 2 ends after page 2.
			for (int i = 1; i <= pagerNum; i++) {
				try {
					String url = getPageUrl(i);
					String httpStr;
					if (postHttp) {
						httpStr = HttpFunction.post(url, getParams());
					} else {
						httpStr = HttpFunction.get(url);
					}
					// An empty body leaves isSuccess as it was: on page 1 that is false and the
					// refresh fails, on a later page the loop goes on.
					if (!TextUtils.isEmpty(httpStr)) {
						JSONObject jObj = new JSONObject(httpStr);
						int state = jObj.getInt("state");
						if (state == 0) {
							jObj = jObj.getJSONObject("content");
							PageInfo pageInfo = parsePageInfo(jObj);
							List<T> dataList = parseDataList(jObj);
							pageLoad = pageInfo.load;
							pageSize = pageInfo.size;
							isSuccess = true;
							for (T data : dataList) {
								// Uses T's equals to drop items already collected from earlier
								// pages.
								if (!refreshList.contains(data)) {
									refreshList.add(data);
								}
							}
						} else {
							throw new Exception("error state = " + state);
						}
					}
				} catch (Exception e) {
					Log.i("BatchesRequest", "---------------Exception----------------------------" + e.getMessage());
					e.printStackTrace();
					// One failed page discards everything loaded so far, and only requestFail is
					// posted.
					isSuccess = false;
				}
				if (!isSuccess) {
					break;
				}
				if (isCancle) {
					break;
				}
				if (i >= pageSize) {
					break;
				}
			}
			if (!isCancle) {
				if (isSuccess) {
					final int finalLoad = pageLoad;
					final int finalSize = pageSize;
					final ArrayList<T> finalList = refreshList;
					final Runnable action = new Runnable() {
						@Override
						public void run() {
							refreshDone(finalLoad, finalSize, finalList);
						}
					};
					mHandler.post(action);
				} else {
					final Runnable action = new Runnable() {

						@Override
						public void run() {
							requestFail();
						}
					};
					mHandler.post(action);
				}
			}
		}
	}
	
	class GetMoreTask extends InnerThread {
		public GetMoreTask(int pagerNum,Handler mHandler) {
			super(pagerNum,mHandler);
		}

		public void run() {
			int pageLoad = 0;
			int pageSize = 0;
			ArrayList<T> refreshList = null;
			boolean isSuccess = false;
			try {
				String url = getPageUrl(pagerNum);
				String httpStr;
				if (postHttp) {
					httpStr = HttpFunction.post(url, getParams());
				} else {
					httpStr = HttpFunction.get(url);
				}
				// There is no empty-body check here. Anything this constructor rejects, like any
				// other exception, becomes a failure with no log.
				JSONObject jObj = new JSONObject(httpStr);
				int state = jObj.getInt("state");
				if (state == 0) {
					jObj = jObj.getJSONObject("content");
					PageInfo pageInfo = parsePageInfo(jObj);
					// Only this page's items are delivered, with no deduplication against earlier
					// pages.
					refreshList = parseDataList(jObj);
					pageLoad=pageInfo.load;
					pageSize=pageInfo.size;
					isSuccess=true;
				} else {
					throw new Exception("error state = " + state);
				}
			} catch (Exception e) {
				isSuccess=false;
			}
			if (!isCancle) {
				if (isSuccess) {
					final int finalLoad=pageLoad;
					final int finalSize=pageSize;
					final ArrayList<T> finalList=refreshList;
					final Runnable action = new Runnable() {
						@Override
						public void run() {
							getMoreDone(finalLoad, finalSize, finalList);
						}
					};
					mHandler.post(action);
				} else {
					final Runnable action = new Runnable() {
						@Override
						public void run() {
							requestFail();
						}
					};
					mHandler.post(action);
				}
			}
		}
	}
	
	
	
}

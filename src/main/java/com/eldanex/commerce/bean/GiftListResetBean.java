/*
 * Carries a list of Gift items with a count, a current position and a type name. Each value is
 * public and also has a getter and setter. The constructor takes typeName last and stores the
 * given list reference, so caller and bean share one list.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.sdk.bean.Gift;

import java.util.ArrayList;

public class GiftListResetBean {
    public String typeName;
	public int countItem;
	public int currentItem;
	public ArrayList<Gift> dataSource;
	
	public GiftListResetBean(int countItem, int currentItem, ArrayList<Gift> dataSource,String typeName){
		this.typeName=typeName;
		this.countItem=countItem;
		this.currentItem=currentItem;
		this.dataSource=dataSource;
	}

	public int getCountItem() {
		return countItem;
	}

	public void setCountItem(int countItem) {
		this.countItem = countItem;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	public ArrayList<Gift> getDataSource() {
		return dataSource;
	}

	public void setDataSource(ArrayList<Gift> dataSource) {
		this.dataSource = dataSource;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}

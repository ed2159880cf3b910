/*
 * One server entry from a server list, built from a JSON object with its app type passed in
 * separately; toString gives a one-line summary of all five fields.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * cqs list
 */
public class Cqs extends BaseBean implements Serializable{
	
	private static final long serialVersionUID = 16846456L;
	
	public String apptype;
	public int port;
	public String address;
	public int serverId;
	public int ispType;
	public Cqs(){

	}
	
	/**
	 * apptype comes from the argument, not from obj; port, address, serverId and ispType are read
	 * from obj.
	 */
	public Cqs(String appType, JSONObject obj){
		apptype = appType;
		port = getInt(obj, "port");
		address = getString(obj, "address");
		serverId = getInt(obj, "serverId");
		ispType = getInt(obj, "ispType");
	}

	@Override
	public String toString() {
		return "apptype:"+apptype+" port:"+port+" address:"+address+" serverId:"+serverId+" ispType:"+ispType;
	}
}

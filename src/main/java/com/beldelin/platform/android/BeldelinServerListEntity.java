/*
 * Holds one game server's list entry as string fields plus an inited flag, and parse turns a JSON
 * response into a list of such entries. parse is an instance method but does not touch its own
 * fields; it builds a new entity per array element through the setters. The "servers" value may be
 * a JSON array or a string of array text, since it is read as a string and parsed again. The
 * defaults of empty strings, false and "0" are only seen on entities not built by parse.
 */
package com.beldelin.platform.android;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeldelinServerListEntity
{
	private String id = "";
	private String productId = "";
	private String regionId = "";
	private String runningStatus = "";
	private String onlineStatus = "";
	private String activitiesStatus = "";
	private String serverName = "";
	private String serverHost = "";
	private String serverPort = "";
	private String serverDate = "";
	private String serverStatus = "";
	private String serverUrl = "";
	private String mjCheckServer = "";
	/**
	 * parse requires a JSON boolean here, or a "true"/"false" string.
	 */
	private boolean inited = false;
	/**
	 * Kept as text; parse fills it from the lowercase key initedtime.
	 */
	private String initedTime = "0";

	public String getActivitiesStatus() {
		return this.activitiesStatus;
	}

	public String getId() {
		return this.id;
	}

	public boolean getInited() {
		return this.inited;
	}

	public String getInitedTime() {
		return this.initedTime;
	}

	public String getMjCheckServer() {
		return this.mjCheckServer;
	}

	public String getOnlineStatus() {
		return this.onlineStatus;
	}

	public String getProductId() {
		return this.productId;
	}

	public String getRegionId() {
		return this.regionId;
	}

	public String getRunningStatus() {
		return this.runningStatus;
	}

	public String getServerDate() {
		return this.serverDate;
	}

	public String getServerHost() {
		return this.serverHost;
	}

	public String getServerName() {
		return this.serverName;
	}

	public String getServerPort() {
		return this.serverPort;
	}

	public String getServerStatus() {
		return this.serverStatus;
	}

	public String getServerUrl() {
		return this.serverUrl;
	}

	public void setActivitiesStatus(String activitiesStatus) {
		this.activitiesStatus = activitiesStatus;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	public void setInitedTime(String initedTime) {
		this.initedTime = initedTime;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in mjCheckServer.
	 */
	public void setMjCheckServer(String mjServerStatus) {
		this.mjCheckServer = mjServerStatus;
	}

	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setRunningStatus(String runningStatus) {
		this.runningStatus = runningStatus;
	}

	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public ArrayList<BeldelinServerListEntity> parse(String response)
	{
		ArrayList<BeldelinServerListEntity> servers = new ArrayList<BeldelinServerListEntity>();
		// Any exception, from a bad response to one missing key in one element, is logged and ends
		// parsing. Entries parsed before it stay in the returned list, so a partial list can come
		// back.
		try {
			JSONObject result = BeldelinUtil.parseJson(response);
			String serversText = result.getString("servers");
			JSONArray jsonArray = new JSONArray(serversText);
			int n = jsonArray.length();
	        for (int i = 0; i < n; ++i) {
	            JSONObject obj = jsonArray.getJSONObject(i);
	            // Each element is turned back into text and parsed again through parseJson before
	            // its keys are read.
	            JSONObject json = BeldelinUtil.parseJson(obj.toString());
	            // Every key below is required, since getString throws on a missing one. Non-string
	            // values are turned into text, e.g. a numeric port 8080 becomes "8080".
	            String id = json.getString("id");
	            String productId = json.getString("productId");
	            String regionId = json.getString("regionId");
	            String runningStatus = json.getString("runningStatus");
	            String onlineStatus = json.getString("onlineStatus");
	            String activitiesStatus = json.getString("activitiesStatus");
	            String serverName = json.getString("serverName");
	            String serverHost = json.getString("serverHost");
	            String serverPort = json.getString("serverPort");
	            String serverDate = json.getString("serverDate");
	            String serverStatus = json.getString("serverStatus");
	            String serverUrl = json.getString("serverUrl");
	            String mjCheckServer = json.getString("mjCheckServer");
	            boolean inited = json.getBoolean("inited");
	            String initedTime = json.getString("initedtime");

				BeldelinServerListEntity server = new BeldelinServerListEntity();
				server.setId(id);
				server.setProductId(productId);
				server.setRegionId(regionId);
				server.setRunningStatus(runningStatus);
				server.setOnlineStatus(onlineStatus);
				server.setActivitiesStatus(activitiesStatus);
				server.setServerName(serverName);
				server.setServerHost(serverHost);
				server.setServerPort(serverPort);
				server.setServerDate(serverDate);
				server.setServerStatus(serverStatus);
				server.setServerUrl(serverUrl);
				server.setMjCheckServer(mjCheckServer);
				server.setInited(inited);
				server.setInitedTime(initedTime);

				servers.add(server);
			}
		} catch (Exception e) {
			BeldelinUtil.logd("com.beldelin.platform.android.BeldelinServerListEntity", ":Parse Json error:" + e.getMessage());
		}
				
		// Never null: an empty list means either no servers or a failure before the first entry
		// was added.
		return servers;
	}
}

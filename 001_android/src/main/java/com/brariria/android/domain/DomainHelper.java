/*
 * Keeps a main and an assistant domain per key in a SharedStore file, seeds them once from the
 * constructor's arguments, and lets callers swap or overwrite them. Stored keys are the given key
 * plus a suffix. A boolean under the bare key marks that seeding is done, so later constructions
 * keep the stored values. fetchDomainList downloads a JSON list of domains, normalises each entry,
 * and returns only those not already stored.
 */
package com.brariria.android.domain;

import android.content.Context;

import com.brariria.android.sharedstore.SharedStore;
import com.brariria.android.uunetwork.UUNetWorkServer;
import com.brariria.android.uunetwork.exception.ConnectionException;
import com.brariria.android.uunetwork.model.ConnectionType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainHelper {
	
		private Context mContext;
		
		/** 主副域名的存储键 */
		private String mkey = null;
		
		/** 主域名 */
		private String mMainDomain = null;
		
		/** 副域名 */
		private String mAssistantDomain = null;
		
		private SharedStore sharedStore = null;
		
		/** 存储文件的名字 */
		private String mStoreFileName = "domainhelper";
		
		private String mMainKey = "_main";
		
		private String mAssistantKey = "_assistant";
		/**
		 * 域名发现接口
		 */
		private String cdnUrl = System.getProperty("uulog.cdn.url", "http://domain-list.example/dinner.txt");
		
		/**
		 * 当返回域名的JSO数据时候分两层,上面这层数据对应的键值
		 */
		private String jsondatakey = "data";
		
		public DomainHelper(final Context context, String key, String mainDomain,String assistantDomain){
			this.mContext = context;
			this.mkey = key;
			this.mMainDomain = mainDomain;
			this.mAssistantDomain = assistantDomain;
			if(sharedStore == null){
				sharedStore = new SharedStore(context, mStoreFileName);
			}
			initDomain();
		}
		
		
		
		
		/**
		 * 在SharedPreferences 存入主副域名
		 */
		private void initDomain() {
			// Once the flag under mkey is true, new constructor arguments are ignored; a null or
			// empty assistant domain seeds both slots with the main domain.
			boolean isSave = sharedStore.getBoolean(mkey, false);
			if (!isSave) {
				saveMainDomain(mMainDomain);
				if (mAssistantDomain != null && !mAssistantDomain.equals("")) {
					saveAssistantDomain(mAssistantDomain);
				}else{
					saveAssistantDomain(mMainDomain);
				}
				sharedStore.putBoolean(mkey, true);
			}
		}
		
		/**
		 * 获取主域名
		 */
		public String getMainDomain(){
			// A null key or context returns null here, while the save methods throw
			// IllegalStateException in the same case.
			if(mkey == null|| mContext == null){
				return null;
			}
			return sharedStore.getString(mkey+mMainKey, null);
		}
		/**
		 * 保存主域名
		 */
		public void saveMainDomain(String url){
			if(mkey !=null && mContext != null){
				sharedStore.putString(mkey+mMainKey, url);
			}else{
				throw new IllegalStateException("Cannot saveMainDomain : the value of key is nil.");
			}
		}
		
		/**
		 * 获取副域名
		 */
		public String getAssistantDomain() {
			if (mkey == null || mContext == null) {
				return null;
			}
			return sharedStore.getString(mkey+mAssistantKey, null);
		}
		/**
		 * 保存副域名
		 */
		public void saveAssistantDomain(String url) {
			if (mkey != null && mContext != null) {
				sharedStore.putString(mkey+mAssistantKey, url);
			} else {
				throw new IllegalStateException("Cannot saveAssistantDomain : the value of key is nil.");
			}
		}
		
		/**
		 * 交换主副域名
		 */
		public void exchangeDomain() {
			// Both values are read before either write; otherwise the second save would store the
			// already-overwritten main domain in both slots.
			String tempMain = getMainDomain();
			String tempAss = getAssistantDomain();
			saveMainDomain(tempAss);
			saveAssistantDomain(tempMain);
		}
		
		/**
		 * 获取可用域名列表
		 */
		public ArrayList<String> fetchDomainList(String key) {
			ArrayList<String> domainList = null;
			UUNetWorkServer uuNetWorkServer = new UUNetWorkServer(mContext, ConnectionType.HTTPCLIENT);
			JSONObject jsonObject = null;
			try { 
				// result[1] is parsed as the body, expected in the form {"data": {key:
				// [domains]}}.
				String[] result = uuNetWorkServer.startSynchronous(cdnUrl);
				if (result != null) {
					if(jsonObject == null){
						jsonObject = new JSONObject(result[1]);
					}

					jsonObject = jsonObject.getJSONObject(jsondatakey);

					JSONArray domainArray = jsonObject.getJSONArray(key);
					if(domainArray != null){
						for(int i = 0;i< domainArray.length();i++){
							String domain = domainArray.getString(i);
							if(!domain.endsWith("/")){
								domain += "/";
							}
							if(!domain.startsWith("http://") && !domain.startsWith("https://")){
								domain = "http://"+domain;
							}
							// Both stored domains are read again from SharedStore for every entry.
							if(!domain.equals(getMainDomain()) && !domain.equals(getAssistantDomain())) {
								if(domainList == null)domainList = new ArrayList<String>();
								domainList.add(domain);
							}
						}
					}

				}
			} catch (ConnectionException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				uuNetWorkServer.release();
				uuNetWorkServer = null;
			}
			// Returns null, not an empty list, when the request or parsing fails or when every
			// entry matches a stored domain.
			return domainList;
		}
		
		
	}

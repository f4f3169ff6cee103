/*
 * Application subclass that acts as a process-wide hub. onCreate stores the singleton, opens the
 * DatabaseHandler, builds the localized football position tables and starts Flurry analytics. Two
 * Volley queues are created lazily on first use: a default one, and a login one backed by a single
 * DefaultHttpClient. Both add methods tag each request with TAG and turn off retries. The position
 * list, the position map and the database live in static fields, so getInstance, getDatabase and
 * the position getters return null until onCreate has run.
 */
package com.evvolio.manager;

import android.app.Application;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.LruBitmapCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();

	private RequestQueue mRequestQueue;
	private RequestQueue mRequestQueueLogin;
	private DefaultHttpClient mHttpClient;
	private ImageLoader mImageLoader;
	private static AppController mInstance;
	private static DatabaseHandler db;

	private static Map<String,String> position_ko;
	private static Map<String,String> position_ja;
	private static Map<String,String> position_en;
	
	private static List<String> position_cd;
	
	/**
	 * Codes are kept in display order, and position_list maps each one to its localized name.
	 */
	public static List<String> position_cd_list;
	
	/*
	 * <포지션 리스트>
	 * Key : 포지션 코드
	 * Value : 언어 지정에 따라 변해야하고, 유저 관점에서 포지션 리스트를 용이하게 사용할 수 있음
	 * getPositionList() 함수를 통해 가져가면 됨.
	 */
	public static Map<String,String> position_list;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		db = new DatabaseHandler(getApplicationContext());
		
		position_cd_list = new ArrayList<String>();
		position_list = new HashMap<String,String>();
		
		// Must come after the two allocations above, because setPositionList() adds to those
		// collections.
		setPositionList();
		
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueueLogin(){
		if(mRequestQueueLogin == null) {
			// One client instance serves every request on this queue, so its connection state and
			// cookie store are shared across them.
			mHttpClient = new DefaultHttpClient();
			mRequestQueueLogin = Volley.newRequestQueue(getApplicationContext(), new HttpClientStack(mHttpClient));
        }

		return mRequestQueueLogin;
	}
	
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		// Called only for its side effect: it makes sure mRequestQueue exists before the
		// ImageLoader is built on it.
		getRequestQueue();
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(this.mRequestQueue, new LruBitmapCache());
		}

		return this.mImageLoader;
	}

	public <T> void addToRequestQueueLogin(Request<T> req) {
		req.setTag(TAG);
		// A 5000 ms timeout with zero retries and a backoff multiplier of 1 means a request fails
		// after a single attempt that times out.
		req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
		
		getRequestQueueLogin().add(req);
	}
	
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
		
		getRequestQueue().add(req);
	}

	/**
	 * Either queue may still be null if it was never used, so each is checked. Passing TAG cancels
	 * everything added through both add methods.
	 */
	public void cancelPendingRequests(Object tag) {
		if (mRequestQueueLogin != null) {
			mRequestQueueLogin.cancelAll(tag);
		}
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
	
	public static DatabaseHandler getDatabase(){
		return db;
	}
	
	
	/**
	 * The old collections are emptied before the references are swapped, so any map or list
	 * returned earlier by the getters becomes empty instead of keeping stale entries.
	 */
	public static void setPositionList(Map<String,String> p_list, List<String> p_cd_list){
		
		position_list.clear();
		position_cd_list.clear();
		
		position_list = p_list;
		position_cd_list = p_cd_list;
	}
	
	/**
	 * Appends the 16 codes in display order and fills the map with names for the current default
	 * language: Korean for ko, Japanese for ja, and English otherwise. Calling it again appends
	 * the codes a second time, while the map entries are simply overwritten.
	 */
	public void setPositionList(){
		
		position_cd_list.add("GK");
		position_cd_list.add("SW");
		position_cd_list.add("CB");
		position_cd_list.add("LSB");
		position_cd_list.add("RSB");
		position_cd_list.add("LWB");
		position_cd_list.add("RWB");
		position_cd_list.add("DMF");
		position_cd_list.add("LMF");
		position_cd_list.add("RMF");
		position_cd_list.add("CMF");
		position_cd_list.add("AMF");
		position_cd_list.add("LWF");
		position_cd_list.add("RWF");
		position_cd_list.add("SS");
		position_cd_list.add("ST");
		
		
		if(Locale.getDefault().getLanguage().toString().equalsIgnoreCase("KO")){
			
			position_list.put("GK", "골키퍼");
			position_list.put("SW", "스위퍼");
			position_list.put("CB", "선터백");
			position_list.put("LSB", "왼쪽 사이드백");
			position_list.put("RSB", "오른쪽 사이드백");
			position_list.put("LWB", "왼쪽 윙백");
			position_list.put("RWB", "오른쪽 윙백");
			position_list.put("DMF", "수비형 미드필더");
			position_list.put("LMF", "왼쪽 사이드 미드필더");
			position_list.put("RMF", "오른쪽 사이드 미드필더");
			position_list.put("CMF", "중앙 미드필더");
			position_list.put("AMF", "공격형 미드필더");
			position_list.put("LWF", "왼쪽 윙포워드");
			position_list.put("RWF", "오른쪽 윙포워드");
			position_list.put("SS", "쉐도우 스트라이커");
			position_list.put("ST", "스트라이커");
			
		}else if(Locale.getDefault().getLanguage().toString().equalsIgnoreCase("JA")){
			
			position_list.put("GK", 	 "ゴールキーパー");
			position_list.put("SW", 	 "スウィーパー");
			position_list.put("CB", 	 "センターバック");
			position_list.put("LSB", "左サイドバック");
			position_list.put("RSB", 	"右サイドバック");
			position_list.put("LWB", 	"左ウィングバック");
			position_list.put("RWB", 	"右ウィングバック");
			position_list.put("DMF", 	"ディフェンシブ・ミッドフィールダー");
			position_list.put("LMF", 	"左サイドミッドフィールダー");
			position_list.put("RMF", 	"右サイドミッドフィールダー");
			position_list.put("CMF", 	"セントラル・ミッドフィールダー");
			position_list.put("AMF", 	"アタッキング・ミッドフィールダー");
			position_list.put("LWF", 	"左ウィング");
			position_list.put("RWF", 	"右ウィング");
			position_list.put("SS", 	"セカンドストライカー");
			position_list.put("ST", 	"センターフォワード");
			
		}else{
			
			position_list.put("GK", 	 "Goalkeeper");
			position_list.put("SW", 	 "Sweeper");
			position_list.put("CB", 	 "Centre Back");
			position_list.put("LSB", "Left Side Back");
			position_list.put("RSB", 	"Right Side Back");
			position_list.put("LWB", 	"Left Wing Back");
			position_list.put("RWB", 	"Right Wing Back");
			position_list.put("DMF", 	"Defensive Midfielder");
			position_list.put("LMF", 	"Left Side Midfielder");
			position_list.put("RMF", 	"Right Side Midfielder");
			position_list.put("CMF", 	"Central Midfielder");
			position_list.put("AMF", 	"Attacking Midfielder");
			position_list.put("LWF", 	"Left Winger");
			position_list.put("RWF", 	"Right Winger");
			position_list.put("SS", 	"Second Striker");
			position_list.put("ST", 	"Centre Forward");
			
		}
		
	}
	
	/**
	 * Returns the shared static map itself, so changes made by one caller are seen by every other
	 * user.
	 */
	public static Map<String,String> getPositionList(){
		return position_list;
	}
	
	public static List<String> getPositionCdList(){
		return position_cd_list;
	}
}

/*
 * Sends one request per server action and turns each JSON reply into model objects for a caller.
 * Every method fills a form map or appends query parameters, then passes them to
 * HttpRequestManager.postRequestHttp or getRequestHttp along with an anonymous Response.Listener.
 * That listener uses GsonTools to convert the reply's "data" field, usually into a List of a model
 * class. It then hands the reply and the converted result to HttpCallBack.callBack, which picks
 * success or fail from the reply's "success" flag. Results reach the caller only through the
 * HttpCallBackListener. The only input beyond the arguments is the session user name, read from a
 * BaseActivity's settings.
 */
package com.sybenex.httprequest;

import android.content.Context;

import com.android.volley.Response;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack.HttpCallBackListener;
import com.sybenex.model.AdInfo;
import com.sybenex.model.Hangye;
import com.sybenex.model.InteractComment;
import com.sybenex.model.Meal;
import com.sybenex.model.MyInfo;
import com.sybenex.model.QuYu;
import com.sybenex.model.SaiXuan;
import com.sybenex.model.SaiXuanItem;
import com.sybenex.model.Shop;
import com.sybenex.model.User;
import com.sybenex.net.HttpRequestManager;
import com.sybenex.util.GsonTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of requests.
 */
public class HttpRequestHelper {

	/***
	 * 商家列表
	 */
	public void httpStoreList(Context context, String page, String hangyeId,
			final HttpCallBackListener listener) {
		// number carries the page and hid the industry id; HashMap keeps null values as given, and
		// how they are sent is left to HttpRequestManager.
		Map<String, String> map = new HashMap<String, String>();
		map.put("number", page);
		map.put("hid", hangyeId);
		HttpRequestManager.postRequestHttp(context,
				"http://www.lifeshop.example/shop!loadShops.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						// list starts as null so that a reply whose "data" is missing or not an
						// array is logged and still reaches callBack, which then reports success
						// or fail from the reply's own flag.
						List<Shop> list = null;
						try {
							list = GsonTools.getList(
									arg0.getJSONArray("data"), Shop.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A null list passes the Serializable cast unchanged; a non-null one must
						// be Serializable at runtime.
						HttpCallBack.callBack(arg0, (Serializable) list, listener);
					}
				});
	}

	/***
	 * 评论列表
	 */
	public void httpCommentList(Context context, final HttpCallBackListener listener) {
		HttpRequestManager.getRequestHttp(context, "http://www.lifeshop.example/shop!loadComment.action?flag=1",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						// Same null-on-failure pattern as httpStoreList, so the listener is always
						// called once the reply arrives.
						List<InteractComment> list = null;
						try {
							list = GsonTools.getList(arg0.getJSONArray("data"), InteractComment.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HttpCallBack.callBack(arg0, (Serializable) list, listener);
					}
				});
	
	}
	/***
	 * 广告列表
	 */
	public void httpHomeAd(Context context, final HttpCallBackListener listener) {
		HttpRequestManager.getRequestHttp(context, "http://www.lifeshop.example/mobile/index!loadTopAd.action?mk=mobile",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						List<AdInfo> list = null;
						try {
							list = GsonTools.getList(arg0.getJSONArray("data"), AdInfo.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HttpCallBack.callBack(arg0, (Serializable) list, listener);
					}
				});
	}

	/***
	 * 评论的顶和踩
	 */
	public void httpCommentUD(Context context, String id, String value,
			String flag, final HttpCallBackListener listener) {
		// id, value and flag are concatenated into the query string as given, with no encoding
		// step here; mark=mobile is fixed.
		String urls = "http://www.lifeshop.example/comment!operaComment.action?cid="
				+ id + "&value=" + value + "&flag=" + flag+"&mark=mobile";
		HttpRequestManager.getRequestHttp(context, urls,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							// The reply's "data" is read as text and becomes the success payload.
							String msg = arg0.getString("data");
							HttpCallBack.callBack(arg0, msg, listener);
						} catch (JSONException e) {
							e.printStackTrace();
							// 没有 data 时也按 success/message 回调
							HttpCallBack.callBack(arg0, null, listener);
						}
					}
				});
	}
	
	
	/***
	 * 区域列表
	 */
	public void httpArea(Context context, String id, final HttpCallBackListener listener) {
		HttpRequestManager.getRequestHttp(context, "http://www.lifeshop.example/shop!loadItem.action",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						// The whole reply, not only "data", is mapped onto SaiXuanItem. The
						// single-argument callBack then reports success without reading "success"
						// and without calling LoadingDialog.cancelProgressDialog.
						SaiXuanItem item = GsonTools.getVo(arg0.toString(), SaiXuanItem.class);
						HttpCallBack.callBack(item, listener);
					}
				});

	}
	
	/**
	 * 搜索商家
	 */
	public void httpFindStore(Context base, String page, String key,
			String hangyetype, String type, String quyu, String shangquan,final HttpCallBackListener listener) {
		// Posts to the same action as httpStoreList, but with search filters in place of hid;
		// number is the page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", key);
		map.put("number", page);
		map.put("hangye", hangyetype);
		map.put("type", type);
		map.put("quyu", quyu);
		map.put("shangquan", shangquan);
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/shop!loadShops.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						List<Shop> list = null;
						try {
							list = GsonTools.getList(
									arg0.getJSONArray("data"), Shop.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HttpCallBack.callBack(arg0, (Serializable) list, listener);
					}
				});
	}

	/***
	 * 手机注册获取验证码
	 */
	public void httpRegisterCode(Context base, String phone, final HttpCallBackListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/code/mobile.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {

						try {
							// The reply's message text is the success payload. When "success" is
							// false, callBack passes the same "message" to fail instead.
							String msg = arg0.getString("message");
							HttpCallBack.callBack(arg0, msg, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/***
	 * 注册
	 */
	public void httpRegister(Context base, String phone, String pass, String code,
			final HttpCallBackListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
	
		map.put("code", code);
		map.put("password", pass);
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/account/register!save.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {

						try {
							// As in httpRegisterCode, the message text becomes the success
							// payload.
							String msg = arg0.getString("message");
							HttpCallBack.callBack(arg0, msg, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/***
	 * 登录
	 */
	public void httpLogin(Context base, String phone,String pass,final HttpCallBackListener listener) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", phone);
		map.put("upwd", pass);

		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/index!Login.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {

						try {
							// getString also accepts a nested object and returns its JSON text, so
							// "data" may be either a string or an object before GsonTools maps it
							// onto User.
							User user = GsonTools.getVo(arg0.getString("data"), User.class);
							HttpCallBack.callBack(arg0, user, listener);
						} catch (JSONException e) {
							e.printStackTrace();
							// 没有 data 时也按 success/message 回调
							HttpCallBack.callBack(arg0, null, listener);
						}
					}
				});

	}

	/***
	 * 登陆用户注销
	 */
	public void httoLoginOut(Context base, String phone,String pass,final HttpCallBackListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", phone);
		map.put("upwd", pass);
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/index!SignOut.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						// 不处理注销结果
					}
				});

	}
	
	/***
	 * 商家详情
	 */
	public void httpShopDetail(Context context, String id, final HttpCallBackListener listener) {
		// id is appended to the query string as given.
		String url = "http://www.lifeshop.example/shop!getShopById.action?shopId="+id;
		
		HttpRequestManager.getRequestHttp(context, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
												
						
						try {
							// The action replies with a list; only its first element is passed on
							// as the shop.
							List<Shop> list = GsonTools.getList(arg0.getJSONArray("data"), Shop.class);
							if(list!=null && list.size()>0){
								Shop s=list.get(0);
								HttpCallBack.callBack(arg0, s, listener);
							} else {
								// 没有这一条(如 id 不存在)时也要回调, 不然页面一直等着
								HttpCallBack.callBack(arg0, null, listener);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 团购详情
	 * @param context
	 * @param id
	 * @param listener
	 */
	public void httpGrouponDetail(Context context, String id, final HttpCallBackListener listener) {
		String url = "http://www.lifeshop.example/products!getGoodsById.action?mealId="+id;
		
		HttpRequestManager.getRequestHttp(context, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
												
						
						try {
							// Same first-element handling as httpShopDetail, mapped onto Meal.
							List<Meal> list = GsonTools.getList(arg0.getJSONArray("data"), Meal.class);
							if(list!=null && list.size()>0){
								Meal m=list.get(0);
								HttpCallBack.callBack(arg0, m, listener);
							} else {
								// 没有这一条(如 id 不存在)时也要回调, 不然页面一直等着
								HttpCallBack.callBack(arg0, null, listener);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/***
	 * 团购列表
	 */
	public void httpGroupon(Context context, String number, String key,
			String hangyetype, String type, String quyu, String shangquan,final HttpCallBackListener listener){
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", key);
		map.put("hangye", hangyetype);
		map.put("type", type);
		map.put("quyu", quyu);
		map.put("shangquan", shangquan);
		// The page goes in the query string while the filters go in the posted form. httpFindStore
		// posts number in the form instead.
		String url="http://www.lifeshop.example/products!loadGoods.action?number="+number;
		HttpRequestManager.postRequestHttp(context,url,map,
				new Response.Listener<JSONObject>(){
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							List<Meal> list = GsonTools.getList(arg0.getJSONArray("data"), Meal.class);
							HttpCallBack.callBack(arg0, (Serializable) list, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}	
				});
	}
	
	/***
	 * 评论列表
	 */
	public void httpComment(Context context, String number, String key,
			String hangyetype, String type, String quyu, String shangquan,final HttpCallBackListener listener){
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", key);
		map.put("hangye", hangyetype);
		map.put("type", type);
		map.put("quyu", quyu);
		map.put("shangquan", shangquan);
		// Same split as httpGroupon, with the page in the query and the filters in the form, but
		// the list elements are InteractComment.
		String url="http://www.lifeshop.example/comment!loadComments.action?number="+number;
		HttpRequestManager.postRequestHttp(context,url,map,
				new Response.Listener<JSONObject>(){
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							List<InteractComment> list = GsonTools.getList(arg0.getJSONArray("data"), InteractComment.class);
							HttpCallBack.callBack(arg0, (Serializable) list, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}	
				});
	}
	/****
	 * 我的信息
	 * */ 
	public void httpMyInfo(Context context,final HttpCallBackListener listener) {
		// context must be a BaseActivity. Any other Context fails this cast with a
		// ClassCastException before a request is sent.
		String name=((BaseActivity) context).getSetting().getUserSession();
		Map<String,String>map=new HashMap<String, String>();
		map.put("uname", name);
		HttpRequestManager.postRequestHttp(context, "http://www.lifeshop.example/index!loadUnreadMsg.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							// "data" must be a JSON object here; getJSONObject throws if it is
							// missing or an array.
							MyInfo info = GsonTools.getVo(arg0.getJSONObject("data").toString(),MyInfo.class);
							HttpCallBack.callBack(arg0,info, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/***
	 *	 获取商圈列表
	 */
	public void httpQUYu(Context context,String flag,  String hangyetype, String type,
	 		String shangquan, String quyu,String keyword, String theFirst,final HttpCallBackListener listener){
	 	// Sends the same seven fields as httpStoreHangYe and differs only in the action and the
	 	// QuYu element type. The parameter list puts shangquan before quyu, so callers must keep
	 	// that order.
	 	Map<String, String> map = new HashMap<String, String>();
 		map.put("flag", flag);
 		map.put("hangye", hangyetype);
 		map.put("type", type);
 		map.put("quyu", quyu);
 		map.put("shangquan", shangquan);
 		map.put("keyword", keyword);
 		map.put("theFirst", theFirst);
 		HttpRequestManager.postRequestHttp(context,"http://www.lifeshop.example/shop!loadQuyu.action",map, 
 				new Response.Listener<JSONObject>(){
 					@Override
 					public void onResponse(JSONObject arg0){
 						try {
							List<QuYu> list = GsonTools.getList(arg0.getJSONArray("data"), QuYu.class);
							HttpCallBack.callBack(arg0, (Serializable) list, listener);
 						} catch (JSONException e) {
 							e.printStackTrace();
						}
 					}
 				});
	}
	/***
	 *	 获取行业列表
	 */
	public void httpStoreHangYe(Context context,String flag,  String hangyetype, String type, String shangquan, String quyu,String keyword, String theFirst,final HttpCallBackListener listener){
		// The parameter order matches httpQUYu; the reply is mapped onto Hangye.
		Map<String, String> map = new HashMap<String, String>();
		map.put("flag", flag);
		map.put("hangye", hangyetype);
		map.put("type", type);
		map.put("quyu", quyu);
		map.put("shangquan", shangquan);
		map.put("keyword", keyword);
		map.put("theFirst", theFirst);
		HttpRequestManager.postRequestHttp(context,"http://www.lifeshop.example/shop!loadHangye.action",map, 
				new Response.Listener<JSONObject>(){
					@Override
					public void onResponse(JSONObject arg0){
						try {
							List<Hangye> list = GsonTools.getList(arg0.getJSONArray("data"), Hangye.class);
							HttpCallBack.callBack(arg0, (Serializable) list, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/***
	 * 获取下一级行业列表
	 */
	public void httpNextHangye(Context base, String hid, final HttpCallBackListener listener) {
		// hid selects the parent industry. The next-level entries come back mapped onto SaiXuan.
		Map<String, String> map = new HashMap<String, String>();
		map.put("hid", hid);
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/shop!loadHangyeItem.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							List<SaiXuan> list = GsonTools.getList(arg0.getJSONArray("data"), SaiXuan.class);
							HttpCallBack.callBack(arg0, (Serializable) list, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/***
	 * 获取商家的团购列表
	 */
	public void httpShopOther(Context base, String shopid, String number,final HttpCallBackListener listener) {
		// Uses the same action as httpGroupon, but filters by shopId and posts the page in the
		// form rather than in the query.
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopId", shopid);
		map.put("number", number);
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/products!loadGoods.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							List<Meal> list = GsonTools.getList(arg0.getJSONArray("data"), Meal.class);
							HttpCallBack.callBack(arg0, (Serializable) list, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/***
	 * 评论
	 */
	public void httpShopComent(Context base, String shopid, String number,final HttpCallBackListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopId", shopid);
		map.put("number", number);
		// mk=mobile is added here; httpComment posts to the same action without it.
		map.put("mk","mobile");
		
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/comment!loadComments.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							List<InteractComment> list = GsonTools.getList(arg0.getJSONArray("data"), InteractComment.class);
							HttpCallBack.callBack( arg0,(Serializable) list, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	
	/***
	 * 猜你喜欢
	 * @param base
	 * @param id
	 * @param listener
	 */
	public void httpShopLove(Context base, String id, final HttpCallBackListener listener) {
		// shopId is the shop whose recommendations are requested; the result is a Shop list.
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopId", id);
		
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/shop!loadRecommendShops.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							List<Shop> list = GsonTools.getList(arg0.getJSONArray("data"), Shop.class);
							HttpCallBack.callBack( arg0,(Serializable) list, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/***
	 * 猜你喜欢团购
	 * @param base
	 * @param id
	 * @param listener
	 */
	public void httpGrouponLove(Context base, String id, final HttpCallBackListener listener) {
		// The Meal counterpart of httpShopLove, keyed by mealId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mealId", id);
		
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/products!loadRecommendGoods.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							List<Meal> list = GsonTools.getList(arg0.getJSONArray("data"), Meal.class);
							HttpCallBack.callBack( arg0,(Serializable) list, listener);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/***
	 * 距离
	 * @param base
	 * @param coordinate
	 * @param listener
	 */
	public void httpDistance(Context base, String coordinate, final HttpCallBackListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("coordinate", coordinate);
		
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/index!saveUserGeographicCoordinates.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						// The reply's "data" is not read, so an empty string is the success
						// payload and listeners can rely only on success versus fail.
						HttpCallBack.callBack( arg0,"", listener);
					}
				});
	}
	
	/***
	 * 详情回复列表
	 * @param base
	 * @param cid cId
	 * @param number page
	 * @param listener
	 */
	public void httpComentDetailList(Context base, String cid, String number,final HttpCallBackListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		// The key is cId with a capital I, unlike the lowercase cid that httpComentSubmit posts.
		map.put("cId", cid);
		map.put("number", number);
		
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/comment!loadReplyInteractComments.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						// Same null-on-failure pattern as httpStoreList, so a reply without a
						// "data" array still reaches the listener.
						List<InteractComment> list = null;
						try {
							list=GsonTools.getList(arg0.getJSONArray("data"), InteractComment.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HttpCallBack.callBack(arg0,(Serializable) list, listener);
					}
				});
	}
	/***
	 * 提交交互评论
	 * @param base
	 * @param cid 父id 
	 * @param rid 回复id
	 * @param listener
	 */
	public void httpComentSubmit(Context base, String cid, String rid,String content,String level, final HttpCallBackListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		// base must be a BaseActivity, because the session user name is read from its settings and
		// sent as username.
		map.put("username", ((BaseActivity)base).getSetting().getUserSession());
		map.put("cid", cid);
		map.put("content", content);
		// rid and level are optional. A null leaves its key out of the form entirely rather than
		// sending it empty.
		if(rid!=null){
			map.put("rid", rid);
		}
		if(level!=null){
			map.put("level", level);
		}
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/comment!saveComment.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						// Only success or fail matters to the caller; the payload is always an
						// empty string.
						HttpCallBack.callBack(arg0,"", listener);
					}
				});
	}
	
	/***
	 * 提交详情交互评论
	 * @param base
	 * @param shopId
	 * @param content 内容
	 * @param listener
	 */
	public void httpDetailComment(Context base, String shopId,String content, final HttpCallBackListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", ((BaseActivity)base).getSetting().getUserSession());
		map.put("shopId", shopId);
		map.put("content", content);
		
		// Posts to the same save action as httpComentSubmit, but keyed by shopId instead of cid
		// and with no rid or level.
		HttpRequestManager.postRequestHttp(base,
				"http://www.lifeshop.example/comment!saveComment.action", map,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						HttpCallBack.callBack(arg0,"", listener);
					}
				});
	}

}

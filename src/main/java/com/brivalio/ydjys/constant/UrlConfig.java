/*
 * Builds backend request URLs and sends form requests to them through HttpUtils.HttpRequest, using
 * a KJHttp instance and a MyHttpCallBack supplied by the caller. Base addresses are static fields.
 * Each endpoint URL is a static field built from one of those bases during class initialization,
 * and beside it sits a static method that fills an HttpParams with that endpoint's fields and
 * hands everything to HttpRequest. The send methods return void and pass the callback straight
 * through. Three methods instead return a WX page URL with its query string already built. Some
 * senders first call onCallBefore, which returns true in every case, and later senders skip it.
 */
package com.brivalio.ydjys.constant;

import android.support.v7.app.AppCompatActivity;

import com.brivalio.brivalio2c.util.HttpUtils;
import com.brivalio.brivalio2c.util.HttpUtils.MyHttpCallBack;
import com.brivalio.brivalio2c.util.TextUtils;

import java.io.File;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpParams;

/**
 * All members are static, so callers use the class directly and every caller shares the same base
 * addresses and endpoint fields.
 */
public class UrlConfig {
	public static final String PackageName = "com.brivalio.ydjys";

	/**
	 * Base for most endpoint fields below. It is not final, but each endpoint field copies its
	 * value once, while the class is initialized. Reassigning server at run time therefore leaves
	 * LoginUrl, OrderListUrl_new and the other endpoint fields pointing at the old address.
	 */
	public static String server = "http://app.example:8080/merchants/";
	/**
	 * Read at call time by the three Get...Path methods, so changes made to it later reach those
	 * methods. ProductUrl, however, copied it once during initialization.
	 */
	public static String WXPath = "http://app.example/wx/";
	/**
	 * Base only for UpdatePicUrl, so changing server does not move picture uploads.
	 */
	public static String server_picture = "http://app.example:8090/";
	/**
	 * Base for ChatPictureUrl. It must stay declared above that field: static initializers run in
	 * textual order, and a base declared later would still be null here and be concatenated as the
	 * text "null".
	 */
	public static String chatPath = "http://msg.example/";

	/**
	 * Kept beside chatPath as a separate int; it is not part of any URL string built in this
	 * class.
	 */
	public static int chatPort = 8001;
	/**
	 * The caller appends a product id directly after "productid=", because the query string
	 * already ends at that key.
	 */
	public static String ProductUrl = WXPath + "product/cdetail?productid=";// 产品详细页
	public static String ChatPictureUrl = chatPath + "hwimg/store/img";// 聊天图片上传

////////////////////////////////////////////////////////////////////返回接口详情////////////////////////////////////////////////////////////////////////////////

	public static String GetDistributionFirstPagePath(String token, String mercode, String employeeId) {
		// Nothing is URL-encoded; the values are joined as they are. For example, token "abc",
		// mercode "M1" and employeeId "7" give WXPath +
		// "dis/employeeHome?token=abc&euserId=7&mercode=M1". The euserId comes before mercode even
		// though the parameter order is different. A null argument becomes the text "null".
		return (WXPath + "dis/employeeHome?token=" + token + "&euserId=" + employeeId + "&mercode=" + mercode);
	}

	/**
	 * Same joining as the page above but with no token. For mercode "M1" and employeeId "7" the
	 * result ends in "countHome?euserId=7&mercode=M1".
	 */
	public static String GetDistributionMyCommissionPath(String mercode, String employeeId) {
		return (WXPath + "discount/countHome?euserId=" + employeeId + "&mercode=" + mercode);
	}

	/**
	 * The query key is spelled "platfromcode" and must stay that way for the server to match it.
	 */
	public static String GetProductInstructionsPath(String token, String platfromcode) {
		return (WXPath + "wgoods/instructions?token=" + token + "&platfromcode=" + platfromcode);
	}

////////////////////////////////////////////////////////////////////使用接口////////////////////////////////////////////////////////////////////////////////

	// 登录
	public static String LoginUrl = server + "user/login";

	/**
	 * The phone and password are sent as form fields together with class "2". That same fixed
	 * class value is also sent by GetVerifycode, GoVerify and ResetPassword, so keep it the same
	 * in all four places.
	 */
	public static void Login(String phone, String password, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("class", "2");
			hp.put("phone", phone);
			hp.put("password", password);
			HttpUtils.HttpRequest(kjh, LoginUrl, hp, callback, false);
		}
	}

	/////////////////////////////////////////////////////////////////// 店铺接口////////////////////////////////////////////////////////////////////////
	// 获取店铺订单数量
	public static String StoreOrderCount = server + "store/center";

	/**
	 * Sends the token and storeid to store/center, passing true as HttpRequest's final flag, while
	 * Login passes false.
	 */
	public static void GetStoreOrderCount(String token, String storeid, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			hp.put("storeid", storeid);
			HttpUtils.HttpRequest(kjh, StoreOrderCount, hp, callback, true);
		}
	}

	/////////////////////////////////////////////////////////////////// 忘记密码接口////////////////////////////////////////////////////////////////////
	// 获取验证码
	public static String GetVerifycodeUrl = server + "mall/find";

	/**
	 * First of the three password-recovery calls, followed by GoVerify and then ResetPassword.
	 * This class does not enforce that order; the screens that call it must.
	 */
	public static void GetVerifycode(String phone, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("phone", phone);
			hp.put("class", "2");
			HttpUtils.HttpRequest(kjh, GetVerifycodeUrl, hp, callback, true);
		}
	}

	// 进行验证
	public static String GoVerifyUrl = server + "mall/dovalidate";

	/**
	 * The user's code goes into the form field "validate", not "code".
	 */
	public static void GoVerify(String phone, String code, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("phone", phone);
			hp.put("validate", code);
			hp.put("class", "2");
			HttpUtils.HttpRequest(kjh, GoVerifyUrl, hp, callback, true);
		}
	}

	// 重置密码
	public static String ResetPasswordUrl = server + "mall/reset";

	/**
	 * Sends the verification code again along with the new password, so the caller must keep the
	 * code entered for GoVerify.
	 */
	public static void ResetPassword(String phone, String code, String password, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("phone", phone);
			hp.put("password", password);
			hp.put("validate", code);
			hp.put("class", "2");
			HttpUtils.HttpRequest(kjh, ResetPasswordUrl, hp, callback, false);
		}
	}

	/////////////////////////////////////////////////////////////////// VIP等级接口////////////////////////////////////////////////////////////////////
	// 更新会员备注
	public static String UpdateVIPRemakesNameUrl = server + "member/addnote";

	/**
	 * The member's note is sent as "notename" for the member given by userid.
	 */
	public static void UpdateVIPRemakesName(String userid, String notename, String token, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("userid", userid);
			hp.put("notename", notename);
			hp.put("token", token);
			HttpUtils.HttpRequest(kjh, UpdateVIPRemakesNameUrl, hp, callback, false);
		}
	}

	/////////////////////////////////////////////////////////////////// 系统设定接口////////////////////////////////////////////////////////////////////
	// 更新员工资料
	public static String UpdateUserInfoUrl = server + "employee/mod";

	/**
	 * Sends only the fields the caller supplies; the token is always included. This lets a screen
	 * update a single attribute and leave the others unchanged.
	 */
	public static void UpdateUserInfo(String token, String employeename, int sex, String headpicture, String introduce, KJHttp kjh,
			MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			// A null name is left out, but an empty string is still sent. This differs from
			// headpicture, which goes through TextUtils.notEmpty.
			if (employeename != null) {
				hp.put("employeeName", employeename);
			}
			// Only 0 and 1 are forwarded. Any other int, for example -1 or 2, leaves "sex" out of
			// the request entirely, so callers can pass such a value to mean "unchanged".
			if (sex == 0 || sex == 1) {
				hp.put("sex", sex);
			}
			// The picture reference is sent only when it passes TextUtils.notEmpty.
			if (TextUtils.notEmpty(headpicture)) {
				hp.put("headPicture", headpicture);
			}
			// As with the name, null is left out and an empty string is sent, so passing "" to the
			// server is different from passing null.
			if (introduce != null) {
				hp.put("introduce", introduce);
			}
			HttpUtils.HttpRequest(kjh, UpdateUserInfoUrl, hp, callback, false);
		}
	}

	/////////////////////////////////////////////////////////////////// 文件上传接口////////////////////////////////////////////////////////////////////
	// 上传图片
	public static String UpdatePicUrl = server_picture + "hwimg/store/img";

	/**
	 * Uploads go to server_picture rather than server.
	 */
	public static void UpdatePic(String pic, File picFile, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			// The caller chooses the form key through pic, and the File goes under that key, so
			// the key must match what the upload endpoint expects.
			hp.put(pic, picFile);
			HttpUtils.HttpRequest(kjh, UpdatePicUrl, hp, callback, false);
		}
	}

	/////////////////////////////////////////////////////////////////// 版本升级////////////////////////////////////////////////////////////////////
	// 检查版本
	public static String CheckVersionUrl = "http://app.example:8080/appinfo/app";

	/**
	 * CheckVersionUrl is a full literal address rather than one built from server, so changing
	 * server does not affect version checks.
	 */
	public static void CheckVersion(KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			// The int 4 is sent as a fixed appcode on every call; there is no parameter for it.
			hp.put("appcode", 4);
			HttpUtils.HttpRequest(kjh, CheckVersionUrl, hp, callback, true);
		}
	}

	// 获取店铺详情
	public static String StoreDetailUrl = server + "store/detail";

	/**
	 * The storeid and token are sent with true as the final HttpRequest flag, the same as
	 * GetStoreOrderCount.
	 */
	public static void GetStoreDetail(String storeid, String token, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("storeid", storeid);
			hp.put("token", token);
			HttpUtils.HttpRequest(kjh, StoreDetailUrl, hp, callback, true);
		}
	}

	/////////////////////////////////////////////////////////////////// 订单接口////////////////////////////////////////////////////////////////////
	// 获取订单列表
	public static String OrderListUrl_new = server + "order/ylist";

	/**
	 * Paged order query. The fields token, storeids, pageindex and a fixed page size are always
	 * sent. The four filters are added only when TextUtils.notEmpty accepts them, so passing null
	 * or an empty string removes a filter instead of sending a blank value.
	 */
	public static void GetOrderList_new(String token, String storeids, String type, String oderstatus, String searchkey, String userId, int pageindex,
			KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			hp.put("storeids", storeids);
			hp.put("pageindex", pageindex);
			// The page size is fixed at 20 and sent as an int. The goods-list methods send the
			// same 20 as a String.
			hp.put("pagesize", 20);
			if (TextUtils.notEmpty(type)) {
				hp.put("type", type);
			}
			if (TextUtils.notEmpty(oderstatus)) {
				// The parameter oderstatus is sent under the key "status".
				hp.put("status", oderstatus);
			}
			if (TextUtils.notEmpty(searchkey)) {
				hp.put("searchkey", searchkey);
			}
			if (TextUtils.notEmpty(userId)) {
				hp.put("userId", userId);
			}
			HttpUtils.HttpRequest(kjh, OrderListUrl_new, hp, callback, true);
		}
	}

	// 订单取消
	public static String CancelOrderUrl = server + "order/cancel";

	/**
	 * The order id goes into the form field "tradeId". ConformOrder, ConformRetrunMoney and
	 * SendOrder use the same key and differ only in endpoint.
	 */
	public static void CancelOrder(String token, String orderid, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			hp.put("tradeId", orderid);
			HttpUtils.HttpRequest(kjh, CancelOrderUrl, hp, callback, false);
		}
	}

	// 订单确认
	public static String ConformOrderUrl = server + "order/accept";

	public static void ConformOrder(String token, String orderid, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			hp.put("tradeId", orderid);
			HttpUtils.HttpRequest(kjh, ConformOrderUrl, hp, callback, false);
		}
	}

	// 订单退款同意
	public static String ConformRetrunMoneyUrl = server + "order/confirmRefund";

	public static void ConformRetrunMoney(String token, String orderid, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			hp.put("tradeId", orderid);
			HttpUtils.HttpRequest(kjh, ConformRetrunMoneyUrl, hp, callback, false);
		}
	}

	// 订单发货
	public static String SendOrderUrl = server + "order/send";

	public static void SendOrder(String token, String orderid, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			hp.put("tradeId", orderid);
			HttpUtils.HttpRequest(kjh, SendOrderUrl, hp, callback, false);
		}
	}

	// 获取用户头像
	public static String GetUserHeadUrl = server + "user/get_user";

	/**
	 * The userid is sent as a form field and is also passed as the trailing extra argument to
	 * HttpRequest. The statistics calls below pass apixtag in that same position.
	 */
	public static void GetUserHead(String token, String userid, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			hp.put("userid", userid);
			HttpUtils.HttpRequest(kjh, GetUserHeadUrl, hp, callback, false, userid);
		}
	}

	// 订单详情
	public static String OrderDetailUrl = server + "order/ydetail";

	/**
	 * Here the order id is sent as "id", not as the "tradeId" used by the order actions above.
	 */
	public static void OrderDetail(String token, String orderid, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			hp.put("id", orderid);
			HttpUtils.HttpRequest(kjh, OrderDetailUrl, hp, callback, true);
		}
	}

	/////////////////////////////////////////////////////////////////// 商品////////////////////////////////////////////////////////////////////////
	// 获取商品分类
	public static String ProductClassificationUrl = server + "product/queryClass";

	/**
	 * Only the token is sent, because the classification list takes no filters.
	 */
	public static void ProductClassification(String token, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			HttpUtils.HttpRequest(kjh, ProductClassificationUrl, hp, callback, false);
		}
	}

	// 获取商品列表
	public static String GoodsListUrl = server + "sale/viewClassRedis";

	/**
	 * Every value is sent as a String. The int pageindex becomes text through "" + pageindex, so 3
	 * becomes "3". The concatenation also makes a null type arrive as "null".
	 */
	public static void GetGoodsList(String token, String storeid, String type, String statue, int pageindex, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			hp.put("storeId", storeid);
			hp.put("pagesize", "20");
			hp.put("pageindex", "" + pageindex);
			// The parameter statue is sent under the key "goodsstatic", while GetGoodsList_new
			// sends it under "status".
			hp.put("goodsstatic", statue);// 商品状态
			hp.put("classifictionid", "" + type);// 商品类型
			HttpUtils.HttpRequest(kjh, GoodsListUrl, hp, callback, false);
		}
	}

	// 获取商品列表（新接口）
	public static String GoodsListUrl_new = server + "goods/queryList";

	/**
	 * Newer goods query. Each optional filter is left out when it is null, but an empty string is
	 * still sent because these checks test null rather than TextUtils.notEmpty. pageindex goes as
	 * an int, unlike GetGoodsList.
	 */
	public static void GetGoodsList_new(String token, String storeid, String classifictionid, String statue, int pageindex, String goodskey,
			String orderBy, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			if (storeid != null) {
				hp.put("storeId", storeid);
			}
			hp.put("pagesize", "20");
			hp.put("pageindex", pageindex);
			if (statue != null) {
				hp.put("status", statue);// 商品状态
			}
			if (classifictionid != null) {
				hp.put("classifictionid", classifictionid);// 商品类型
			}
			if (goodskey != null) {
				hp.put("goodskey", goodskey);// 商品关键字
			}
			if (orderBy != null) {
				hp.put("orderBy", orderBy);// 排序方式
			}
			HttpUtils.HttpRequest(kjh, GoodsListUrl_new, hp, callback, false);
		}
	}

	// 获取搜索商品列表
	public static String SearchGoodsListUrl = server + "sale/querys";

	/**
	 * Every field is sent unconditionally, including goodskey. The page index is converted to text
	 * the same way as in GetGoodsList.
	 */
	public static void GetSearchGoodsList(String token, String storeid, String goodskey, int pageindex, KJHttp kjh, MyHttpCallBack callback) {
		if (onCallBefore(callback)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			hp.put("storeid", storeid);
			hp.put("goodskey", goodskey);
			hp.put("pagesize", "20");
			hp.put("pageindex", "" + pageindex);
			HttpUtils.HttpRequest(kjh, SearchGoodsListUrl, hp, callback, false);
		}
	}

	// 搜索商品库
	public static String SearchProductListUrl = server + "product/queryList";

	/**
	 * Either goodsKey or barCode may be null and is then left out, so one method serves both
	 * keyword search and barcode lookup. Both may also be sent together.
	 */
	public static void GetSearchProductList(String token, String goodsKey, String barCode, int pageIndex, KJHttp kjh, MyHttpCallBack callBack) {
		if (onCallBefore(callBack)) {
			HttpParams hp = new HttpParams();
			hp.put("token", token);
			if (goodsKey != null) {
				hp.put("goodskey", goodsKey);
			}
			if (barCode != null) {
				hp.put("barcode", barCode);
			}
			hp.put("pagesize", 20);
			hp.put("pageindex", pageIndex);
			HttpUtils.HttpRequest(kjh, SearchProductListUrl, hp, callBack, false);
		}
	}

	// 获取商品详情
	public static String GoodsDetailUrl = server + "goods/detail";

	public static void GetGoodsDetail(String token, String goodsId, KJHttp kjh, MyHttpCallBack callback) {
		// The return value of onCallBefore is not checked, so the request is built and sent
		// whatever it returns. The same holds in UpdataGoodsStatus, CompileGoods and GetvipDetail.
		onCallBefore(callback);
		HttpParams hp = new HttpParams();
		hp.put("token", token);
		hp.put("goodsid", goodsId);
		HttpUtils.HttpRequest(kjh, GoodsDetailUrl, hp, callback, false);
	}

	// 商品上下架
	public static String UpdataGoodsStatusUrl = server + "goods/modStatus";

	/**
	 * The status string is forwarded as it is; this class does not check what values it may hold.
	 */
	public static void UpdataGoodsStatus(String token, String storeid, String goodsid, String status, KJHttp kjh, MyHttpCallBack callback) {
		onCallBefore(callback);
		HttpParams hp = new HttpParams();
		hp.put("token", token);
		hp.put("storeId", storeid);
		hp.put("goodsId", goodsid);
		hp.put("status", status);
		HttpUtils.HttpRequest(kjh, UpdataGoodsStatusUrl, hp, callback, false);
	}

	// 编辑商品
	public static String CompileGoodsUrl = server + "sale/modGoodsStoresale";

	/**
	 * Every argument is sent, including nulls. There are no presence checks, so callers that edit
	 * one attribute must still pass the current values of the others.
	 */
	public static void CompileGoods(String token, String storeid, String goodsid, String keyword, String classificationid, String functional,
			String hot, String b_bw_code, String product_id, String platform_goods_code, KJHttp kjh, MyHttpCallBack callback) {
		onCallBefore(callback);
		HttpParams hp = new HttpParams();
		// The hot parameter goes out under the key "saleheat".
		hp.put("saleheat", hot);
		hp.put("token", token);
		hp.put("storeid", storeid);
		hp.put("goodsid", goodsid);
		hp.put("search_keyword", keyword);
		hp.put("classification_id", classificationid);
		hp.put("b_bw_code", b_bw_code);
		hp.put("product_id", product_id);
		hp.put("platform_goods_code", platform_goods_code);
		hp.put("functional", functional);
		HttpUtils.HttpRequest(kjh, CompileGoodsUrl, hp, callback, false);
	}

	/////////////////////////////////////////////////////////////////// VIP////////////////////////////////////////////////////////////////////////
	// 获取VIP详情
	public static String vipDetailUrl = server + "vipmanager/vipDetail";

	/**
	 * The id parameter is sent as "userid" to vipmanager/vipDetail. VipDetail further down targets
	 * member/member_detail instead.
	 */
	public static void GetvipDetail(String token, String id, KJHttp kjh, MyHttpCallBack callback) {
		onCallBefore(callback);
		HttpParams hp = new HttpParams();
		hp.put("token", token);
		hp.put("userid", id);
		HttpUtils.HttpRequest(kjh, vipDetailUrl, hp, callback, true);
	}

	// 请求前的检查，目前总是放行
	private static boolean onCallBefore(MyHttpCallBack callback) {
		if (callback instanceof AppCompatActivity) {
		}

		return true;
	}

	// 验证token生效接口

	public static String TOKENPASS = server + "mall/tlogin";

	/**
	 * This method and all those after it build params and call HttpRequest directly, without
	 * onCallBefore.
	 */
	public static void TokenPass(String phone, String token, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("phone", phone);
		params.put("token", token);
		HttpUtils.HttpRequest(kJHttp, TOKENPASS, params, callBack, false);
	}

	// 获取工作门店列表
	public static String WORKSTOREURL = server + "store/storelist";

	/**
	 * Targets the same store/storelist path with the same single userid field as StaffStoreList,
	 * so both produce identical requests.
	 */
	public static void WorkStore(String userid, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("userid", userid);
		HttpUtils.HttpRequest(kJHttp, WORKSTOREURL, params, callBack, true);
	}

	// 获取店员列表
	public static String StoreStaffURL = server + "employee/emplist";

	public static void StoreStaff(String storeid, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("storeid", storeid);
		HttpUtils.HttpRequest(kJHttp, StoreStaffURL, params, callBack, true);
	}

	// 获取用户详情
	public static String StaffDetailURL = server + "employee/detail";

	public static void StaffDetail(String userid, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("userid", userid);
		HttpUtils.HttpRequest(kJHttp, StaffDetailURL, params, callBack, true);
	}

	// 证书 列表
	public static String CertificateListURL = server + "employee/certificatelist";

	public static void CertificateList(String userid, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("userid", userid);
		HttpUtils.HttpRequest(kJHttp, CertificateListURL, params, callBack, true);
	}

	// 证书 修改与添加
	public static String CertificateAddOrModURL = server + "employee/editcertificate";

	/**
	 * Serves both add and edit on one endpoint; the server tells them apart from the fields sent.
	 * certificatePic is sent as a String reference, not a File.
	 */
	public static void CertificateAddOrMod(String userid, String certificatename, String certificatenumber, String certificatepic, KJHttp kJHttp,
			MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("userid", userid);
		params.put("certificateName", certificatename);
		params.put("certificateNumber", certificatenumber);
		params.put("certificatePic", certificatepic);
		HttpUtils.HttpRequest(kJHttp, CertificateAddOrModURL, params, callBack, false);
	}

	// 证书 删除
	public static String CertificateDeleteURL = server + "employee/delcertificate";

	/**
	 * A certificate is identified by userid together with certificatenumber.
	 */
	public static void CertificateDelete(String userid, String certificatenumber, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("userid", userid);
		params.put("certificateNumber", certificatenumber);
		HttpUtils.HttpRequest(kJHttp, CertificateDeleteURL, params, callBack, true);
	}

	// 店助工作台首页
	public static String StoreCenterURL = server + "store/homedata";

	/**
	 * The startTime is sent as the caller's String as it is; no formatting happens here.
	 */
	public static void StoreCenter(String storecode, String startTime, String token, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("storeCode", storecode);
		params.put("startTime", startTime);
		params.put("token", token);
		HttpUtils.HttpRequest(kJHttp, StoreCenterURL, params, callBack, false);
	}

	// 门店业绩VIP
	public static String StoreAchievementVIPURL = server + "count/member_count_store";

	/**
	 * Date bounds are Strings sent as startTime and endTime. The apixtag goes through as
	 * HttpRequest's trailing argument, not as a form field.
	 */
	public static void StoreAchievementVIP(String storecode, String token, String startTime, String endTime, KJHttp kJHttp, MyHttpCallBack callBack,
			String apixtag) {
		HttpParams params = new HttpParams();
		params.put("storeCode", storecode);
		params.put("token", token);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		HttpUtils.HttpRequest(kJHttp, StoreAchievementVIPURL, params, callBack, false, apixtag);
	}

	// 门店业绩订单数
	public static String StoreAchievementOrdercountURL = server + "order/finishAmountStatistics";

	/**
	 * Takes long bounds and sends them as text under startTimestamp and endTimestamp. For example,
	 * startTime 1500 becomes "1500". The String-based VIP variant uses different keys, so do not
	 * swap the two.
	 */
	public static void StoreAchievementOrdercount(String storecode, String token, long startTime, long endTime, KJHttp kJHttp, MyHttpCallBack callBack,
			String apixtag) {
		HttpParams params = new HttpParams();
		params.put("storeCode", storecode);
		params.put("token", token);
		params.put("startTimestamp", "" + startTime);
		params.put("endTimestamp", "" + endTime);

		HttpUtils.HttpRequest(kJHttp, StoreAchievementOrdercountURL, params, callBack, false, apixtag);
	}

	// 门店业绩营业额
	public static String StoreAchievementTurnoverURL = server + "order/payMoneyStatistics";

	/**
	 * Same parameters and keys as StoreAchievementOrdercount; only the endpoint is different.
	 */
	public static void StoreAchievementTurnover(String storecode, String token, long startTime, long endTime, KJHttp kJHttp, MyHttpCallBack callBack,
			String apixtag) {
		HttpParams params = new HttpParams();
		params.put("storeCode", storecode);
		params.put("token", token);
		params.put("startTimestamp", "" + startTime);
		params.put("endTimestamp", "" + endTime);
		HttpUtils.HttpRequest(kJHttp, StoreAchievementTurnoverURL, params, callBack, false, apixtag);
	}

	// 优惠券 列表
	public static String CouponListURL = server + "coupon/queryList";

	/**
	 * The int type is sent as "status" and also, turned into text, as the trailing HttpRequest
	 * argument; type 2 gives "2". This method uses camel-case paging keys with a caller-chosen
	 * page size, unlike the fixed 20 used elsewhere.
	 */
	public static void CouponList(int type, String token, int pageIndex, int pageSize, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("status", type);
		params.put("token", token);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		HttpUtils.HttpRequest(kJHttp, CouponListURL, params, callBack, false, "" + type);
	}

	// 优惠券 详情
	public static String CouponDetailURL = server + "coupon/detailInfo";

	/**
	 * The coupon id and token are the only fields sent.
	 */
	public static void CouponDetail(String couponId, String token, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("couponId", couponId);
		params.put("token", token);
		HttpUtils.HttpRequest(kJHttp, CouponDetailURL, params, callBack, false);
	}

	// 物流详情
	public static String LogisticsDetailURL = server + "order/mfOrderFreightInfo";

	/**
	 * The order id is sent as "orderId" here, unlike "tradeId" and "id" in the order calls above.
	 */
	public static void LogisticsDetail(String orderId, String token, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("orderId", orderId);
		params.put("token", token);
		HttpUtils.HttpRequest(kJHttp, LogisticsDetailURL, params, callBack, false);
	}

	// 店员绑定门店列表
	public static String StaffStoreListURL = server + "store/storelist";

	public static void StaffStoreList(String userid, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("userid", userid);
		HttpUtils.HttpRequest(kJHttp, StaffStoreListURL, params, callBack, true);
	}

	// 设置当前工作门店
	public static String SetStaffStoreURL = server + "user/set_store";

	/**
	 * The store is given both by id and by code.
	 */
	public static void SetStaffStore(String storeid, String token, String storecode, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("storeid", storeid);
		params.put("token", token);
		params.put("storecode", storecode);
		HttpUtils.HttpRequest(kJHttp, SetStaffStoreURL, params, callBack, false);
	}

	/////////////////////////////////////////////////////////////////// VIP运营////////////////////////////////////////////////////////////////////
	// VIP列表
	public static String VipListURL = server + "member/member_list";

	/**
	 * Paged member list with a fixed page size of 20. storeId, employeeId and keywords are left
	 * out when TextUtils.notEmpty rejects them, while orderDay is always sent, even as 0.
	 */
	public static void VipList(String storeId, int orderDay, String employeeId, String keywords, int pageIndex, String token, KJHttp kJHttp,
			MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", token);
		if (TextUtils.notEmpty(storeId)) {
			params.put("storeid", storeId);
		}
		params.put("orderday", orderDay);
		if (TextUtils.notEmpty(employeeId)) {
			params.put("employeeid", employeeId);
		}
		if (TextUtils.notEmpty(keywords)) {
			params.put("keywords", keywords);
		}
		params.put("pageindex", pageIndex);
		params.put("pagesize", 20);
		HttpUtils.HttpRequest(kJHttp, VipListURL, params, callBack, false);
	}

	// VIP详情
	public static String VipDetailURL = server + "member/member_detail";

	/**
	 * Sends the userid and token to member/member_detail.
	 */
	public static void VipDetail(String userid, String token, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("userid", userid);
		params.put("token", token);
		HttpUtils.HttpRequest(kJHttp, VipDetailURL, params, callBack, false);
	}

	// VIP地址列表
	public static String VipAddressListURL = server + "user/get_user_address";

	/**
	 * Sends the userid and token to fetch that member's address list.
	 */
	public static void VipAddressList(String userid, String token, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("userid", userid);
		params.put("token", token);
		HttpUtils.HttpRequest(kJHttp, VipAddressListURL, params, callBack, false);
	}

	// VIP 商家自定义记录签
	public static String BusinessTagURL = server + "viptag/find_tag_by_mer";

	/**
	 * Despite the name, the request carries both a userid and the token.
	 */
	public static void BusinessTag(String userid, String token, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("userid", userid);
		params.put("token", token);
		HttpUtils.HttpRequest(kJHttp, BusinessTagURL, params, callBack, false);
	}

	// VIP 新增商家自定义记录签
	public static String AddTagURL = server + "viptag/add_custom";

	/**
	 * The new tag's name is sent as "tagName".
	 */
	public static void AddTag(String tagname, String token, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("tagName", tagname);
		params.put("token", token);
		HttpUtils.HttpRequest(kJHttp, AddTagURL, params, callBack, false);
	}

	// VIP 记录签打印
	public static String PrintTagURL = server + "viptag/print";

	/**
	 * The tagIds are forwarded as one String, so any joining of several ids must happen before
	 * this call. The member goes as "toUserId".
	 */
	public static void PrintTag(String tagIds, String token, String userid, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("tagIds", tagIds);
		params.put("token", token);
		params.put("toUserId", userid);
		HttpUtils.HttpRequest(kJHttp, PrintTagURL, params, callBack, false);
	}

	/////////////////////////////////////////////////////////////////// 店员工作台商业////////////////////////////////////////////////////////////////////
	// 获取扫码统计
	public static String QrcodeCountURL = server + "count/qrcode_count";

	/**
	 * Same shape as StoreAchievementVIP, with String date bounds and apixtag passed as the
	 * trailing HttpRequest argument.
	 */
	public static void QrcodeCount(String storeCode, String token, String startDate, String endDate, KJHttp kJHttp, MyHttpCallBack callBack,
			String apixtag) {
		HttpParams params = new HttpParams();
		params.put("storeCode", storeCode);
		params.put("token", token);
		params.put("startTime", startDate);
		params.put("endTime", endDate);
		HttpUtils.HttpRequest(kJHttp, QrcodeCountURL, params, callBack, false, apixtag);
	}

	// 获取店员VIP统计
	public static String EmployeeMemberCountURL = server + "count/member_count_employee";

	/**
	 * Keyed by employeeCode rather than storeCode; otherwise it matches QrcodeCount.
	 */
	public static void EmployeeMemberCount(String employeeCode, String token, String startDate, String endDate, KJHttp kJHttp, MyHttpCallBack callBack,
			String apixtag) {
		HttpParams params = new HttpParams();
		params.put("employeeCode", employeeCode);
		params.put("token", token);
		params.put("startTime", startDate);
		params.put("endTime", endDate);
		HttpUtils.HttpRequest(kJHttp, EmployeeMemberCountURL, params, callBack, false, apixtag);
	}

	/////////////////////////////////////////////////////////////////// 门店工作台商业////////////////////////////////////////////////////////////////////
	// 门店销售业绩
	public static String StoreAchievementURL = server + "store/storedata";

	/**
	 * Only a start date is sent, with no end bound, matching StoreCenter's single startTime field.
	 */
	public static void StoreAchievement(String storeCode, String token, String startDate, KJHttp kJHttp, MyHttpCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("storeCode", storeCode);
		params.put("token", token);
		params.put("startTime", startDate);
		HttpUtils.HttpRequest(kJHttp, StoreAchievementURL, params, callBack, false);
	}

}

/*
 * Turns every server call into one static method that sets form fields and hands them to a single
 * shared FinalHttp client. Each public method only picks the endpoint name and the field order. It
 * builds the fields through params, may attach a file through putFile or an int through putInt,
 * and always ends in post, which resolves the URL and wraps the caller's callback. The client is
 * the only state kept, and replies reach the caller through its AjaxCallBack.
 */
package com.cn.xm.yunluhealth.util;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 服务器接口：每个方法把表单字段 POST 到 &lt;base&gt;&lt;方法名&gt;，
 * base 取系统属性 yunlu.api（每次请求时读取）。
 * 返回 JSON {"status":"1","msg":"...","data":...}，经 JsonResponseCallback 交给回调。
 */
public class YunluApi {

	/**
	 * One client serves every call, so its settings apply to all requests.
	 */
	private static final FinalHttp finalHttp = new FinalHttp();

	private static String url(String method) {
		// The method name is appended as is, so the base must end with a slash; base "<base>/Api/"
		// and method "getSickList" give "<base>/Api/getSickList".
		return System.getProperty("yunlu.api", "https://api.healthapp.example/Api/") + method;
	}

	/** 参数按 键,值,键,值... 传入 */
	private static LoggingAjaxParams params(String... keyValues) {
		LoggingAjaxParams params = new LoggingAjaxParams();
		// Steps by two, so an odd number of arguments throws ArrayIndexOutOfBoundsException on the
		// last key; values reach put unchanged.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	/** 上传本地文件 */
	private static LoggingAjaxParams putFile(LoggingAjaxParams params, String key, String path) {
		// Changes the given params and returns that same object, so it can be nested inside a post
		// call. The File is built from the path without checking that it exists.
		params.put(key, new File(path));
		return params;
	}

	private static void post(String method, LoggingAjaxParams params, AjaxCallBack<String> callBack) {
		// The caller's callback is wrapped in JsonResponseCallback, so the caller sees whatever
		// that wrapper passes on.
		finalHttp.post(url(method), params, new JsonResponseCallback(callBack));
	}

	// ---------------- 账号 ----------------

	public static void loginUser(String tel, String password, String longitude, String latitude, AjaxCallBack<String> callBack) {
		// Coordinates travel as strings next to the credentials.
		post("loginUser", params("tel", tel, "password", password, "longitude", longitude, "latitude", latitude), callBack);
	}

	public static void registerUser(String tel, String password, String code, String longitude, String latitude, AjaxCallBack<String> callBack) {
		// The code is the SMS code that getRegisterCode requested for the same tel.
		post("registerUser", params("tel", tel, "password", password, "code", code, "longitude", longitude, "latitude", latitude), callBack);
	}

	public static void getRegisterCode(String tel, String type, AjaxCallBack<String> callBack) {
		// type is sent unchanged; the test sign-in sends an empty string for it.
		post("getRegisterCode", params("tel", tel, "type", type), callBack);
	}

	/**
	 * Here the callback comes first, unlike the account calls above; argument order differs from
	 * method to method, so check each signature before calling.
	 */
	public static void modifyPassword(AjaxCallBack<String> callBack, String userid, String oldpassword, String password, String accessToken) {
		post("modifyPassword", params("userid", userid, "oldpassword", oldpassword, "password", password, "accessToken", accessToken), callBack);
	}

	public static void getNewVersion(AjaxCallBack<String> callBack, String vint, String accessToken) {
		post("getNewVersion", params("vint", vint, "accessToken", accessToken), callBack);
	}

	// ---------------- 轮询 ----------------

	public static void getPollingPromptList(AjaxCallBack<String> callBack, String accessToken, String userid, String servicetime) {
		// Both polling calls take a caller-supplied servicetime string; the message poll also
		// narrows by sickdesid.
		post("getPollingPromptList", params("accessToken", accessToken, "userid", userid, "servicetime", servicetime), callBack);
	}

	public static void getPollingMessageList(AjaxCallBack<String> callBack, String accessToken, String sickdesid, String userid, String servicetime) {
		post("getPollingMessageList", params("accessToken", accessToken, "sickdesid", sickdesid, "userid", userid, "servicetime", servicetime), callBack);
	}

	// ---------------- 会员资料 ----------------

	public static void getMemberInfo(String userid, String accessToken, AjaxCallBack<String> callBack) {
		post("getMemberInfo", params("userid", userid, "accessToken", accessToken), callBack);
	}

	/** 基本资料 */
	public static void updateMemberProfile(String userid, String accessToken, String ismarry, String job, String birthday, String name, String sex, String old, AjaxCallBack<String> callBack) {
		// Two overloads share the updateMemberProfile endpoint, and Java picks between them by
		// argument count. This one takes eight strings plus the callback and the one below takes
		// seven, so adding or dropping a field switches which field set is sent.
		post("updateMemberProfile", params("userid", userid, "accessToken", accessToken, "ismarry", ismarry, "job", job, "birthday", birthday, "name", name, "sex", sex, "old", old), callBack);
	}

	/** 健康资料 */
	public static void updateMemberProfile(String userid, String accessToken, String weight, String height, String sickhistory, String homehistory, String othersymptoms, AjaxCallBack<String> callBack) {
		// Sends the same health fields as updateHealthInfo below, but to the updateMemberProfile
		// endpoint.
		post("updateMemberProfile", params("userid", userid, "accessToken", accessToken, "weight", weight, "height", height, "sickhistory", sickhistory, "homehistory", homehistory, "othersymptoms", othersymptoms), callBack);
	}

	public static void updateHealthInfo(String userid, String accessToken, String weight, String height, String sickhistory, String homehistory, String othersymptoms, AjaxCallBack<String> callBack) {
		post("updateHealthInfo", params("userid", userid, "accessToken", accessToken, "weight", weight, "height", height, "sickhistory", sickhistory, "homehistory", homehistory, "othersymptoms", othersymptoms), callBack);
	}

	public static void modifyPhoto(AjaxCallBack<String> callBack, String accessToken, String photo, String userid) {
		// photo is a local file path; putFile attaches the file under key "photo" after the two
		// text fields.
		post("modifyPhoto", putFile(params("accessToken", accessToken, "userid", userid), "photo", photo), callBack);
	}

	public static void updateSickSymptoms(String userid, String accessToken, String sicksymptoms, AjaxCallBack<String> callBack) {
		post("updateSickSymptoms", params("userid", userid, "accessToken", accessToken, "sicksymptoms", sicksymptoms), callBack);
	}

	public static void updateLivingHabits(String userid, String accessToken, String livhabitids, AjaxCallBack<String> callBack) {
		// All habit ids go as one string field; this method leaves their format to the caller.
		post("updateLivingHabits", params("userid", userid, "accessToken", accessToken, "livhabitids", livhabitids), callBack);
	}

	public static void addAdvice(AjaxCallBack<String> callBack, String tel, String userid, String content, String accessToken) {
		post("addAdvice", params("tel", tel, "userid", userid, "content", content, "accessToken", accessToken), callBack);
	}

	// ---------------- 目录 ----------------

	/** 广告列表（登录后存为 "advert"） */
	public static void getAdvertList(AjaxCallBack<String> callBack, String accessToken) {
		post("getAdvertList", params("accessToken", accessToken), callBack);
	}

	public static void activityReminder(AjaxCallBack<String> callBack, String accessToken, String servicetime) {
		// servicetime is passed through as given.
		post("activityReminder", params("accessToken", accessToken, "servicetime", servicetime), callBack);
	}

	/** 常见疾病列表 */
	public static void getSickList(String accessToken, AjaxCallBack<String> callBack) {
		post("getSickList", params("accessToken", accessToken), callBack);
	}

	public static void getLivhabitsList(String accessToken, AjaxCallBack<String> callBack) {
		post("getLivhabitsList", params("accessToken", accessToken), callBack);
	}

	public static void getKeshiList(AjaxCallBack<String> callBack, String accessToken) {
		post("getKeshiList", params("accessToken", accessToken), callBack);
	}

	public static void getHospitalList(AjaxCallBack<String> callBack, String accessToken, String provi, String cityId) {
		// provi and cityId are the same location filters that getDoctorList,
		// getHospitalMedicalQuoteList and addOrderType1 send.
		post("getHospitalList", params("accessToken", accessToken, "provi", provi, "cityId", cityId), callBack);
	}

	// ---------------- 医生 ----------------

	public static void getDoctorList(AjaxCallBack<String> callBack, String page, String name, String keshiid, String hospitalid, String accessToken, String provi, String cityId) {
		// All seven filters are always put into the form, so callers supply a value for each, even
		// one they do not use; page is a string like every other field.
		post("getDoctorList", params("page", page, "name", name, "keshiid", keshiid, "hospitalid", hospitalid, "accessToken", accessToken, "provi", provi, "cityId", cityId), callBack);
	}

	public static void getDoctorInfo(AjaxCallBack<String> callBack, String doctorid, String accessToken, String userid) {
		// userid goes with the doctor id.
		post("getDoctorInfo", params("doctorid", doctorid, "accessToken", accessToken, "userid", userid), callBack);
	}

	public static void addFocusDoctor(AjaxCallBack<String> callBack, String accessToken, String userid, String doctorid) {
		// Focus and unfocus send the same three fields and differ only in endpoint.
		post("addFocusDoctor", params("accessToken", accessToken, "userid", userid, "doctorid", doctorid), callBack);
	}

	public static void cancelFocusDoctor(AjaxCallBack<String> callBack, String accessToken, String userid, String doctorid) {
		post("cancelFocusDoctor", params("accessToken", accessToken, "userid", userid, "doctorid", doctorid), callBack);
	}

	public static void getFocusDoctorList(AjaxCallBack<String> callBack, String page, String accessToken, String userid) {
		post("getFocusDoctorList", params("page", page, "accessToken", accessToken, "userid", userid), callBack);
	}

	public static void getDoctorDtime(AjaxCallBack<String> callBack, String accessToken, String doctorid, String date) {
		// date is a caller-formatted string.
		post("getDoctorDtime", params("accessToken", accessToken, "doctorid", doctorid, "date", date), callBack);
	}

	// ---------------- 订单 ----------------

	/** 快速看医生订单 */
	public static void addOrderType1(AjaxCallBack<String> callBack, String accessToken, String doctorid, String userid, String paytype, String money, String name, String sex, String old, String tel, String content, String cityId, String provi) {
		// The longest order form: besides the common payment fields it carries the patient's name,
		// sex, age, phone, complaint and location.
		post("addOrderType1", params("accessToken", accessToken, "doctorid", doctorid, "userid", userid, "paytype", paytype, "money", money, "name", name, "sex", sex, "old", old, "tel", tel, "content", content, "cityId", cityId, "provi", provi), callBack);
	}

	/** 私人医生订单（周） */
	public static void addOrderType4(AjaxCallBack<String> callBack, String accessToken, String doctorid, String userid, String paytype, String money, String content) {
		// Takes the same fields as addOrderType5, addOrderType3 and addSxOrder; only the endpoint
		// differs.
		post("addOrderType4", params("accessToken", accessToken, "doctorid", doctorid, "userid", userid, "paytype", paytype, "money", money, "content", content), callBack);
	}

	/** 私人医生订单（月） */
	public static void addOrderType5(AjaxCallBack<String> callBack, String accessToken, String doctorid, String userid, String paytype, String money, String content) {
		post("addOrderType5", params("accessToken", accessToken, "doctorid", doctorid, "userid", userid, "paytype", paytype, "money", money, "content", content), callBack);
	}

	/** 线下门诊订单，time1..time3 为 "yyyy-MM-dd 全天|上午|下午"，未选为 "" */
	public static void addOrderType7(AjaxCallBack<String> callBack, String accessToken, String doctorid, String userid, String paytype, String money, String time1, String time2, String time3) {
		// All three slots are always sent, so unchosen ones go as empty strings.
		post("addOrderType7", params("accessToken", accessToken, "doctorid", doctorid, "userid", userid, "paytype", paytype, "money", money, "time1", time1, "time2", time2, "time3", time3), callBack);
	}

	/** 图文咨询订单 */
	public static void addOrderType3(AjaxCallBack<String> callBack, String accessToken, String doctorid, String userid, String paytype, String money, String content) {
		// The test helper order makes its orders through this call with paytype "1" and money
		// "30".
		post("addOrderType3", params("accessToken", accessToken, "doctorid", doctorid, "userid", userid, "paytype", paytype, "money", money, "content", content), callBack);
	}

	/** 电话咨询订单 */
	public static void addOrderType2(AjaxCallBack<String> callBack, String accessToken, String doctorid, String userid, String paytype, String money, String minute, String ordertime, String engtime, String date, String tel, String content) {
		// minute, ordertime, engtime and date describe the call slot, and tel is the number to be
		// called.
		post("addOrderType2", params("accessToken", accessToken, "doctorid", doctorid, "userid", userid, "paytype", paytype, "money", money, "minute", minute, "ordertime", ordertime, "engtime", engtime, "date", date, "tel", tel, "content", content), callBack);
	}

	/** 送心意订单 */
	public static void addSxOrder(AjaxCallBack<String> callBack, String accessToken, String doctorid, String userid, String paytype, String money, String content) {
		post("addSxOrder", params("accessToken", accessToken, "doctorid", doctorid, "userid", userid, "paytype", paytype, "money", money, "content", content), callBack);
	}

	public static void getOrderList(AjaxCallBack<String> callBack, String accessToken, String userid, String type, String status, String moneystatus, String page) {
		// Every filter, page included, is sent as a string.
		post("getOrderList", params("accessToken", accessToken, "userid", userid, "type", type, "status", status, "moneystatus", moneystatus, "page", page), callBack);
	}

	/** 为未支付订单重新发起支付 */
	public static void setNotPaidOrder(AjaxCallBack<String> callBack, String accessToken, String type, String order_sn, String paytype) {
		// Only order_sn, its type and the new paytype are sent; the amount is not part of this
		// request.
		post("setNotPaidOrder", params("accessToken", accessToken, "type", type, "order_sn", order_sn, "paytype", paytype), callBack);
	}

	// ---------------- 病情描述与聊天 ----------------

	/** 提交病情描述，返回 sickdesId */
	public static void addOrder(String userid, String sickdesid, String accessToken, String mainsick, String clinicsick, String sickdated, String sickhistory, String remark, String type, String from, String doctorid, String order_sn, AjaxCallBack<String> callBack) {
		// Twelve string fields come before the callback, which is last here, unlike most order
		// calls.
		post("addOrder", params("userid", userid, "sickdesid", sickdesid, "accessToken", accessToken, "mainsick", mainsick, "clinicsick", clinicsick, "sickdated", sickdated, "sickhistory", sickhistory, "remark", remark, "type", type, "from", from, "doctorid", doctorid, "order_sn", order_sn), callBack);
	}

	public static void getSickDescriptionList(AjaxCallBack<String> callBack, String userid, String accessToken, String type, String from, String status, String page) {
		// type, from and status select which descriptions come back, paged by page.
		post("getSickDescriptionList", params("userid", userid, "accessToken", accessToken, "type", type, "from", from, "status", status, "page", page), callBack);
	}

	public static void getSickDescriptionListByDoctor(AjaxCallBack<String> callBack, String userid, String accessToken, String doctorid, String order_sn, String page) {
		// order_sn ties the list to a single order with the doctor.
		post("getSickDescriptionListByDoctor", params("userid", userid, "accessToken", accessToken, "doctorid", doctorid, "order_sn", order_sn, "page", page), callBack);
	}

	public static void getUnpaidSickDescriptionList(AjaxCallBack<String> callBack, String userid, String accessToken, String order_sn, String page) {
		post("getUnpaidSickDescriptionList", params("userid", userid, "accessToken", accessToken, "order_sn", order_sn, "page", page), callBack);
	}

	public static void getSickDescriptionInfo(AjaxCallBack<String> callBack, String sickdesid, String accessToken) {
		post("getSickDescriptionInfo", params("sickdesid", sickdesid, "accessToken", accessToken), callBack);
	}

	public static void getMessageList(AjaxCallBack<String> callBack, String accessToken, String sickdesid, String message_id, String page, String state) {
		// message_id and page are both sent, along with state, for the server to position the
		// list.
		post("getMessageList", params("accessToken", accessToken, "sickdesid", sickdesid, "message_id", message_id, "page", page, "state", state), callBack);
	}

	public static void addMessage(AjaxCallBack<String> callBack, String accessToken, String doctorid, String userid, String type, String from, String message, String sickdesid) {
		// Text message; the picture and voice variants below send the same fields but put message
		// last as a file.
		post("addMessage", params("accessToken", accessToken, "doctorid", doctorid, "userid", userid, "type", type, "from", from, "message", message, "sickdesid", sickdesid), callBack);
	}

	/** 图片消息，message 为本地图片路径 */
	public static void addMessageWithFile(AjaxCallBack<String> callBack, String accessToken, String doctorid, String userid, String type, String from, String sickdesid, String message) {
		// The picture file is attached after all text fields under the key "message".
		post("addMessageWithFile", putFile(params("accessToken", accessToken, "doctorid", doctorid, "userid", userid, "type", type, "from", from, "sickdesid", sickdesid), "message", message), callBack);
	}

	/** 语音消息，message 为本地语音路径，voicetime 为秒数 */
	public static void addVoiceMessage(AjaxCallBack<String> callBack, String accessToken, String doctorid, String userid, String type, String from, String sickdesid, String message, int voicetime) {
		LoggingAjaxParams params = params("accessToken", accessToken, "doctorid", doctorid, "userid", userid, "type", type, "from", from, "sickdesid", sickdesid);
		// voicetime is sent through putInt, before the file is attached; addMedicalOrder's paytype
		// is the only other int field here.
		params.putInt("voicetime", voicetime);
		post("addVoiceMessage", putFile(params, "message", message), callBack);
	}

	// ---------------- 体检 ----------------

	public static void getMedicalList(AjaxCallBack<String> callBack, String page, String accessToken) {
		// page and accessToken only; no user id.
		post("getMedicalList", params("page", page, "accessToken", accessToken), callBack);
	}

	public static void getSickMedical(AjaxCallBack<String> callBack, String accessToken, String sickid) {
		post("getSickMedical", params("accessToken", accessToken, "sickid", sickid), callBack);
	}

	public static void getHospitalMedicalQuoteList(AjaxCallBack<String> callBack, String medicalid, String page, String accessToken, String provi, String cityId) {
		// Uses the same location filters as the doctor and hospital lists.
		post("getHospitalMedicalQuoteList", params("medicalid", medicalid, "page", page, "accessToken", accessToken, "provi", provi, "cityId", cityId), callBack);
	}

	public static void getHospitalMedicalQuoteDetailed(AjaxCallBack<String> callBack, String hospitalid, String medicalid, String page, String accessToken) {
		post("getHospitalMedicalQuoteDetailed", params("hospitalid", hospitalid, "medicalid", medicalid, "page", page, "accessToken", accessToken), callBack);
	}

	/** 体检人列表 */
	public static void getTjrList(AjaxCallBack<String> callBack, String page, String accessToken, String userid, String type) {
		// type is passed through so the server can tell which list is wanted.
		post("getTjrList", params("page", page, "accessToken", accessToken, "userid", userid, "type", type), callBack);
	}

	/** 新增（id 为 "0"）或修改体检人，返回 tjr_id */
	public static void addOrderFull(AjaxCallBack<String> callBack, String accessToken, String id, String userid, String name, String birthday, String ismarry, String tel, String ia, String sex, String ordertime, String old, String height, String weight, String bmi, String sickhistory, String homehistory) {
		// Sixteen fields follow the callback in this order; bmi is sent as given and not worked
		// out from height and weight here.
		post("addOrderFull", params("accessToken", accessToken, "id", id, "userid", userid, "name", name, "birthday", birthday, "ismarry", ismarry, "tel", tel, "ia", ia, "sex", sex, "ordertime", ordertime, "old", old, "height", height, "weight", weight, "bmi", bmi, "sickhistory", sickhistory, "homehistory", homehistory), callBack);
	}

	/** 找医生体检 */
	public static void addZysTjr(AjaxCallBack<String> callBack, String id, String accessToken, String name, String tel, String sex, String old, String sicksymptoms, String birthday, String height, String weight, String bmi, String sickhistory, String homehistory) {
		// id comes before accessToken here, unlike addOrderFull.
		post("addZysTjr", params("id", id, "accessToken", accessToken, "name", name, "tel", tel, "sex", sex, "old", old, "sicksymptoms", sicksymptoms, "birthday", birthday, "height", height, "weight", weight, "bmi", bmi, "sickhistory", sickhistory, "homehistory", homehistory), callBack);
	}

	public static void addMedicalOrder(AjaxCallBack<String> callBack, String accessToken, String userid, String doctorid, String saletype, String hostpitalid, String price, String tjrid, String medicalname, String medicalid, String zhekou, String newprice, int paytype) {
		// price, zhekou and newprice are sent as the caller gives them; no arithmetic links them
		// in this method.
		LoggingAjaxParams params = params("accessToken", accessToken, "userid", userid, "doctorid", doctorid, "saletype", saletype, "hostpitalid", hostpitalid, "price", price, "tjrid", tjrid, "medicalname", medicalname, "medicalid", medicalid, "zhekou", zhekou, "newprice", newprice);
		// paytype arrives as an int and is added through putInt, unlike the string paytype of the
		// other order calls.
		params.putInt("paytype", paytype);
		post("addMedicalOrder", params, callBack);
	}

	public static void getMedicalOrderList(AjaxCallBack<String> callBack, String accessToken, String userid, String page) {
		post("getMedicalOrderList", params("accessToken", accessToken, "userid", userid, "page", page), callBack);
	}

	public static void getMedicalOrderDetailed(AjaxCallBack<String> callBack, String accessToken, String id) {
		// id identifies one medical order from the list above.
		post("getMedicalOrderDetailed", params("accessToken", accessToken, "id", id), callBack);
	}
}

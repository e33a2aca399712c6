/*
 * Central table of server endpoints. BASE is read once, when the class initializes, and every URL
 * field is concatenated from it at that moment. Later changes to BASE therefore do not reach the
 * strings already built. API is the shared prefix of the interface endpoints, and the rest are
 * grouped by feature. All fields are public static and not final, so any code can reassign them at
 * runtime.
 */
package com.jaldevex.shoearttown.util;

/**
 * Server addresses and ids. Every URL is built from BASE, read from the system property
 * "satown.server" (default http://127.0.0.1:8080).
 */
public class Constant {
    /**
     * Declared first because the initializers below read it. The system property is looked up only
     * once, when the class loads, and assigning BASE afterwards leaves every derived URL
     * unchanged.
     */
    public static String BASE = System.getProperty("satown.server", "http://127.0.0.1:8080");
    /**
     * Private and ending in a slash, so each endpoint below is this prefix plus a method name. For
     * example, LOGIN becomes BASE followed by "/api/interface/login".
     */
    private static String API = BASE + "/api/interface/";

    /**
     * Held as a fixed string. Unlike the URL fields, it is not built from BASE.
     */
    public static String WX_APPID = "wx0000000000000000";
    // 小程序原始id
    public static String XCX_ID_JIYU = "gh_000000000000";
    // 协议、隐私条款、意见反馈入口开关
    public static boolean voioFlag = true;
    // 本应用二维码前缀，扫码时按 "miniprogram?" 识别
    public static String ZXINGBASE = BASE + "/miniprogram?";

    // 外部服务：人脸认证、WiFi认证、版本更新
    public static String GetWxAppFace = BASE + "/face/getWxAppFace";
    /**
     * These endpoints sit directly under BASE, not under the API prefix.
     */
    public static String WIFIGETTOKEN = BASE + "/wifi/getToken";
    /**
     * Ends with "access_token=", so callers append the token value directly to complete the query
     * string.
     */
    public static String WIFIRENZHENG = BASE + "/wifi/auth?access_token=";
    public static String UPDATEAPP = BASE + "/update/getAppVersion";
    /**
     * BASE plus a trailing slash, so appending a relative path yields a full URL under BASE.
     */
    public static String UPDATEAPP_IP = BASE + "/";

    // 登录注册
    public static String LOGIN = API + "login";
    public static String GETCODE = API + "getCode";
    public static String REGISTER = API + "register";
    public static String REGISTERGETFACEID = API + "registerGetFaceId";
    public static String REGISTERGETFACEIDREX = API + "registerGetFaceIdRex";
    public static String UPDATEPHONE = API + "updatePhone";
    public static String CHECK_VERSION = API + "checkVersion";
    public static String GETUSERBYTOKEN = API + "getUserByToken";
    public static String GETACTIVITYSTATE = API + "getActivityState";
    public static String ADD_COR_USER_INVCODE_LOG = API + "addCorUserInvcodeLog";
    public static String ADD_TIP_OFF_INTERFACE = API + "addTipOff";
    public static String MYIVAR = API + "updateAvatar";
    public static String POSTFILE = API + "postFile";
    public static String POSTFILEHEATH = API + "postFileHealth";
    public static String POSTMOREUPLOADPHOTO = API + "postMoreUploadPhoto";
    public static String FILE_UPLOAD = API + "fileUpload";

    // 积分
    public static String GETRECODE = API + "getRecode";
    public static String FIRSTLOGINPOINT = API + "firstLoginPoint";
    public static String RECODEKIND = API + "recodeKind";
    public static String RECODELIST = API + "recodeList";
    public static String MYRECODELIST = API + "myRecodeList";
    public static String GOODDETAIL = API + "goodsDetail";
    public static String DUIHUANGOODS = API + "exchangeGoods";
    public static String GOODDUSE = API + "goodsUseList";
    public static String USEGOODS = API + "useGoods";
    public static String GOODSSHOPUSER = API + "goodsShopUser";
    public static String SELECTGOODSORDERDETAIL = API + "selectGoodsOrderDetail";
    public static String GOODSORDERUSENEW = API + "goodsOrderUse";
    public static String LUNBOLIST = API + "lunboList";

    // 资讯、政策
    public static String INFORMATIONLIST = API + "informationList";
    public static String INFORMATIONDETAIL = API + "informationDetail";
    public static String GETLOOKCORNEWSLUNBO = API + "getLookCorNewsLunbo";
    public static String GETLOOKCORNEWSZW = API + "getLookCorNewsZw";
    public static String GETCORNEWSZWLIST = API + "getCorNewsZwList";
    public static String GETCORNEWSZWTYPELIST = API + "getCorNewsZwTypeList";
    public static String READ_NEWS_ZW_GIVE_CREDIT = API + "readNewsZwGiveCredit";
    public static String POLICYPUBLICAPPLY = API + "policyPublicApply";
    public static String POLICYPUBLICHISTOTY = API + "policyPublicHistory";
    public static String POSTALLDATA = API + "postAllData";

    // 活动、志愿者
    public static String ACTIVITY = API + "activityList";
    public static String ACTIVITYDETAIL = API + "activityDetail";
    public static String ACITIVITYBAOMING = API + "activitySignUp";
    public static String ACITIVITYQIANDAO = API + "activitySignIn";
    public static String POSTSHOUCANG = API + "postCollect";
    public static String VOLUNTEERREGISTRATION = API + "volunteerRegistration";
    public static String VOLUNTEERACTIVITY = API + "volunteerActivity";

    // 扫码、企业、门锁、WiFi
    public static String QUERYPEOPLECOMPANYINFO = API + "queryPeopleCompanyInfo";
    public static String GETMOVEDINTO = API + "getMovedInto";
    public static String PERSONALCARDSCAN = API + "personalCardScan";
    public static String GETPEOPLE = API + "getPeople";
    public static String GETCOMPANY = API + "getCompany";
    public static String GETCOMPANYNEW = API + "getCompanyList";
    public static String GETLOCKTOKEN = API + "getLockToken";
    public static String POSTWIFI = API + "postWifi";
    public static String GETWIFICONNECTSTATUS = API + "getWifiConnectStatus";
    public static String QUERYWIFIAPLIST = API + "queryWifiApList";

    // 招聘、求职
    public static String GET_WORK_LIST = API + "getWorkList";
    public static String GET_WORK_DETAIL = API + "getWorkDetail";
    public static String GET_MYLINE_WORK_LIST = API + "getMyLineWorkList";
    public static String GET_MY_PUB_WORK_LIST = API + "getMyPubWorkList";
    /**
     * An alias that receives the same string as GET_MY_PUB_WORK_LIST at class load. Reassigning
     * either field later does not change the other.
     */
    public static String GET_MY_PUB_WORKLIST = GET_MY_PUB_WORK_LIST;
    public static String DOWN_LINE_JOB = API + "downLineJob";
    public static String PUBLISH_JOB_WORK = API + "publishJobWork";
    public static String GET_REQUEST_HISTORY = API + "getRequestHistory";
    public static String REQUEST_COMPANY = API + "requestCompany";

    // 租房
    public static String RENDLISTNEW = API + "rendList";
    public static String RENDSELECT = API + "rendSelect";
    public static String RENDDETAIL = API + "rendDetail";
    public static String GETMYROOMS = API + "getMyRooms";
}

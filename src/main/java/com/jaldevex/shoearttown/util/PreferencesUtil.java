/*
 * Holds only public static final String constants, with no methods or state; their own comments
 * describe them as names of local data storage entries for login, identity, URLs and profile data.
 * Each is a compile-time constant, so callers inline the value when compiled, and a changed value
 * takes effect in a caller only after that caller is recompiled.
 */
package com.jaldevex.shoearttown.util;

/**
 * Every member is static, so callers reach the values through the class name and no instance is
 * needed.
 */
public class PreferencesUtil {
		/**
		 * 用户的token
		 */
		public static final String LOGINTOKENONE = "logintokenOne";
		
		/**
		 * 本地数据存储名称
		 */
		public static final String SHARED_PREFERENCE_LOGING_NAME = "usermessage";
		
		
		/**
		 * 本地数据存储用户登陆的用户名
		 */
		public static final String LOGINUSERNAME = "loginusername";

		
		/**
		 * The value is the field name in lower case; as with every field here, the string value,
		 * not the field name, is what gets compared, so two fields must not share a value.
		 */
		public static final String REFESHACTIVITY= "refeshactivity";
		
		/**
		 * 本地数据存储用户登陆的密码
		 */
		public static final String PASSWORD = "password";
		/**
		 * 本地数据存储用户登陆验证所需要的token
		 */
		public static final String LOGINTOKEN = "loginToken";
		/**
		 * 用户的身份标识
		 */
		public static final String ISYQM = "yqm";
		/**
		 * 登录
		 */
		public static final String TELEPHONE = "telephone";
		
		/**
		 * 登录
		 */
		public static final String TELEPHONEJIAMI = "telephonejiami";
		
		/**
		 * 登录的验证码
		 */	
		public static final String TEMP_TELEPHONE = "temptelephone";
		
		
		/**
		 * 本地数据存储用户是否是第一次登入该APP
		 */
		public static final String ISFISTAPP = "isfistapp";
		/**
		 * 本地数据存储用户是否是第是志愿者
		 */
		public static final String ISVOLUNTEER = "isvolunteer";
		/**
		 * 本地数据存储绑定脚环的token
		 */
		public static final String BLUETOKEN = "bluetoken";
		/**
		 * 本地数据存储绑定WiFi的token
		 */
		public static final String WIFITOKEN = "wifitoken";
		/**
		 * 本地数据存储顶部url
		 */
		public static final String WEBURL = "weburl";
		/**
		 * 本地数据存储中间url
		 */
		public static final String UPDATEURL = "updateurl";
		/**
		 * 本地数据存储底部url
		 */
		public static final String POLICEURL = "policeurl";
		/**
		 * 本地数据存储用户昵称
		 */
		public static final String NICKNAME = "Nickname";
		/**
		 * 本地数据存储用户所拥有的权限
		 */
		public static final String ROLELIST = "roleList";
		/**
		 * 本地数据存储用户所标示的权限
		 */
		public static final String IDENTIFIER = "identifier";
		/**
		 * 本地数据存储用户的ID
		 */
		public static final String USERID = "userid";	
		/**
		 * 本地数据存储用户的头像
		 */
		public static final String PHOTOURL = "photourl";
		/**
		 * 本地数据存储用户的cookie
		 */
		public static final String COOKIE = "cookie";
		/**
		 * 本地数据存储用户的Faceid
		 */
		public static final String FACEID = "faceid";
		/**
		 * 本地数据存储用户的Facerex（人脸识别登入）
		 */
		public static final String FACEREX = "facerex";
		/**
		 * 本地数据存储用户的身份证
		 */
		public static final String IDCARD = "idcard";
		/**
		 * 本地数据存储用户的身份证反面
		 */
		public static final String IDCARDTWO = "idcardtwo";
		/**
		 * 本地数据存储用户选择的权限
		 */
		public static final String SELECTROLE = "selectrole";
		
		/**
		 * 本地数据存储用户的FACEREXNEW
		 */
		public static final String FACEREXNEW = "facerexnew";
		
		/**
		 * 本地数据存储用户的credit_id（积分明细）
		 */
		public static final String CREDITID = "creditId";
		
		/**
		 * 本地数据存储用户的HOBBY（兴趣爱好）
		 */
		public static final String HOBBY = "hobby";
		/**
		 * 本地数据存储用户的JINPAI（用户级别）
		 */
		public static final String JINPAI = "jinpai";

	/**
	 * Written as final static, which Java treats the same as static final; its value is the field
	 * name in lower case, and unlike the fields above it has no comment describing its entry.
	 */
	public final static String SHARED_PRE_LOGIN_POINT = "shared_pre_login_point";
}

/*
 * Serves as the process-wide application object. On start it stores itself in a static field,
 * initialises MMKV, and installs a shared OkHttp client that keeps cookies on disk and uses
 * ten-second connect and read timeouts. Most other methods are setter and getter pairs. Each one
 * opens an MMKV store by ID ("usermessage", or "shareperence" for the photo JSON and the max
 * count) and writes or reads a single key, so those values survive restarts. The account info and
 * the chosen lock are held only in memory. getResources keeps the font scale at 1, and a static
 * block sets the default refresh header and footer for SmartRefreshLayout across the app.
 */
package com.jaldevex.shoearttown;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;
import com.jaldevex.shoearttown.model.AccountInfo;
import com.jaldevex.shoearttown.model.LockObj;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SATownApplication extends MultiDexApplication {
    /**
     * Set in onCreate. getInstance returns null if it is called before the system has run
     * onCreate.
     */
    private static SATownApplication mInstance;
    /**
     * Held only in memory and never written to MMKV, so it is null in a new process until
     * setAccountInfo is called again.
     */
    private AccountInfo accountInfo;// 用户信息

    /**
     * Lock chosen through saveChoosedLock and read back by getChoosedLock. Like accountInfo, it is
     * lost when the process ends.
     */
    private LockObj mTestLockObj;


    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any other setup, so code that runs later in onCreate can already reach
        // the instance through getInstance.
        mInstance = this;

        // MMKV must be initialised before any mmkvWithID call, and every stored accessor below
        // depends on it.
        MMKV.initialize(this);
        LogsUtil.e("satown", "applicationoncreate");
        // The cookie jar is backed by a PersistentCookieStore, so cookies that servers set are
        // kept across restarts and sent with later requests made through this client.
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)//连接超时
                .readTimeout(10000L, TimeUnit.MILLISECONDS)//读取超时
                .build();

        // Registers this client as the one OkHttpUtils uses, so its cookie jar and timeouts apply
        // to requests made through that helper.
        OkHttpUtils.initClient(okHttpClient);
        // Every reflection failure inside is caught and printed there, so startup continues
        // whatever the Android version.
        closeAndroidPDialog();
        MMKV.initialize(this);
    }

    public static SATownApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A fontScale other than 1 means the system text size changed. Calling getResources
        // applies the default configuration again before super passes the change on.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Example: with a system font scale of 1.3 the check passes, and a Configuration reset by
        // setToDefaults (fontScale 1) is applied, so text is sized as at scale 1. At scale 1
        // nothing is updated and res is returned as is.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void closeAndroidPDialog() {
        try {
            // Looks up the framework class and its String constructor and makes that constructor
            // accessible. Any exception, such as the class or constructor being absent on the
            // running version, is printed and ignored, so the second block still runs.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(new Class[]{String.class});
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread by invoking its static currentActivityThread method
            // with a null receiver. It then sets that object's mHiddenApiWarningShown field to
            // true. Failures are printed and ignored.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each accessor opens the store by ID on every call instead of keeping a reference. The write
     * goes to the "usermessage" store under the key given here.
     */
    public void setUserId(String userid) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("userid", userid);
    }

    /**
     * Returns "" when no user ID has been stored. The initial assignment is always replaced by the
     * read.
     */
    public String getUserId_2() {
        String userid = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        userid = mmkv.getString("userid", "");
        return userid;
    }

    /**
     * Stored under "loginToken", a key separate from "logintokenOne", which setlogintokenOne
     * writes.
     */
    public void setloginToken(String res) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("loginToken", res);
    }

    /**
     * An empty result means either that no token has been stored or that an empty string was
     * stored; this method cannot tell the two apart.
     */
    public String getloginToken() {
        String loginToken = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        loginToken = mmkv.getString("loginToken", "");
        return loginToken;
    }

    public void setNickname(String Nickname) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("Nickname", Nickname);
    }

    public String getNickname() {
        String Nickname = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        Nickname = mmkv.getString("Nickname", "");
        return Nickname;
    }

    /**
     * Uses the key "idcard". setIdcardTwo writes "idcardtwo", so the two values are independent.
     */
    public void setIdcard(String idcard) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("idcard", idcard);
    }

    public String getIdcard() {
        String idcard = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        idcard = mmkv.getString("idcard", "");
        return idcard;
    }

    public void setIdcardTwo(String idcardtwo) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("idcardtwo", idcardtwo);
    }

    public String getIdcardTwo() {
        String idcardtwo = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        idcardtwo = mmkv.getString("idcardtwo", "");
        return idcardtwo;
    }

    /**
     * The key "telephone" is separate from "temptelephone" and "telephonejiami", so writing one
     * never changes the other two.
     */
    public void setTelephone(String telephone) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("telephone", telephone);
    }

    public String getTelephone() {
        String telephone = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        telephone = mmkv.getString("telephone", "");
        return telephone;
    }

    /**
     * Writes the key "temptelephone" even though the parameter is named telephone. getTelephone
     * still returns the value under "telephone".
     */
    public void setTempTelephone(String telephone) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("temptelephone", telephone);
    }

    public String getTempTelephone() {
        String temptelephone = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        temptelephone = mmkv.getString("temptelephone", "");
        return temptelephone;
    }

    public void setTelephoneJiaMi(String telephonejiami) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("telephonejiami", telephonejiami);
    }

    public String getTelephoneJiaMi() {
        String telephonejiami = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        telephonejiami = mmkv.getString("telephonejiami", "");
        return telephonejiami;
    }

    /**
     * Login user name and password are kept as two separate keys in the same store. Each setter
     * overwrites only its own key.
     */
    public void setLoginUserName(String loginusername) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("loginusername", loginusername);
    }

    public String getLoginUserName() {
        String loginusername = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        loginusername = mmkv.getString("loginusername", "");
        return loginusername;
    }


    public void setLoginPSD(String password) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("password", password);
    }

    public String getLoginPSD() {
        String password = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        password = mmkv.getString("password", "");
        return password;
    }


    /**
     * Like every string accessor in this class, the value is passed to MMKV unchanged; no
     * formatting or checking happens here.
     */
    public void setPhotourl(String photourl) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("photourl", photourl);
    }

    public String getPhotourl() {
        String photourl = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        photourl = mmkv.getString("photourl", "");
        return photourl;
    }

    public void setCreditId(String creditId) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("creditId", creditId);
    }

    public String getCreditId() {
        String creditId = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        creditId = mmkv.getString("creditId", "");
        return creditId;
    }

    /**
     * Returns null until setAccountInfo has been called in this process.
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }


    public void setBlueToken(String bluetoken) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("bluetoken", bluetoken);
    }

    public String getBlueToken() {
        String bluetoken = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        bluetoken = mmkv.getString("bluetoken", "");
        return bluetoken;
    }

    /**
     * Replaces any previously chosen lock. Passing null clears it, and getChoosedLock then returns
     * null.
     */
    public void saveChoosedLock(LockObj lockObj) {
        mTestLockObj = lockObj;
    }

    public LockObj getChoosedLock() {
        return mTestLockObj;
    }

    /**
     * The key "shared_pre_login_point" differs from the method name, so read this value through
     * getLoginPoint and not by a key built from the name.
     */
    public void setLoginPoint(String loginPoint) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("shared_pre_login_point", loginPoint);
    }

    public String getLoginPoint() {
        String loginPoint = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        // Unlike most getters here, the default is "0" rather than "", so an unset login point
        // reads as "0".
        loginPoint = mmkv.getString("shared_pre_login_point", "0");
        return loginPoint;
    }

    public void setWifiToken(String wifitoken) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("wifitoken", wifitoken);
    }

    public String getWifiToken() {
        String wifitoken = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        wifitoken = mmkv.getString("wifitoken", "");
        return wifitoken;
    }

    public void setRefeshActivity(String refeshactivity) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("refeshactivity", refeshactivity);
    }

    public String getRefeshActivity() {
        String refeshactivity = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        refeshactivity = mmkv.getString("refeshactivity", "");
        return refeshactivity;
    }

    public void setWebUrl(String weburl) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("weburl", weburl);
    }

    public String getWebUrl() {
        String weburl = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        weburl = mmkv.getString("weburl", "");
        return weburl;
    }

    public void setFaceId(String faceid) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("faceid", faceid);
    }

    public String getFaceId() {
        String faceid = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        faceid = mmkv.getString("faceid", "");
        return faceid;
    }

    /**
     * The key "logintokenOne" is independent of "loginToken", so setloginToken and
     * setlogintokenOne do not affect each other.
     */
    public void setlogintokenOne(String logintokenOne) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("logintokenOne", logintokenOne);
    }

    public String getlogintokenOne() {
        String loginTokenOne = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        loginTokenOne = mmkv.getString("logintokenOne", "");
        return loginTokenOne;
    }

    public void setFaceRex(String facerex) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("facerex", facerex);
    }

    public String getFaceRex() {
        String facerex = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        facerex = mmkv.getString("facerex", "");
        return facerex;
    }

    /**
     * "facerexnew" and "facerex" are separate keys. Updating one leaves the other as it was.
     */
    public void setFaceRexNew(String facerexnew) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("facerexnew", facerexnew);
    }

    public String getFaceRexNew() {
        String facerexnew = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        facerexnew = mmkv.getString("facerexnew", "");
        return facerexnew;
    }


    public void setIdentifier(String identifier) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("identifier", identifier);
    }

    public String getIdentifier() {
        String identifier = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        identifier = mmkv.getString("identifier", "");
        return identifier;
    }

    public void setIsVolunteer(String isvolunteer) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("isvolunteer", isvolunteer);
    }

    public String getIsVolunteer() {
        String isvolunteer = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        isvolunteer = mmkv.getString("isvolunteer", "");
        return isvolunteer;
    }


    public void setJinPai(String jinpai) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("jinpai", jinpai);
    }

    public String getJinPai() {
        String jinpai = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        jinpai = mmkv.getString("jinpai", "");
        return jinpai;
    }

    /**
     * This string is written only to MMKV. Nothing in this class passes it to the OkHttp client or
     * its cookie jar.
     */
    public void setCookie(String cookie) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("cookie", cookie);
    }

    public String getCookie() {
        String cookie = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        cookie = mmkv.getString("cookie", "");
        return cookie;
    }

    public void setHobby(String hobby) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("hobby", hobby);
    }

    public String getHobby() {
        String hobby = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        hobby = mmkv.getString("hobby", "");
        return hobby;
    }

    /**
     * The role list is kept as one string. Any structure inside it is up to the callers that write
     * and read it.
     */
    public void setRoleList(String roleList) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("roleList", roleList);
    }

    public String getRoleList() {
        String roleList = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        roleList = mmkv.getString("roleList", "");
        return roleList;
    }

    /**
     * The selected role is stored independently of the role list, so nothing here checks that it
     * is one of the stored roles.
     */
    public void setSelectrole(String selectrole) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("selectrole", selectrole);
    }

    public String getSelectrole() {
        String selectrole = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        selectrole = mmkv.getString("selectrole", "");
        return selectrole;
    }


    //工作警察
    public void setPoliceUrl(String policeurl) {
        // Stored under "policeurl" in the same "usermessage" store as the other user values.
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("policeurl", policeurl);
    }

    public String getPoliceUrl() {
        String policeurl = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        policeurl = mmkv.getString("policeurl", "");
        return policeurl;
    }


    public void setUpdateUrl(String updateurl) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("updateurl", updateurl);
    }

    public String getUpdateUrl() {
        String updateurl = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        updateurl = mmkv.getString("updateurl", "");
        return updateurl;
    }


    /**
     * Stores the flag as a string, not a boolean, so callers compare text.
     */
    public void setIsFistApp(String isfistapp) {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("isfistapp", isfistapp);
    }

    public String getIsFistApp() {
        String isfistapp = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        // The default "true" means a fresh install reads as a first launch until some caller
        // stores a different string, such as "false".
        isfistapp = mmkv.getString("isfistapp", "true");
        return isfistapp;
    }


    //邀请码用否
    public void setIsYqm() {
        // The flag is stored as the string "true". setIsYqmNo writes "false" under the same key
        // "yqm".
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("yqm", "true");
    }

    public void setIsYqmNo() {
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        mmkv.putString("yqm", "false");
    }

    public String getIsYqm() {
        String yqm = "";
        MMKV mmkv = MMKV.mmkvWithID("usermessage");
        // The default "false" means an unset flag and one cleared by setIsYqmNo both read as
        // "false".
        yqm = mmkv.getString("yqm", "false");
        return yqm;
    }

    public void setphotogson(String photogson) {
        // Uses the separate "shareperence" store, so these keys are kept apart from the
        // "usermessage" values.
        MMKV mmkv = MMKV.mmkvWithID("shareperence");
        mmkv.putString("photogson", photogson);
    }

    public String getphotogson() {
        String photogson = "";
        MMKV mmkv = MMKV.mmkvWithID("shareperence");
        photogson = mmkv.getString("photogson", "");
        return photogson;
    }


    /**
     * Stored as an int with putInt, so it must be read with getInt, as getMaxCount does.
     */
    public void setMaxCount(int count) {
        MMKV mmkv = MMKV.mmkvWithID("shareperence");
        mmkv.putInt("maxcount", count);
    }

    public int getMaxCount() {
        int count = 0;
        MMKV mmkv = MMKV.mmkvWithID("shareperence");
        // Returns 0 when no count has been stored.
        count = mmkv.getInt("maxcount", 0);
        return count;
    }

    static {


        // Registered in a static initialiser, so the default is set when this class is loaded. The
        // creator is called for each layout that uses the default header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Sets the primary colours on every layout this creator is called for, so they
                // apply across the app.
                layout.setPrimaryColorsId(R.color.allthing_et_text, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
                //指定为经典Header，默认是 贝塞尔雷达Header
            }
        });
        // Each layout that uses the default footer gets a ClassicsFooter with its drawable size
        // set to 20.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

}

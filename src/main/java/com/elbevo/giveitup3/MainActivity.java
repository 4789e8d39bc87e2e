/*
 * Hosts the Unity player and routes static calls to an analytics object (jsingle), an ad object
 * (jsAdv) and two plugin instances. onCreate publishes the activity in inst, creates jsingle and
 * jsAdv, and then starts runAppLogic. It does so at once below API 23 or when every permission is
 * already granted, and otherwise after PermissionHelper reports that all permissions were applied.
 * Statics that touch jsingle run on the caller's thread and do nothing while it is null. Statics
 * that need the activity check inst and post the work to the UI thread. Lifecycle overrides
 * forward to GemAds, myPluginClass and SingleDataApi.
 */
package com.elbevo.giveitup3;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.gs.sdk.ads.GemAds;
import com.android.j.sdk.m.p173.GSBanner;
import com.android.j.sdk.m.p173.GSInterstitial;
import com.android.xlw.singledata.sdk.SingleDataApi;
import com.ixsazo.myplugin.MyPluginClass;
import com.ixsazo.myplugin.gonggao.MyPluginClassGB;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * There is one live instance, reached through the static inst that onCreate assigns. Every static
 * entry point below reads that instance or the statics set beside it.
 */
public class MainActivity extends UnityPlayerNativeActivity implements Serializable {
    private PermissionHelper mPermissionHelper;
    private static final String TAG = "日志提醒";
    /**
     * Assigned in onCreate. init() and getconfig() read it, so they must not run before onCreate.
     */
    Context context;
    /**
     * Both plugin objects are built by field initializers, during construction. That is before
     * attachBaseContext, which already forwards to myPluginClass.
     */
    MyPluginClass myPluginClass = new MyPluginClass(this);
    MyPluginClassGB myPluginClassGB = new MyPluginClassGB(this);
    /**
     * Stays null until onCreate. Each UI-thread static below checks it and silently drops the call
     * while it is null.
     */
    static MainActivity inst = null;
    /**
     * jsAdv and jsingle are static and are replaced with fresh objects on every onCreate.
     */
    static JsAdv jsAdv;
    static JSingleDataSDK jsingle;

    /**
     * This group of wrappers calls jsingle directly on whatever thread invokes it, with no hop to
     * the UI thread. Each one does nothing until onCreate has created jsingle.
     */
    public  static void  calllog(){

        if (jsingle!= null){

            jsingle.log();
        }
    }

    public static void callstartGame(){

        if (jsingle!= null){

            jsingle.startGame();
        }

    }

    public  static void calllogoSuc(String gameUserId, String gameUserAccount,String gameUserType){
        if (jsingle!= null){

            jsingle.logoSuc(gameUserId,gameUserAccount,gameUserType);
        }
    }
    public  static void calllogoRole(String gameUserName,String gameUserZone,String gameUserNameId){
        if (jsingle!= null){

            jsingle.logoRole(gameUserName,gameUserZone,gameUserNameId);
        }
    }
    public  static void callroleUpdate( String gameUserName,
                                        String gameUserId,
                                        String gameUserZone,
                                        String gameUserSex,
                                        int gameUserLevel,
                                        String gameUserAge,
                                        String gameUserNameId){
        if (jsingle!= null){

            jsingle.roleUpdate ( gameUserName,
                     gameUserId,
                     gameUserZone,
                     gameUserSex,
                     gameUserLevel,
                     gameUserAge,
                     gameUserNameId);
        }
    }

    public  static void calllogout(){
        if (jsingle!= null){

            jsingle.logout();
        }
    }
    public  static  void calljspay(  String gameOrderId, String productDescription,
                                     double amount, String currencyType,
                                     double virturalAmount,String payType,
                                     String virturalType){

        if (jsingle!= null){

            jsingle.jspay( gameOrderId,  productDescription,
                 amount,  currencyType,
                 virturalAmount, payType,
                 virturalType);

        }

    }

    public  static  void calljspaySuc(String orderId,int amount){

        if (jsingle!= null){

            jsingle.jspaySuc(orderId,amount);

        }

    }
    public  static  void callgetgold(String reason,String virturalAmount,String virturalType,double remainingAmount){

        if (jsingle!= null){

            jsingle.getgold(reason,virturalAmount,virturalType,remainingAmount);

        }

    }

    public  static  void callonBeginMission(String Mission){

        if (jsingle!= null){

            jsingle.onBeginMission(Mission);

        }

    }

    public  static  void callonendMission(String Mission){

        if (jsingle!= null){

            jsingle.onendMission(Mission);

        }

    }

    public  static  void callonFailMission(String Misson,String reson){

        if (jsingle!= null){

            jsingle.onFailMission(Misson,reson);

        }

    }



    public  static  void callconcsum(String productBody,String productNumber,String reason,String remainingAmount){

        if (jsingle!= null){
            jsingle.concsum(productBody,productNumber,reason,remainingAmount);
        }

    }

    /**
     * onCreate sets jsingle right after inst, so this gate only passes once inst is set. exit then
     * ends the jsingle session before it calls the plugin's exit.
     */
    public static void _callExit() {
        if (jsingle!= null) {
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.exit();
                }
            });
        }
    }
    /**
     * From here on, each wrapper posts its instance call through runOnUiThread. runOnUiThread runs
     * the call at once when the caller is already on the UI thread and queues it otherwise. The
     * captured arguments are final so that the Runnable can read them.
     */
    public static void _ShowInterstit(){


        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.showInierstit();
                }
            });
        }
    }
    public static void _ShowBanner()
    {

        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   inst.showBanner();
                }
            });
        }

    }
    public static void _CloseBanner()
    {

        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    inst.closeBanner();
                }
            });
        }
    }
    public static void _ShowVideo()
    {
        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.showVideo();
                }

            });
        }

    }
    public static void _ShowSplsh()
    {
        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.showSplsh();
                }

            });
        }

    }

    public static void  callOrderID() {
        if (inst != null) {
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.orderId();
                }
            });
        }
    }

    /**
     * The 28 arguments pass unchanged and in the same order through pay to myPluginClass.callPay.
     * Reordering or adding a parameter means changing all three signatures together.
     */
    public static void  callPay(final int count, final long amountByCent, final String gameOrderID, final String description,final String productName, final String extendsData, final int Rate, final String gameMoneyName, final String gameName, final long roleID,final String roleName, final long roleCreateTime ,final String gender, final long zoneID, final String zoneName, final int roleLevel, final long roleCapacity, final long vcBalance, final int vipLevel, final int Power, final long guildID, final String guildName, final int guildLevel, final long guildLeaderID, final long professionid,final String Profession, final long partyroleID,final String partyroleName){


        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.pay(count,amountByCent,gameOrderID,description,productName,extendsData,Rate,gameMoneyName,gameName,roleID,roleName,roleCreateTime,gender,zoneID,zoneName,roleLevel,roleCapacity,vcBalance,vipLevel,Power,guildID,guildName,guildLevel,guildLeaderID,professionid,Profession,partyroleID,partyroleName);
                }
            });
        }
    }

    public  static void  checkPay(final int checkID){

        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.check(checkID);
                }
            });
        }
    }

    /**
     * The 21 arguments travel unchanged through rePortRoleInfo to
     * myPluginClass.callrePortRoleInfo. Their order must stay the same in all three places.
     */
    public static void  callrePortRoleInfo(final String gameName,final long roleID,final String roleName, final long roleCreateTime, final String gender, final long zoneID, final String zoneName, final int roleLevel, final long roleCapacity,final long vcBalance, final int vipLevel, final int Power,final long guildID, final String guildName,final int guildLevel,final long guildLeaderID, final long professionid,  final String Profession, final long partyroleID, final String partyroleName,final String RoleType){


        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.rePortRoleInfo(gameName,roleID,roleName,roleCreateTime,gender,zoneID,zoneName,roleLevel,roleCapacity,vcBalance,vipLevel,Power,guildID,guildName,guildLevel,guildLeaderID,professionid,Profession,partyroleID,partyroleName,RoleType);
                }
            });
        }
    }

    public  static  void  callCenter(final long roleIDCenter,final String roleNameCenter){
        if (inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.userCenter(roleIDCenter,roleNameCenter);
                }
            });

        }
    }

    public  static  void  callpaysuc(final String orderid){
        if (inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.paySuc(orderid);
                }
            });

        }
    }
    /**
     * This static differs from the lifecycle onStop only by case. It posts stop, which calls
     * myPluginClass.stop, and it does not stop the activity.
     */
    public static  void onstop()
    {
        if (inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.stop();
                }
            });
        }
    }


    /**
     * Posts init. init reads the gameconfig asset into ChannelID and GameID and only then starts
     * jsingle with them.
     */
    public static void  initAllSdk(){
       if(inst!=null){
           inst.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   inst.init();
               }
           });
       }
    }
    /**
     * login starts the jsingle game session first and then asks the plugin to log in.
     */
    public static void onLogin(){
        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inst.login();
                }
            });
        }
    }

    public static void callrestartAPP(){
        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    inst.restartAPP();
                }
            });
        }
    }

    public static void callshowGB(){
        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    inst.showGB();
                }
            });
        }

    }
    /**
     * Sends the whole gameconfig text to Unity through getconfig(Context, String). Unlike init(),
     * this path does not parse ChannelID or GameID.
     */
    public static void getCongfigs(){
        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG,"调用获取配置文件方法");
                    inst.getconfig(inst,"gameconfig");

                }
            });
        }

    }

    public static void   shareImage(final String extinfo,final String path){
        if(inst!=null){
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    inst.share(extinfo,path);

                }
            });
        }
    }
    /**
     * Both IDs keep the default "1" until getconfig() overwrites them with the second and third
     * fields of the asset. init passes them on to jsingle.init.
     */
    public String ChannelID="1";
    public String GameID="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.e(TAG,"onCreate!!");
        inst = this;
        context =this;
        // jsingle and jsAdv must exist before runAppLogic, which may run in this same method and
        // schedule ad init on jsAdv.
        jsingle=new JSingleDataSDK();
        jsAdv=new JsAdv();
        mPermissionHelper = new PermissionHelper(this);
        mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                runAppLogic();
            }
        });

        // Runtime permissions exist only from API 23 (M). Below that, permissions are granted at
        // install time, so the app logic can start right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            runAppLogic();
        } else if (mPermissionHelper.isAllRequestedPermissionGranted()) {
            runAppLogic();


        } else {
            // runAppLogic is deferred to the listener set above. The two result overrides near the
            // end of this class forward the results to mPermissionHelper.
            mPermissionHelper.applyPermissions();
        }

    }
    public void pay(int count, long amountByCent, String gameOrderID, String description,String productName, String extendsData, int Rate, String gameMoneyName, String gameName, long roleID,String roleName, long roleCreateTime ,String gender, long zoneID, String zoneName, int roleLevel, long roleCapacity, long vcBalance, int vipLevel, int Power, long guildID, String guildName, int guildLevel, long guildLeaderID, long professionid,String Profession, long partyroleID,String partyroleName){

        myPluginClass.callPay(count,amountByCent,gameOrderID,description,productName,extendsData,Rate,gameMoneyName,gameName,roleID,roleName,roleCreateTime,gender,zoneID,zoneName,roleLevel,roleCapacity,vcBalance,vipLevel,Power,guildID,guildName,guildLevel,guildLeaderID,professionid,Profession,partyroleID,partyroleName);

    }


    public void check(int chekcid){}

    public void rePortRoleInfo(final String gameName,final long roleID,final String roleName, final long roleCreateTime, final String gender, final long zoneID, final String zoneName, final int roleLevel, final long roleCapacity,final long vcBalance, final int vipLevel, final int Power,final long guildID, final String guildName,final int guildLevel,final long guildLeaderID, final long professionid,  final String Profession, final long partyroleID, final String partyroleName,final String RoleType){

        myPluginClass.callrePortRoleInfo(gameName,roleID,roleName,roleCreateTime,gender,zoneID,zoneName,roleLevel,roleCapacity,vcBalance,vipLevel,Power,guildID,guildName,guildLevel,guildLeaderID,professionid,Profession,partyroleID,partyroleName,RoleType);


    }

    public  void  userCenter(final long roleIDCenter, final String roleNameCenter){}
    public  void  paySuc(final String orderID){}

    public void  stop(){
        myPluginClass.stop();
    }


    public void share(final String extInfo,final String path){}

    private void runAppLogic() {

        Log.e(TAG,"已经执行安装");
        myPluginClass.callInit();
        // inst is already set by this point. When this runs from onCreate it is on the UI thread,
        // so runOnUiThread executes jsAdv.jsAdvInit immediately.
        initAdvInierstit();



    }

    public void  init(){

        if (jsingle!=null){

            // The config must be read first, so that jsingle.init receives the asset's IDs instead
            // of the "1" defaults.
            getconfig();

            jsingle.init(context,GameID,ChannelID);
        }

    }

    public void  showGB(){

        myPluginClassGB.callInit_show_GB();

    }

    public void  login(){
        jsingle.startGame();
        myPluginClass.callLogin();
    }
    public void logout(){
        myPluginClass.callLogout();
    }
    public void showInierstit(){
        jsAdv.ShowInterstit();
    }
    public void showBanner(){
        jsAdv.showBanner();
    }
    public void closeBanner(){
        jsAdv.closeBanner();
    }
    public void showVideo(){}

    public void showSplsh(){ jsAdv.useSplash(); }

    public void orderId(){ myPluginClass.getOrderId(); }


    public boolean isShowUserCenter(){
       return myPluginClass.isShowUserCenter();
    }

    /**
     * Sizes a buffer from available(), reads the named asset once and decodes it as UTF-8. On an
     * IOException the result stays empty, and that empty text is still sent to Unity.
     */
    public void getconfig(Context context, String fileName) {
        String result = "";
        try(InputStream in = context.getAssets().open(fileName)){
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = new String(buffer, "utf8");
        }catch(IOException e){
            e.printStackTrace();
        }
        Log.e("获取到的参数",result);
        // Delivers the text to the getGameConfig method of the Unity object named XPlugin.
        callSendMessage("XPlugin","getGameConfig",result);
    }



    /**
     * Reads the fixed gameconfig asset in the same way as the overload above, but parses it
     * locally instead of sending it to Unity.
     */
    public void getconfig(){
        String result = "";
        try(InputStream in = context.getAssets().open("gameconfig")){
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = new String(buffer, "utf8");
        }catch(IOException e){
            e.printStackTrace();
        }
        Log.e("获取到的参数",result);

        // The asset must hold at least three comma-separated fields, and the first field is
        // ignored. For example, "a,12,34" gives ChannelID "12" and GameID "34".
        String[] str = result.split(",");

        ChannelID=str[1];
        GameID=str[2];

        Log.e("获取到的参数1",ChannelID+"获取到的参数2"+GameID);

    }

    public void callSendMessage(String objName,String funtionName,String str){
        UnityPlayer.UnitySendMessage(objName,funtionName,str);
    }


    /**
     * Ends the jsingle session, if there is one, before the plugin exits.
     */
    public void exit(){
        if (jsingle!= null){

            jsingle.endGame();
        }
        myPluginClass.exit();

    }

    /**
     * inst is assigned in onCreate before runAppLogic calls this, so the check passes on the
     * normal path.
     */
    public void initAdvInierstit(){

        if(inst!=null) {

            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jsAdv.jsAdvInit();



                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }
    /**
     * The lifecycle methods below forward to these two only when they are non-null.
     */
    GSBanner banner;
    GSInterstitial interstitial;
    /**
     * GemAds is told before super.onResume, while the banner, the plugin and SingleDataApi are
     * told after it.
     */
    @Override
    protected void onResume() {
        GemAds.onActivityResume(this);
        if (banner != null) {
            banner.onResume();
        }
        super.onResume();
        myPluginClass.onResumes();
        SingleDataApi.getInstance().onResume(this);
    }

    @Override
    protected void onStop()
    {
        // GemAds hears of the stop before super.onStop, and the plugin hears of it after.
        GemAds.onActivityStop(this);
        super.onStop();
        myPluginClass.onStops();

    }

    @Override
    protected void onRestart()
    {
        GemAds.onActivityRestart(this);
        super.onRestart();
        myPluginClass.onRestarts();
    }

    @Override
    protected void onPause() {
        // This mirrors onResume: GemAds and the banner are paused before super.onPause, and the
        // plugin and SingleDataApi after it.
        GemAds.onActivityPause(this);
        if (banner != null) {
            banner.onPause();
        }
        super.onPause();
        myPluginClass.onPauses();
        SingleDataApi.getInstance().onPause(this);
    }


    @Override
    protected void onDestroy() {
        // GemAds is notified before super.onDestroy. The ad views, the plugin and SingleDataApi
        // are torn down after it, and SingleDataApi is last.
        GemAds.onActivityDestroy(this);
        super.onDestroy();
        if (banner != null) {
            banner.onDestroy();
        }
        if (interstitial != null) {
            interstitial.onDestory();
        }
        myPluginClass.onDestroys();
        SingleDataApi.getInstance().onEixtGame(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        myPluginClass.onNewIntents(intent);
    }

    /**
     * This runs before onCreate. It works only because myPluginClass is created by a field
     * initializer.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        myPluginClass.attachBaseContexts(newBase);
    }

    @Override
    protected void onStart() {

        // The plugin is notified before super.onStart, unlike most of the other hooks.
        myPluginClass.onStars();
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding lets PermissionHelper see the user's answer and, once every permission
        // is applied, fire the listener that starts runAppLogic.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
        myPluginClass.onActivityResults(requestCode,resultCode,data);
    }

    public void restartAPPs(){
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());

        // Launches this package's own launch activity. FLAG_ACTIVITY_CLEAR_TOP clears any
        // activities above an existing instance of it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void restartAPP() {

        restartAPPs();

    }




}

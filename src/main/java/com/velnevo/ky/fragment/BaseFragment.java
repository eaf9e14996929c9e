/*
 * Base fragment that sets up the shared image loader, restores the logged-in user from the
 * "userInfo" preferences into BaseActivity.user, and sends login-required pages to LoginActivity.
 * It also runs GET or POST requests on a background task and hands each response body to
 * dataFromServer, and it tracks the device location and opens transit routes in the Baidu map SDK.
 * A subclass calls initAoutMap once its view exists; that creates the LocationClient which
 * onStart, onPause and onDestroy then start, stop and release. MyLocationListener stores each
 * reported position in mMyLat/mMyLon and clears the loading HUD. jumpToNativeBaiduMap later reads
 * that position together with desLatLng and strDes, which a subclass sets before calling it.
 */
package com.velnevo.ky.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.register.LoginActivity;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;
import com.velnevo.ky.utils.Util;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BaseFragment extends Fragment{
    private SharedPreferences messages;
    private static final String CHARSET = "utf-8";
    private static final String TAG = "uploadFile";
    private static final int TIME_OUT = 10 * 10000000;
    protected ImageView imgNotice;
    protected LatLng desLatLng;
    protected String strDes = "目的地";
    protected DisplayImageOptions defaultOptions;
    /**
     * Keeps the returned options in defaultOptions for subclasses, and (re)initialises the global
     * ImageLoader from the fragment's activity.
     */
    private void configImageLoader() {
        defaultOptions = configImageLoader(getActivity());
    }

    /** Sets up the global ImageLoader with the shared display options and returns them; BaseActivity uses it too. */
    public static DisplayImageOptions configImageLoader(Context context) {
        // 初始化ImageLoader
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_loading) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                // 设置图片加入缓存前，对bitmap进行设置
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Loader threads run two steps below normal priority, LIFO order loads the most recently
        // requested image first, and only one decoded size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
        return defaultOptions;
    }

    /**
     * A subclass that overrides onCreateView without calling super skips this, so its
     * defaultOptions stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        configImageLoader();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager can call this before onCreateView, so every lazyLoad override must check
        // that its views exist before using them.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }
    /**
     * Order matters: initMapLoc creates mLocationClient, and getLocation calls start() on it, so
     * reversing them would dereference null; hasGPS only warns and does not stop the sequence.
     */
    protected  void initAoutMap(){
        SDKInitializer.initialize(getActivity().getApplicationContext());
        hasGPS();
        initMapLoc();
        getLocation();
    }
    /**
     * Hook for loading a page's data when it becomes visible; empty here.
     */
    public void lazyLoad() {

    }

    /**
     * Copies each stored field into the shared in-memory user; a key that was never saved becomes
     * "".
     */
    private void getUserInfo(){
        messages = getActivity().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        BaseActivity.user.setId(messages.getString("id", ""));
        BaseActivity.user.setName(messages.getString("name", ""));
        BaseActivity.user.setAwardMoney(messages
                .getString("awardMoney", ""));
        BaseActivity.user.setFetchMoney(messages
                .getString("fetchMoney", ""));
        BaseActivity.user.setFnum(messages.getString("fnum", ""));
        BaseActivity.user.setMobile(messages.getString("phone", ""));
        BaseActivity.user.setPwd(messages.getString("pwd",
                ""));
        BaseActivity.user.setSex(messages.getString("sex", ""));
        BaseActivity.user.setStatus(messages.getString(
                "status", ""));
        BaseActivity.user.setToken(messages.getString(
                "token", ""));
    }
    /**
     * 判断用户登录状态
     * @return
     */
    protected boolean isLogin(){
        // True when the in-memory password is non-empty; otherwise the stored password decides,
        // e.g. memory "" and stored "abc" loads the stored user and returns true, while both ""
        // returns false.
        boolean isLogin = true;
        if(StringUtils.dealWithUnkownStr(BaseActivity.user.getPwd()).equals("")){
            // 内存为空，从本地查询
            if(getActivity().getSharedPreferences("userInfo",
                    Context.MODE_PRIVATE).getString("pwd","").equals("")){
                isLogin = false;
            }else{
                getUserInfo();
            }
        }
        return isLogin;
    }


    /**
     * contains() compares with equals, so a page name must match an entry character for character,
     * including any trailing space.
     */
    private static ArrayList loginRequiredPages = new ArrayList() {
        {
            add("com.velnevo.ky.activity.SelectPayActivity"); // 支付
            add("");
            add("com.velnevo.ky.activity.HistoryRewardActivity"); // 支出记录
            add("com.velnevo.ky.activity.aboutme.NoticeActivity");
            add("com.velnevo.ky.activity.aboutme.NoticeActivity ");
            add("com.velnevo.ky.activity.aboutme.ChangePasswdActivity"); // 修改密码
            add("com.velnevo.ky.activity.MySubActivity");//我的关注
        }
    };
    /**
     * Redirects on list membership alone; it does not consult isLogin.
     */
    protected void exameLogin(String type) {
        if(loginRequiredPages.contains(type)){
            exitToLoginPage(false, false, type);
        }
    }
    /**
     * With the stored password empty, isLogin later returns false unless the in-memory user still
     * holds a password; commit writes synchronously.
     */
    protected void removePwdFromLocal(){
        SharedPreferences settings=getActivity().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();
        editor.putString("pwd", "");
        editor.commit();
    }
    /**
     * 跳转到注册登录页
     * @param isFinish
     * 是否直接结束当前界面
     */
    protected  void exitToLoginPage(final boolean isFinish,final boolean hideNav,final String next){
            // LoginActivity receives whether to finish, whether to hide navigation, and the page
            // name in "next"; finish() runs only after the login screen is started.
            removePwdFromLocal();
            Intent inte = new Intent(getActivity(), LoginActivity.class);
            inte.putExtra("finished", isFinish);
            inte.putExtra("hideNav",hideNav);
            inte.putExtra("next",next);
            startActivity(inte);
            if (isFinish) {
                getActivity().finish();
            }
        }
    @Override
    public void onResume() {
        // The "messages" preferences are opened only when a subclass has set imgNotice, and they
        // replace whatever the shared messages field held, including the "userInfo" preferences
        // set by getUserInfo.
        if (imgNotice != null) {
            messages = getActivity().getSharedPreferences("messages",
                    Context.MODE_PRIVATE);


        }
        super.onResume();
    }

    /**
     * Expects execute("get", url) or execute("post", url, body); any other first argument yields
     * "". The result reaches dataFromServer on the main thread.
     */
    protected class MyAsyncTask extends AsyncTask<String,String,String>{
        public MyAsyncTask() {
        }
        /**
         * Returns "" for any status other than 200 and for any exception, so a caller cannot tell
         * an empty body from a failure.
         */
        private String doGet(String url){
            String content = "";
            try {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response = client.execute(get);
                Integer retCode = response.getStatusLine().getStatusCode();
                if(retCode == 200){
                    content = EntityUtils.toString(response.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }
        /**
         * Sends the body as UTF-8 JSON and decodes a 200 response as UTF-8; as in doGet, a failure
         * or a non-200 status gives "".
         */
        private  String doPost(String url, String param_data)  
        {  
            String content = "";
            try { 
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url); 
                httppost.addHeader("Authorization","your token");  
                httppost.addHeader("Content-Type","application/json");  
                httppost.addHeader("User-Agent","imgfornote");                   
                httppost.setEntity(new StringEntity(param_data,"utf-8")); 
                HttpResponse response = httpclient.execute(httppost);
                if (response.getStatusLine().getStatusCode() == 200) { 
                    content = EntityUtils.toString(response.getEntity(), "utf-8"); 
                } 
            } catch (Exception e) {  
                e.printStackTrace();  
            } 
            return content;  
        }

        protected String doInBackground(String... params) {
            String res = "";
            String type = params[0];
            String url = params[1];
            if(type.equals("get")){
                res = doGet(url);
            }else if(type.equals("post")){
                // A "post" call must pass a third argument, or this index is out of range on the
                // background thread.
                String param_data = params[2];
                res = doPost(url, param_data);
            }
            
            return res;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismisses whatever HUD is showing, including the location loading message, before
            // the subclass sees the result.
            SimpleHUD.dismiss();
            dataFromServer(result);
        }
        
    }
    /**
     * 异步处理完成后
     * @param result
     */
    protected void dataFromServer(String result) {
    }
    /**
     * Null until initMapLoc runs and again after onDestroy; every lifecycle method checks for
     * that.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Both stay 0.0 until the first location callback, and jumpToNativeBaiduMap uses them as they
     * are.
     */
    double mMyLat;
    double mMyLon;
    /**
     * True from getLocation until the first location callback, which hideLoadingDialog relies on.
     */
    protected boolean isLocation;
    /**
     * The info message is shown when there is no GPS hardware or both the GPS and the network
     * providers are off.
     */
    protected void hasGPS() {
        Util.hasAccess(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locManager = (LocationManager) getActivity()
                .getSystemService(
                Context.LOCATION_SERVICE);
        boolean isGPS = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWork = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean has_GPS = Util.hasGPSDevice(getContext()); 
        // For example, GPS switched off with the network provider on gives no message; only
        // missing hardware or both providers off does.
        if(!has_GPS || (!isGPS && !isNetWork)){
            SimpleHUD.showInfoMessage(getContext(),"系统定位未打开");
        }
    }
    protected void getLocation(){
        showLoadingDialog();
        mLocationClient.start();
    }
    private void showLoadingDialog(){
        isLocation = true;
        SimpleHUD.showLoadingMessage(getContext(), "正在加载...", true);
    }

    /**
     * Dismisses only once a location has arrived, so a call made while waiting keeps the loading
     * message up.
     */
    private void hideLoadingDialog(){
        if(!isLocation){
            SimpleHUD.dismiss();
        }
    }


    /******************************** 根据经纬度获取UI信息 START *****************************/

    protected class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The flag must be cleared before hideLoadingDialog, which otherwise would leave the
            // HUD showing.
            isLocation = false;
            hideLoadingDialog();
            //Receive Location
            boolean isIndoorLocMode = location.isIndoorLocMode();// 获取是否是室内定位模式，true表示成功发起了室内定位请求并将会返回室内定位结果。 而false则表示未发起室内定位或室内定位失败。
            // With a 1000 ms scan span, callbacks keep coming about once a second while the client
            // runs, and each overwrites the stored position.
            mMyLat = location.getLatitude();
            mMyLon = location.getLongitude();
        }
    }

    /**
     * 初始化百度地图的坐标系统
     */
    protected void initMapLoc(){
        mLocationClient = new LocationClient(getContext()); 
             //声明LocationClient类
        mLocationClient.registerLocationListener( myListener );//注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息
        option.setOpenGps(true);//可选，设置是否使用gps，默认false
//使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”，默认false
        option.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        // Applies the options without starting the client; getLocation or onStart starts it.
        mLocationClient.setLocOption(option);
    }
    /**
     * Tries the transit route first, then launches the map app's package; any exception during
     * that launch shows a toast and falls back to the web route, while an unsupported app shows
     * the install dialog.
     */
    public void jumpToNativeBaiduMap(){
        LatLng pt_start = new LatLng(mMyLat,mMyLon);
        RouteParaOption para = new RouteParaOption()
                .startPoint(pt_start)
                .startName("当前位置")
                .endPoint(desLatLng)
                .endName(strDes)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, getContext());
                /* 启动百度地图 */
            try {
                Intent intent = getActivity().getPackageManager()
                        .getLaunchIntentForPackage("com.baidu.BaiduMap");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), "未找到可用应用程序！", Toast.LENGTH_LONG)
                        .show();
                jumpToWebBaiduMap();
            }

        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            showDialog();
        }
    }
    /**
     * Same route without start and end names; any exception leads to the install dialog.
     */
    public void jumpToWebBaiduMap(){
        /*若无百度地图app，则以网页的方式打开百度地图导航 */
        LatLng pt1 = new LatLng(mMyLat,mMyLon);
        RouteParaOption para = new RouteParaOption()
                .startPoint(pt1)
                .endPoint(desLatLng)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, getContext());
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }

    }
    /**
     * 提示未安装百度地图app或app版本过低
     */
    public void showDialog() {
        // Confirm dismisses the dialog and calls OpenClientUtil to get the latest map app; cancel
        // only dismisses it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp( getContext());
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

         builder.create().show();
    }
    /******************************** 根据经纬度获取UI信息 END *****************************/

    @Override
    public void onStart() {
        // Registers the listener again and restarts updates each time the fragment starts, once
        // initMapLoc has created the client.
        super.onStart();
        if(mLocationClient != null){
            mLocationClient.registerLocationListener( myListener );//注册监听函数
            mLocationClient.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop whenever the fragment pauses and start again in onStart.
        if(mLocationClient != null){
            mLocationClient.stop();//停止定位服务
            mLocationClient.unRegisterLocationListener( myListener );
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mLocationClient != null){
            mLocationClient.stop();//停止定位服务
            mLocationClient.unRegisterLocationListener( myListener );
            // Nulling the client makes later onStart and onPause calls skip the location code.
            mLocationClient = null;
        }
    }

}

/*
 * Lists a school's training grounds in a RecyclerView, fetched for the device's current position.
 * On view creation it reads the school from its arguments, initialises the Baidu map SDK, warns
 * when system location is off, and starts a Baidu LocationClient behind a loading overlay. The
 * first fix stores the coordinates, stops the client and asks ClassDetailPresenter for the
 * grounds; the presenter answers through the TrainGroudView callbacks, and success builds the
 * adapter. Each row shows name, address, distance and up to three thumbnails; a thumbnail opens an
 * image viewer, and the nav icon opens a Baidu Map transit route from the stored fix to that
 * ground.
 */
package com.velnevo.ky.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.desmond.parallaxviewpager.RecyclerViewFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevo.ky.Entity.SchoolDetailEntity;
import com.velnevo.ky.Entity.TrainGroudEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.SpaceImageDetailActivity;
import com.velnevo.ky.myinterface.TrainGroudView;
import com.velnevo.ky.presenter.ClassDetailPresenter;
import com.velnevo.ky.utils.DensityUtils;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FiledFragment extends RecyclerViewFragment implements TrainGroudView{
    public static final String TAG = FiledFragment.class.getSimpleName();
    private ClassDetailPresenter classDetailPresenter;
    /**
     * Read from the arguments in onCreateView; its id is the key of the grounds request in
     * initData.
     */
    private SchoolDetailEntity school;
    /**
     * Destination of the next route, overwritten by a row's nav click just before
     * jumpToNativeBaiduMap reads it; strDes keeps its default label until the first click.
     */
    protected LatLng desLatLng;
    protected String strDes = "目的地";
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Coordinates of the first fix in bd09ll, zero until it arrives; initData and both route
     * methods read them.
     */
    double mMyLat, mMyLon;
    /**
     * True while the first fix is awaited; hideLoadingDialog dismisses the overlay only once the
     * listener has cleared it.
     */
    protected boolean isLocation;
    /**
     * Assigned in setupRecyclerView, once the grounds have arrived.
     */
    private LinearLayoutManager mLayoutMgr;

    /**
     * Packs the school as a Serializable plus a fixed position of 2; onCreateView reads both back
     * from the arguments.
     */
    public static Fragment newInstance(SchoolDetailEntity schoolDetailEntity) {
        FiledFragment filedFrg = new FiledFragment();
        Bundle b = new Bundle();
        b.putSerializable("school",schoolDetailEntity);
        b.putInt("position", 2);
        filedFrg.setArguments(b);

        return filedFrg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mPosition is inherited from RecyclerViewFragment.
        mPosition = getArguments().getInt("position");

        View view = inflater.inflate(R.layout.fragment_filed, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The presenter and the school are set before initAoutMap, because the listener it starts
        // calls initData, which uses both.
        classDetailPresenter = new ClassDetailPresenter();
        Bundle bd = getArguments();
        if(bd != null){
            school = (SchoolDetailEntity) bd.getSerializable("school");
        }
      initAoutMap();
        return view;
    }

    private void initAoutMap(){
        // The SDK is initialised with the application context before the LocationClient is built.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        // hasGPS only warns, and initMapLoc must create the client before getLocation starts it,
        // so this order matters.
        hasGPS();
        initMapLoc();
        getLocation();
    }

    private void showLoadingDialog() {
        isLocation = true;
        SimpleHUD.showLoadingMessage(getActivity(), "正在加载...", true);
    }

    /**
     * 隐藏进度条对话框
     */
    private void hideLoadingDialog() {
        if(!isLocation)
            SimpleHUD.dismiss();
    }


    protected void initMapLoc() {
        // A new client is made for each view; the listener is registered before the options are
        // applied.
        mLocationClient = new LocationClient(getActivity());
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度 LocationMode.Hight_Accuracy：高精度； LocationMode. Battery_Saving：低功耗； LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        int span = 1000;
        // With a 1000 ms span the client repeats requests every second until stopped; the listener
        // stops it after the first fix.
        option.setScanSpan(span);
        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false 使用gps
        option.setOpenGps(true);
        //可选，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(true);
        //可选，设置是否需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
        // 可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        //可选，设置是否允许模拟gps
        option.setEnableSimulateGps(false);
        //将配置好的LocationClientOption对象传递给LocationClient对象使用
        mLocationClient.setLocOption(option);
    }



    /**
     * Checks the fine-location permission through Util, then the system providers and the GPS
     * hardware.
     */
    protected void hasGPS() {
        Util.hasAccess(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        LocationManager locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean isGPS = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWork = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean has_GPS = Util.hasGPSDevice(getActivity());
        // E.g. GPS off but network on gives no message; only both off, or no GPS hardware, shows
        // it.
        if (!has_GPS || (!isGPS && !isNetWork)) {
            // Shown without GPS hardware or with both providers off; location is still requested
            // afterwards.
            SimpleHUD.showInfoMessage(getActivity(), "系统定位未打开");
        }
    }



    @Override
    public void onDestroyView() {
        // Stops a location request still waiting for its fix, so no fix reaches a fragment
        // without views.
        mLocationClient.stop();
        super.onDestroyView();
    }

    /**
     * The overlay is shown first; the fix arrives later, asynchronously, in MyLocationListener.
     */
    protected void getLocation() {

        showLoadingDialog();
        mLocationClient.start();
    }


    protected class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The flag is cleared before hideLoadingDialog, or the dismiss would be skipped.
            isLocation = false;
            hideLoadingDialog();
            mMyLat = bdLocation.getLatitude();
            mMyLon = bdLocation.getLongitude();
            // 只需定位一次，拿到位置后停止定位并加载场地
            mLocationClient.stop();
            initData();
        }
    }


    @Override
    protected void setScrollOnLayoutManager(int scrollY) {
        // Keeps row 0, the header, scrolled scrollY pixels above the top; e.g. scrollY 120 puts
        // the header's top at -120.
        mLayoutMgr.scrollToPositionWithOffset(0, -scrollY);
    }

    private void setupRecyclerView(List<TrainGroudEntity> data) {

        // Each call builds a new layout manager and adapter, so the list shows only the data
        // passed in.
        mLayoutMgr = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutMgr);
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
        recyclerAdapter.addItems(data);
        mRecyclerView.setAdapter(recyclerAdapter);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        setRecyclerViewOnScrollListener();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        // Rows zoom in in random order when the layout animation starts.
        lac.setOrder(LayoutAnimationController.ORDER_RANDOM);
        mRecyclerView.setLayoutAnimation(lac);
        mRecyclerView.startLayoutAnimation();
    }

    private void  initData(){
        // Id and coordinates become strings by concatenation, e.g. a latitude of 31.2 is sent as
        // "31.2".
        classDetailPresenter.getTrainGround(school.getSchoolId() + "", mMyLat + "", mMyLon + "",  getActivity(), this);
    }


    @Override
    public void initDataSuccess(List<TrainGroudEntity> data) {
        setupRecyclerView(data);
    }

    @Override
    public void initDataError(String msg) {
        SimpleHUD.showErrorMessage(getActivity(), msg);
    }






    /**
     * Holds the header view only; onBindViewHolder never binds position 0.
     */
    private static class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {
        public RecyclerHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSchool;
        private LinearLayout lay_img;
        private ImageView imgBtnNav;
        private TextView textDistance;
        private TextView textLine;

        public RecyclerItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSchool = (TextView) itemView.findViewById(R.id.tv_info);
            lay_img = (LinearLayout) itemView.findViewById(R.id.linear_img);
            imgBtnNav = (ImageView) itemView.findViewById(R.id.img_btn_nav);
            textDistance = (TextView) itemView.findViewById(R.id.text_distance);
            textLine = (TextView) itemView.findViewById(R.id.tv_line);
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            // The divider line is stretched to the full screen width in pixels.
            textLine.setWidth(wm.getDefaultDisplay().getWidth());

        }
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;


    private List<TrainGroudEntity> mItemList = new ArrayList<>();

    /**
     * Appends to the existing list and does not clear it.
     */
    public void addItems(List<TrainGroudEntity> itemList) {
        mItemList.addAll(itemList);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_header, viewGroup, false);
            holder = new RecyclerHeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.detail_filed_info, viewGroup, false);
            holder = new RecyclerItemViewHolder(view);
        } else {
            // getItemViewType yields only the two known types, so this branch is not reached by
            // this adapter.
            throw new RuntimeException("Invalid view type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Position 0 is the header; row n shows mItemList entry n-1.
        if (position > 0) {
            RecyclerItemViewHolder holder = (RecyclerItemViewHolder) viewHolder;
            final TrainGroudEntity filed = mItemList.get(position - 1);
            holder.tvTitle.setText(filed.getGroundName());
            holder.tvSchool.setText(filed.getGroundAddr());
            holder.imgBtnNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click stores the ground as the destination in the fragment's fields,
                    // then opens the route.
                    desLatLng = new LatLng(filed.getLatitude(),filed.getLongitude());
                    strDes = filed.getGroundAddr();
                    jumpToNativeBaiduMap();
                }
            });

            // Distance is a whole number of metres; above 1000 it shows as km with "#.00", e.g.
            // "1534" gives 1.534 and "1.53km", while "1000" gives "1000m". A non-integer string
            // throws NumberFormatException.
            int dis = Integer.parseInt(filed.getDistance());
            if(dis>1000){
                DecimalFormat df = new DecimalFormat("#.00");
                holder.textDistance.setText(df.format(dis / 1000.0)+ "km");
            }else{

                holder.textDistance.setText(dis+ "m");
            }
            // i is never incremented, so the child at index 0 is removed until none remain,
            // clearing the thumbnails a recycled row still holds.
            for (int i = 0; i < holder.lay_img.getChildCount();) {
                holder.lay_img.removeViewAt(i);
            }

            final List<String> list = filed.getImages();
            // Copies all image URLs, so the viewer gets the full list even though at most three
            // thumbnails are shown.
            final ArrayList<String> urlList = new ArrayList<String>(list);
            for (int i = 0; i < list.size() && i < 3; i++) {
                WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                int padding = DensityUtils.dip2px(getActivity(), 5);
                // Screen width in dp, minus 30, divided by three, minus 10, back to px; e.g. a
                // 360dp screen gives (360-30)/3-10 = 100dp wide and 75dp high.
                int len = DensityUtils.dip2px(getActivity(), (DensityUtils.px2dip(getActivity(), wm.getDefaultDisplay().getWidth()) - 30) / 3 - 10);

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(len, len * 3 / 4);
                param.leftMargin = padding;
                param.rightMargin = padding;
                param.gravity = Gravity.CENTER;
                final ImageView img = new ImageView(getActivity());
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(list.get(i), img);
                // Copied into a final local so the click listener sees this thumbnail's index.
                final int index = i;
                holder.lay_img.addView(img, param);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SpaceImageDetailActivity.class);
                        // Passes the thumbnail's screen position and size with its index and the
                        // URL list to the viewer.
                        int[] location = new int[2];
                        img.getLocationOnScreen(location);
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);

                        intent.putExtra("index", index);
                        intent.putStringArrayListExtra("urlList", urlList);

                        intent.putExtra("width", img.getWidth());
                        intent.putExtra("height", img.getHeight());
                        getActivity().startActivity(intent);
                        // Zero animations suppress the default activity transition.
                        getActivity().overridePendingTransition(0, 0);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return mItemList == null ? 1 : mItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
    }
    }


    /**
     * Builds a transit route from the stored fix, named as the current position, to desLatLng,
     * named strDes.
     */
    public void  jumpToNativeBaiduMap() {

        LatLng pt_start = new LatLng(mMyLat,
                mMyLon);
//构建 导航参数类，这里指定终点时坐标
        RouteParaOption para = new RouteParaOption()
                .startPoint(pt_start).startName("当前位置").endPoint(desLatLng).endName(strDes)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        try {
            // After the route request, the Baidu Map app is also launched by its package launch
            // intent; any exception there shows a toast and falls back to the web route.
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, getActivity());
            try{
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.baidu.BaiduMap");
                startActivity(intent);
            }catch(Exception e){
                Toast.makeText(getActivity(), "未找到可用应用程序！", Toast.LENGTH_LONG).show();
                jumpToWebBaiduMap();
            }
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            showDialog();

        }

    }


    //消息对话框
    public void showDialog(){
        // Confirm dismisses and opens the Baidu Map app download through OpenClientUtil; cancel
        // only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(getActivity());
            }
        });


        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Same route as the native jump but without start and end names; any exception shows the
     * install dialog.
     */
    public  void jumpToWebBaiduMap(){
        LatLng pt1 = new LatLng(mMyLat,
                mMyLon);

        RouteParaOption para = new RouteParaOption()
                .startPoint(pt1)
                .endPoint(desLatLng)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        try {
           BaiduMapRoutePlan.openBaiduMapTransitRoute(para, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

}

package com.velnevo.ky.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.ADInfo;
import com.velnevo.ky.Entity.SchoolEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.SchoolListView;
import com.velnevo.ky.presenter.LicensePresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.view.adapter.PaginationAdapter;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.List;

/**
 * 区域班级列表
 * The classes of the area whose number comes in the "areano" extra, under the area name of the
 * "title" extra; a row opens the class detail as the home list does.
 */
public class SchoolListActivity extends BaseActivity implements SchoolListView {
    private TextView textTitle;
    private XListView xlistviewSchoolList;
    private PaginationAdapter paginationAdapter;
    private LicensePresenter licensePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        initUI();
        licensePresenter = new LicensePresenter(this);
        // LicenseFragment puts the area number as an int; the request sends it as text.
        licensePresenter.getAreaClassList(getIntent().getIntExtra("areano", 0) + "", this, this);
    }

    private void initUI() {
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText(getIntent().getStringExtra("title"));
        come_back = (ImageButton) findViewById(R.id.come_back);
        come_back.setOnClickListener(new ComeBackListener());

        xlistviewSchoolList = (XListView) findViewById(R.id.xlistview_area_school);
        xlistviewSchoolList.setPullLoadEnable(false);
        xlistviewSchoolList.setPullRefreshEnable(false);
        xlistviewSchoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem skips the list's header row.
                Intent intent = new Intent(view.getContext(), SchoolDetailInfoActivity.class);
                Bundle bundle = new Bundle();
                SchoolEntity school = (SchoolEntity) paginationAdapter.getItem(position);
                bundle.putSerializable("model", school);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getSchoolSuccess(List<SchoolEntity> schoolEntities) {
        paginationAdapter = new PaginationAdapter(schoolEntities, this);
        xlistviewSchoolList.setAdapter(paginationAdapter);
    }

    /**
     * This screen asks for no banner, so this callback is never reached.
     */
    @Override
    public void getBannerSuccess(List<ADInfo> list) {
    }

    @Override
    public void onError(String responseString) {
        SimpleHUD.showErrorMessage(this, responseString);
    }
}

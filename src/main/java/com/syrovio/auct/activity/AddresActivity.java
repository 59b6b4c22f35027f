/*
 * Form that creates a new address or edits an existing one. If the launching intent carries an
 * Addres under "addres_key", the fields are filled from it and saving posts to the update endpoint
 * with its id; otherwise saving posts to the add endpoint. Province, city and county are picked
 * from CityDB in a dialog, and each level's choices depend on the selection one level up; picking
 * a new parent clears the levels below it. After a handled save response, the "address" preference
 * is set to true and the screen closes.
 */
package com.syrovio.auct.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.AddresAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.db.CityDB;
import com.syrovio.auct.entity.Addres;
import com.syrovio.auct.entity.City;
import com.syrovio.auct.entity.OnSelectedListener;
import com.syrovio.auct.enums.CityEnum;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Response;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新增/修改 地址
 *
 */
public class AddresActivity extends BaseHideRightButtonActivity {

    private TextView mProvince;
    private TextView mCity;
    private TextView mCounty;


    /**
     * The selected region at each level. City and county lists are loaded from the selection above
     * them, so these fields must be filled top-down; a null parent means that level's list cannot
     * open.
     */
    private City currentProvince;
    private City currentCity;
    private City currentCounty;

    private EditText mName;
    private EditText mPhone;
    private EditText mLocalPhone;
    private EditText mZipCode;
    private EditText mDetailAddres;
    private Button mSaveButton;


    private boolean isUpdate;
    /**
     * Non-null only when editing; doSave uses it to choose the update URL and send the address id.
     */
    private Addres addres;

    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addres);

        initCenterTextView(R.string.activity_title_my_addres);
        initView();
        Intent intent = getIntent();
        // The extra is absent when the screen is opened to create a new address, and setData then
        // leaves the form empty.
        Addres ares = (Addres)intent.getSerializableExtra("addres_key");
        setData(ares);

    }

    private JSONArray provinceJson;
    /**
     * Region lookup used both to turn saved names back into City objects and to list the choices
     * for each level.
     */
    private CityDB cityDB = new CityDB();

    private void initView() {

        mName = (EditText) findViewById(R.id.addres_name);
        mPhone = (EditText) findViewById(R.id.addres_phone);
        mLocalPhone = (EditText) findViewById(R.id.addres_phone_local);
        mZipCode = (EditText) findViewById(R.id.addres_zip_code);
        mDetailAddres = (EditText) findViewById(R.id.addres_detail_addres);
        mSaveButton = (Button) findViewById(R.id.save_addres);

        mProvince = (TextView) findViewById(R.id.province);
        mCity = (TextView) findViewById(R.id.city);
        mCounty = (TextView) findViewById(R.id.county);

        mProvince.setOnClickListener(this);
        mCity.setOnClickListener(this);
        mCounty.setOnClickListener(this);

        mSaveButton.setOnClickListener(this);

    }

    private void setData(Addres addres) {
        if (addres != null) {

            this.addres = addres;
            mName.setText(addres.getName());
            mPhone.setText(addres.getMobile());
            mLocalPhone.setText(addres.getPhone());
            mZipCode.setText(addres.getPostCode());
            mDetailAddres.setText(addres.getStreet());

            // Each level is resolved by name alone. If a lookup yields null, the matching setText
            // throws, and the empty catch skips the remaining labels while the current fields keep
            // whatever was found.
            currentProvince = cityDB.getCity(addres.getProvince(),CityEnum.PROVINCE);
            currentCity = cityDB.getCity(addres.getCity(),CityEnum.CITY);
            currentCounty=cityDB.getCity(addres.getMunicipios(),CityEnum.COUNTY);
            try {
                mProvince.setText(currentProvince.getName());
                mCity.setText(currentCity.getName());
                mCounty.setText(currentCounty.getName());
            } catch (Exception e){

            }
        }

    }


    @Override
    public void onClick(View v) {
        // Here the base class handles the click before the switch, the reverse of the order in the
        // add-friend screens.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.province:
                showAlert(getCitys(CityEnum.PROVINCE.getLevel()));
                break;
            case R.id.city:
                showAlert(getCitys(CityEnum.CITY.getLevel()));
                break;
            case R.id.county:
                showAlert(getCitys(CityEnum.COUNTY.getLevel()));
                break;
            case R.id.save_addres:
                doSave();
                break;
        }
    }


    /**
     * Maps a level to the parent whose children are listed: a fresh empty City for provinces,
     * otherwise the current province or city. For example, tapping county before any city is
     * chosen gives a null parent, so this returns null and showAlert shows nothing. An unknown
     * level also returns null.
     */
    private List<City> getCitys(int levle) {
        City city = null;
        CityEnum cityEnum = null;
        if (CityEnum.PROVINCE.getLevel() == levle) {
            city=new City();
            cityEnum=CityEnum.PROVINCE;
        } else if(CityEnum.CITY.getLevel()==levle){
            city=currentProvince;
            cityEnum=CityEnum.CITY;
        }else if(CityEnum.COUNTY.getLevel()==levle){
            city=currentCity;
            cityEnum=CityEnum.COUNTY;
        }
        return city==null?null:cityDB.getCitys(city,cityEnum);
    }

    /**
     * The builder gets a null click listener; picks instead arrive through the adapter's
     * OnSelectedListener, which calls setSelected and then hideAlert.
     */
    private void showAlert(List<City> citys) {
        if (citys != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AddresAdapter payType = new AddresAdapter(mContext, citys);
            payType.setOnSelected(new OnSelectedListener() {

                @Override
                public void onSelected(Object obj) {
                    setSelected((City) obj);
                    hideAlert();

                }
            });
            builder.setSingleChoiceItems(payType, 0, null);
            alertDialog = builder.show();
        }
    }

    /**
     * Runs right after setSelected, which already dismisses a showing dialog, so this acts only if
     * the dialog is still showing.
     */
    private void hideAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.hide();
        }
    }

    /**
     * Picking a province whose name differs from the current one clears the city and county so
     * that no old child stays under the new parent; picking the same province again changes
     * nothing. A city works the same way one level down, and a county is always taken. Example:
     * with province A, city B and county C set, picking province D leaves only D, and doSave then
     * rejects the form until city and county are chosen again.
     */
    public void setSelected(City bean) {
        if (bean.getLevel()==(CityEnum.PROVINCE.getLevel())) {
            if (currentProvince == null || !bean.getName().equals(currentProvince.getName())) {
                mCity.setText("");
                mCounty.setText("");
                currentCity = null;
                currentCounty = null;
                mProvince.setText(bean.getName());
                currentCity=null;
                currentCounty=null;
                currentProvince = bean;
            }
        }else if(bean.getLevel()==CityEnum.CITY.getLevel()){
            if(currentCity==null || !bean.getName().equals(currentCity.getName())){
                mCounty.setText("");
                currentCounty=null;
                mCity.setText(bean.getName());
                currentCounty=null;
                currentCity=bean;
            }
        }else if(bean.getLevel()==CityEnum.COUNTY.getLevel()){
            mCounty.setText(bean.getName());
            currentCounty = bean;
        }
        if (alertDialog != null&&alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Does nothing unless checkLogin passes. Name, mobile, zip code, street and all three regions
     * are required, while the landline may be empty. Inputs are trimmed first, so text made only
     * of spaces counts as empty.
     */
    private void doSave() {
        if(UserUtil.checkLogin(mContext)){
            String name = mName.getText().toString().trim();
            String phone = mPhone.getText().toString().trim();
            String localPhone = mLocalPhone.getText().toString().trim();
            String zipCode = mZipCode.getText().toString().trim();
            String detailAddres = mDetailAddres.getText().toString().trim();
            if(name.equals("") || phone.equals("") || zipCode.equals("") || detailAddres.equals("")
                    ||currentProvince==null ||currentCity==null ||currentCounty==null ){
                ToastUtils.showToast("请把信息填写完整!");
                return;
            }
            RequestParams pp = new RequestParams();
            pp.put("memberId",""+UserUtil.getUserId());
            pp.put("name",name);
            pp.put("mobile",phone);
            pp.put("phone",localPhone);
            pp.put("province",currentProvince.getName());
            pp.put("city",currentCity.getName());
            pp.put("municipios",currentCounty.getName());
            pp.put("street",detailAddres);
            pp.put("postCode",zipCode);

            // The add endpoint is the default; when editing an existing address, the update
            // endpoint is used and the address id is sent as well.
            String url = "https://app.example/mobile/addAddress.action";
            if(addres != null){
                url = "https://app.example/mobile/updateAddress.action";
                pp.put("id",addres.getId());
            }
            // When handleResult is called, the screen shows a success toast, sets the shared
            // "address" flag to true and closes the form.
            Http.post(url, pp, new Response(pd) {
                @Override
                public void handleResult(JSONObject json) {
                    ToastUtils.showToast("操作成功");
                    SharedPreferencesUtil.put("address", true);
                    finish();
                }
            });
        }
    }

}

/*
 * Builds a form view that records where a device is installed, either as a school (name,
 * description, school type, floor, room) or as a personal user (region, area, floor, room), with a
 * switch choosing which panel shows. init inflates the layout, restores a saved UserInfo from the
 * preference store as JSON, fills the fields, wires the listeners and then builds the three-level
 * region list the picker uses. Saving checks the visible panel, writes UserInfo back as JSON,
 * marks the install info as set, uploads one record and runs the optional callback. The province,
 * city, district and period fields are shared state: the picker and spinner write them, and save
 * and the upload methods read them.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.bean.CustomCityData;
import com.torletia.app.model.Account;
import com.torletia.app.model.Area;
import com.torletia.app.model.BaseResponse;
import com.torletia.app.model.LocalSetSchoolInfo;
import com.torletia.app.model.RecordRequest;
import com.torletia.app.model.SchoolInfo;
import com.torletia.app.model.UserInfo;
import com.torletia.app.model.UserInfoData;
import com.torletia.app.utils.AppInitializer;
import com.torletia.app.utils.CityLoader;
import com.torletia.app.utils.DeviceUtils;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ScreenUtils2;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;
import citydata.CityDataInitializer;
import cityconfig.CityPickerConfig;
import citylistener.OnCityItemClickListener;
import citypicker.CityPickerHelper;
import app.remote.RecordUploader;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

public class UserInfoLayout extends RelativeLayout {

    TextView personDistrictTv;
    EditText personFloorEt;
    EditText personAreaEt;
    EditText personRoomEt;
    EditText devicenameEt;
    EditText schoolDevicenameEt;
    CustomEditText schoolNameEt;
    EditText schoolDesEt;
    EditText schoolFloorEt;
    EditText schoolRoomEt;

    /**
     * Drop-down of school type labels. Its selection index points into the periodNames list built
     * in init.
     */
    private CustomSpinnerLinearLayout spinner;
    /**
     * Checked means the personal panel is shown and save takes the personal branch. Unchecked
     * means the school panel and the school branch.
     */
    SwitchCustomWidth2 showSwitch;

    Context context;
    PreferenceHelper dataStore;
    UserInfo userInfo;
    /**
     * Label of the chosen school type. It is saved as the period name and uploaded as the catalog
     * type. init sets it to the first label if nothing was saved, and save refuses to store when
     * it is empty.
     */
    String period;
    /**
     * Label-to-code table. init parses it with Gson into a HashMap of String to String, so each
     * key is a spinner label and each value a two-digit code that selectSchoolType matches
     * against.
     */
    String schoolTypeJson = "{\n" +
            "    \u5e7c\u513f\u56ed = 11,\n" +
            "    \u5c0f\u5b66 = 21,\n" +
            "    \u6210\u4eba\u5c0f\u5b66 = 22,\n" +
            "    \u666e\u901a\u521d\u4e2d = 31,\n" +
            "    \u804c\u4e1a\u521d\u4e2d = 32,\n" +
            "    \u6210\u4eba\u521d\u4e2d = 33,\n" +
            "    \u666e\u901a\u9ad8\u4e2d = 34,\n" +
            "    \u6210\u4eba\u9ad8\u4e2d = 35,\n" +
            "    \u4e2d\u7b49\u804c\u4e1a\u5b66\u6821 = 36,\n" +
            "    \u5de5\u8bfb\u5b66\u6821 = 37,\n" +
            "    \u666e\u901a\u9ad8\u7b49\u5b66\u6821 = 41,\n" +
            "    \u6210\u4eba\u9ad8\u7b49\u5b66\u6821 = 42,\n" +
            "    \u7279\u6b8a\u6559\u80b2\u5b66\u6821 = 51,\n" +
            "    \u57f9\u517b\u7814\u7a76\u751f\u7684\u79d1\u7814\u673a\u6784 = 91,\n" +
            "    \u6c11\u529e\u7684\u5176\u4ed6\u9ad8\u7b49\u6559\u80b2\u673a\u6784 = 92,\n" +
            "    \u4e2d\u7b49\u804c\u4e1a\u57f9\u8bad\u673a\u6784 = 93\n" +
            "}";
    /**
     * All three constructors only forward to the matching super constructor and then run init, so
     * every inflation path gets the same setup.
     */
    public UserInfoLayout(Context context) {
        super(context);
        init(context);

    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public UserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * These three hold the region parts. init restores them from the saved comma-joined district,
     * the picker overwrites them, and save and both upload methods read them.
     */
    String province = "";
    String city = "";
    String district = "";
    /**
     * Starts as the saved district string and is rebuilt from the region parts in save. If
     * province is empty it keeps its earlier value.
     */
    String districtText = "";
    String reservedText1 = "";
    String reservedText2 = "";
    String reservedText3 = "";
    /**
     * Nested province, city and district items passed to the picker. It stays null until
     * buildCityData runs at the end of init.
     */
    ArrayList<CustomCityData> cityData;
    /**
     * Maps province to city to an ordered list of districts, all filled by loadAreas.
     */
    HashMap<String, HashMap<String, ArrayList<String>>> cityTree = new HashMap<String, HashMap<String, ArrayList<String>>>();

    /**
     * Turns the flat area rows into cityTree and then calls buildCityData. Each row id is split on
     * commas into province, city and district, and rows with one, two or three parts add nodes at
     * that depth. Ids with more parts are ignored. Example: ids "A,B,C" then "A,B,D" give
     * {A:{B:[C,D]}}.
     */
    private void loadAreas()
    {
        String reserved1 = "" ;
        String reserved2 = "";
        String reserved3 = "";
        ArrayList<Area> areas = CityLoader.loadCities(this);
        for (int i = 0; i < areas.size(); i++) {
            Area area = areas.get(i);
            String id = area.getId();

            // Rows whose parent name is "0" are skipped before their id is looked at.
            if (TextUtils.equals(area.getPName(), "0")) {
                continue;
            }

            String[] split2 = id.split(",");
            // A province-only row creates the province with one city keyed by the province's own
            // name and an empty district list. This happens only if the province is new, so a
            // later row can't replace cities that already exist.
            if( split2.length == 1 )
            {
                reserved1 = split2[0];
                if(!TextUtils.isEmpty(reserved1) && !cityTree.containsKey(reserved1)  )
                {
                    HashMap<String, ArrayList<String>> citymap = new HashMap<String, ArrayList<String>>();
                    ArrayList<String> dislist = new ArrayList<String>();
                    citymap.put(reserved1,dislist);
                    cityTree.put(reserved1, citymap);
                }
            }else  if( split2.length == 2 )
            {
                reserved1 = split2[0];
                reserved2 = split2[1];
                // This unbraced check guards the whole if/else below it, so a row with an empty
                // province or city part, such as "A,,C", adds nothing.
                if(!TextUtils.isEmpty(reserved1) && !TextUtils.isEmpty(reserved2))
                if( !cityTree.containsKey(reserved1))
                {
                    HashMap<String, ArrayList<String>> citymap = new HashMap<String, ArrayList<String>>();
                    ArrayList<String> dislist = new ArrayList<String>();
                    citymap.put(reserved2,dislist);
                    cityTree.put(reserved1, citymap);
                }else
                {
                    HashMap<String, ArrayList<String>> citymap = cityTree.get(reserved1);
                    if(!citymap.containsKey(reserved2)) {
                        ArrayList<String> dislist = new ArrayList<String>();
                        citymap.put(reserved2, dislist);
                    }
                }

            }
            else  if( split2.length == 3 ) {

                reserved1 = split2[0];
                reserved2 = split2[1];
                reserved3 = split2[2];

                // A city is created on first sight with a list holding its district. Later rows
                // for the same province and city pair add their districts to that list.
                if (!TextUtils.isEmpty(reserved1) && !TextUtils.isEmpty(reserved2))
                    if (!cityTree.containsKey(reserved1)) {
                        HashMap<String, ArrayList<String>> citymap = new HashMap<String, ArrayList<String>>();
                        ArrayList<String> dislist = new ArrayList<String>();
                        dislist.add(reserved3);
                        citymap.put(reserved2, dislist);
                        cityTree.put(reserved1, citymap);
                    } else {
                        HashMap<String, ArrayList<String>> citymap = cityTree.get(reserved1);
                        if (!citymap.containsKey(reserved2)) {
                            ArrayList<String> dislist = new ArrayList<String>();
                            dislist.add(reserved3);
                            citymap.put(reserved2, dislist);
                        } else {
                            ArrayList<String> dislist = citymap.get(reserved2);
                            if (!dislist.contains(reserved3)) {
                                dislist.add(reserved3);
                            }
                        }

                    }
            }
        }

        buildCityData();
    }

    /**
     * Empty hook that buildCityData calls once cityData is filled. Overriding it runs code at that
     * point.
     */
    void onCityListBuilt(){

    };

    /**
     * Run after a save succeeds, once the record upload has been started. It is not run when a
     * required field is missing.
     */
    public interface Callback{
        public void callback();
    }
    Callback callback;

    /**
     * Validates and stores only the panel the switch selects, and the personal branch returns
     * before the school branch. Both write into the same UserInfo, so fields from the other mode
     * keep their earlier values in the stored JSON. Type is set to 1 for personal and 0 for
     * school.
     */
    private void save()
    {
        if( showSwitch.isChecked() ) {
            String personArea = personAreaEt.getText().toString().toString();
            String personFloor = personFloorEt.getText().toString().toString();
            String personRoom = personRoomEt.getText().toString().toString();
            String devicename = devicenameEt.getText().toString().toString();
            // Joins the non-empty region parts with commas, which is the format init and the
            // picker splitter read back. Example: province P, city C and empty district give
            // "P,C". City is appended only when province is set.
            if(!TextUtils.isEmpty(province))
            {
                districtText = province;
                if(!TextUtils.isEmpty(city)) {
                    districtText = districtText+","+city;
                }
                if(!TextUtils.isEmpty(district)) {
                    districtText = districtText+","+district;
                }
            }

            // Area, region and device name are required. If one is missing, a toast is shown and
            // nothing is stored or uploaded.
            if(TextUtils.isEmpty(personArea) || TextUtils.isEmpty(districtText) || TextUtils.isEmpty(devicename))
            {
                ToastUtils.showToast(context,"完善资料");
                return;
            }
            userInfo.setType(1);
            userInfo.setPersonArea(personArea);
            userInfo.setPersonRoom(personRoom);
            userInfo.setDevicename(devicename);
            userInfo.setPersonDistrict(districtText);
            userInfo.setPersonFloor(personFloor);

            String json = new Gson().toJson(userInfo);
            dataStore.putString("userinfo",json);
            ToastUtils.showToast(context,"保存成功");
            // Written together with the user info so other code can tell that setup has been
            // completed.
            dataStore.putString("installinfo","true");
            uploadPersonalRecord();
            if (callback != null )
            {
                callback.callback();
            }
            return;
        }


        String name = schoolNameEt.getText().toString().toString();
        String des = schoolDesEt.getText().toString().toString();
        String period1 = period;
        String floor = schoolFloorEt.getText().toString().toString();
        String room = schoolRoomEt.getText().toString().toString();
        String devicenamestring = schoolDevicenameEt.getText().toString().toString();
        // The school branch requires a name, a period and a device name. Description, floor and
        // room may be empty.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(period1)  || TextUtils.isEmpty(devicenamestring))
        {
            ToastUtils.showToast(context,"完善资料");
            return;
        }
        userInfo.setSchoolName(name);
        userInfo.setSchoolDes(des);
        userInfo.setClassFloor(floor);
        userInfo.setPeriodName(period1);
        userInfo.setDevicename(devicenamestring);
        userInfo.setClassName(room);
        userInfo.setType(0);

        String json = new Gson().toJson(userInfo);
        dataStore.putString("userinfo",json);
        dataStore.putString("installinfo","true");
        ToastUtils.showToast(context,"保存成功");
        uploadSchoolRecord();
        if (callback != null )
        {
            callback.callback();
        }
    }

    /**
     * Maps a school type index from a selected school entry to a code, then finds the spinner
     * label whose code matches. Indexes 0 and 6 both give "41", and any index outside 0 to 6 gives
     * "11". Example: index 3 gives code "31", and the key mapped to "31" becomes both the spinner
     * text and period.
     */
    private void selectSchoolType( int index, HashMap<String,String> map)
    {
        String code = "41";
        switch (index) {
            case 0:
                code = "41";
                break;
            case 1:
                code = "11";
                break;
            case 2:
                code = "21";
                break;
            case 3:
                code = "31";
                break;
            case 4:
                code = "32";
                break;
            case 5:
                code = "93";
                break;
            case 6:
                code = "41";
                break;
            default:
                code = "11";
                break;
        }
        // Codes in the parsed table are distinct, so at most one label can match. When none
        // matches, a fixed label is used instead.
        Set<String> schooltypeset =map.keySet();
        for (String typekey : schooltypeset )
        {
            String tmpcode = map.get(typekey);
            if( TextUtils.equals(tmpcode,code) )
            {
                spinner.setText(typekey);
                period = typekey;
                return;
            }
        }
        spinner.setText("普通高等学校");
        period = "普通高等学校";
    }

    /**
     * Order matters here. The layout must be inflated before any findViewById, userInfo must exist
     * before fields are filled, and the switch listener must be attached before its restored state
     * is set. The region data is built last, at the end.
     */
    void init(Context context)
    { 
        this.context = context;
        AppInitializer.initialize(context);
        LayoutInflater.from(context).inflate(R.layout.layout_user_info,this );
        personDistrictTv = findViewById(R.id.person_district_tv);
        personFloorEt = findViewById(R.id.person_floor_et);
        personAreaEt = findViewById(R.id.person_area_et);
        personRoomEt = findViewById(R.id.person_room_et);
        devicenameEt = findViewById(R.id.devicename_et);
        dataStore = PreferenceHelper.getInstance();
        // If the stored JSON is missing or fails to parse, userInfo falls back to a new empty
        // UserInfo, so the code below can call its getters without a null check.
        String userinfojson = dataStore.getString("userinfo");
        if( !TextUtils.isEmpty(userinfojson))
        {
            try {
                Gson gson = new Gson();
                userInfo = gson.fromJson(userinfojson, UserInfo.class);
            }catch (Exception e)
            {

            }
        }

        if( userInfo == null)
        {
            userInfo = new UserInfo();
        }
        districtText = userInfo.getPersonDistrict();
        personRoomEt.setText(userInfo.getPersonRoom());

        if(!TextUtils.isEmpty(userInfo.getPersonDistrict()))
        {
            personDistrictTv.setText(userInfo.getPersonDistrict());
        }
        if(!TextUtils.isEmpty(userInfo.getPersonArea()))
        {
            personAreaEt.setText(userInfo.getPersonArea());
        }
        if(!TextUtils.isEmpty(userInfo.getPersonFloor()))
        {
            personFloorEt.setText(userInfo.getPersonFloor());
        }
        // Each label must have at least one character, because highlightFirstChar spans the range
        // 0 to 1.
        highlightFirstChar(findViewById(R.id.person_district_tv1));
        highlightFirstChar(findViewById(R.id.person_area_tv));
        highlightFirstChar(findViewById(R.id.school_name_tv));
        highlightFirstChar(findViewById(R.id.school_period_tv));
        highlightFirstChar(findViewById(R.id.school_devicename_tv));
        highlightFirstChar(findViewById(R.id.devicename_tv));

        String districtstr = userInfo.getPersonDistrict();
        if(!TextUtils.isEmpty(districtstr))
        {
            // A saved district has one to three comma-separated parts. If it has more, all three
            // region fields stay at their empty defaults.
            String[] split = districtstr.split(",");
            if( split.length == 1 )
            {
                province = split[0];
            }else if( split.length == 2 )
            {
                province = split[0];
                city = split[1];
            }
            if( split.length == 3 )
            {
                province = split[0];
                city = split[1];
                district = split[2];
            }

        }else
        {
            province = "";
            city = "";
            district = "";
        }
        // Each time it opens, the picker is re-seeded from the saved district so its wheels start
        // there. Any region part that is still empty falls back to a fixed default province, city
        // and district.
        personDistrictTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CityDataInitializer().init(context);

                // This reads the saved userInfo, not the current fields, so a saved value replaces
                // an unsaved pick when the picker is reopened. The district is replaced only when
                // three parts were saved.
                String savedDistrict = userInfo.getPersonDistrict();
                if(!TextUtils.isEmpty(savedDistrict))
                {
                    String[] split = savedDistrict.split(",");
                    if( split.length == 1 )
                    {
                        province = split[0];
                    }else if( split.length == 2 )
                    {
                        province = split[0];
                        city = split[1];
                    }
                    if( split.length == 3 )
                    {
                        province = split[0];
                        city = split[1];
                        UserInfoLayout.this.district = split[2];
                    }

                }
                CityPickerConfig cityPickerView = new CityPickerConfig.Builder()
                        .title("选择城市")
                        .visibleItemsCount(5)
                        .customItemData(cityData)
                        .cyclicProvince(true)
                        .province( !TextUtils.isEmpty(province)?province:"湖北省")
                        .city(!TextUtils.isEmpty(city)?city:"武汉市")
                        .district( !TextUtils.isEmpty(district)?district:"洪山区")
                        .cyclicCity(true)
                        .customItemLayout(R.layout.item_custome_city)
                        .customItemTextViewId(R.id.item_custome_city_name_tv)
                        .cyclicDistrict(false)
                        .showShadows(true)
                        .wheelType(CityPickerConfig.WheelType.PRO_CITY_DIS)
                        .build();

                CityPickerHelper mHelper = new CityPickerHelper(context);
                mHelper.setConfig(cityPickerView);

                mHelper.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                        // The picker writes straight into the fields that save reads. When
                        // district is null, the previous district value is cleared.
                        UserInfoLayout.this.province = province.getName();
                        UserInfoLayout.this.city = city.getName();
                        if(district !=null) {
                            UserInfoLayout.this.district = district.getName();
                            // This label is for display only. It joins the string forms of the
                            // selected items with no separator, while save rebuilds the
                            // comma-joined value from the fields set above.
                            personDistrictTv.setText(""+province+city+district);
                        }else {
                            UserInfoLayout.this.district = "";
                            personDistrictTv.setText(""+province+city);

                        }
                    }
                });

                mHelper.showCityPicker(UserInfoLayout.this);

            }
        });

        // The labels come from HashMap key iteration, so their order is not the order written in
        // schoolTypeJson. The spinner, periodNames and the default below all use this same list,
        // which keeps the indexes consistent.
        final Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        Gson gson = new Gson();
        HashMap<String, String> map = gson.fromJson(schoolTypeJson, type);

        ArrayList<String> periodNames = new ArrayList<String>();
        Set<String> schooltypeset =map.keySet();
        for (String typekey : schooltypeset )
        {
            periodNames.add(typekey);
        }

        spinner = findViewById(R.id.school_period_spinner);
        schoolDevicenameEt = findViewById(R.id.school_devicename_et);
        // A device name already saved takes priority. Otherwise both name fields start with the
        // name DeviceUtils reports, and a failure there leaves them empty.
        try {
            if (TextUtils.isEmpty(userInfo.getDevicename())) {
                String devicename = DeviceUtils.getDeviceName(context);
                schoolDevicenameEt.setText(devicename);
                devicenameEt.setText(devicename);
            } else {
                String devicename = userInfo.getDevicename();
                schoolDevicenameEt.setText(devicename);
                devicenameEt.setText(devicename);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        schoolNameEt = findViewById(R.id.school_name_et);
        // Picking a suggested school also sets the school type, by passing that entry's type index
        // through selectSchoolType.
        schoolNameEt.setOnSpinnerItemClickListener(new CustomEditText.OnSpinnerItemClickListener() {
            @Override
            public void onItemSelected(Object item) {
                LocalSetSchoolInfo data = (LocalSetSchoolInfo) item;
                int usetypecode = data.getSchoolType();
                selectSchoolType(usetypecode,map);
            }
        });
        schoolDesEt = findViewById(R.id.school_des_et);
        schoolFloorEt = findViewById(R.id.school_floor_et);
        schoolRoomEt = findViewById(R.id.school_room_et);

        schoolNameEt.setText(userInfo.getSchoolName());
        schoolDesEt.setText(userInfo.getSchoolDes());
        schoolFloorEt.setText(userInfo.getClassFloor());
        // The school room field is filled from getClassName. save stores the same field through
        // setClassName.
        schoolRoomEt.setText(userInfo.getClassName());

        spinner.setOnSpinnerItemClickListener(new CustomSpinnerLinearLayout.OnSpinnerItemClickListener<Integer>() {

            @Override
            public void onItemSelected(Integer index) {
                // The index is assumed to point into periodNames, because the same list is passed
                // to setData just below.
                period = periodNames.get(index);
            }
        });
        spinner.setData(periodNames);
        // A saved period is restored as-is. It is not checked against the current labels.
        if(!TextUtils.isEmpty(userInfo.getPeriodName()))
        {
            spinner.setText(userInfo.getPeriodName() );
            period=userInfo.getPeriodName() ;
        }
        // With no saved period, the first label becomes the default, so the school branch of save
        // never sees an empty period from a fresh start.
        if(TextUtils.isEmpty(period))
        {
            period=periodNames.get(0);
        }
        final LinearLayout schoolLl = findViewById(R.id.school_ll);
        final LinearLayout personalLl = findViewById(R.id.personal_ll);
        showSwitch = findViewById(R.id.show_sw);
        LinearLayout rgFull = findViewById(R.id.rg);
        showSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The popup is closed on every toggle so it can't stay open over a panel that has
                // been hidden.
                spinner.dismissPopup();

                if (isChecked) {
                    personalLl.setVisibility(View.VISIBLE);
                    schoolLl.setVisibility(View.GONE);
                } else {
                    schoolLl.setVisibility(View.VISIBLE);
                    personalLl.setVisibility(View.GONE);

                }
            }
        });
        // The restored type chooses the starting panel: 1 means personal, and anything else means
        // school.
        try {
            if (userInfo.getType() == 1) {
                showSwitch.setChecked(true);
            } else {
                showSwitch.setChecked(false);
            }
        }catch (Exception e)
        {
        }
        // Tapping the whole row toggles the switch, which runs the same visibility listener.
        rgFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitch.toggle();

            }
        });

        TextView save = findViewById(R.id.save);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        loadAreas();
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Sizes the main layout to the full screen width and height. It casts the layout params to
     * RelativeLayout.LayoutParams, so the main_rl view must sit inside a RelativeLayout.
     */
    public void setFullScreenLayout()
    {
        RelativeLayout layout = findViewById(R.id.main_rl);

        // 获取屏幕的高度和宽度
        int screenWidth = ScreenUtils2.getScreenWidth(context);
        int screenHeight = ScreenUtils2.getScreenHeight(context);

        // 获取布局的 LayoutParams
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();

        // 设置布局的宽度和高度
        params.width = screenWidth;
        params.height = screenHeight;

        // 应用新的 LayoutParams 到布局上
        layout.setLayoutParams(params);
    }

    public void setPartialHeightLayout() {
        RelativeLayout layout = findViewById(R.id.main_rl);

        // 获取屏幕的高度和宽度
        int screenWidth = ScreenUtils2.getScreenWidth(context);
        int screenHeight = ScreenUtils2.getScreenHeight(context);

        // 获取布局的 LayoutParams
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();

        // 设置布局的宽度和高度
        params.width = screenWidth;
        // The cast drops any fraction. Example: a height of 2001 gives 1600.8, which becomes 1600.
        params.height = (int) (screenHeight * 0.8);

        // 应用新的 LayoutParams 到布局上
        layout.setLayoutParams(params);
    }

    /**
     * Converts cityTree into nested items for the picker. Province and city order follows HashMap
     * key iteration, while each district list keeps the order loadAreas added it in. It is rebuilt
     * from scratch on each call, and the hooks run afterwards.
     */
    void buildCityData()
    {
        cityData = new ArrayList<>();
        Set<String> prokeyset = cityTree.keySet();
        for( String key : prokeyset )
        {
            CustomCityData provincedata = new CustomCityData(key);
            HashMap<String, ArrayList<String>> citymap = cityTree.get(key);
            Set<String> citykeyset = citymap.keySet();
            ArrayList<CustomCityData> childcitygroup = new ArrayList<>();
            for( String citykey : citykeyset )
            {
                CustomCityData citydata = new CustomCityData(citykey);
                ArrayList<String> dislist = citymap.get(citykey);
                ArrayList<CustomCityData> childdata = new ArrayList<>();
                for( String dis : dislist )
                {
                    CustomCityData customCityData = new CustomCityData(dis);
                    childdata.add(customCityData);
                }
                citydata.setList(childdata);
                childcitygroup.add(citydata);
            }
            provincedata.setList(childcitygroup);
            cityData.add(provincedata);
        }
        onCityListBuilt();
        onDataReady();
    }

    /**
     * Second empty hook, called right after onCityListBuilt.
     */
    void onDataReady()
    {

    }

    /**
     * Repeats the device name setup from init. The saved name wins, otherwise the reported device
     * name is shown in both panels.
     */
    public void refreshDeviceName()
    {
        try {
            if (TextUtils.isEmpty(userInfo.getDevicename())) {
                String devicename = DeviceUtils.getDeviceName(context);
                schoolDevicenameEt.setText(devicename);
                devicenameEt.setText(devicename);
            } else {
                String devicename = userInfo.getDevicename();
                schoolDevicenameEt.setText(devicename);
                devicenameEt.setText(devicename);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one record under the key "owninfo" with a new random id and a timestamp written as
     * date and time to the second plus a zone offset such as +08:00. The region parts come from
     * the shared fields, so they reflect the last picker choice even in school mode. The upload
     * callbacks do nothing, and the behavior report is sent straight away without waiting for the
     * upload.
     */
    public void uploadSchoolRecord()
    {
        String name = schoolNameEt.getText().toString().toString();
        String des = schoolDesEt.getText().toString().toString();
        String period1 = period;
        String floor = schoolFloorEt.getText().toString().toString();
        String room = schoolRoomEt.getText().toString().toString();
        UserInfoData userInfoData = new UserInfoData();
        RecordRequest recordRequest = new RecordRequest();
        recordRequest.setKey("owninfo");
        ArrayList<UserInfoData>  l = new ArrayList<>();
        userInfoData.setId(UUID.randomUUID().toString());
        String timestamp = ""+ new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date());
        userInfoData.setTimestamp(""+timestamp);
        userInfoData.setAppversion("293");
        userInfoData.setOfficialschoolname(name);
        userInfoData.setShortschoolname(des);
        userInfoData.setProvince(province);
        userInfoData.setCity(city);
        userInfoData.setArea(district);
        // Any exception in this block is swallowed, so account fields set before the failure stay
        // and later ones are left unset. With no account, only a fixed channel value is set. Role
        // 0 gets one role label and every other role gets the other.
        try {
            Account account = Account.getCurrent();
            if( account != null )
            {
                String schoolJson = account.getSchoolJson();
                Gson gson = new Gson();
                SchoolInfo schoolInfo = gson.fromJson(schoolJson, SchoolInfo.class);
                userInfoData.setSchoolname(schoolInfo.getUserTypeName());
                userInfoData.setCloudname(account.getCloudname());
                userInfoData.setChannel(account.getMulticastSocketAddress());
                userInfoData.setUid(account.getUserId());
                userInfoData.setUname(account.getNickname());
                String role = "学生";
                if( account.getRole() ==0 )
                {
                    role = "教师";
                }
                userInfoData.setRolename(role);
            }else
            {
                userInfoData.setChannel("224.138.1.106");
            }
        }catch (Exception e){

        }
        userInfoData.setAddress("");
        userInfoData.setBuilding(floor);
        userInfoData.setRoom(room);
        userInfoData.setCatalogtype(period1);
        // The machine name fields come from DeviceUtils, not from the device name the user typed.
        userInfoData.setMid(DeviceUtils.getDeviceId(context));
        try {
            String devicename = DeviceUtils.getDeviceName(context);
            userInfoData.setMname(devicename);
            userInfoData.setMachinename(devicename);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        l.add(userInfoData);
        recordRequest.setParam(l);
        Gson gson = new Gson();
        String recordjson = gson.toJson(recordRequest);
        RecordUploader.upload(recordRequest, new RecordUploader.UploadCallback() {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFailure() {

            }
        });
        ReportUtils.reportBehavior(context,"保存","用户信息","","学校用户","0");
        return;
    }

    /**
     * Builds the personal version of the record. The school name fields and catalog type get one
     * fixed label, the area text becomes the address, and the floor text becomes the building. The
     * account, device and upload handling match uploadSchoolRecord.
     */
    public void uploadPersonalRecord() {
        String building = personFloorEt.getText().toString().toString();
        String room = personRoomEt.getText().toString().toString();
        String address = personAreaEt.getText().toString().toString();
        UserInfoData userInfoData = new UserInfoData();
        RecordRequest recordRequest = new RecordRequest();
        recordRequest.setKey("owninfo");
        ArrayList<UserInfoData>  l = new ArrayList<>();
        userInfoData.setId(UUID.randomUUID().toString());
        userInfoData.setShortschoolname("个人用户");
        userInfoData.setOfficialschoolname("个人用户");
        userInfoData.setCatalogtype("个人用户");
        userInfoData.setProvince(province);
        userInfoData.setCity(city);
        userInfoData.setArea(district);
        String timestamp = ""+ new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date());
        userInfoData.setAppversion("293");
        userInfoData.setTimestamp(""+timestamp);
        userInfoData.setAddress(address);
        try {
            Account account = Account.getCurrent();
            if( account != null )
            {
                String schoolJson = account.getSchoolJson();
                Gson gson = new Gson();
                SchoolInfo schoolInfo = gson.fromJson(schoolJson, SchoolInfo.class);
                userInfoData.setSchoolname(schoolInfo.getUserTypeName());
                userInfoData.setCloudname(account.getCloudname());
                userInfoData.setChannel(account.getMulticastSocketAddress());
                userInfoData.setUid(account.getUserId());
                userInfoData.setUname(account.getNickname());
                String role = "学生";
                if( account.getRole() ==0 )
                {
                    role = "教师";
                }
                userInfoData.setRolename(role);
            }else
            {
                userInfoData.setChannel("224.138.1.106");
            }
        }catch (Exception e){

        }
        userInfoData.setBuilding(building);
        userInfoData.setRoom(room);
        userInfoData.setMid(DeviceUtils.getDeviceId(context));
        try {
            String devicename = DeviceUtils.getDeviceName(context);
            userInfoData.setMname(devicename);
            userInfoData.setMachinename(devicename);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        l.add(userInfoData);
        recordRequest.setParam(l);
        RecordUploader.upload(recordRequest, new RecordUploader.UploadCallback() {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFailure() {

            }
        });
        ReportUtils.reportBehavior(context,"保存","用户信息","","个人用户","0");
        return;

    }

    /**
     * The view must be a TextView with non-empty text, because a span over 0 to 1 on empty text
     * throws. Inclusive-exclusive means text later inserted at the start also turns red.
     */
    void highlightFirstChar(View view)
    {
        TextView textView = (TextView)view;
        CharSequence itemName = textView.getText();
// 创建一个SpannableStringBuilder，用于构建带有样式的字符串
        SpannableStringBuilder builder = new SpannableStringBuilder(itemName);

// 设置第一个字符的样式为红色
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

// 将带有样式的字符串设置给TextView
        textView.setText(builder);
    }
}

/*
 * A dialog with three linked wheels for picking a province, a city in it, and a region of that
 * city, built from a list of ProvinceModel. The constructor inflates the layout and wires the
 * wheels and buttons. initProvinceDatas then flattens the model into name arrays and name-to-code
 * maps, and fills the wheels through updateData. Wheel movement reaches onChanged, which refreshes
 * the lower wheels and the current names and codes; the buttons hand those values to the
 * CityChooseListener. City data is keyed by city name alone, so equal city names in different
 * provinces share entries.
 */
package com.android.zalletix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.CityModel;
import com.android.zalletix.model.ProvinceModel;
import com.android.zalletix.model.RegionModel;
import com.sylarix.module.widget.wheelview.ArrayWheelAdapter;
import com.sylarix.module.widget.wheelview.OnWheelChangedListener;
import com.sylarix.module.widget.wheelview.WheelView;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PaddingDataCityChoose extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private static final String TAG = PaddingDataCityChoose.class.getSimpleName();

    private WheelView provinceWv;
    private WheelView cityWv;
    private WheelView RegionWv;
    public Button cancelBtn;
    public Button confirmBtn;
    public TextView titleView;

    private CityChooseListener cityChooseListener;
    private final View contentView;
    private final Context context;
    /**
     * Default items visibility
     */
    private int visibleItems = 7;

    /**
     * Lookup tables filled by initProvinceDatas. Region codes are keyed by the city name
     * concatenated with the region name.
     */
    public Map<String, String> provinceCodeMap = new HashMap();
    //每个省的城市
    public Map<String, String[]> citiesMap = new HashMap();
    //城市Code码
    public Map<String, String> cityCodeMap = new HashMap();
    //每个城市的区域
    public Map<String, String[]> regionsMap = new HashMap();
    //区域Code码
    public Map<String, String> regionCodeMap = new Hashtable();
    //省数据
    public String[] provinceDatas;
    /**
     * Current selection, starting empty. The codes come from HashMap lookups, so a name with no
     * entry yields a null code.
     */
    public String currentProvince = "";
    public String currentProvinceCode = "";
    //每个城市
    public String currentCity = "";
    public String currentCityCode = "";
    //每个区域
    public String currentRegion = "";
    public String currentRegionCode = "";


    /**
     * coverFlow becomes the listener. The wheels are looked up before setVisibleItems, which
     * configures all three, and before initProvinceDatas, which fills them.
     */
    public PaddingDataCityChoose(Context context, int themeResId, CityChooseListener coverFlow, List<ProvinceModel> provinceList) {
        super(context, themeResId);
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_city_choose, null);
        provinceWv = (WheelView) contentView.findViewById(R.id.layout_city_choose_province_wv);
        provinceWv.addChangingListener(this);
        cityWv = (WheelView) contentView.findViewById(R.id.layout_city_choose_city_wv);
        cityWv.addChangingListener(this);
        RegionWv = (WheelView) contentView.findViewById(R.id.layout_city_choose_region_wv);
        RegionWv.addChangingListener(this);
        provinceWv.setShadowColor(0xF0F0F0,0xF0F0F0,0xF0F0F0);
        cityWv.setShadowColor(0xF0F0F0,0xF0F0F0,0xF0F0F0);
        RegionWv.setShadowColor(0xF0F0F0,0xF0F0F0,0xF0F0F0);
        setVisibleItems(visibleItems);

        cancelBtn = (Button) contentView.findViewById(R.id.layout_city_choose_cancel_btn);
        confirmBtn = (Button) contentView.findViewById(R.id.layout_city_choose_confirm_btn);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        titleView = (TextView) contentView.findViewById(R.id.layout_city_choose_title_tv);
        setContentView(contentView);
        this.cityChooseListener = coverFlow;

        initProvinceDatas(provinceList);
    }

    /**
     * 更新数据
     */
    private void updateData() {
        // The province adapter is set only once. Codes are looked up from the names
        // initProvinceDatas chose, and then updateCities and updateRegion set the names from the
        // wheel positions.
        if (provinceWv.getViewAdapter() == null) {
            provinceWv.setViewAdapter(new ArrayWheelAdapter<>(context, provinceDatas));
        }
        currentProvinceCode = provinceCodeMap.get(currentProvince);
        currentCityCode = cityCodeMap.get(currentCity);
        currentRegionCode = regionCodeMap.get(currentCity + currentRegion);
        updateCities();
        updateRegion();
    }

    /**
     * 更新城市
     */
    private void updateCities() {
        // Takes the province at the wheel's index, shows its cities, and moves the city wheel back
        // to the first item.
        int pCurrent = provinceWv.getCurrentItem();
        currentProvince = provinceDatas[pCurrent];
        String[] cities = citiesMap.get(currentProvince);

        // A province with no entry shows one blank city rather than an empty wheel.
        if (cities == null) {
            cities = new String[]{""};
        }
        cityWv.setViewAdapter(new ArrayWheelAdapter<>(context, cities));
        cityWv.setCurrentItem(0);
    }

    /**
     * 更新区域
     */
    private void updateRegion() {
        // A province with no cities leaves currentCity and currentRegion unchanged. A city with no
        // regions shows one blank entry and sets currentRegion to the empty string.
        int pCurrent = cityWv.getCurrentItem();
        String[] cities = citiesMap.get(currentProvince);
        if (cities != null && cities.length > 0) {
            this.currentCity = cities[pCurrent];
            // Every city name added to citiesMap also gets a regionsMap entry, so this lookup
            // finds an array for cities taken from citiesMap.
            String[] regions = regionsMap.get(currentCity);
            if (regions.length == 0) {
                regions = new String[]{""};
            }
            RegionWv.setViewAdapter(new ArrayWheelAdapter<>(context, regions));
            RegionWv.setCurrentItem(0);
            currentRegion = regions[0];
        }
    }

    /**
     * Gets items visibility set in wheels
     *
     * @return the items visibility set in wheels
     */
    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Set items visibility count in wheels
     *
     * @param visibleItems the new items visibility
     */
    public void setVisibleItems(int visibleItems) {
        // Applies the count to all three wheels at once.
        this.visibleItems = visibleItems;
        provinceWv.setVisibleItems(visibleItems);
        cityWv.setVisibleItems(visibleItems);
        RegionWv.setVisibleItems(visibleItems);
    }


    public CityChooseListener getCityChooseListener() {
        return cityChooseListener;
    }


    public void setCityChooseListener(CityChooseListener coverFlowSureListener) {
        this.cityChooseListener = coverFlowSureListener;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 获取当前的省
     */
    public String getCurrentProvince() {
        return currentProvince;
    }

    /**
     * 获取当前的市
     */
    public String getCurrentCity() {
        return currentCity;
    }

    /**
     * 获取当前的地区
     */
    public String getCurrentRegion() {
        return currentRegion;
    }

    public String getCurrentRegionCode() {
        return currentRegionCode;
    }

    public String getCurrentProvinceCode() {
        return currentProvinceCode;
    }

    public String getCurrentCityCode() {
        return currentCityCode;
    }

    /**
     * Builds the arrays anew but only adds to the maps, so entries from an earlier call stay. Any
     * throwable, such as from a null list or a null city or region list, is printed, and
     * updateData is not reached.
     */
    public void initProvinceDatas(List<ProvinceModel> provinceDataList) {
        try {
            // The defaults are the first province, its first city, and that city's first region,
            // if it has one.
            if(provinceDataList!=null&&!provinceDataList.isEmpty()) {
                //设置默认地址。如果第一个省没有市级，地址设为空
                currentProvince = provinceDataList.get(0).getProvinceName();
                List<CityModel> cityList = provinceDataList.get(0).getCityList();
                if (cityList!=null&&!cityList.isEmpty()) {
                    currentCity = cityList.get(0).getCityName();
                    List<RegionModel> regionList = cityList.get(0).getRegionList();

                    currentRegion = regionList.isEmpty() ? "" : regionList.get(0).getRegionName();
                }
            }
            // Province i's name goes to slot i, so the province wheel index equals the list index.
            provinceDatas = new String[provinceDataList.size()];
            for (int i = 0; i < provinceDataList.size(); i++) {
                // 遍历所有省的数据
                provinceDatas[i] = provinceDataList.get(i).getProvinceName();
                provinceCodeMap.put(provinceDatas[i], provinceDataList.get(i).getProvinceCode());
                List<CityModel> cityList = provinceDataList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getCityName();
                    cityCodeMap.put(cityNames[j], cityList.get(j).getCityCode());
                    List<RegionModel> districtList = cityList.get(j).getRegionList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        distrinctNameArray[k] = districtList.get(k).getRegionName();
                        // For example, city "X" with region "Y" is stored under "XY"; onChanged
                        // and updateData build the key the same way.
                        regionCodeMap.put(cityNames[j] + distrinctNameArray[k], districtList.get(k).getRegionCode());
                    }
                    // 区/县对于每个市的数据
                    regionsMap.put(cityNames[j], distrinctNameArray);
                }
                // 市对于每个省的数据
                citiesMap.put(provinceDataList.get(i).getProvinceName(), cityNames);
            }

            updateData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, both buttons do nothing, and neither button dismisses the dialog
        // here.
        if (cityChooseListener != null) {
            if (v == cancelBtn) {
                cityChooseListener.onCancel();
            } else if (v == confirmBtn) {
                cityChooseListener.onConfirm(currentProvince,currentCity,currentRegion,currentProvinceCode,currentCityCode,currentRegionCode);
            }
        }

    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change refreshes the city wheel and then the region wheel, and looks up codes
        // afterwards from the names those refreshes set. A city change refreshes only the regions.
        // A region change reads the name at newValue from the current city's region array.
        if (wheel == provinceWv) {
            updateCities();
            updateRegion();
            currentProvinceCode = provinceCodeMap.get(currentProvince);
            currentCityCode = cityCodeMap.get(currentCity);
            currentRegionCode = regionCodeMap.get(currentCity + currentRegion);
        } else if (wheel == cityWv) {
            updateRegion();
            currentCityCode = cityCodeMap.get(currentCity);
            currentRegionCode = regionCodeMap.get(currentCity + currentRegion);
        } else if (wheel == RegionWv) {
            currentRegion = regionsMap.get(currentCity)[newValue];
            currentRegionCode = regionCodeMap.get(currentCity + currentRegion);
        }

    }
    public WheelView getProvinceWv() {
        return provinceWv;
    }

    public WheelView getCityWv() {
        return cityWv;
    }

    public WheelView getRegionWv() {
        return RegionWv;
    }


    /**
     * 城市选择器的监听器
     */
    public interface CityChooseListener {

        /**
         * Receives the names and codes held when confirm is pressed; a code is null when its
         * lookup found no entry.
         */
        void onConfirm(String province, String city, String region,String provinceCode,String cityCode,String regionCode);

        void onCancel();

    }
}

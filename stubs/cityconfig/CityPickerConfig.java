// Stand-in for citypickerview's picker settings (com.lljjcoder, not on any registry), under the renamed package
// the app calls.
package cityconfig;

import com.lljjcoder.bean.CustomCityData;

import java.util.List;

/**
 * Settings of the city picker: title, the items (province > city > district), which wheels show,
 * the names selected when it opens and whether each wheel wraps around.
 */
public class CityPickerConfig {

    /** The wheels shown: province only, province and city, or all three. */
    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    String title;
    int visibleItems = 5;
    List<CustomCityData> customItemData;
    boolean cyclicProvince = true;
    boolean cyclicCity = true;
    boolean cyclicDistrict = true;
    String defaultProvince;
    String defaultCity;
    String defaultDistrict;
    int customItemLayout;
    int customItemTextViewId;
    boolean showShadows = true;
    WheelType wheelType = WheelType.PRO_CITY_DIS;

    public String getTitle() {
        return title;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public List<CustomCityData> getCustomItemData() {
        return customItemData;
    }

    public boolean isCyclicProvince() {
        return cyclicProvince;
    }

    public boolean isCyclicCity() {
        return cyclicCity;
    }

    public boolean isCyclicDistrict() {
        return cyclicDistrict;
    }

    public String getDefaultProvince() {
        return defaultProvince;
    }

    public String getDefaultCity() {
        return defaultCity;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    public static class Builder {
        private final CityPickerConfig config = new CityPickerConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            config.visibleItems = count;
            return this;
        }

        public Builder customItemData(List<CustomCityData> data) {
            config.customItemData = data;
            return this;
        }

        public Builder province(String province) {
            config.defaultProvince = province;
            return this;
        }

        public Builder city(String city) {
            config.defaultCity = city;
            return this;
        }

        public Builder district(String district) {
            config.defaultDistrict = district;
            return this;
        }

        public Builder cyclicProvince(boolean cyclic) {
            config.cyclicProvince = cyclic;
            return this;
        }

        public Builder cyclicCity(boolean cyclic) {
            config.cyclicCity = cyclic;
            return this;
        }

        public Builder cyclicDistrict(boolean cyclic) {
            config.cyclicDistrict = cyclic;
            return this;
        }

        public Builder customItemLayout(int layout) {
            config.customItemLayout = layout;
            return this;
        }

        public Builder customItemTextViewId(int id) {
            config.customItemTextViewId = id;
            return this;
        }

        public Builder showShadows(boolean show) {
            config.showShadows = show;
            return this;
        }

        public Builder wheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public CityPickerConfig build() {
            return config;
        }
    }
}

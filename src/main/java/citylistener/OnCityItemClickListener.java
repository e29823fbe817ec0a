package citylistener;

import com.lljjcoder.bean.CustomCityData;

/**
 * Result of the city picker: the chosen province, city and district (district is null when the
 * picker shows no district wheel or the city has no districts).
 */
public interface OnCityItemClickListener {
    void onSelected(CustomCityData province, CustomCityData city, CustomCityData district);

    default void onCancel() {
    }
}

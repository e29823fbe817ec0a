// Stand-in for citypickerview's picker result callback (com.lljjcoder, not on any registry), under the renamed
// package the app calls.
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

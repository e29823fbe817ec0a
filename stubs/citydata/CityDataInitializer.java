// Stand-in for citypickerview's own area data (com.lljjcoder, not on any registry), under the renamed package the
// app calls: the area list comes from the app's res/raw/city.
package citydata;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.bean.CustomCityData;
import com.torletia.app.model.Area;
import com.torletia.starET.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the picker's own area list once (res/raw/city: entries whose id is the comma-joined
 * path "province,city,district") into a province > city > district tree. The picker shows it
 * when no custom items are configured.
 */
public class CityDataInitializer {
    private static List<CustomCityData> cityData;

    public void init(Context context) {
        synchronized (CityDataInitializer.class) {
            if (cityData != null) {
                return;
            }
            List<Area> areas;
            try (Reader reader = new InputStreamReader(
                    context.getResources().openRawResource(R.raw.city), StandardCharsets.UTF_8)) {
                areas = new Gson().fromJson(reader, new TypeToken<ArrayList<Area>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Map<String, CustomCityData> byId = new LinkedHashMap<>();
            List<CustomCityData> provinces = new ArrayList<>();
            for (Area area : areas) {
                CustomCityData item = new CustomCityData(area.getName());
                item.setId(area.getId());
                byId.put(area.getId(), item);
                int cut = area.getId().lastIndexOf(',');
                CustomCityData parent = cut < 0 ? null : byId.get(area.getId().substring(0, cut));
                if (cut < 0) {
                    provinces.add(item);
                } else if (parent != null) {
                    parent.getList().add(item);
                }
            }
            cityData = provinces;
        }
    }

    /** The loaded tree, or null before init. */
    public static List<CustomCityData> getCityData() {
        return cityData;
    }
}

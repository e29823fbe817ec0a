// Stand-in for citypickerview's city picker (com.lljjcoder, not on any registry), under the renamed package the app
// calls: a popup with WheelView stand-ins.
package citypicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.style.citypickerview.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

import citydata.CityDataInitializer;
import cityconfig.CityPickerConfig;
import citylistener.OnCityItemClickListener;
import widget.wheel.OnWheelChangedListener;

/**
 * The city picker: a popup at the bottom of the window with a title bar (cancel, title, confirm)
 * and one wheel each for province, city and district as the config asks. Turning a wheel refills
 * the wheels below it; confirm reports the three current items to the listener.
 */
public class CityPickerHelper {
    private final Context context;
    private CityPickerConfig config;
    private OnCityItemClickListener listener;
    private PopupWindow popupWindow;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private List<CustomCityData> provinces = new ArrayList<>();

    public CityPickerHelper(Context context) {
        this.context = context;
    }

    public void setConfig(CityPickerConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker(View parent) {
        if (config == null) {
            config = new CityPickerConfig.Builder().build();
        }
        provinces = config.getCustomItemData() != null ? config.getCustomItemData() : CityDataInitializer.getCityData();
        if (provinces == null) {
            provinces = new ArrayList<>();
        }
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout bar = new RelativeLayout(context);
        TextView cancel = barText("取消", pad);
        TextView title = barText(config.getTitle() == null ? "" : config.getTitle(), pad);
        title.setTextColor(Color.BLACK);
        TextView confirm = barText("确定", pad);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancel, lp);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, lp);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(confirm, lp);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        CityPickerConfig.WheelType type = config.getWheelType();
        provinceWheel = wheel(wheels, config.isCyclicProvince());
        cityWheel = type == CityPickerConfig.WheelType.PRO ? null : wheel(wheels, config.isCyclicCity());
        districtWheel = type == CityPickerConfig.WheelType.PRO_CITY_DIS ? wheel(wheels, config.isCyclicDistrict()) : null;
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        provinceWheel.setViewAdapter(new ItemsAdapter(provinces));
        provinceWheel.setCurrentItem(indexOf(provinces, config.getDefaultProvince()));
        fillCities(config.getDefaultCity(), config.getDefaultDistrict());
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fillCities(null, null);
            }
        });
        if (cityWheel != null) {
            cityWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    fillDistricts(null);
                }
            });
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CustomCityData province = current(provinceWheel);
                if (listener != null && province != null) {
                    listener.onSelected(province, current(cityWheel), current(districtWheel));
                }
            }
        });

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void fillCities(String city, String district) {
        if (cityWheel == null) {
            return;
        }
        CustomCityData province = current(provinceWheel);
        List<CustomCityData> cities = province == null ? new ArrayList<CustomCityData>() : province.getList();
        cityWheel.setViewAdapter(new ItemsAdapter(cities));
        cityWheel.setCurrentItem(Math.max(0, indexOf(cities, city)));
        fillDistricts(district);
    }

    private void fillDistricts(String district) {
        if (districtWheel == null) {
            return;
        }
        CustomCityData city = current(cityWheel);
        List<CustomCityData> districts = city == null ? new ArrayList<CustomCityData>() : city.getList();
        districtWheel.setViewAdapter(new ItemsAdapter(districts));
        districtWheel.setCurrentItem(Math.max(0, indexOf(districts, district)));
    }

    private static CustomCityData current(WheelView wheel) {
        if (wheel == null || wheel.getViewAdapter() == null) {
            return null;
        }
        List<CustomCityData> items = ((ItemsAdapter) wheel.getViewAdapter()).items;
        int index = wheel.getCurrentItem();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    private static int indexOf(List<CustomCityData> items, String name) {
        for (int i = 0; name != null && i < items.size(); i++) {
            if (name.equals(items.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    private WheelView wheel(LinearLayout parent, boolean cyclic) {
        WheelView wheel = new WheelView(context);
        wheel.setVisibleItems(config.getVisibleItems());
        wheel.setCyclic(cyclic);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#1d89b7"));
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static class ItemsAdapter implements WheelViewAdapter {
        final List<CustomCityData> items;

        ItemsAdapter(List<CustomCityData> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            return items.get(index).getName();
        }
    }
}

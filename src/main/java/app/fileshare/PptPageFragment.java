/*
 * Shows the thumbnail of one slide page, or a loading image while no thumbnail path is known, and
 * switches between the two when a matching OnPPtDetail event arrives on the main thread. The page
 * is identified by pageId, which filters incoming events, and by the page index of the detail
 * passed to the constructor, which must equal the event's index. Glide loads the images into the
 * two ImageViews, and the EventBus registration lasts from onCreate to onDestroy.
 */
package app.fileshare;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.torletia.app.model.EventBusBean.OnPPtDetail;
import com.torletia.app.model.NewPptPageDetail;
import com.torletia.starET.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import config.AppConfig;

import org.greenrobot.eventbus.ThreadMode;

public class PptPageFragment extends Fragment {
    ImageView thumbnailView;
    ImageView loadingView;
    String pageId;

    private NewPptPageDetail pageDetail;

    /**
     * With no arguments, pageDetail and pageId stay null, so the view shows the loading image and
     * every event is ignored after the id check.
     */
    public PptPageFragment() {
    }

    public PptPageFragment(NewPptPageDetail pageDetail, String pageId) {
        this.pageDetail = pageDetail;
        this.pageId = pageId;
    }

    /**
     * When AppConfig.fixFontScale is set, the scale is forced to 1, so text in sp is sized like
     * dp.
     */
    private void applyFontScale() {// 忽略字体大小修改
        if (AppConfig.fixFontScale) {
            Configuration configuration = getResources().getConfiguration();
            configuration.fontScale = 1;
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            // The change is applied to the activity's base context resources, so it reaches every
            // view inflated through that activity, not only this fragment.
            getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before onCreateView inflates the layout, so the layout's text is measured with the
        // fixed scale.
        applyFontScale();
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_pptpager, container, false);
        System.out.println("notifyDataSetChangedonCreateView" + (pageDetail == null ? "" : pageDetail.getPageindex()));
        thumbnailView = rootView.findViewById(R.id.image);
        loadingView = rootView.findViewById(R.id.load_image);
        // A missing detail or an empty or null path shows the loading image in place of the thumbnail.
        if (pageDetail != null && !TextUtils.isEmpty(pageDetail.getThumbnailPath())) {
            loadingView.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(pageDetail.getThumbnailPath())
                    .into(thumbnailView);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
            Glide.with(getActivity())
                    .load(R.drawable.load_image).into(loadingView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPPtDetail event) {
        // TextUtils.equals treats two nulls as equal, and a null against a value as different.
        if (!TextUtils.equals(pageId, event.getId())) {
            return;
        }
        NewPptPageDetail pptPageDetail = event.getPptPageDetail();
        // Only the page whose stored index matches is updated; the stored pageDetail is not
        // replaced, so it keeps matching later events for the same index.
        if (pageDetail != null && pageDetail.getPageindex() == pptPageDetail.getPageindex()) {
            // Same rule as in onCreateView: an empty or null path falls back to the loading image.
            if (!TextUtils.isEmpty(pptPageDetail.getThumbnailPath())) {
                loadingView.setVisibility(View.INVISIBLE);
                thumbnailView.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(pptPageDetail.getThumbnailPath()).into(thumbnailView);
            } else {
                loadingView.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.INVISIBLE);
                Glide.with(getActivity())
                        .load(R.drawable.load_image).into(loadingView);
            }
        }
    }
}

package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.fileshare.PptPageFragment;

import com.torletia.app.model.NewPptPageDetail;

import java.util.List;

/**
 * Slide pages of the PPT remote's pager: one PptPageFragment per page detail, keyed by the file
 * path so each page picks up its own thumbnail when the detail arrives.
 */
public class PptPageAdapter extends FragmentStateAdapter {
    private final List<NewPptPageDetail> pageDetails;
    private final String filePath;

    public PptPageAdapter(FragmentActivity activity, List<NewPptPageDetail> pageDetails, String filePath) {
        super(activity);
        this.pageDetails = pageDetails;
        this.filePath = filePath;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return new PptPageFragment(pageDetails.get(position), filePath);
    }

    @Override
    public int getItemCount() {
        return pageDetails.size();
    }
}

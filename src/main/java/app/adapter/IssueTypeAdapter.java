/*
 * Lists issue types as checkboxes, one per ValueDTO, and remembers which ones the user has ticked.
 * Ticks are kept in a set inside the adapter and mirrored onto each item's selected flag, so
 * callers can read the choice from the items they passed in.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.AppTypeInfo;
import com.torletia.starET.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IssueTypeAdapter extends RecyclerView.Adapter {
    private List<AppTypeInfo.ValueDTO> issueTypes = new ArrayList<>();
    /**
     * Matched by the DTO's equals and hashCode; it starts empty and only changes through the
     * checkbox listener below.
     */
    private final Set<AppTypeInfo.ValueDTO> checkedTypes = new HashSet<>();
    LayoutInflater inflater;

    public IssueTypeAdapter(Context context, List<AppTypeInfo.ValueDTO> issueTypes) {
        this.issueTypes = issueTypes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor replaces the initial empty one, so that argument must
        // not be null.
        return issueTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final AppTypeInfo.ValueDTO issueType=issueTypes.get(position);
        IssueViewHolder issueViewHolder = (IssueViewHolder) holder;
        issueViewHolder.checkBox.setText(issueType.getIssueTypeName());
        // The listener is replaced on every bind, so a recycled row only ever writes to the item
        // it currently shows. The checked state is restored from the items ticked in this adapter.
        issueViewHolder.checkBox.setOnCheckedChangeListener(null);
        issueViewHolder.checkBox.setChecked(checkedTypes.contains(issueType));
        issueViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking removes the item again, so the set holds only currently ticked items;
                // ticking an item already present leaves the set unchanged.
                if (isChecked) {
                    checkedTypes.add(issueType);
                } else {
                    checkedTypes.remove(issueType);
                }
                // The selected flag is kept equal to set membership, so flag and set agree after
                // every tap.
                if(isChecked) {
                    issueType.setSelected(true);
                } else {
                    issueType.setSelected(false);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Inflating with no parent drops the root's own layout params, so an explicit MATCH_PARENT
        // width and WRAP_CONTENT height are set to make each row span the list.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_log_err_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        RecyclerView.ViewHolder view = new IssueViewHolder(itemView);

        return view;

    }

    class IssueViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public IssueViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast expects err_cb in activity_log_err_item to be a CheckBox.
            checkBox = (CheckBox) itemView.findViewById(R.id.err_cb);
        }
    }
}

/*
 * A RecyclerView adapter of color swatches with single selection. The selection lives in each
 * ColorBean's selected flag: binding shows the tick from that flag, and a tap clears every flag,
 * sets the tapped one, redraws the whole list and passes the new color string to the optional
 * listener. The selectedColor field starts from the constructor argument and follows each tap, but
 * binding never reads it.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.ColorBean;
import com.torletia.starET.R;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {
    private List<ColorBean> colors;
    private OnColorSelectedListener listener;
    LayoutInflater inflater;
    /**
     * Last color chosen by a tap, or the constructor value before any tap.
     */
    String selectedColor;
    public ColorAdapter(Context context, List<ColorBean> colorBeans, String selectedColor) {
        colors = new ArrayList<>();
        // The caller's list is kept by reference, so the selection flags set here also change the
        // caller's beans.
        this.colors = colorBeans;
        this.selectedColor = selectedColor;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(String color);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this throws.
        return colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        ColorBean colorBean = colors.get(position);
        if (colorBean.isSelected()) {
            colorViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            colorViewHolder.selectedIcon.setVisibility(View.GONE);
        }
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for others, so every bean needs a color in that form.
        colorViewHolder.colorView.setBackgroundColor(Color.parseColor(colorBean.getColor()));
        colorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the swatch that is already selected does nothing and sends no callback.
                if (colors.get(position).isSelected()) {
                    return;
                }
                // Clearing every flag first means exactly one bean is selected after a tap, even
                // if several were marked before.
                for (int i = 0; i < colors.size(); i++) {
                    if (colors.get(i).isSelected()) {
                        colors.get(i).setSelected(false);
                    }
                }
                selectedColor = colors.get(position).getColor();
                colors.get(position).setSelected(true);
                // The previously selected position is not tracked, so the whole list is redrawn to
                // hide its old tick.
                ColorAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onColorSelected(selectedColor);
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, the root gets no layout params from the XML, so the next line
        // sets full width and wrap-content height.
        @SuppressLint("InflateParams") View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ColorViewHolder holder = new ColorViewHolder(root);
        return holder;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        public View colorView;
        public View itemView;
        public ImageView selectedIcon;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            colorView = itemView.findViewById(R.id.color_v);
            selectedIcon = itemView.findViewById(R.id.select_iv);
        }
    }
}

/*
 * Shows each design's thumbnail in a cell sized by the constructor's width and height, which
 * override the sizes in item_design. onBindViewHolder loads the image with Glide and shows the
 * lock mark only for "Paid" designs while premium is false. It forwards taps to the context, cast
 * to OnDesignClickListener. premium is the only mutable state, and setPremium rebinds every cell
 * so locks appear or vanish.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalsarix.logomaker.R;

import models.Design;

import java.util.List;

/**
 * Design thumbnails in cells of a fixed size, with a lock mark on paid designs while the user is
 * not premium. The context is the click listener.
 */
public class DesignsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnDesignClickListener {
        void onDesignClick(Design design);
    }

    private final Context context;
    private final int width;
    private final int height;
    private final List<Design> designs;
    private boolean premium;

    public DesignsAdapter(Context context, int width, int height, List<Design> designs, boolean premium) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.designs = designs;
        this.premium = premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_design, parent, false);
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        // ViewHolder is abstract, so an empty anonymous subclass wraps the view; child views are
        // looked up at bind time instead of being cached.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Design design = designs.get(position);
        Glide.with(context).load(design.getThumbUrl()).centerCrop().placeholder(R.drawable.loading2).error(R.drawable.error2)
                .into((ImageView) holder.itemView.findViewById(R.id.design_iv));
        // Visibility is set in both cases because a recycled cell keeps whatever the previous
        // design left.
        holder.itemView.findViewById(R.id.lock_mark).setVisibility(!premium && design.getCategory().equals("Paid") ? View.VISIBLE : View.GONE);
        // The context must implement OnDesignClickListener, or the cast throws ClassCastException
        // on the first tap.
        holder.itemView.setOnClickListener(v -> ((OnDesignClickListener) context).onDesignClick(design));
    }

    @Override
    public int getItemCount() {
        return designs.size();
    }
}

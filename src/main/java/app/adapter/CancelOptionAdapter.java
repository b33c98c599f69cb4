/*
 * Binds each CancelOption's name to a radio button and, on every bind, checks only the rows whose
 * name matches the stored reason. A tap goes to CancelOptionClickListener, which writes the reason
 * and asks the adapter to rebind all rows, so the check moves from the old row to the new one.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.model.CancelOption;
import app.state.AppSession;

import java.util.ArrayList;

/**
 * Lists cancel reasons as radio buttons. The choice lives in AppSession.cancelReason rather
 * than in the adapter, so it survives rebinding.
 */
public class CancelOptionAdapter extends RecyclerView.Adapter<CancelOptionAdapter.CancelOptionViewHolder> {

    public Context context;
    public ArrayList<CancelOption> options;

    /**
     * Only the radio button is kept, and its text carries the option name that binding later
     * compares against the session.
     */
    public class CancelOptionViewHolder extends RecyclerView.ViewHolder {
        public RadioButton colourButton;

        public CancelOptionViewHolder(@NonNull View view) {
            super(view);
            colourButton = view.findViewById(R.id.radioButton_colour);
            RelativeLayout colourLayout = view.findViewById(R.id.color);
            TextView label = view.findViewById(R.id.v_or_g);
        }
    }

    public CancelOptionAdapter(Context context, ArrayList<CancelOption> list) {
        this.context = context;
        options = list;
    }

    @NonNull
    @Override
    public CancelOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cancel_card, parent, false);
        return new CancelOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CancelOptionViewHolder holder, int position) {
        // AppSession.instance.cancelReason must be non-null by the time any row binds, because the
        // comparison below calls a method on it.
        CancelOption option = options.get(position);
        // The text is set before the comparison reads it back, so the match uses this option's own
        // name.
        holder.colourButton.setText(option.name);

        // A new listener is made on each bind so it carries the option now shown in this reused
        // holder, not one from an earlier position.
        holder.colourButton.setOnClickListener(new CancelOptionClickListener(this, option));

        // The comparison against the displayed name is case-insensitive. A match sets checked and
        // selected, and any other row has them cleared.
        if (AppSession.instance.cancelReason.equalsIgnoreCase(holder.colourButton.getText().toString())) {
            holder.colourButton.setSelected(true);
            holder.colourButton.setChecked(true);
        } else {
            holder.colourButton.setSelected(false);
            holder.colourButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}

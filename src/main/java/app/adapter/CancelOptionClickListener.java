/*
 * Click handler for one cancel-reason row: it records the row's option name as the session's
 * cancel reason and rebinds every row of the adapter.
 */
package app.adapter;

import android.view.View;

import app.model.CancelOption;
import app.state.AppSession;
import common.util.StringUtils;

public class CancelOptionClickListener implements View.OnClickListener {
    public final CancelOptionAdapter adapter; public final CancelOption option;

    @Override
    public void onClick(View v) {
        AppSession.instance.cancelReason = option.name;
        // Notifying the whole range from 0 to size makes each row rerun its comparison, which
        // unchecks the previously chosen row.
        int size = adapter.options.size();
        adapter.notifyItemRangeChanged(0, size);
        StringUtils.appendAndLog(new StringBuilder().append("Main_prefence.getInstance().cancel_selected_name = "),
                AppSession.instance.cancelReason, "OMG");
    }

    public CancelOptionClickListener(CancelOptionAdapter adapt, CancelOption opts) { adapter = adapt;
        option = opts;
    }
}

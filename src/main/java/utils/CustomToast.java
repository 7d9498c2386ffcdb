package utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with its own plain view. Showing it lights the screen up.
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
        TextView view = new TextView(context);
        view.setText("wake up");
        setView(view);
        setDuration(Toast.LENGTH_SHORT);
    }
}

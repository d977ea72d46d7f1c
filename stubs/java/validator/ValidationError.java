// Stand-in for the annotation validator library's ValidationError (not served by any registry): one
// failing view with the messages of its failed rules.
package validator;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ValidationError {
    private final View view;
    final List<String> messages = new ArrayList<>();

    ValidationError(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /** The failed rules' messages, one per line. */
    public String getCollatedErrorMessage(Context context) {
        return TextUtils.join("\n", messages);
    }
}

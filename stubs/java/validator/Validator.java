// Stand-in for the annotation validator library's Validator (not served by any registry). validate()
// checks, in declaration order, the target's TextView/EditText fields annotated @NotEmpty / @Length
// against their getText(), and calls the listener back at once on the calling thread.
package validator;

import android.widget.TextView;

import validator.annotation.Length;
import validator.annotation.NotEmpty;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Validator {

    public interface ValidationListener {
        void onValidationSucceeded();

        void onValidationFailed(List<ValidationError> errors);
    }

    private final Object target;
    private ValidationListener listener;

    public Validator(Object target) {
        this.target = target;
    }

    public void setValidationListener(ValidationListener listener) {
        this.listener = listener;
    }

    public void validate() {
        List<ValidationError> errors = new ArrayList<>();
        for (Field field : target.getClass().getDeclaredFields()) {
            NotEmpty notEmpty = field.getAnnotation(NotEmpty.class);
            Length length = field.getAnnotation(Length.class);
            if (notEmpty == null && length == null) {
                continue;
            }
            Object value;
            try {
                field.setAccessible(true);
                value = field.get(target);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (!(value instanceof TextView)) {
                continue;
            }
            TextView view = (TextView) value;
            String text = view.getText() == null ? "" : view.getText().toString();
            ValidationError error = new ValidationError(view);
            if (notEmpty != null && text.isEmpty()) {
                error.messages.add(notEmpty.message());
            }
            if (length != null && (text.length() < length.min() || text.length() > length.max())) {
                error.messages.add(length.message());
            }
            if (!error.messages.isEmpty()) {
                errors.add(error);
            }
        }
        if (listener == null) {
            return;
        }
        if (errors.isEmpty()) {
            listener.onValidationSucceeded();
        } else {
            listener.onValidationFailed(errors);
        }
    }
}

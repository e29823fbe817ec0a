package timeformat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats ms timestamps with one date pattern; each instance has its own SimpleDateFormat, as
 * that class is not thread-safe.
 */
public class DateFormatter {

    private final SimpleDateFormat format;

    private DateFormatter(String pattern) {
        format = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static DateFormatter getInstance(String pattern) {
        return new DateFormatter(pattern);
    }

    public String format(long time) {
        return format.format(new Date(time));
    }
}

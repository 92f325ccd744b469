package rs.mondo.android.db;

import java.util.Date;

/**
 * Stores dates as epoch milliseconds; null stays null both ways.
 */
public class DateConverter {
    public Date fromTimestamp(Long value) {
        // The value is epoch milliseconds. For example, 1500 is 1.5 seconds after the epoch.
        return value == null ? null : new Date(value);
    }

    public Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}

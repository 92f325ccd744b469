package rs.mondo.android.db;

/**
 * Poll answers given on this device (table_poll); implemented by PollDaoImpl.
 */
public interface PollItemDao {
    /**
     * Rows are keyed by poll_id, so each poll has one row.
     */
    void insert(PollItem newPollItem);

    PollItem findById(Long id);
}

package rs.mondo.android.db;

import java.util.List;

/**
 * The archive of saved stories (table_archive); implemented by ArchiveDaoImpl.
 */
public interface ReadDocumentDao {
    /**
     * Rows are keyed by document_id, so each document has one row.
     */
    void insert(ArchiveItem newArchiveItem);

    void deleteById(long id);

    void deleteAll();

    ArchiveItem findById(Long id);

    Long lookupId(long docId);

    List<ArchiveItem> getAll();
}

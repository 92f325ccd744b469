package rs.mondo.android.ui.news.slider;

/**
 * Lets a switch on NewsItemHolder.ItemType use fixed case numbers, so reordering the enum keeps case 1 for
 * VIDEO and 2 for VIDEO_SHOW.
 */
public final class VideoTypeOrdinalMap {

    /**
     * <p>Maps each video type's ordinal to its switch case number</p>
     */
    public static final int[] CASE_NUMBERS = new int[NewsItemHolder.ItemType.values().length];

    static {
        // Other types stay 0, which matches no case and falls to the default branch.
        CASE_NUMBERS[NewsItemHolder.ItemType.VIDEO.ordinal()] = 1;
        CASE_NUMBERS[NewsItemHolder.ItemType.VIDEO_SHOW.ordinal()] = 2;
    }
}

/*
 * Holds fixed arrays of attribute ids, one array per kind of styled view, and nothing but these
 * constants.
 */
package unnamed;

/**
 * Attribute id arrays used to read styled attributes.
 */
public abstract class StyleableIds {
    /**
     * Each array lists its ids in ascending order. The six ids in this array all reappear in
     * SWITCH_ATTRS.
     */
    public static final int[] SUMMARY_TOGGLE_ATTRS = {16843247, 16843248, 16843249, 2130903158, 2130903354,
            2130903355};

    public static final int[] DIALOG_ATTRS = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255,
            2130903151, 2130903152, 2130903153, 2130903157, 2130903268, 2130903286};

    /**
     * Holds only the last id of LIST_ATTRS.
     */
    public static final int[] EXTRA_LIST_ATTRS = {2130903407};

    public static final int[] LIST_ATTRS = {16842930, 16843256, 2130903184, 2130903185, 2130903407};

    /**
     * Holds the same ids as LIST_ATTRS, without its last entry.
     */
    public static final int[] MULTI_LIST_ATTRS = {16842930, 16843256, 2130903184, 2130903185};

    /**
     * The largest array here, with 36 ids.
     */
    public static final int[] PREFERENCE_ATTRS = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238,
            16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129,
            2130903081, 2130903083, 2130903148, 2130903149, 2130903182, 2130903183, 2130903209, 2130903216,
            2130903217, 2130903226, 2130903228, 2130903232, 2130903271, 2130903281, 2130903317, 2130903321,
            2130903328, 2130903353, 2130903387, 2130903410};

    public static final int[] GROUP_ATTRS = {16843239, 2130903224, 2130903272};

    public static final int[] MAX_SIZE_ATTRS = {16843039, 16843040, 2130903259, 2130903260};

    public static final int[] SEEK_BAR_ATTRS = {16842994, 16843062, 2130903076, 2130903263, 2130903314,
            2130903324, 2130903406};

    public static final int[] SWITCH_ATTRS = {16843247, 16843248, 16843249, 16843627, 16843628, 2130903158,
            2130903354, 2130903355, 2130903362, 2130903363};

    /**
     * Holds the same ten ids, in the same order, as SWITCH_ATTRS.
     */
    public static final int[] SWITCH_COMPAT_ATTRS = {16843247, 16843248, 16843249, 16843627, 16843628, 2130903158,
            2130903354, 2130903355, 2130903362, 2130903363};
}

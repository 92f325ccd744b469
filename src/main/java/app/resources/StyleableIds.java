/*
 * Publishes thirty-four int arrays, plus int position constants that each pick one entry out of
 * one of those arrays. Every field is final and gets its value exactly once, in the single static
 * initializer, when the class is first initialized. A caller reads an entry by pairing an array
 * with an index of the same number: STYLEABLE_ARRAY_4[STYLEABLE_4_INDEX_5] yields 2130968663. The
 * values are set in the initializer rather than at the declaration, so they are not compile-time
 * constants. Callers therefore read them at run time instead of inlining them, and cannot use them
 * as switch case labels.
 */
package app.resources;

// Attribute id arrays; STYLEABLE_n_INDEX_i is the position i of an attribute within STYLEABLE_ARRAY_n.
public final class StyleableIds {

  /**
   * Index fields are interleaved across arrays rather than grouped by array. The number after
   * STYLEABLE_ names the array the field applies to, and the number after INDEX_ is the value it
   * is assigned below. For example, STYLEABLE_4_INDEX_5 is 5 and only has meaning against
   * STYLEABLE_ARRAY_4.
   */
  public static final int STYLEABLE_4_INDEX_5;

  public static final int STYLEABLE_7_INDEX_1;

  /**
   * STYLEABLE_ARRAY_14 holds three values, and its indices 0, 1 and 2 cover every position.
   * STYLEABLE_14_INDEX_0 selects 16843017.
   */
  public static final int STYLEABLE_14_INDEX_0;

  public static final int STYLEABLE_20_INDEX_1;

  public static final int STYLEABLE_30_INDEX_3;

  public static final int STYLEABLE_33_INDEX_13;

  public static final int STYLEABLE_4_INDEX_6;

  public static final int STYLEABLE_7_INDEX_2;

  public static final int STYLEABLE_14_INDEX_1;

  public static final int STYLEABLE_20_INDEX_2;

  public static final int STYLEABLE_30_INDEX_4;

  public static final int STYLEABLE_33_INDEX_14;

  public static final int STYLEABLE_4_INDEX_7;

  public static final int STYLEABLE_7_INDEX_3;

  public static final int STYLEABLE_14_INDEX_2;

  public static final int STYLEABLE_20_INDEX_3;

  public static final int STYLEABLE_30_INDEX_5;

  public static final int STYLEABLE_33_INDEX_15;

  public static final int STYLEABLE_4_INDEX_8;

  public static final int STYLEABLE_7_INDEX_4;

  public static final int STYLEABLE_20_INDEX_4;

  public static final int STYLEABLE_30_INDEX_6;

  public static final int STYLEABLE_33_INDEX_16;

  public static final int STYLEABLE_4_INDEX_9;

  public static final int STYLEABLE_7_INDEX_5;

  public static final int STYLEABLE_15_INDEX_0;

  /**
   * STYLEABLE_ARRAY_20 has ten entries, but only positions 0 to 4, 8 and 9 get constants.
   * Positions 5, 6 and 7 have none, so reading them by name needs a new field declared here and
   * assigned in the static block.
   */
  public static final int STYLEABLE_20_INDEX_8;

  public static final int STYLEABLE_30_INDEX_7;

  public static final int STYLEABLE_33_INDEX_17;

  public static final int STYLEABLE_4_INDEX_10;

  public static final int STYLEABLE_7_INDEX_6;

  public static final int STYLEABLE_15_INDEX_1;

  public static final int STYLEABLE_20_INDEX_9;

  public static final int STYLEABLE_30_INDEX_8;

  public static final int STYLEABLE_33_INDEX_18;

  public static final int STYLEABLE_4_INDEX_11;

  public static final int STYLEABLE_15_INDEX_2;

  public static final int STYLEABLE_30_INDEX_9;

  public static final int STYLEABLE_33_INDEX_19;

  /**
   * STYLEABLE_ARRAY_8 has seventeen entries, and the constants STYLEABLE_8_INDEX_0 through
   * STYLEABLE_8_INDEX_16 cover every one of them.
   */
  public static final int STYLEABLE_8_INDEX_0;

  public static final int STYLEABLE_15_INDEX_3;

  public static final int STYLEABLE_21_INDEX_0;

  public static final int STYLEABLE_30_INDEX_10;

  public static final int STYLEABLE_33_INDEX_20;

  /**
   * This is the only index declared for STYLEABLE_ARRAY_5, which holds thirteen values. Position 3
   * yields 2130968703.
   */
  public static final int STYLEABLE_5_INDEX_3;

  public static final int STYLEABLE_8_INDEX_1;

  public static final int STYLEABLE_21_INDEX_1;

  public static final int STYLEABLE_30_INDEX_11;

  public static final int STYLEABLE_33_INDEX_21;

  public static final int STYLEABLE_8_INDEX_2;

  public static final int STYLEABLE_16_INDEX_0;

  public static final int STYLEABLE_30_INDEX_12;

  public static final int STYLEABLE_33_INDEX_22;

  /**
   * STYLEABLE_ARRAY_6 has forty-one entries at positions 0 to 40. Every position has a constant
   * except 37.
   */
  public static final int STYLEABLE_6_INDEX_0;

  public static final int STYLEABLE_8_INDEX_3;

  public static final int STYLEABLE_22_INDEX_0;

  public static final int STYLEABLE_30_INDEX_13;

  public static final int STYLEABLE_33_INDEX_23;

  public static final int STYLEABLE_6_INDEX_1;

  public static final int STYLEABLE_8_INDEX_4;

  public static final int STYLEABLE_17_INDEX_0;

  public static final int STYLEABLE_22_INDEX_1;

  public static final int STYLEABLE_30_INDEX_14;

  public static final int STYLEABLE_33_INDEX_24;

  public static final int STYLEABLE_6_INDEX_2;

  public static final int STYLEABLE_8_INDEX_5;

  public static final int STYLEABLE_17_INDEX_1;

  public static final int STYLEABLE_30_INDEX_15;

  public static final int STYLEABLE_33_INDEX_25;

  public static final int STYLEABLE_6_INDEX_3;

  public static final int STYLEABLE_8_INDEX_6;

  public static final int STYLEABLE_17_INDEX_2;

  public static final int STYLEABLE_23_INDEX_0;

  public static final int STYLEABLE_30_INDEX_16;

  public static final int STYLEABLE_33_INDEX_26;

  public static final int STYLEABLE_6_INDEX_4;

  public static final int STYLEABLE_8_INDEX_7;

  public static final int STYLEABLE_17_INDEX_3;

  public static final int STYLEABLE_23_INDEX_1;

  public static final int STYLEABLE_30_INDEX_17;

  public static final int STYLEABLE_33_INDEX_27;

  public static final int STYLEABLE_6_INDEX_5;

  public static final int STYLEABLE_8_INDEX_8;

  public static final int STYLEABLE_17_INDEX_4;

  public static final int STYLEABLE_30_INDEX_18;

  public static final int STYLEABLE_33_INDEX_28;

  public static final int STYLEABLE_6_INDEX_6;

  public static final int STYLEABLE_8_INDEX_9;

  public static final int STYLEABLE_17_INDEX_5;

  public static final int STYLEABLE_24_INDEX_0;

  public static final int STYLEABLE_30_INDEX_19;

  public static final int STYLEABLE_33_INDEX_29;

  public static final int STYLEABLE_6_INDEX_7;

  public static final int STYLEABLE_8_INDEX_10;

  public static final int STYLEABLE_17_INDEX_6;

  public static final int STYLEABLE_24_INDEX_1;

  public static final int STYLEABLE_30_INDEX_20;

  public static final int STYLEABLE_33_INDEX_30;

  public static final int STYLEABLE_6_INDEX_8;

  public static final int STYLEABLE_8_INDEX_11;

  public static final int STYLEABLE_17_INDEX_7;

  public static final int STYLEABLE_30_INDEX_21;

  public static final int STYLEABLE_33_INDEX_31;

  public static final int STYLEABLE_6_INDEX_9;

  public static final int STYLEABLE_8_INDEX_12;

  public static final int STYLEABLE_17_INDEX_8;

  public static final int STYLEABLE_25_INDEX_0;

  public static final int STYLEABLE_30_INDEX_22;

  public static final int STYLEABLE_33_INDEX_32;

  public static final int STYLEABLE_6_INDEX_10;

  public static final int STYLEABLE_8_INDEX_13;

  public static final int STYLEABLE_17_INDEX_9;

  public static final int STYLEABLE_25_INDEX_1;

  public static final int STYLEABLE_30_INDEX_23;

  public static final int STYLEABLE_33_INDEX_33;

  public static final int STYLEABLE_6_INDEX_11;

  public static final int STYLEABLE_8_INDEX_14;

  public static final int STYLEABLE_17_INDEX_10;

  public static final int STYLEABLE_25_INDEX_2;

  public static final int STYLEABLE_30_INDEX_24;

  public static final int STYLEABLE_33_INDEX_34;

  public static final int STYLEABLE_6_INDEX_12;

  public static final int STYLEABLE_8_INDEX_15;

  public static final int STYLEABLE_17_INDEX_11;

  public static final int STYLEABLE_33_INDEX_35;

  public static final int STYLEABLE_6_INDEX_13;

  public static final int STYLEABLE_8_INDEX_16;

  public static final int STYLEABLE_17_INDEX_12;

  public static final int STYLEABLE_26_INDEX_0;

  public static final int STYLEABLE_31_INDEX_0;

  public static final int STYLEABLE_33_INDEX_36;

  public static final int STYLEABLE_6_INDEX_14;

  public static final int STYLEABLE_17_INDEX_13;

  public static final int STYLEABLE_31_INDEX_1;

  public static final int STYLEABLE_33_INDEX_37;

  public static final int STYLEABLE_6_INDEX_15;

  public static final int STYLEABLE_9_INDEX_0;

  public static final int STYLEABLE_17_INDEX_14;

  public static final int STYLEABLE_27_INDEX_0;

  public static final int STYLEABLE_31_INDEX_2;

  public static final int STYLEABLE_33_INDEX_38;

  public static final int STYLEABLE_6_INDEX_16;

  public static final int STYLEABLE_9_INDEX_1;

  public static final int STYLEABLE_17_INDEX_15;

  public static final int STYLEABLE_27_INDEX_1;

  public static final int STYLEABLE_31_INDEX_3;

  public static final int STYLEABLE_33_INDEX_39;

  public static final int STYLEABLE_1_INDEX_0;

  public static final int STYLEABLE_6_INDEX_17;

  public static final int STYLEABLE_17_INDEX_16;

  public static final int STYLEABLE_27_INDEX_2;

  public static final int STYLEABLE_31_INDEX_4;

  public static final int STYLEABLE_33_INDEX_40;

  public static final int STYLEABLE_1_INDEX_1;

  public static final int STYLEABLE_6_INDEX_18;

  public static final int STYLEABLE_10_INDEX_0;

  /**
   * The STYLEABLE_17 indices jump from 16 to 19. Positions 17 and 18 of STYLEABLE_ARRAY_17 hold
   * 2130969276 and 2130969279 and have no constant.
   */
  public static final int STYLEABLE_17_INDEX_19;

  public static final int STYLEABLE_27_INDEX_3;

  public static final int STYLEABLE_31_INDEX_5;

  public static final int STYLEABLE_33_INDEX_41;

  public static final int STYLEABLE_1_INDEX_2;

  public static final int STYLEABLE_6_INDEX_19;

  public static final int STYLEABLE_10_INDEX_1;

  public static final int STYLEABLE_17_INDEX_20;

  public static final int STYLEABLE_27_INDEX_4;

  public static final int STYLEABLE_31_INDEX_6;

  public static final int STYLEABLE_33_INDEX_42;

  public static final int STYLEABLE_1_INDEX_3;

  public static final int STYLEABLE_6_INDEX_20;

  public static final int STYLEABLE_27_INDEX_5;

  public static final int STYLEABLE_31_INDEX_7;

  public static final int STYLEABLE_33_INDEX_43;

  public static final int STYLEABLE_1_INDEX_4;

  public static final int STYLEABLE_6_INDEX_21;

  public static final int STYLEABLE_11_INDEX_0;

  /**
   * The STYLEABLE_18 indices start at 1. Position 0 of STYLEABLE_ARRAY_18 (16843277) has no
   * constant, while 1 through 8 cover the rest of its nine entries.
   */
  public static final int STYLEABLE_18_INDEX_1;

  public static final int STYLEABLE_27_INDEX_6;

  public static final int STYLEABLE_31_INDEX_8;

  public static final int STYLEABLE_33_INDEX_44;

  public static final int STYLEABLE_1_INDEX_5;

  public static final int STYLEABLE_6_INDEX_22;

  public static final int STYLEABLE_11_INDEX_1;

  public static final int STYLEABLE_18_INDEX_2;

  public static final int STYLEABLE_27_INDEX_7;

  public static final int STYLEABLE_31_INDEX_9;

  public static final int STYLEABLE_33_INDEX_45;

  public static final int STYLEABLE_1_INDEX_6;

  public static final int STYLEABLE_6_INDEX_23;

  public static final int STYLEABLE_11_INDEX_2;

  public static final int STYLEABLE_18_INDEX_3;

  public static final int STYLEABLE_27_INDEX_8;

  public static final int STYLEABLE_31_INDEX_10;

  public static final int STYLEABLE_33_INDEX_46;

  public static final int STYLEABLE_1_INDEX_7;

  public static final int STYLEABLE_6_INDEX_24;

  public static final int STYLEABLE_11_INDEX_3;

  public static final int STYLEABLE_18_INDEX_4;

  public static final int STYLEABLE_27_INDEX_9;

  /**
   * STYLEABLE_ARRAY_31 has sixteen entries. Its constants run 0 to 10, then 12 and 14, which
   * leaves positions 11, 13 and 15 unnamed.
   */
  public static final int STYLEABLE_31_INDEX_12;

  public static final int STYLEABLE_33_INDEX_47;

  public static final int STYLEABLE_6_INDEX_25;

  public static final int STYLEABLE_11_INDEX_4;

  public static final int STYLEABLE_18_INDEX_5;

  public static final int STYLEABLE_31_INDEX_14;

  public static final int STYLEABLE_33_INDEX_48;

  public static final int STYLEABLE_2_INDEX_0;

  public static final int STYLEABLE_6_INDEX_26;

  public static final int STYLEABLE_11_INDEX_5;

  public static final int STYLEABLE_18_INDEX_6;

  public static final int STYLEABLE_28_INDEX_0;

  public static final int STYLEABLE_33_INDEX_49;

  public static final int STYLEABLE_2_INDEX_1;

  public static final int STYLEABLE_6_INDEX_27;

  public static final int STYLEABLE_11_INDEX_6;

  public static final int STYLEABLE_18_INDEX_7;

  public static final int STYLEABLE_28_INDEX_1;

  public static final int STYLEABLE_32_INDEX_0;

  public static final int STYLEABLE_33_INDEX_50;

  public static final int STYLEABLE_6_INDEX_28;

  public static final int STYLEABLE_11_INDEX_7;

  public static final int STYLEABLE_18_INDEX_8;

  public static final int STYLEABLE_28_INDEX_2;

  public static final int STYLEABLE_33_INDEX_51;

  public static final int STYLEABLE_3_INDEX_0;

  public static final int STYLEABLE_6_INDEX_29;

  public static final int STYLEABLE_11_INDEX_8;

  public static final int STYLEABLE_28_INDEX_3;

  /**
   * STYLEABLE_33_INDEX_0 is declared between index 51 and index 54, so source order says nothing
   * about position. STYLEABLE_ARRAY_33 has sixty-two entries, and 52 and 53 are its only positions
   * without a constant.
   */
  public static final int STYLEABLE_33_INDEX_0;

  public static final int STYLEABLE_33_INDEX_54;

  public static final int STYLEABLE_3_INDEX_1;

  public static final int STYLEABLE_6_INDEX_30;

  public static final int STYLEABLE_11_INDEX_9;

  public static final int STYLEABLE_19_INDEX_0;

  public static final int STYLEABLE_28_INDEX_4;

  public static final int STYLEABLE_33_INDEX_1;

  public static final int STYLEABLE_33_INDEX_55;

  public static final int STYLEABLE_3_INDEX_2;

  public static final int STYLEABLE_6_INDEX_31;

  public static final int STYLEABLE_11_INDEX_10;

  public static final int STYLEABLE_19_INDEX_1;

  public static final int STYLEABLE_28_INDEX_5;

  public static final int STYLEABLE_33_INDEX_2;

  public static final int STYLEABLE_33_INDEX_56;

  public static final int STYLEABLE_3_INDEX_3;

  public static final int STYLEABLE_6_INDEX_32;

  public static final int STYLEABLE_11_INDEX_11;

  public static final int STYLEABLE_19_INDEX_2;

  public static final int STYLEABLE_28_INDEX_6;

  public static final int STYLEABLE_33_INDEX_3;

  public static final int STYLEABLE_33_INDEX_57;

  public static final int STYLEABLE_3_INDEX_4;

  public static final int STYLEABLE_6_INDEX_33;

  public static final int STYLEABLE_11_INDEX_12;

  public static final int STYLEABLE_19_INDEX_3;

  public static final int STYLEABLE_28_INDEX_7;

  public static final int STYLEABLE_33_INDEX_4;

  public static final int STYLEABLE_33_INDEX_58;

  public static final int STYLEABLE_3_INDEX_5;

  public static final int STYLEABLE_6_INDEX_34;

  /**
   * The STYLEABLE_11 indices skip from 12 to 15. Positions 13 and 14 of STYLEABLE_ARRAY_11 hold
   * 2130969276 and 2130969279 and have no constant.
   */
  public static final int STYLEABLE_11_INDEX_15;

  public static final int STYLEABLE_19_INDEX_4;

  public static final int STYLEABLE_33_INDEX_5;

  public static final int STYLEABLE_33_INDEX_59;

  public static final int STYLEABLE_3_INDEX_6;

  public static final int STYLEABLE_6_INDEX_35;

  public static final int STYLEABLE_11_INDEX_16;

  public static final int STYLEABLE_19_INDEX_5;

  public static final int STYLEABLE_29_INDEX_0;

  public static final int STYLEABLE_33_INDEX_6;

  public static final int STYLEABLE_33_INDEX_60;

  public static final int STYLEABLE_6_INDEX_36;

  public static final int STYLEABLE_19_INDEX_6;

  public static final int STYLEABLE_29_INDEX_1;

  public static final int STYLEABLE_33_INDEX_7;

  public static final int STYLEABLE_33_INDEX_61;

  public static final int STYLEABLE_4_INDEX_0;

  /**
   * Index 37 is skipped for STYLEABLE_ARRAY_6, so 36 and 38 are neighbours here.
   */
  public static final int STYLEABLE_6_INDEX_38;

  public static final int STYLEABLE_12_INDEX_0;

  public static final int STYLEABLE_19_INDEX_7;

  public static final int STYLEABLE_29_INDEX_2;

  public static final int STYLEABLE_33_INDEX_8;

  public static final int STYLEABLE_4_INDEX_1;

  public static final int STYLEABLE_6_INDEX_39;

  public static final int STYLEABLE_19_INDEX_8;

  public static final int STYLEABLE_33_INDEX_9;

  /**
   * STYLEABLE_ARRAY_34 has three entries, covered by indices 0, 1 and 2.
   */
  public static final int STYLEABLE_34_INDEX_0;

  public static final int STYLEABLE_4_INDEX_2;

  public static final int STYLEABLE_6_INDEX_40;

  public static final int STYLEABLE_13_INDEX_0;

  public static final int STYLEABLE_19_INDEX_9;

  public static final int STYLEABLE_30_INDEX_0;

  public static final int STYLEABLE_33_INDEX_10;

  public static final int STYLEABLE_34_INDEX_1;

  public static final int STYLEABLE_4_INDEX_3;

  public static final int STYLEABLE_13_INDEX_1;

  public static final int STYLEABLE_30_INDEX_1;

  public static final int STYLEABLE_33_INDEX_11;

  public static final int STYLEABLE_34_INDEX_2;

  public static final int STYLEABLE_4_INDEX_4;

  public static final int STYLEABLE_7_INDEX_0;

  public static final int STYLEABLE_20_INDEX_0;

  public static final int STYLEABLE_30_INDEX_2;

  public static final int STYLEABLE_33_INDEX_12;

  /**
   * The arrays are declared without initializers and assigned once in the static block. By the
   * time class initialization completes, each one refers to its filled array.
   */
  public static final int[] STYLEABLE_ARRAY_1;

  public static final int[] STYLEABLE_ARRAY_2;

  public static final int[] STYLEABLE_ARRAY_3;

  public static final int[] STYLEABLE_ARRAY_4;

  public static final int[] STYLEABLE_ARRAY_5;

  public static final int[] STYLEABLE_ARRAY_6;

  public static final int[] STYLEABLE_ARRAY_7;

  public static final int[] STYLEABLE_ARRAY_8;

  public static final int[] STYLEABLE_ARRAY_9;

  public static final int[] STYLEABLE_ARRAY_10;

  public static final int[] STYLEABLE_ARRAY_11;

  public static final int[] STYLEABLE_ARRAY_12;

  public static final int[] STYLEABLE_ARRAY_13;

  public static final int[] STYLEABLE_ARRAY_14;

  public static final int[] STYLEABLE_ARRAY_15;

  public static final int[] STYLEABLE_ARRAY_16;

  public static final int[] STYLEABLE_ARRAY_17;

  public static final int[] STYLEABLE_ARRAY_18;

  public static final int[] STYLEABLE_ARRAY_19;

  public static final int[] STYLEABLE_ARRAY_20;

  public static final int[] STYLEABLE_ARRAY_21;

  public static final int[] STYLEABLE_ARRAY_22;

  public static final int[] STYLEABLE_ARRAY_23;

  public static final int[] STYLEABLE_ARRAY_24;

  public static final int[] STYLEABLE_ARRAY_25;

  public static final int[] STYLEABLE_ARRAY_26;

  public static final int[] STYLEABLE_ARRAY_27;

  public static final int[] STYLEABLE_ARRAY_28;

  public static final int[] STYLEABLE_ARRAY_29;

  public static final int[] STYLEABLE_ARRAY_30;

  public static final int[] STYLEABLE_ARRAY_31;

  public static final int[] STYLEABLE_ARRAY_32;

  public static final int[] STYLEABLE_ARRAY_33;

  public static final int[] STYLEABLE_ARRAY_34;

  static {
    // No assignment in this block reads another field, so lines can be reordered freely. The
    // compiler still requires each final field to be assigned exactly once; a field declared above
    // but missing here, or assigned twice, fails to compile.
    STYLEABLE_4_INDEX_5 = 5;
    STYLEABLE_7_INDEX_1 = 1;
    STYLEABLE_14_INDEX_0 = 0;
    STYLEABLE_20_INDEX_1 = 1;
    STYLEABLE_30_INDEX_3 = 3;
    STYLEABLE_33_INDEX_13 = 13;
    STYLEABLE_4_INDEX_6 = 6;
    STYLEABLE_7_INDEX_2 = 2;
    STYLEABLE_14_INDEX_1 = 1;
    STYLEABLE_20_INDEX_2 = 2;
    STYLEABLE_30_INDEX_4 = 4;
    STYLEABLE_33_INDEX_14 = 14;
    STYLEABLE_4_INDEX_7 = 7;
    STYLEABLE_7_INDEX_3 = 3;
    STYLEABLE_14_INDEX_2 = 2;
    STYLEABLE_20_INDEX_3 = 3;
    STYLEABLE_30_INDEX_5 = 5;
    STYLEABLE_33_INDEX_15 = 15;
    STYLEABLE_4_INDEX_8 = 8;
    STYLEABLE_7_INDEX_4 = 4;
    STYLEABLE_20_INDEX_4 = 4;
    STYLEABLE_30_INDEX_6 = 6;
    STYLEABLE_33_INDEX_16 = 16;
    STYLEABLE_4_INDEX_9 = 9;
    STYLEABLE_7_INDEX_5 = 5;
    STYLEABLE_15_INDEX_0 = 0;
    // STYLEABLE_ARRAY_20[8] is 2130969342. Counting from 0, the entries run 16843237, 2130968705,
    // 2130968714, 2130968716, 2130969256, 2130969276, 2130969279, 2130969336 and then this one.
    STYLEABLE_20_INDEX_8 = 8;
    STYLEABLE_30_INDEX_7 = 7;
    STYLEABLE_33_INDEX_17 = 17;
    STYLEABLE_4_INDEX_10 = 10;
    STYLEABLE_7_INDEX_6 = 6;
    STYLEABLE_15_INDEX_1 = 1;
    STYLEABLE_20_INDEX_9 = 9;
    STYLEABLE_30_INDEX_8 = 8;
    STYLEABLE_33_INDEX_18 = 18;
    STYLEABLE_4_INDEX_11 = 11;
    STYLEABLE_15_INDEX_2 = 2;
    STYLEABLE_30_INDEX_9 = 9;
    STYLEABLE_33_INDEX_19 = 19;
    STYLEABLE_8_INDEX_0 = 0;
    STYLEABLE_15_INDEX_3 = 3;
    STYLEABLE_21_INDEX_0 = 0;
    STYLEABLE_30_INDEX_10 = 10;
    STYLEABLE_33_INDEX_20 = 20;
    STYLEABLE_5_INDEX_3 = 3;
    STYLEABLE_8_INDEX_1 = 1;
    STYLEABLE_21_INDEX_1 = 1;
    STYLEABLE_30_INDEX_11 = 11;
    STYLEABLE_33_INDEX_21 = 21;
    STYLEABLE_8_INDEX_2 = 2;
    STYLEABLE_16_INDEX_0 = 0;
    STYLEABLE_30_INDEX_12 = 12;
    STYLEABLE_33_INDEX_22 = 22;
    STYLEABLE_6_INDEX_0 = 0;
    STYLEABLE_8_INDEX_3 = 3;
    STYLEABLE_22_INDEX_0 = 0;
    STYLEABLE_30_INDEX_13 = 13;
    STYLEABLE_33_INDEX_23 = 23;
    STYLEABLE_6_INDEX_1 = 1;
    STYLEABLE_8_INDEX_4 = 4;
    STYLEABLE_17_INDEX_0 = 0;
    STYLEABLE_22_INDEX_1 = 1;
    STYLEABLE_30_INDEX_14 = 14;
    STYLEABLE_33_INDEX_24 = 24;
    STYLEABLE_6_INDEX_2 = 2;
    STYLEABLE_8_INDEX_5 = 5;
    STYLEABLE_17_INDEX_1 = 1;
    STYLEABLE_30_INDEX_15 = 15;
    STYLEABLE_33_INDEX_25 = 25;
    STYLEABLE_6_INDEX_3 = 3;
    STYLEABLE_8_INDEX_6 = 6;
    STYLEABLE_17_INDEX_2 = 2;
    STYLEABLE_23_INDEX_0 = 0;
    STYLEABLE_30_INDEX_16 = 16;
    STYLEABLE_33_INDEX_26 = 26;
    STYLEABLE_6_INDEX_4 = 4;
    STYLEABLE_8_INDEX_7 = 7;
    STYLEABLE_17_INDEX_3 = 3;
    STYLEABLE_23_INDEX_1 = 1;
    STYLEABLE_30_INDEX_17 = 17;
    STYLEABLE_33_INDEX_27 = 27;
    STYLEABLE_6_INDEX_5 = 5;
    STYLEABLE_8_INDEX_8 = 8;
    STYLEABLE_17_INDEX_4 = 4;
    STYLEABLE_30_INDEX_18 = 18;
    STYLEABLE_33_INDEX_28 = 28;
    STYLEABLE_6_INDEX_6 = 6;
    STYLEABLE_8_INDEX_9 = 9;
    STYLEABLE_17_INDEX_5 = 5;
    STYLEABLE_24_INDEX_0 = 0;
    STYLEABLE_30_INDEX_19 = 19;
    STYLEABLE_33_INDEX_29 = 29;
    STYLEABLE_6_INDEX_7 = 7;
    STYLEABLE_8_INDEX_10 = 10;
    STYLEABLE_17_INDEX_6 = 6;
    STYLEABLE_24_INDEX_1 = 1;
    STYLEABLE_30_INDEX_20 = 20;
    STYLEABLE_33_INDEX_30 = 30;
    STYLEABLE_6_INDEX_8 = 8;
    STYLEABLE_8_INDEX_11 = 11;
    STYLEABLE_17_INDEX_7 = 7;
    STYLEABLE_30_INDEX_21 = 21;
    STYLEABLE_33_INDEX_31 = 31;
    STYLEABLE_6_INDEX_9 = 9;
    STYLEABLE_8_INDEX_12 = 12;
    STYLEABLE_17_INDEX_8 = 8;
    STYLEABLE_25_INDEX_0 = 0;
    STYLEABLE_30_INDEX_22 = 22;
    STYLEABLE_33_INDEX_32 = 32;
    STYLEABLE_6_INDEX_10 = 10;
    STYLEABLE_8_INDEX_13 = 13;
    STYLEABLE_17_INDEX_9 = 9;
    STYLEABLE_25_INDEX_1 = 1;
    STYLEABLE_30_INDEX_23 = 23;
    STYLEABLE_33_INDEX_33 = 33;
    STYLEABLE_6_INDEX_11 = 11;
    STYLEABLE_8_INDEX_14 = 14;
    STYLEABLE_17_INDEX_10 = 10;
    STYLEABLE_25_INDEX_2 = 2;
    STYLEABLE_30_INDEX_24 = 24;
    STYLEABLE_33_INDEX_34 = 34;
    STYLEABLE_6_INDEX_12 = 12;
    STYLEABLE_8_INDEX_15 = 15;
    STYLEABLE_17_INDEX_11 = 11;
    STYLEABLE_33_INDEX_35 = 35;
    STYLEABLE_6_INDEX_13 = 13;
    STYLEABLE_8_INDEX_16 = 16;
    STYLEABLE_17_INDEX_12 = 12;
    STYLEABLE_26_INDEX_0 = 0;
    STYLEABLE_31_INDEX_0 = 0;
    STYLEABLE_33_INDEX_36 = 36;
    STYLEABLE_6_INDEX_14 = 14;
    STYLEABLE_17_INDEX_13 = 13;
    STYLEABLE_31_INDEX_1 = 1;
    STYLEABLE_33_INDEX_37 = 37;
    STYLEABLE_6_INDEX_15 = 15;
    STYLEABLE_9_INDEX_0 = 0;
    STYLEABLE_17_INDEX_14 = 14;
    STYLEABLE_27_INDEX_0 = 0;
    STYLEABLE_31_INDEX_2 = 2;
    STYLEABLE_33_INDEX_38 = 38;
    STYLEABLE_6_INDEX_16 = 16;
    STYLEABLE_9_INDEX_1 = 1;
    STYLEABLE_17_INDEX_15 = 15;
    STYLEABLE_27_INDEX_1 = 1;
    STYLEABLE_31_INDEX_3 = 3;
    STYLEABLE_33_INDEX_39 = 39;
    STYLEABLE_1_INDEX_0 = 0;
    STYLEABLE_6_INDEX_17 = 17;
    STYLEABLE_17_INDEX_16 = 16;
    STYLEABLE_27_INDEX_2 = 2;
    STYLEABLE_31_INDEX_4 = 4;
    STYLEABLE_33_INDEX_40 = 40;
    STYLEABLE_1_INDEX_1 = 1;
    STYLEABLE_6_INDEX_18 = 18;
    STYLEABLE_10_INDEX_0 = 0;
    STYLEABLE_17_INDEX_19 = 19;
    STYLEABLE_27_INDEX_3 = 3;
    STYLEABLE_31_INDEX_5 = 5;
    STYLEABLE_33_INDEX_41 = 41;
    STYLEABLE_1_INDEX_2 = 2;
    STYLEABLE_6_INDEX_19 = 19;
    STYLEABLE_10_INDEX_1 = 1;
    STYLEABLE_17_INDEX_20 = 20;
    STYLEABLE_27_INDEX_4 = 4;
    STYLEABLE_31_INDEX_6 = 6;
    STYLEABLE_33_INDEX_42 = 42;
    STYLEABLE_1_INDEX_3 = 3;
    STYLEABLE_6_INDEX_20 = 20;
    STYLEABLE_27_INDEX_5 = 5;
    STYLEABLE_31_INDEX_7 = 7;
    STYLEABLE_33_INDEX_43 = 43;
    STYLEABLE_1_INDEX_4 = 4;
    STYLEABLE_6_INDEX_21 = 21;
    STYLEABLE_11_INDEX_0 = 0;
    STYLEABLE_18_INDEX_1 = 1;
    STYLEABLE_27_INDEX_6 = 6;
    STYLEABLE_31_INDEX_8 = 8;
    STYLEABLE_33_INDEX_44 = 44;
    STYLEABLE_1_INDEX_5 = 5;
    STYLEABLE_6_INDEX_22 = 22;
    STYLEABLE_11_INDEX_1 = 1;
    STYLEABLE_18_INDEX_2 = 2;
    STYLEABLE_27_INDEX_7 = 7;
    STYLEABLE_31_INDEX_9 = 9;
    STYLEABLE_33_INDEX_45 = 45;
    STYLEABLE_1_INDEX_6 = 6;
    STYLEABLE_6_INDEX_23 = 23;
    STYLEABLE_11_INDEX_2 = 2;
    STYLEABLE_18_INDEX_3 = 3;
    STYLEABLE_27_INDEX_8 = 8;
    STYLEABLE_31_INDEX_10 = 10;
    STYLEABLE_33_INDEX_46 = 46;
    STYLEABLE_1_INDEX_7 = 7;
    STYLEABLE_6_INDEX_24 = 24;
    STYLEABLE_11_INDEX_3 = 3;
    STYLEABLE_18_INDEX_4 = 4;
    STYLEABLE_27_INDEX_9 = 9;
    STYLEABLE_31_INDEX_12 = 12;
    STYLEABLE_33_INDEX_47 = 47;
    STYLEABLE_6_INDEX_25 = 25;
    STYLEABLE_11_INDEX_4 = 4;
    STYLEABLE_18_INDEX_5 = 5;
    STYLEABLE_31_INDEX_14 = 14;
    STYLEABLE_33_INDEX_48 = 48;
    STYLEABLE_2_INDEX_0 = 0;
    STYLEABLE_6_INDEX_26 = 26;
    STYLEABLE_11_INDEX_5 = 5;
    STYLEABLE_18_INDEX_6 = 6;
    STYLEABLE_28_INDEX_0 = 0;
    STYLEABLE_33_INDEX_49 = 49;
    STYLEABLE_2_INDEX_1 = 1;
    STYLEABLE_6_INDEX_27 = 27;
    STYLEABLE_11_INDEX_6 = 6;
    STYLEABLE_18_INDEX_7 = 7;
    STYLEABLE_28_INDEX_1 = 1;
    STYLEABLE_32_INDEX_0 = 0;
    STYLEABLE_33_INDEX_50 = 50;
    STYLEABLE_6_INDEX_28 = 28;
    STYLEABLE_11_INDEX_7 = 7;
    STYLEABLE_18_INDEX_8 = 8;
    STYLEABLE_28_INDEX_2 = 2;
    STYLEABLE_33_INDEX_51 = 51;
    STYLEABLE_3_INDEX_0 = 0;
    STYLEABLE_6_INDEX_29 = 29;
    STYLEABLE_11_INDEX_8 = 8;
    STYLEABLE_28_INDEX_3 = 3;
    STYLEABLE_33_INDEX_0 = 0;
    STYLEABLE_33_INDEX_54 = 54;
    STYLEABLE_3_INDEX_1 = 1;
    STYLEABLE_6_INDEX_30 = 30;
    STYLEABLE_11_INDEX_9 = 9;
    STYLEABLE_19_INDEX_0 = 0;
    STYLEABLE_28_INDEX_4 = 4;
    STYLEABLE_33_INDEX_1 = 1;
    STYLEABLE_33_INDEX_55 = 55;
    STYLEABLE_3_INDEX_2 = 2;
    STYLEABLE_6_INDEX_31 = 31;
    STYLEABLE_11_INDEX_10 = 10;
    STYLEABLE_19_INDEX_1 = 1;
    STYLEABLE_28_INDEX_5 = 5;
    STYLEABLE_33_INDEX_2 = 2;
    STYLEABLE_33_INDEX_56 = 56;
    STYLEABLE_3_INDEX_3 = 3;
    STYLEABLE_6_INDEX_32 = 32;
    STYLEABLE_11_INDEX_11 = 11;
    STYLEABLE_19_INDEX_2 = 2;
    STYLEABLE_28_INDEX_6 = 6;
    STYLEABLE_33_INDEX_3 = 3;
    STYLEABLE_33_INDEX_57 = 57;
    STYLEABLE_3_INDEX_4 = 4;
    STYLEABLE_6_INDEX_33 = 33;
    STYLEABLE_11_INDEX_12 = 12;
    STYLEABLE_19_INDEX_3 = 3;
    STYLEABLE_28_INDEX_7 = 7;
    STYLEABLE_33_INDEX_4 = 4;
    STYLEABLE_33_INDEX_58 = 58;
    STYLEABLE_3_INDEX_5 = 5;
    STYLEABLE_6_INDEX_34 = 34;
    STYLEABLE_11_INDEX_15 = 15;
    STYLEABLE_19_INDEX_4 = 4;
    STYLEABLE_33_INDEX_5 = 5;
    STYLEABLE_33_INDEX_59 = 59;
    STYLEABLE_3_INDEX_6 = 6;
    STYLEABLE_6_INDEX_35 = 35;
    STYLEABLE_11_INDEX_16 = 16;
    STYLEABLE_19_INDEX_5 = 5;
    STYLEABLE_29_INDEX_0 = 0;
    STYLEABLE_33_INDEX_6 = 6;
    STYLEABLE_33_INDEX_60 = 60;
    STYLEABLE_6_INDEX_36 = 36;
    STYLEABLE_19_INDEX_6 = 6;
    STYLEABLE_29_INDEX_1 = 1;
    STYLEABLE_33_INDEX_7 = 7;
    STYLEABLE_33_INDEX_61 = 61;
    STYLEABLE_4_INDEX_0 = 0;
    STYLEABLE_6_INDEX_38 = 38;
    STYLEABLE_12_INDEX_0 = 0;
    STYLEABLE_19_INDEX_7 = 7;
    STYLEABLE_29_INDEX_2 = 2;
    STYLEABLE_33_INDEX_8 = 8;
    STYLEABLE_4_INDEX_1 = 1;
    STYLEABLE_6_INDEX_39 = 39;
    STYLEABLE_19_INDEX_8 = 8;
    STYLEABLE_33_INDEX_9 = 9;
    STYLEABLE_34_INDEX_0 = 0;
    STYLEABLE_4_INDEX_2 = 2;
    STYLEABLE_6_INDEX_40 = 40;
    STYLEABLE_13_INDEX_0 = 0;
    STYLEABLE_19_INDEX_9 = 9;
    STYLEABLE_30_INDEX_0 = 0;
    STYLEABLE_33_INDEX_10 = 10;
    STYLEABLE_34_INDEX_1 = 1;
    STYLEABLE_4_INDEX_3 = 3;
    STYLEABLE_13_INDEX_1 = 1;
    STYLEABLE_30_INDEX_1 = 1;
    STYLEABLE_33_INDEX_11 = 11;
    STYLEABLE_34_INDEX_2 = 2;
    STYLEABLE_4_INDEX_4 = 4;
    STYLEABLE_7_INDEX_0 = 0;
    STYLEABLE_20_INDEX_0 = 0;
    STYLEABLE_30_INDEX_2 = 2;
    STYLEABLE_33_INDEX_12 = 12;
    // Positions come only from the order of the literals. Inserting or removing a value shifts
    // every later entry, and with it the meaning of every index constant that points past it.
    // STYLEABLE_1_INDEX_7 selects the last of these eight values, 2130969340.
    STYLEABLE_ARRAY_1 = new int[] {
      16842964,
      16843919,
      16844096,
      2130968879,
      2130968900,
      2130969131,
      2130969132,
      2130969340
    };
    // Both values are named, by STYLEABLE_2_INDEX_0 and STYLEABLE_2_INDEX_1. The trailing comma is
    // legal in a Java array initializer and adds no element, so the length stays 2.
    STYLEABLE_ARRAY_2 = new int[] {
      2130969129,
      2130969130,
    };
    // There are seven values, with indices 0 through 6. STYLEABLE_3_INDEX_6 yields 2130969500.
    STYLEABLE_ARRAY_3 = new int[] {
      2130968641,
      2130968651,
      2130968653,
      2130968960,
      2130969175,
      2130969195,
      2130969500,
    };
    // There are thirteen values, but the index constants stop at 11. The last entry, 2130969279 at
    // position 12, has no name. STYLEABLE_4_INDEX_0 yields 16843840.
    STYLEABLE_ARRAY_4 = new int[] {
      16843840,
      2130968649,
      2130968660,
      2130968661,
      2130968662,
      2130968663,
      2130968664,
      2130968666,
      2130968667,
      2130968668,
      2130968939,
      2130969276,
      2130969279,
    };
    // Only position 3 is named for these thirteen values. The other twelve are reachable only by a
    // literal index.
    STYLEABLE_ARRAY_5 = new int[] {
      16843071,
      16843072,
      2130968702,
      2130968703,
      2130968704,
      2130968706,
      2130968707,
      2130968708,
      2130968804,
      2130968805,
      2130968806,
      2130968807,
      2130968808,
    };
    // STYLEABLE_6_INDEX_40 yields 2130969418, the final entry. The value 2130969276 sits at
    // position 36 here but at position 5 in STYLEABLE_ARRAY_20 and position 52 in
    // STYLEABLE_ARRAY_33, so an index is only valid against its own array.
    STYLEABLE_ARRAY_6 = new int[] {
      16842804,
      16842904,
      16842923,
      16843039,
      16843087,
      16843237,
      2130968714,
      2130968715,
      2130968716,
      2130968717,
      2130968719,
      2130968720,
      2130968721,
      2130968723,
      2130968724,
      2130968725,
      2130968726,
      2130968727,
      2130968728,
      2130968729,
      2130968734,
      2130968735,
      2130968736,
      2130968738,
      2130968741,
      2130968742,
      2130968743,
      2130968744,
      2130968745,
      2130968746,
      2130968747,
      2130968891,
      2130968949,
      2130968963,
      2130968967,
      2130969256,
      2130969276,
      2130969279,
      2130969303,
      2130969413,
      2130969418,
    };
    // There are seven values, all named by STYLEABLE_7_INDEX_0 through STYLEABLE_7_INDEX_6. Index
    // 4 yields 2130969275.
    STYLEABLE_ARRAY_7 = new int[] {
      2130968713,
      2130968730,
      2130968731,
      2130968732,
      2130969275,
      2130969313,
      2130969314,
    };
    // STYLEABLE_8_INDEX_16 yields 2130969472, the last of seventeen values.
    STYLEABLE_ARRAY_8 = new int[] {
      2130968751,
      2130968752,
      2130968809,
      2130968901,
      2130968902,
      2130968903,
      2130968904,
      2130968905,
      2130968906,
      2130968907,
      2130969177,
      2130969261,
      2130969263,
      2130969341,
      2130969461,
      2130969462,
      2130969472,
    };
    // There are two values, with both indices declared.
    STYLEABLE_ARRAY_9 = new int[] {
      2130969067,
      2130969068,
    };
    // Position 0 holds 2130968658, the same value that STYLEABLE_ARRAY_12 holds alone. The two are
    // still separate array objects.
    STYLEABLE_ARRAY_10 = new int[] {
      2130968658,
      2130968659,
    };
    // STYLEABLE_11_INDEX_15 yields 2130969303, and index 16 yields 2130969494.
    STYLEABLE_ARRAY_11 = new int[] {
      16842766,
      2130968649,
      2130968650,
      2130968669,
      2130968879,
      2130968891,
      2130968915,
      2130968916,
      2130968949,
      2130968961,
      2130969176,
      2130969236,
      2130969256,
      2130969276,
      2130969279,
      2130969303,
      2130969494,
    };
    // This is a single-element array, so STYLEABLE_12_INDEX_0 is its only valid position.
    STYLEABLE_ARRAY_12 = new int[] {
      2130968658,
    };
    // There are two values, and STYLEABLE_13_INDEX_1 yields 2130969134.
    STYLEABLE_ARRAY_13 = new int[] {
      2130968997,
      2130969134,
    };
    // STYLEABLE_14_INDEX_2 yields 2130968936.
    STYLEABLE_ARRAY_14 = new int[] {
      16843017,
      16843264,
      2130968936,
    };
    // There are four consecutive values, and STYLEABLE_15_INDEX_3 yields 2130968645.
    STYLEABLE_ARRAY_15 = new int[] {
      2130968642,
      2130968643,
      2130968644,
      2130968645,
    };
    STYLEABLE_ARRAY_16 = new int[] {
      16843296,
    };
    // There are twenty-one values. STYLEABLE_17_INDEX_20 yields 2130969343.
    STYLEABLE_ARRAY_17 = new int[] {
      16842964,
      16843191,
      16843192,
      16843193,
      16843194,
      16843237,
      2130968649,
      2130968650,
      2130968819,
      2130968879,
      2130968962,
      2130968964,
      2130968965,
      2130968966,
      2130968968,
      2130968969,
      2130969256,
      2130969276,
      2130969279,
      2130969342,
      2130969343,
    };
    // STYLEABLE_18_INDEX_8 yields 2130969520, the ninth and last value.
    STYLEABLE_ARRAY_18 = new int[] {
      16843277,
      2130968843,
      2130968844,
      2130968845,
      2130968846,
      2130969243,
      2130969518,
      2130969519,
      2130969520,
    };
    // There are ten values, all named. STYLEABLE_19_INDEX_4 yields 2130968981, the first value
    // after the four leading small ones.
    STYLEABLE_ARRAY_19 = new int[] {
      16843191,
      16843192,
      16843193,
      16843194,
      2130968981,
      2130968990,
      2130968991,
      2130968998,
      2130968999,
      2130969003,
    };
    STYLEABLE_ARRAY_20 = new int[] {
      16843237,
      2130968705,
      2130968714,
      2130968716,
      2130969256,
      2130969276,
      2130969279,
      2130969336,
      2130969342,
      2130969343,
    };
    STYLEABLE_ARRAY_21 = new int[] {
      2130968700,
      2130969496,
    };
    // This repeats STYLEABLE_ARRAY_21's two values in the same order. STYLEABLE_21_INDEX_n and
    // STYLEABLE_22_INDEX_n select the same value for n of 0 or 1, yet the arrays are distinct
    // objects.
    STYLEABLE_ARRAY_22 = new int[] {
      2130968700,
      2130969496,
    };
    STYLEABLE_ARRAY_23 = new int[] {
      2130969276,
      2130969279,
    };
    STYLEABLE_ARRAY_24 = new int[] {
      16844159,
      2130969133,
    };
    // This is STYLEABLE_ARRAY_24 with 16842804 placed in front, so each shared value sits one
    // position later. 2130969133 is STYLEABLE_24_INDEX_1 but STYLEABLE_25_INDEX_2.
    STYLEABLE_ARRAY_25 = new int[] {
      16842804,
      16844159,
      2130969133,
    };
    STYLEABLE_ARRAY_26 = new int[] {
      2130968665,
    };
    // 2130968819 is absent between 2130968818 and 2130968820. So an entry cannot be found by
    // subtracting the first value from it: STYLEABLE_27_INDEX_5 yields 2130968820, not 2130968819.
    STYLEABLE_ARRAY_27 = new int[] {
      2130968814,
      2130968815,
      2130968816,
      2130968817,
      2130968818,
      2130968820,
      2130968821,
      2130968822,
      2130968823,
      2130968824,
    };
    // There are eight values, named by STYLEABLE_28_INDEX_0 through STYLEABLE_28_INDEX_7. Index 7
    // yields 2130969173.
    STYLEABLE_ARRAY_28 = new int[] {
      16843039,
      2130968608,
      2130968626,
      2130968646,
      2130968649,
      2130968650,
      2130968879,
      2130969173,
    };
    STYLEABLE_ARRAY_29 = new int[] {
      16842754,
      16842994,
      16843087,
    };
    // The first twenty-two values run consecutively from 2130969359, and then 2130969381 is
    // absent. STYLEABLE_30_INDEX_21 yields 2130969380, but STYLEABLE_30_INDEX_22 yields
    // 2130969382.
    STYLEABLE_ARRAY_30 = new int[] {
      2130969359,
      2130969360,
      2130969361,
      2130969362,
      2130969363,
      2130969364,
      2130969365,
      2130969366,
      2130969367,
      2130969368,
      2130969369,
      2130969370,
      2130969371,
      2130969372,
      2130969373,
      2130969374,
      2130969375,
      2130969376,
      2130969377,
      2130969378,
      2130969379,
      2130969380,
      2130969382,
      2130969383,
      2130969384,
    };
    // STYLEABLE_31_INDEX_14 yields 2130969387. Index 10 yields 16843692.
    STYLEABLE_ARRAY_31 = new int[] {
      16842901,
      16842902,
      16842903,
      16842904,
      16842906,
      16842907,
      16843105,
      16843106,
      16843107,
      16843108,
      16843692,
      16844165,
      2130968926,
      2130968934,
      2130969387,
      2130969416,
    };
    STYLEABLE_ARRAY_32 = new int[] {
      2130969414,
    };
    // There are sixty-two values. STYLEABLE_33_INDEX_61 yields 2130969352, and the unnamed
    // positions 52 and 53 hold 2130969276 and 2130969279.
    STYLEABLE_ARRAY_33 = new int[] {
      16842766,
      16842906,
      16843088,
      2130968675,
      2130968676,
      2130968677,
      2130968678,
      2130968679,
      2130968680,
      2130968681,
      2130968682,
      2130968683,
      2130968684,
      2130968685,
      2130968825,
      2130968826,
      2130968827,
      2130968828,
      2130968829,
      2130968830,
      2130968883,
      2130968884,
      2130968885,
      2130968886,
      2130968887,
      2130968888,
      2130968892,
      2130968893,
      2130968894,
      2130968895,
      2130968896,
      2130968897,
      2130968898,
      2130968945,
      2130968946,
      2130968947,
      2130968948,
      2130968954,
      2130968955,
      2130968956,
      2130968957,
      2130969211,
      2130969212,
      2130969213,
      2130969214,
      2130969215,
      2130969222,
      2130969223,
      2130969224,
      2130969232,
      2130969233,
      2130969234,
      2130969276,
      2130969279,
      2130969328,
      2130969329,
      2130969330,
      2130969331,
      2130969332,
      2130969350,
      2130969351,
      2130969352,
    };
    // STYLEABLE_34_INDEX_2 yields 2130968890, the last of three values.
    STYLEABLE_ARRAY_34 = new int[] {
      16842804,
      2130968889,
      2130968890,
    };
  }
}

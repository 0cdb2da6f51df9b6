/*
 * Holds constants for the chart field: single-bit flags (int, and long where the bit is above 31),
 * multi-bit masks, small integer literals, label-format strings built from bracketed tags, and
 * pixel dimensions. Being interface fields, all are implicitly public static final. The dimensions
 * come from DimensionUtils, and the toPixelsInt results are computed once, when the interface is
 * first initialized, then kept as fixed values.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

/**
 * Constants shared by the chart field: flags, label format tags and dimensions.
 */
public interface ChartComponent {
    /** Marge (pixels) de part et d'autre d'un libellé d'axe. */
    int textMargin = fr.pcsoft.wdjava.ui.utils.DimensionUtils.DP_3;
    int FLAG_BIT_7 = 128;
    /**
     * 12582912 is 0xC00000, which is 3 << 22, so this mask covers bits 22 and 23 together.
     */
    int MASK_BITS_22_23 = 12582912;
    /**
     * Many names share one small value (ZERO_1 to ZERO_18, ONE_1 to ONE_12, TWO_1 to TWO_11 and
     * others). Each is a separate constant, so changing one leaves the others untouched.
     */
    int TWO_1 = 2;
    int MINUS_ONE_1 = -1;
    int ONE_1 = 1;
    int FIVE_1 = 5;
    int ONE_2 = 1;
    /**
     * Joins three tags with CR LF pairs, so a label built from this format spans three lines:
     * category, value, then percent.
     */
    String LABEL_FORMAT_CATEGORY_VALUE_PERCENT = "[%CATEGORIE%]\r\n[%VALEUR%]\r\n[%%%]";
    int FLAG_BIT_9 = 512;
    /**
     * Declared long because 1L << 32 does not fit in an int.
     */
    long FLAG_BIT_32 = 4294967296L;
    int ZERO_1 = 0;
    int FLAG_BIT_14 = 16384;
    int FOUR_1 = 4;
    int TWENTY_FIVE = 25;
    int FLAG_BIT_8 = 256;
    int ZERO_2 = 0;
    int SIX_1 = 6;
    int FLAG_BIT_18 = 262144;
    int THREE_1 = 3;
    int FOUR_2 = 4;
    int THREE_2 = 3;
    int ONE_3 = 1;
    int ZERO_3 = 0;
    String LABEL_FORMAT_SERIES_VALUE = "[%SERIE%] = [%VALEUR%]";
    /** {@code [%%%]}. */
    String TAG_PERCENT = "[%%%]";
    int FLAG_BIT_26 = 67108864;
    int FLAG_BIT_12 = 4096;
    String TAG_CATEGORIE = "[%CATEGORIE%]";
    int MINUS_ONE_2 = -1;
    int TWO_2 = 2;
    int ONE_4 = 1;
    /**
     * This is the int with only bit 31 set; it holds the same value as MASK_BIT_31.
     */
    int FLAG_BIT_31 = -2147483648;
    int MINUS_TWO = -2;
    int MINUS_10001 = -10001;
    int ZERO_4 = 0;
    int ZERO_5 = 0;
    int TWENTY_THREE = 23;
    int TWO_3 = 2;
    int ZERO_6 = 0;
    int ONE_5 = 1;
    int FLAG_BIT_24 = 16777216;
    /** {@code [%CATEGORY%]} */
    String TAG_CATEGORY = "[%CATEGORY%]";
    int TWO_4 = 2;
    int ZERO_7 = 0;
    /**
     * 12288 is 0x3000, which is 3 << 12, covering bits 12 and 13.
     */
    int MASK_BITS_12_13 = 12288;
    int THIRTY_ONE = 31;
    int TWO_5 = 2;
    int NINE = 9;
    int THREE_3 = 3;
    int FOUR_3 = 4;
    int SIX_2 = 6;
    /**
     * Bits 38 and 39 need long values, like FLAG_BIT_32 and FLAG_BIT_33.
     */
    long FLAG_BIT_39 = 549755813888L;
    long FLAG_BIT_38 = 274877906944L;
    int ZERO_8 = 0;
    int THREE_4 = 3;
    int MINUS_10002 = -10002;
    int ZERO_9 = 0;
    int FIVE_2 = 5;
    int TWENTY_FOUR = 24;
    int ONE_6 = 1;
    int ONE_7 = 1;
    int ZERO_10 = 0;
    int TWO_6 = 2;
    int ONE_8 = 1;
    int TWO_7 = 2;
    int TWO_8 = 2;
    double NEGATIVE_INFINITY = Double.NEGATIVE_INFINITY;
    int FLAG_BIT_15 = 32768;
    int TWO_9 = 2;
    double MINUS_TWO_BILLION = -2.0E9d;
    int ZERO_11 = 0;
    /** {@code [%CATEGORIE%]}. */
    String LABEL_FORMAT_CATEGORIE = "[%CATEGORIE%]";
    int FLAG_BIT_22 = 4194304;
    int MINUS_20002 = -20002;
    int FLAG_BIT_6 = 64;
    int FLAG_BIT_20 = 1048576;
    int ONE_9 = 1;
    int FLAG_BIT_25 = 33554432;
    int FLAG_BIT_30 = 1073741824;
    int FLAG_BIT_27 = 134217728;
    /**
     * 1792 is 0x700, which is 7 << 8, a three-bit mask over bits 8 to 10.
     */
    int MASK_BITS_8_10 = 1792;
    int SIX_3 = 6;
    int ZERO_12 = 0;
    int FIVE_3 = 5;
    int ZERO_13 = 0;
    int EIGHT = 8;
    int FLAG_BIT_17 = 131072;
    int FLAG_BIT_16 = 65536;
    int MINUS_20001 = -20001;
    int FOUR_4 = 4;
    int ZERO_14 = 0;
    int ZERO_15 = 0;
    int ZERO_16 = 0;
    int MASK_BIT_31 = Integer.MIN_VALUE;
    int FLAG_BIT_10 = 1024;
    /** {@code [%VALEUR%]}. */
    String TAG_VALEUR = "[%VALEUR%]";
    int FLAG_BIT_28 = 268435456;
    int ZERO_17 = 0;
    int FLAG_BIT_21 = 2097152;
    /**
     * 50331648 is 0x3000000, which is 3 << 24.
     */
    int MASK_BITS_24_25 = 50331648;
    int FLAG_BIT_5 = 32;
    int FLAG_BIT_13 = 8192;
    int FOUR_5 = 4;
    int FLAG_BIT_19 = 524288;
    int FLAG_BIT_4 = 16;
    long FLAG_BIT_33 = 8589934592L;
    int FLAG_BIT_29 = 536870912;
    /** {@code [%VALUE%]} */
    String TAG_VALUE = "[%VALUE%]";
    int TWO_10 = 2;
    int FLAG_BIT_23 = 8388608;
    int ONE_10 = 1;
    int ZERO_18 = 0;
    int ONE_11 = 1;
    int TWO_11 = 2;
    /**
     * 49152 is 0xC000, which is 3 << 14.
     */
    int MASK_BITS_14_15 = 49152;
    /** {@code [%SERIE%]} */
    String TAG_SERIE = "[%SERIE%]";
    int ONE_12 = 1;
    int THREE_5 = 3;
    /** {@code [%SERIES%]} */
    String TAG_SERIES = "[%SERIES%]";
    /**
     * 3145728 is 0x300000, which is 3 << 20.
     */
    int MASK_BITS_20_21 = 3145728;
    int SEVEN = 7;
    int DIM_DP_7 = DimensionUtils.DP_7;
    int DIM_DP_3_1 = DimensionUtils.DP_3;
    int DIM_DP_4_1 = DimensionUtils.DP_4;
    int DIM_DP_4_2 = DimensionUtils.DP_4;
    int DIM_DP_4_3 = DimensionUtils.DP_4;
    int DIM_DP_4_4 = DimensionUtils.DP_4;
    int DIM_DP_4_5 = DimensionUtils.DP_4;
    int DIM_DP_10_1 = DimensionUtils.DP_10;
    int DIM_DP_10_2 = DimensionUtils.DP_10;
    int DIM_DP_3_2 = DimensionUtils.DP_3;
    /**
     * Computed by a method call when the interface is initialized.
     */
    int DIM_8 = DimensionUtils.toPixelsInt(8.0f, 2);
    int DIM_DP_4_6 = DimensionUtils.DP_4;
    int DIM_25_1 = DimensionUtils.toPixelsInt(25.0f, 2);
    int DIM_DP_20 = DimensionUtils.DP_20;
    int DIM_DP_10_3 = DimensionUtils.DP_10;
    int DIM_DP_3_3 = DimensionUtils.DP_3;
    int DIM_DP_5 = DimensionUtils.DP_5;
    /**
     * Copies DIM_25_1, while DIM_25_3 makes a second toPixelsInt(25.0f, 2) call for the same
     * number.
     */
    int DIM_25_2 = DIM_25_1;
    int DIM_25_3 = DimensionUtils.toPixelsInt(25.0f, 2);
    int DIM_DP_1 = DimensionUtils.DP_1;
}

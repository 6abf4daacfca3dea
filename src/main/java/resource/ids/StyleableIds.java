/*
 * Holds 142 int arrays of attribute identifiers, numbered STYLEABLE_1 to STYLEABLE_142, and int
 * constants named STYLEABLE_n_INDEX_k that give a position inside array n. The class has no
 * methods. Each index constant is a compile-time constant equal to its own k, while each array is
 * built once when the class initializes. A value is read as STYLEABLE_n[STYLEABLE_n_INDEX_k], so
 * an index constant is meaningful only with the array of the same number. Many arrays share
 * values, often at different positions, and several arrays have index constants for only part of
 * their positions.
 */
package resource.ids;

/**
 * Styleable attribute arrays and the indices of attributes within them.
 */
public final class StyleableIds
{
    /**
     * Twenty-nine ascending values with no index constants, so any read needs a literal position.
     * Five of them (2130968705, 2130968712, 2130969259, 2130969945 and 2130970109) make up all of
     * STYLEABLE_5 except 2130968925. Its run 2130968999 to 2130969004 appears again in
     * STYLEABLE_134.
     */
    public static final int[] STYLEABLE_1 =
    { 2130968705, 2130968712, 2130968713, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969047, 2130969077, 2130969081, 2130969117, 2130969259, 2130969267, 2130969275, 2130969276, 2130969280, 2130969302, 2130969332, 2130969489, 2130969647, 2130969722, 2130969742, 2130969743, 2130969941, 2130969945, 2130970095, 2130970109 };

    /**
     * One-element array whose value 16842931 is also index 0 of STYLEABLE_43, STYLEABLE_68 and
     * STYLEABLE_101, so position 0 reads the same identifier from all four arrays.
     */
    public static final int[] STYLEABLE_2 =
    { 16842931 };

    /**
     * The single value 16843071 sits at index 0 of STYLEABLE_27 but at index 3 of STYLEABLE_132,
     * which shows that a shared identifier can have a different position in each array.
     */
    public static final int[] STYLEABLE_3 =
    { 16843071 };

    /**
     * Empty array of length 0. Reading any index, even 0, throws ArrayIndexOutOfBoundsException,
     * and a loop over it runs zero times.
     */
    public static final int[] STYLEABLE_4 =
    { };

    /**
     * Six values, all but 2130968925 also found in STYLEABLE_1 at other positions. For example,
     * 2130969259 is index 3 here and index 13 there, so positions cannot be carried from one array
     * to the other.
     */
    public static final int[] STYLEABLE_5 =
    { 2130968705, 2130968712, 2130968925, 2130969259, 2130969945, 2130970109 };

    public static final int[] STYLEABLE_6 =
    { 2130969162, 2130969308 };

    public static final int[] STYLEABLE_7 =
    { 16842994, 2130968773, 2130968776, 2130969478, 2130969479, 2130969640, 2130969866, 2130969884 };

    /**
     * Holds exactly the same six values in the same order as STYLEABLE_123. They are still two
     * distinct array objects, so == between them is false while java.util.Arrays.equals returns
     * true, and writing into one leaves the other unchanged.
     */
    public static final int[] STYLEABLE_8 =
    { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    /**
     * The second value, 16843161, is also the first entry of STYLEABLE_10 and the only entry of
     * STYLEABLE_124.
     */
    public static final int[] STYLEABLE_9 =
    { 16842960, 16843161 };

    /**
     * Four values: 16843161 first, then the consecutive values 16843849 to 16843851 at indices 1
     * to 3.
     */
    public static final int[] STYLEABLE_10 =
    { 16843161, 16843849, 16843850, 16843851 };

    public static final int[] STYLEABLE_11 =
    { 16842964, 16843919, 16844096, 2130969117, 2130969163, 2130969466, 2130969467, 2130969468, 2130969931 };

    /**
     * The constants cover positions 0 through 8, one per entry, so the array and its constants
     * line up completely. STYLEABLE_11[STYLEABLE_11_INDEX_3] reads 2130969117. That same value is
     * index 4 of STYLEABLE_49, index 9 of STYLEABLE_74 and index 6 of STYLEABLE_120, which is why
     * each index constant must be used with its own array.
     */
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_11_INDEX_2 = 2;
    public static final int STYLEABLE_11_INDEX_3 = 3;
    public static final int STYLEABLE_11_INDEX_4 = 4;
    public static final int STYLEABLE_11_INDEX_5 = 5;
    public static final int STYLEABLE_11_INDEX_6 = 6;
    public static final int STYLEABLE_11_INDEX_7 = 7;
    public static final int STYLEABLE_11_INDEX_8 = 8;

    public static final int[] STYLEABLE_12 =
    { 2130969922, 2130969923, 2130969927, 2130969928 };

    public static final int[] STYLEABLE_13 =
    { 2130969460, 2130969461, 2130969462 };

    /**
     * Positions 0 to 2 cover the whole array. Its values are consecutive, so position k holds
     * 2130969460 plus k; for example, STYLEABLE_13_INDEX_2 reads 2130969462.
     */
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int STYLEABLE_13_INDEX_2 = 2;

    /**
     * The second empty array, length 0. Any index read throws, and java.util.Arrays.equals reports
     * it equal to STYLEABLE_4 even though the two are separate objects.
     */
    public static final int[] STYLEABLE_14 =
    { };

    public static final int[] STYLEABLE_15 =
    { 16843033, 2130969911, 2130970092, 2130970093 };

    /**
     * The first value, 16843074, is index 2 of STYLEABLE_126.
     */
    public static final int[] STYLEABLE_16 =
    { 16843074, 2130970087, 2130970088, 2130970089 };

    public static final int[] STYLEABLE_17 =
    { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

    /**
     * Twenty-two values with no index constants. 2130969235, 2130969244, 2130970004 and 2130970059
     * sit here at indices 16, 17, 20 and 21, but in STYLEABLE_130 they fill indices 12 to 15.
     */
    public static final int[] STYLEABLE_18 =
    { 16842804, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130969096, 2130969097, 2130969098, 2130969099, 2130969101, 2130969102, 2130969103, 2130969104, 2130969123, 2130969197, 2130969235, 2130969244, 2130969361, 2130969470, 2130970004, 2130970059 };

    /**
     * No index constants accompany this array, so a position in it has to be counted by hand. It
     * ends with the ten consecutive values 2130970179 to 2130970188 at its last ten positions.
     */
    public static final int[] STYLEABLE_19 =
    { 16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968664, 2130968665, 2130968666, 2130968667, 2130968696, 2130968745, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968778, 2130968779, 2130968866, 2130968877, 2130968939, 2130968940, 2130968941, 2130968947, 2130968948, 2130968949, 2130968950, 2130968970, 2130968972, 2130968983, 2130969014, 2130969067, 2130969072, 2130969073, 2130969086, 2130969091, 2130969108, 2130969109, 2130969113, 2130969114, 2130969116, 2130969275, 2130969295, 2130969474, 2130969475, 2130969476, 2130969477, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969676, 2130969677, 2130969678, 2130969721, 2130969723, 2130969751, 2130969753, 2130969754, 2130969755, 2130969806, 2130969811, 2130969813, 2130969814, 2130969899, 2130969900, 2130969960, 2130970027, 2130970029, 2130970030, 2130970031, 2130970033, 2130970034, 2130970035, 2130970036, 2130970047, 2130970048, 2130970113, 2130970114, 2130970116, 2130970117, 2130970163, 2130970179, 2130970180, 2130970181, 2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188 };

    public static final int[] STYLEABLE_20 =
    { 2130968706, 2130968716, 2130968717, 2130968719, 2130968720, 2130968721, 2130969277, 2130969278, 2130969566, 2130969654, 2130970160, 2130970161 };

    /**
     * Indices 0 to 11 cover every one of the twelve entries. So STYLEABLE_20_INDEX_11 reads the
     * last value, 2130970161, and STYLEABLE_20.length equals STYLEABLE_20_INDEX_11 plus 1.
     */
    public static final int STYLEABLE_20_INDEX_0 = 0;
    public static final int STYLEABLE_20_INDEX_1 = 1;
    public static final int STYLEABLE_20_INDEX_2 = 2;
    public static final int STYLEABLE_20_INDEX_3 = 3;
    public static final int STYLEABLE_20_INDEX_4 = 4;
    public static final int STYLEABLE_20_INDEX_5 = 5;
    public static final int STYLEABLE_20_INDEX_6 = 6;
    public static final int STYLEABLE_20_INDEX_7 = 7;
    public static final int STYLEABLE_20_INDEX_8 = 8;
    public static final int STYLEABLE_20_INDEX_9 = 9;
    public static final int STYLEABLE_20_INDEX_10 = 10;
    public static final int STYLEABLE_20_INDEX_11 = 11;

    public static final int[] STYLEABLE_21 =
    { 16843065, 2130969264, 2130969303, 2130969582, 2130969855, 2130969857, 2130970126, 2130970129, 2130970134 };

    /**
     * Seventeen values with no index constants. 2130969117 is at index 2, and the consecutive
     * values 2130969181 to 2130969187 fill indices 3 to 9.
     */
    public static final int[] STYLEABLE_22 =
    { 2130968622, 2130968714, 2130969117, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969268, 2130969577, 2130969646, 2130969669, 2130969671, 2130969672, 2130969766 };

    public static final int[] STYLEABLE_23 =
    { 16843072, 2130968989, 2130969326 };

    /**
     * Three constants, one per entry. The value at index 0, 16843072, is index 1 of STYLEABLE_27,
     * another example of one identifier at different positions.
     */
    public static final int STYLEABLE_23_INDEX_0 = 0;
    public static final int STYLEABLE_23_INDEX_1 = 1;
    public static final int STYLEABLE_23_INDEX_2 = 2;

    public static final int[] STYLEABLE_24 =
    { 16843039, 16843040, 16843840, 2130968714, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968736, 2130968737, 2130968738, 2130968739, 2130969253, 2130969515, 2130969516, 2130969517, 2130969669, 2130969671, 2130969672, 2130969675, 2130969821, 2130969829, 2130969854 };

    /**
     * Constants exist for indices 0 through 21 and 23, but not for 22, whose entry is 2130969829;
     * reading it takes the literal 22. STYLEABLE_24_INDEX_23 reads the final value, 2130969854.
     * Indices 14 to 20 hold the same seven values, in the same order, as the whole of
     * STYLEABLE_60.
     */
    public static final int STYLEABLE_24_INDEX_0 = 0;
    public static final int STYLEABLE_24_INDEX_1 = 1;
    public static final int STYLEABLE_24_INDEX_2 = 2;
    public static final int STYLEABLE_24_INDEX_3 = 3;
    public static final int STYLEABLE_24_INDEX_4 = 4;
    public static final int STYLEABLE_24_INDEX_5 = 5;
    public static final int STYLEABLE_24_INDEX_6 = 6;
    public static final int STYLEABLE_24_INDEX_7 = 7;
    public static final int STYLEABLE_24_INDEX_8 = 8;
    public static final int STYLEABLE_24_INDEX_9 = 9;
    public static final int STYLEABLE_24_INDEX_10 = 10;
    public static final int STYLEABLE_24_INDEX_11 = 11;
    public static final int STYLEABLE_24_INDEX_12 = 12;
    public static final int STYLEABLE_24_INDEX_13 = 13;
    public static final int STYLEABLE_24_INDEX_14 = 14;
    public static final int STYLEABLE_24_INDEX_15 = 15;
    public static final int STYLEABLE_24_INDEX_16 = 16;
    public static final int STYLEABLE_24_INDEX_17 = 17;
    public static final int STYLEABLE_24_INDEX_18 = 18;
    public static final int STYLEABLE_24_INDEX_19 = 19;
    public static final int STYLEABLE_24_INDEX_20 = 20;
    public static final int STYLEABLE_24_INDEX_21 = 21;
    public static final int STYLEABLE_24_INDEX_23 = 23;

    public static final int[] STYLEABLE_25 =
    { 2130968674 };

    public static final int[] STYLEABLE_26 =
    { 2130969750, 2130969852 };

    /**
     * Thirteen values. Its tail 2130969005, 2130969006, 2130969008, 2130969009 and 2130969011 is
     * the run 2130969005 to 2130969011 from STYLEABLE_116 without 2130969007 and 2130969010.
     */
    public static final int[] STYLEABLE_27 =
    { 16843071, 16843072, 2130968842, 2130968843, 2130968844, 2130968846, 2130968847, 2130968848, 2130969005, 2130969006, 2130969008, 2130969009, 2130969011 };

    public static final int[] STYLEABLE_28 =
    { 16843016, 2130968863, 2130968864, 2130968865 };

    public static final int[] STYLEABLE_29 =
    { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968869, 2130968870, 2130968874, 2130968875, 2130968878, 2130968879, 2130968880, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968893, 2130968894, 2130968895, 2130968897, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130969149, 2130969265, 2130969281, 2130969286, 2130969770, 2130969821, 2130969829, 2130969862, 2130970049, 2130970065 };

    /**
     * Constants cover 0 through 41 except 38, the position of 2130969829. So STYLEABLE_29_INDEX_37
     * reads 2130969821 and STYLEABLE_29_INDEX_39 reads 2130969862. To count positions: the first
     * seven values are indices 0 to 6, eighteen values from 2130968869 fill 7 to 24, seven values
     * from 2130968918 fill 25 to 31, and 2130969149 starts at 32.
     */
    public static final int STYLEABLE_29_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_1 = 1;
    public static final int STYLEABLE_29_INDEX_2 = 2;
    public static final int STYLEABLE_29_INDEX_3 = 3;
    public static final int STYLEABLE_29_INDEX_4 = 4;
    public static final int STYLEABLE_29_INDEX_5 = 5;
    public static final int STYLEABLE_29_INDEX_6 = 6;
    public static final int STYLEABLE_29_INDEX_7 = 7;
    public static final int STYLEABLE_29_INDEX_8 = 8;
    public static final int STYLEABLE_29_INDEX_9 = 9;
    public static final int STYLEABLE_29_INDEX_10 = 10;
    public static final int STYLEABLE_29_INDEX_11 = 11;
    public static final int STYLEABLE_29_INDEX_12 = 12;
    public static final int STYLEABLE_29_INDEX_13 = 13;
    public static final int STYLEABLE_29_INDEX_14 = 14;
    public static final int STYLEABLE_29_INDEX_15 = 15;
    public static final int STYLEABLE_29_INDEX_16 = 16;
    public static final int STYLEABLE_29_INDEX_17 = 17;
    public static final int STYLEABLE_29_INDEX_18 = 18;
    public static final int STYLEABLE_29_INDEX_19 = 19;
    public static final int STYLEABLE_29_INDEX_20 = 20;
    public static final int STYLEABLE_29_INDEX_21 = 21;
    public static final int STYLEABLE_29_INDEX_22 = 22;
    public static final int STYLEABLE_29_INDEX_23 = 23;
    public static final int STYLEABLE_29_INDEX_24 = 24;
    public static final int STYLEABLE_29_INDEX_25 = 25;
    public static final int STYLEABLE_29_INDEX_26 = 26;
    public static final int STYLEABLE_29_INDEX_27 = 27;
    public static final int STYLEABLE_29_INDEX_28 = 28;
    public static final int STYLEABLE_29_INDEX_29 = 29;
    public static final int STYLEABLE_29_INDEX_30 = 30;
    public static final int STYLEABLE_29_INDEX_31 = 31;
    public static final int STYLEABLE_29_INDEX_32 = 32;
    public static final int STYLEABLE_29_INDEX_33 = 33;
    public static final int STYLEABLE_29_INDEX_34 = 34;
    public static final int STYLEABLE_29_INDEX_35 = 35;
    public static final int STYLEABLE_29_INDEX_36 = 36;
    public static final int STYLEABLE_29_INDEX_37 = 37;
    public static final int STYLEABLE_29_INDEX_39 = 39;
    public static final int STYLEABLE_29_INDEX_40 = 40;
    public static final int STYLEABLE_29_INDEX_41 = 41;

    /**
     * Seven values; 2130969818 and 2130969887 also appear in STYLEABLE_75, where they sit at
     * indices 2 and 3.
     */
    public static final int[] STYLEABLE_30 =
    { 2130968868, 2130968889, 2130968890, 2130968891, 2130969818, 2130969885, 2130969887 };

    public static final int[] STYLEABLE_31 =
    { 2130969304, 2130969306, 2130969307 };

    public static final int[] STYLEABLE_32 =
    { 2130968914, 2130968917 };

    public static final int STYLEABLE_32_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_1 = 1;

    public static final int[] STYLEABLE_33 =
    { 2130968915, 2130969546, 2130969819 };

    /**
     * Three constants covering every entry. Index 1 holds 2130969546, which is also the only value
     * of STYLEABLE_107.
     */
    public static final int STYLEABLE_33_INDEX_0 = 0;
    public static final int STYLEABLE_33_INDEX_1 = 1;
    public static final int STYLEABLE_33_INDEX_2 = 2;

    public static final int[] STYLEABLE_34 =
    { 2130968929, 2130968930, 2130968931, 2130969012, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969180, 2130969246, 2130969571, 2130969795, 2130969797, 2130969932, 2130970095, 2130970097, 2130970098, 2130970105, 2130970108, 2130970112 };

    public static final int[] STYLEABLE_35 =
    { 2130969372, 2130969373 };

    /**
     * The value at index 0, 16843173, is also index 0 of STYLEABLE_58 and index 2 of STYLEABLE_98.
     */
    public static final int[] STYLEABLE_36 =
    { 16843173, 16843551, 16844359, 2130968675, 2130969357 };

    /**
     * Its first two values, 16843015 and 2130968770, also open STYLEABLE_79. 2130968780 is at
     * index 2 here but at index 5 there.
     */
    public static final int[] STYLEABLE_37 =
    { 16843015, 2130968770, 2130968780, 2130968781 };

    /**
     * One of four long arrays, together with STYLEABLE_39, STYLEABLE_41 and STYLEABLE_66, that
     * start with 16842948 and share a long run of values beginning at 2130969377. None of the four
     * has index constants.
     */
    public static final int[] STYLEABLE_38 =
    { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968679, 2130968682, 2130968725, 2130968726, 2130968727, 2130968861, 2130968994, 2130968995, 2130969095, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969255, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969427, 2130969428, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969443, 2130969465, 2130969634, 2130969635, 2130969684, 2130969710, 2130969719, 2130969745, 2130969746, 2130969747, 2130970137, 2130970139, 2130970141, 2130970168 };

    /**
     * Shares most entries with STYLEABLE_38, but has 16842965 to 16842969 near the start and ends
     * with 2130969455 and 2130969465.
     */
    public static final int[] STYLEABLE_39 =
    { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968725, 2130968726, 2130968727, 2130968861, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968991, 2130968994, 2130968995, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969255, 2130969364, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969427, 2130969428, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969443, 2130969455, 2130969465 };

    public static final int[] STYLEABLE_40 =
    { 2130968997, 2130969715 };

    /**
     * Within the shared run it leaves out 2130969395 and 2130969418, both of which STYLEABLE_38
     * includes. It also adds 16843189 and 16843190 near the start, so equal values sit at
     * different positions than in STYLEABLE_38.
     */
    public static final int[] STYLEABLE_41 =
    { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968679, 2130968682, 2130968725, 2130968726, 2130968727, 2130968861, 2130968990, 2130968994, 2130968995, 2130969065, 2130969095, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969255, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969419, 2130969420, 2130969421, 2130969422, 2130969427, 2130969428, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969443, 2130969465, 2130969634, 2130969635, 2130969684, 2130969710, 2130969719, 2130969747, 2130970139, 2130970141 };

    public static final int[] STYLEABLE_42 =
    { 2130969356, 2130969930 };

    public static final int[] STYLEABLE_43 =
    { 16842931, 2130969368, 2130969369, 2130969371, 2130969423, 2130969441, 2130969442 };

    public static final int[] STYLEABLE_44 =
    { 2130968694, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969048, 2130969049, 2130969050, 2130969579 };

    public static final int[] STYLEABLE_45 =
    { 2130968690, 2130968691, 2130968722, 2130968938, 2130969100, 2130969252, 2130969898, 2130970072 };

    /**
     * A single value, 2130969117, which the index constants of STYLEABLE_11, STYLEABLE_49,
     * STYLEABLE_74 and STYLEABLE_120 reach at four different positions.
     */
    public static final int[] STYLEABLE_46 =
    { 2130969117 };

    public static final int[] STYLEABLE_47 =
    { 2130968928, 2130969117, 2130969173, 2130969174, 2130969265, 2130969862, 2130969876 };

    public static final int[] STYLEABLE_48 =
    { 2130968728, 2130968729 };

    /**
     * Two constants covering both entries. The value at index 0, 2130968728, is also the sole
     * entry of STYLEABLE_50.
     */
    public static final int STYLEABLE_48_INDEX_0 = 0;
    public static final int STYLEABLE_48_INDEX_1 = 1;

    public static final int[] STYLEABLE_49 =
    { 16842766, 2130968714, 2130968715, 2130968744, 2130969117, 2130969149, 2130969188, 2130969189, 2130969265, 2130969279, 2130969569, 2130969740, 2130969770, 2130969821, 2130969829, 2130969862, 2130970152 };

    /**
     * Constants cover 0 to 12, then 15 and 16. Positions 13 and 14 hold 2130969821 and 2130969829
     * and have no constants. STYLEABLE_49_INDEX_16 reads the last value, 2130970152.
     */
    public static final int STYLEABLE_49_INDEX_0 = 0;
    public static final int STYLEABLE_49_INDEX_1 = 1;
    public static final int STYLEABLE_49_INDEX_2 = 2;
    public static final int STYLEABLE_49_INDEX_3 = 3;
    public static final int STYLEABLE_49_INDEX_4 = 4;
    public static final int STYLEABLE_49_INDEX_5 = 5;
    public static final int STYLEABLE_49_INDEX_6 = 6;
    public static final int STYLEABLE_49_INDEX_7 = 7;
    public static final int STYLEABLE_49_INDEX_8 = 8;
    public static final int STYLEABLE_49_INDEX_9 = 9;
    public static final int STYLEABLE_49_INDEX_10 = 10;
    public static final int STYLEABLE_49_INDEX_11 = 11;
    public static final int STYLEABLE_49_INDEX_12 = 12;
    public static final int STYLEABLE_49_INDEX_15 = 15;
    public static final int STYLEABLE_49_INDEX_16 = 16;

    public static final int[] STYLEABLE_50 =
    { 2130968728 };

    /**
     * STYLEABLE_50_INDEX_0 and STYLEABLE_48_INDEX_0 are both 0 and read the same value,
     * 2130968728, each from its own array.
     */
    public static final int STYLEABLE_50_INDEX_0 = 0;

    public static final int[] STYLEABLE_51 =
    { 2130969343, 2130969471 };

    /**
     * Seven consecutive values, so position k holds 2130969236 plus k for k from 0 to 6.
     */
    public static final int[] STYLEABLE_52 =
    { 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242 };

    public static final int[] STYLEABLE_53 =
    { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969234, 2130969243, 2130969244, 2130969245, 2130970146 };

    public static final int[] STYLEABLE_54 =
    { 16843017, 16843264, 2130969249 };

    /**
     * Three constants, one per entry; index 2 reads 2130969249.
     */
    public static final int STYLEABLE_54_INDEX_0 = 0;
    public static final int STYLEABLE_54_INDEX_1 = 1;
    public static final int STYLEABLE_54_INDEX_2 = 2;

    /**
     * STYLEABLE_56 is this array without its middle value 16842960, so 16842961 is index 2 here
     * and index 1 there.
     */
    public static final int[] STYLEABLE_55 =
    { 16842755, 16842960, 16842961 };

    public static final int[] STYLEABLE_56 =
    { 16842755, 16842961 };

    public static final int[] STYLEABLE_57 =
    { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    public static final int[] STYLEABLE_58 =
    { 16843173, 16844052 };

    public static final int[] STYLEABLE_59 =
    { 2130968677, 2130968741, 2130968763, 2130969013, 2130969038, 2130969296, 2130969297, 2130969298, 2130969300, 2130969667, 2130969784, 2130969785, 2130969788, 2130970171 };

    /**
     * The same seven values, in the same order, as indices 14 to 20 of STYLEABLE_24. So index k
     * here reads the value at index k plus 14 there; for example, index 3 is 2130969669 in both
     * senses.
     */
    public static final int[] STYLEABLE_60 =
    { 2130969515, 2130969516, 2130969517, 2130969669, 2130969671, 2130969672, 2130969675 };

    public static final int[] STYLEABLE_61 =
    { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969040, 2130969251, 2130969634, 2130969636, 2130970137, 2130970139, 2130970141 };

    /**
     * Twenty-one values. The first sixteen match STYLEABLE_64 position for position. The last five
     * are 2130970173 to 2130970177 here and 2130970172 to 2130970176 there, so 2130970173 is index
     * 16 here but index 17 in STYLEABLE_64.
     */
    public static final int[] STYLEABLE_62 =
    { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969040, 2130969251, 2130969634, 2130969636, 2130970139, 2130970141, 2130970173, 2130970174, 2130970175, 2130970176, 2130970177 };

    public static final int[] STYLEABLE_63 =
    { 2130969040, 2130969095, 2130969251, 2130969354, 2130969636, 2130969684, 2130969686, 2130969687, 2130969688, 2130969689, 2130969888, 2130970139 };

    /**
     * The counterpart of STYLEABLE_62; only the final five entries differ, shifted by one value.
     */
    public static final int[] STYLEABLE_64 =
    { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969040, 2130969251, 2130969634, 2130969636, 2130970139, 2130970141, 2130970172, 2130970173, 2130970174, 2130970175, 2130970176 };

    public static final int[] STYLEABLE_65 =
    { 2130969251, 2130969636, 2130969637, 2130969638, 2130969656, 2130969658, 2130969659, 2130970143, 2130970144, 2130970145, 2130970165, 2130970166, 2130970167 };

    /**
     * Another array that starts with 16842948. Within the run from 2130969377 it leaves out
     * 2130969411, which STYLEABLE_106 holds at index 2.
     */
    public static final int[] STYLEABLE_66 =
    { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968725, 2130968726, 2130968727, 2130968861, 2130968994, 2130968995, 2130969255, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969427, 2130969428, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969443, 2130969465, 2130969568, 2130969573, 2130969581, 2130969587 };

    public static final int[] STYLEABLE_67 =
    { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969081, 2130969089, 2130969574, 2130969861 };

    public static final int[] STYLEABLE_68 =
    { 16842931, 16842996, 16842997, 16843137 };

    public static final int[] STYLEABLE_69 =
    { 2130969301, 2130969305 };

    public static final int[] STYLEABLE_70 =
    { 16843436, 16843437 };

    /**
     * Four consecutive values, so position k holds 2130968707 plus k.
     */
    public static final int[] STYLEABLE_71 =
    { 2130968707, 2130968708, 2130968709, 2130968710 };

    /**
     * Six consecutive values, so position k holds 2130969518 plus k.
     */
    public static final int[] STYLEABLE_72 =
    { 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523 };

    public static final int[] STYLEABLE_73 =
    { 16843296, 16843916, 2130969880, 2130969881, 2130969882, 2130969883 };

    /**
     * Constants cover all six positions; positions 2 to 5 hold the consecutive values 2130969880
     * to 2130969883.
     */
    public static final int STYLEABLE_73_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_1 = 1;
    public static final int STYLEABLE_73_INDEX_2 = 2;
    public static final int STYLEABLE_73_INDEX_3 = 3;
    public static final int STYLEABLE_73_INDEX_4 = 4;
    public static final int STYLEABLE_73_INDEX_5 = 5;

    public static final int[] STYLEABLE_74 =
    { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968714, 2130968715, 2130969023, 2130969117, 2130969280, 2130969282, 2130969283, 2130969284, 2130969287, 2130969288, 2130969770, 2130969821, 2130969829, 2130969933, 2130969934, 2130970111 };

    /**
     * Constants cover 0 to 16 and 19 to 21, but not 17 and 18, which hold 2130969821 and
     * 2130969829. STYLEABLE_74_INDEX_8 reads 2130969023, the value that STYLEABLE_115 leaves out
     * between 2130969022 and 2130969024.
     */
    public static final int STYLEABLE_74_INDEX_0 = 0;
    public static final int STYLEABLE_74_INDEX_1 = 1;
    public static final int STYLEABLE_74_INDEX_2 = 2;
    public static final int STYLEABLE_74_INDEX_3 = 3;
    public static final int STYLEABLE_74_INDEX_4 = 4;
    public static final int STYLEABLE_74_INDEX_5 = 5;
    public static final int STYLEABLE_74_INDEX_6 = 6;
    public static final int STYLEABLE_74_INDEX_7 = 7;
    public static final int STYLEABLE_74_INDEX_8 = 8;
    public static final int STYLEABLE_74_INDEX_9 = 9;
    public static final int STYLEABLE_74_INDEX_10 = 10;
    public static final int STYLEABLE_74_INDEX_11 = 11;
    public static final int STYLEABLE_74_INDEX_12 = 12;
    public static final int STYLEABLE_74_INDEX_13 = 13;
    public static final int STYLEABLE_74_INDEX_14 = 14;
    public static final int STYLEABLE_74_INDEX_15 = 15;
    public static final int STYLEABLE_74_INDEX_16 = 16;
    public static final int STYLEABLE_74_INDEX_19 = 19;
    public static final int STYLEABLE_74_INDEX_20 = 20;
    public static final int STYLEABLE_74_INDEX_21 = 21;

    public static final int[] STYLEABLE_75 =
    { 16842766, 2130968867, 2130969818, 2130969887 };

    /**
     * Four constants, one per entry; 2130969818 at index 2 and 2130969887 at index 3 are also in
     * STYLEABLE_30.
     */
    public static final int STYLEABLE_75_INDEX_0 = 0;
    public static final int STYLEABLE_75_INDEX_1 = 1;
    public static final int STYLEABLE_75_INDEX_2 = 2;
    public static final int STYLEABLE_75_INDEX_3 = 3;

    public static final int[] STYLEABLE_76 =
    { 16843277, 2130969051, 2130969052, 2130969053, 2130969054, 2130969653, 2130969752, 2130970204, 2130970205, 2130970206 };

    /**
     * Constants exist only for 1 to 4 and 6 to 9. Index 0 (16843277) and index 5 (2130969653) have
     * none. Indices 7 to 9 hold the consecutive values 2130970204 to 2130970206.
     */
    public static final int STYLEABLE_76_INDEX_1 = 1;
    public static final int STYLEABLE_76_INDEX_2 = 2;
    public static final int STYLEABLE_76_INDEX_3 = 3;
    public static final int STYLEABLE_76_INDEX_4 = 4;
    public static final int STYLEABLE_76_INDEX_6 = 6;
    public static final int STYLEABLE_76_INDEX_7 = 7;
    public static final int STYLEABLE_76_INDEX_8 = 8;
    public static final int STYLEABLE_76_INDEX_9 = 9;

    public static final int[] STYLEABLE_77 =
    { 16843191, 16843192, 16843193, 16843194, 2130969324, 2130969336, 2130969337, 2130969344, 2130969345, 2130969349 };

    /**
     * All ten positions have constants. Indices 0 to 3 hold 16843191 to 16843194, the values
     * STYLEABLE_74 keeps at indices 1 to 4, so STYLEABLE_77_INDEX_0 and STYLEABLE_74_INDEX_1 reach
     * the same value in their own arrays.
     */
    public static final int STYLEABLE_77_INDEX_0 = 0;
    public static final int STYLEABLE_77_INDEX_1 = 1;
    public static final int STYLEABLE_77_INDEX_2 = 2;
    public static final int STYLEABLE_77_INDEX_3 = 3;
    public static final int STYLEABLE_77_INDEX_4 = 4;
    public static final int STYLEABLE_77_INDEX_5 = 5;
    public static final int STYLEABLE_77_INDEX_6 = 6;
    public static final int STYLEABLE_77_INDEX_7 = 7;
    public static final int STYLEABLE_77_INDEX_8 = 8;
    public static final int STYLEABLE_77_INDEX_9 = 9;

    public static final int[] STYLEABLE_78 =
    { 16843237, 2130968845, 2130968869, 2130968871, 2130968872, 2130968873, 2130968874, 2130969770, 2130969821, 2130969829, 2130969924, 2130969933, 2130969934 };

    public static final int[] STYLEABLE_79 =
    { 16843015, 2130968770, 2130968772, 2130968774, 2130968775, 2130968780, 2130968860, 2130968876, 2130969152, 2130969159, 2130970155 };

    /**
     * Constants cover 0 to 4 and 6 to 10; index 5, holding 2130968780, has none, while
     * STYLEABLE_82_INDEX_0 names that value in STYLEABLE_82. STYLEABLE_79_INDEX_10 reads the last
     * value, 2130970155, which is also STYLEABLE_82 at index 1 and the only entry of
     * STYLEABLE_127.
     */
    public static final int STYLEABLE_79_INDEX_0 = 0;
    public static final int STYLEABLE_79_INDEX_1 = 1;
    public static final int STYLEABLE_79_INDEX_2 = 2;
    public static final int STYLEABLE_79_INDEX_3 = 3;
    public static final int STYLEABLE_79_INDEX_4 = 4;
    public static final int STYLEABLE_79_INDEX_6 = 6;
    public static final int STYLEABLE_79_INDEX_7 = 7;
    public static final int STYLEABLE_79_INDEX_8 = 8;
    public static final int STYLEABLE_79_INDEX_9 = 9;
    public static final int STYLEABLE_79_INDEX_10 = 10;

    public static final int[] STYLEABLE_80 =
    { 2130969925, 2130969926 };

    public static final int[] STYLEABLE_81 =
    { 2130969082, 2130969087, 2130969088, 2130969090, 2130969362 };

    public static final int[] STYLEABLE_82 =
    { 2130968780, 2130970155 };

    /**
     * Both constants are usable: index 0 reads 2130968780 and index 1 reads 2130970155, values
     * that STYLEABLE_79 holds at indices 5 and 10.
     */
    public static final int STYLEABLE_82_INDEX_0 = 0;
    public static final int STYLEABLE_82_INDEX_1 = 1;

    public static final int[] STYLEABLE_83 =
    { 2130969821, 2130969829 };

    /**
     * Just the pair 2130969821 and 2130969829, both with constants. By contrast, STYLEABLE_24,
     * STYLEABLE_29, STYLEABLE_49, STYLEABLE_74 and STYLEABLE_132 hold one or both of these values
     * at positions without a constant.
     */
    public static final int STYLEABLE_83_INDEX_0 = 0;
    public static final int STYLEABLE_83_INDEX_1 = 1;

    public static final int[] STYLEABLE_84 =
    { 2130970075, 2130970076, 2130970077, 2130970130, 2130970131, 2130970132 };

    public static final int[] STYLEABLE_85 =
    { 16843958, 16844159, 2130969470 };

    /**
     * STYLEABLE_86 differs from this array only at index 0, where it has 16842804 instead of
     * 16843958. Indices 1 and 2 hold 16844159 and 2130969470 in both, so the INDEX_1 and INDEX_2
     * constants of the two arrays read equal values.
     */
    public static final int STYLEABLE_85_INDEX_0 = 0;
    public static final int STYLEABLE_85_INDEX_1 = 1;
    public static final int STYLEABLE_85_INDEX_2 = 2;

    public static final int[] STYLEABLE_86 =
    { 16842804, 16844159, 2130969470 };

    public static final int STYLEABLE_86_INDEX_0 = 0;
    public static final int STYLEABLE_86_INDEX_1 = 1;
    public static final int STYLEABLE_86_INDEX_2 = 2;

    public static final int[] STYLEABLE_87 =
    { 2130968916, 2130969355 };

    public static final int[] STYLEABLE_88 =
    { 2130969490, 2130969492, 2130969646, 2130969942, 2130970096 };

    /**
     * Five constants, one per entry; index 4 reads the last value, 2130970096.
     */
    public static final int STYLEABLE_88_INDEX_0 = 0;
    public static final int STYLEABLE_88_INDEX_1 = 1;
    public static final int STYLEABLE_88_INDEX_2 = 2;
    public static final int STYLEABLE_88_INDEX_3 = 3;
    public static final int STYLEABLE_88_INDEX_4 = 4;

    /**
     * Five of these six values also appear in STYLEABLE_90; 16843232 does not.
     */
    public static final int[] STYLEABLE_89 =
    { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

    public static final int[] STYLEABLE_90 =
    { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968676, 2130968998, 2130969287, 2130969288, 2130969655, 2130969856, 2130970119 };

    public static final int[] STYLEABLE_91 =
    { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969739, 2130969935 };

    /**
     * Six consecutive values, so position k holds 2130969588 plus k.
     */
    public static final int[] STYLEABLE_92 =
    { 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593 };

    public static final int[] STYLEABLE_93 =
    { 2130968679, 2130968682, 2130969095, 2130969633, 2130969635, 2130969684, 2130969745, 2130969746, 2130969747, 2130970139 };

    public static final int[] STYLEABLE_94 =
    { 2130969657, 2130969660 };

    public static final int[] STYLEABLE_95 =
    { 2130968688, 2130969039, 2130969364, 2130969594, 2130969634, 2130969863 };

    public static final int[] STYLEABLE_96 =
    { 2130969055, 2130969365 };

    /**
     * Three consecutive values, 2130970001 to 2130970003, with no index constants.
     */
    public static final int[] STYLEABLE_97 =
    { 2130970001, 2130970002, 2130970003 };

    public static final int[] STYLEABLE_98 =
    { 16843093, 16843097, 16843173, 2130969514, 2130969821 };

    /**
     * Five constants, one per entry. Index 2 holds 16843173, which is index 0 of STYLEABLE_36 and
     * STYLEABLE_58.
     */
    public static final int STYLEABLE_98_INDEX_0 = 0;
    public static final int STYLEABLE_98_INDEX_1 = 1;
    public static final int STYLEABLE_98_INDEX_2 = 2;
    public static final int STYLEABLE_98_INDEX_3 = 3;
    public static final int STYLEABLE_98_INDEX_4 = 4;

    public static final int[] STYLEABLE_99 =
    { 2130968714, 2130969117, 2130969322, 2130969323, 2130969328, 2130969329, 2130969333, 2130969334, 2130969335, 2130969347, 2130969348, 2130969349, 2130969360, 2130969576 };

    /**
     * All fourteen positions have constants. The values are not one run: STYLEABLE_99_INDEX_3
     * reads 2130969323 while STYLEABLE_99_INDEX_4 reads 2130969328, so a position cannot be
     * computed from a value.
     */
    public static final int STYLEABLE_99_INDEX_0 = 0;
    public static final int STYLEABLE_99_INDEX_1 = 1;
    public static final int STYLEABLE_99_INDEX_2 = 2;
    public static final int STYLEABLE_99_INDEX_3 = 3;
    public static final int STYLEABLE_99_INDEX_4 = 4;
    public static final int STYLEABLE_99_INDEX_5 = 5;
    public static final int STYLEABLE_99_INDEX_6 = 6;
    public static final int STYLEABLE_99_INDEX_7 = 7;
    public static final int STYLEABLE_99_INDEX_8 = 8;
    public static final int STYLEABLE_99_INDEX_9 = 9;
    public static final int STYLEABLE_99_INDEX_10 = 10;
    public static final int STYLEABLE_99_INDEX_11 = 11;
    public static final int STYLEABLE_99_INDEX_12 = 12;
    public static final int STYLEABLE_99_INDEX_13 = 13;

    public static final int[] STYLEABLE_100 =
    { 2130969258, 2130969331, 2130969578, 2130969669, 2130969675 };

    /**
     * No index constants. It opens with 16842931 like STYLEABLE_2 and holds 2130969821 and
     * 2130969829 side by side.
     */
    public static final int[] STYLEABLE_101 =
    { 16842931, 16842964, 16842973, 16843039, 2130968747, 2130969087, 2130969088, 2130969106, 2130969117, 2130969258, 2130969323, 2130969325, 2130969327, 2130969328, 2130969329, 2130969330, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969346, 2130969349, 2130969350, 2130969576, 2130969821, 2130969829, 2130969936, 2130969937, 2130969938, 2130969939, 2130970120 };

    public static final int[] STYLEABLE_102 =
    { 2130968913, 2130970000 };

    public static final int[] STYLEABLE_103 =
    { 2130968695, 2130969092, 2130969093, 2130969094, 2130969469, 2130969563, 2130969572, 2130969639, 2130969651, 2130969662, 2130969783, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130970121, 2130970122, 2130970123 };

    public static final int[] STYLEABLE_104 =
    { 16843126, 16843465, 2130969666 };

    public static final int[] STYLEABLE_105 =
    { 2130969921 };

    public static final int[] STYLEABLE_106 =
    { 16842972, 16843551, 2130969411, 2130969634, 2130970168 };

    public static final int[] STYLEABLE_107 =
    { 2130969546 };

    /**
     * The single constant reads the only value, 2130969546, which is also index 1 of STYLEABLE_33.
     */
    public static final int STYLEABLE_107_INDEX_0 = 0;

    public static final int[] STYLEABLE_108 =
    { 2130969584, 2130970159 };

    public static final int[] STYLEABLE_109 =
    { 2130969668, 2130969674 };

    public static final int[] STYLEABLE_110 =
    { 16842948, 16842987, 16842993, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969366, 2130969769, 2130969897, 2130969912 };

    public static final int[] STYLEABLE_111 =
    { 2130969316 };

    public static final int[] STYLEABLE_112 =
    { 2130968735 };

    /**
     * The single constant reads the only value, 2130968735.
     */
    public static final int STYLEABLE_112_INDEX_0 = 0;

    public static final int[] STYLEABLE_113 =
    { 16842804, 16843087, 16843088, 2130969056, 2130969058, 2130969117, 2130969247, 2130969266, 2130969646, 2130969933, 2130969934, 2130970094 };

    public static final int[] STYLEABLE_114 =
    { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968680, 2130968681, 2130968697, 2130968918, 2130968988, 2130969057, 2130969254, 2130969258, 2130969266, 2130969290, 2130969363, 2130969748, 2130969749, 2130969803, 2130969804, 2130969805, 2130969940, 2130969949, 2130970154, 2130970169 };

    public static final int[] STYLEABLE_115 =
    { 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028 };

    /**
     * Ten constants, one per entry. Because 2130969023 is left out, index 4 holds 2130969022 and
     * index 5 holds 2130969024. So the value at index k is 2130969018 plus k for k up to 4, and
     * 2130969019 plus k from 5 to 9.
     */
    public static final int STYLEABLE_115_INDEX_0 = 0;
    public static final int STYLEABLE_115_INDEX_1 = 1;
    public static final int STYLEABLE_115_INDEX_2 = 2;
    public static final int STYLEABLE_115_INDEX_3 = 3;
    public static final int STYLEABLE_115_INDEX_4 = 4;
    public static final int STYLEABLE_115_INDEX_5 = 5;
    public static final int STYLEABLE_115_INDEX_6 = 6;
    public static final int STYLEABLE_115_INDEX_7 = 7;
    public static final int STYLEABLE_115_INDEX_8 = 8;
    public static final int STYLEABLE_115_INDEX_9 = 9;

    /**
     * Eleven values: the full run 2130969005 to 2130969011 at indices 0 to 6, then 2130969821,
     * 2130969829, 2130969933 and 2130969934.
     */
    public static final int[] STYLEABLE_116 =
    { 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969821, 2130969829, 2130969933, 2130969934 };

    public static final int[] STYLEABLE_117 =
    { 16843039, 16843040, 16843840, 2130968714, 2130968730, 2130969017, 2130969821, 2130969829 };

    /**
     * Constants cover only indices 2 to 6; indices 0, 1 and 7 have none. STYLEABLE_117_INDEX_6
     * reads 2130969821. The first five values equal the first five of STYLEABLE_24, while the
     * later ones differ.
     */
    public static final int STYLEABLE_117_INDEX_2 = 2;
    public static final int STYLEABLE_117_INDEX_3 = 3;
    public static final int STYLEABLE_117_INDEX_4 = 4;
    public static final int STYLEABLE_117_INDEX_5 = 5;
    public static final int STYLEABLE_117_INDEX_6 = 6;

    public static final int[] STYLEABLE_118 =
    { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969256, 2130969257, 2130969358, 2130969359, 2130969586, 2130970073, 2130970074, 2130970078, 2130970079, 2130970080, 2130970084, 2130970085, 2130970086, 2130970090, 2130970126, 2130970127, 2130970128, 2130970133 };

    public static final int[] STYLEABLE_119 =
    { 2130969894, 2130969895, 2130969896 };

    public static final int[] STYLEABLE_120 =
    { 16843039, 2130968612, 2130968684, 2130968711, 2130968714, 2130968715, 2130969117, 2130969564, 2130969821, 2130969829 };

    /**
     * All ten positions have constants, including 8 and 9, which read 2130969821 and 2130969829, a
     * pair left without constants in several other arrays.
     */
    public static final int STYLEABLE_120_INDEX_0 = 0;
    public static final int STYLEABLE_120_INDEX_1 = 1;
    public static final int STYLEABLE_120_INDEX_2 = 2;
    public static final int STYLEABLE_120_INDEX_3 = 3;
    public static final int STYLEABLE_120_INDEX_4 = 4;
    public static final int STYLEABLE_120_INDEX_5 = 5;
    public static final int STYLEABLE_120_INDEX_6 = 6;
    public static final int STYLEABLE_120_INDEX_7 = 7;
    public static final int STYLEABLE_120_INDEX_8 = 8;
    public static final int STYLEABLE_120_INDEX_9 = 9;

    public static final int[] STYLEABLE_121 =
    { 16842930, 16843126, 16843131, 16843362, 2130969722 };

    public static final int[] STYLEABLE_122 =
    { 16842960, 2130968996 };

    /**
     * Same contents and order as STYLEABLE_8, held in a separate array object.
     */
    public static final int[] STYLEABLE_123 =
    { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    /**
     * A single value, 16843161, which is index 1 of STYLEABLE_9 and index 0 of STYLEABLE_10.
     */
    public static final int[] STYLEABLE_124 =
    { 16843161 };

    public static final int[] STYLEABLE_125 =
    { 2130969059 };

    public static final int[] STYLEABLE_126 =
    { 16843044, 16843045, 16843074, 2130969865, 2130969905, 2130969956, 2130969957, 2130969961, 2130970081, 2130970082, 2130970083, 2130970125, 2130970135, 2130970136 };

    /**
     * A single value, 2130970155, which is the last entry of STYLEABLE_79 and index 1 of
     * STYLEABLE_82.
     */
    public static final int[] STYLEABLE_127 =
    { 2130970155 };

    public static final int[] STYLEABLE_128 =
    { 16842754, 16842994, 16843087 };

    /**
     * Three constants, one per entry; index 1 reads 16842994.
     */
    public static final int STYLEABLE_128_INDEX_0 = 0;
    public static final int STYLEABLE_128_INDEX_1 = 1;
    public static final int STYLEABLE_128_INDEX_2 = 2;

    public static final int[] STYLEABLE_129 =
    { 2130969964, 2130969966, 2130969968, 2130969969, 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969980, 2130969981, 2130969982, 2130969983, 2130969984, 2130969985, 2130969986, 2130969987, 2130969988, 2130969989, 2130969993, 2130969994, 2130969996, 2130969998, 2130969999 };

    /**
     * Twenty-seven constants cover every position, but the values skip numbers, so a position
     * cannot be found by subtraction. For example, 2130969980 minus the first value, 2130969964,
     * is 16, yet 2130969980 sits at STYLEABLE_129_INDEX_12.
     */
    public static final int STYLEABLE_129_INDEX_0 = 0;
    public static final int STYLEABLE_129_INDEX_1 = 1;
    public static final int STYLEABLE_129_INDEX_2 = 2;
    public static final int STYLEABLE_129_INDEX_3 = 3;
    public static final int STYLEABLE_129_INDEX_4 = 4;
    public static final int STYLEABLE_129_INDEX_5 = 5;
    public static final int STYLEABLE_129_INDEX_6 = 6;
    public static final int STYLEABLE_129_INDEX_7 = 7;
    public static final int STYLEABLE_129_INDEX_8 = 8;
    public static final int STYLEABLE_129_INDEX_9 = 9;
    public static final int STYLEABLE_129_INDEX_10 = 10;
    public static final int STYLEABLE_129_INDEX_11 = 11;
    public static final int STYLEABLE_129_INDEX_12 = 12;
    public static final int STYLEABLE_129_INDEX_13 = 13;
    public static final int STYLEABLE_129_INDEX_14 = 14;
    public static final int STYLEABLE_129_INDEX_15 = 15;
    public static final int STYLEABLE_129_INDEX_16 = 16;
    public static final int STYLEABLE_129_INDEX_17 = 17;
    public static final int STYLEABLE_129_INDEX_18 = 18;
    public static final int STYLEABLE_129_INDEX_19 = 19;
    public static final int STYLEABLE_129_INDEX_20 = 20;
    public static final int STYLEABLE_129_INDEX_21 = 21;
    public static final int STYLEABLE_129_INDEX_22 = 22;
    public static final int STYLEABLE_129_INDEX_23 = 23;
    public static final int STYLEABLE_129_INDEX_24 = 24;
    public static final int STYLEABLE_129_INDEX_25 = 25;
    public static final int STYLEABLE_129_INDEX_26 = 26;

    public static final int[] STYLEABLE_130 =
    { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969235, 2130969244, 2130970004, 2130970059 };

    /**
     * Constants cover 0 to 10, 12 and 14. Indices 11, 13 and 15, holding 16844165, 2130969244 and
     * 2130970059, have none. So STYLEABLE_130_INDEX_12 reads 2130969235 and STYLEABLE_130_INDEX_14
     * reads 2130970004.
     */
    public static final int STYLEABLE_130_INDEX_0 = 0;
    public static final int STYLEABLE_130_INDEX_1 = 1;
    public static final int STYLEABLE_130_INDEX_2 = 2;
    public static final int STYLEABLE_130_INDEX_3 = 3;
    public static final int STYLEABLE_130_INDEX_4 = 4;
    public static final int STYLEABLE_130_INDEX_5 = 5;
    public static final int STYLEABLE_130_INDEX_6 = 6;
    public static final int STYLEABLE_130_INDEX_7 = 7;
    public static final int STYLEABLE_130_INDEX_8 = 8;
    public static final int STYLEABLE_130_INDEX_9 = 9;
    public static final int STYLEABLE_130_INDEX_10 = 10;
    public static final int STYLEABLE_130_INDEX_12 = 12;
    public static final int STYLEABLE_130_INDEX_14 = 14;

    public static final int[] STYLEABLE_131 =
    { 2130970054 };

    /**
     * The single constant reads the only value, 2130970054.
     */
    public static final int STYLEABLE_131_INDEX_0 = 0;

    public static final int[] STYLEABLE_132 =
    { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969160, 2130969161, 2130969164, 2130969260, 2130969261, 2130969262, 2130969263, 2130969271, 2130969272, 2130969273, 2130969274, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969712, 2130969713, 2130969714, 2130969736, 2130969737, 2130969738, 2130969821, 2130969829, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969946, 2130969947, 2130969948 };

    /**
     * Seventy-two values. Constants cover 0 to 59 and 62 to 71, skipping 60 and 61, which hold
     * 2130969821 and 2130969829. STYLEABLE_132_INDEX_71 reads the last value, 2130969948, so
     * STYLEABLE_132.length is 72.
     */
    public static final int STYLEABLE_132_INDEX_0 = 0;
    public static final int STYLEABLE_132_INDEX_1 = 1;
    public static final int STYLEABLE_132_INDEX_2 = 2;
    public static final int STYLEABLE_132_INDEX_3 = 3;
    public static final int STYLEABLE_132_INDEX_4 = 4;
    public static final int STYLEABLE_132_INDEX_5 = 5;
    public static final int STYLEABLE_132_INDEX_6 = 6;
    public static final int STYLEABLE_132_INDEX_7 = 7;
    public static final int STYLEABLE_132_INDEX_8 = 8;
    public static final int STYLEABLE_132_INDEX_9 = 9;
    public static final int STYLEABLE_132_INDEX_10 = 10;
    public static final int STYLEABLE_132_INDEX_11 = 11;
    public static final int STYLEABLE_132_INDEX_12 = 12;
    public static final int STYLEABLE_132_INDEX_13 = 13;
    public static final int STYLEABLE_132_INDEX_14 = 14;
    public static final int STYLEABLE_132_INDEX_15 = 15;
    public static final int STYLEABLE_132_INDEX_16 = 16;
    public static final int STYLEABLE_132_INDEX_17 = 17;
    public static final int STYLEABLE_132_INDEX_18 = 18;
    public static final int STYLEABLE_132_INDEX_19 = 19;
    public static final int STYLEABLE_132_INDEX_20 = 20;
    public static final int STYLEABLE_132_INDEX_21 = 21;
    public static final int STYLEABLE_132_INDEX_22 = 22;
    public static final int STYLEABLE_132_INDEX_23 = 23;
    public static final int STYLEABLE_132_INDEX_24 = 24;
    public static final int STYLEABLE_132_INDEX_25 = 25;
    public static final int STYLEABLE_132_INDEX_26 = 26;
    public static final int STYLEABLE_132_INDEX_27 = 27;
    public static final int STYLEABLE_132_INDEX_28 = 28;
    public static final int STYLEABLE_132_INDEX_29 = 29;
    public static final int STYLEABLE_132_INDEX_30 = 30;
    public static final int STYLEABLE_132_INDEX_31 = 31;
    public static final int STYLEABLE_132_INDEX_32 = 32;
    public static final int STYLEABLE_132_INDEX_33 = 33;
    public static final int STYLEABLE_132_INDEX_34 = 34;
    public static final int STYLEABLE_132_INDEX_35 = 35;
    public static final int STYLEABLE_132_INDEX_36 = 36;
    public static final int STYLEABLE_132_INDEX_37 = 37;
    public static final int STYLEABLE_132_INDEX_38 = 38;
    public static final int STYLEABLE_132_INDEX_39 = 39;
    public static final int STYLEABLE_132_INDEX_40 = 40;
    public static final int STYLEABLE_132_INDEX_41 = 41;
    public static final int STYLEABLE_132_INDEX_42 = 42;
    public static final int STYLEABLE_132_INDEX_43 = 43;
    public static final int STYLEABLE_132_INDEX_44 = 44;
    public static final int STYLEABLE_132_INDEX_45 = 45;
    public static final int STYLEABLE_132_INDEX_46 = 46;
    public static final int STYLEABLE_132_INDEX_47 = 47;
    public static final int STYLEABLE_132_INDEX_48 = 48;
    public static final int STYLEABLE_132_INDEX_49 = 49;
    public static final int STYLEABLE_132_INDEX_50 = 50;
    public static final int STYLEABLE_132_INDEX_51 = 51;
    public static final int STYLEABLE_132_INDEX_52 = 52;
    public static final int STYLEABLE_132_INDEX_53 = 53;
    public static final int STYLEABLE_132_INDEX_54 = 54;
    public static final int STYLEABLE_132_INDEX_55 = 55;
    public static final int STYLEABLE_132_INDEX_56 = 56;
    public static final int STYLEABLE_132_INDEX_57 = 57;
    public static final int STYLEABLE_132_INDEX_58 = 58;
    public static final int STYLEABLE_132_INDEX_59 = 59;
    public static final int STYLEABLE_132_INDEX_62 = 62;
    public static final int STYLEABLE_132_INDEX_63 = 63;
    public static final int STYLEABLE_132_INDEX_64 = 64;
    public static final int STYLEABLE_132_INDEX_65 = 65;
    public static final int STYLEABLE_132_INDEX_66 = 66;
    public static final int STYLEABLE_132_INDEX_67 = 67;
    public static final int STYLEABLE_132_INDEX_68 = 68;
    public static final int STYLEABLE_132_INDEX_69 = 69;
    public static final int STYLEABLE_132_INDEX_70 = 70;
    public static final int STYLEABLE_132_INDEX_71 = 71;

    public static final int[] STYLEABLE_133 =
    { 16842804, 2130969147, 2130969148 };

    /**
     * Three constants, one per entry; index 0 reads 16842804, which also opens STYLEABLE_18,
     * STYLEABLE_29 and STYLEABLE_86.
     */
    public static final int STYLEABLE_133_INDEX_0 = 0;
    public static final int STYLEABLE_133_INDEX_1 = 1;
    public static final int STYLEABLE_133_INDEX_2 = 2;

    /**
     * Thirty values without index constants. It holds the run 2130968999 to 2130969004 also found
     * in STYLEABLE_1.
     */
    public static final int[] STYLEABLE_134 =
    { 16842927, 16843072, 2130968771, 2130968926, 2130968927, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969489, 2130969491, 2130969565, 2130969576, 2130969644, 2130969645, 2130969722, 2130969941, 2130969943, 2130969944, 2130970095, 2130970099, 2130970100, 2130970101, 2130970102, 2130970103, 2130970104, 2130970106, 2130970107 };

    public static final int[] STYLEABLE_135 =
    { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968714 };

    /**
     * Index k here, for k from 0 to 10, holds the value at index k plus 1 of STYLEABLE_61. The
     * final entry, 2130970137, is index 16 there, so the two arrays diverge after index 10.
     */
    public static final int[] STYLEABLE_136 =
    { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970137 };

    public static final int[] STYLEABLE_137 =
    { 16842960, 2130968703, 2130968992, 2130968993, 2130969111, 2130969365, 2130969631, 2130969684, 2130969913, 2130970138, 2130970140 };

    /**
     * The first value, 2130968996, is also index 1 of STYLEABLE_122.
     */
    public static final int[] STYLEABLE_138 =
    { 2130968996, 2130969762, 2130969763, 2130969764, 2130969765 };

    public static final int[] STYLEABLE_139 =
    { 16842752, 16842970, 2130969670, 2130969673, 2130970071 };

    public static final int[] STYLEABLE_140 =
    { 16842964, 2130968714, 2130968715 };

    /**
     * A single value, 16842948, which is the first entry of STYLEABLE_38, STYLEABLE_39,
     * STYLEABLE_41 and STYLEABLE_66.
     */
    public static final int[] STYLEABLE_141 =
    { 16842948 };

    /**
     * Three values. The first, 16842960, is also index 0 of STYLEABLE_9, STYLEABLE_122 and
     * STYLEABLE_137.
     */
    public static final int[] STYLEABLE_142 =
    { 16842960, 16842994, 16842995 };
}

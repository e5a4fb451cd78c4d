/*
 * Defines a callback contract of void methods plus shared int constants: CODE_, OPTION_ and FLAG_
 * values, then three 4-bit masks with pre-shifted values that fit inside them. Implementations get
 * indices, strings, flags and arrays of Feature, TrimmedArrays and IntPair, and return nothing.
 * Results flow only through what each implementation does.
 */
package cip.sccp;

import cip.app.Feature;

public interface CallManager
{

   public static final int CODE_255 = 255;
   public static final int CODE_0 = 0;
   public static final int CODE_1 = 1;
   public static final int CODE_2 = 2;
   public static final int CODE_3 = 3;
   public static final int CODE_4 = 4;
   public static final int CODE_5 = 5;
   public static final int CODE_6 = 6;
   public static final int CODE_7 = 7;
   public static final int CODE_8 = 8;
   public static final int CODE_9 = 9;
   public static final int CODE_10 = 10;
   public static final int CODE_11 = 11;
   public static final int CODE_12 = 12;
   public static final int CODE_13 = 13;
   public static final int CODE_14 = 14;
   public static final int CODE_15 = 15;
   public static final int CODE_16 = 16;
   public static final int CODE_17 = 17;
   public static final int CODE_18 = 18;
   public static final int CODE_19 = 19;
   public static final int CODE_20 = 20;
   public static final int CODE_21 = 21;
   public static final int CODE_22 = 22;
   public static final int CODE_23 = 23;
   public static final int CODE_27 = 27;
   /**
    * Holds the same value as CODE_11, so a switch cannot use both as case labels. A value of 11
    * matches either name.
    */
   public static final int CODE_11_ALT = 11;
   public static final int CODE_38 = 38;
   public static final int CODE_123 = 123;
   public static final int CODE_125 = 125;
   public static final int CODE_126 = 126;
   public static final int CODE_127 = 127;
   public static final int CODE_128 = 128;
   public static final int CODE_129 = 129;
   public static final int CODE_130 = 130;
   public static final int CODE_131 = 131;
   public static final int CODE_132 = 132;
   public static final int CODE_133 = 133;
   public static final int CODE_134 = 134;
   public static final int CODE_135 = 135;
   public static final int CODE_136 = 136;
   public static final int CODE_137 = 137;
   public static final int CODE_138 = 138;
   public static final int CODE_139 = 139;
   public static final int CODE_192 = 192;
   public static final int CODE_193 = 193;
   public static final int CODE_194 = 194;
   public static final int CODE_195 = 195;
   public static final int CODE_196 = 196;
   public static final int CODE_197 = 197;
   public static final int CODE_198 = 198;
   /**
    * Equal to CODE_0, OPTION_0, FLAG_CLEAR and each *_VALUE_0 below. A zero result cannot tell
    * these names apart.
    */
   public static final int CODE_0_ALT = 0;
   public static final int OPTION_0 = 0;
   public static final int OPTION_1 = 1;
   public static final int OPTION_2 = 2;
   public static final int OPTION_3 = 3;
   public static final int OPTION_4 = 4;
   /**
    * FLAG_CLEAR and FLAG_SET are 0 and 1.
    */
   public static final int FLAG_CLEAR = 0;
   public static final int FLAG_SET = 1;
   // Masks for the bit fields below
   public static final int MASK_BITS_0_3 = 15;
   /**
    * 3840 is 0xF00, bits 8 to 11; 983040 is 0xF0000, bits 16 to 19; 15 covers bits 0 to 3.
    */
   public static final int MASK_BITS_8_11 = 3840;
   public static final int MASK_BITS_16_19 = 983040;
   /**
    * Values 0 to 7 sit unshifted under MASK_BITS_0_3, using only the low three of its four bits.
    */
   public static final int BITS_0_3_VALUE_0 = 0;
   public static final int BITS_0_3_VALUE_1 = 1;
   public static final int BITS_0_3_VALUE_2 = 2;
   public static final int BITS_0_3_VALUE_3 = 3;
   public static final int BITS_0_3_VALUE_4 = 4;
   public static final int BITS_0_3_VALUE_5 = 5;
   public static final int BITS_0_3_VALUE_6 = 6;
   public static final int BITS_0_3_VALUE_7 = 7;
   public static final int BITS_8_11_VALUE_0 = 0;
   /**
    * Each value here is n shifted left by 8, e.g. 512 = 2 << 8, so (x & MASK_BITS_8_11) can be
    * compared directly against them.
    */
   public static final int BITS_8_11_VALUE_1 = 256;
   public static final int BITS_8_11_VALUE_2 = 512;
   public static final int BITS_8_11_VALUE_3 = 768;
   public static final int BITS_16_19_VALUE_0 = 0;
   /**
    * Each value is n shifted left by 16. For x = 0x10203, x & 983040 gives 65536, which equals
    * BITS_16_19_VALUE_1, while x & 15 gives 3.
    */
   public static final int BITS_16_19_VALUE_1 = 65536;
   public static final int BITS_16_19_VALUE_2 = 131072;

    public void setLineButtons( int i1, int j1, Feature afeature[] );

    public void applyKeyMappings( int i1, int j1, TrimmedArrays aplatform[] );

    public void updateCallerId( int i1, String s1, String s2, String s3, boolean flag, boolean flag1, boolean flag2, boolean flag3, int j1 );

    public void updateCallerName( int i1, String s1, String s2 );

    public void featureStat( int i1, int j1, int k1, String s1, int l1 );

    public void updateLineLabel( int i1, String s1, String s2 );

    public void setConnection( String s1, int i1, int j1, int k1, String s2, String s3 );

    public void setTemplateButtons( int i1, int j1, IntPair aintpair[] );

    public void sendContactInfo( boolean flag, int i1, boolean flag1, String s1, boolean flag2, String s2, boolean flag3, String s3 );

    public void setSystemEpoch( int i1, int j1, int k1, int l1, int i2, int j2, int k2, long l2 );

    public void blfNotification2( int i1, int j1, int k1, String s1 );

    public void sendBlfStatus( int i1, int j1, int k1, int l1 );

    
}

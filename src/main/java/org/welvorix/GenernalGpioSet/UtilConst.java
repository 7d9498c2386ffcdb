/*
 * Assigns integer numbers to named GPIO pins in nine banks, A through I, of 32 pins each. A pin's
 * value is its bank index times 32 plus its pin number within the bank. The values run without
 * gaps from 0x0000 for A0 to 0x011F for I31, 288 constants in all, and the class holds no state
 * and no methods. Because each field is a compile-time constant, javac copies the number into any
 * code that uses it, so changing a value means recompiling those callers too.
 */
package org.welvorix.GenernalGpioSet;

public class UtilConst {
	
	/**
	 * Bank A has index 0, so each value equals its pin number: A0 is 0 and A31 is 0x1F, or 31. The
	 * mapping also runs backwards: value / 32 gives the bank index and value % 32 gives the pin.
	 * So 0x4A, which is 74, gives 74 / 32 = 2 (bank C) and 74 % 32 = 10, which is C10.
	 */
	public static final int GPIO_A0=0x0000;
	public static final int GPIO_A1=0x0001;
	public static final int GPIO_A2=0x0002;
	public static final int GPIO_A3=0x0003;
	public static final int GPIO_A4=0x0004;
	public static final int GPIO_A5=0x0005;
	public static final int GPIO_A6=0x0006;
	public static final int GPIO_A7=0x0007;    
	public static final int GPIO_A8=0x0008;
	public static final int GPIO_A9=0x0009;
	public static final int GPIO_A10=0x000A;
	public static final int GPIO_A11=0x000B;
	public static final int GPIO_A12=0x000C;
	public static final int GPIO_A13=0x000D;
	public static final int GPIO_A14=0x000E;
	public static final int GPIO_A15=0x000F;
	/**
	 * A16 is 0x10, or 16. The low hex digit rolls over from F to 0 while the count simply goes on
	 * by one, and this holds at every such step in the table.
	 */
	public static final int GPIO_A16=0x0010;
	public static final int GPIO_A17=0x0011;
	public static final int GPIO_A18=0x0012;
	public static final int GPIO_A19=0x0013;
	public static final int GPIO_A20=0x0014;
	public static final int GPIO_A21=0x0015;
	public static final int GPIO_A22=0x0016;
	public static final int GPIO_A23=0x0017;
	public static final int GPIO_A24=0x0018;
	public static final int GPIO_A25=0x0019;
	public static final int GPIO_A26=0x001A;
	public static final int GPIO_A27=0x001B;
	public static final int GPIO_A28=0x001C;
	public static final int GPIO_A29=0x001D;
	public static final int GPIO_A30=0x001E;
	public static final int GPIO_A31=0x001F;
	/**
	 * Bank B has index 1 and starts at 1 * 32 = 32, written 0x20. B31 is 32 + 31 = 63, or 0x3F,
	 * the last value below the next bank.
	 */
	public static final int GPIO_B0=0x0020;
	public static final int GPIO_B1=0x0021;
	public static final int GPIO_B2=0x0022;
	public static final int GPIO_B3=0x0023;
	public static final int GPIO_B4=0x0024;
	public static final int GPIO_B5=0x0025;
	public static final int GPIO_B6=0x0026;
	public static final int GPIO_B7=0x0027;
	public static final int GPIO_B8=0x0028;
	public static final int GPIO_B9=0x0029;
	public static final int GPIO_B10=0x002A;
	public static final int GPIO_B11=0x002B;
	public static final int GPIO_B12=0x002C;
	public static final int GPIO_B13=0x002D;
	public static final int GPIO_B14=0x002E;
	public static final int GPIO_B15=0x002F;
	public static final int GPIO_B16=0x0030;
	public static final int GPIO_B17=0x0031;
	public static final int GPIO_B18=0x0032;
	public static final int GPIO_B19=0x0033;
	public static final int GPIO_B20=0x0034;
	public static final int GPIO_B21=0x0035;
	public static final int GPIO_B22=0x0036;
	public static final int GPIO_B23=0x0037;
	public static final int GPIO_B24=0x0038;
	public static final int GPIO_B25=0x0039;
	public static final int GPIO_B26=0x003A;
	public static final int GPIO_B27=0x003B;
	public static final int GPIO_B28=0x003C;
	public static final int GPIO_B29=0x003D;
	public static final int GPIO_B30=0x003E;
	public static final int GPIO_B31=0x003F;
	/**
	 * Bank C has index 2 and starts at 2 * 32 = 64, or 0x40. For example, C10 is 64 + 10 = 74,
	 * written 0x4A, and C31 is 95, or 0x5F.
	 */
	public static final int GPIO_C0=0x0040;
	public static final int GPIO_C1=0x0041;
	public static final int GPIO_C2=0x0042;
	public static final int GPIO_C3=0x0043;
	public static final int GPIO_C4=0x0044;
	public static final int GPIO_C5=0x0045;
	public static final int GPIO_C6=0x0046;
	public static final int GPIO_C7=0x0047;
	public static final int GPIO_C8=0x0048;
	public static final int GPIO_C9=0x0049;
	public static final int GPIO_C10=0x004A;
	public static final int GPIO_C11=0x004B;
	public static final int GPIO_C12=0x004C;
	public static final int GPIO_C13=0x004D;
	public static final int GPIO_C14=0x004E;
	public static final int GPIO_C15=0x004F;
	public static final int GPIO_C16=0x0050;
	public static final int GPIO_C17=0x0051;
	public static final int GPIO_C18=0x0052;
	public static final int GPIO_C19=0x0053;
	public static final int GPIO_C20=0x0054;
	public static final int GPIO_C21=0x0055;
	public static final int GPIO_C22=0x0056;
	public static final int GPIO_C23=0x0057;
	public static final int GPIO_C24=0x0058;
	public static final int GPIO_C25=0x0059;
	public static final int GPIO_C26=0x005A;
	public static final int GPIO_C27=0x005B;
	public static final int GPIO_C28=0x005C;
	public static final int GPIO_C29=0x005D;
	public static final int GPIO_C30=0x005E;
	public static final int GPIO_C31=0x005F;
	/**
	 * Bank D has index 3 and starts at 3 * 32 = 96, or 0x60. D31 is 127, or 0x7F, the largest
	 * value that fits in seven bits.
	 */
	public static final int GPIO_D0=0x0060;
	public static final int GPIO_D1=0x0061;
	public static final int GPIO_D2=0x0062;
	public static final int GPIO_D3=0x0063;
	public static final int GPIO_D4=0x0064;
	public static final int GPIO_D5=0x0065;
	public static final int GPIO_D6=0x0066;
	public static final int GPIO_D7=0x0067;
	public static final int GPIO_D8=0x0068;
	public static final int GPIO_D9=0x0069;
	public static final int GPIO_D10=0x006A;
	public static final int GPIO_D11=0x006B;
	public static final int GPIO_D12=0x006C;
	public static final int GPIO_D13=0x006D;
	public static final int GPIO_D14=0x006E;
	public static final int GPIO_D15=0x006F;
	public static final int GPIO_D16=0x0070;
	public static final int GPIO_D17=0x0071;
	public static final int GPIO_D18=0x0072;
	public static final int GPIO_D19=0x0073;
	public static final int GPIO_D20=0x0074;
	public static final int GPIO_D21=0x0075;
	public static final int GPIO_D22=0x0076;
	public static final int GPIO_D23=0x0077;
	public static final int GPIO_D24=0x0078;
	public static final int GPIO_D25=0x0079;
	/**
	 * From D26 the hex letters appear in lower case. Java hex literals ignore the case of their
	 * digits, so 0x007a is the same 122 as 0x7A, which is 96 + 26.
	 */
	public static final int GPIO_D26=0x007a;
	public static final int GPIO_D27=0x007b;
	public static final int GPIO_D28=0x007c;
	public static final int GPIO_D29=0x007d;
	public static final int GPIO_D30=0x007E;
	public static final int GPIO_D31=0x007F;
	/**
	 * Bank E has index 4 and starts at 4 * 32 = 128, or 0x80, the first value with the eighth bit
	 * set. E31 is 159, or 0x9F.
	 */
	public static final int GPIO_E0=0x0080;
	public static final int GPIO_E1=0x0081;
	public static final int GPIO_E2=0x0082;
	public static final int GPIO_E3=0x0083;
	public static final int GPIO_E4=0x0084;
	public static final int GPIO_E5=0x0085;
	public static final int GPIO_E6=0x0086;
	public static final int GPIO_E7=0x0087;
	public static final int GPIO_E8=0x0088;
	public static final int GPIO_E9=0x0089;
	public static final int GPIO_E10=0x008A;
	public static final int GPIO_E11=0x008B;
	public static final int GPIO_E12=0x008C;
	public static final int GPIO_E13=0x008D;
	public static final int GPIO_E14=0x008E;
	public static final int GPIO_E15=0x008F;
	public static final int GPIO_E16=0x0090;
	public static final int GPIO_E17=0x0091;
	public static final int GPIO_E18=0x0092;
	public static final int GPIO_E19=0x0093;
	public static final int GPIO_E20=0x0094;
	public static final int GPIO_E21=0x0095;
	public static final int GPIO_E22=0x0096;
	public static final int GPIO_E23=0x0097;
	public static final int GPIO_E24=0x0098;
	public static final int GPIO_E25=0x0099;
	public static final int GPIO_E26=0x009a;
	public static final int GPIO_E27=0x009b;
	public static final int GPIO_E28=0x009c;
	public static final int GPIO_E29=0x009d;
	public static final int GPIO_E30=0x009e;
	public static final int GPIO_E31=0x009f;
	/**
	 * Bank F has index 5 and starts at 5 * 32 = 160, or 0xA0. For example, F15 is 160 + 15 = 175,
	 * written 0x00af.
	 */
	public static final int GPIO_F0=0x00a0;
	public static final int GPIO_F1=0x00a1;
	public static final int GPIO_F2=0x00a2;
	public static final int GPIO_F3=0x00a3;
	public static final int GPIO_F4=0x00a4;
	public static final int GPIO_F5=0x00a5;
	public static final int GPIO_F6=0x00a6;
	public static final int GPIO_F7=0x00a7;
	public static final int GPIO_F8=0x00a8;
	public static final int GPIO_F9=0x00a9;
	public static final int GPIO_F10=0x00aa;
	public static final int GPIO_F11=0x00ab;
	public static final int GPIO_F12=0x00ac;
	public static final int GPIO_F13=0x00ad;
	public static final int GPIO_F14=0x00ae;
	public static final int GPIO_F15=0x00af;
	public static final int GPIO_F16=0x00b0;
	public static final int GPIO_F17=0x00b1;
	public static final int GPIO_F18=0x00b2;
	public static final int GPIO_F19=0x00b3;
	public static final int GPIO_F20=0x00b4;
	public static final int GPIO_F21=0x00b5;
	public static final int GPIO_F22=0x00b6;
	public static final int GPIO_F23=0x00b7;
	public static final int GPIO_F24=0x00b8;
	public static final int GPIO_F25=0x00b9;
	public static final int GPIO_F26=0x00ba;
	public static final int GPIO_F27=0x00bb;
	public static final int GPIO_F28=0x00bc;
	public static final int GPIO_F29=0x00bd;
	public static final int GPIO_F30=0x00be;
	public static final int GPIO_F31=0x00bf;
	/**
	 * Bank G has index 6 and starts at 6 * 32 = 192, or 0xC0. G31 is 223, or 0xDF.
	 */
	public static final int GPIO_G0=0x00c0;
	public static final int GPIO_G1=0x00c1;
	public static final int GPIO_G2=0x00c2;
	public static final int GPIO_G3=0x00c3;
	public static final int GPIO_G4=0x00c4;
	public static final int GPIO_G5=0x00c5;
	public static final int GPIO_G6=0x00c6;
	public static final int GPIO_G7=0x00c7;
	public static final int GPIO_G8=0x00c8;
	public static final int GPIO_G9=0x00c9;
	public static final int GPIO_G10=0x00ca;
	public static final int GPIO_G11=0x00cb;
	public static final int GPIO_G12=0x00cc;
	public static final int GPIO_G13=0x00cd;
	public static final int GPIO_G14=0x00ce;
	public static final int GPIO_G15=0x00cf;
	/**
	 * G16 is 192 + 16 = 208, or 0xD0. Within every bank, pin 16 sits exactly 16 above the bank
	 * start.
	 */
	public static final int GPIO_G16=0x00d0;
	public static final int GPIO_G17=0x00d1;
	public static final int GPIO_G18=0x00d2;
	public static final int GPIO_G19=0x00d3;
	public static final int GPIO_G20=0x00d4;
	public static final int GPIO_G21=0x00d5;
	public static final int GPIO_G22=0x00d6;
	public static final int GPIO_G23=0x00d7;
	public static final int GPIO_G24=0x00d8;
	public static final int GPIO_G25=0x00d9;
	public static final int GPIO_G26=0x00da;
	public static final int GPIO_G27=0x00db;
	public static final int GPIO_G28=0x00dc;
	public static final int GPIO_G29=0x00dd;
	public static final int GPIO_G30=0x00de;
	public static final int GPIO_G31=0x00df;
	/**
	 * Bank H has index 7 and starts at 7 * 32 = 224, or 0xE0. It is the last bank whose values all
	 * fit in one unsigned byte.
	 */
	public static final int GPIO_H0=0x00e0;
	public static final int GPIO_H1=0x00e1;
	public static final int GPIO_H2=0x00e2;
	public static final int GPIO_H3=0x00e3;
	public static final int GPIO_H4=0x00e4;
	public static final int GPIO_H5=0x00e5;
	public static final int GPIO_H6=0x00e6;
	public static final int GPIO_H7=0x00e7;
	public static final int GPIO_H8=0x00e8;
	public static final int GPIO_H9=0x00e9;
	/**
	 * Mixed-case literals such as 0x00Ea still read as plain hex: 0xEA is 234, which is 224 + 10,
	 * matching H10.
	 */
	public static final int GPIO_H10=0x00Ea;
	public static final int GPIO_H11=0x00Eb;
	public static final int GPIO_H12=0x00Ec;
	public static final int GPIO_H13=0x00Ed;
	public static final int GPIO_H14=0x00Ee;
	public static final int GPIO_H15=0x00Ef;
	public static final int GPIO_H16=0x00f0;
	public static final int GPIO_H17=0x00f1;
	public static final int GPIO_H18=0x00f2;
	public static final int GPIO_H19=0x00f3;
	public static final int GPIO_H20=0x00f4;
	public static final int GPIO_H21=0x00f5;
	public static final int GPIO_H22=0x00f6;
	public static final int GPIO_H23=0x00f7;
	public static final int GPIO_H24=0x00f8;
	public static final int GPIO_H25=0x00f9;
	public static final int GPIO_H26=0x00fa;
	public static final int GPIO_H27=0x00fb;
	public static final int GPIO_H28=0x00fc;
	public static final int GPIO_H29=0x00fd;
	public static final int GPIO_H30=0x00Fe;
	/**
	 * H31 is 224 + 31 = 255, or 0xFF, the largest value one unsigned byte can hold.
	 */
	public static final int GPIO_H31=0x00ff;
	public static final int GPIO_I0=0x0100;
	public static final int GPIO_I1=0x0101;
	public static final int GPIO_I2=0x0102;
	public static final int GPIO_I3=0x0103;
	public static final int GPIO_I4=0x0104;
	public static final int GPIO_I5=0x0105;
	public static final int GPIO_I6=0x0106;
	public static final int GPIO_I7=0x0107;
	public static final int GPIO_I8=0x0108;
	public static final int GPIO_I9=0x0109;
	public static final int GPIO_I10=0x010a;
	public static final int GPIO_I11=0x010b;
	public static final int GPIO_I12=0x010c;
	public static final int GPIO_I13=0x010d;
	public static final int GPIO_I14=0x010e;
	public static final int GPIO_I15=0x010f;
	public static final int GPIO_I16=0x0110;
	public static final int GPIO_I17=0x0111;
	public static final int GPIO_I18=0x0112;
	public static final int GPIO_I19=0x0113;
	public static final int GPIO_I20=0x0114;
	public static final int GPIO_I21=0x0115;
	public static final int GPIO_I22=0x0116;
	public static final int GPIO_I23=0x0117;
	public static final int GPIO_I24=0x0118;
	public static final int GPIO_I25=0x0119;
	public static final int GPIO_I26=0x011a;
	public static final int GPIO_I27=0x011b;
	public static final int GPIO_I28=0x011c;
	public static final int GPIO_I29=0x011d;
	public static final int GPIO_I30=0x011e;
	/**
	 * I31 closes the table at 256 + 31 = 287, or 0x11F, so every value here fits in nine bits,
	 * below 512.
	 */
	public static final int GPIO_I31=0x011f;
	
}

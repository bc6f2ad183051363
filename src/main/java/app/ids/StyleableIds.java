/*
 * Holds two kinds of public static int data: scalar fields whose values range from 0 to 64, and
 * thirty-one int arrays of larger values, all assigned by one static block. That block runs once,
 * when the class is first initialized, so the first read of any field, scalar or array, also
 * allocates and fills every array. The fields receive their values in the block rather than at
 * their declarations, so they are not compile-time constants: other classes read them at run time
 * instead of inlining them, and cannot use them as switch case labels. Nothing in the class ties a
 * scalar field to a particular array.
 */
package app.ids;

/**
 * Declares no constructor, so Java supplies a public no-argument one; instances hold no state,
 * since every member is static.
 */
public final class StyleableIds {
    /**
     * Every scalar field is a blank final, so the compiler demands that the static block assign
     * each one exactly once; dropping or doubling an assignment there is a compile error.
     */
    public static final int attrIdA;
    public static final int attrIdA0;
    public static final int attrIdA1;
    public static final int attrIdA2;
    public static final int attrIdA3;
    public static final int attrIdB;
    public static final int attrIdB0;
    public static final int attrIdB2;
    public static final int attrIdB3;
    public static final int attrIdC;
    public static final int attrIdC0;
    public static final int attrIdC1;
    public static final int attrIdC2;
    public static final int attrIdC3;
    public static final int attrIdD;
    public static final int attrIdD0;
    public static final int attrIdD1;
    public static final int attrIdD2;
    public static final int attrIdD3;
    public static final int attrIdE;
    public static final int attrIdE1;
    public static final int attrIdE2;
    public static final int attrIdE3;
    public static final int attrIdF;
    public static final int attrIdF0;
    public static final int attrIdF1;
    public static final int attrIdF3;
    public static final int attrIdG0;
    public static final int attrIdG1;
    public static final int attrIdG2;
    public static final int attrIdG3;
    public static final int attrIdH;
    public static final int attrIdH0;
    public static final int attrIdH1;
    public static final int attrIdH2;
    public static final int attrIdH3;
    public static final int attrIdI;
    public static final int attrIdI1;
    public static final int attrIdI2;
    public static final int attrIdI3;
    public static final int attrIdJ;
    public static final int attrIdJ0;
    public static final int attrIdJ1;
    public static final int attrIdJ2;
    public static final int attrIdJ3;
    public static final int attrIdK;
    public static final int attrIdK0;
    public static final int attrIdK2;
    public static final int attrIdK3;
    public static final int attrIdL;
    public static final int attrIdL1;
    public static final int attrIdL2;
    public static final int attrIdL3;
    public static final int attrIdM;
    public static final int attrIdM0;
    public static final int attrIdM1;
    public static final int attrIdM2;
    public static final int attrIdM3;
    public static final int attrIdN;
    public static final int attrIdN0;
    public static final int attrIdN1;
    public static final int attrIdN2;
    public static final int attrIdN3;
    public static final int attrIdO;
    public static final int attrIdO0;
    public static final int attrIdO1;
    public static final int attrIdO3;
    public static final int attrIdP;
    public static final int attrIdP1;
    public static final int attrIdP2;
    public static final int attrIdP3;
    public static final int attrIdQ;
    public static final int attrIdQ0;
    public static final int attrIdQ1;
    public static final int attrIdQ2;
    public static final int attrIdQ3;
    public static final int attrIdR;
    public static final int attrIdR0;
    public static final int attrIdR1;
    public static final int attrIdR2;
    public static final int attrIdR3;
    public static final int attrIdS;
    public static final int attrIdS1;
    public static final int attrIdS2;
    public static final int attrIdS3;
    public static final int attrIdT;
    public static final int attrIdT0;
    public static final int attrIdT1;
    public static final int attrIdT2;
    public static final int attrIdT3;
    public static final int attrIdU;
    public static final int attrIdU1;
    public static final int attrIdU2;
    public static final int attrIdU3;
    public static final int attrIdV;
    public static final int attrIdV0;
    public static final int attrIdV2;
    public static final int attrIdV3;
    public static final int attrIdW;
    public static final int attrIdW0;
    public static final int attrIdW1;
    public static final int attrIdW2;
    public static final int attrIdW3;
    public static final int attrIdX;
    public static final int attrIdX1;
    public static final int attrIdX2;
    public static final int attrIdX3;
    public static final int attrIdY;
    public static final int attrIdY0;
    public static final int attrIdY2;
    public static final int attrIdY3;
    public static final int attrIdZ;
    public static final int attrIdZ0;
    public static final int attrIdZ1;
    public static final int attrIdZ2;
    public static final int attrIdZ3;
    public static final int attrIdLowerA0;
    public static final int attrIdLowerA1;
    public static final int attrIdLowerA2;
    public static final int attrIdLowerA3;
    public static final int attrIdLowerA4;
    public static final int attrIdLowerB;
    public static final int attrIdLowerB0;
    public static final int attrIdLowerB3;
    public static final int attrIdLowerB4;
    public static final int attrIdLowerC;
    public static final int attrIdLowerC0;
    public static final int attrIdLowerC1;
    public static final int attrIdLowerC2;
    public static final int attrIdLowerC4;
    public static final int attrIdLowerD;
    public static final int attrIdLowerD0;
    public static final int attrIdLowerD2;
    public static final int attrIdLowerD3;
    public static final int attrIdLowerD4;
    public static final int attrIdLowerE0;
    public static final int attrIdLowerE1;
    public static final int attrIdLowerE4;
    public static final int attrIdLowerF;
    public static final int attrIdLowerF0;
    public static final int attrIdLowerF1;
    public static final int attrIdLowerF2;
    public static final int attrIdLowerF3;
    public static final int attrIdLowerF4;
    public static final int attrIdLowerG;
    public static final int attrIdLowerG0;
    public static final int attrIdLowerG1;
    public static final int attrIdLowerG2;
    public static final int attrIdLowerG3;
    public static final int attrIdLowerG4;
    public static final int attrIdLowerH;
    public static final int attrIdLowerH0;
    public static final int attrIdLowerH1;
    public static final int attrIdLowerH2;
    public static final int attrIdLowerH3;
    public static final int attrIdLowerH4;
    public static final int attrIdLowerI;
    public static final int attrIdLowerI0;
    public static final int attrIdLowerI1;
    public static final int attrIdLowerI3;
    public static final int attrIdLowerI4;
    public static final int attrIdLowerJ;
    public static final int attrIdLowerJ0;
    public static final int attrIdLowerJ1;
    public static final int attrIdLowerJ2;
    public static final int attrIdLowerJ3;
    public static final int attrIdLowerJ4;
    public static final int attrIdLowerK;
    public static final int attrIdLowerK0;
    public static final int attrIdLowerK1;
    public static final int attrIdLowerK2;
    public static final int attrIdLowerK3;
    public static final int attrIdLowerK4;
    public static final int attrIdLowerL;
    public static final int attrIdLowerL0;
    public static final int attrIdLowerL1;
    public static final int attrIdLowerL2;
    public static final int attrIdLowerL3;
    public static final int attrIdLowerL4;
    public static final int attrIdLowerM;
    public static final int attrIdLowerM0;
    public static final int attrIdLowerM1;
    public static final int attrIdLowerM3;
    public static final int attrIdLowerM4;
    public static final int attrIdLowerN0;
    public static final int attrIdLowerN1;
    public static final int attrIdLowerN2;
    public static final int attrIdLowerN3;
    public static final int attrIdLowerN4;
    public static final int attrIdLowerO;
    public static final int attrIdLowerO0;
    public static final int attrIdLowerO1;
    public static final int attrIdLowerO2;
    public static final int attrIdLowerO3;
    public static final int attrIdLowerO4;
    public static final int attrIdLowerP;
    public static final int attrIdLowerP0;
    public static final int attrIdLowerP1;
    public static final int attrIdLowerP2;
    public static final int attrIdLowerP3;
    public static final int attrIdLowerP4;
    public static final int attrIdLowerQ;
    public static final int attrIdLowerQ0;
    public static final int attrIdLowerQ1;
    public static final int attrIdLowerQ3;
    public static final int attrIdLowerR;
    public static final int attrIdLowerR0;
    public static final int attrIdLowerR1;
    public static final int attrIdLowerR2;
    public static final int attrIdLowerR3;
    public static final int attrIdLowerR4;
    public static final int attrIdLowerS;
    public static final int attrIdLowerS0;
    public static final int attrIdLowerS1;
    public static final int attrIdLowerS3;
    public static final int attrIdLowerS4;
    public static final int attrIdLowerT;
    public static final int attrIdLowerT0;
    public static final int attrIdLowerT1;
    public static final int attrIdLowerT2;
    public static final int attrIdLowerT3;
    public static final int attrIdLowerT4;
    public static final int attrIdLowerU;
    public static final int attrIdLowerU0;
    public static final int attrIdLowerU1;
    public static final int attrIdLowerU3;
    public static final int attrIdLowerV;
    public static final int attrIdLowerV0;
    public static final int attrIdLowerV1;
    public static final int attrIdLowerV2;
    public static final int attrIdLowerV3;
    public static final int attrIdLowerW;
    public static final int attrIdLowerW1;
    public static final int attrIdLowerW2;
    public static final int attrIdLowerW3;
    public static final int attrIdLowerX;
    public static final int attrIdLowerX0;
    public static final int attrIdLowerX2;
    public static final int attrIdLowerX3;
    public static final int attrIdLowerY;
    public static final int attrIdLowerY0;
    public static final int attrIdLowerY1;
    public static final int attrIdLowerY2;
    public static final int attrIdLowerY3;
    public static final int attrIdLowerZ;
    public static final int attrIdLowerZ0;
    public static final int attrIdLowerZ1;
    public static final int attrIdLowerZ2;
    public static final int attrIdLowerZ3;
    /**
     * Each array field is final only as a reference: code anywhere can still overwrite its
     * elements, and because all readers share the one array object, such a write changes what
     * every reader sees.
     */
    public static final int[] styleableA;
    public static final int[] styleableE;
    public static final int[] styleableN;
    public static final int[] styleableUpperG;
    public static final int[] styleableW0;
    public static final int[] styleableE0;
    public static final int[] styleableI0;
    public static final int[] styleableL0;
    public static final int[] styleableP0;
    public static final int[] styleableS0;
    public static final int[] styleableU0;
    public static final int[] styleableX0;
    public static final int[] styleableB1;
    public static final int[] styleableD1;
    public static final int[] styleableX1;
    public static final int[] styleableUpperB1;
    public static final int[] styleableK1;
    public static final int[] styleableV1;
    public static final int[] styleableY1;
    public static final int[] styleableB2;
    public static final int[] styleableE2;
    public static final int[] styleableI2;
    public static final int[] styleableM2;
    public static final int[] styleableQ2;
    public static final int[] styleableS2;
    public static final int[] styleableU2;
    public static final int[] styleableF2;
    public static final int[] styleableO2;
    public static final int[] styleableC3;
    public static final int[] styleableE3;
    public static final int[] styleableQ4;

    static {
        // attrIdA to attrIdF hold 12 to 17 and attrIdH to attrIdZ hold 0 to 18, one apart in both
        // runs; so attrIdA and attrIdT are both 12, and a value alone does not identify its field.
        attrIdA = 12;
        // Fields ending in 0 form short runs: attrIdA0 to attrIdD0 hold 3 to 6, then runs restart
        // at 0, as attrIdF0, attrIdG0 and attrIdH0 take 0, 1 and 2, and attrIdY0 and attrIdZ0 take
        // 0 and 1.
        attrIdA0 = 3;
        // attrIdA1 holds 2; attrIdC1 to attrIdF1 hold 1 to 4, attrIdG1 to attrIdJ1 hold 6 to 9,
        // attrIdL1 to attrIdU1 count 0 to 9, and attrIdW1, attrIdX1 and attrIdZ1 hold 0, 1 and 0.
        attrIdA1 = 2;
        // Fields ending in 2 run 5 to 9 from attrIdA2 to attrIdE2, restart at 0 with attrIdG2 and
        // reach 7 at attrIdN2, then restart at 0 with attrIdP2 and reach 10 at attrIdZ2.
        attrIdA2 = 5;
        // attrIdA3 to attrIdZ3 count 21 to 46, one per field with no gaps, and attrIdLowerA4 to
        // attrIdLowerH4 carry the same count on from 47 to 54.
        attrIdA3 = 21;
        attrIdB = 13;
        attrIdB0 = 4;
        attrIdB2 = 6;
        attrIdB3 = 22;
        attrIdC = 14;
        attrIdC0 = 5;
        attrIdC1 = 1;
        attrIdC2 = 7;
        attrIdC3 = 23;
        attrIdD = 15;
        attrIdD0 = 6;
        attrIdD1 = 2;
        attrIdD2 = 8;
        attrIdD3 = 24;
        attrIdE = 16;
        attrIdE1 = 3;
        attrIdE2 = 9;
        attrIdE3 = 25;
        attrIdF = 17;
        attrIdF0 = 0;
        attrIdF1 = 4;
        attrIdF3 = 26;
        attrIdG0 = 1;
        attrIdG1 = 6;
        attrIdG2 = 0;
        attrIdG3 = 27;
        attrIdH = 0;
        attrIdH0 = 2;
        attrIdH1 = 7;
        attrIdH2 = 1;
        attrIdH3 = 28;
        attrIdI = 1;
        attrIdI1 = 8;
        attrIdI2 = 2;
        attrIdI3 = 29;
        attrIdJ = 2;
        attrIdJ0 = 0;
        attrIdJ1 = 9;
        attrIdJ2 = 3;
        attrIdJ3 = 30;
        attrIdK = 3;
        attrIdK0 = 1;
        attrIdK2 = 4;
        attrIdK3 = 31;
        attrIdL = 4;
        attrIdL1 = 0;
        attrIdL2 = 5;
        attrIdL3 = 32;
        attrIdM = 5;
        attrIdM0 = 0;
        attrIdM1 = 1;
        attrIdM2 = 6;
        attrIdM3 = 33;
        attrIdN = 6;
        attrIdN0 = 1;
        attrIdN1 = 2;
        attrIdN2 = 7;
        attrIdN3 = 34;
        attrIdO = 7;
        attrIdO0 = 2;
        attrIdO1 = 3;
        attrIdO3 = 35;
        attrIdP = 8;
        attrIdP1 = 4;
        attrIdP2 = 0;
        attrIdP3 = 36;
        attrIdQ = 9;
        attrIdQ0 = 0;
        attrIdQ1 = 5;
        attrIdQ2 = 1;
        attrIdQ3 = 37;
        attrIdR = 10;
        attrIdR0 = 1;
        attrIdR1 = 6;
        attrIdR2 = 2;
        attrIdR3 = 38;
        attrIdS = 11;
        attrIdS1 = 7;
        attrIdS2 = 3;
        attrIdS3 = 39;
        attrIdT = 12;
        attrIdT0 = 0;
        attrIdT1 = 8;
        attrIdT2 = 4;
        attrIdT3 = 40;
        attrIdU = 13;
        attrIdU1 = 9;
        attrIdU2 = 5;
        attrIdU3 = 41;
        attrIdV = 14;
        attrIdV0 = 0;
        attrIdV2 = 6;
        attrIdV3 = 42;
        attrIdW = 15;
        attrIdW0 = 1;
        attrIdW1 = 0;
        attrIdW2 = 7;
        attrIdW3 = 43;
        attrIdX = 16;
        attrIdX1 = 1;
        attrIdX2 = 8;
        attrIdX3 = 44;
        attrIdY = 17;
        attrIdY0 = 0;
        attrIdY2 = 9;
        attrIdY3 = 45;
        attrIdZ = 18;
        attrIdZ0 = 1;
        attrIdZ1 = 0;
        attrIdZ2 = 10;
        attrIdZ3 = 46;
        // attrIdLowerA0 to attrIdLowerS0 count 19 to 37, and attrIdLowerT0, U0 and V0 go on at 39,
        // 40 and 41 after 37.
        attrIdLowerA0 = 19;
        attrIdLowerA1 = 2;
        attrIdLowerA2 = 1;
        attrIdLowerA3 = 12;
        attrIdLowerA4 = 47;
        // attrIdLowerB to attrIdLowerD hold 0 to 2, attrIdLowerF to attrIdLowerM hold 1 to 8, and
        // attrIdLowerO to attrIdLowerZ hold 0 to 11, each one above the field before it.
        attrIdLowerB = 0;
        attrIdLowerB0 = 20;
        attrIdLowerB3 = 14;
        attrIdLowerB4 = 48;
        attrIdLowerC = 1;
        attrIdLowerC0 = 21;
        // attrIdLowerC1 and attrIdLowerE1 both hold 0; from attrIdLowerF1 the values climb by one
        // to 16 at attrIdLowerU1, then attrIdLowerV1 and W1 hold 19 and 20, and attrIdLowerY1 and
        // Z1 restart at 0 and 1.
        attrIdLowerC1 = 0;
        // The lower fields ending in 2 form short runs from 0: attrIdLowerC2 and D2 hold 0 and 1,
        // F2 to H2, J2 to L2 and N2 to P2 each hold 0 to 2, R2 and T2 hold 0, and V2 to Z2 hold 0
        // to 4, while attrIdLowerA2 holds 1.
        attrIdLowerC2 = 0;
        attrIdLowerC4 = 49;
        attrIdLowerD = 2;
        attrIdLowerD0 = 22;
        attrIdLowerD2 = 1;
        // attrIdLowerD3 and attrIdLowerF3 hold 0, and from attrIdLowerG3 the values climb by one
        // to 20 at attrIdLowerZ3; attrIdLowerA3 and attrIdLowerB3 stand apart at 12 and 14.
        attrIdLowerD3 = 0;
        attrIdLowerD4 = 50;
        attrIdLowerE0 = 23;
        attrIdLowerE1 = 0;
        attrIdLowerE4 = 51;
        attrIdLowerF = 1;
        attrIdLowerF0 = 24;
        attrIdLowerF1 = 1;
        attrIdLowerF2 = 0;
        attrIdLowerF3 = 0;
        attrIdLowerF4 = 52;
        attrIdLowerG = 2;
        attrIdLowerG0 = 25;
        attrIdLowerG1 = 2;
        attrIdLowerG2 = 1;
        attrIdLowerG3 = 1;
        attrIdLowerG4 = 53;
        attrIdLowerH = 3;
        attrIdLowerH0 = 26;
        attrIdLowerH1 = 3;
        attrIdLowerH2 = 2;
        attrIdLowerH3 = 2;
        attrIdLowerH4 = 54;
        attrIdLowerI = 4;
        attrIdLowerI0 = 27;
        attrIdLowerI1 = 4;
        attrIdLowerI3 = 3;
        // attrIdLowerI4 to attrIdLowerP4 count 57 to 64 after attrIdLowerH4 stops at 54; 64 is the
        // largest scalar value in the class and also the last index that fits styleableE3, whose
        // 65 entries take indexes 0 to 64.
        attrIdLowerI4 = 57;
        attrIdLowerJ = 5;
        attrIdLowerJ0 = 28;
        attrIdLowerJ1 = 5;
        attrIdLowerJ2 = 0;
        attrIdLowerJ3 = 4;
        attrIdLowerJ4 = 58;
        attrIdLowerK = 6;
        attrIdLowerK0 = 29;
        attrIdLowerK1 = 6;
        attrIdLowerK2 = 1;
        attrIdLowerK3 = 5;
        attrIdLowerK4 = 59;
        attrIdLowerL = 7;
        attrIdLowerL0 = 30;
        attrIdLowerL1 = 7;
        attrIdLowerL2 = 2;
        attrIdLowerL3 = 6;
        attrIdLowerL4 = 60;
        attrIdLowerM = 8;
        attrIdLowerM0 = 31;
        attrIdLowerM1 = 8;
        attrIdLowerM3 = 7;
        attrIdLowerM4 = 61;
        attrIdLowerN0 = 32;
        attrIdLowerN1 = 9;
        attrIdLowerN2 = 0;
        attrIdLowerN3 = 8;
        attrIdLowerN4 = 62;
        attrIdLowerO = 0;
        attrIdLowerO0 = 33;
        attrIdLowerO1 = 10;
        attrIdLowerO2 = 1;
        attrIdLowerO3 = 9;
        attrIdLowerO4 = 63;
        attrIdLowerP = 1;
        attrIdLowerP0 = 34;
        attrIdLowerP1 = 11;
        attrIdLowerP2 = 2;
        attrIdLowerP3 = 10;
        attrIdLowerP4 = 64;
        attrIdLowerQ = 2;
        attrIdLowerQ0 = 35;
        attrIdLowerQ1 = 12;
        attrIdLowerQ3 = 11;
        attrIdLowerR = 3;
        attrIdLowerR0 = 36;
        attrIdLowerR1 = 13;
        attrIdLowerR2 = 0;
        attrIdLowerR3 = 12;
        // attrIdLowerR4, S4 and T4 take 0, 1 and 2, far below the 47-to-64 values of the other
        // fields ending in 4.
        attrIdLowerR4 = 0;
        attrIdLowerS = 4;
        attrIdLowerS0 = 37;
        attrIdLowerS1 = 14;
        attrIdLowerS3 = 13;
        attrIdLowerS4 = 1;
        attrIdLowerT = 5;
        attrIdLowerT0 = 39;
        attrIdLowerT1 = 15;
        attrIdLowerT2 = 0;
        attrIdLowerT3 = 14;
        attrIdLowerT4 = 2;
        attrIdLowerU = 6;
        attrIdLowerU0 = 40;
        attrIdLowerU1 = 16;
        attrIdLowerU3 = 15;
        attrIdLowerV = 7;
        attrIdLowerV0 = 41;
        attrIdLowerV1 = 19;
        attrIdLowerV2 = 0;
        attrIdLowerV3 = 16;
        attrIdLowerW = 8;
        attrIdLowerW1 = 20;
        attrIdLowerW2 = 1;
        attrIdLowerW3 = 17;
        attrIdLowerX = 9;
        attrIdLowerX0 = 0;
        attrIdLowerX2 = 2;
        attrIdLowerX3 = 18;
        attrIdLowerY = 10;
        attrIdLowerY0 = 1;
        attrIdLowerY1 = 0;
        attrIdLowerY2 = 3;
        attrIdLowerY3 = 19;
        attrIdLowerZ = 11;
        attrIdLowerZ0 = 2;
        attrIdLowerZ1 = 1;
        attrIdLowerZ2 = 4;
        attrIdLowerZ3 = 20;
        // Every array below lists its values in strictly ascending order with no repeats, so any
        // eight-digit values come before the ten-digit ones; styleableA holds three consecutive
        // values at indexes 0 to 2.
        styleableA = new int[]{
                        2130903701,
                        2130903702,
                        2130903703};
        // Nine entries, so valid indexes run 0 to 8; one eight-digit value leads eight ten-digit
        // ones.
        styleableE = new int[]{
                        16843065,
                        2130903543,
                        2130903574,
                        2130903783,
                        2130903927,
                        2130903929,
                        2130904140,
                        2130904143,
                        2130904145};
        // Nineteen entries, indexes 0 to 18; its first value 16843039 also opens styleableF2 and
        // appears in styleableUpperG and styleableE3, and indexes 4 to 8 hold five consecutive
        // values from 2130903127 to 2130903131.
        styleableN = new int[]{
                        16843039,
                        16843040,
                        16843840,
                        2130903113,
                        2130903127,
                        2130903128,
                        2130903129,
                        2130903130,
                        2130903131,
                        2130903133,
                        2130903134,
                        2130903135,
                        2130903532,
                        2130903843,
                        2130903845,
                        2130903846,
                        2130903849,
                        2130903921,
                        2130903924};
        // Forty-two entries, indexes 0 to 41: seven eight-digit values, then thirty-five ten-digit
        // ones; its first value 16842804 also leads styleableI2 and styleableQ4.
        styleableUpperG = new int[]{
                        16842804,
                        16842901,
                        16842904,
                        16842923,
                        16843039,
                        16843087,
                        16843237,
                        2130903196,
                        2130903197,
                        2130903200,
                        2130903201,
                        2130903203,
                        2130903204,
                        2130903205,
                        2130903207,
                        2130903208,
                        2130903209,
                        2130903210,
                        2130903211,
                        2130903212,
                        2130903213,
                        2130903218,
                        2130903219,
                        2130903220,
                        2130903222,
                        2130903236,
                        2130903237,
                        2130903238,
                        2130903239,
                        2130903240,
                        2130903241,
                        2130903242,
                        2130903445,
                        2130903544,
                        2130903557,
                        2130903561,
                        2130903902,
                        2130903921,
                        2130903924,
                        2130903934,
                        2130904073,
                        2130904088};
        // Seven entries, indexes 0 to 6; its fifth and seventh values, 2130903918 and 2130903941,
        // are also two of the three values of styleableX1.
        styleableW0 = new int[]{
                        2130903195,
                        2130903214,
                        2130903215,
                        2130903216,
                        2130903918,
                        2130903940,
                        2130903941};
        // Three entries at indexes 0 to 2; the last two values are consecutive.
        styleableE0 = new int[]{
                        2130903575,
                        2130903577,
                        2130903578};
        // Two entries; its first value is one below the first value of styleableL0, 2130903233.
        styleableI0 = new int[]{
                        2130903232,
                        2130903235};
        // Three entries; its middle value 2130903759 is the only value of styleableQ2, held in a
        // separate array object.
        styleableL0 = new int[]{
                        2130903233,
                        2130903759,
                        2130903919};
        // Two consecutive values at indexes 0 and 1; the first is also the only entry of
        // styleableS0.
        styleableP0 = new int[]{
                        2130903125,
                        2130903126};
        // A single entry, so only index 0 is valid; it repeats the first value of styleableP0 in
        // its own array.
        styleableS0 = new int[]{
                        2130903125};
        // Two entries, indexes 0 and 1, sharing no value with any other array here.
        styleableU0 = new int[]{
                        2130903605,
                        2130903710};
        // Three entries: two eight-digit values, then one ten-digit value at index 2.
        styleableX0 = new int[]{
                        16843017,
                        16843264,
                        2130903529};
        // A single eight-digit entry, so only index 0 is valid.
        styleableB1 = new int[]{
                        16843296};
        // Twenty-one entries, indexes 0 to 20; the four consecutive values 16843191 to 16843194 at
        // indexes 1 to 4 also open styleableK1, and 2130903113, 2130903114 and 2130903432 also
        // appear in styleableF2.
        styleableD1 = new int[]{
                        16842964,
                        16843191,
                        16843192,
                        16843193,
                        16843194,
                        16843237,
                        2130903113,
                        2130903114,
                        2130903327,
                        2130903432,
                        2130903556,
                        2130903558,
                        2130903559,
                        2130903560,
                        2130903562,
                        2130903563,
                        2130903902,
                        2130903921,
                        2130903924,
                        2130903975,
                        2130903976};
        // Three entries at indexes 0 to 2; the first is one below styleableW0's first value, and
        // the other two also sit in styleableW0.
        styleableX1 = new int[]{
                        2130903194,
                        2130903918,
                        2130903941};
        // Ten entries, indexes 0 to 9: one eight-digit value, a run of four consecutive values,
        // two single values, and a closing run of three consecutive values.
        styleableUpperB1 = new int[]{
                        16843277,
                        2130903384,
                        2130903385,
                        2130903386,
                        2130903387,
                        2130903830,
                        2130903888,
                        2130904188,
                        2130904189,
                        2130904190};
        // Ten entries, indexes 0 to 9: four eight-digit values, then six ten-digit ones made of a
        // single value, two consecutive pairs and another single value.
        styleableK1 = new int[]{
                        16843191,
                        16843192,
                        16843193,
                        16843194,
                        2130903586,
                        2130903598,
                        2130903599,
                        2130903606,
                        2130903607,
                        2130903611};
        // Two entries; styleableY1 holds the same two values in the same order, yet as a separate
        // array, so a write to one does not change the other and the two references compare
        // unequal with ==.
        styleableV1 = new int[]{
                        2130903172,
                        2130904160};
        // Built by its own array expression, so it is a distinct object from styleableV1 despite
        // equal contents; Arrays.equals would report them equal.
        styleableY1 = new int[]{
                        2130903172,
                        2130904160};
        // Two entries, 2130903921 and 2130903924, the same pair that closes styleableN and appears
        // inside styleableUpperG, styleableD1 and styleableE3.
        styleableB2 = new int[]{
                        2130903921,
                        2130903924};
        // Three entries; styleableI2 shares its last two values, 16844159 and 2130903709, and
        // differs only at index 0.
        styleableE2 = new int[]{
                        16843958,
                        16844159,
                        2130903709};
        // Three entries whose first value matches index 0 of styleableUpperG and styleableQ4,
        // while indexes 1 and 2 match styleableE2.
        styleableI2 = new int[]{
                        16842804,
                        16844159,
                        2130903709};
        // Three ten-digit entries at indexes 0 to 2, with no value in common with any other array
        // here.
        styleableM2 = new int[]{
                        2130903825,
                        2130903984,
                        2130904114};
        // One entry at index 0, equal to index 1 of styleableL0.
        styleableQ2 = new int[]{2130903759};
        // One entry, so any index other than 0 throws ArrayIndexOutOfBoundsException.
        styleableS2 = new int[]{2130903132};
        // Ten ten-digit entries, indexes 0 to 9: five consecutive values from 2130903322, then
        // five more from 2130903328; the value between the two runs, 2130903327, appears in
        // styleableD1.
        styleableU2 = new int[]{
                        2130903322,
                        2130903323,
                        2130903324,
                        2130903325,
                        2130903326,
                        2130903328,
                        2130903329,
                        2130903330,
                        2130903331,
                        2130903332};
        // Eight entries, indexes 0 to 7: one eight-digit value followed by seven ten-digit ones;
        // the value at index 4, 2130903113, also appears in styleableN and styleableD1.
        styleableF2 = new int[]{
                        16843039,
                        2130903074,
                        2130903089,
                        2130903110,
                        2130903113,
                        2130903114,
                        2130903432,
                        2130903769};
        // Sixteen entries, indexes 0 to 15: twelve eight-digit values then four ten-digit ones;
        // indexes 0 and 3 hold the same values as indexes 1 and 2 of styleableUpperG.
        styleableO2 = new int[]{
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
                        2130903517,
                        2130903526,
                        2130904028,
                        2130904083};
        // One entry, so only index 0 is valid; its value 2130904078 appears in no other array
        // here.
        styleableC3 = new int[]{2130904078};
        // Sixty-five entries, the largest array here, with indexes 0 to 64: five eight-digit
        // values and then sixty ten-digit ones, mostly in runs of consecutive values such as the
        // eleven from 2130903149 to 2130903159.
        styleableE3 = new int[]{
                        16842766,
                        16842906,
                        16843039,
                        16843071,
                        16843088,
                        2130903149,
                        2130903150,
                        2130903151,
                        2130903152,
                        2130903153,
                        2130903154,
                        2130903155,
                        2130903156,
                        2130903157,
                        2130903158,
                        2130903159,
                        2130903333,
                        2130903334,
                        2130903335,
                        2130903336,
                        2130903337,
                        2130903338,
                        2130903437,
                        2130903438,
                        2130903439,
                        2130903440,
                        2130903441,
                        2130903442,
                        2130903446,
                        2130903447,
                        2130903448,
                        2130903449,
                        2130903450,
                        2130903451,
                        2130903452,
                        2130903455,
                        2130903539,
                        2130903540,
                        2130903541,
                        2130903542,
                        2130903547,
                        2130903548,
                        2130903549,
                        2130903550,
                        2130903853,
                        2130903854,
                        2130903855,
                        2130903856,
                        2130903857,
                        2130903866,
                        2130903867,
                        2130903868,
                        2130903875,
                        2130903876,
                        2130903877,
                        2130903921,
                        2130903924,
                        2130903961,
                        2130903962,
                        2130903963,
                        2130903964,
                        2130903965,
                        2130903988,
                        2130903989,
                        2130903990};
        // The last array the block fills: three entries at indexes 0 to 2, and the two ten-digit
        // values at indexes 1 and 2 are consecutive.
        styleableQ4 = new int[]{
                        16842804,
                        2130903443,
                        2130903444};
    }
}

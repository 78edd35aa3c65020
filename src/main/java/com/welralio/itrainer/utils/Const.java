/*
 * Holds the protocol vocabulary for talking to the device over USB or Bluetooth, and turns command
 * structures into byte packets. Constants name the command codes, packet lengths, app states and
 * analysis states. The two enums pair each error and analysis mode with the integer used on the
 * wire. Each packet class fills a fixed-size array through the insert*ToBytes helpers, which write
 * values big-endian at a running index and return the next free offset, so each field lands right
 * after the one before. Packets that end in a checksum run CalcChecksum over all but their last
 * two bytes and store the result there, while the name-lookup methods turn codes back into names
 * for logging.
 */
package com.welralio.itrainer.utils;

import java.nio.ByteBuffer;

public class Const {
    /**
     * Multiply degrees by this to get radians; for example 90 * 0.0174532925 gives about 1.5708.
     */
    public final static float DEG_2_RAD				= (float) 0.0174532925;		// Converts degrees to radians
    public final static int IMPACT_NO_BALL			= 1;		// Ball strike, no ball moved
    public final static int IMPACT_BALL				= 2;		// Ball strike and ball moved
    /**
     * App-side state codes 0 through 15. uiStateNameFromValue maps each one back to its name, so a
     * new state needs a case there too or it logs as untranslated.
     */
    public final static int STATE_IDLE				= 0;
    public final static int STATE_CONNECTED			= 1;
    public final static int STATE_DISCONNECTED		= 2;
    public final static int STATE_SET_CLUB			= 3;
    public final static int STATE_BEARING			= 4;
    public final static int STATE_ADDRESS			= 5;
    public final static int STATE_SWING				= 6;
    public final static int STATE_CHECK_ANA_STATE_0	= 7;
    public final static int STATE_CHECK_ANA_STATE_1	= 8;
    public final static int STATE_CHECK_SWING		= 9;
    public final static int STATE_GET_SWING_STATS	= 10;
    public final static int STATE_GET_CLUB_MATRIX	= 11;
    public final static int STATE_GET_FILE			= 12;
    public final static int STATE_RSP_FILE			= 13;
    public final static int STATE_GET_BATTERY		= 14;
    public final static int STATE_SET_TIME			= 15;
    
    // ========================================================================
    public static final byte CMD_NULL 				= (byte) 0x00;
    /**
     * Command codes are the first byte of each packet; the packet classes below set their Command
     * field from them, and cmdNameFromValue turns them back into names. Values above 0x7f, such as
     * CMD_FIRMWARE_REV at 0xf0, are negative as Java bytes, which does not matter while
     * comparisons stay byte to byte.
     */
    public static final byte CMD_RAW_VECS 			= (byte) 0x01;
    public static final byte CMD_STAB_VECS 			= (byte) 0x02;
    public static final byte CMD_INST_VECS 			= (byte) 0x03;
    public static final byte CMD_INST_QUAT 			= (byte) 0x04;
    public static final byte CMD_STAB_QUAT 			= (byte) 0x05;
    public static final byte CMD_GET_FILE_BLOCK 	= (byte) 0x06;
    public static final byte CMD_TEMPERATURE 		= (byte) 0x07;
    public static final byte CMD_INST_MATRIX 		= (byte) 0x08;
    public static final byte CMD_STAB_MATRIX 		= (byte) 0x09;
    public static final byte CMD_STAB_QUAT_VECS 	= (byte) 0x0a;
    public static final byte CMD_INST_EULER 		= (byte) 0x0b;
    public static final byte CMD_STAB_EULER 		= (byte) 0x0c;
    public static final byte CMD_RAW_VECS_ALL 		= (byte) 0x0d;
    public static final byte CMD_INST_VECS_ALL 		= (byte) 0x0e;
    public static final byte CMD_SET_ANA_MODE 		= (byte) 0x14;
    public static final byte CMD_GET_ANA_STATE 		= (byte) 0x15;
    public static final byte CMD_GET_CLUB_MATRIX 	= (byte) 0x16;
    public static final byte CMD_GET_STATS 			= (byte) 0x17;
    public static final byte CMD_GET_LAST_SWING 	= (byte) 0x18;
    public static final byte CMD_CAPTURE_BIAS 		= (byte) 0x1d;
    public static final byte CMD_SET_SAMPLE_RATE 	= (byte) 0x1e;
    public static final byte CMD_GET_FILE_ALL 		= (byte) 0x34;
    public static final byte CMD_SET_TIME 			= (byte) 0x3c;
    public static final byte CMD_SET_CLUB 			= (byte) 0x3d;
    public static final byte CMD_SYNCH 				= (byte) 0x46;
    public static final byte CMD_CONTROL 			= (byte) 0x50;
    public static final byte CMD_CONTRAST 			= (byte) 0x51;
    public static final byte CMD_SHOW_MSG 			= (byte) 0x52;
    public static final byte CMD_CLEAR_SCREEN 		= (byte) 0x53;
    public static final byte CMD_KEYPAD 			= (byte) 0x54;
    public static final byte CMD_LED 				= (byte) 0x56;
    public static final byte CMD_RUN_SCRIPT 		= (byte) 0x55;
    public static final byte CMD_AUDIO 				= (byte) 0x5a;
    public static final byte CMD_GET_SET_INI 		= (byte) 0x5b;
    public static final byte CMD_DIRECTORY 			= (byte) 0x5d;
    public static final byte CMD_GET_FILE 			= (byte) 0x5c;

    public static final byte CMD_STREAM_CMD			= (byte) 0x73;

    public static final byte CMD_FIRMWARE_REV 		= (byte) 0xf0;
    public static final byte CMD_SERIAL_NO 			= (byte) 0xf1;
    public static final byte CMD_DEVICE_NAME 		= (byte) 0xf2;
    public static final byte CMD_SHUTDOWN 			= (byte) 0xf3;
    public static final byte CMD_GET_BATTERY 		= (byte) 0xf4;

    /**
     * These reply bytes share values with CMD_RUN_SCRIPT (0x55) and CMD_LED (0x56), so
     * cmdNameFromValue reports a sync reply under those command names.
     */
    public static final byte RSP_SYNCH_USB			= (byte) 0x55;		// "U"
    public static final byte RSP_SYNCH_BT			= (byte) 0x56;		// "V"
    
    // ===========================================
    // Command lengths
    // ===========================================
    public static final int  CMD_SET_TIME_LEN 		= 8;
    /**
     * Several lengths match the packet builders below: CMD_SET_TIME_LEN sizes CMD_SETTIME_T,
     * CMD_ACK_NAK_LEN equals the 3 bytes of ERR_MSG_T, CMD_SET_CLUB_LEN sizes CMD_CLUB_SPEC_T, and
     * ANA_PARAMS_LEN and CMD_ANA_MODE_LEN equal what ANA_PARAMS_T and CMD_SET_ANA_T produce.
     * Changing a field list without changing the matching length breaks that agreement.
     */
    public static final int  CMD_ACK_NAK_LEN 		= 3;
    public static final int  CMD_CONTRAST_LEN 		= 5;
    public static final int  CMD_SAMPLE_RATE_LEN 	= 5;
    public static final int  CMD_SHOW_MSG_LEN 		= 33;
    public static final int  CMD_CONTROL_LEN 		= 38;
    public static final int  CMD_LED_LEN 			= 14;
    public static final int  CMD_CAPTURE_BIAS_LEN 	= 5;
    public static final int  CMD_GET_FILE_LEN 		= 68;
    public static final int  CMD_SET_CLUB_LEN 		= 88;
    public static final int  ANA_PARAMS_LEN 		= 64;
    public static final int  CMD_ANA_MODE_LEN 		= 106;
    
    public static final int  CMD_RUN_SCRIPT_LEN 	= 580;
    


    // ===========================================
    // ANALYSIS STATES
    
    public static final int ANA_STATE_IDLE 			= 0;
    /**
     * Analysis state codes run 0 to 22 without gaps: the waiting states come first, then the swing
     * phases 11 to 19, then 20 to 22. The value 99 sits apart from the run.
     */
    public static final int ANA_STATE_WAIT_PITCH 	= 1;
    public static final int ANA_STATE_WAIT_ADDRESS 	= 2;
    public static final int ANA_STATE_WAIT_BIAS 	= 3;
    public static final int ANA_STATE_WAIT_SQUARE 	= 4;
    public static final int ANA_STATE_WAIT_ALIGN 	= 5;
    public static final int ANA_STATE_WAIT_RAISED 	= 6;
    public static final int ANA_STATE_WAIT_LOWERED 	= 7;
    public static final int ANA_STATE_WAIT_BEARING 	= 8;
    public static final int ANA_STATE_WAIT_PRESS 	= 9;
    public static final int ANA_STATE_WAIT_STABLE 	= 10;

    public static final int ANA_STATE_SWING_B45 	= 11;
    public static final int ANA_STATE_SWING_B90 	= 12;
    public static final int ANA_STATE_SWING_B180 	= 13;
    public static final int ANA_STATE_SWING_B270 	= 14;
    public static final int ANA_STATE_SWING_D180 	= 15;
    public static final int ANA_STATE_SWING_D90 	= 16;
    public static final int ANA_STATE_SWING_IMP 	= 17;
    public static final int ANA_STATE_SWING_F90 	= 18;
    public static final int ANA_STATE_SWING_F180 	= 19;

    public static final int ANA_STATE_WAIT_SOS 		= 20;
    public static final int ANA_STATE_SWING 		= 21;
    public static final int ANA_STATE_FOLLOW 		= 22;

    public static final int ANA_STATE_INIT 			= 99;

    // ===========================================

    public enum ERROR_T {
        // Non-Errors
        NO_ERR(0),
        NO_ERR_LIMIT_REACHED(1),
        NO_ERR_DONE(2),
        NO_ERR_USER_CANCEL(3),
        NO_ERR_RESET(4),

        // Warnings
        WARN_ALREADY_OPEN(5),
        WARN_ALREADY_CLOSED(6),

        // General errors
        ERR_GENERIC(-100),
        ERR_CHECKSUM(-99),
        ERR_RESOURCE_LOCKED(-98),
        ERR_RESOURCE_BUSY(-97),
        ERR_PARAM_RANGE(-96),
        ERR_MISSING_PARAM(-95),
        ERR_INVALID_PARAM(-94),
        ERR_PARAM_LENGTH(-93),
        ERR_INVALID_COMMAND(-92),
        ERR_NOT_FOUND(-91),

        // Port errors
        ERR_PORT_INVALID(-90),
        ERR_PORT_OPEN(-89),
        ERR_PORT_CLOSE(-88),
        ERR_PORT_WRITE(-87),
        ERR_PORT_READ(-86),
        ERR_PORT_NOT_OPEN(-85),

        // Connection errors
        ERR_CONNECT_TIMEOUT(-84),
        ERR_CONNECT_LOST(-83),
        ERR_NO_CONNECTION(-82),

        // Comm errors
        ERR_GET_COMM_STATE(-81),
        ERR_SET_COMM_STATE(-80),
        ERR_SET_COMM_MASK(-79),
        ERR_GET_COMM_TIMEOUTS(-78),
        ERR_SET_COMM_TIMEOUTS(-77),
        ERR_SET_COMM_BUFFERS(-76),
        ERR_COMM_READ_LENGTH(-75),
        ERR_COMM_BUFF_FULL(-74),
        ERR_COMM_BUFF_EMPTY(-73),
        ERR_COMM_READ_TIMEOUT(-72),
        ERR_COMM_READ(-71),
        ERR_COMM_WRITE(-70),
        ERR_COMM_RESPONSE(-69),

        // General errors
        ERR_SYNCH_TARGET(-68),
        ERR_GET_DEVICENAME(-67),
        ERR_REMOTE_ERROR(-66),

        // File errors
        ERR_FILE_OPEN(-65),
        ERR_FILE_READ(-64),
        ERR_XML_FILE(-63),
        ERR_NO_SPACE(-62),

        // Config
        ERR_CONFIG_LOAD(-61),
        ERR_CONFIG_NOT_LOADED(-60),
        ERR_CONFIG_READ(-59),
        ERR_CONFIG_WRITE(-58),
        ERR_BLOCK_NUM(-57),
        ERR_LOAD_CAP(-56),
        ERR_NO_SAMPLES(-55),
        ERR_INVALID_HEADER(-54),
        ERR_INVALID_VERSION(-53),
        ERR_INVALID_SENSOR(-52),
        ERR_TIMEOUT(-51),
        ERR_NO_IMPACT(-50),
        ERR_WRONG_DATAPOINT(-49),

        // Data transfer errors
        ERR_STATE_LESS_NUM_BLOCKS(-48),
        ERR_UMDATA_CALCULATE(-47);

        /**
         * Signed code for each entry. Codes 0 to 4 are outcomes that are not errors and 5 and 6
         * are warnings. Every error is negative, running without gaps from -100 to -47, so the
         * sign alone separates failures from the rest.
         */
        private int index;
        private ERROR_T(int index){
            this.index = index;
        }
        /**
         * Returns the wire code rather than ordinal(). The two agree for the seven non-negative
         * entries, but every error code is negative while its ordinal counts up from 7.
         */
        public int getIndex(){
            return this.index;
        }

    }

    /**
     * Mode numbers run 0 to 9 in declaration order, so getIndex() equals ordinal() for every mode
     * as declared.
     */
    public enum ANA_MODE_T {
        ANA_MODE_NONE(0),
        ANA_MODE_PITCH(1),			// Wait for initial pitch
        ANA_MODE_BEARING(2),		// Wait for bearing at address
        ANA_MODE_ADDRESS(3),		// Wait for address
        ANA_MODE_ALIGN(4),			// Wait for square alignment
        ANA_MODE_PRESS(5),			// Wait for address press
        ANA_MODE_PLANE(6),	 		// Plane sweep to impact
        ANA_MODE_SWING(7), 			// Analyze complete swing
        ANA_MODE_FREE(8),			// Free running
        ANA_MODE_CAPTURE(9);		// Capture only

        private int index;
        private ANA_MODE_T(int index){
            this.index = index;
        }
        /**
         * Returns the int mode number; narrowing it to short for CMD_SET_ANA_T.Mode loses nothing,
         * since the largest is 9.
         */
        public int getIndex(){
            return this.index;
        }
    }
    
    
    /**
     * Debug dump of every byte as hex to standard output, labelled with strName. %x applied to a
     * Byte prints negative values in unsigned form, so (byte) 0xF3 shows as 0xf3. Leading zeros
     * are dropped, so 0x05 shows as 0x5.
     */
    public static void printBytes(byte[] byteIn, String strName){
        String desc = strName + ":\n";
        for (byte byteI : byteIn) {
            desc += String.format(" 0x%x", byteI);
        }
        System.out.println("printBytes==> " + desc);
    }

    /**
     * Copies all of sourceBytes into targetBytes starting at index and returns the offset just
     * past them, which lets callers chain writes as index = insert...(..., index). For example, 18
     * bytes inserted at 4 return 22. System.arraycopy throws if the target lacks room, so each
     * fixed-size packet buffer must have space for every field written into it.
     */
    public static int insertBytesToBytes(byte[] sourceBytes, byte[] targetBytes, int index){
        System.arraycopy(sourceBytes, 0, targetBytes, index, sourceBytes.length);
        return index + sourceBytes.length;
    }

    /**
     * Writes one byte, 1 for true and 0 for false, and returns index + 1.
     */
    public static int insertBooleanToBytes(boolean theBool, byte[] targetBytes, int index){
        byte[] booleanBytes = ByteBuffer.allocate(1).put(theBool ? (byte) 0x01 : (byte) 0x00).array();
        return insertBytesToBytes(booleanBytes, targetBytes, index);
    }

    /**
     * The typed helpers encode through ByteBuffer, whose default order is big-endian, so the short
     * 0x1234 is written as 12 then 34. Each helper returns index plus the value's width: 2, 4, 4
     * or 8 bytes.
     */
    public static int insertShortToBytes(short theShort, byte[] targetBytes, int index){
        byte[] shortBytes = ByteBuffer.allocate(2).putShort(theShort).array();
        return insertBytesToBytes(shortBytes, targetBytes, index);
    }

    public static int insertIntToBytes(int theInt, byte[] targetBytes, int index){
        byte[] intBytes = ByteBuffer.allocate(4).putInt(theInt).array();
        return insertBytesToBytes(intBytes, targetBytes, index);
    }

    /**
     * The float is written as its IEEE 754 bit pattern, high byte first; 1.0f becomes 3F 80 00 00.
     */
    public static int insertFloatToBytes(float theFloat, byte[] targetBytes, int index){
        byte[] floatBytes = ByteBuffer.allocate(4).putFloat(theFloat).array();
        return insertBytesToBytes(floatBytes, targetBytes, index);
    }

    public static int insertDoubleToBytes(double theDouble, byte[] targetBytes, int index){
        byte[] doubleBytes = ByteBuffer.allocate(8).putDouble(theDouble).array();
        return insertBytesToBytes(doubleBytes, targetBytes, index);
    }

    public static float[] getFloatFromBytes(byte[] sourceBytes, float [] index){
        return null;
    }

    // Sums all bytes except the trailing two checksum bytes and keeps the low 16 bits
    public static long CalcChecksum(byte [] pBuff, long length){
        // The sum is held in a long, and each byte is masked with 0xff so that (byte) 0xF0 adds
        // 240 rather than -16. The last two positions, where the checksum goes, are skipped. With
        // length 2 or less the loop never runs and the result is 0. length is meant to be the
        // whole packet length, checksum slot included.
        long chAdd = 0;
        for (int ithCh = 0; ithCh < length - 2; ithCh++)
            chAdd += pBuff[ithCh] & 0xff;
        // Keeps the low 16 bits. The long is laid out big-endian, so bytes 6 and 7 hold those
        // bits, and copying only them into a zeroed array before reading it back drops everything
        // higher. A sum of 70000 (0x11170) returns 0x1170, which is 4464. Results always fall in 0
        // to 65535.
        byte[] longByte = ByteBuffer.allocate(8).putLong(chAdd).array();

        byte[] copyLongByte = new byte[8];
        System.arraycopy(longByte, 6, copyLongByte, 6, 2);
        return ByteBuffer.wrap(copyLongByte).asLongBuffer().get();
    }

    /**
     * Nine floats named by row and column. toBytes writes them row by row (M11, M12, M13, then the
     * second and third rows) as 36 big-endian bytes.
     */
    public static class FloatMatrix3x3_T{
        public float M11, M12, M13;
        public float M21, M22, M23;
        public float M31, M32, M33;
        /**
         * Size of the toBytes output, 9 floats of 4 bytes each. The field is public and mutable:
         * any value below 36 makes toBytes throw, and a larger one leaves trailing zero bytes.
         */
        public int byteCount = 36;
        public FloatMatrix3x3_T(){

        }
        /**
         * Takes a 9-element array in row-major order. A null or wrongly sized array is ignored and
         * every entry stays 0, which is how CMD_SET_ANA_T gets its all-zero default matrix.
         */
        public FloatMatrix3x3_T(float[] matrix){
            if (matrix != null && matrix.length == 9){
                M11 = matrix[0];
                M12 = matrix[1];
                M13 = matrix[2];
                M21 = matrix[3];
                M22 = matrix[4];
                M23 = matrix[5];
                M31 = matrix[6];
                M32 = matrix[7];
                M33 = matrix[8];
            }
        }
        public byte[] toBytes(){
            int index = 0;
            byte[] finalBytes = new byte[byteCount];
            index = insertFloatToBytes(M11, finalBytes, index);
            index = insertFloatToBytes(M12, finalBytes, index);
            index = insertFloatToBytes(M13, finalBytes, index);
            index = insertFloatToBytes(M21, finalBytes, index);
            index = insertFloatToBytes(M22, finalBytes, index);
            index = insertFloatToBytes(M23, finalBytes, index);
            index = insertFloatToBytes(M31, finalBytes, index);
            index = insertFloatToBytes(M32, finalBytes, index);
            insertFloatToBytes(M33, finalBytes, index);

            return finalBytes;
        }
    }

    /**
     * Packet made of only the command byte, with no dummy byte and no checksum. Command is 0, the
     * same as CMD_NULL, until a caller sets it.
     */
    public static class CMD_SIMPLE_T{
        public byte Command;
        public CMD_SIMPLE_T(){
            
        }

        public byte[] toBytes(){
            byte[] finalBytes = new byte[1];
            finalBytes[0] = Command;

            return finalBytes;
        }
        
    }

    /**
     * The fields are package-private, so only code in this package can fill them before calling
     * toBytes.
     */
    public static class USER_T{
        int userKey;
        byte[] userName = new byte[18];
        byte[] password = new byte[20];
        byte language;
        int handicap;
        boolean bPlayIntro;
        boolean bLeftHander;
        boolean bMatric;
        boolean bDeviation;
        byte[] emailAddr = new byte[50];
        int age;
        double weight, height;
        boolean unit, gender;
        byte[] userImg = new byte[18];

        /**
         * Packs the profile into exactly 141 bytes with no command byte or checksum, in this
         * order: key 4, name 18, password 20, language 1, handicap 4, four flag bytes, email 50,
         * age 4, weight and height 8 each, two more flag bytes and image 18. The byte arrays are
         * copied whole, so replacing one with an array of another length shifts the later fields
         * or runs past 141 and throws.
         */
        public byte[] toBytes(){
            int index = 0;
            byte[] finalBytes = new byte[141];
            index = insertIntToBytes(userKey, finalBytes, index);
            index = insertBytesToBytes(userName, finalBytes, index);
            index = insertBytesToBytes(password, finalBytes, index);
            finalBytes[index++] = language;
            index = insertIntToBytes(handicap, finalBytes, index);
            index = insertBooleanToBytes(bPlayIntro, finalBytes, index);
            index = insertBooleanToBytes(bLeftHander, finalBytes, index);
            index = insertBooleanToBytes(bMatric, finalBytes, index);
            index = insertBooleanToBytes(bDeviation, finalBytes, index);
            index = insertBytesToBytes(emailAddr, finalBytes, index);
            index = insertIntToBytes(age, finalBytes, index);
            index = insertDoubleToBytes(weight, finalBytes, index);
            index = insertDoubleToBytes(height, finalBytes, index);
            index = insertBooleanToBytes(unit, finalBytes, index);
            index = insertBooleanToBytes(gender, finalBytes, index);
            insertBytesToBytes(userImg, finalBytes, index);

            return finalBytes;
        }
    }

    /**
     * Layout is command, dummy, 2-byte mode, 64 param bytes, 36 matrix bytes, then a 2-byte
     * checksum, 106 bytes in all (CMD_ANA_MODE_LEN). Mode should be set from ANA_MODE_T.getIndex().
     */
    public static class CMD_SET_ANA_T{
        public byte Command = CMD_SET_ANA_MODE;
        public byte Dummy;
        public short Mode;
        public ANA_PARAMS_T Params = new ANA_PARAMS_T();
        /**
         * Starts as all zeros, because the null argument skips the copy in the FloatMatrix3x3_T
         * constructor.
         */
        public FloatMatrix3x3_T Matrix = new FloatMatrix3x3_T(null);
        /**
         * Overwritten by each toBytes call, so any value set beforehand is ignored.
         */
        public short Checksum;

        /**
         * Builds the params and matrix bytes first because their lengths fix the buffer size, 6 +
         * 64 + 36 = 106. This method, ANA_PARAMS_T and its flags all print their bytes to standard
         * output on every call.
         */
        public byte[] toBytes(){
            int index = 0;
            byte[] paramBytes = Params.toBytes();
            Const.printBytes(paramBytes, "ParamsBytes");
            byte[] matrixBytes = Matrix.toBytes();
            Const.printBytes(matrixBytes, "MatrixBytes");
            // The 6 extra bytes are the command, the dummy, 2 mode bytes and 2 checksum bytes.
            byte[] finalBytes = new byte[6 + paramBytes.length + matrixBytes.length];
            finalBytes[index++] = Command;
            finalBytes[index++] = Dummy;
            index = insertShortToBytes(Mode, finalBytes, index);
            index = insertBytesToBytes(paramBytes, finalBytes, index);
            index = insertBytesToBytes(matrixBytes, finalBytes, index);
            // The checksum covers bytes 0 to 103, everything written so far, and is stored
            // big-endian in the final two bytes. The short cast turns sums above 32767 negative
            // but does not change those two bytes.
            Checksum = (short) CalcChecksum(finalBytes, finalBytes.length);
            insertShortToBytes(Checksum, finalBytes, index);

            return finalBytes;
        }
    }

    public static class CMD_SETTIME_T{
        public byte Command = CMD_SET_TIME;
        public byte Dummy;
        public int Seconds;
        public short Checksum;

        /**
         * Layout is command at 0, dummy at 1, Seconds big-endian at 2 to 5, and the checksum at 6
         * and 7.
         */
        public byte[] toBytes(){
            byte[] finalBytes = new byte[CMD_SET_TIME_LEN];
            finalBytes[0] = Command;
            finalBytes[1] = Dummy;
            byte[] bytesSeconds = ByteBuffer.allocate(4).putInt(Seconds).array();
            System.arraycopy(bytesSeconds, 0, finalBytes, 2, bytesSeconds.length);

            // Sums bytes 0 to 5. With Command 0x3c, Dummy 0 and Seconds 1, the bytes are 3C 00 00
            // 00 00 01 and the sum is 61 (0x3D), so bytes 6 and 7 become 3D 00.
            Checksum = (short) CalcChecksum(finalBytes, finalBytes.length);
            byte[] ckSumBytes = ByteBuffer.allocate(2).putShort(Checksum).array();
            // Checksum is written low byte first
            byte[] refixCkSumBytes = new byte[2];
            refixCkSumBytes[0] = ckSumBytes[1];
            refixCkSumBytes[1] = ckSumBytes[0];
            System.arraycopy(refixCkSumBytes, 0, finalBytes, 6, ckSumBytes.length);

            return finalBytes;
        }
    }

    public static class CMD_CLUB_SPEC_T{
        public byte Command = CMD_SET_CLUB;
        public byte Dummy;
        public byte[] Model = new byte[16];
        public byte[] Type = new byte[16];
        public byte[] Key = new byte[16];
        public byte[] Name = new byte[16];
        public float ShaftLength;
        public float LieAngle;
        public float LoftAngle;
        public float TorqueAngle;
        public float HeadMass;
        public short Checksum;

        public CMD_CLUB_SPEC_T(){
            
        }

        /**
         * Layout is command, dummy, four 16-byte text fields (Model, Type, Key, Name) at 2 to 65,
         * five floats at 66 to 85, then the checksum at 86 and 87, filling CMD_SET_CLUB_LEN
         * exactly. The text arrays are public and copied whole, so each must stay 16 bytes long or
         * the later fields move.
         */
        public byte[] toBytes(){
            int index = 0;
            byte[] finalBytes = new byte[CMD_SET_CLUB_LEN];
            finalBytes[index++] = Command;
            finalBytes[index++] = Dummy;
            index = insertBytesToBytes(Model, finalBytes, index);
            index = insertBytesToBytes(Type, finalBytes, index);
            index = insertBytesToBytes(Key, finalBytes, index);
            index = insertBytesToBytes(Name, finalBytes, index);
            index = insertFloatToBytes(ShaftLength, finalBytes, index);
            index = insertFloatToBytes(LieAngle, finalBytes, index);
            index = insertFloatToBytes(LoftAngle, finalBytes, index);
            index = insertFloatToBytes(TorqueAngle, finalBytes, index);
            index = insertFloatToBytes(HeadMass, finalBytes, index);

            // The checksum covers bytes 0 to 85. Unlike in CMD_SETTIME_T, it is written high byte
            // first.
            Checksum = (short) CalcChecksum(finalBytes, finalBytes.length);
            byte[] ckSumBytes = ByteBuffer.allocate(2).putShort(Checksum).array();
            System.arraycopy(ckSumBytes, 0, finalBytes, index, ckSumBytes.length);

            return finalBytes;
        }
    }

    /**
     * Three bytes, the same as CMD_ACK_NAK_LEN: the result byte, then record as a big-endian
     * short, with no command byte or checksum.
     */
    public static class ERR_MSG_T{
        public byte result;
        public short record;

        public byte[] toBytes(){
            int index = 0;
            byte[] finalBytes = new byte[3];
            finalBytes[index++] = result;
            insertShortToBytes(record, finalBytes, index);

            return finalBytes;
        }
    }

    /**
     * Maps a command byte to its constant name for logging. Any byte with no case returns "Not
     * translated yet.". A byte of 33, 38, 64, 88 or 106 matches a length constant's case and
     * returns that length's name.
     */
    public static String cmdNameFromValue(byte cmd){
        String result = "";

        switch(cmd){
            case Const.CMD_NULL:
                result = "CMD_NULL";
                break;
            case Const.CMD_RAW_VECS:
                result = "CMD_RAW_VECS";
                break;
            case Const.CMD_STAB_VECS:
                result = "CMD_STAB_VECS";
                break;
            case Const.CMD_INST_VECS:
                result = "CMD_INST_VECS";
                break;
            case Const.CMD_INST_QUAT:
                result = "CMD_INST_QUAT";
                break;
            case Const.CMD_STAB_QUAT:
                result = "CMD_STAB_QUAT";
                break;
            case Const.CMD_GET_FILE_BLOCK:
                result = "CMD_GET_FILE_BLOCK";
                break;
            case Const.CMD_TEMPERATURE:
                result = "CMD_TEMPERATURE";
                break;
            case Const.CMD_INST_MATRIX:
                result = "CMD_INST_MATRIX";
                break;
            case Const.CMD_STAB_MATRIX:
                result = "CMD_STAB_MATRIX";
                break;
            case Const.CMD_STAB_QUAT_VECS:
                result = "CMD_STAB_QUAT_VECS";
                break;
            case Const.CMD_INST_EULER:
                result = "CMD_INST_EULER";
                break;
            case Const.CMD_STAB_EULER:
                result = "CMD_STAB_EULER";
                break;
            case Const.CMD_RAW_VECS_ALL:
                result = "CMD_RAW_VECS_ALL";
                break;
            case Const.CMD_INST_VECS_ALL:
                result = "CMD_INST_VECS_ALL";
                break;
            case Const.CMD_SET_ANA_MODE:
                result = "CMD_SET_ANA_MODE";
                break;
            case Const.CMD_GET_ANA_STATE:
                result = "CMD_GET_ANA_STATE";
                break;
            case Const.CMD_GET_CLUB_MATRIX:
                result = "CMD_GET_CLUB_MATRIX";
                break;
            case Const.CMD_GET_STATS:
                result = "CMD_GET_STATS";
                break;
            case Const.CMD_GET_LAST_SWING:
                result = "CMD_GET_LAST_SWING";
                break;
            case Const.CMD_CAPTURE_BIAS:
                result = "CMD_CAPTURE_BIAS";
                break;
            case Const.CMD_SET_SAMPLE_RATE:
                result = "CMD_SET_SAMPLE_RATE";
                break;
            case Const.CMD_GET_FILE_ALL:
                result = "CMD_GET_FILE_ALL";
                break;
            case Const.CMD_SET_TIME:
                result = "CMD_SET_TIME";
                break;
            case Const.CMD_SET_CLUB:
                result = "CMD_SET_CLUB";
                break;
            case Const.CMD_SYNCH:
                result = "CMD_SYNCH";
                break;
            case Const.CMD_CONTROL:
                result = "CMD_CONTROL";
                break;
            case Const.CMD_CONTRAST:
                result = "CMD_CONTRAST";
                break;
            case Const.CMD_SHOW_MSG:
                result = "CMD_SHOW_MSG";
                break;
            case Const.CMD_CLEAR_SCREEN:
                result = "CMD_CLEAR_SCREEN";
                break;
            case Const.CMD_KEYPAD:
                result = "CMD_KEYPAD";
                break;
            case Const.CMD_LED:
                result = "CMD_LED";
                break;
            case Const.CMD_RUN_SCRIPT:
                result = "CMD_RUN_SCRIPT";
                break;
            case Const.CMD_AUDIO:
                result = "CMD_AUDIO";
                break;
            case Const.CMD_GET_SET_INI:
                result = "CMD_GET_SET_INI";
                break;
            case Const.CMD_DIRECTORY:
                result = "CMD_DIRECTORY";
                break;
            case Const.CMD_GET_FILE:
                result = "CMD_GET_FILE";
                break;
            case Const.CMD_FIRMWARE_REV:
                result = "CMD_FIRMWARE_REV";
                break;
            case Const.CMD_SERIAL_NO:
                result = "CMD_SERIAL_NO";
                break;
            case Const.CMD_DEVICE_NAME:
                result = "CMD_DEVICE_NAME";
                break;
            case Const.CMD_SHUTDOWN:
                result = "CMD_SHUTDOWN";
                break;
            case Const.CMD_GET_BATTERY:
                result = "CMD_GET_BATTERY";
                break;
            case Const.CMD_SHOW_MSG_LEN:
                result = "CMD_SHOW_MSG_LEN";
                break;
            case Const.CMD_CONTROL_LEN:
                result = "CMD_CONTROL_LEN";
                break;
            case Const.ANA_PARAMS_LEN:
                result = "ANA_PARAMS_LEN";
                break;
            case Const.CMD_SET_CLUB_LEN:
                result = "CMD_SET_CLUB_LEN";
                break;
            case Const.CMD_ANA_MODE_LEN:
                result = "CMD_ANA_MODE_LEN";
                break;
            case Const.CMD_STREAM_CMD:
                result = "CMD_STREAM_CMD";
                break;
            default:
                result = "Not translated yet.";
                break;
        }
        return result;
    }

    /**
     * Same pattern for the STATE_ codes, where states 7 and 8 carry an extra label after a slash.
     * The argument is a byte, so a caller holding an int state narrows it first, which is lossless
     * for 0 to 15.
     */
    public static String uiStateNameFromValue(byte uiState){
        String result = "";

        switch (uiState){
            case Const.STATE_IDLE:
                result = "STATE_IDLE";
                break;

            case Const.STATE_CONNECTED:
                result = "STATE_CONNECTED";
                break;

            case Const.STATE_DISCONNECTED:
                result = "STATE_DISCONNECTED";
                break;

            case Const.STATE_SET_CLUB:
                result = "STATE_SET_CLUB";
                break;

            case Const.STATE_BEARING:
                result = "STATE_BEARING";
                break;

            case Const.STATE_ADDRESS:
                result = "STATE_ADDRESS";
                break;

            case Const.STATE_SWING:
                result = "STATE_SWING";
                break;

            case Const.STATE_CHECK_ANA_STATE_0:
                result = "STATE_CHECK_ANA_STATE_0 / Calibrating";
                break;

            case Const.STATE_CHECK_ANA_STATE_1:
                result = "STATE_CHECK_ANA_STATE_1 / Addressing";
                break;

            case Const.STATE_CHECK_SWING:
                result = "STATE_CHECK_SWING";
                break;

            case Const.STATE_GET_SWING_STATS:
                result = "STATE_GET_SWING_STATS";
                break;

            case Const.STATE_GET_CLUB_MATRIX:
                result = "STATE_GET_CLUB_MATRIX";
                break;

            case Const.STATE_GET_FILE:
                result = "STATE_GET_FILE";
                break;

            case Const.STATE_RSP_FILE:
                result = "STATE_RSP_FILE";
                break;

            case Const.STATE_GET_BATTERY:
                result = "STATE_GET_BATTERY";
                break;

            case Const.STATE_SET_TIME:
                result = "STATE_SET_TIME";
                break;

            default:
                result = "Not translated yet.";
                break;
        }

        return result;
    }

    /**
     * Serialized as 11 floats and 9 shorts in declaration order, 62 bytes, followed by the 2-byte
     * flag word, 64 in all (ANA_PARAMS_LEN). The field order here is the wire order, so adding or
     * moving a field changes the packet.
     */
    public static class ANA_PARAMS_T{
        /**
         * Wire offsets begin PitchAng 0, PitchTol 4, PitchStab 8, BearingAng 10, BearingStab 14,
         * AddressTol 16. Floats and shorts are packed without padding, so a float after a short
         * starts at an offset that is not a multiple of 4.
         */
        public float    PitchAng;
        public float    PitchTol;
        public short    PitchStab;

        public float    BearingAng;
        public short    BearingStab;

        /**
         * AddressTol comes before AddressAng here and in toBytes, the reverse of the Pitch pair,
         * and the two writes must keep that order.
         */
        public float    AddressTol;
        public float    AddressAng;
        public short    AddressStab;

        public float    PressTol;
        public float    PressAng;
        public short    PressStab;

        public float    AlignTol;
        public short    AlignStab;

        /**
         * ImpXTol sits at offset 42 and ImpactFinish at 44. After them come PosPlaneTolMin at 46,
         * NegPlaneTol at 54, SwingCheck at 58, MaxSwingTime at 60 and the flag word at 62.
         */
        public short    ImpXTol;                // Max. X acceleration for impact signal
        public short    ImpactFinish;           // To use double stroke, must be > typ. impact duration

        public float    PosPlaneTolMin, PosPlaneTolMax; // Tolerance for one-plane sweep
        public float    NegPlaneTol;                    // min. angle of swing/alpha must lie outside

        public short    SwingCheck;
        public short    MaxSwingTime;


        /**
         * A new params object starts with every flag on and free at 8, so it sends the flag word
         * 0x08FF unless a caller changes it.
         */
        public ANA_FLAGS_T Flags = new ANA_FLAGS_T();

        /**
         * The flags are serialized first only to learn their length; they are still written last,
         * at offset 62.
         */
        public byte[] toBytes(){
            byte[] anaFlagsByte = Flags.toBytes();
            Const.printBytes(anaFlagsByte, "AnaFlagTBytes");

            // 11 floats and 9 shorts precede the flags
            byte[] finalBytes = new byte[anaFlagsByte.length + 62];

            int index = 0;
            index = insertFloatToBytes(PitchAng, finalBytes, index);
            index = insertFloatToBytes(PitchTol, finalBytes, index);
            index = insertShortToBytes(PitchStab, finalBytes, index);

            index = insertFloatToBytes(BearingAng, finalBytes, index);
            index = insertShortToBytes(BearingStab, finalBytes, index);

            index = insertFloatToBytes(AddressTol, finalBytes, index);
            index = insertFloatToBytes(AddressAng, finalBytes, index);
            index = insertShortToBytes(AddressStab, finalBytes, index);

            index = insertFloatToBytes(PressTol, finalBytes, index);
            index = insertFloatToBytes(PressAng, finalBytes, index);
            index = insertShortToBytes(PressStab, finalBytes, index);

            index = insertFloatToBytes(AlignTol, finalBytes, index);
            index = insertShortToBytes(AlignStab, finalBytes, index);

            index = insertShortToBytes(ImpXTol, finalBytes, index);
            index = insertShortToBytes(ImpactFinish, finalBytes, index);

            index = insertFloatToBytes(PosPlaneTolMin, finalBytes, index);
            index = insertFloatToBytes(PosPlaneTolMax, finalBytes, index);
            index = insertFloatToBytes(NegPlaneTol, finalBytes, index);

            index = insertShortToBytes(SwingCheck, finalBytes, index);
            index = insertShortToBytes(MaxSwingTime, finalBytes, index);

            insertBytesToBytes(anaFlagsByte, finalBytes, index);

            return finalBytes;
        }
    }

    /**
     * One big-endian 16-bit word: the eight flags one bit each, PlaneCone in bit 0 up to
     * QuickAnalysis in bit 7, and free in the high byte.
     */
    public static class ANA_FLAGS_T{

        /**
         * Each flag is a short, but only its lowest bit is sent: 1 or 3 sends the bit set, 0 or 2
         * sends it clear.
         */
        public short PlaneCone;
        public short UseIndicators;
        public short PuttingMode;
        public short PlaneSweep;
        public short LeftHander;
        public short SquareAddress;
        public short ApplyCorrection;
        public short QuickAnalysis;
        /**
         * Only the low 8 bits of free reach the wire, so 0x108 is sent as 8.
         */
        public short free;

        public ANA_FLAGS_T(){
            this.PlaneCone = 1;
            this.UseIndicators= 1 ;
            this.PuttingMode= 1 ;
            this.PlaneSweep= 1 ;
            this.LeftHander= 1 ;
            this.SquareAddress= 1 ;
            this.ApplyCorrection= 1 ;
            this.QuickAnalysis= 1 ;
            this.free= 8 ;
        }

        public byte[] toBytes(){
            byte[] finalBytes = new byte[2];
            // With the defaults, the eight flag bits give 0xFF and free shifted left by 8 gives
            // 0x0800, so word is 0x08FF and the bytes written are 08 then FF.
            int word = (PlaneCone & 1) | (UseIndicators & 1) << 1 | (PuttingMode & 1) << 2 | (PlaneSweep & 1) << 3
                    | (LeftHander & 1) << 4 | (SquareAddress & 1) << 5 | (ApplyCorrection & 1) << 6
                    | (QuickAnalysis & 1) << 7 | (free & 0xFF) << 8;
            // word never uses more than 16 bits, so the short cast loses nothing. When free has
            // bit 7 set the short is negative, but the two bytes stay the same.
            insertShortToBytes((short) word, finalBytes, 0);
            return finalBytes;
        }
    }
}

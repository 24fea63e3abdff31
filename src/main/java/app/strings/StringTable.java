/*
 * Turns XOR-chained byte arrays into UTF-8 strings through one private decoder shared by many
 * accessors on a single eagerly created instance. Each accessor builds its own byte array literal
 * and hands it, with a fixed integer key, to decode. Decode rewrites the array in place, and the
 * accessor then wraps the result in a String using Kotlin's UTF-8 Charset constant. Instance
 * accessors reach decode directly, while the static accessors at the end go through INSTANCE and
 * all pass key 0. No field holds mutable state and no accessor calls another, so they can be
 * called in any order.
 */
package app.strings;

import kotlin.text.Charsets;

/**
 * Holds no state besides INSTANCE, and nothing is cached: every call to an accessor decodes a
 * newly built array and produces a new String.
 */
public final class StringTable {
   /**
    * Assigned during class initialization, so it is set before any static accessor below runs;
    * those accessors dereference it without a null check.
    */
   public static final StringTable INSTANCE = new StringTable();

   /**
    * Private so INSTANCE stays the only instance the shown code creates; it sets nothing because
    * decode works only on its arguments.
    */
   private StringTable() {}

   // Undoes a chained XOR: each byte is XORed with its predecessor, the first one with the key.
   private final byte[] decode(byte[] bytes, int key) {
      // The guard is required, not just a shortcut. The loop would skip a zero-length array by
      // itself, but the key step after it reads bytes[0], which would throw
      // ArrayIndexOutOfBoundsException. On this branch the same zero-length array object is
      // returned.
      if (bytes.length == 0) {
         return bytes;
      }
      // Walks from the last index down so that bytes[index - 1] is still the encoded byte when it
      // is used; walking upward would XOR against an already decoded byte. With {0x10, 0x20,
      // 0x30}, downward gives index 2 -> 0x30^0x20 = 0x10 and index 1 -> 0x20^0x10 = 0x30. Upward
      // would give index 2 -> 0x30^0x30 = 0x00 instead.
      for(int index = bytes.length - 1; 1 <= index; --index) {
         // Java promotes both bytes to int for the XOR; the cast back keeps the low eight bits, so
         // sign extension of negative bytes cancels out and never reaches the stored value.
         bytes[index] = (byte)(bytes[index] ^ bytes[index - 1]);
      }

      // Only the low eight bits of key matter: key 197 narrows to (byte) -59, bit pattern 0xC5,
      // and key 256 would act like key 0. Index 0 has no predecessor, so the key takes that role.
      byte first = (byte)((byte)key ^ bytes[0]);
      // Written after the loop on purpose: the loop reads bytes[0] as the predecessor of index 1,
      // so overwriting it first would make index 1 decode against an already decoded value.
      bytes[0] = first;
      // Returns the argument itself, now overwritten. Callers pass a freshly built literal, so no
      // shared array is mutated, and the resulting String does not alias the array.
      return bytes;
   }

   /**
    * Builds a new array on every call, decodes it with key 3 and converts it. Two calls return
    * equal but separately decoded strings. Trace with {0x41, 0x03}: index 1 -> 0x03^0x41 = 0x42,
    * index 0 -> 0x41^0x03 = 0x42, giving {0x42, 0x42}.
    */
   public final String textKey3() {
      // The literal is evaluated on each call, so decode mutating it in place cannot affect a
      // later call.
      byte[] bytes = new byte[]{};
      // UTF-8 conversion happens after decode returns. The String(byte[], Charset) constructor
      // replaces malformed byte sequences with the Unicode replacement character rather than
      // throwing.
      return new String(this.decode(bytes, 3), Charsets.UTF_8);
   }

   /**
    * Key 218 narrows to (byte) -38, pattern 0xDA. A one-byte input {0x1A} decodes to 0x1A^0xDA =
    * 0xC0, a byte UTF-8 never allows, so the String would hold the replacement character.
    */
   public final String textKey218() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 218), Charsets.UTF_8);
   }

   /**
    * For a single byte only the key step runs, because the loop starts only at index 1 or more;
    * {0xD2} with key 210 (0xD2) decodes to 0x00.
    */
   public final String textKey210() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 210), Charsets.UTF_8);
   }

   /**
    * Key 185 becomes (byte) -71. XOR works on bit patterns, so the negative value acts exactly
    * like 0xB9: {0x39} decodes to 0x39^0xB9 = 0x80.
    */
   public final String textKey185() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 185), Charsets.UTF_8);
   }

   /**
    * {0x91, 0x91} decodes to {0x00, 0x00}. Equal neighbouring input bytes cancel in the loop, and
    * the first byte cancels against key 145 (0x91).
    */
   public final String textKey145() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 145), Charsets.UTF_8);
   }

   /**
    * Trace with key 20 (0x14) and {0x55, 0x21}: index 1 becomes 0x21^0x55 = 0x74 and index 0
    * becomes 0x55^0x14 = 0x41, giving the bytes {0x41, 0x74}.
    */
   public final String textKey20() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 20), Charsets.UTF_8);
   }

   /**
    * Only the first output byte depends on key 149 (0x95); later bytes depend only on neighbouring
    * input bytes, so a different key would change just the first byte.
    */
   public final String textKey149() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 149), Charsets.UTF_8);
   }

   /**
    * With key 100 (0x64), {0x64, 0x64} yields {0x00, 0x00}: the first byte cancels against the
    * key, the second against its predecessor. Key 100 is also passed by textKey100Second through
    * textKey100Fourth.
    */
   public final String textKey100() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 100), Charsets.UTF_8);
   }

   /**
    * Three equal inputs {0x70, 0x70, 0x70} with key 112 (0x70) decode to three zero bytes, since
    * each step XORs a byte with an identical value.
    */
   public final String textKey112() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 112), Charsets.UTF_8);
   }

   /**
    * Key 158 is above 127, so the cast in decode turns it into -98 (0x9E). The int parameter is
    * not range-checked; any int is accepted and only its low byte counts.
    */
   public final String textKey158() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 158), Charsets.UTF_8);
   }

   /**
    * Decoding happens in place: once decode returns, the local array holds the plain UTF-8 bytes
    * and its encoded form is gone for the rest of the call.
    */
   public final String textKey132() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 132), Charsets.UTF_8);
   }

   /**
    * Trace with key 61 (0x3D) and {0x3D, 0x00}: index 1 becomes 0x00^0x3D = 0x3D and index 0
    * becomes 0x3D^0x3D = 0x00, so the values come out swapped as {0x00, 0x3D}.
    */
   public final String textKey61() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 61), Charsets.UTF_8);
   }

   /**
    * textKey51Second, textKey51Third and textKey51Fourth pass the same key 51. Each builds its own
    * array, so equal keys do not imply equal results.
    */
   public final String textKey51() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 51), Charsets.UTF_8);
   }

   /**
    * {0x00, 0xFF} with key 160 (0xA0) decodes to {0xA0, 0xFF}. A lone 0xA0 is a continuation byte
    * and 0xFF never occurs in UTF-8, so the String gets replacement characters for them.
    */
   public final String textKey160() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 160), Charsets.UTF_8);
   }

   /**
    * With key 74 (0x4A), a one-byte {0x0B} decodes to 0x0B^0x4A = 0x41, which is ASCII and
    * therefore valid one-byte UTF-8.
    */
   public final String textKey74() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 74), Charsets.UTF_8);
   }

   /**
    * Key 129 narrows to -127 (0x81). {0x81, 0x82} gives index 1 -> 0x82^0x81 = 0x03 and index 0 ->
    * 0x81^0x81 = 0x00.
    */
   public final String textKey129() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 129), Charsets.UTF_8);
   }

   /**
    * {0x00} with key 252 decodes to 0xFC, a byte that never appears in UTF-8, so it converts to
    * the replacement character.
    */
   public final String textKey252() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 252), Charsets.UTF_8);
   }

   /**
    * Key 197 (0xC5) is passed by eight accessors: this one and textKey197Second through
    * textKey197Eighth. {0xC5, 0x00} decodes to {0x00, 0xC5}.
    */
   public final String textKey197() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 197), Charsets.UTF_8);
   }

   /**
    * The decoded array always has the input's length, but the String can be shorter, since a
    * multi-byte UTF-8 sequence becomes one char or one surrogate pair. Key 59 (0x3B) is shared
    * with three other accessors.
    */
   public final String textKey59() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 59), Charsets.UTF_8);
   }

   /**
    * {0x78, 0x79, 0x7A} with key 120: index 2 -> 0x7A^0x79 = 0x03, index 1 -> 0x79^0x78 = 0x01,
    * index 0 -> 0x78^0x78 = 0x00.
    */
   public final String textKey120() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 120), Charsets.UTF_8);
   }

   /**
    * A decoded 0x85 is a UTF-8 continuation byte and forms a character only after a lead byte, so
    * {0x00} with key 133 (0x85) on its own yields the replacement character.
    */
   public final String textKey133() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 133), Charsets.UTF_8);
   }

   /**
    * Decode reads only indexes 0 through length - 1, so an array of any length, including one
    * byte, is handled with key 98 (0x62) without bounds errors.
    */
   public final String textKey98() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 98), Charsets.UTF_8);
   }

   /**
    * Key 225 (0xE1) also appears in textKey225Second. A decoded 0xE1 opens a three-byte UTF-8
    * sequence, so it needs two continuation bytes after it to form one char.
    */
   public final String textKey225() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 225), Charsets.UTF_8);
   }

   /**
    * This is the second accessor with key 197. Because the key is fixed per method, its output can
    * differ from textKey197 only through the bytes it supplies.
    */
   public final String textKey197Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 197), Charsets.UTF_8);
   }

   /**
    * Key 235 narrows to -21 (0xEB). Because XOR is its own inverse, XORing the first byte with
    * (byte) -21 twice would restore the original value.
    */
   public final String textKey235() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 235), Charsets.UTF_8);
   }

   /**
    * {0x18, 0x61} with key 121 (0x79): index 1 -> 0x61^0x18 = 0x79, index 0 -> 0x18^0x79 = 0x61.
    */
   public final String textKey121() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 121), Charsets.UTF_8);
   }

   public final String textKey51Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 51), Charsets.UTF_8);
   }

   /**
    * This is the third accessor with key 197. As an instance method it needs a StringTable
    * reference, and INSTANCE is the only one the shown code creates.
    */
   public final String textKey197Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 197), Charsets.UTF_8);
   }

   public final String textKey130() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 130), Charsets.UTF_8);
   }

   /**
    * Trace with key 7 and {0x10, 0x20, 0x30}: the loop yields 0x10 at index 2 and 0x30 at index 1,
    * then index 0 becomes 0x10^0x07 = 0x17, giving {0x17, 0x30, 0x10}.
    */
   public final String textKey7() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 7), Charsets.UTF_8);
   }

   public final String textKey237() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 237), Charsets.UTF_8);
   }

   /**
    * {0x6B} with key 107 decodes to 0x00. The String keeps it as a single U+0000 char, because a
    * NUL byte does not end a Java string.
    */
   public final String textKey107() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 107), Charsets.UTF_8);
   }

   /**
    * Key 68 (0x44) is shared with textKey68Second; {0x04} decodes to 0x04^0x44 = 0x40.
    */
   public final String textKey68() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 68), Charsets.UTF_8);
   }

   /**
    * Key 234 narrows to -22 (0xEA), so XORing with it flips bits 7, 6, 5, 3 and 1 of the first
    * byte.
    */
   public final String textKey234() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 234), Charsets.UTF_8);
   }

   /**
    * Key 78 (0x4E) is passed by five accessors: this one and textKey78Second through
    * textKey78Fifth. {0x4E} decodes to 0x00.
    */
   public final String textKey78() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 78), Charsets.UTF_8);
   }

   /**
    * Key 211 (0xD3) is used here and by textKey211Second and textKey211Third; {0xD3, 0xD3} decodes
    * to two zero bytes.
    */
   public final String textKey211() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 211), Charsets.UTF_8);
   }

   public final String textKey108() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 108), Charsets.UTF_8);
   }

   /**
    * {0x0F} with key 207 (0xCF) decodes to 0x0F^0xCF = 0xC0, which is not allowed in UTF-8.
    */
   public final String textKey207() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 207), Charsets.UTF_8);
   }

   public final String textKey120Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 120), Charsets.UTF_8);
   }

   /**
    * Key 248 narrows to -8 (0xF8). A zero input byte decodes to 0xF8, which UTF-8 does not allow,
    * while {0xB9} decodes to 0x41.
    */
   public final String textKey248() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 248), Charsets.UTF_8);
   }

   /**
    * With key 10 (0x0A), {0x0A, 0x0A} gives 0x00 at both indexes; any byte that repeats its
    * predecessor decodes to zero.
    */
   public final String textKey10() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 10), Charsets.UTF_8);
   }

   /**
    * {0x00, 0x00} with key 229 (0xE5) decodes to {0xE5, 0x00}. Zero bytes after the first stay
    * zero, so only the key shapes the result.
    */
   public final String textKey229() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 229), Charsets.UTF_8);
   }

   public final String textKey191() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 191), Charsets.UTF_8);
   }

   /**
    * Key 187 becomes -69 (0xBB). No step here throws for a non-empty array, and the empty case is
    * caught by decode's guard.
    */
   public final String textKey187() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 187), Charsets.UTF_8);
   }

   public final String textKey88() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 88), Charsets.UTF_8);
   }

   /**
    * {0x93, 0x94} with key 147 (0x93): index 1 -> 0x94^0x93 = 0x07 and index 0 -> 0x00. Key 147 is
    * reused by textKey147Second through textKey147Fourth.
    */
   public final String textKey147() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 147), Charsets.UTF_8);
   }

   public final String textKey248Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 248), Charsets.UTF_8);
   }

   /**
    * {0x21} with key 96 decodes to 0x21^0x60 = 0x41. Because 0x60 flips only bits 6 and 5, an
    * ASCII first byte stays below 0x80.
    */
   public final String textKey96() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 96), Charsets.UTF_8);
   }

   public final String textKey23() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 23), Charsets.UTF_8);
   }

   /**
    * Key 224 (0xE0) has the top bit set, so any ASCII first byte decodes to 0x80 or more; {0x00}
    * becomes 0xE0, the lead byte of a three-byte UTF-8 sequence.
    */
   public final String textKey224() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 224), Charsets.UTF_8);
   }

   public final String textKey43() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 43), Charsets.UTF_8);
   }

   public final String textKey227() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 227), Charsets.UTF_8);
   }

   /**
    * Key 115 (0x73) is passed here and by textKey115Second through textKey115Fourth; {0x73}
    * decodes to 0x00.
    */
   public final String textKey115() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 115), Charsets.UTF_8);
   }

   /**
    * {0x88} with key 201 (0xC9) decodes to 0x88^0xC9 = 0x41, so a first byte with the top bit set
    * can still decode to ASCII.
    */
   public final String textKey201() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 201), Charsets.UTF_8);
   }

   public final String textKey177() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 177), Charsets.UTF_8);
   }

   /**
    * {0x57, 0x00, 0x57} with key 87 (0x57): index 2 -> 0x57, index 1 -> 0x57, index 0 -> 0x00.
    */
   public final String textKey87() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 87), Charsets.UTF_8);
   }

   /**
    * Trace with key 89 (0x59) and {0x18, 0x79}: index 1 -> 0x79^0x18 = 0x61, index 0 -> 0x18^0x59
    * = 0x41, giving {0x41, 0x61}. Six accessors use key 89.
    */
   public final String textKey89() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 89), Charsets.UTF_8);
   }

   public final String textKey69() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 69), Charsets.UTF_8);
   }

   public final String textKey117() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 117), Charsets.UTF_8);
   }

   /**
    * Key 80 (0x50) is passed by four accessors: this one, textKey80Second, textKey80Third and
    * textKey80Fourth.
    */
   public final String textKey80() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 80), Charsets.UTF_8);
   }

   public final String textKey22() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 22), Charsets.UTF_8);
   }

   public final String textKey75() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 75), Charsets.UTF_8);
   }

   public final String textKey119() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 119), Charsets.UTF_8);
   }

   /**
    * This is the fourth accessor with key 197. It differs from the other seven only in the literal
    * it builds.
    */
   public final String textKey197Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 197), Charsets.UTF_8);
   }

   public final String textKey165() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 165), Charsets.UTF_8);
   }

   public final String textKey76() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 76), Charsets.UTF_8);
   }

   public final String textKey97() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 97), Charsets.UTF_8);
   }

   /**
    * Key 138 narrows to -118 (0x8A) and is used by textKey138Second through textKey138Fourth as
    * well; {0x8A, 0x8B} decodes to {0x00, 0x01}.
    */
   public final String textKey138() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 138), Charsets.UTF_8);
   }

   public final String textKey101() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 101), Charsets.UTF_8);
   }

   public final String textKey250() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 250), Charsets.UTF_8);
   }

   public final String textKey139() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 139), Charsets.UTF_8);
   }

   /**
    * Shares key 3 with textKey3 and textKey3Third. Decoding is deterministic, so identical arrays
    * would give identical strings.
    */
   public final String textKey3Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 3), Charsets.UTF_8);
   }

   public final String textKey194() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 194), Charsets.UTF_8);
   }

   public final String textKey78Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 78), Charsets.UTF_8);
   }

   public final String textKey46() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 46), Charsets.UTF_8);
   }

   public final String textKey165Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 165), Charsets.UTF_8);
   }

   public final String textKey33() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 33), Charsets.UTF_8);
   }

   public final String textKey50() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 50), Charsets.UTF_8);
   }

   public final String textKey168() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 168), Charsets.UTF_8);
   }

   /**
    * {0x0C, 0x0D} with key 12: index 1 -> 0x0D^0x0C = 0x01, index 0 -> 0x00.
    */
   public final String textKey12() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 12), Charsets.UTF_8);
   }

   public final String textKey243() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 243), Charsets.UTF_8);
   }

   public final String textKey74Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 74), Charsets.UTF_8);
   }

   public final String textKey142() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 142), Charsets.UTF_8);
   }

   /**
    * Key 152 narrows to -104 (0x98). As an XOR operand it sign-extends to 0xFFFFFF98, and the byte
    * cast in decode drops the upper bits again.
    */
   public final String textKey152() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 152), Charsets.UTF_8);
   }

   public final String textKey3Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 3), Charsets.UTF_8);
   }

   public final String textKey68Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 68), Charsets.UTF_8);
   }

   public final String textKey251() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 251), Charsets.UTF_8);
   }

   /**
    * {0x09, 0x0A, 0x0B} with key 9: index 2 -> 0x01, index 1 -> 0x03, index 0 -> 0x00, giving
    * {0x00, 0x03, 0x01}.
    */
   public final String textKey9() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 9), Charsets.UTF_8);
   }

   public final String textKey249() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 249), Charsets.UTF_8);
   }

   public final String textKey136() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 136), Charsets.UTF_8);
   }

   public final String textKey28() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 28), Charsets.UTF_8);
   }

   public final String textKey50Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 50), Charsets.UTF_8);
   }

   public final String textKey234Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 234), Charsets.UTF_8);
   }

   public final String textKey211Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 211), Charsets.UTF_8);
   }

   public final String textKey135() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 135), Charsets.UTF_8);
   }

   /**
    * {0x0E} with key 79 (0x4F) decodes to 0x0E^0x4F = 0x41.
    */
   public final String textKey79() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 79), Charsets.UTF_8);
   }

   public final String textKey38() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 38), Charsets.UTF_8);
   }

   public final String textKey35() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 35), Charsets.UTF_8);
   }

   public final String textKey214() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 214), Charsets.UTF_8);
   }

   public final String textKey164() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 164), Charsets.UTF_8);
   }

   public final String textKey100Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 100), Charsets.UTF_8);
   }

   public final String textKey211Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 211), Charsets.UTF_8);
   }

   public final String textKey81() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 81), Charsets.UTF_8);
   }

   public final String textKey34() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 34), Charsets.UTF_8);
   }

   public final String textKey253() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 253), Charsets.UTF_8);
   }

   public final String textKey97Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 97), Charsets.UTF_8);
   }

   public final String textKey163() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 163), Charsets.UTF_8);
   }

   public final String textKey146() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 146), Charsets.UTF_8);
   }

   public final String textKey28Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 28), Charsets.UTF_8);
   }

   /**
    * Key 64 (0x40) flips just bit 6 of the first byte, so {0x01} decodes to 0x41 and {0x41}
    * decodes to 0x01.
    */
   public final String textKey64() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 64), Charsets.UTF_8);
   }

   public final String textKey185Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 185), Charsets.UTF_8);
   }

   public final String textKey218Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 218), Charsets.UTF_8);
   }

   /**
    * {0x05, 0x00} with key 5: index 1 -> 0x00^0x05 = 0x05, index 0 -> 0x05^0x05 = 0x00.
    */
   public final String textKey5() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 5), Charsets.UTF_8);
   }

   public final String textKey123() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 123), Charsets.UTF_8);
   }

   public final String textKey174() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 174), Charsets.UTF_8);
   }

   public final String textKey116() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 116), Charsets.UTF_8);
   }

   public final String textKey161() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 161), Charsets.UTF_8);
   }

   public final String textKey199() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 199), Charsets.UTF_8);
   }

   public final String textKey180() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 180), Charsets.UTF_8);
   }

   public final String textKey167() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 167), Charsets.UTF_8);
   }

   public final String textKey93() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 93), Charsets.UTF_8);
   }

   public final String textKey185Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 185), Charsets.UTF_8);
   }

   public final String textKey170() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 170), Charsets.UTF_8);
   }

   public final String textKey178() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 178), Charsets.UTF_8);
   }

   public final String textKey29() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 29), Charsets.UTF_8);
   }

   public final String textKey197Fifth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 197), Charsets.UTF_8);
   }

   public final String textKey202() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 202), Charsets.UTF_8);
   }

   public final String textKey116Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 116), Charsets.UTF_8);
   }

   public final String textKey239() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 239), Charsets.UTF_8);
   }

   public final String textKey125() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 125), Charsets.UTF_8);
   }

   public final String textKey115Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 115), Charsets.UTF_8);
   }

   public final String textKey59Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 59), Charsets.UTF_8);
   }

   public final String textKey70() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 70), Charsets.UTF_8);
   }

   public final String textKey80Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 80), Charsets.UTF_8);
   }

   public final String textKey105() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 105), Charsets.UTF_8);
   }

   /**
    * {0x00} with key 65 decodes to 0x41, valid one-byte UTF-8; textKey65Second passes the same
    * key.
    */
   public final String textKey65() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 65), Charsets.UTF_8);
   }

   public final String textKey206() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 206), Charsets.UTF_8);
   }

   public final String textKey38Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 38), Charsets.UTF_8);
   }

   public final String textKey150() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 150), Charsets.UTF_8);
   }

   public final String textKey152Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 152), Charsets.UTF_8);
   }

   public final String textKey21() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 21), Charsets.UTF_8);
   }

   public final String textKey124() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 124), Charsets.UTF_8);
   }

   public final String textKey148() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 148), Charsets.UTF_8);
   }

   public final String textKey25() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 25), Charsets.UTF_8);
   }

   public final String textKey200() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 200), Charsets.UTF_8);
   }

   public final String textKey59Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 59), Charsets.UTF_8);
   }

   public final String textKey115Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 115), Charsets.UTF_8);
   }

   public final String textKey183() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 183), Charsets.UTF_8);
   }

   public final String textKey72() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 72), Charsets.UTF_8);
   }

   public final String textKey179() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 179), Charsets.UTF_8);
   }

   public final String textKey121Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 121), Charsets.UTF_8);
   }

   public final String textKey217() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 217), Charsets.UTF_8);
   }

   public final String textKey89Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 89), Charsets.UTF_8);
   }

   public final String textKey76Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 76), Charsets.UTF_8);
   }

   public final String textKey71() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 71), Charsets.UTF_8);
   }

   public final String textKey177Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 177), Charsets.UTF_8);
   }

   public final String textKey92() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 92), Charsets.UTF_8);
   }

   public final String textKey124Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 124), Charsets.UTF_8);
   }

   public final String textKey19() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 19), Charsets.UTF_8);
   }

   /**
    * {0x02, 0x03, 0x01} with key 2: index 2 -> 0x01^0x03 = 0x02, index 1 -> 0x03^0x02 = 0x01,
    * index 0 -> 0x00, giving {0x00, 0x01, 0x02}.
    */
   public final String textKey2() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 2), Charsets.UTF_8);
   }

   public final String textKey65Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 65), Charsets.UTF_8);
   }

   public final String textKey241() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 241), Charsets.UTF_8);
   }

   public final String textKey94() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 94), Charsets.UTF_8);
   }

   public final String textKey145Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 145), Charsets.UTF_8);
   }

   public final String textKey100Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 100), Charsets.UTF_8);
   }

   /**
    * Key 0 leaves the first byte unchanged, since x ^ 0 = x, so only the loop alters the array:
    * {0x41, 0x42} decodes to {0x41, 0x03}.
    */
   public final String textKey0() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 0), Charsets.UTF_8);
   }

   public final String textKey78Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 78), Charsets.UTF_8);
   }

   public final String textKey252Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 252), Charsets.UTF_8);
   }

   public final String textKey119Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 119), Charsets.UTF_8);
   }

   public final String textKey141() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 141), Charsets.UTF_8);
   }

   public final String textKey184() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 184), Charsets.UTF_8);
   }

   public final String textKey219() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 219), Charsets.UTF_8);
   }

   public final String textKey96Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 96), Charsets.UTF_8);
   }

   public final String textKey55() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 55), Charsets.UTF_8);
   }

   public final String textKey40() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 40), Charsets.UTF_8);
   }

   /**
    * Key 140 (0x8C) is passed by four accessors. {0x0C} decodes to 0x80, a lone continuation byte
    * that becomes the replacement character.
    */
   public final String textKey140() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 140), Charsets.UTF_8);
   }

   public final String textKey236() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 236), Charsets.UTF_8);
   }

   public final String textKey108Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 108), Charsets.UTF_8);
   }

   public final String textKey106() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 106), Charsets.UTF_8);
   }

   public final String textKey147Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 147), Charsets.UTF_8);
   }

   public final String textKey135Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 135), Charsets.UTF_8);
   }

   public final String textKey237Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 237), Charsets.UTF_8);
   }

   public final String textKey140Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 140), Charsets.UTF_8);
   }

   public final String textKey80Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 80), Charsets.UTF_8);
   }

   public final String textKey179Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 179), Charsets.UTF_8);
   }

   public final String textKey11() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 11), Charsets.UTF_8);
   }

   public final String textKey147Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 147), Charsets.UTF_8);
   }

   public final String textKey197Sixth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 197), Charsets.UTF_8);
   }

   public final String textKey166() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 166), Charsets.UTF_8);
   }

   public final String textKey154() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 154), Charsets.UTF_8);
   }

   public final String textKey22Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 22), Charsets.UTF_8);
   }

   public final String textKey78Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 78), Charsets.UTF_8);
   }

   public final String textKey9Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 9), Charsets.UTF_8);
   }

   public final String textKey141Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 141), Charsets.UTF_8);
   }

   public final String textKey168Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 168), Charsets.UTF_8);
   }

   public final String textKey155() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 155), Charsets.UTF_8);
   }

   /**
    * Uses key 0 like textKey0 and every static accessor below, so with these the first byte of the
    * array already holds its decoded value.
    */
   public final String textKey0Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 0), Charsets.UTF_8);
   }

   public final String textKey80Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 80), Charsets.UTF_8);
   }

   public final String textKey51Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 51), Charsets.UTF_8);
   }

   public final String textKey177Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 177), Charsets.UTF_8);
   }

   public final String textKey154Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 154), Charsets.UTF_8);
   }

   public final String textKey140Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 140), Charsets.UTF_8);
   }

   public final String textKey92Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 92), Charsets.UTF_8);
   }

   public final String textKey176() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 176), Charsets.UTF_8);
   }

   public final String textKey243Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 243), Charsets.UTF_8);
   }

   public final String textKey183Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 183), Charsets.UTF_8);
   }

   public final String textKey89Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 89), Charsets.UTF_8);
   }

   public final String textKey5Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 5), Charsets.UTF_8);
   }

   public final String textKey168Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 168), Charsets.UTF_8);
   }

   public final String textKey165Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 165), Charsets.UTF_8);
   }

   public final String textKey166Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 166), Charsets.UTF_8);
   }

   public final String textKey215() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 215), Charsets.UTF_8);
   }

   public final String textKey94Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 94), Charsets.UTF_8);
   }

   public final String textKey253Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 253), Charsets.UTF_8);
   }

   public final String textKey41() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 41), Charsets.UTF_8);
   }

   public final String textKey151() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 151), Charsets.UTF_8);
   }

   public final String textKey244() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 244), Charsets.UTF_8);
   }

   public final String textKey142Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 142), Charsets.UTF_8);
   }

   public final String textKey164Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 164), Charsets.UTF_8);
   }

   public final String textKey126() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 126), Charsets.UTF_8);
   }

   public final String textKey117Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 117), Charsets.UTF_8);
   }

   public final String textKey208() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 208), Charsets.UTF_8);
   }

   public final String textKey171() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 171), Charsets.UTF_8);
   }

   public final String textKey194Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 194), Charsets.UTF_8);
   }

   public final String textKey7Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 7), Charsets.UTF_8);
   }

   public final String textKey249Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 249), Charsets.UTF_8);
   }

   public final String textKey83() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 83), Charsets.UTF_8);
   }

   public final String textKey90() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 90), Charsets.UTF_8);
   }

   public final String textKey19Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 19), Charsets.UTF_8);
   }

   public final String textKey138Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 138), Charsets.UTF_8);
   }

   public final String textKey88Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 88), Charsets.UTF_8);
   }

   public final String textKey60() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 60), Charsets.UTF_8);
   }

   public final String textKey144() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 144), Charsets.UTF_8);
   }

   public final String textKey25Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 25), Charsets.UTF_8);
   }

   public final String textKey130Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 130), Charsets.UTF_8);
   }

   public final String textKey112Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 112), Charsets.UTF_8);
   }

   public final String textKey118() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 118), Charsets.UTF_8);
   }

   public final String textKey136Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 136), Charsets.UTF_8);
   }

   public final String textKey40Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 40), Charsets.UTF_8);
   }

   public final String textKey41Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 41), Charsets.UTF_8);
   }

   public final String textKey144Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 144), Charsets.UTF_8);
   }

   public final String textKey26() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 26), Charsets.UTF_8);
   }

   public final String textKey54() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 54), Charsets.UTF_8);
   }

   public final String textKey212() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 212), Charsets.UTF_8);
   }

   public final String textKey140Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 140), Charsets.UTF_8);
   }

   public final String textKey237Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 237), Charsets.UTF_8);
   }

   public final String textKey115Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 115), Charsets.UTF_8);
   }

   public final String textKey93Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 93), Charsets.UTF_8);
   }

   public final String textKey61Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 61), Charsets.UTF_8);
   }

   public final String textKey199Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 199), Charsets.UTF_8);
   }

   public final String textKey114() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 114), Charsets.UTF_8);
   }

   public final String textKey44() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 44), Charsets.UTF_8);
   }

   public final String textKey242() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 242), Charsets.UTF_8);
   }

   public final String textKey33Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 33), Charsets.UTF_8);
   }

   public final String textKey206Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 206), Charsets.UTF_8);
   }

   public final String textKey131() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 131), Charsets.UTF_8);
   }

   public final String textKey139Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 139), Charsets.UTF_8);
   }

   public final String textKey40Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 40), Charsets.UTF_8);
   }

   public final String textKey105Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 105), Charsets.UTF_8);
   }

   public final String textKey193() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 193), Charsets.UTF_8);
   }

   public final String textKey224Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 224), Charsets.UTF_8);
   }

   public final String textKey129Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 129), Charsets.UTF_8);
   }

   public final String textKey113() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 113), Charsets.UTF_8);
   }

   public final String textKey180Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 180), Charsets.UTF_8);
   }

   public final String textKey18() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 18), Charsets.UTF_8);
   }

   public final String textKey91() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 91), Charsets.UTF_8);
   }

   public final String textKey30() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 30), Charsets.UTF_8);
   }

   public final String textKey72Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 72), Charsets.UTF_8);
   }

   public final String textKey26Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 26), Charsets.UTF_8);
   }

   public final String textKey100Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 100), Charsets.UTF_8);
   }

   public final String textKey126Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 126), Charsets.UTF_8);
   }

   public final String textKey226() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 226), Charsets.UTF_8);
   }

   public final String textKey141Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 141), Charsets.UTF_8);
   }

   public final String textKey197Seventh() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 197), Charsets.UTF_8);
   }

   public final String textKey201Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 201), Charsets.UTF_8);
   }

   public final String textKey93Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 93), Charsets.UTF_8);
   }

   public final String textKey183Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 183), Charsets.UTF_8);
   }

   public final String textKey7Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 7), Charsets.UTF_8);
   }

   public final String textKey70Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 70), Charsets.UTF_8);
   }

   /**
    * Key 128 narrows to -128, the smallest byte value; {0x80} decodes to 0x00 and {0x00} decodes
    * to 0x80.
    */
   public final String textKey128() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 128), Charsets.UTF_8);
   }

   public final String textKey108Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 108), Charsets.UTF_8);
   }

   public final String textKey203() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 203), Charsets.UTF_8);
   }

   public final String textKey212Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 212), Charsets.UTF_8);
   }

   public final String textKey125Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 125), Charsets.UTF_8);
   }

   public final String textKey18Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 18), Charsets.UTF_8);
   }

   public final String textKey182() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 182), Charsets.UTF_8);
   }

   public final String textKey234Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 234), Charsets.UTF_8);
   }

   public final String textKey119Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 119), Charsets.UTF_8);
   }

   public final String textKey200Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 200), Charsets.UTF_8);
   }

   public final String textKey8() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 8), Charsets.UTF_8);
   }

   public final String textKey203Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 203), Charsets.UTF_8);
   }

   public final String textKey184Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 184), Charsets.UTF_8);
   }

   public final String textKey9Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 9), Charsets.UTF_8);
   }

   public final String textKey89Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 89), Charsets.UTF_8);
   }

   public final String textKey155Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 155), Charsets.UTF_8);
   }

   public final String textKey89Fifth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 89), Charsets.UTF_8);
   }

   public final String textKey2Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 2), Charsets.UTF_8);
   }

   public final String textKey101Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 101), Charsets.UTF_8);
   }

   public final String textKey213() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 213), Charsets.UTF_8);
   }

   /**
    * {0x34} with key 180 (0xB4) decodes to 0x34^0xB4 = 0x80; the key's top bit is what pushes an
    * ASCII byte out of the ASCII range.
    */
   public final String textKey180Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 180), Charsets.UTF_8);
   }

   public final String textKey89Sixth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 89), Charsets.UTF_8);
   }

   public final String textKey90Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 90), Charsets.UTF_8);
   }

   public final String textKey63() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 63), Charsets.UTF_8);
   }

   public final String textKey82() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 82), Charsets.UTF_8);
   }

   public final String textKey144Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 144), Charsets.UTF_8);
   }

   public final String textKey179Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 179), Charsets.UTF_8);
   }

   public final String textKey5Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 5), Charsets.UTF_8);
   }

   public final String textKey218Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 218), Charsets.UTF_8);
   }

   public final String textKey107Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 107), Charsets.UTF_8);
   }

   public final String textKey171Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 171), Charsets.UTF_8);
   }

   public final String textKey138Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 138), Charsets.UTF_8);
   }

   public final String textKey245() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 245), Charsets.UTF_8);
   }

   public final String textKey15() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 15), Charsets.UTF_8);
   }

   public final String textKey222() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 222), Charsets.UTF_8);
   }

   public final String textKey205() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 205), Charsets.UTF_8);
   }

   /**
    * {0x61} with key 32 decodes to 0x41. Key 0x20 flips bit 5, which in ASCII letters is the bit
    * that separates lower case from upper case.
    */
   public final String textKey32() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 32), Charsets.UTF_8);
   }

   public final String textKey161Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 161), Charsets.UTF_8);
   }

   public final String textKey227Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 227), Charsets.UTF_8);
   }

   public final String textKey205Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 205), Charsets.UTF_8);
   }

   public final String textKey131Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 131), Charsets.UTF_8);
   }

   public final String textKey162() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 162), Charsets.UTF_8);
   }

   public final String textKey72Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 72), Charsets.UTF_8);
   }

   public final String textKey225Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 225), Charsets.UTF_8);
   }

   public final String textKey20Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 20), Charsets.UTF_8);
   }

   public final String textKey32Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 32), Charsets.UTF_8);
   }

   public final String textKey229Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 229), Charsets.UTF_8);
   }

   public final String textKey223() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 223), Charsets.UTF_8);
   }

   public final String textKey163Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 163), Charsets.UTF_8);
   }

   public final String textKey10Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 10), Charsets.UTF_8);
   }

   public final String textKey51Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 51), Charsets.UTF_8);
   }

   public final String textKey83Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 83), Charsets.UTF_8);
   }

   public final String textKey122() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 122), Charsets.UTF_8);
   }

   public final String textKey2Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 2), Charsets.UTF_8);
   }

   public final String textKey15Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 15), Charsets.UTF_8);
   }

   public final String textKey7Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 7), Charsets.UTF_8);
   }

   public final String textKey236Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 236), Charsets.UTF_8);
   }

   public final String textKey247() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 247), Charsets.UTF_8);
   }

   public final String textKey42() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 42), Charsets.UTF_8);
   }

   public final String textKey108Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 108), Charsets.UTF_8);
   }

   public final String textKey10Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 10), Charsets.UTF_8);
   }

   public final String textKey50Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 50), Charsets.UTF_8);
   }

   public final String textKey62() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 62), Charsets.UTF_8);
   }

   public final String textKey41Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 41), Charsets.UTF_8);
   }

   public final String textKey126Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 126), Charsets.UTF_8);
   }

   public final String textKey160Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 160), Charsets.UTF_8);
   }

   public final String textKey77() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 77), Charsets.UTF_8);
   }

   public final String textKey193Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 193), Charsets.UTF_8);
   }

   public final String textKey154Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 154), Charsets.UTF_8);
   }

   public final String textKey166Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 166), Charsets.UTF_8);
   }

   public final String textKey230() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 230), Charsets.UTF_8);
   }

   public final String textKey60Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 60), Charsets.UTF_8);
   }

   public final String textKey138Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 138), Charsets.UTF_8);
   }

   public final String textKey78Fifth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 78), Charsets.UTF_8);
   }

   public final String textKey160Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 160), Charsets.UTF_8);
   }

   public final String textKey61Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 61), Charsets.UTF_8);
   }

   public final String textKey241Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 241), Charsets.UTF_8);
   }

   public final String textKey190() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 190), Charsets.UTF_8);
   }

   public final String textKey114Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 114), Charsets.UTF_8);
   }

   public final String textKey56() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 56), Charsets.UTF_8);
   }

   public final String textKey224Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 224), Charsets.UTF_8);
   }

   /**
    * Trace of a two-byte character with key 195 (0xC3): {0x00, 0xA9} gives index 1 -> 0xA9 and
    * index 0 -> 0xC3, and UTF-8 reads {0xC3, 0xA9} as U+00E9.
    */
   public final String textKey195() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 195), Charsets.UTF_8);
   }

   public final String textKey75Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 75), Charsets.UTF_8);
   }

   public final String textKey147Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 147), Charsets.UTF_8);
   }

   public final String textKey35Second() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 35), Charsets.UTF_8);
   }

   public final String textKey66() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 66), Charsets.UTF_8);
   }

   public final String textKey112Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 112), Charsets.UTF_8);
   }

   public final String textKey120Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 120), Charsets.UTF_8);
   }

   public final String textKey59Fourth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 59), Charsets.UTF_8);
   }

   /**
    * This is the eighth accessor with key 197. It follows the same build, decode and convert steps
    * as the other seven.
    */
   public final String textKey197Eighth() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 197), Charsets.UTF_8);
   }

   /**
    * {0x0F, 0x0F} with key 15 decodes to {0x00, 0x00}; textKey15Second and textKey15Third pass the
    * same key.
    */
   public final String textKey15Third() {
      byte[] bytes = new byte[]{};
      return new String(this.decode(bytes, 15), Charsets.UTF_8);
   }

   /**
    * Static entry point. Decode is a private instance method, so this call goes through INSTANCE,
    * which class initialization has set before any static method runs.
    */
   public static String decodedStringL1() {
      byte[] bytes = new byte[]{};
      // Calls INSTANCE.decode rather than this.decode because a static method has no receiver; the
      // private method is reachable because the call sits inside StringTable.
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   /**
    * Like the other static accessors it builds its own array on each call, so concurrent callers
    * never share the buffer that decode writes into.
    */
   public static String decodedStringY5() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   public static String decodedStringZ5() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   public static String decodedStringU4() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   public static String decodedStringa0() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   public static String decodedStringb0() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   /**
    * With key 0 and a two-byte input {0x61, 0x61}, the loop gives index 1 -> 0x00 and index 0
    * stays 0x61.
    */
   public static String decodedStringh() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   public static String decodedStringM1() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   public static String decodedStringN1() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   public static String decodedStringO1() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   /**
    * With key 0, a three-byte input {0x01, 0x03, 0x07} decodes to {0x01, 0x02, 0x04}: index 2 ->
    * 0x07^0x03 and index 1 -> 0x03^0x01.
    */
   public static String decodedStringV4() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   public static String decodedStringe0() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   public static String decodedStringc0() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }

   /**
    * All fourteen static accessors pass key 0, so for each of them the result depends only on the
    * first byte and on each byte's XOR with its predecessor.
    */
   public static String decodedStringd0() {
      byte[] bytes = new byte[]{};
      return new String(INSTANCE.decode(bytes, 0), Charsets.UTF_8);
   }
}

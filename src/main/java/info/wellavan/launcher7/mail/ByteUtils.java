package info.wellavan.launcher7.mail;

/**
 * Offers convenience methods when handling a byte []. 
 */
class ByteUtils
{
		 
  /**
   * Parse the contents of a given byte [] for a number (an integer by default, 
   * other numberformats by setting the radix parameter appropriately).  
   * 
   * @param s             Bytes to parse for the number.
   * @param offset        The start index within <code>s</code>.
   * @param nBytes        The end index (exclusive) within <code>s</code>.
   * @param radix         The radix (aka base) to use for parsing the bytes to number.
   * @return              A number of type {@link Integer} in the encoding determined by 
   *                      the <code>radix</code> argument.
   * @throws NumberFormatException If the <code>byte</code>s contained in the array
   *                               cannot be converted to a numeric notation according 
   *                               to the radix argument.
   */
  public static int parseInt(byte[] s, int offset, int nBytes, int radix) {
    if (s == null) {
      throw new NumberFormatException("null");
    }
    
    // nBytes is an exclusive end index, not a length, so an empty range is rejected.
    if (nBytes <= offset) {  // also catches negative nBytes
      throw new NumberFormatException("illegal number");
    }
    
    // Check for a sign.
	int result=0;

    boolean negative = false;
    int i = offset;
    // The value is built as a negative number because the negative range reaches one further.
    // limit is -MAX_VALUE for positive input and MIN_VALUE for negative input.
    int limit = -Integer.MAX_VALUE;

    if (s[offset] == '-') {
      negative = true;
      limit = Integer.MIN_VALUE;
      i++;
    }

    // multmin is the smallest value that can still be multiplied by radix without passing limit.
    // For example, radix 16 with limit -2147483647 gives -134217727.
    int multmin = limit / radix;
    int digit;
    
    if (i < nBytes) {
      digit = Character.digit((char)s[i++],  radix);
      if (digit < 0) {
          throw new NumberFormatException("illegal number: "+
            bytesToString(s, offset, nBytes));
      }
      else {
          result = -digit;
      }
    }
    while (i < nBytes) {
      // Accumulating negatively avoids surprises near MAX_VALUE
      digit = Character.digit((char)s[i++], radix);
      if (digit < 0) {
        throw new NumberFormatException("illegal number");
      }
      
      if (result < multmin) {
        throw new NumberFormatException("illegal number");
      }
      
      result *= radix;
      // This checks that result - digit stays at or above limit before subtracting.
      if (result < (limit + digit)) {
        throw new NumberFormatException("illegal number");
      }
      
      result -= digit;
    }
    
    if (negative) {
      // A lone "-" with no digits after it is rejected.
      if (i > offset+1) {
        return result;
      }
      throw new NumberFormatException("illegal number");
    }
    
    return -result;
  }
  
 
  /**
   * Converts a given byte range to a <code>String</code>. 
   * 
   * <b>ATTENTION:</b> The following conversion is performed:
   * (byte &amp; 0xff) -&gt; char.
   * 
   * @param     b       The Bytes for conversion.
   * @param     offset  The starting index for the conversion.
   * @param     len     The end index (exclusive) of the conversion.
   * @return    String  similar to the Bytes in the specified range.
   *
   * @throws   NullPointerException if <code>b</code> is <code>null</code>.
   */
  public static String bytesToString(byte[] b, int offset, int len) {

    // len is an end index, so the character count is len - offset.
    final int nChars = len - offset; 
    final char charArray[] = new char[nChars];

    for (int i = 0; i < nChars; i++) {
      charArray[i] = (char) (b[offset] & 0xFF);
      offset++;
    }
    
    return new String(charArray);
  }
	 
	
  /**
   * Converts the contents of a given {@link String} to a <code>byte []</code>.   
   * 
   * @param s The String to be converted.
   * @return The <code>byte []</code> that contains the the converted 
   *         <code>String</code>
   *  
   * <b>ATTENTION:</b> The following conversion is performed:
   * char -&gt; (byte) char
   */
  public static byte[] stringToBytes(String s)
  {
	 final char charArray[] = s.toCharArray();
	 final int nBytes = charArray.length;
	 final byte result[] = new byte[nBytes];
	 
	 for (int i = 0; i < nBytes; i++) {
	  result[i] = (byte) charArray[i];
	 }
    
	 return result;
  }
}

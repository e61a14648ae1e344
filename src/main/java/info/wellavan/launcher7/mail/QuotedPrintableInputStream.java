package info.wellavan.launcher7.mail;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * InputStream which is able to read the QuotedPrintable 
 * encoding. 
 */
class QuotedPrintableInputStream extends FilterInputStream
{
	/**
	 * Holds the two bytes after '=' so they can be pushed back if they are not hex digits.
	 */
	protected byte[] hexBuffer = new byte[2];
	protected int pendingSpaces = 0;
	
	/**
	 * Constructor for this class. The internally used 
	 * {@link PushbackInputStream} has a push back buffer of two bytes. 
	 * 
	 * @param stream
	 */
	public QuotedPrintableInputStream(InputStream stream)
	{
		// The pushback capacity of 2 matches the most this class unreads at once, the two bytes
		// after '='.
		super(new PushbackInputStream(stream, 2));
	}
	
	/**
	 * Reads a character from the stream
	 * @return	int	the Character. 
	 * 
	 * @see  java.io.FilterInputStream    
	 */
	public int read() throws IOException
	{
		int read; // read byte
		
		// Spaces already counted are handed out one per call before anything more is read.
		if(pendingSpaces > 0) // return a buffered space
		{
			pendingSpaces--;
			read = ' ';
		}
		else
		{
			read = in.read();// read byte

			if(read == ' ') // A SPACE
			{
				int nSpaces = 0;
				
				while(true) // Buffer SPACES
				{
					nSpaces++;
					read = in.read();
					
					if (read != ' ') 
					{	
							break;
					}
				}
				
				// Spaces directly before CR, LF or end of stream are dropped. Others are kept: "a
				// b" returns ' ' with pendingSpaces 2 and pushes 'b' back.
				if(     (   (read == '\r') // CARRIAGE RETURN or NEWLINE
				         || (read == '\n') 
				         || (read == -1))
				    && (read != ' ')
				       )
				{
					// line or stream ends: the spaces are dropped
					pendingSpaces = 0;
				} 
				else 
				{
					((PushbackInputStream) in).unread(read);
					// this puts the not-SPACE-char back into the inputstream. 
					// In the next read call the SPACES are treated as pendingSpaces.

					read = ' ';
					// the first space of the SPACES is returned. The remaining have to be buffered. 
					pendingSpaces = (nSpaces - 1);
				}
			} 
			else 
			{
				if(read == '=') // Quoted character
				{
					read = in.read();
				
					// '=' before a line break is a soft line break: both are removed, and the next
					// decoded byte is returned instead.
					if(read == '\n') 
					{
						/* Soft Line Break */
						read = read();
					} 
					else if (read == '\r') 
					{
						/* Soft Line Break */
						final int carriageReturn = in.read();
						// A CR without a following LF still counts as a soft break; the byte after
						// it is pushed back.
						if(carriageReturn != '\n' && carriageReturn != -1)// not CRLF: push the byte back
						{
							((PushbackInputStream) in).unread(carriageReturn);
						}
					
						read = read();
					} 
					else
					{
						if (read == -1) // end of stream
						{
							read = -1;
						} 
						else // Must be a '=XX', where XX is hexdecimal
						{
							hexBuffer[0] = (byte)read;// stored first char for put back into stream if hex parsing fails.
							final int secondChar = in.read();
							hexBuffer[1] = (byte) secondChar;// stored second char for put back into stream if hex parsing fails.
							
							try
							{
								// For example, "=3D" decodes to 0x3D. Character.digit accepts both
								// upper- and lower-case hex digits.
								read = ByteUtils.parseInt(hexBuffer, 0, 2, 16);// try to parse hex, exception on fail
							} 
							catch(NumberFormatException numberFormatException)
							{
								if(secondChar == -1)
								{
									((PushbackInputStream) in).unread(hexBuffer, 0, 1);// only the first char was read
								}
								else
								{
									((PushbackInputStream) in).unread(hexBuffer);// put the two read chars back into the stream
								}
								// An invalid escape returns '=' literally, and the next reads
								// return its two bytes unchanged.
								read = '=';// and return the '=' itself
							}
						}
					}
				}
			}
		}		
		return read;
	}

	
	/**
	 * Reads one or more bytes from the stream. 
	 * @param b		The bytearray in which the read characters are stored
	 * @param off	Offset in the byte []. This is the index the first
	 * 				read byte is written to
	 * @param max	the max number of bytes to read.
	 * @return		the number of bytes actually read from the stream,
	 * 				or -1 if the stream ended before any byte was read
	 */
	
	public int read(byte[] b, int off, int max) throws IOException
	{
		// Stops early only at end of stream, and returns -1 only if nothing was read; max 0
		// returns 0.
		int p = 0;// fill in bytes

		while(p < max) 
		{
			final int ch = read();
			if(ch == -1)// EOF
			{
				if(p == 0)
				{
					return -1;
				}
				break;
			} 
			else 
			{
				b[off+p] = (byte) ch;// write bytes
				p++;// increase off
			}
		}
		return p;
	}

	/**
	 * Skip the given number of bytes in the stream. 
	 * @param n		the bytes which are not read
	 * @return			the number of bytes actually skipped
	 * 
	 * @see	FilterInputStream function skip()
	 */
	
	public long skip(long n) throws IOException
	{
		long p = 0;// number of skipped bytes

		// Counts decoded bytes, not raw ones, since every step goes through read().
		while((n > 0) && (read() >= 0))// read from stream until n is zero
		{
			p++;
			n--;
		}
		return p;
	}

	/**
	 * Returns true if the stream supports the functions
	 * mark() and reset. 
	 * 
	 * @return	boolean		Returns always false because mark() and reset()
	 * 						are not supported. 
	 * 						
	 */
	public boolean markSupported()
	{ return false; }

	/**
	 * Reports undecoded bytes of the underlying stream, so it can differ from what read() will
	 * return.
	 */
	public int available() throws IOException
	{ return in.available(); }
	
}

package info.wellavan.launcher7.mail;

import java.io.IOException;

/**
 * {@link IOException} carrying a message that describes a mail error.
 */
class MailException extends IOException
{
	  /**
	   * Constructor for this {@link IOException} sub-class.
	   * 
	   * @param errorMessage The error message.
	   *  
	   */
	  public MailException(String errorMessage)
	  {
		  // As an IOException, it passes through methods that declare only IOException.
		  super(errorMessage);
	  }	
}

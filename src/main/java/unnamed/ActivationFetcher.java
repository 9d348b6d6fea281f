/*
 * Runs on its own thread to request activation details over HTTP for the device serial, cut the
 * reply text apart at span markers, and check the extracted key with ActivationCodes. The owning
 * BootScreen is told that work has begun before anything else. A network failure ends the run
 * silently, while a malformed reply or key is reported through BootScreen.showError. A valid key
 * stores a timestamp and shows the thanks screen; any other key shows the invalid-code screen.
 */
package unnamed;

import app.NegarApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class ActivationFetcher implements Runnable
{
	private final BootScreen owner;
	
	public final void run ()
	{
        BootScreen.beginWork(owner);

		StringBuffer sb = new StringBuffer ();
		
		try
		{
			String email = "1234";
			String uniqueId = ActivationCodes.getInstance().getPaddedSerial();
			String url = "http://activation.example/portal/index.php?module=eshop&func=getSMSActivationDetails";
			// The system property negar.activation.server (scheme, host and port) points the request
			// at another server, such as a stand-in on this machine.
			String server = System.getProperty("negar.activation.server");
			if (server != null) {
				url = server + url.substring(url.indexOf("/portal"));
			}
			// The parameters go in the query string even though the method is POST; no request
			// body is written.
			url += "&mobileNumber=" + email + "&serialNumber=" + uniqueId;
			
			System.out.println(url);
			
			
			// Create an HttpConnection
			HttpConnection conn = (HttpConnection) Connector.open (url, Connector.READ, true);
			conn.setRequestMethod (HttpConnection.POST);
			
			// Add the necessary headers
			conn.setRequestProperty ("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			conn.setRequestProperty ("Accept-Language", "en-us,en;q=0.5");
			conn.setRequestProperty ("Accept-Encoding", "gzip,deflate");
			conn.setRequestProperty ("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");
				
			  // Get the input stream and prepare a reader with UTF-8
			  InputStream is = null;
			  is = conn.openInputStream();
			  
			  InputStreamReader isr = null; // reading of a character input stream, one character at a time
			  isr = new InputStreamReader (is, "UTF-8");
			  
			  boolean read = true;
			  // Reads one character at a time until the reader reports -1, so the whole reply is
			  // in sb before any parsing starts.
			  while (read)
			  {
				  // Read all characters 
				  int c = isr.read ();
				  if (c == -1) {
					  read = false;
				  }
				  else {
					  sb.append ( (char) c);
				  }
			  }
			
			  isr.close ();
			  is.close ();
			
			  conn.close ();
			}
			catch (IOException e)
			{
				// Any I/O failure while connecting or reading ends the run with no message, and
				// partial data is never parsed.
				return;
			}
		
			String answer = sb.toString();
			String s1 = "\">";
			String s2 = "</span>";
			try {
			int firstInexOf = answer.indexOf(s1);
			int lastIndexOf = answer.indexOf(s2);
			StringBuffer sb2 = new StringBuffer(answer);
			answer = sb2.delete(0, lastIndexOf + s2.length()).toString();
			
			firstInexOf = answer.indexOf(s1);
			lastIndexOf = answer.indexOf(s2);
			
			StringBuffer sb1 = new StringBuffer(answer);
			answer = sb1.delete(0, lastIndexOf + s2.length()).toString();

			
			int f2 = answer.indexOf(s1) + s1.length();
			int l2 = answer.indexOf(s2);
			
			// The key is the text between the next quote-bracket marker and the next closing span;
			// a missing closing span gives -1 and substring throws, which lands in the catch
			// below.
			String pinToCheck = answer.substring(f2, l2);
			if(pinToCheck.length()>0)
			{
				String s = pinToCheck;
				TimeFormat pin = new TimeFormat();
				byte[] chars = s.getBytes();
				// Four fields of four digits each are read at offsets 0, 4, 8 and 12, so the key
				// needs at least 16 characters, or the array access throws and the error message
				// is shown.
				pin.day = parseDigits(chars, 0);
				pin.hours = parseDigits(chars, 4);
				pin.minutes = parseDigits(chars, 8);
				pin.seconds = parseDigits(chars, 12);

				boolean validPin = ActivationCodes.getInstance().verifyKey(pin);
				if (validPin) {
					NegarApp.saveTimeStamp();
					NegarApp.showThanks();
				}
				else NegarApp.showNotValidCode();
			}			
			
			// Removes the key's span, then reads the following span's text as the account status,
			// which is only printed.
			int fi5 = answer.indexOf(s1)+s1.length();
			int si5 = answer.indexOf(s2);
			StringBuffer sb5 = new StringBuffer(answer);
			answer = sb5.delete(0, si5 + s2.length()).toString();

			fi5 = answer.indexOf(s1)+s1.length();
			si5 = answer.indexOf(s2);
			String accountStatus = answer.substring(fi5, si5);
			System.out.println(accountStatus);
			
			
			}catch (Exception e) {
				// Catches every parse or verification failure, including out-of-range indexes from
				// a reply without the expected markers.
				BootScreen.showError(owner, "\u062e\u0637\u0627 \u062f\u0631 \u0639\u0645\u0644\u06cc\u0627\u062a \u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc");
			}
			
			
	}
	
	
	ActivationFetcher(BootScreen owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Converts four ASCII digits starting at offset to an int by subtracting 48 ('0') from each
	 * byte; for "0412" the result is 0*1000 + 4*100 + 1*10 + 2 = 412. Non-digit bytes are not
	 * rejected and give arbitrary values.
	 */
	private static int parseDigits (byte[] bytes, int offset)
	{
		int value = (bytes[offset + 0] - 48) * 1000;
		value += (bytes[offset + 1] - 48) * 100;
		value += (bytes[offset + 2] - 48) * 10;
		value += (bytes[offset + 3] - 48);
		return value;
	}
	
	
}
